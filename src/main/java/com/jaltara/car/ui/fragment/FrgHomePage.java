/*
 * Builds the home screen: a banner carousel loaded from the server, four service icons (one opens
 * the garage, three show a toast) and a title bar with a garage button. getBanner fills bannerList
 * and then starts a Timer that, from a background thread, advances currentBanner every two seconds
 * and posts message 1 to handler, which moves the ViewPager. onPageSelected writes manual swipes
 * back into currentBanner, so the rotation continues from the page shown. onDestroy removes queued
 * messages, nulls handler and cancels the timer; the timer task checks for the null handler before
 * it posts.
 */
package com.jaltara.car.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jaltara.car.R;
import com.jaltara.car.entity.baseModle.AdminBanner;
import com.jaltara.car.entity.baseModle.OrderModel;
import com.jaltara.car.tools.http.other.HttpRequest;
import com.jaltara.car.tools.http.other.HttpUtils_2;
import com.jaltara.car.tools.http.other.RequestCallBack;
import com.jaltara.car.tools.http.other.RequestParams;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.JSONConverter;
import com.jaltara.car.tools.util.LoaderImage;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.tools.util.ScreenInfo;
import com.jaltara.car.ui.activity.ActMyGarage;
import com.jaltara.car.ui.basic.BaseFragment;
import com.jaltara.car.ui.view.CommonWaitDialog;
import com.jaltara.car.ui.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class FrgHomePage extends BaseFragment implements ViewPager.OnPageChangeListener {
	private static final String TAG = FrgHomePage.class.getName();

	private ScreenInfo screen = null;
	int width = 0;
	@SuppressWarnings("unused")
	private GridView gv;
	private ViewPager bannerVp;
	/**
	 * Kept across view re-creation of the same fragment instance, so onCreateView fetches only
	 * when the list is empty; getBanner replaces it wholesale on success.
	 */
	private List<AdminBanner> bannerList;
	/**
	 * Index of the banner to show; the timer thread and onPageSelected write it, and the handler
	 * reads it.
	 */
	private int currentBanner = 0;
	/**
	 * Null while no rotation is scheduled; startBannerTimer creates one only when this is null, so
	 * repeated calls never schedule twice.
	 */
	private Timer timer;

	private MyPageAdapter myPageAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = new ScreenInfo(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.act_ecar_main, null);
		if (bannerList == null)
			bannerList = new ArrayList<AdminBanner>();
		bannerVp = (ViewPager) view.findViewById(R.id.banner_adver_vp);
		myPageAdapter = new MyPageAdapter();
		bannerVp.setAdapter(myPageAdapter);
		bannerVp.setOnPageChangeListener(this);
		if (bannerList.size() == 0)
			getBanner();

		view.findViewById(R.id.ic_baoyang).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ActMyGarage.class));
			}
		});

		view.findViewById(R.id.ic_baoxian).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.showToast("服务升级中");
			}
		});

		view.findViewById(R.id.ic_weixiu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.showToast("服务升级中");
			}
		});

		view.findViewById(R.id.ic_yongche).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.showToast("服务升级中");
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TitleBar bar = getTitleBar();
		bar.setTitle(R.drawable.tab_ecar);
		bar.setBack("北京",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtil.showToast("服务升级中");
					}
				},
				R.drawable.ic_icon_pos);

		bar.enableRightBtn("车库", R.drawable.tab_btn_garage, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ActMyGarage.class));
			}
		});

	}

	private void startBannerTimer() {
		// 没有 Banner 或页面已销毁时不轮播
		if (timer == null && handler != null && bannerList.size() > 0) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					synchronized (bannerVp) {
						// Wraps to the first page after the last, e.g. with 3 banners index 2
						// becomes (2+1)%3 = 0.
						currentBanner = (currentBanner + 1) % bannerList.size();
						// Reads the field once, so the null check and the send use the same
						// reference even if onDestroy clears the field meanwhile.
						Handler h = handler;
						if (h != null)
							h.sendEmptyMessage(1);
					}
				}
			}, 1000, 2000); // 定时器延迟1秒开始,每隔2秒
		}
	}

	class MyPageAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(View container, int position) {
			// Any bannerImg that does not start with http is replaced by a fixed fallback image
			// URL.
			String url = bannerList.get(position).bannerImg;
			if (!url.startsWith("http"))
				url = "http://img.carhub.example/291e001d-ab72-43cd-b801-e27cbdad15ebsmall_1IMG_1446556205183.jpg";
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(lp);
			LoaderImage.getInstance(0).ImageLoaders(url, iv);
			((ViewPager) container).addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			// The ImageView itself is the page key, which is why isViewFromObject compares by
			// identity and destroyItem removes it directly.
			return iv;
		}

		@Override
		public int getCount() {
			return bannerList == null ? 0 : bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued moves are removed before the handler is dropped, so none of them runs against a
		// destroyed view.
		handler.removeMessages(1);
		handler = null;
		if (timer != null) {
			// cancel stops future runs, and purge drops the cancelled task from the timer's queue.
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Bound to the Looper of the thread that creates the fragment, so messages posted from the
	 * timer thread are handled there; it ignores msg.what and smooth-scrolls to currentBanner.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			bannerVp.setCurrentItem(currentBanner, true);
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the timer's index in step with a manual swipe.
		currentBanner = arg0;
		bannerVp.setCurrentItem(currentBanner);
	}

	/**
	 * 请求Banner
	 */
	private void getBanner() {
		// Requests bannerType 1 with a 15 second timeout; the wait dialog's animation is cleared
		// on success and on failure alike.
		final CommonWaitDialog wdg = new CommonWaitDialog(getActivity(), "获取数据中");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bannerType", "1");
		HttpUtils_2 http1 = new HttpUtils_2();
		http1.configTimeout(15000);
		http1.send(HttpRequest.HttpMethod.GET, "http://admin.carhub.example/m/banner.do", params, new RequestCallBack<Object>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object arg0) {
				wdg.clearAnimation();
				LogUtil.d2File(arg0.toString());
				LogUtil.d(arg0.toString());
				if (arg0 != null) {
					try {
						JSONObject json = new JSONObject(arg0.toString());
						int status = json.optInt("status");
						if (status == OrderModel.APP_STATUS_SUCCESS) {
							// The response's bannerList field is parsed into a new list that
							// replaces the old one. The timer then starts only if that list is
							// non-empty and no timer runs yet, and the pager reloads.
							bannerList = JSONConverter.convertToArray(json.optString("bannerList"), new TypeToken<List<AdminBanner>>() {
							});
							startBannerTimer();
							myPageAdapter.notifyDataSetChanged();
						} else
							CommonUtil.showToast("获取数据失败");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				LogUtil.d2File(arg1);
				wdg.clearAnimation();
				CommonUtil.showError(arg0, arg1);
			}
		});
	}
}
