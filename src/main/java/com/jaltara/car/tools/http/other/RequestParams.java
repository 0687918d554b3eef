/*
 * Accumulates URL-encoded name=value pairs joined by '&' into the query string that HttpUtils_2
 * appends after '?'.
 */
package com.jaltara.car.tools.http.other;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数
 */
public class RequestParams {

	private StringBuilder query = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		// Adding a=1 then b="x y" gives a=1&b=x+y; Java guarantees UTF-8, so the catch only
		// rethrows.
		try {
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append("=")
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	String getQueryString() {
		return query.toString();
	}
}
