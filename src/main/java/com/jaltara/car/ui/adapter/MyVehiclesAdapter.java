/*
 * Shows car models grouped under a type header, each row with a button that adds that model to the
 * user's garage over HTTP. setData sorts the list with this adapter's own compare, descending by
 * typeName, so models of the same type sit next to each other. getView relies on that order and
 * calls isShowType to show the header only on the first row of each group. A successful add sets
 * ActMyGarage.isRefresh and ends the host Activity with RESULT_OK, while the Cursor callbacks only
 * log because rows come from the list.
 */
package com.jaltara.car.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.entity.extendModle.JCarBrandSeriesModel;
import com.jaltara.car.tools.dragsortlistview.AnimationCursorAdapter;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.activity.ActMyGarage;
import com.jaltara.car.ui.view.CommonWaitDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车库中列表显示
 */
public class MyVehiclesAdapter extends AnimationCursorAdapter implements
		Comparator<JCarBrandSeriesModel> {
	/**
	 * Rows in display order; set and sorted in place by setData, then read by getCount, getView
	 * and isShowType.
	 */
	private List<JCarBrandSeriesModel> models;
	private static final String TAG = MyVehiclesAdapter.class.getName();
	private ViewHolder holder;
	private Context context;
	private int radius = 0;

	public MyVehiclesAdapter(Context context) {
		super(context, null);
		this.context = context;
		radius = CommonUtil.dip2px(context, 30);
	}

	public MyVehiclesAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public void setData(List<JCarBrandSeriesModel> models) {
		this.models = models;
		// Sorts the caller's own list rather than a copy, and does so before the refresh, so the
		// header grouping in getView holds.
		Collections.sort(models, this);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return models == null ? 0 : models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_car_vehicles, null);
			holder.typeName = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.carType = (TextView) convertView.findViewById(R.id.tvBrandName);
			holder.addCar = (Button) convertView.findViewById(R.id.addCar);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final JCarBrandSeriesModel carData = models.get(position);
		// The header is hidden first because convert views are reused and a recycled row may still
		// show an old header.
		holder.typeName.setVisibility(View.GONE);
		if (isShowType(position)) {
			holder.typeName.setVisibility(View.VISIBLE);
			holder.typeName.setText(carData.typeName);
		}
		holder.carType.setText(carData.modelName);
		// A new listener is set on every bind and captures this row's model, so a recycled button
		// adds the model it now shows.
		holder.addCar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addCarModel(carData);
					}
				});
		return convertView;
	}

	/**
	 * 判断当前item位置是否显示
	 */
	private boolean isShowType(int pos) {
		// True for position 0 and for any position whose typeName differs from the row before;
		// e.g. typeNames [C, C, B] give true, false, true. Positions outside 0..count-1 give
		// false.
		boolean isShowType = false;
		int count = getCount();
		if (pos == 0) {
			isShowType = true;
		} else if (pos > 0 && pos < count) {
			String currentData = models.get(pos).typeName;
			String beforepos = models.get(pos - 1).typeName;
			if (!currentData.equals(beforepos)) {
				isShowType = true;
			}
		}
		return isShowType;
	}

	private class ViewHolder {
		TextView carType;
		TextView typeName;
		Button addCar;
	}

	/**
	 * 添加车型
	 */
	private void addCarModel(final JCarBrandSeriesModel modle) {
		// Sends customerId and modelId as query parameters with a 15 second timeout; the wait
		// dialog's animation is cleared on both success and failure.
		final CommonWaitDialog wdg = new CommonWaitDialog(context, "正在添加到我的车库");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("customerId", UserPreference.getUser().customerId);
		params.addQueryStringParameter("modelId", String.valueOf(modle.modelId));
		HttpUtils_2 http1 = new HttpUtils_2();
		http1.configTimeout(15000);
		http1.send(HttpRequest.HttpMethod.GET, "http://admin.carhub.example/m/carAdd.do", params, new RequestCallBack<Object>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object arg0) {
				wdg.clearAnimation();
				LogUtil.d2File(arg0.toString());
				LogUtil.d(arg0.toString());
				if (arg0 != null) {
					try {
						JSONObject json = new JSONObject(arg0.toString());
						int status = json.optInt("status");
						// Only a status equal to OrderModel.APP_STATUS_SUCCESS counts as added and
						// any other shows the failure toast; optInt gives 0 when the key is
						// absent.
						if (status == OrderModel.APP_STATUS_SUCCESS) {
							CommonUtil.showToast("添加成功");
							// Context must be an Activity here: after flagging the garage screen
							// to reload, the casts set RESULT_OK and finish it.
							ActMyGarage.isRefresh = true;
							((Activity) context).setResult(Activity.RESULT_OK);
							((Activity) context).finish();
						} else
							CommonUtil.showToast("添加失败");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				LogUtil.d2File(arg1);
				wdg.clearAnimation();
				CommonUtil.showError(arg0, arg1);
			}
		});
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LogUtil.d(TAG, "bindView");
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LogUtil.d(TAG, "newView");
		// Returns null because rows are built in getView, which does not go through the cursor
		// path.
		return null;
	}

	@Override
	public int compare(JCarBrandSeriesModel lhs, JCarBrandSeriesModel rhs) {
		// Arguments are swapped to give descending order, e.g. types A, C, B sort to C, B, A;
		// typeName must be non-null on every model.
		return rhs.typeName.compareTo(lhs.typeName);
	}
}
