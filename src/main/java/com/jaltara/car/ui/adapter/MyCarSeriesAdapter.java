/*
 * Backs a list of car series grouped by manufacturer, with header rows, fast-scroll sections and a
 * text filter. setData keeps the caller's list and fills a display copy from it, and every row
 * method reads that copy. getView shows a manufacturer header where isShowLetter allows one, and a
 * row click opens ActChoseCarVehicles for a result, passing the series with carUrl written into
 * it. Filter results replace the copy's contents. getSections creates both section maps, so it
 * must run before getPositionForSection or getSectionForPosition.
 */
package com.jaltara.car.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jaltara.car.R;
import com.jaltara.car.entity.extendModle.JCarBrandManufacturerSeries;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.activity.ActChoseCarVehicles;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are read from copyJCarBrandManufacturerSeriesList. JCarBrandManufacturerSeriesList is the
 * caller's list: the filter searches it and writes its results into the copy, and
 * notifyDataSetChanged copies from it. The "letter" field drives the fast-scroll sections.
 */
public class MyCarSeriesAdapter extends ArrayAdapter<JCarBrandManufacturerSeries> implements SectionIndexer {

	private static final String TAG = "ContactAdapter";
	List<JCarBrandManufacturerSeries> JCarBrandManufacturerSeriesList;
	List<JCarBrandManufacturerSeries> copyJCarBrandManufacturerSeriesList;
	List<String> list;
	/**
	 * Section index to the first row of that section; sectionOfPosition below maps each row to its
	 * section. Both are rebuilt on every getSections call.
	 */
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;

	private MyFilter myFilter;
	/**
	 * True only while publishResults calls notifyDataSetChanged, so the override leaves the
	 * filtered copy in place.
	 */
	private boolean notiyfyByFilter;
	private LayoutInflater layoutInflater;

	/**
	 * Written into the clicked series object before it is sent to the next screen.
	 */
	private String carUrl;
	private Context cx;

	/**
	 * The list given here goes to ArrayAdapter, but this class's row methods read the copy, which
	 * stays null until setData, so getCount is 0 until then.
	 */
	public MyCarSeriesAdapter(Context context, int resource, List<JCarBrandManufacturerSeries> objects) {
		super(context, resource, objects);
		this.layoutInflater = LayoutInflater.from(context);
		cx = context;
	}

	public void setData(List<JCarBrandManufacturerSeries> objects,String carUrl) {
		this.carUrl = carUrl;
		this.JCarBrandManufacturerSeriesList = objects;
		// The copy object is reused once created, so the filter's publishResults and the row
		// methods keep writing and reading the same list.
		if (copyJCarBrandManufacturerSeriesList == null) {
			copyJCarBrandManufacturerSeriesList = new ArrayList<JCarBrandManufacturerSeries>();
		} else {
			copyJCarBrandManufacturerSeriesList.clear();
		}
		this.copyJCarBrandManufacturerSeriesList.addAll(objects);
		// Because the flag is false, the override copies objects into the copy a second time; the
		// end state is still an exact mirror of objects.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.row_brand, null);
			holder.nameTextview = (TextView) convertView.findViewById(R.id.tvBrandName);
			holder.letter = (TextView) convertView.findViewById(R.id.tvLetter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final JCarBrandManufacturerSeries brand = copyJCarBrandManufacturerSeriesList.get(position);
		holder.nameTextview.setText(brand.seriesName);
		
		// Hidden first so a recycled view that showed a header does not keep it on a row that
		// needs none.
		holder.letter.setVisibility(View.GONE);
		if (isShowLetter(position)) {
			holder.letter.setVisibility(View.VISIBLE);
			// The header shows manufacturerName, while fast-scroll sections are built from the
			// separate letter field.
			holder.letter.setText(brand.manufacturerName);
		}

		// A new listener is set on each bind so it captures this row's series; a recycled view
		// then opens the series it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(cx,ActChoseCarVehicles.class);
				brand.carSerUrl = carUrl;
				// The series travels as the extra "paramer_pass" with request code 1; the cast
				// requires the constructor's context to be an Activity.
				i.putExtra("paramer_pass", brand);
				((Activity)cx).startActivityForResult(i, 1);
			}
		});
		return convertView;
	}

	/**
	 * Position 0 always gets a header. A later row gets one when its manufacturerName is non-empty
	 * and differs from the row above. Example: A, A, B, C gives headers at 0, 2 and 3.
	 */
	private boolean isShowLetter(int position) {
		if (position == 0) {
			return true;
		} else {
			int num = copyJCarBrandManufacturerSeriesList.size();
			if (position > 0 && position < num && !TextUtils.isEmpty(copyJCarBrandManufacturerSeriesList.get(position).manufacturerName)
					&& (!copyJCarBrandManufacturerSeriesList.get(position).manufacturerName.equals(copyJCarBrandManufacturerSeriesList.get(position - 1).manufacturerName))) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public int getCount() {
		// Null before the first setData, which gives an empty list.
		return copyJCarBrandManufacturerSeriesList == null ? 0 : copyJCarBrandManufacturerSeriesList.size();
	}

	@Override
	public JCarBrandManufacturerSeries getItem(int position) {
		return copyJCarBrandManufacturerSeriesList.get(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section scrolls to row 0.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Built from the display copy, so while a filter is active the sections describe the
		// filtered rows.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		list = new ArrayList<String>();
		// The fixed first label is section 0 and always covers row 0, whatever row 0's letter is.
		list.add("搜");
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		// From row 1 on, a new section starts whenever the letter differs from the last label.
		// Letters A, A, B, A in rows 1 to 4 give labels first, A, B, A with sections starting at
		// rows 0, 1, 3 and 4, so letters must be grouped to avoid repeats. A null letter is added
		// as a label, and after that the null check stops any further sections.
		for (int i = 1; i < count; i++) {
			String letter = getItem(i).letter;

			int section = list.size() - 1;
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public Filter getFilter() {
		// Created once with the list held at that moment; a later setData with a different list
		// object does not reach this filter.
		if (myFilter == null) {
			myFilter = new MyFilter(JCarBrandManufacturerSeriesList);
		}

		return myFilter;
	}

	class ViewHolder {
		TextView nameTextview;
		TextView letter;
		ImageView avatar;
	}

	private class MyFilter extends Filter {

		List<JCarBrandManufacturerSeries> mOriginalList = null;

		public MyFilter(List<JCarBrandManufacturerSeries> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// With no list, an empty one is used, so any prefix yields no rows.
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<JCarBrandManufacturerSeries>();
			}
			LogUtil.d(TAG, "contacts original size: " + mOriginalList.size());
			LogUtil.d(TAG, "contacts copy size: " + copyJCarBrandManufacturerSeriesList.size());
			// An empty or null prefix returns the whole original list.
			if (prefix == null || prefix.length() == 0) {
				results.values = mOriginalList;
				results.count = mOriginalList.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final ArrayList<JCarBrandManufacturerSeries> newValues = new ArrayList<JCarBrandManufacturerSeries>();

				for (int i = 0; i < count; i++) {
					final JCarBrandManufacturerSeries value = mOriginalList.get(i);
					final String valueText = value.manufacturerName;

					// Case-sensitive. A row matches when manufacturerName starts with the prefix
					// or any space-separated word in it does, so prefix "Wa" matches "Great Wall"
					// through its second word; each row is added at most once.
					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			LogUtil.d(TAG, "contacts filter results size: " + results.count);
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			copyJCarBrandManufacturerSeriesList.clear();
			copyJCarBrandManufacturerSeriesList.addAll((List<JCarBrandManufacturerSeries>) results.values);
			LogUtil.d(TAG, "publish contacts filter results size: " + results.count);
			// The flag stops the override below from recopying the shared list into the display
			// copy. An empty result invalidates instead, with the copy left empty.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Any call not made by the filter resets the copy to the full shared list, so an outside
	 * refresh drops an active filter.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!notiyfyByFilter) {
			copyJCarBrandManufacturerSeriesList.clear();
			copyJCarBrandManufacturerSeriesList.addAll(JCarBrandManufacturerSeriesList);
		}
	}

}
