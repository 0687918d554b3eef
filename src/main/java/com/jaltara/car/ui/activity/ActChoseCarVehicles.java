/*
 * Shows the car models of one series and loads them from the server by series id. onCreate reads
 * the series from the intent, sets up the title bar and list adapter, and then runs initCarInfo
 * before getCarModels. Both of those read the series, so it must be in place first. On a success
 * status, the response's "models" array is parsed and handed to the adapter. Any other status
 * shows a toast, and a failed request goes to the shared error display.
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
import com.jaltara.car.entity.extendModle.JCarBrandManufacturerSeries;
import com.jaltara.car.entity.extendModle.JCarBrandSeriesModel;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.adapter.MyVehiclesAdapter;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.RoundCornerImageView;
import com.jaltara.car.ui.view.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActChoseCarVehicles extends BaseActivity {

	private static final String TAG = ActChoseCarVehicles.class.getName();

	private JCarBrandManufacturerSeries series;
	private ListView listView;
	private MyVehiclesAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_vehci);
		// The series arrives under the "paramer_pass" extra. initCarInfo and getCarModels both
		// dereference it.
		series = (JCarBrandManufacturerSeries) getIntent().getSerializableExtra(
				"paramer_pass");
		TitleBar bar = getTitleBar();
		bar.setBack("返回", null, R.drawable.ic_back);
		bar.setTitle("选择车款", R.color.black);

		// Registers this screen in the application's activity list.
		CarApplication.instance.addActivity(this);
		listView = (ListView) findViewById(R.id.list);
		adapter = new MyVehiclesAdapter(this);
		listView.setAdapter(adapter);

		// The header is filled in before the request starts, so it shows while the models load.
		initCarInfo();
		getCarModels();
	}

	private void initCarInfo() {
		// 25 dp is converted to pixels, so the corner rounding scales with screen density.
		int radius = CommonUtil.dip2px(this, 25);
		RoundCornerImageView iv = (RoundCornerImageView) findViewById(R.id.ivcurrentCar);
		iv.setRound(radius);
		LoaderImage.getInstance(0)
				.ImageLoaders(series.carSerUrl, iv);

		TextView tv = (TextView) findViewById(R.id.desc);
		StringBuffer sb = new StringBuffer();
		// The header text is manufacturer and series name joined by two spaces.
		sb.append(series.manufacturerName + "  " + series.seriesName);
		tv.setText(sb.toString());
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void getCarModels() {

		final CommonWaitDialog wdg = new CommonWaitDialog(this, "正在获取车系");
		RequestParams params = new RequestParams();
		// The series id goes out as a query parameter; series 42 gives seriesId=42.
		params.addQueryStringParameter("seriesId",
				String.valueOf(series.seriesId));

		HttpUtils_2 http = new HttpUtils_2();
		// The timeout is 15 × 1000 = 15000 ms.
		http.configTimeout(15 * 1000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.autoshop.example/m/carBrandModels.do", params,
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

								// Only a status equal to OrderModel.APP_STATUS_SUCCESS counts as
								// success. optInt yields 0 when "status" is missing.
								if (json.optInt("status") == OrderModel.APP_STATUS_SUCCESS) {
									// The TypeToken keeps the generic list type, so each element
									// is built as a JCarBrandSeriesModel.
									List<JCarBrandSeriesModel> models = JSONConverter.convertToArray(json.optString("models"), new TypeToken<List<JCarBrandSeriesModel>>(){});
									
									adapter.setData(models);
								} else {
									CommonUtil.showToast("获取数据失败");
								}

							} catch (JSONException e) {
								// On a parse error the exception is only printed, and the list
								// keeps its previous contents.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
