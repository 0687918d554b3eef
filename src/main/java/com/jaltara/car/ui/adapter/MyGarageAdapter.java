/*
 * Lists the user's garage cars from a plain list handed to setData, overriding the count, item and
 * view methods of AnimationCursorAdapter so no cursor is read; bindView and newView only log. Each
 * row shows brand name, model name, a rounded image loaded from its URL, and a radio button
 * mirroring the car's isSelect flag. getSelect returns the first car marked selected.
 */
package com.jaltara.car.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.entity.extendModle.JFrontCustomerCar;
import com.jaltara.car.tools.dragsortlistview.AnimationCursorAdapter;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.view.RoundCornerImageView;

import java.util.List;

public class MyGarageAdapter extends AnimationCursorAdapter {

	private final static String TAG = MyGarageAdapter.class.getName();

	private List<JFrontCustomerCar> myGarage;

	private ViewHolder holder;

	private Context context;

	/**
	 * Image corner radius in pixels, 25 dp converted by the one-argument constructor; it stays 0
	 * with the other constructor.
	 */
	private int radius = 0;

	/**
	 * Sets neither context nor radius, and getView needs the context, so use the one-argument
	 * constructor.
	 */
	public MyGarageAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public MyGarageAdapter(Context context) {
		super(context, null);
		this.context = context;
		radius = CommonUtil.dip2px(context, 25.0F);
	}

	public void setData(List<JFrontCustomerCar> myGarage) {
		this.myGarage = myGarage;
		notifyDataSetChanged();
	}

	public int getCount() {
		return myGarage == null ? 0 : myGarage.size();
	}

	public Object getItem(int position) {
		if (myGarage == null) {
			// With no list yet this returns the Integer 0 rather than a car.
			return 0;
		}
		return myGarage.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_my_garage, parent, false);
			holder.carType = (TextView) convertView.findViewById(R.id.tvCarTypeName);
			holder.carDes = (TextView) convertView.findViewById(R.id.tvCarDes);
			holder.carImg = (RoundCornerImageView) convertView.findViewById(R.id.ivCarIcon);
			holder.isSelect = (RadioButton) convertView.findViewById(R.id.isSignal);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JFrontCustomerCar carData = myGarage.get(position);
		holder.carType.setText(carData.carBrandName);
		holder.carDes.setText(carData.carBrandModelName);
		// Clears any background resource left on a recycled view before rounding and loading the
		// image.
		holder.carImg.setBackgroundResource(0);
		holder.carImg.setRound(radius);

		if (!TextUtils.isEmpty(carData.carBrandImgurl)) {
			LoaderImage.getInstance(0).ImageLoaders(carData.carBrandImgurl, holder.carImg);
		}
		// Only mirrors the flag; no listener is set here, so selection changes must come from
		// outside this adapter.
		holder.isSelect.setChecked(carData.isSelect);
		return convertView;
	}

	/**
	 * Returns the first car with isSelect set, or null if none is; setData must have run, since
	 * the loop reads myGarage.
	 */
	public JFrontCustomerCar getSelect() {
		JFrontCustomerCar temp = null;
		for (JFrontCustomerCar item : myGarage) {
			if (item.isSelect) {
				temp = item;
				break;
			}
		}
		return temp;
	}

	private class ViewHolder {
		TextView carType;

		TextView carDes;

		RadioButton isSelect;

		RoundCornerImageView carImg;
	}

	@Override
	public void bindView(View itemView, Context context, Cursor cursor) {
		LogUtil.d(TAG, "bindView");
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Returns null because rows come only from the getView override and never from the cursor
		// hooks.
		LogUtil.d(TAG, "newView");
		return null;
	}

}
