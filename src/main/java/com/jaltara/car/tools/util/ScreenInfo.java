/*
 * Captures the default display's metrics once, at construction; later rotation or resizing is not
 * reflected in getHeight.
 */
package com.jaltara.car.tools.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

	private DisplayMetrics dm = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
