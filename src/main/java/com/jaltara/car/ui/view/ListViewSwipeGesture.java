/*
 * Touch listener for a ListView that turns one down-up sequence into a click or a horizontal swipe
 * on the row under the finger. ACTION_DOWN records the start point and row without consuming the
 * event. ACTION_UP compares the travel with the touch slop and a third of the list width to pick
 * one of OnClickListView, FullSwipeListView or HalfSwipeListView.
 */
package com.jaltara.car.ui.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 列表行的点击与横向滑动
 */
public class ListViewSwipeGesture implements View.OnTouchListener {

	public static final int Single = 1;
	public static final int Double = 2;

	/** Single 滑动整行，Double 滑动半行 **/
	public int SwipeType = Single;

	private ListView listView;
	private TouchCallbacks callbacks;
	private int touchSlop;
	private float downX;
	private float downY;
	private int downPosition = ListView.INVALID_POSITION;

	public interface TouchCallbacks {
		void FullSwipeListView(int position);

		void HalfSwipeListView(int position);

		void LoadDataForScroll(int count);

		void onDismiss(ListView listView, int[] reverseSortedPositions);

		void OnClickListView(int position);
	}

	public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity) {
		this.listView = listView;
		this.callbacks = callbacks;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downPosition = listView.pointToPosition((int) downX, (int) downY);
			// Returning false lets the list keep handling the gesture, including scrolling.
			return false;
		case MotionEvent.ACTION_UP:
			int position = downPosition;
			// Cleared before use, so an UP with no recorded DOWN is ignored.
			downPosition = ListView.INVALID_POSITION;
			if (position == ListView.INVALID_POSITION) {
				return false;
			}
			float dx = Math.abs(event.getX() - downX);
			float dy = Math.abs(event.getY() - downY);
			// Both axes must stay under the slop: with a 16px slop, a 10px by 5px move counts as a
			// click.
			if (dx < touchSlop && dy < touchSlop) {
				callbacks.OnClickListView(position);
				return true;
			}
			// 横向滑过行宽的三分之一
			if (dx > dy && dx > listView.getWidth() / 3) {
				if (SwipeType == Double) {
					callbacks.HalfSwipeListView(position);
				} else {
					callbacks.FullSwipeListView(position);
				}
				return true;
			}
			// Moves past the slop that are too short or too vertical are left to the list.
			return false;
		case MotionEvent.ACTION_CANCEL:
			downPosition = ListView.INVALID_POSITION;
			return false;
		default:
			return false;
		}
	}
}
