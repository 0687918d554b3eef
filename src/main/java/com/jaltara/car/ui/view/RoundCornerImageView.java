/*
 * ImageView that clips its drawing to a rounded rectangle when round is positive; round is used as
 * both corner radii, in pixels.
 */
package com.jaltara.car.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundCornerImageView extends ImageView {

	private int round;

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRound(int round) {
		this.round = round;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (round > 0) {
			Path path = new Path();
			path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), round, round, Path.Direction.CW);
			// The clip has to be set before super.onDraw so the image is drawn inside it.
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}
