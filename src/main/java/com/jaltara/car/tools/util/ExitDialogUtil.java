/*
 * Shows a confirm dialog on the given activity. Confirming calls CarApplication.exit, which
 * finishes every registered activity. Cancel only closes the dialog, since it has no listener.
 */
package com.jaltara.car.tools.util;

import android.app.Activity;

import com.jaltara.car.CarApplication;
import com.jaltara.car.ui.view.CommonDialog;

/**
 * 退出程序提示框
 */
public class ExitDialogUtil {

	private Activity activity;

	public ExitDialogUtil(Activity activity) {
		this.activity = activity;
	}

	public void exitDialog() {
		CommonDialog dg = new CommonDialog(activity);
		dg.setTitle("提示");
		dg.setMessage("确定要退出吗？");
		dg.setPositiveButton(new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
				CarApplication.instance.exit();
			}
		}, "确定");
		dg.setCancleButton(null, "取消");
		dg.showDialog();
	}
}
