/*
 * Serializable holder of a single long, identifiers, which is read and written directly with no
 * validation.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXJPRemoveParam implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * This is one long value, not a collection, despite the plural name; it defaults to 0 until
	 * set.
	 */
	private long identifiers;
	public long getIdentifiers() {
		return identifiers;
	}
	public void setIdentifiers(long identifiers) {
		this.identifiers = identifiers;
	}
}
