/*
 * Handles sign-in against the repair-shop server and then signs the user into the Easemob chat
 * service. Credentials come either from the text fields on a button click, or from UserPreference
 * when both saved values are non-empty, which triggers an automatic login in initUI. A successful
 * login saves the credentials and user object and starts either the car-owner or the shop screen,
 * chosen by UserPreference.isUser(). It then starts a chat login that retries itself on error,
 * bounded by a shared counter.
 */
package com.jaltara.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JFrontCustomer;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ActLogin extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ActLogin.class.getName();

	private EditText loginPhone = null;
	private EditText loginPassword = null;
	/**
	 * loginPho and password hold the values that login() sends and that onSuccess saves. They are
	 * filled either from preferences in initUI or from the fields in onClick.
	 */
	private String loginPho = null;
	private String password = null;
	/**
	 * Counts chat login attempts across the recursive retries in loginChatServer. It is reset to 0
	 * once the limit is passed, so a later login starts over.
	 */
	private int loginCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CarApplication.instance.addActivity(this);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.act_login);
		initUI();
	}

	private void initUI() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_new_user).setOnClickListener(this);
		findViewById(R.id.btn_find_password).setOnClickListener(this);

		loginPhone = (EditText) findViewById(R.id.et_login_phone);
		loginPassword = (EditText) findViewById(R.id.et_login_password);
		
		password = UserPreference.getInstance().getString(
				UserPreference.UserType.login_password, "");
		loginPho = UserPreference.getInstance().getString(UserPreference.UserType.login_phone,
				"");
		// 试图自动登陆
		if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginPho)) {
			// The fields are filled so the user sees what is being tried. The request itself uses
			// loginPho and password, not the field contents.
			loginPhone.setText(loginPho);
			loginPassword.setText(password);
			login("正在自动登陆中");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The fields are re-read on each click so that edited text replaces the values loaded
			// from preferences.
			loginPho = loginPhone.getText().toString();
			password = loginPassword.getText().toString();
			if (TextUtils.isEmpty(loginPho)) {
				CommonUtil.showToast("请输入用户名");
				
			} else if (TextUtils.isEmpty(password)) {
				CommonUtil.showToast("请输入密码");
			} else if (password.length() < 6) {
				CommonUtil.showToast("密码不能小于6位");
			} else {
				login("正在登陆中") ;
			}
			break;
		case R.id.btn_new_user:
			Intent intent1 = new Intent();
			intent1.setClass(this, ActRegister.class);
			startActivity(intent1);
			break;
		case R.id.btn_find_password:
			// Password recovery is not wired to anything. It only shows a toast.
			CommonUtil.showToast("服务升级中");
			break;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	/*
	 * 登陆到服务器
	 */
	private void login(String alert) {
		final CommonWaitDialog wdg = new CommonWaitDialog(this, alert) ;
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", loginPho);
		params.addQueryStringParameter("password", password);
		HttpUtils_2 http = new HttpUtils_2();
		http.configTimeout(15000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.repairshop.example/m/userLogin.do", params, new RequestCallBack<Object>() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object t) {
				wdg.clearAnimation();
				try {
					if (null != t) {
						JSONObject json = new JSONObject(t.toString());
						if(json.optInt("status") == OrderModel.APP_STATUS_SUCCESS){
							// Credentials are saved only after a successful reply, so the next
							// launch of this screen logs in automatically with them.
							UserPreference.getInstance().setString(UserPreference.UserType.login_password, password);
							UserPreference.getInstance().setString(UserPreference.UserType.login_phone, loginPho);
							// setUser must come first, because the next two lines write the chat
							// credentials onto the newly set UserPreference.user, and isUser() is
							// checked after that.
							UserPreference.setUser(JSONConverter.convertToObject(json.optString("user"), JFrontCustomer.class));
							UserPreference.user.easemobMobile = json.optString("easemobMobile") ;
							UserPreference.user.easemobPassword = json.optString("easemobPassword") ;
							//判断是快修客户or车主
							if(UserPreference.isUser()){
								//车主
								startActivity(new Intent(ActLogin.this, ActCarMain.class));
							}else {
								//快修门店
								startActivity(new Intent(ActLogin.this, ActOrderManger.class));
							}
							LogUtil.d(TAG, "登陆成功");
							// The chat login starts after the next screen is launched. This
							// activity is not finished here.
							EMChat.getInstance().setAppInited();
							loginChatServer();
						}else {
							LogUtil.d(TAG, "登陆失败");
							CommonUtil.showToast("用户名密码错误");
							// Only the field is cleared; the saved preference values are left as
							// they were, so a failed auto-login tries the same pair again on the
							// next launch.
							loginPassword.setText("");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				LogUtil.d2File(arg1) ;
				wdg.clearAnimation();
				CommonUtil.showError(arg0, arg1);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first Back press, with a repeat count of 0, finishes the screen. Repeats from a
		// held key and all other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			ret = true;

		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Retries by calling itself from onError or from a thrown exception, with no delay. Calls made
	 * while loginCount is 0, 1, 2 and 3 pass the check, giving four attempts. The fifth call sees
	 * 4 > 3, increments to 5, logs it, and resets the counter to 0.
	 */
	private void loginChatServer(){
		JFrontCustomer user = UserPreference.getInstance().user ;
		LogUtil.d(TAG, "登录环信服务器尝试第     " + user.easemobMobile);
		// When the chat credentials are missing it returns before the counter is touched, so no
		// attempts are used up.
		if(TextUtils.isEmpty(user.easemobMobile) || TextUtils.isEmpty(user.easemobPassword)){
			CommonUtil.showToast("环信账户为空，未能创建用户") ;
			return ;
		}
		if(loginCount ++ > 3){
			LogUtil.d(TAG, "登录环信服务器尝试第     " + loginCount + "  次");
			loginCount = 0 ;
			return ;
		}
		try {
			EMChatManager.getInstance().login(user.easemobMobile, user.easemobPassword, new EMCallBack() {

				@Override
				public void onError(int arg0, String arg1) {
					loginChatServer() ;
				}

				@Override
				public void onProgress(int arg0, String arg1) {
				}

				@Override
				public void onSuccess() {
					LogUtil.d(TAG, "登录聊天服务器成功 ===="+"success");
				}
			});
		} catch (Exception e) {
			loginChatServer() ;
		}
	}
	
	
	
	
	
}
