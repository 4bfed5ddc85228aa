/*
 * Inherits everything from TXGiftNum and adds no members of its own.
 */
package org.cocos2dx.lua.model;

public class TXBagNum extends  TXGiftNum {
}
