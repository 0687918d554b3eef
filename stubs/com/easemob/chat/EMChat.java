package com.easemob.chat;

/**
 * Stand-in for the chat SDK's entry point (the SDK is not available here).
 */
public class EMChat {

	private static EMChat instance = new EMChat();

	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void setAppInited() {
		appInited = true;
	}
}
