/*
 * Checks the main screen's tabs, back handling, home banners and shortcuts, the official site,
 * phone ordering and the personal tab. Most tests log in, open ActCarMain through openMain and
 * keep it in the main field that the tab and selection helpers read. Two tests point the proxy
 * port at a local banner server instead of the backend and watch for threads dying while the
 * banner timer would run.
 */
package com.jaltara.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.ui.activity.ActCarMain;
import com.jaltara.car.ui.activity.ActLogin;
import com.jaltara.car.ui.activity.ActMyGarage;
import com.jaltara.car.ui.activity.ActOrderManger;
import com.jaltara.car.ui.fragment.FrgOfficalSite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 12: the car owner's main screen. */
public class CarMainTest extends CarTestCase {

	/**
	 * Set by openMain or directly by a test; tab and assertOnlySelected read it, so it must be set
	 * first.
	 */
	private ActCarMain main;

	private ActCarMain openMain(int tab) throws Exception {
		main = open(ActCarMain.class, loginAs("13800000001").putExtra(ActCarMain.TAB_INDICATOR_INDEX, tab));
		return main;
	}

	private View tab(String tag) {
		// Throws NullPointerException when no fragment with that tag has been added yet.
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private void assertOnlySelected(int selected) {
		// Exactly the given label must be selected and the other three not.
		for (int id : new int[] { R.id.tvPaper, R.id.tvInformation, R.id.tvMeeting, R.id.tvPersonal }) {
			assertEquals(id == selected, main.findViewById(id).isSelected());
		}
	}

	@Test
	public void tappingTabShowsItsFragmentAndSelectsOnlyIt() throws Exception {
		openMain(0);
		assertOnlySelected(R.id.tvPaper);
		click(main, R.id.fl_Information);
		assertOnlySelected(R.id.tvInformation);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(ActCarMain.TAG_OFFICALSITE).isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag(ActCarMain.TAG_HOMEPAGE).isVisible());
		click(main, R.id.lt_personal);
		assertOnlySelected(R.id.tvPersonal);
		assertEquals(ActCarMain.TAG_ME, main.getCurrentTag());
	}

	@Test
	public void intentIndexPicksFirstTabAndRecreationKeepsTheTab() throws Exception {
		Intent intent = loginAs("13800000001").putExtra(ActCarMain.TAB_INDICATOR_INDEX, 3);
		// The controller is kept so the same activity can be recreated later.
		ActivityController<ActCarMain> controller = Robolectric.buildActivity(ActCarMain.class, intent).setup();
		main = controller.get();
		assertOnlySelected(R.id.tvMeeting);
		click(main, R.id.lt_personal);
		// Recreation must restore the tab clicked last, not the one named in the launch intent.
		main = controller.recreate().get();
		assertOnlySelected(R.id.tvPersonal);
		assertEquals(ActCarMain.TAG_ME, main.getCurrentTag());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(ActCarMain.TAG_ME).isVisible());
	}

	@Test
	public void backAsksThenClosesEveryScreen() throws Exception {
		// The login screen is opened first so the test can see that confirming back closes it too.
		ActLogin login = open(ActLogin.class, new Intent());
		openMain(0);
		// Back returns true and only shows a dialog; the screen closes on the dialog's confirm
		// button.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(main.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertTrue(main.isFinishing());
		assertTrue(login.isFinishing());
	}

	@Test
	public void homeTurnsBannersAndOpensGarage() throws Exception {
		openMain(0);
		View home = tab(ActCarMain.TAG_HOMEPAGE);
		final ViewPager banners = (ViewPager) home.findViewById(R.id.banner_adver_vp);
		// Waits until three banners are loaded and the pager shows item 1.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banners.getAdapter().getCount() == 3 && banners.getCurrentItem() == 1;
			}
		});
		home.findViewById(R.id.ic_baoyang).performClick();
		assertEquals(ActMyGarage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.right_btn).performClick();
		assertEquals(ActMyGarage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		for (int id : new int[] { R.id.ic_baoxian, R.id.ic_weixiu, R.id.ic_yongche, R.id.back_btn }) {
			// Reset before each click so a toast from the previous id cannot satisfy the check.
			ShadowToast.reset();
			home.findViewById(id).performClick();
			assertEquals("服务升级中", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Points the app at a banner server that answers every request with the reply once the latch opens. */
	private static HttpServer serveBanners(final String reply, final CountDownLatch open) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					// A latch at zero answers at once; otherwise the reply waits for countDown,
					// which lets a test hold the response back.
					open.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				byte[] body = reply.getBytes("UTF-8");
				// The content length is the byte count of the UTF-8 body, not the string length,
				// since the reply may hold multibyte characters.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Idles the main looper past the banner timer's first turns and returns what killed a thread meanwhile. */
	private static List<Throwable> threadDeathsWhileIdle() throws Exception {
		final List<Throwable> deaths = Collections.synchronizedList(new ArrayList<Throwable>());
		// Replaces the default handler for the duration so deaths are collected rather than
		// printed, and restores the previous one in finally.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				deaths.add(e);
			}
		});
		try {
			// 2.5 seconds stays under waitFor's ten-second limit, so the loop ends by the clock
			// rather than by timing out.
			final long end = System.currentTimeMillis() + 2500;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return System.currentTimeMillis() > end;
				}
			});
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		return deaths;
	}

	@Test
	public void homeWithNoBannersKeepsRunning() throws Exception {
		Intent intent = loginAs("13800000001");
		// An empty banner list must leave an empty pager and no thread killed by the banner timer.
		HttpServer server = serveBanners("{\"status\":1,\"bannerList\":[]}", new CountDownLatch(0));
		main = open(ActCarMain.class, intent);
		assertEquals(new ArrayList<Throwable>(), threadDeathsWhileIdle());
		assertEquals(0, ((ViewPager) tab(ActCarMain.TAG_HOMEPAGE).findViewById(R.id.banner_adver_vp)).getAdapter().getCount());
		server.stop(0);
	}

	@Test
	public void homeLeftBeforeItsBannersArriveStartsNoTimer() throws Exception {
		Intent intent = loginAs("13800000001");
		// The latch holds the banner reply until the activity has been paused, stopped and
		// destroyed, so the reply reaches a screen that is gone.
		CountDownLatch left = new CountDownLatch(1);
		HttpServer server = serveBanners("{\"status\":1,\"bannerList\":[{\"bannerImg\":\"http://img.carhub.example/1.jpg\"}]}", left);
		Robolectric.buildActivity(ActCarMain.class, intent).setup().pause().stop().destroy();
		left.countDown();
		assertEquals(new ArrayList<Throwable>(), threadDeathsWhileIdle());
		server.stop(0);
	}

	@Test
	public void officialSiteTabLoadsTheSite() throws Exception {
		openMain(1);
		WebView web = (WebView) tab(ActCarMain.TAG_OFFICALSITE).findViewById(R.id.webView);
		assertEquals(FrgOfficalSite.OFFICAL_SITE, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void phoneOrderDialsTheHotline() throws Exception {
		openMain(3);
		tab(ActCarMain.TAG_PHONEORDERS).findViewById(R.id.rl_customPhone).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	@Test
	public void meShowsPhoneOpensGarageAndOrdersAndLogsOut() throws Exception {
		openMain(4);
		View me = tab(ActCarMain.TAG_ME);
		assertEquals("13800000001", text(me, R.id.userName));
		me.findViewById(R.id.rl_mygargre).performClick();
		assertEquals(ActMyGarage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.rlOrderList).performClick();
		assertEquals(ActOrderManger.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.btnExit).performClick();
		assertEquals(ActLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Logging out clears the saved password, read back as an empty string.
		assertEquals("", UserPreference.getInstance().getString(UserPreference.UserType.login_password, ""));
	}
}
