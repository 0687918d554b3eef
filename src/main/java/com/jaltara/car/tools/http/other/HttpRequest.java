/*
 * Holds the HTTP method enum that HttpUtils_2 accepts; GET is its only value.
 */
package com.jaltara.car.tools.http.other;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
