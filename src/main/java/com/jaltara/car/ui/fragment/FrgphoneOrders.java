/*
 * Tab whose phone row opens the dialer prefilled with whatever number the customPhone text view
 * shows; the user still places the call.
 */
package com.jaltara.car.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.ui.basic.BaseFragment;

/**
 * 电话下单
 */
public class FrgphoneOrders extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_phone_orders, container, false);
		final TextView phone = (TextView) view.findViewById(R.id.customPhone);
		view.findViewById(R.id.rl_customPhone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL needs no call permission. The number is read at tap time, so any
				// later change to the text is picked up.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText())));
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitle("电话下单", R.color.black);
	}
}
