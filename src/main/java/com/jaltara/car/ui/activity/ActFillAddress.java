/*
 * Lets the user report the car's current location for an order, or mark that the car has reached
 * the 4S shop. Both actions send a GET to the same order-status endpoint. Each request carries the
 * order id from the launching intent and a different OrderModel status constant. Updating the
 * location only shows a toast. Confirming arrival opens the order detail screen on success and
 * closes this one.
 */
package com.jaltara.car.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
 * 填写送修信息
 */
@SuppressLint("HandlerLeak")
public class ActFillAddress extends BaseActivity {


	/**
	 * Read once in onCreate from the "paramer_pass" extra, before the buttons are wired. It is
	 * sent with both status requests and forwarded to the detail screen.
	 */
	private String orderId ;
	private EditText address ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fill_address);
		CarApplication.instance.addActivity(this);
		orderId  = getIntent().getStringExtra("paramer_pass") ;
		TitleBar bar = getTitleBar();
		bar.setBack("返回", null, R.drawable.ic_back);
		bar.setTitle("4S店途中", R.color.white);
		
		address = (EditText) findViewById(R.id.address) ;
		
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitAddress();
			}
		});
		
		findViewById(R.id.arrive4s).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				arrive4sShop() ;
			}
		});
	}

	/**
	 * Rejects empty input before any request is sent. The location text goes in as a query
	 * parameter next to the ORDER_CAR_SEND status. The screen stays open whatever the reply.
	 */
	private void submitAddress(){
		if(TextUtils.isEmpty(address.getText().toString())){
			CommonUtil.showToast("请输入当前的位置信息");
			return ;
		}
		// The dialog's animation is cleared in both onSuccess and onFailure, so every finished
		// request stops it.
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "正在更新位置信息") ;
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId", orderId);
		// The status constant is sent as its decimal text, because the params take strings only.
		params.addQueryStringParameter("orderStatus", String.valueOf(OrderModel.ORDER_CAR_SEND));
		params.addQueryStringParameter("location", address.getText().toString()) ;
		HttpUtils_2 http = new HttpUtils_2();
		http.configTimeout(15000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.repairshop.example/m/orderStatus.do", params, new RequestCallBack<Object>() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object t) {
				wdg.clearAnimation();
				LogUtil.d(t.toString());
				if (null != t){
					try {
						JSONObject json = new JSONObject(t.toString());
						// optInt returns 0 when "status" is missing or not numeric. Such a reply
						// counts as a failure unless APP_STATUS_SUCCESS is itself 0.
						if(json.optInt("status") == OrderModel.APP_STATUS_SUCCESS){
							CommonUtil.showToast("更新位置信息成功");
						}else {
							CommonUtil.showToast("更新位置信息失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				LogUtil.d2File(arg1) ;
				wdg.clearAnimation();
				CommonUtil.showToast("更新位置信息失败");
			}
		});
	}
	
	
	/**
	 * 到达4s店
	 */
	private void arrive4sShop(){
		// Unlike submitAddress, this needs no input. It sends ORDER_CAR_ARRIVE for the same order.
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "确定到达4s店中") ;
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId", orderId);
		params.addQueryStringParameter("orderStatus", String.valueOf(OrderModel.ORDER_CAR_ARRIVE));
		HttpUtils_2 http = new HttpUtils_2();
		http.configTimeout(15000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.repairshop.example/m/orderStatus.do", params, new RequestCallBack<Object>() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object t) {
				wdg.clearAnimation();
				LogUtil.d(t.toString());
				if (null != t){
					try {
						JSONObject json = new JSONObject(t.toString());
						if(json.optInt("status") == OrderModel.APP_STATUS_SUCCESS){
							// On success it moves on to the order detail for the same order.
							// finish() removes this screen from the back stack, so Back does not
							// return to it.
							Intent intent = new Intent(ActFillAddress.this, ActOrderDetailInfor.class);
							intent.putExtra("paramer_pass", orderId+"");
							startActivity(intent);
							finish();
						}else {
							// The activity stays open on failure, so the user can try again.
							CommonUtil.showToast("更新状态失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				LogUtil.d2File(arg1) ;
				wdg.clearAnimation();
				CommonUtil.showToast("更新状态失败");
			}
		});
	}
	
}
