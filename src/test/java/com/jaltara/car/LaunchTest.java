package com.jaltara.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.jaltara.car.ui.activity.ActLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends CarTestCase {

	@Test
	public void launcherOpensLoginWithPhoneAndPassword() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jaltara.car");
		assertEquals(ActLogin.class.getName(), launch.getComponent().getClassName());
		ActLogin login = open(ActLogin.class, launch);
		assertNotNull(login.findViewById(R.id.et_login_phone));
		assertNotNull(login.findViewById(R.id.et_login_password));
		assertEquals(CarApplication.instance, login.getApplication());
	}
}
