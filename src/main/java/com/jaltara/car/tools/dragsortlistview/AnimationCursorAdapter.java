/*
 * Abstract CursorAdapter base that only forwards its two constructors to the platform adapter; the
 * two-argument constructor is the deprecated one, hence the suppression.
 */
package com.jaltara.car.tools.dragsortlistview;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * 列表适配器基类
 */
public abstract class AnimationCursorAdapter extends CursorAdapter {

	@SuppressWarnings("deprecation")
	public AnimationCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}

	public AnimationCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}
}
