/*
 * Base for the Robolectric tests: each test gets a fresh backend replacement on a free port, a
 * default time zone in which it is about noon, and a reset payment switch afterwards. The static
 * helpers open activities, type, click and touch, and waitFor idles the main looper in a loop so
 * replies from background network threads get processed; the other waiting helpers are conditions
 * built on it.
 */
package com.jaltara.car;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltara.car.backend.Backend;
import com.jaltara.car.pay.PayService;
import com.jaltara.car.ui.activity.ActLogin;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend replacement, reached through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CarTestCase {

	protected Backend backend;

	/**
	 * Captured per test instance, since JUnit builds one per test, and restored in stopBackend.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void startBackend() throws Exception {
		// Pickers offer only times later today: a zone where it is noon now keeps the clock-bound rules away from midnight
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
		// Port 0 lets the backend pick any free port, read back with getPort.
		backend = Backend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
	}

	@After
	public void stopBackend() {
		backend.stop();
		PayService.setPaid(false);
		TimeZone.setDefault(zone);
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper is idled before each check, so work posted by background replies runs
			// before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked at least once; the assertion fails only after ten seconds,
			// and the short sleep gives background threads time to answer.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the activity to start another one and returns its intent. */
	protected static Intent waitForNext(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so the array keeps it for
				// the caller.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Logs in from the launcher screen and returns the intent of the screen it opens. */
	protected static Intent loginAs(String phone) throws Exception {
		ActLogin login = open(ActLogin.class, new Intent());
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_password, "123456");
		click(login, R.id.btn_login);
		return waitForNext(login);
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setClass retargets whatever intent is passed, keeping its extras, so an intent captured
		// from another screen opens cls.
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		// performClick returns true only if a click listener ran, so this also checks that one is
		// set.
		assertTrue(activity.findViewById(id).performClick());
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static ListView waitForRows(Activity activity, final int count) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The child-count check waits for a layout pass so callers can use getChildAt; an
				// empty list needs none.
				return list.getAdapter().getCount() == count && (count == 0 || list.getChildCount() > 0);
			}
		});
		return list;
	}

	protected static void touch(ListView list, int row, float fromX, float toX) {
		// Sends down, move and up 100 ms apart across the row's vertical centre; equal from and to
		// make a tap, a wide gap a swipe.
		View child = list.getChildAt(row);
		float y = child.getTop() + child.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, y, 0));
	}

	protected static View row(ListView list, int position) {
		// Builds a fresh, unattached row view from the adapter, so it needs no layout pass.
		return list.getAdapter().getView(position, null, list);
	}
}
