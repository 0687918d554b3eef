/*
 * Keeps login fields in the private "user" SharedPreferences file, keyed by the UserType enum
 * names, and holds the logged-in customer in a static field. Preference access goes through
 * CarApplication.instance, so it works only after the application's onCreate.
 */
package com.jaltara.car.tools.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltara.car.CarApplication;
import com.jaltara.car.entity.extendModle.JFrontCustomer;

/**
 * 用户信息存储
 */
public class UserPreference {

	public enum UserType {
		login_phone, login_password
	}

	/** 用户类型：1 车主，2 快修门店 **/
	public static final int USER_TYPE_OWNER = 1;

	private static UserPreference instance;

	public static JFrontCustomer user;

	public static UserPreference getInstance() {
		if (instance == null) {
			instance = new UserPreference();
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		return CarApplication.instance.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public String getString(UserType key, String defValue) {
		return getPreferences().getString(key.name(), defValue);
	}

	public void setString(UserType key, String value) {
		// commit writes synchronously on the calling thread before returning.
		getPreferences().edit().putString(key.name(), value).commit();
	}

	public static void setUser(JFrontCustomer customer) {
		user = customer;
	}

	public static JFrontCustomer getUser() {
		return user;
	}

	/** 车主返回true，快修门店返回false **/
	public static boolean isUser() {
		// Requires setUser to have been called first; user must not be null here.
		return user.userType == USER_TYPE_OWNER;
	}
}
