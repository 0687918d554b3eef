/*
 * Shows the series for one car brand, passed in the intent extra "paramer_pass" as a JCarBrand.
 * That extra must be present, since onCreate reads it first and the title, the header image and
 * name, and the request's brandId all come from it. The adapter starts with no data and later
 * receives the "series" array from the GET response together with the brand image URL. A RESULT_OK
 * from an activity started here is passed back and this screen closes, as on the brand picker.
 */
package com.jaltara.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JCarBrand;
import com.jaltara.car.entity.extendModle.JCarBrandManufacturerSeries;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.adapter.MyCarSeriesAdapter;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.RoundCornerImageView;
import com.jaltara.car.ui.view.SidebarSeries;
import com.jaltara.car.ui.view.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActChoseCarSeires extends BaseActivity {
	private static final String TAG = ActChoseCarSeires.class.getName();
	private ListView listView;
	private MyCarSeriesAdapter adapter;
	private SidebarSeries sidebar;
	private List<JCarBrandManufacturerSeries> carBrandSeries;
	public JCarBrand passValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_seris);
		passValue = (JCarBrand) getIntent().getSerializableExtra("paramer_pass");
		TitleBar bar = getTitleBar();
		bar.setBack("返回", null, R.drawable.ic_back);
		bar.setTitle(passValue.brandName, R.color.black);
		CarApplication.instance.addActivity(this);

		listView = (ListView) findViewById(R.id.list);
		sidebar = (SidebarSeries) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		// carBrandSeries is still null here, so the list stays empty until the request succeeds.
		adapter = new MyCarSeriesAdapter(this, 0, carBrandSeries);
		listView.setAdapter(adapter);
		initCarInfo();
		getCarSerris();
	}

	private void initCarInfo() {
		// 25 dp is converted to pixels for this screen's density, so the header image corners keep
		// the same physical size on any display.
		int radius = CommonUtil.dip2px(this, 25.0f);
		RoundCornerImageView iv = (RoundCornerImageView) findViewById(R.id.ivcurrentCar);
		iv.setRound(radius);
		LoaderImage.getInstance(0).ImageLoaders(passValue.brandImgUrl, iv);
		TextView tv = (TextView) findViewById(R.id.desc);
		StringBuffer sb = new StringBuffer();
		sb.append(passValue.brandName);
		tv.setText(sb.toString());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** 获取车系 **/
	private void getCarSerris() {
		final CommonWaitDialog wdg = new CommonWaitDialog(ActChoseCarSeires.this, "正在获取车系");
		RequestParams params = new RequestParams();
		// The brand id is turned into a string by concatenation because query string parameters
		// are strings.
		params.addQueryStringParameter("brandId", "" + passValue.brandId);
		HttpUtils_2 http = new HttpUtils_2();
		// 15000 ms gives the series request a 15 second timeout.
		http.configTimeout(15000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.carservice.example/m/carBrandSeries.do", params, new RequestCallBack<Object>() {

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
						JSONObject json = new JSONObject(result.toString());
						// optInt reads a missing or non-numeric status as 0.
						if (json.optInt("status") == OrderModel.APP_STATUS_SUCCESS) {
							List<JCarBrandManufacturerSeries> manuFactureSeries = JSONConverter.convertToArray(json.optString("series"), new TypeToken<List<JCarBrandManufacturerSeries>>() {
							});
							// The brand image URL goes to the adapter along with the series. The
							// fetched list is kept only by the adapter, not in carBrandSeries.
							adapter.setData(manuFactureSeries, passValue.brandImgUrl);
						} else {
							CommonUtil.showToast("获取数据失败");
						}
					} catch (JSONException e) {
						// Malformed JSON is only printed, and the list stays as it was.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				LogUtil.d2File(msg);
				// The wait dialog is cleared on failure as well as on success.
				wdg.clearAnimation();
				CommonUtil.showError(error, msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from a launched activity, whatever the request code, is returned to this
		// screen's caller, and this screen finishes.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
