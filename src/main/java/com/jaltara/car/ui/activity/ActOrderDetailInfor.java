/*
 * Shows one maintenance order fetched by id and lets the current role act on it through a single
 * button. getOrderDetail requests the order, stores its items, tracking steps and header in
 * fields, then initOrderInfo fills the views and refreshState picks the button label from the
 * order status and role. For non-user roles a click usually requests status+1 through
 * updateOrderStatus, which on success re-fetches the detail so the label moves on. The start
 * status opens ActFillAddress instead, and the car-arrive status first asks for a finish time. For
 * users the button panel is shown only while payment is pending; it opens ActPayOrder, and a
 * RESULT_OK from it closes this screen.
 */
package com.jaltara.car.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JCarMaintenanceItem;
import com.jaltara.car.entity.extendModle.JFrontOrder;
import com.jaltara.car.entity.extendModle.JFrontOrderItem;
import com.jaltara.car.entity.extendModle.JFrontOrderTrack;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.JudgeDate;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.tools.util.ScreenInfo;
import com.jaltara.car.ui.adapter.MyMantainceAdapter;
import com.jaltara.car.ui.adapter.MyOrderProcessAdapter;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.RoundCornerImageView;
import com.jaltara.car.ui.view.TitleBar;
import com.jaltara.car.ui.view.TopicListView;
import com.jaltara.car.ui.view.wheel.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActOrderDetailInfor extends BaseActivity {
    private final static String TAG = ActOrderDetailInfor.class.getName();
	private TopicListView orderlistView;
	private MyMantainceAdapter adapter;
	private TextView name,phone,address,time,remark,totalMoney;
	
	/**
	 * Order header from the last successful detail response; it stays null until the first
	 * response arrives and is replaced on every reload.
	 */
	public JFrontOrder passOrder;
	/**
	 * Order id taken from the "paramer_pass" extra in onCreate and reused by every detail request,
	 * including the one in onNewIntent.
	 */
	private String orderId;
	private Button orderBtn;
	private ScrollView srView;
	private TopicListView processListView;
	private MyOrderProcessAdapter processAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail_infor);
		CarApplication.instance.addActivity(this);
		TitleBar title = getTitleBar();
		title.setBack("返回", null, R.drawable.ic_back);
		title.setTitle("订单详情", R.color.black);
		
		srView = (ScrollView) this.findViewById(R.id.scrollView);
		
		orderlistView= (TopicListView) this.findViewById(R.id.list);
		adapter = new MyMantainceAdapter(this);
		orderlistView.setAdapter(adapter);
		
		processListView = (TopicListView) this.findViewById(R.id.tradeOrderlist);
		processAdapter = new MyOrderProcessAdapter(this);
		processListView.setAdapter(processAdapter);
		
		// The id must be read before getOrderDetail runs at the end of onCreate, because that
		// request sends it as a query parameter.
		orderId = getIntent().getStringExtra("paramer_pass");
		orderBtn = (Button) findViewById(R.id.btnOrder);
		orderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is read at click time, so it reflects the most recent reload rather
				// than the state when the listener was set.
				int orderStatus = passOrder.orderStatus;
				
				if(UserPreference.isUser()) {
					// For users only the awaiting-payment status does anything; the id and total
					// go to ActPayOrder as strings, and the result comes back to onActivityResult.
					if(orderStatus == OrderModel.ORDER_WAIT_PAY) {
						Intent i = new Intent(ActOrderDetailInfor.this,ActPayOrder.class);
						i.putExtra("paramer_pass", String.valueOf(passOrder.orderId));
						i.putExtra("KEY_PASS_1", String.valueOf(passOrder.orderTotal));
						startActivityForResult(i,REQCODE_ORDER);
					}
				}else {
					// This matches the fallback label that refreshState sets for statuses it does
					// not map, so an ended order ignores clicks.
					if("订单结束".equals(orderBtn.getText().toString())) {
						return;
					}
					// At the start status no status request is sent here; ActFillAddress receives
					// the order id instead.
					if(orderStatus == OrderModel.ORDER_START) {
						Intent i = new Intent(ActOrderDetailInfor.this,ActFillAddress.class);
						i.putExtra("paramer_pass", orderId+"");
						startActivity(i);
					}else if(orderStatus == OrderModel.ORDER_CAR_ARRIVE) {
						choseMantainceServiTime();
					}else {
						updateOrderStatus();
					}
				}
			}
		});
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		time = (TextView) findViewById(R.id.time);
		remark = (TextView) findViewById(R.id.remark);
		totalMoney = (TextView) findViewById(R.id.totalMoney);
		
		getOrderDetail();
	}
	
	/**
	 * 选择时间的Dialog
	 */
	private void choseMantainceServiTime(){
		// Builds a date-time wheel seeded with the current time and, on confirm, stores the picked
		// finish time in saveFinishTime before advancing the status.
		View timepickerview=LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		//初始化控件
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
    	Calendar calendar = Calendar.getInstance();
    	// Calendar.MONTH is zero-based, so a January reading of 0 is written here as 1, while
    	// initDateTimePicker below receives the raw zero-based value.
    	String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
    			calendar.get(Calendar.DAY_OF_MONTH)+ "-" +calendar.get(Calendar.HOUR_OF_DAY) + "-"+
    			calendar.get(Calendar.MINUTE);
		// If the check fails or parsing throws, calendar keeps the current time from getInstance,
		// so the picker still opens at now.
		if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year,month,day, h, m,true);
		new AlertDialog.Builder(ActOrderDetailInfor.this)
		.setTitle("选择预计保养完成的时间").setView(timepickerview)  
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					saveFinishTime = wheelMain.getFinishTime();
					// When getFinishTime returns the sentinel "4", only a warning toast appears
					// and the status stays unchanged; any other value goes on to the update
					// request.
					if("4".equals(saveFinishTime)) {
						CommonUtil.showToast("请确保预计保养的时间在开始保养20分钟后完成。");
					}else {
						updateOrderStatus();
					}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	/**
	 * Wheel built by the most recent choseMantainceServiTime call; the confirm handler reads the
	 * chosen time from it.
	 */
	private WheelMain  wheelMain;
	/**
	 * Pattern shared by the JudgeDate check and the parse in choseMantainceServiTime.
	 */
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getOrderDetail();
	}
	
	@Override   
    protected void onStart() {   
        super.onStart();
    }   
	
	/**
	 * Fills the car image, model, contact fields, item list and tracking list from the fields set
	 * by getOrderDetail, so it must run only after they are assigned.
	 */
	private void initOrderInfo() {
		
		// A 25 dp corner radius converted to pixels for the car brand image.
		int radius = CommonUtil.dip2px(this, 25f);
		RoundCornerImageView iv = (RoundCornerImageView) findViewById(R.id.ivcurrentCar);
		iv.setRound(radius);
		LoaderImage.getInstance(0).ImageLoaders(passOrder.carBrandImgurl, iv);
		
		TextView tv = (TextView) findViewById(R.id.desc);
		StringBuffer sb = new StringBuffer();
		sb.append(passOrder.carBrandModelName);
		tv.setText(sb.toString());
		
		name.setText(passOrder.contactName);
		phone.setText(passOrder.contactMobile);
		address.setText(passOrder.contactAddress);
		time.setText(passOrder.serviceDate);
		remark.setText(passOrder.remark);
		
		refreshState();
		
		// Each order item becomes a JCarMaintenanceItem carrying only its name and its sale price
		// as a double; the adapter is given the list as it grows, so after the last pass it holds
		// every item.
		if(orderItems!=null&&orderItems.size()>0) {
			List<JCarMaintenanceItem> mantainData = new ArrayList<JCarMaintenanceItem>();
			for(JFrontOrderItem item:orderItems) {
				JCarMaintenanceItem mainCar = new JCarMaintenanceItem();
				mantainData.add(mainCar);
				mainCar.itemName = item.itemName;
				mainCar.itemSalePrice = item.itemSalePrice.doubleValue();
				adapter.setData(mantainData,true);
			}
		}
		
		// The tracking section is hidden first so a reload with no tracks hides a section shown by
		// an earlier load.
		findViewById(R.id.ltTrade).setVisibility(View.GONE);
		if(trackList!=null&&trackList.size()>0){
			findViewById(R.id.ltTrade).setVisibility(View.VISIBLE);
			processAdapter.setData(trackList);
			
		}
	}
	
	/**
	 * Sets the total, the button panel visibility and the button label from passOrder.orderStatus
	 * and the role given by UserPreference.isUser().
	 */
	private void refreshState() {
		int orderStatus = passOrder.orderStatus;
		if(UserPreference.isUser()) {
			// For users the panel stays hidden for every status except awaiting payment.
			findViewById(R.id.ltOrderStatus).setVisibility(View.GONE);
			if(orderStatus == OrderModel.ORDER_WAIT_PAY) {
				findViewById(R.id.ltOrderStatus).setVisibility(View.VISIBLE);
				orderBtn.setText("支付");
				TextView totalMoney = (TextView) findViewById(R.id.totalMoney);
				totalMoney.setText(Html.fromHtml("总计：<font color ='#ff0000'>"+passOrder.orderTotal+"</font>元"));
			}
		}else {
			TextView totalMoney = (TextView) findViewById(R.id.totalMoney);
			totalMoney.setText(Html.fromHtml("总计：<font color ='#ff0000'>"+passOrder.orderTotal+"</font>元"));
			findViewById(R.id.ltOrderStatus).setVisibility(View.VISIBLE);
			// Each mapped status gets the label of the action that moves it to the next status,
			// matching the +1 that updateOrderStatus requests.
			if(orderStatus == OrderModel.ORDER_WORK_SEND) {
				orderBtn.setText("接单");
			}else if(orderStatus == OrderModel.ORDER_WORK_ACCEPT) {
				orderBtn.setText("接车");
			}else if(orderStatus == OrderModel.ORDER_START) {
				orderBtn.setText("出发");
			}else if(orderStatus == OrderModel.ORDER_CAR_SEND) {
				orderBtn.setText("车到达4s店");
			}else if(orderStatus == OrderModel.ORDER_CAR_ARRIVE) {
				orderBtn.setText("开始保养");
			}else if(orderStatus == OrderModel.ORDER_CAR_CARE) {
				orderBtn.setText("保养完毕");
			}else if(orderStatus == OrderModel.ORDER_CAR_CARE_COMPLETE) {
				orderBtn.setText("订单完结");
			}else {
				orderBtn.setText("订单结束");
				orderBtn.setBackgroundResource(R.drawable.btn_order_end_shape);
			}
		}
	}
	
	/**
	 * Holds the picked finish time between the dialog and the request; it is set to null after a
	 * successful update.
	 */
	String saveFinishTime ="";
	
	/**
	 * Asks the server to move the order to its current status + 1, so status n is sent as n+1; the
	 * new state is shown only after the getOrderDetail reload, never by changing passOrder here.
	 */
	private void updateOrderStatus() {
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "更改订单状态中");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId", String.valueOf(passOrder.orderId));
		// Only the car-arrive step carries the picked finish time, sent under the "location"
		// parameter name.
		if(passOrder.orderStatus == OrderModel.ORDER_CAR_ARRIVE) {
			params.addQueryStringParameter("location", saveFinishTime);
		}
		params.addQueryStringParameter("orderStatus", String.valueOf(passOrder.orderStatus+1));
		HttpUtils_2 http = new HttpUtils_2();
        // 15 * 1000 = 15000 ms request timeout.
        http.configTimeout(15 * 1000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.autoshop.example/m/orderStatus.do",
				params, new RequestCallBack<Object>() {
					@Override
					public void onStart() {}  
					@Override
					public void onSuccess(Object result) {
						wdg.clearAnimation();
						LogUtil.d2File(result.toString());
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result.toString());
								if (json.optInt("status") == OrderModel.APP_STATUS_SUCCESS) {
									// The scroll is posted to the UI thread so the view is touched
									// there whichever thread runs the callback.
									runOnUiThread(new Runnable() {
										public void run() {
											srView.fullScroll(ScrollView.FOCUS_DOWN);
										}
									});
									CommonUtil.showToast("订单状态更新成功");
									saveFinishTime = null;
									// Re-fetching runs initOrderInfo and refreshState again, which
									// updates the button label for the new status.
									getOrderDetail();
								}else {
									CommonUtil.showToast("订单状态更新失败");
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
	 * Item and tracking lists from the last successful detail response, read by initOrderInfo.
	 */
	private List<JFrontOrderItem> orderItems;
	/**
	 * Null until the first response, and also when the response has no tracks, in which case the
	 * section stays hidden.
	 */
	private List<JFrontOrderTrack> trackList;
	
	/**
	 * Fetches the order by orderId and, when the response status equals
	 * OrderModel.APP_STATUS_SUCCESS, stores items, tracks and header from the "orderItems",
	 * "trackList" and "orderInfo" keys before drawing.
	 */
	private void getOrderDetail() {
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "获取订单详情");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId", orderId+"");
		HttpUtils_2 http = new HttpUtils_2();
        http.configTimeout(15 * 1000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.autoshop.example/m/orderDetail.do",
				params, new RequestCallBack<Object>() {
					@Override
					public void onStart() {}  
					@Override
					public void onSuccess(Object result) {
						wdg.clearAnimation();
						LogUtil.d2File(result.toString());
						LogUtil.d(result.toString());
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result.toString());
								if (json.optInt("status") == OrderModel.APP_STATUS_SUCCESS) {
									orderItems = JSONConverter.convertToArray(json.optString("orderItems"), new TypeToken<List<JFrontOrderItem>>() {
					        		});
									trackList = JSONConverter.convertToArray(json.optString("trackList"), new TypeToken<List<JFrontOrderTrack>>() {
					        		});
									// All three fields are assigned before initOrderInfo runs
									// because it reads each of them.
									passOrder = JSONConverter.convertToObject(json.optString("orderInfo"), JFrontOrder.class);
									initOrderInfo();
								}else {
									CommonUtil.showToast("获取订单详情失败");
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
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Request code for ActPayOrder; onActivityResult does not check it, so any RESULT_OK result
	 * closes this screen.
	 */
	private final static int REQCODE_ORDER = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishing on RESULT_OK returns the user to the previous screen after a successful
		// result.
		if(RESULT_OK == resultCode) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Works like updateOrderStatus but always requests ORDER_WORK_SEND instead of status + 1 and
	 * never sends the finish time.
	 */
	private void updateOrderStatuss() {
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "更改订单状态中");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderId", String.valueOf(passOrder.orderId));
		params.addQueryStringParameter("orderStatus", String.valueOf(OrderModel.ORDER_WORK_SEND));
		HttpUtils_2 http = new HttpUtils_2();
        http.configTimeout(15 * 1000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.autoshop.example/m/orderStatus.do",
				params, new RequestCallBack<Object>() {
					@Override
					public void onStart() {}  
					@Override
					public void onSuccess(Object result) {
						wdg.clearAnimation();
						LogUtil.d2File(result.toString());
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result.toString());
								if (json.optInt("status") == OrderModel.APP_STATUS_SUCCESS) {
									
									runOnUiThread(new Runnable() {
										public void run() {
											srView.fullScroll(ScrollView.FOCUS_DOWN);
										}
									});
									CommonUtil.showToast("订单状态更新成功");
									saveFinishTime = null;
									getOrderDetail();
								}else {
									CommonUtil.showToast("订单状态更新失败");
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
}
