package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for the chat SDK's sign-in (the SDK and its chat server are not available here).
 * There is no chat server to sign in to, so every login answers onError.
 */
public class EMChatManager {

	public static final int ERROR_NO_SERVER = -1;

	private static EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String user, String password, EMCallBack callback) {
		callback.onError(ERROR_NO_SERVER, "no chat server");
	}
}
