/*
 * Lazily creates one shared instance and forwards image display to the Universal Image Loader
 * singleton, initialising that loader with the default configuration on first use.
 */
package com.jaltara.car.tools.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.jaltara.car.CarApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载
 */
public class LoaderImage {

	private static LoaderImage instance;

	/** type 为图片类型，目前只有默认的 0 **/
	public static LoaderImage getInstance(int type) {
		if (instance == null) {
			instance = new LoaderImage();
		}
		return instance;
	}

	public void ImageLoaders(String url, ImageView iv) {
		// A null or empty URL returns early and leaves the view unchanged.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(CarApplication.instance));
		}
		loader.displayImage(url, iv);
	}
}
