/*
 * Shows an order number and amount taken from the launching intent. When okPay is tapped it calls
 * PayService.pay with them. On true it toasts, returns RESULT_OK to the caller and closes;
 * otherwise it stays open so the user can try again.
 */
package com.jaltara.car.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.pay.PayService;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.TitleBar;

/**
 * 订单支付
 */
public class ActPayOrder extends BaseActivity {

	private String orderId;
	private String totalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_pay);
		CarApplication.instance.addActivity(this);
		TitleBar bar = getTitleBar();
		bar.setBack("返回", null, R.drawable.ic_back);
		bar.setTitle("订单支付", R.color.black);

		// Both extras are read as strings; if one is absent, string concatenation shows "null" in
		// its label.
		orderId = getIntent().getStringExtra("paramer_pass");
		totalMoney = getIntent().getStringExtra("KEY_PASS_1");
		((TextView) findViewById(R.id.tv)).setText("订单号：" + orderId);
		((TextView) findViewById(R.id.totalMoney)).setText("支付金额：" + totalMoney + "元");
		findViewById(R.id.okPay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pay is called on the main thread from the click handler, and its boolean alone
				// decides the outcome.
				if (PayService.pay(orderId, totalMoney)) {
					CommonUtil.showToast("支付成功");
					setResult(RESULT_OK);
					finish();
				} else {
					CommonUtil.showToast("支付未完成");
				}
			}
		});
	}
}
