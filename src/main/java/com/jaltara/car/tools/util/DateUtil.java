/*
 * Formats the current time with a caller-given SimpleDateFormat pattern in the default locale and
 * time zone.
 */
package com.jaltara.car.tools.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String getCurrentTimeSpecifyFormat(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
