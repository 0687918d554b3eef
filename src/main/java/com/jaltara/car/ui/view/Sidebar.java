/*
 * Vertical index bar drawn beside a ListView. Sections come from the list's adapter when it
 * implements SectionIndexer, and each one is drawn centred in an equal slice of the view's height.
 * Touching or dragging maps the y position to a slice and scrolls the list to that section's first
 * row.
 */
package com.jaltara.car.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 列表右侧的索引栏，显示适配器 SectionIndexer 的分组，点击分组跳到对应的行
 */
public class Sidebar extends View {

	private ListView listView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getResources().getDisplayMetrics().density * 12);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	private Object[] getSections() {
		if (listView == null || !(listView.getAdapter() instanceof SectionIndexer)) {
			return new Object[0];
		}
		return ((SectionIndexer) listView.getAdapter()).getSections();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Object[] sections = getSections();
		if (sections.length == 0) {
			return;
		}
		float height = (float) getHeight() / sections.length;
		for (int i = 0; i < sections.length; i++) {
			// The baseline is lowered by half the text size to roughly centre the glyph; with 4
			// sections in 400px, section 1 is centred at 150 before that shift.
			canvas.drawText(String.valueOf(sections[i]), getWidth() / 2, height * i + height / 2 + paint.getTextSize() / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Object[] sections = getSections();
		if (sections.length == 0 || getHeight() == 0) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// y = 250 in a 400px bar with 4 sections gives 250 * 4 / 400 = 2.5, truncated to
			// section 2.
			int section = (int) (event.getY() * sections.length / getHeight());
			// Clamping keeps drags above or below the bar on the first or last section.
			section = Math.max(0, Math.min(section, sections.length - 1));
			listView.setSelection(((SectionIndexer) listView.getAdapter()).getPositionForSection(section));
		}
		// Returning true keeps the MOVE events of the drag coming to this view.
		return true;
	}
}
