/*
 * Shows maintenance items, followed by one extra last row that holds a nested list of car vendors
 * when carVendorList is non-empty. getCount adds one for that row and getItemViewType marks the
 * last position as it; item rows carry a ViewHolder tag and the vendor row an Integer tag. Each
 * bind of the vendor row builds a new MyAdapter, whose row clicks keep at most one vendor
 * selected. getSelectedVendor and getSelecCarWays read the selection flags.
 */
package com.jaltara.car.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.entity.extendModle.CarVendor;
import com.jaltara.car.entity.extendModle.JCarMaintenanceItem;
import com.jaltara.car.tools.dragsortlistview.AnimationCursorAdapter;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.view.TopicListView;

import java.util.ArrayList;
import java.util.List;

public class MyMantainceAdapter extends AnimationCursorAdapter {

	private final static String TAG = MyMantainceAdapter.class.getName();

	/**
	 * View type ids; ITEM_CAR4S is also set as the vendor row's tag, and getView switches on that
	 * tag.
	 */
	private final static int ITEM_MANTANIN = 0;

	private final static int ITEM_CAR4S = 1;

	private List<JCarMaintenanceItem> mantainData;

	private List<CarVendor> carVendorList;

	private ViewHolder holder;

	private Context context;

	private boolean isShow = false;

	/**
	 * The nested adapter created most recently; vendor clicks refresh through this field.
	 */
	private MyAdapter adapter = null;

	public MyMantainceAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public MyMantainceAdapter(Context context) {
		super(context, null);
		this.context = context;
	}

	public void setData(List<JCarMaintenanceItem> mantainData, List<CarVendor> carVendorList) {
		this.mantainData = mantainData;
		this.carVendorList = carVendorList;
		// Marks the first vendor selected before refresh, so a non-empty vendor list always starts
		// with one choice.
		if (carVendorList != null && carVendorList.size() > 0) {
			carVendorList.get(0).isSelct = true;
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces only the items; a vendor list from an earlier call stays.
	 */
	public void setData(List<JCarMaintenanceItem> mantainData, boolean isShowRadio) {
		this.mantainData = mantainData;
		notifyDataSetChanged();
	}

	/**
	 * One extra row for the vendor list plus one per item: 3 items and 2 vendors give 4.
	 */
	public int getCount() {
		int count = 0;
		if ((carVendorList != null && carVendorList.size() > 0))
			count += 1;
		if (mantainData != null) {
			count += mantainData.size();
		}
		return count;
	}

	/**
	 * position indexes mantainData only, so this is valid just for item rows.
	 */
	public Object getItem(int position) {
		if (mantainData == null) {
			return 0;
		}
		return mantainData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		// With 3 items and vendors present, positions 0 to 2 are items and position 3 is the
		// vendor row.
		if (carVendorList != null && (carVendorList.size() > 0) && (position == (getCount() - 1))) {
			return ITEM_CAR4S;
		} else {
			return ITEM_MANTANIN;
		}
	}

	/**
	 * Two types make the list recycle item and vendor views separately, so the tag found in
	 * getView matches the requested type.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag instanceof ViewHolder) {
				holder = (ViewHolder) tag;
			} else if (tag instanceof Integer) {
				int tagType = (Integer) tag;
				switch (tagType) {
				case ITEM_CAR4S:
					// A recycled vendor row gets a new nested adapter bound to the current vendor
					// list.
					init4SCarInfo(convertView);
					break;
				default:
					break;
				}
			}
		} else {
			if (type == ITEM_MANTANIN) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.row_my_mantance, null);
				holder.mantanceWays = (TextView) convertView.findViewById(R.id.mantanceName);
				holder.isSelect = (RadioButton) convertView.findViewById(R.id.isSignal);
				// INVISIBLE keeps the radio's space in the layout while hiding it on item rows.
				holder.isSelect.setVisibility(View.INVISIBLE);
				holder.mantancedESCrip = (TextView) convertView.findViewById(R.id.mantancedESCrip);
				convertView.setTag(holder);
			} else if (type == ITEM_CAR4S) {
				convertView = LayoutInflater.from(context).inflate(R.layout.row_4scar, null);
				convertView.setTag(ITEM_CAR4S);
				init4SCarInfo(convertView);
			}
		}
		if (type == ITEM_MANTANIN) {
			// position indexes mantainData directly because the vendor row comes after all items.
			JCarMaintenanceItem mantCar = mantainData.get(position);
			holder.mantanceWays.setText(mantCar.itemName);
			holder.mantancedESCrip.setText(mantCar.itemDesc);
		}
		return convertView;
	}

	private void init4SCarInfo(View convertView) {
		TopicListView car4s = (TopicListView) convertView.findViewById(R.id.list);
		adapter = new MyAdapter();
		car4s.setAdapter(adapter);
	}

	private class ViewHolder {
		TextView mantanceWays;
		TextView mantancedESCrip;
		RadioButton isSelect;
	}

	@Override
	public void bindView(View itemView, Context context, Cursor cursor) {
		LogUtil.d(TAG, "bindView");
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LogUtil.d(TAG, "newView");
		return null;
	}

	class MyAdapter extends BaseAdapter {
		public int getCount() {
			// Reads the outer adapter's vendor list, so setData changes what the nested list shows
			// after refresh.
			return carVendorList == null ? 0 : carVendorList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.row_4scarshop, null);
			}
			RadioButton radio = (RadioButton) convertView.findViewById(R.id.isSignal);
			final CarVendor item = carVendorList.get(position);
			// The separator is shown only above the first vendor row.
			if (position == 0) {
				convertView.findViewById(R.id.seperate).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.seperate).setVisibility(View.GONE);
			}
			radio.setChecked(item.isSelct);
			ImageView iv = (ImageView) convertView.findViewById(R.id.ivcurrentCar);
			LoaderImage.getInstance(0).ImageLoaders(item.vendorPic, iv);
			TextView shopName = (TextView) convertView.findViewById(R.id.carBrand);
			TextView dscrip = (TextView) convertView.findViewById(R.id.desc);
			shopName.setText(item.vendorName);
			dscrip.setText(item.vendorDesc);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the clicked vendor, then clears every other one: clicking an
					// unselected vendor selects only it, and clicking the selected one leaves none
					// selected.
					item.isSelct = !item.isSelct;
					upateDate(position);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Clears the flag on every vendor except the one at selectPosition, leaving that one as
	 * toggled.
	 */
	private void upateDate(int selectPosition) {
		for (int i = 0; i < carVendorList.size(); i++) {
			if (i != selectPosition) {
				carVendorList.get(i).isSelct = false;
			}
		}
	}

	/**
	 * First vendor with its flag set, or null when there is no list or none is selected.
	 */
	public CarVendor getSelectedVendor() {
		if (carVendorList != null) {
			for (CarVendor item : carVendorList) {
				if (item.isSelct)
					return item;
			}
			return null;
		}
		return null;
	}

	public List<JCarMaintenanceItem> getSelecCarWays() {
		// Null when there are no items; otherwise a new list of the flagged items, which may be
		// empty.
		List<JCarMaintenanceItem> temp = null;
		if (mantainData != null) {
			temp = new ArrayList<JCarMaintenanceItem>();
			for (JCarMaintenanceItem item : mantainData) {
				if (item.isSelect){
					temp.add(item);
				}
			}
		}
		return temp;

	}
}
