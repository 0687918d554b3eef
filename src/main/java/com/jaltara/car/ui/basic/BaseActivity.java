/*
 * Base activity whose getTitleBar builds a new TitleBar over the window's decor view on each call.
 */
package com.jaltara.car.ui.basic;

import android.app.Activity;

import com.jaltara.car.ui.view.TitleBar;

/**
 * 页面基类，布局中包含 title_line 时提供标题栏
 */
public class BaseActivity extends Activity {

	public TitleBar getTitleBar() {
		return new TitleBar(getWindow().getDecorView());
	}
}
