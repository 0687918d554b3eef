/*
 * Wrapper around a titleless Dialog with a fixed layout. Setters fill the title, message and
 * buttons. A button is made visible when it is set, and any tap on it dismisses the dialog before
 * running the optional listener.
 */
package com.jaltara.car.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltara.car.R;

/**
 * 通用提示框，取消按钮设置后才显示
 */
public class CommonDialog {

	public interface BtnClickedListener {
		void onBtnClicked();
	}

	private Dialog dialog;

	public CommonDialog(Context context) {
		dialog = new Dialog(context);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_layout);
	}

	public void setTitle(String title) {
		((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
	}

	public void setMessage(String msg) {
		((TextView) dialog.findViewById(R.id.tv_message)).setText(msg);
	}

	public void setPositiveButton(BtnClickedListener listener, String text) {
		setButton(R.id.confirm_btn, listener, text);
	}

	public void setCancleButton(BtnClickedListener listener, String text) {
		setButton(R.id.cancel_btn, listener, text);
	}

	private void setButton(int id, final BtnClickedListener listener, String text) {
		Button btn = (Button) dialog.findViewById(id);
		btn.setVisibility(View.VISIBLE);
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first closes the dialog even when the listener is null or throws.
				dialog.dismiss();
				if (listener != null) {
					listener.onBtnClicked();
				}
			}
		});
	}

	public void showDialog() {
		dialog.show();
	}
}
