/*
 * Hosts the app's four-tab main screen and logs the user in to the Easemob chat server when it is
 * created. Each tab has a TextView indicator and a fragment tagged with its class name.
 * changeTopIndicator marks the chosen indicator and records its tag in currentTag, then
 * CustomFragmentManager hides the other tab fragments and shows or adds the chosen one. The
 * starting tab comes from the saved currentTag after recreation, and otherwise from an int intent
 * extra. Every tab switch calls changeTopIndicator before CustomFragmentManager, and onCreate must
 * bind the four TextViews before initTag runs.
 */
package com.jaltara.car.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.jaltara.car.CarApplication;
import com.jaltara.car.R;
import com.jaltara.car.entity.extendModle.JFrontCustomer;
import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.tools.util.CommonUtil;
import com.jaltara.car.tools.util.ExitDialogUtil;
import com.jaltara.car.tools.util.LogUtil;
import com.jaltara.car.ui.fragment.FrgHomePage;
import com.jaltara.car.ui.fragment.FrgMe;
import com.jaltara.car.ui.fragment.FrgOfficalSite;
import com.jaltara.car.ui.fragment.FrgphoneOrders;

public class ActCarMain extends FragmentActivity implements View.OnClickListener {
	/**
	 * Holds the activity from the latest onCreate; it is null until onCreate first runs.
	 */
	public static ActCarMain instance;
	private static final String TAG = ActCarMain.class.getName();
	/**
	 * Intent extra key read by initTag: 1 selects the official site tab, 2 home, 3 phone orders
	 * and 4 me. A 0, a missing extra or any other value falls back to home.
	 */
	public static String TAB_INDICATOR_INDEX = "DoctorMainFragment.indicator.index";

	/**
	 * Each tab fragment is added under its class name, so these strings are both the
	 * FragmentManager lookup tags and the values held in currentTag.
	 */
	public static String TAG_HOMEPAGE = FrgHomePage.class.getName();
	public static String TAG_OFFICALSITE = FrgOfficalSite.class.getName();
	public static String TAG_PHONEORDERS = FrgphoneOrders.class.getName();
	public static String TAG_ME = FrgMe.class.getName();

	private TextView firstPage = null;
	private TextView appWebSite = null;
	private TextView toBill = null;
	private TextView worker = null;
	private FragmentManager fragmentManager = null;
	/**
	 * Tag of the visible tab, written by changeTopIndicator, initTag and state restoration, and
	 * saved under "CURRENTTAG".
	 */
	private String currentTag = "";
	/**
	 * Counts login attempts in the current retry cycle of loginChatServer and is reset to 0 once
	 * the limit is passed.
	 */
	private int loginCount = 0;

	public static ActCarMain getInstance() {
		return instance;
	}

	/** 记录碎片 **/
	public String getCurrentTag() {
		return currentTag;
	}

	public boolean isCurrentTag(String tag) {
		// tag must not be null, otherwise this throws NullPointerException.
		return tag.equals(currentTag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance = this;
		setContentView(R.layout.act_car_main);
		CarApplication.instance.addActivity(this);
		// If the key is absent, getString returns null, which initTag handles because
		// TextUtils.isEmpty treats null as empty.
		if (savedInstanceState != null) {
			currentTag = savedInstanceState.getString("CURRENTTAG");
		}

		fragmentManager = getSupportFragmentManager();
		appWebSite = (TextView) findViewById(R.id.tvInformation);
		firstPage = (TextView) findViewById(R.id.tvPaper);
		toBill = (TextView) findViewById(R.id.tvMeeting);
		worker = (TextView) findViewById(R.id.tvPersonal);
		findViewById(R.id.fl_Information).setOnClickListener(this);
		findViewById(R.id.fl_tvPaper).setOnClickListener(this);
		findViewById(R.id.fl_tvMeeting).setOnClickListener(this);
		findViewById(R.id.lt_personal).setOnClickListener(this);
		// initTag must come after the findViewById calls because changeTopIndicator dereferences
		// the four TextView fields.
		initTag();
		loginChatServer();
	}

	private void initTag() {
		// After recreation the FragmentManager has already restored the tab fragments under their
		// tags, so CustomFragmentManager finds and shows the existing one instead of adding a
		// second. A saved tag that matches none of the four selects no tab.
		if (!TextUtils.isEmpty(currentTag)) {
			if (currentTag.equals(TAG_HOMEPAGE)) {
				currentTag = "";
				changeTopIndicator(TAG_HOMEPAGE);
				CustomFragmentManager(FrgHomePage.class, null);
			} else if (currentTag.equals(TAG_OFFICALSITE)) {
				currentTag = "";
				changeTopIndicator(TAG_OFFICALSITE);
				CustomFragmentManager(FrgOfficalSite.class, null);
			} else if (currentTag.equals(TAG_PHONEORDERS)) {
				currentTag = "";
				changeTopIndicator(TAG_PHONEORDERS);
				CustomFragmentManager(FrgphoneOrders.class, null);
			} else if (currentTag.equals(TAG_ME)) {
				currentTag = "";
				changeTopIndicator(TAG_ME);
				CustomFragmentManager(FrgMe.class, null);
			}
		} else {
			// Example: an extra of 3 opens phone orders. With no extra, getIntExtra returns 0 and
			// the default case opens home.
			int index = getIntent().getIntExtra(TAB_INDICATOR_INDEX, 0);
			switch (index) {
			case 1:
				changeTopIndicator(TAG_OFFICALSITE);
				CustomFragmentManager(FrgOfficalSite.class, null);
				break;
			case 2:
				changeTopIndicator(TAG_HOMEPAGE);
				CustomFragmentManager(FrgHomePage.class, null);
				break;
			case 3:
				changeTopIndicator(TAG_PHONEORDERS);
				CustomFragmentManager(FrgphoneOrders.class, null);
				break;
			case 4:
				changeTopIndicator(TAG_ME);
				CustomFragmentManager(FrgMe.class, null);
				break;
			default:
				changeTopIndicator(TAG_HOMEPAGE);
				CustomFragmentManager(FrgHomePage.class, null);
				break;

			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back by onCreate under the same key so initTag can reopen the tab that was visible.
		outState.putString("CURRENTTAG", currentTag);
		super.onSaveInstanceState(outState);
	}

	/** 更换标签 **/
	private void changeTopIndicator(String tag) {

		// All four indicators are cleared first so that exactly one ends up selected. An
		// unrecognised tag leaves none selected and currentTag unchanged.
		appWebSite.setSelected(false);
		firstPage.setSelected(false);
		toBill.setSelected(false);
		worker.setSelected(false);

		if (TAG_HOMEPAGE.equals(tag)) {
			firstPage.setSelected(true);
			currentTag = TAG_HOMEPAGE;
		} else if (TAG_OFFICALSITE.equals(tag)) {
			appWebSite.setSelected(true);
			currentTag = TAG_OFFICALSITE;
		} else if (TAG_PHONEORDERS.equals(tag)) {
			toBill.setSelected(true);
			currentTag = TAG_PHONEORDERS;
		} else if (TAG_ME.equals(tag)) {
			worker.setSelected(true);
			currentTag = TAG_ME;
		}
	}

	/** 加载碎片 **/
	public void CustomFragmentManager(Class<?> fragmemtClass, Bundle args) {

		// 判断利用传进来的class 来确定要创建的fragment 的tag
		final String fragmentName = fragmemtClass.getName();

		// 剔除不用 fragment
		Fragment homePage = fragmentManager.findFragmentByTag(FrgHomePage.class.getName());
		Fragment site = fragmentManager.findFragmentByTag(FrgOfficalSite.class.getName());
		Fragment phone = fragmentManager.findFragmentByTag(FrgphoneOrders.class.getName());
		Fragment me = fragmentManager.findFragmentByTag(FrgMe.class.getName());

		// 利用tag 找出新的要创建的Fragment
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Null only when no fragment with this tag was ever added or restored, which decides
		// between add and show below.
		Fragment currentFragment = fragmentManager.findFragmentByTag(fragmentName);

		// fragment选择性操作
		if (fragmentName.equals(FrgHomePage.class.getName())) {
			// Only those of the other three tab fragments that already exist are hidden. A class
			// outside the four tabs hides nothing but is still added or shown.
			if (site != null) {
				ft.hide(site);
			}
			if (phone != null) {
				ft.hide(phone);
			}
			if (me != null) {
				ft.hide(me);
			}

		} else if (fragmentName.equals(FrgOfficalSite.class.getName())) {
			if (homePage != null) {
				ft.hide(homePage);
			}
			if (phone != null) {
				ft.hide(phone);
			}
			if (me != null) {
				ft.hide(me);
			}

		} else if (fragmentName.equals(FrgphoneOrders.class.getName())) {

			if (homePage != null) {
				ft.hide(homePage);
			}
			if (site != null) {
				ft.hide(site);
			}
			if (me != null) {
				ft.hide(me);
			}

		} else if (fragmentName.equals(FrgMe.class.getName())) {

			if (homePage != null) {
				ft.hide(homePage);
			}
			if (phone != null) {
				ft.hide(phone);
			}
			if (site != null) {
				ft.hide(site);
			}
		}

		// 判断需要显示的 fragment 需不需要创建
		if (currentFragment == null) {
			// Fragment.instantiate creates the fragment from its class name through the public
			// no-argument constructor and attaches args. Adding it under fragmentName lets later
			// calls find it by the same tag.
			currentFragment = Fragment.instantiate(this, fragmentName, args);
			ft.add(R.id.fragment_container, currentFragment, fragmentName);
		} else {
			ft.show(currentFragment);
		}
		// commitAllowingStateLoss lets the switch commit even after onSaveInstanceState has run.
		// executePendingTransactions applies it at once, so the next findFragmentByTag sees the
		// new fragment.
		ft.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_tvPaper:
			// Tapping the tab already shown does nothing, which avoids an empty hide/show
			// transaction.
			if (!currentTag.equals(TAG_HOMEPAGE)) {
				changeTopIndicator(TAG_HOMEPAGE);
				CustomFragmentManager(FrgHomePage.class, null);
			}
			break;
		case R.id.fl_Information:
			if (!currentTag.equals(TAG_OFFICALSITE)) {
				changeTopIndicator(TAG_OFFICALSITE);
				CustomFragmentManager(FrgOfficalSite.class, null);
			}
			break;
		case R.id.fl_tvMeeting:
			if (!currentTag.equals(TAG_PHONEORDERS)) {
				changeTopIndicator(TAG_PHONEORDERS);
				CustomFragmentManager(FrgphoneOrders.class, null);
			}
			break;
		case R.id.lt_personal:
			if (!currentTag.equals(TAG_ME)) {
				changeTopIndicator(TAG_ME);
				CustomFragmentManager(FrgMe.class, null);
			}
			break;
		}
	}

	/** 友盟 **/
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics session needs onResume and onPause paired on each activity.
		MobclickAgent.onResume(this);
	}

	/** 友盟 **/
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first BACK event of a press opens the exit dialog and is consumed.
		// Auto-repeated BACK events and all other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			ExitDialogUtil util = new ExitDialogUtil(this);
			util.exitDialog();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	/**
	 * Logs in to Easemob chat with the credentials on UserPreference.user and retries by calling
	 * itself on an error callback or a thrown exception. loginCount is tested before the
	 * increment, so the values 0 to 3 pass and four attempts run. The fifth call logs a count of
	 * 5, resets the count to 0 and stops. If either credential is empty, it only shows a toast.
	 */
	private void loginChatServer() {
		JFrontCustomer user = UserPreference.user;
		LogUtil.d(TAG, "登录环信服务器尝试第     " + user.easemobMobile);
		if (!TextUtils.isEmpty(user.easemobMobile) && !TextUtils.isEmpty(user.easemobPassword)) {
			if ((loginCount++) > 3) {
				LogUtil.d(TAG, "登录环信服务器尝试第     " + loginCount + "  次");
				loginCount = 0;
				return;
			}
			try {
				EMChatManager.getInstance().login(user.easemobMobile, user.easemobPassword, new EMCallBack() {

					@Override
					public void onSuccess() {
						LogUtil.d(TAG, "登录聊天服务器成功 ====success");
						// The chat SDK is marked as initialised only after a successful login.
						EMChat.getInstance().setAppInited();
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, final String message) {
						loginChatServer();
					}
				});
			} catch (Exception e) {
				loginChatServer();
			}

		} else {
			CommonUtil.showToast("环信账户为空，未能创建用户");
		}

	}
}
