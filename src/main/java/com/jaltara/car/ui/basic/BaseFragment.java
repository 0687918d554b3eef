/*
 * Base fragment whose getTitleBar wraps the fragment's root view, so it works only after
 * onCreateView has returned one.
 */
package com.jaltara.car.ui.basic;

import android.support.v4.app.Fragment;

import com.jaltara.car.ui.view.TitleBar;

/**
 * 碎片基类，布局中包含 title_line 时提供标题栏
 */
public class BaseFragment extends Fragment {

	public TitleBar getTitleBar() {
		return new TitleBar(getView());
	}
}
