/*
 * Static helpers for short toasts on the application context, network-error reporting and
 * dp-to-pixel conversion.
 */
package com.jaltara.car.tools.util;

import android.content.Context;
import android.widget.Toast;

import com.jaltara.car.CarApplication;

public class CommonUtil {

	private static final String TAG = CommonUtil.class.getName();

	public static void showToast(String msg) {
		Toast.makeText(CarApplication.instance, msg, Toast.LENGTH_SHORT).show();
	}

	/** 网络请求失败 **/
	public static void showError(Throwable error, String msg) {
		LogUtil.d(TAG, msg + " " + error);
		showToast("网络连接失败，请检查网络");
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 11dp at density 1.5 gives 16.5 + 0.5 = 17.0,
		// truncated to 17.
		return (int) (dpValue * scale + 0.5f);
	}
}
