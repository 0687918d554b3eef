/*
 * Collects contact details and a service time for maintenance items already chosen for a car, then
 * creates an order and opens payment. onCreate reads the items and the car from the intent and
 * sums the items' sale prices. Pressing the order button validates the fields and checks the time
 * with WheelMain.judgeDate. maxOrderInfo then asks whether the vendor has hit its daily limit, and
 * only if not does submitOrderInfo send the JSON from getOrderInfo. A created order starts
 * ActPayOrder, and whatever it returns ends this screen with RESULT_OK.
 */
package com.jaltara.car.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JCarMaintenanceItem;
import com.jaltara.car.entity.extendModle.JFrontCustomerCar;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.DateUtil;
import com.jaltara.car.tools.util.JudgeDate;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.tools.util.ScreenInfo;
import com.jaltara.car.ui.adapter.MyMantainceAdapter;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonDialog;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.RoundCornerImageView;
import com.jaltara.car.ui.view.TitleBar;
import com.jaltara.car.ui.view.TopicListView;
import com.jaltara.car.ui.view.wheel.WheelMain;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 填写完善订单信息
 * 
 * */

public class ActCompleteOrderInfor extends BaseActivity {

	private static final String TAG = ActCompleteOrderInfor.class.getName();
	/**
	 * These are the items chosen earlier. They are listed on screen, summed into totalPrice and
	 * serialized into the order's "items".
	 */
	private List<JCarMaintenanceItem> tempData;
	private JFrontCustomerCar carInfo;// 车辆信息
	private TopicListView listView;
	private MyMantainceAdapter adapter;
	private EditText name, phone, address;
	private TextView remark, time;
	/**
	 * Computed once in onCreate. It is sent as orderTotal and passed on to the payment screen.
	 */
	private double totalPrice;
	private WheelMain wheelMain;
	/**
	 * Uses the same pattern the time field is written in, so its text can be parsed back when the
	 * picker reopens.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_complete_orderinfor);

		CarApplication.instance.addActivity(this);
		TitleBar title = getTitleBar();
		title.setBack("返回", null, R.drawable.ic_back);
		title.setTitle("订单信息", R.color.black);

		listView = (TopicListView) findViewById(R.id.list);
		adapter = new MyMantainceAdapter(this);
		listView.setAdapter(adapter);

		tempData = (List<JCarMaintenanceItem>) getIntent()
				.getSerializableExtra("paramer_pass");
		adapter.setData(tempData, true);
		carInfo = (JFrontCustomerCar) getIntent().getSerializableExtra(
				"KEY_PASS_1");
		initCarInfo();

		// The handler reads name, phone and address, which are assigned further down. This works
		// because clicks can only arrive after onCreate has returned.
		findViewById(R.id.btnOrder).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String linkname = name.getText().toString();
						String linkPhone = phone.getText().toString();
						String linkAddress = address.getText().toString();

						// Checks run in order: name, phone, address, then time. The first empty
						// one shows a toast and stops the submit.
						if (TextUtils.isEmpty(linkname)) {
							CommonUtil.showToast("请输入您的姓名");
						} else if (TextUtils.isEmpty(linkPhone)) {
							CommonUtil.showToast("请输入您的手机号");
						} else if (TextUtils.isEmpty(linkAddress)) {
							CommonUtil.showToast("请输入您的联系地址");
						} else {
							String servieTime = time.getText().toString();
							if (TextUtils.isEmpty(servieTime)) {
								CommonUtil.showToast("服务时间不能为空");
							} else {
								// A result of 0 means the time fits the vendor's pickup rule. Any
								// other code is explained by popAlertMsg.
								int value = WheelMain.judgeDate(servieTime,
										carInfo.getCarVendor().vendorPickupRule);

								if (value == 0) {
									maxOrderInfo();
								} else {
									popAlertMsg(value);
								}
							}
						}
					}
				});

		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		address = (EditText) findViewById(R.id.address);
		time = (TextView) findViewById(R.id.time);
		remark = (EditText) findViewById(R.id.remark);

		// The field starts at the current time in the picker's format, so a first open of the
		// picker lands on now.
		time.setText(DateUtil
				.getCurrentTimeSpecifyFormat("yyyy-MM-dd HH:mm"));
		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater
						.from(ActCompleteOrderInfor.this);
				final View timepickerview = inflater.inflate(
						R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(
						ActCompleteOrderInfor.this);
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = screenInfo.getHeight();
				String times = time.getText().toString();
				Calendar calendar = Calendar.getInstance();
				// If the text does not match the pattern, the calendar stays at the current time.
				if (JudgeDate.isDate(times, "yyyy-MM-dd HH:mm")) {
					try {
						calendar.setTime(dateFormat.parse(times));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based (January is 0) and is passed to the picker
				// unchanged.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);

				wheelMain.initDateTimePicker(year, month, day, hour, minute,
						false);
				new AlertDialog.Builder(ActCompleteOrderInfor.this)
						.setTitle("服务时间")
						.setView(timepickerview)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Confirm writes the picked time into the field; cancel
										// leaves the field as it was.
										String serviDate = wheelMain.getTime();
										time.setText(serviDate);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
			}
		});

		// Items priced 120.0 and 80.5 give a totalPrice of 200.5, shown as "总价：200.5元".
		if (tempData != null && tempData.size() > 0) {
			for (JCarMaintenanceItem item : tempData) {
				totalPrice += item.itemSalePrice;
			}
		}

		TextView totalMoney = (TextView) findViewById(R.id.totalMoney);
		totalMoney.setText("总价：" + totalPrice + "元");
	}

	/**
	 * Each code gets its own message, and an unrecognized code shows an empty message.
	 */
	private void popAlertMsg(final int value) {
		String msg = "";

		// value 为 WheelMain.judgeDate 的结果，仅 1 时确认后继续下单
		switch (value) {
		case 1:
			msg = "您选择的时间无法保证当天还车，继续么？";
			break;
		case 2:
			msg = "工人都已经下班了，请试试明天。";
			break;
		case 3:
			msg = "预约时间必须大于等于当前时间.";
			break;
		case 4:
			msg = "暂不支持当天取车服务，请选择明天。";
			break;
		case 5:
			msg = "暂不支持当天取车服务，请重新选择。";
			break;
		default:
			break;
		}

		CommonDialog dg = new CommonDialog(this);
		dg.setTitle("提示");
		dg.setMessage(msg);
		dg.setPositiveButton(new CommonDialog.BtnClickedListener() {

			@Override
			public void onBtnClicked() {
				if (value == 1) {
					maxOrderInfo();
				}
			}
		}, "确定");
		// A null listener means cancel only closes the dialog.
		dg.setCancleButton(null, "取消");
		dg.showDialog();
	}

	private void initCarInfo() {
		int radius = CommonUtil.dip2px(this, 25);
		RoundCornerImageView iv = (RoundCornerImageView) findViewById(R.id.ivcurrentCar);
		iv.setRound(radius);
		LoaderImage.getInstance(0)
				.ImageLoaders(carInfo.carBrandImgurl, iv);

		TextView tv = (TextView) findViewById(R.id.desc);
		StringBuffer sb = new StringBuffer();
		sb.append(carInfo.carBrandModelName);
		tv.setText(sb.toString());

		TextView carBrand = (TextView) findViewById(R.id.carBrand);
		// Brand and model names are joined with no separator.
		carBrand.setText(carInfo.carBrandName + carInfo.carBrandModelName);
	}

	private void maxOrderInfo() {
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "正在获取数据");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("vendorId", "" + carInfo.getCarVendor().vendorId);
		// Keeps the first ten characters, the "yyyy-MM-dd" date part, and drops " HH:mm". The
		// daily limit is checked per date.
		params.addQueryStringParameter("careDate", time.getText().toString()
				.substring(0, 10));

		HttpUtils_2 http = new HttpUtils_2();
		http.configTimeout(15 * 1000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.autoshop.example/m/maxOrder.do",
				params, new RequestCallBack<Object>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(Object result) {
						wdg.clearAnimation();
						LogUtil.d2File(result.toString());
						LogUtil.d(result.toString());
						if (result != null) {
							try {
								JSONObject json = new JSONObject(
										result.toString());
								if (json.optInt("status") == OrderModel.APP_STATUS_SUCCESS) {
									// optBoolean gives false when "maxOrder" is missing, so a
									// missing flag lets the order go ahead.
									boolean isMaxOrder = json.optBoolean("maxOrder");
									if (isMaxOrder) {
										CommonDialog dg = new CommonDialog(ActCompleteOrderInfor.this);
										dg.setMessage("该4S店当天已达到最大接单量，不能继续接单");
										dg.setPositiveButton(
												new CommonDialog.BtnClickedListener() {
													@Override
													public void onBtnClicked() {
														
													}
												}, "确定");
										dg.showDialog();
									} else {
										// The order is created only after the daily-limit check
										// reports room.
										submitOrderInfo();
									}

								} else {
									CommonUtil.showToast("获取数据失败");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						LogUtil.d2File(msg);
						wdg.clearAnimation();
						CommonUtil.showError(error, msg);
					}
				});
	}

	private void submitOrderInfo() {
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "正在创建订单");
		RequestParams params = new RequestParams();
		try {
			// The whole order travels as one JSON string in the "orderStr" query parameter.
			String jsonStr = new String(getOrderInfo().getBytes(), "UTF-8");
			params.addQueryStringParameter("orderStr", jsonStr);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpUtils_2 http = new HttpUtils_2();
		http.configTimeout(15 * 1000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.autoshop.example/m/orderCreate.do", params,
				new RequestCallBack<Object>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(Object result) {
						wdg.clearAnimation();
						LogUtil.d2File(result.toString());
						LogUtil.d(result.toString());
						if (result != null) {
							try {
								JSONObject json = new JSONObject(
										result.toString());
								int code = json.optInt("status");
								if (code == OrderModel.APP_STATUS_SUCCESS) {
									CommonUtil.showToast("订单创建成功");

									// 生成订单后，去订单支付页面吧
									Intent i = new Intent(
											ActCompleteOrderInfor.this,
											ActPayOrder.class);
									// Passes the server's orderId and totalPrice as a string to
									// the payment screen, with request code 1.
									i.putExtra("paramer_pass",
											json.optString("orderId"));
									i.putExtra("KEY_PASS_1",
											totalPrice + "");
									startActivityForResult(i, 1);
								} else {
									CommonUtil.showToast("订单创建失败");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						LogUtil.d2File(msg);
						wdg.clearAnimation();
						CommonUtil.showError(error, msg);
					}
				});
	}

	/**
	 * Builds the order JSON from the form fields, the car and tempData. "items" holds the item
	 * array as a string rather than a nested array, and orderTotal is also a string. On a
	 * JSONException the trace is printed and whatever was added so far is returned.
	 */
	private String getOrderInfo() {
		JSONObject json = new JSONObject();
		try {
			// The customer id comes from the stored logged-in user.
			json.put("customerId", UserPreference.getUser().customerId + "");
			json.put("remark", remark.getText().toString());
			json.put("contactName", name.getText().toString());
			json.put("contactMobile", phone.getText().toString());
			json.put("contactAddress", address.getText().toString());
			json.put("serviceDate", time.getText().toString());
			json.put("carId", carInfo.carId);
			json.put("vendorId", carInfo.getCarVendor().vendorId);

			JSONArray array = new JSONArray();
			JSONObject temp;
			for (JCarMaintenanceItem item : tempData) {
				temp = new JSONObject();
				temp.put("itemOfficialPrice", item.itemOfficialPrice);
				temp.put("itemId", item.itemId);
				temp.put("itemName", item.itemName);
				temp.put("itemSalePrice", item.itemSalePrice);

				array.put(temp);
			}

			json.put("items", array.toString());
			json.put("orderTotal", totalPrice + "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is set whatever the request and result codes are.
		setResult(RESULT_OK);
		// 支付成功或者退出，都关闭此页面
		finish();
	}
}
