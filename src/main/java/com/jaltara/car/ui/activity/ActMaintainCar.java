/*
 * Lets the user pick a maintenance plan for the car passed in the "paramer_pass" extra. Entering a
 * distance and tapping query sends it with the car's model id. A successful reply fills the
 * adapter with maintenance items and vendors, and stores the price text on the car object. The
 * continue button forwards the item list and the car, now carrying the adapter's selected vendor,
 * to ActCompleteOrderInfor. Any activity result closes this screen.
 */
package com.jaltara.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.CarVendor;
import com.jaltara.car.entity.extendModle.JCarMaintenanceItem;
import com.jaltara.car.entity.extendModle.JFrontCustomerCar;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.adapter.MyMantainceAdapter;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.RoundCornerImageView;
import com.jaltara.car.ui.view.TitleBar;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs between the garage and order confirmation. It receives a JFrontCustomerCar, queries
 * maintenance items and supporting 4S vendors for an entered distance, and forwards both with the
 * chosen vendor.
 */
public class ActMaintainCar extends BaseActivity {

	private static final String TAG = ActMaintainCar.class.getName() ;
	
	/**
	 * Holds the item and vendor lists and tracks which vendor the user selected. The continue
	 * handler reads that selection.
	 */
	private MyMantainceAdapter adapter ;
	private ListView listView ;
	private EditText etDistance ;
	private JFrontCustomerCar carInfo ;//上一个页面带入的数据，这里不用动，下一个页面还要用到，直接传过去
	
	/**
	 * Stays null until the first successful query. The continue handler still puts it into the
	 * intent, even when it is null.
	 */
	private List<JCarMaintenanceItem> mantainData ;//保养项
	/*订单确认的时候需要此数据*/
	
	
	private List<CarVendor> carVendorList ;//支持4s店接修的门店联系方式
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mantain_car);
		carInfo = (JFrontCustomerCar) getIntent().getSerializableExtra("paramer_pass") ;
		CarApplication.instance.addActivity(this);

		TitleBar title = getTitleBar();
		title.setBack("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A static flag on ActMyGarage is cleared before this screen closes through the
				// title bar's back button.
				ActMyGarage.isRefresh = false ;
				finish() ;
			}
		}, R.drawable.ic_back);
		title.setTitle("选择保养方案", R.color.black);
		
		
		
		listView = (ListView) findViewById(R.id.list) ;
		adapter = new MyMantainceAdapter(this) ;
		listView.setAdapter(adapter);
		
		etDistance = (EditText) findViewById(R.id.distance) ;
		
		findViewById(R.id.query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String distance = etDistance.getText().toString() ;
				if(TextUtils.isEmpty(distance)){
					CommonUtil.showToast("请输入汽车保养公里数") ;
				}else {
					getMantainMethod(distance) ;
				}
			}
		});
		
		findViewById(R.id.entainace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActMaintainCar.this, ActCompleteOrderInfor.class) ;
				// 尚未查询保养方案或未选门店时没有选中的门店
				if (adapter.getSelectedVendor() != null) {
					carInfo.vendorId = adapter.getSelectedVendor().vendorId + "" ;
				}
				i.putExtra("paramer_pass", (Serializable)mantainData) ;
				// It is assigned even when null, so the check below decides whether to continue or
				// ask the user to choose a shop.
				carInfo.carVendor = adapter.getSelectedVendor() ;
				if(carInfo.carVendor == null){
					CommonUtil.showToast("请选择一家4S店进行保养") ;
				}else {
					// The car object now carries vendorId, carVendor and totaleMoney, which the
					// next screen reads from "KEY_PASS_1".
					i.putExtra("KEY_PASS_1", carInfo) ;//全程传进去
					startActivity(i) ;
				}
			}
		});
		// Runs after the listeners are set. It reads carInfo, so the intent must have supplied the
		// car.
		initCarInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes for any request code and result code, including cancellation.
		finish();
	}
	
	
	
	
	/*初始化车辆信息，当前的车辆信息为当前选中的车*/
	private void initCarInfo(){
		int radius = CommonUtil.dip2px(this, 25.0F) ;
		RoundCornerImageView iv = (RoundCornerImageView) findViewById(R.id.ivcurrentCar) ;
		iv.setRound(radius);
		LoaderImage.getInstance(0).ImageLoaders(carInfo.carBrandImgurl, iv);
		
		TextView tv = (TextView) findViewById(R.id.desc) ;
		// Only the model name is appended, so the desc view shows the same text as
		// carInfo.carBrandModelName.
		StringBuffer sb = new StringBuffer() ;
		sb.append(carInfo.carBrandModelName) ;
		tv.setText(sb.toString());
		
		TextView carBrand = (TextView) findViewById(R.id.carBrand) ;
		// Brand and model are joined with no separator; for example "A" and "B" display as "AB".
		carBrand.setText(carInfo.carBrandName + carInfo.carBrandModelName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
		
	
	/**
	 * 输入里程数，进行保养项的获取
	 * @param distance 公里数
	 */
	private void getMantainMethod(String distance){
		final CommonWaitDialog wdg = new CommonWaitDialog(this, "正在获取保养方案") ;
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("km", distance);	
		// Uses the model id from the passed-in car. Together with the entered km, it defines the
		// plan the server looks up.
		params.addQueryStringParameter("modelId", String.valueOf(carInfo.carBrandModelId));	
		HttpUtils_2 http = new HttpUtils_2();
		http.configTimeout(15000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.repairshop.example/m/carMaintenance.do", params, new RequestCallBack<Object>() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object t) {
				wdg.clearAnimation();
				LogUtil.d2File(t.toString()) ;
				LogUtil.d(t.toString());
				if (null != t){
					try {
						final JSONObject json = new JSONObject(t.toString());
						if(json.optInt("status") == OrderModel.APP_STATUS_SUCCESS){//成功
							//保养项 - 费用
							TextView priceMsgs = (TextView) findViewById(R.id.totalMoney) ;
							// optString returns "" when priceMsg is absent. The same text is shown
							// on screen and stored on the car, so the next screen sees the quoted
							// total.
							priceMsgs.setText(json.optString("priceMsg")+"");
							carInfo.totaleMoney = json.optString("priceMsg")+"";
							
							// Both lists come from JSON strings nested in the reply. They are
							// passed to the adapter together so items and vendors stay in step.
							mantainData = JSONConverter.convertToArray(json.optString("maintenanceItemList"), 
									new TypeToken<List<JCarMaintenanceItem>>(){});
							
							carVendorList = JSONConverter.convertToArray(json.optString("carVendorList"), 
									new TypeToken<List<CarVendor>>(){});
							adapter.setData(mantainData, carVendorList);
						}else {
							// On a non-success status the adapter keeps the data from any earlier
							// successful query.
							CommonUtil.showToast("没有该保养方案");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				// The failure text is written to the log file before the dialog is cleared and the
				// error is shown.
				LogUtil.d2File(arg1);
				wdg.clearAnimation();
				CommonUtil.showError(arg0, arg1);
			}
		});
	}
	
	
	
	
	
}
