/*
 * Carries one gift-panel action as plain fields: the view type that raised it, the TXGiftData
 * picked, a count and an index; the setters store values as given, with no checks.
 */
package org.cocos2dx.lua.model;

/**
 * A gift picked or sent in the gift panel.
 */
public class GiftEvent{
	private int viewType;
	private TXGiftData txGiftData;
	private int count;
	private int index;
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	public TXGiftData getTxGiftData() {
		return txGiftData;
	}
	public void setTxGiftData(TXGiftData txGiftData) {
		this.txGiftData = txGiftData;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
