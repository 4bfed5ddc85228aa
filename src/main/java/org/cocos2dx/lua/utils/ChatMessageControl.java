/*
 * Creates a ChatListAdapter for the given ListView at construction and attaches it. Added messages
 * and clear requests are then forwarded to that adapter, and chat messages are formatted as
 * "[name] message", with null messages skipped.
 */
package org.cocos2dx.lua.utils;

import android.content.Context;
import android.widget.ListView;

import org.cocos2dx.lua.adapter.ChatListAdapter;
import org.cocos2dx.lua.model.TXChatMessage;

public class ChatMessageControl {
	private ChatListAdapter mChatListAdapter;
	private Context context;

	public ChatMessageControl(Context context,ListView messageList) {
		this.context = context;
		mChatListAdapter = new ChatListAdapter(context, messageList);
		messageList.setAdapter(mChatListAdapter);
	}

	public void addChatItem(String msg) {
		mChatListAdapter.update(msg);
	}

	/**
	 * Uses the same "[name] message" format as the barrage overlay, so a message reads the same in
	 * both places.
	 */
	public void addChatItem(TXChatMessage item) {
		if (item != null) {
			String name = item.getPlayer();
			String msg = item.getMessage();
			String text = "[" + name + "] " + msg;
			mChatListAdapter.update(text);
		}
	}
	
	public void clearAllChatMessage() {
		mChatListAdapter.clearAll();
	}
}
