/*
 * Wraps the title_line views found under a given root so a screen can set a back button, a text or
 * image title and an optional right button. Each setter makes its own view visible, and the two
 * title setters switch between the text and image views so only one shows.
 */
package com.jaltara.car.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltara.car.R;

/**
 * 标题栏，对应布局 title_line
 */
public class TitleBar {

	private Button backBtn;
	private TextView titleTxt;
	private ImageView titleImg;
	private Button rightBtn;

	/**
	 * Each findViewById result is cast without a check; a root lacking one of these ids leaves
	 * that field null, and the matching setter then throws.
	 */
	public TitleBar(View root) {
		backBtn = (Button) root.findViewById(R.id.back_btn);
		titleTxt = (TextView) root.findViewById(R.id.title_txt);
		titleImg = (ImageView) root.findViewById(R.id.title_center);
		rightBtn = (Button) root.findViewById(R.id.right_btn);
	}

	/** 左侧按钮，listener 为空时关闭当前页面 **/
	public void setBack(String text, View.OnClickListener listener, int icon) {
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setText(text);
		backBtn.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		// The default listener casts the button's context to Activity, so it works only when the
		// button was inflated with an Activity context.
		if (listener == null) {
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) v.getContext()).finish();
				}
			};
		}
		backBtn.setOnClickListener(listener);
	}

	public void setTitle(String title, int color) {
		titleImg.setVisibility(View.GONE);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText(title);
		// color is a color resource id resolved through the resources, not a raw ARGB value.
		titleTxt.setTextColor(titleTxt.getResources().getColor(color));
	}

	/** 图片标题 **/
	public void setTitle(int drawable) {
		titleTxt.setVisibility(View.GONE);
		titleImg.setVisibility(View.VISIBLE);
		titleImg.setImageResource(drawable);
	}

	public void enableRightBtn(String text, int icon, View.OnClickListener listener) {
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(text);
		rightBtn.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		rightBtn.setOnClickListener(listener);
	}
}
