/*
 * Subclasses ListView so it grows to the height of all its rows instead of scrolling.
 */
package com.jaltara.car.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的列表，可嵌套在 ScrollView 或其它列表中
 */
public class TopicListView extends ListView {

	public TopicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two so it fits below the mode bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
