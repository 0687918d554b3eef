/*
 * Checks whether a string parses with a given pattern. Leniency is off, so out-of-range fields
 * such as month 13 are rejected instead of rolled over.
 */
package com.jaltara.car.tools.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/** 判断字符串是否为指定格式的日期 **/
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
