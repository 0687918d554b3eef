/*
 * Shows an order's tracking history, one row per JFrontOrderTrack with its trackDate and
 * trackLocation. setData replaces the list and refreshes.
 */
package com.jaltara.car.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.entity.extendModle.JFrontOrderTrack;

import java.util.List;

public class MyOrderProcessAdapter extends BaseAdapter {

	private final static String TAG = MyOrderProcessAdapter.class.getName();

	private List<JFrontOrderTrack> trackList;

	private ViewHolder holder;

	private Context context;

	public MyOrderProcessAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Keeps the caller's list without copying; later changes to it appear on the next refresh.
	 */
	public void setData(List<JFrontOrderTrack> trackList) {
		this.trackList = trackList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return trackList == null ? 0 : trackList.size();
	}

	public Object getItem(int position) {
		if (trackList == null) {
			// With no list yet this returns the Integer 0 rather than a track entry.
			return 0;
		}
		return trackList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder field is reassigned on each call, from a new holder or the recycled
			// view's tag.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_process_orders, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.descri = (TextView) convertView.findViewById(R.id.orderDescription);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JFrontOrderTrack track = trackList.get(position);
		holder.time.setText(track.trackDate);
		// The description view shows trackLocation.
		holder.descri.setText(track.trackLocation);

		return convertView;
	}

	private class ViewHolder {
		TextView time;
		TextView descri;
	}

}
