/*
 * Lists the logged-in customer's orders. The screen registers with the application for exit, sets
 * up the title bar and list adapter, and on every resume fetches the list again with customerId as
 * a GET parameter. A wait dialog covers the request and is dismissed in both callbacks. A success
 * status fills the adapter from the orderList field parsed with Gson; any other status shows a
 * toast.
 */
package com.jaltara.car.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JFrontOrder;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.adapter.OrderMangerAdapter;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理：车主的订单，或派给门店的订单
 */
public class ActOrderManger extends BaseActivity {

	private static final String TAG = ActOrderManger.class.getName();

	private OrderMangerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_order_manager);
		CarApplication.instance.addActivity(this);
		TitleBar bar = getTitleBar();
		bar.setBack("返回", null, R.drawable.ic_back);
		bar.setTitle("订单管理", R.color.black);

		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new OrderMangerAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the list each time the screen returns to
		// the foreground.
		getOrderList();
	}

	private void getOrderList() {
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "正在获取订单");
		RequestParams params = new RequestParams();
		// Requires UserPreference.setUser to have run; the customer's id is the only parameter.
		params.addQueryStringParameter("customerId", UserPreference.getUser().customerId);
		HttpUtils_2 http = new HttpUtils_2();
		http.configTimeout(15000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.autoshop.example/m/orderList.do", params, new RequestCallBack<Object>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object result) {
				wdg.clearAnimation();
				LogUtil.d(TAG, result.toString());
				try {
					JSONObject json = new JSONObject(result.toString());
					// optInt yields 0 when status is missing or not a number, so such replies
					// count as success only if the success code is 0.
					if (json.optInt("status") == OrderModel.APP_STATUS_SUCCESS) {
						// orderList is read as a string and converted with a TypeToken, so Gson
						// builds JFrontOrder elements rather than generic maps.
						List<JFrontOrder> orderList = JSONConverter.convertToArray(json.optString("orderList"), new TypeToken<List<JFrontOrder>>() {
						});
						adapter.setData(orderList);
					} else {
						CommonUtil.showToast("获取数据失败");
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only printed; the dialog is already gone and the
					// list keeps its previous data.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				// msg holds the request URL and the error text; it is appended to the log file
				// before the toast.
				LogUtil.d2File(msg);
				wdg.clearAnimation();
				CommonUtil.showError(error, msg);
			}
		});
	}
}
