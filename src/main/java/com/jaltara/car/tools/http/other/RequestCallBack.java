/*
 * Callback contract for HttpUtils_2: onStart before the request, then onSuccess with the body or
 * onFailure with the error and a message.
 */
package com.jaltara.car.tools.http.other;

/**
 * 请求回调，onSuccess 与 onFailure 都在主线程执行
 */
public abstract class RequestCallBack<T> {

	public abstract void onStart();

	public abstract void onSuccess(T result);

	public abstract void onFailure(Throwable error, String msg);
}
