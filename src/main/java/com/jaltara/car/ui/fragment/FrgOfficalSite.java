/*
 * Tab that loads a fixed site URL into a WebView when its view is created, and sets its title once
 * the activity exists.
 */
package com.jaltara.car.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltara.car.R;
import com.jaltara.car.ui.basic.BaseFragment;

/**
 * 官网
 */
public class FrgOfficalSite extends BaseFragment {

	public static final String OFFICAL_SITE = "http://www.carhub.example/";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_officite_site, container, false);
		WebView webView = (WebView) view.findViewById(R.id.webView);
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		// Loading starts in each onCreateView, so recreating the view reloads the page from the
		// start.
		webView.loadUrl(OFFICAL_SITE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setTitle("官网", R.color.black);
	}
}
