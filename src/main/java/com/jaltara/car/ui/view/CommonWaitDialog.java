/*
 * Non-cancelable titleless dialog that shows a message from construction until clearAnimation
 * dismisses it.
 */
package com.jaltara.car.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.jaltara.car.R;

/**
 * 等待框，创建即显示
 */
public class CommonWaitDialog {

	private Dialog dialog;

	public CommonWaitDialog(Context context, String msg) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.wait_dialog_layout);
		((TextView) dialog.findViewById(R.id.tv_animation)).setText(msg);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void clearAnimation() {
		// The isShowing check makes every call after the first dismissal do nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
