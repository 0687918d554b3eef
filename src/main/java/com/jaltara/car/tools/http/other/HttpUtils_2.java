/*
 * Runs one HTTP request on a new background thread and reports back on the main thread. send
 * builds the URL from the params' query string and calls onStart on the calling thread. request
 * then opens the connection, rejects any status other than 200 and reads the body as UTF-8. The
 * body or the IOException is posted through a handler bound to the main looper, so callbacks can
 * update views.
 */
package com.jaltara.car.tools.http.other;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：在后台线程请求，在主线程回调
 */
public class HttpUtils_2 {

	/**
	 * Milliseconds, applied to both the connect and the read timeout; 15000 is 15 seconds.
	 */
	private int timeout = 15000;

	private Handler handler = new Handler(Looper.getMainLooper());

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public <T> void send(final HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
		String query = params.getQueryString();
		// With an empty query the URL is used unchanged, so no trailing '?' is added.
		final String requestUrl = query.length() == 0 ? url : url + "?" + query;
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(method, requestUrl);
					handler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							// The body is a String; callers here declare T as Object and read it
							// with toString.
							callBack.onSuccess((T) body);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, requestUrl + " " + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private String request(HttpRequest.HttpMethod method, String requestUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
		try {
			conn.setRequestMethod(method.name());
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			// getResponseCode sends the request; any status other than 200, including other 2xx
			// codes, reaches onFailure as an IOException.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
