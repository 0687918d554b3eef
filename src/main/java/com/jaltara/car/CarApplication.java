/*
 * Holds a static reference to the running application, set in onCreate, and a list of activities
 * that register themselves so exit can finish them all together.
 */
package com.jaltara.car;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class CarApplication extends Application {

	public static CarApplication instance;

	/** 打开过的页面 **/
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有页面，退出程序 **/
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Emptied after finishing, so a later exit does not visit the same activities again.
		activityList.clear();
	}
}
