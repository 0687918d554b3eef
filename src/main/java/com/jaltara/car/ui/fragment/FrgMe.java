/*
 * Profile tab that shows the logged-in customer's mobile number and routes taps to the garage
 * screen, the order list or logout. Logout blanks the stored password, opens the login screen and
 * finishes the hosting activity.
 */
package com.jaltara.car.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.ui.activity.ActLogin;
import com.jaltara.car.ui.activity.ActMyGarage;
import com.jaltara.car.ui.activity.ActOrderManger;
import com.jaltara.car.ui.basic.BaseFragment;

/**
 * 我的
 */
public class FrgMe extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_me, container, false);
		((TextView) view.findViewById(R.id.userName)).setText(UserPreference.getUser().customerMobile);
		view.findViewById(R.id.rl_mygargre).setOnClickListener(this);
		view.findViewById(R.id.rlOrderList).setOnClickListener(this);
		view.findViewById(R.id.btnExit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here because by now the root view from onCreateView exists for getTitleBar to wrap.
		getTitleBar().setTitle("我的", R.color.black);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mygargre:
			startActivity(new Intent(getActivity(), ActMyGarage.class));
			break;
		case R.id.rlOrderList:
			startActivity(new Intent(getActivity(), ActOrderManger.class));
			break;
		case R.id.btnExit:
			// 退出登录，不再自动登录
			UserPreference.getInstance().setString(UserPreference.UserType.login_password, "");
			startActivity(new Intent(getActivity(), ActLogin.class));
			// Finishing the host removes it from the back stack, so pressing back on the login
			// screen does not return to it.
			getActivity().finish();
			break;
		}
	}
}
