/*
 * Adapter for a brand list sorted by first letter that exposes those letters as SectionIndexer
 * sections for a side index. brandList holds the full sorted data and showList holds the rows on
 * screen. setData sorts and shows everything, while the filter builds a matching subset from
 * brandList and swaps it into showList. showData recomputes sections from whatever list it gets,
 * so section positions always refer to the visible rows. Tapping a row opens the series picker for
 * that brand with request code 1.
 */
package com.jaltara.car.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.entity.extendModle.JCarBrand;
import com.jaltara.car.ui.activity.ActChoseCarSeires;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 品牌列表：按首字母分组，可按品牌名称过滤
 */
public class GarageChoseAdapter extends ArrayAdapter<JCarBrand> implements SectionIndexer {

	/**
	 * Full sorted list and the filter's source; setData sorts the caller's list in place and keeps
	 * that same list.
	 */
	private List<JCarBrand> brandList;
	private List<JCarBrand> showList = new ArrayList<JCarBrand>();
	private List<String> sections = new ArrayList<String>();
	private LayoutInflater layoutInflater;
	private Context cx;
	private BrandFilter filter;

	public GarageChoseAdapter(Context context, int resource, List<JCarBrand> objects) {
		// The superclass gets no objects; getCount and getItem are overridden to read showList
		// instead.
		super(context, resource);
		layoutInflater = LayoutInflater.from(context);
		cx = context;
		setData(objects);
	}

	public void setData(List<JCarBrand> objects) {
		// A null list becomes empty; the sort requires brandFirstLetter to be non-null on every
		// brand.
		brandList = objects == null ? new ArrayList<JCarBrand>() : objects;
		Collections.sort(brandList, new Comparator<JCarBrand>() {
			@Override
			public int compare(JCarBrand lhs, JCarBrand rhs) {
				// Collections.sort is stable, so brands with the same letter keep their incoming
				// order.
				return lhs.brandFirstLetter.compareTo(rhs.brandFirstLetter);
			}
		});
		showData(brandList);
	}

	private void showData(List<JCarBrand> objects) {
		showList = objects;
		sections.clear();
		for (JCarBrand brand : showList) {
			// Sections are kept in first-seen order. This matches letter order, because both the
			// full list and filtered subsets of it are sorted.
			if (!sections.contains(brand.brandFirstLetter)) {
				sections.add(brand.brandFirstLetter);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public JCarBrand getItem(int position) {
		return showList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.row_brand, null);
		}
		final JCarBrand brand = showList.get(position);
		((TextView) convertView.findViewById(R.id.tvBrandName)).setText(brand.brandName);
		// With rows A, A, B: position 2 maps to section 1, whose first row is 2, so its letter
		// shows; position 1 maps to section 0, whose first row is 0, so its letter hides.
		TextView letter = (TextView) convertView.findViewById(R.id.tvLetter);
		// 每组第一行显示首字母
		if (getPositionForSection(getSectionForPosition(position)) == position) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(brand.brandFirstLetter);
		} else {
			letter.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the adapter to be built with an Activity context; that
				// activity receives the result under request code 1.
				Intent i = new Intent(cx, ActChoseCarSeires.class);
				i.putExtra("paramer_pass", brand);
				((Activity) cx).startActivityForResult(i, 1);
			}
		});
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < showList.size(); i++) {
			if (showList.get(i).brandFirstLetter.equals(sections.get(section))) {
				return i;
			}
		}
		// 0 is returned when no visible row has the section's letter.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// indexOf gives -1 only when the letter is absent, and max turns that into section 0.
		return Math.max(0, sections.indexOf(showList.get(position).brandFirstLetter));
	}

	@Override
	public Filter getFilter() {
		// One filter is created lazily and reused for every query.
		if (filter == null) {
			filter = new BrandFilter();
		}
		return filter;
	}

	private class BrandFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<JCarBrand> values = new ArrayList<JCarBrand>();
			// performFiltering runs on a worker thread, so it walks a copy of brandList.
			for (JCarBrand brand : new ArrayList<JCarBrand>(brandList)) {
				// A null prefix keeps every brand. Matching is a case-sensitive substring test on
				// the name, so "ud" matches "Audi" but "au" does not.
				if (prefix == null || brand.brandName.contains(prefix)) {
					values.add(brand);
				}
			}
			FilterResults results = new FilterResults();
			results.values = values;
			results.count = values.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread, where showData rebuilds the sections and notifies the list.
			showData((List<JCarBrand>) results.values);
		}
	}
}
