/*
 * Drives five NumberPickers from the timepicker layout as a date-and-time chooser limited to this
 * year and next, formats the pick as text, and judges a booking time against a shop's pick-up
 * hours. initDateTimePicker must run before getTime or getFinishTime so ranges and values are set;
 * later year or month changes recompute the day range through updateDays. judgeDate and minutes
 * are static and need no pickers.
 */
package com.jaltara.car.ui.view.wheel;

import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.jaltara.car.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择，对应布局 timepicker
 */
public class WheelMain {

	public int screenheight;

	private NumberPicker year;
	private NumberPicker month;
	private NumberPicker day;
	private NumberPicker hour;
	private NumberPicker min;

	public WheelMain(View view) {
		year = (NumberPicker) view.findViewById(R.id.year);
		month = (NumberPicker) view.findViewById(R.id.month);
		day = (NumberPicker) view.findViewById(R.id.day);
		hour = (NumberPicker) view.findViewById(R.id.hour);
		min = (NumberPicker) view.findViewById(R.id.min);
	}

	/**
	 * month 从 0 开始；onlyHour 为 true 时只选今天之后的时、分
	 */
	public void initDateTimePicker(int y, int m, int d, int h, int minute, boolean onlyHour) {
		year.setMinValue(y);
		year.setMaxValue(y + 1);
		year.setValue(y);
		month.setMinValue(1);
		month.setMaxValue(12);
		// The month picker shows 1 to 12, so June passed in as 5 is shown as 6.
		month.setValue(m + 1);
		day.setMinValue(1);
		updateDays();
		day.setValue(d);
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		year.setOnValueChangedListener(listener);
		month.setOnValueChangedListener(listener);
		// With onlyHour the hour picker starts at h, so earlier hours cannot be chosen; minutes
		// keep the full 0 to 59 range.
		hour.setMinValue(onlyHour ? h : 0);
		hour.setMaxValue(23);
		hour.setValue(h);
		min.setMinValue(0);
		min.setMaxValue(59);
		min.setValue(minute);
		if (onlyHour) {
			// The date pickers are only hidden, so getTime still reports the y, m and d passed in.
			year.setVisibility(View.GONE);
			month.setVisibility(View.GONE);
			day.setVisibility(View.GONE);
		}
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time fields so only the year, the month and day 1 count; for
		// year 2024 and month 2 the maximum comes out as 29.
		calendar.clear();
		calendar.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** yyyy-MM-dd HH:mm **/
	public String getTime() {
		return String.format("%d-%02d-%02d %02d:%02d", year.getValue(), month.getValue(), day.getValue(), hour.getValue(), min.getValue());
	}

	/** 预计完成时间 HH:mm，距现在不足20分钟时返回 "4" **/
	public String getFinishTime() {
		Calendar now = Calendar.getInstance();
		// finish keeps today's date and the current seconds and takes only hour and minute from
		// the pickers; at 10:05:30 a pick of 10:20 is 14.5 minutes away and gives "4", 10:30 gives
		// "10:30", and an earlier time gives a negative gap and also "4".
		Calendar finish = (Calendar) now.clone();
		finish.set(Calendar.HOUR_OF_DAY, hour.getValue());
		finish.set(Calendar.MINUTE, min.getValue());
		if (finish.getTimeInMillis() - now.getTimeInMillis() < 20 * 60 * 1000) {
			return "4";
		}
		return String.format("%02d:%02d", hour.getValue(), min.getValue());
	}

	/**
	 * 判断预约时间 time（yyyy-MM-dd HH:mm）是否可以接车。rule 为4S店接车时间 HH:mm-HH:mm，为空表示不支持当天取车。
	 * 返回：3 早于当前时间（或无法识别）；4 当天且不支持当天取车；5 当天但已过接车结束时间；
	 * 2 不在接车时间内；1 在接车结束前两小时内，无法保证当天还车；0 可以预约。
	 */
	public static int judgeDate(String time, String rule) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setLenient(false);
		Calendar date = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		// Zeroing seconds lets a time in the current minute pass the before check.
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		try {
			date.setTime(format.parse(time));
		} catch (ParseException e) {
			return 3;
		}
		if (date.before(now)) {
			return 3;
		}
		boolean today = date.get(Calendar.YEAR) == now.get(Calendar.YEAR) && date.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
		if (TextUtils.isEmpty(rule)) {
			return today ? 4 : 0;
		}
		// rule must contain a dash; without one hours[1] throws ArrayIndexOutOfBoundsException.
		String[] hours = rule.split("-");
		int start = minutes(hours[0]);
		int end = minutes(hours[1]);
		// Code 5 depends on the current time, not the booked one: with rule 00:00-00:00 any moment
		// after midnight today gives 5.
		if (today && now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) > end) {
			return 5;
		}
		int minute = date.get(Calendar.HOUR_OF_DAY) * 60 + date.get(Calendar.MINUTE);
		// Both ends are inclusive, so 18:00 with rule 08:00-18:00 counts as within hours.
		if (minute < start || minute > end) {
			return 2;
		}
		// For 08:00-18:00 the cut is 960 minutes, that is 16:00: 16:00 gives 0 and 16:01 gives 1.
		if (minute > end - 120) {
			return 1;
		}
		return 0;
	}

	private static int minutes(String hhmm) {
		// Surrounding spaces are trimmed and "08:00" gives 480; a part that is not a number throws
		// NumberFormatException.
		String[] parts = hhmm.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}
}
