/*
 * Callback that tells the game it may continue.
 */
package com.lorlatia.lgsdk.base;

public interface OnContinueListener {

	public void continueGame();
}
