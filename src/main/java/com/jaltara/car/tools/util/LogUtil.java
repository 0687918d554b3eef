/*
 * Debug logging to logcat under a given or default tag, plus timestamped lines appended to log.txt
 * in the app's private files directory.
 */
package com.jaltara.car.tools.util;

import android.util.Log;

import com.jaltara.car.CarApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogUtil {

	private static final String TAG = "car";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	/** 日志写入文件 **/
	public static void d2File(String msg) {
		File file = new File(CarApplication.instance.getFilesDir(), "log.txt");
		try {
			// true opens the file in append mode, so each call adds one line; I/O failures are
			// logged, not thrown.
			FileOutputStream out = new FileOutputStream(file, true);
			out.write((DateUtil.getCurrentTimeSpecifyFormat("yyyy-MM-dd HH:mm:ss") + " " + msg + "\n").getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "d2File", e);
		}
	}
}
