/*
 * A single test that runs the launcher screen against the local backend and writes its visible
 * texts to standard output instead of asserting anything.
 */
package com.jaltara.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltara.car.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the backend replacement on a loopback port, the JVM's HTTP proxy pointed at it,
 * then the manifest's launcher activity; prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The port comes from the backend.port system property; the default 0 lets the backend
		// pick a free port, read back through getPort.
		Backend backend = Backend.start(Integer.getInteger("backend.port", 0));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
		System.out.println("backend replacement on 127.0.0.1:" + backend.getPort());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jaltara.car");
		// The launcher class name is resolved from the manifest's launch intent, and setup drives
		// the activity through create, start and resume.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Idling runs tasks the activity posted, so the printed screen reflects them.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen " + activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
		backend.stop();
	}

	private static void print(View view) {
		// Walks the tree depth-first; a view that is not VISIBLE is skipped together with all its
		// children. Any TextView, buttons and edit fields included, prints its text, or its hint
		// when the text is empty.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			System.out.println("  [" + tv.getClass().getSimpleName() + "] " + (tv.length() > 0 ? tv.getText() : tv.getHint()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
