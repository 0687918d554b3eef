/*
 * Subclasses Sidebar for the car-series screen, adding only a constructor that forwards context
 * and layout attributes unchanged.
 */
package com.jaltara.car.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 车系页面的索引栏
 */
public class SidebarSeries extends Sidebar {

	public SidebarSeries(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
