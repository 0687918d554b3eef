/*
 * Registration screen: it validates the phone and password fields locally, then sends both as GET
 * query parameters to the registration endpoint. A wait dialog covers the request. A success
 * status toasts and closes the screen. Any other status is reported as an already registered
 * number. Network failures are logged to file and toasted.
 */
package com.jaltara.car.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户注册
 */
public class ActRegister extends BaseActivity {

	private static final String TAG = ActRegister.class.getName();

	private EditText registerPhone = null;
	private EditText registerPassword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		CarApplication.instance.addActivity(this);
		TitleBar bar = getTitleBar();
		bar.setBack("返回", null, R.drawable.ic_back);
		bar.setTitle("注册", R.color.black);

		registerPhone = (EditText) findViewById(R.id.et_register_phone);
		registerPassword = (EditText) findViewById(R.id.password);
		findViewById(R.id.btn_submit_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = registerPhone.getText().toString();
				String password = registerPassword.getText().toString();
				// Checks run in order and stop at the first failure: empty phone, empty password,
				// then a password shorter than six characters. So "abc12" is rejected and "abc123"
				// passes.
				if (TextUtils.isEmpty(phone)) {
					CommonUtil.showToast("请输入用户名");
				} else if (TextUtils.isEmpty(password)) {
					CommonUtil.showToast("请输入密码");
				} else if (password.length() < 6) {
					CommonUtil.showToast("密码不能小于6位");
				} else {
					register(phone, password);
				}
			}
		});
	}

	/**
	 * Each call creates its own HttpUtils_2 and a non-cancelable wait dialog, which stays up until
	 * one of the callbacks dismisses it.
	 */
	private void register(String phone, String password) {
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "正在注册");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", phone);
		params.addQueryStringParameter("password", password);
		HttpUtils_2 http = new HttpUtils_2();
		http.configTimeout(15000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.repairshop.example/m/userRegister.do", params, new RequestCallBack<Object>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object result) {
				wdg.clearAnimation();
				LogUtil.d(TAG, result.toString());
				try {
					JSONObject json = new JSONObject(result.toString());
					// Any status other than success is shown as the number already being
					// registered, whatever reason the server had.
					if (json.optInt("status") == OrderModel.APP_STATUS_SUCCESS) {
						CommonUtil.showToast("注册成功，请登录");
						finish();
					} else {
						CommonUtil.showToast("注册失败，该手机号已注册");
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only printed; the screen stays open with the
					// dialog already dismissed.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				// msg combines the request URL and the error text before it is appended to
				// log.txt.
				LogUtil.d2File(msg);
				wdg.clearAnimation();
				CommonUtil.showError(error, msg);
			}
		});
	}
}
