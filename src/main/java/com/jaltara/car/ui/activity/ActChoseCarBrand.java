/*
 * Shows the car brand list fetched from the server, with a search box that filters it through the
 * adapter's filter and a side index bar bound to the same ListView. The adapter is built with null
 * data in onCreate and filled by getCarBrand once the GET response reports success. The response's
 * "brandList" array is converted into JCarBrand objects. No item click listener is set in this
 * class. When an activity started from here returns RESULT_OK, this screen passes RESULT_OK on and
 * closes.
 */
package com.jaltara.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JCarBrand;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.adapter.GarageChoseAdapter;
import com.jaltara.car.ui.basic.BaseActivity;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.Sidebar;
import com.jaltara.car.ui.view.TitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActChoseCarBrand extends BaseActivity {
	private static final String TAG = ActChoseCarBrand.class.getName();
	private InputMethodManager inputMethodManager;
	private ListView listView;
	private GarageChoseAdapter adapter;
	private EditText query;
	private ImageButton clearSearch;
	private boolean hidden;
	private Sidebar sidebar;
	private List<String> blackList;
	/**
	 * Holds the last successfully fetched brands. It is null until the request succeeds, which is
	 * why the adapter starts with null data.
	 */
	private List<JCarBrand> carBrand;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_garbege);
		CarApplication.instance.addActivity(this);

		TitleBar title = getTitleBar();
		title.setBack("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the static ActMyGarage.isRefresh flag false before closing when the title
				// bar's back button is used.
				ActMyGarage.isRefresh = false;// 不刷新
				finish();
			}
		}, R.drawable.ic_back);
		title.setTitle("选择品牌", R.color.black);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);

		query = (EditText) findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);

		adapter = new GarageChoseAdapter(this, 0, carBrand);
		listView.setAdapter(adapter);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke filters the adapter again with the full current text. The clear
				// button shows only while the text is non-empty.
				adapter.getFilter().filter(s);
				clearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides this button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		getCarBrand();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** 获取品牌 **/
	private void getCarBrand() {
		final CommonWaitDialog wdg = new CommonWaitDialog(ActChoseCarBrand.this, "正在获取品牌");
		RequestParams params = new RequestParams();
		HttpUtils_2 http = new HttpUtils_2();
		// 15000 ms gives the brand request a 15 second timeout.
		http.configTimeout(15000);
		http.send(HttpRequest.HttpMethod.GET, "http://admin.carservice.example/m/carBrand.do", params, new RequestCallBack<Object>() {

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
							carBrand = JSONConverter.convertToArray(json.optString("brandList"), new TypeToken<List<JCarBrand>>() {
							});
							adapter.setData(carBrand);
						} else {
							CommonUtil.showToast("获取数据失败");
						}
					} catch (JSONException e) {
						// Malformed JSON is only printed, and the list keeps its previous
						// contents.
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

	void hideSoftKeyboard() {
		// Skipped when the window's soft input mode is STATE_HIDDEN or no view has focus, since
		// hiding needs the focused view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from an activity launched here, whatever the request code, is returned to
		// this screen's caller, and this picker closes along with the one that returned.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
