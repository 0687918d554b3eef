/*
 * Robolectric tests that drive the login and register screens through the app's real layouts, then
 * check toasts, saved preferences, the next started activity and log output. Each test opens its
 * activities through CarTestCase helpers. The tests expect these accounts: 13800000001 with
 * password 123456 reaches ActCarMain, and 13800000002 reaches ActOrderManger. Registration uses a
 * fresh phone, 13900000009. The chat test counts log lines tagged with each screen's class name,
 * so it depends on the exact message text those screens log.
 */
package com.jaltara.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jaltara.car.tools.sharepreference.UserPreference;
import com.jaltara.car.ui.activity.ActCarMain;
import com.jaltara.car.ui.activity.ActLogin;
import com.jaltara.car.ui.activity.ActOrderManger;
import com.jaltara.car.ui.activity.ActRegister;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 6: launch, log in, auto-login, register, find password, chat sign-in. */
public class LoginTest extends CarTestCase {

	/**
	 * Matched with equals against whole log messages, so every character, including the run of
	 * spaces, has to agree with what the screens log.
	 */
	private static final String CHAT_GAVE_UP = "登录环信服务器尝试第     5  次";

	@Test
	public void launcherOpensLoginWithPhoneAndPassword() {
		// Asks the package manager for the home-screen launch intent, so the first assertion
		// checks the manifest's launcher entry rather than any class the test picks.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jaltara.car");
		assertEquals(ActLogin.class.getName(), launch.getComponent().getClassName());
		// The screen is opened with that same launch intent, so the hints are checked on the
		// screen a user would first see.
		ActLogin login = open(ActLogin.class, launch);
		assertEquals("请输入手机号", ((EditText) login.findViewById(R.id.et_login_phone)).getHint());
		assertEquals("请输入密码", ((EditText) login.findViewById(R.id.et_login_password)).getHint());
	}

	@Test
	public void ownerLogsInToMainScreenAndIsRemembered() throws Exception {
		Intent next = loginAs("13800000001");
		assertEquals(ActCarMain.class.getName(), next.getComponent().getClassName());
		// Both stored credentials are checked here because savedAccountLogsInByItself relies on
		// exactly these two preference keys to sign in without a click.
		assertTrue(UserPreference.isUser());
		assertEquals("13800000001", UserPreference.getInstance().getString(UserPreference.UserType.login_phone, ""));
		assertEquals("123456", UserPreference.getInstance().getString(UserPreference.UserType.login_password, ""));
	}

	@Test
	public void shopLogsInToOrderManager() throws Exception {
		// Only the phone differs from the owner test, so the choice between ActCarMain and
		// ActOrderManger comes from the account the login returns.
		assertEquals(ActOrderManger.class.getName(), loginAs("13800000002").getComponent().getClassName());
	}

	@Test
	public void inputChecksToastBeforeAnyRequest() {
		ActLogin login = open(ActLogin.class, new Intent());
		click(login, R.id.btn_login);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_phone, "13800000001");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_password, "12345");
		click(login, R.id.btn_login);
		assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordToastsAndClearsIt() throws Exception {
		ActLogin login = open(ActLogin.class, new Intent());
		type(login, R.id.et_login_phone, "13800000001");
		type(login, R.id.et_login_password, "654321");
		click(login, R.id.btn_login);
		// The wrong-password reply arrives asynchronously, so the test waits for the toast before
		// checking that the password field was emptied.
		waitForToast("用户名密码错误");
		assertEquals("", text(login.getWindow().getDecorView(), R.id.et_login_password));
	}

	@Test
	public void savedAccountLogsInByItself() throws Exception {
		UserPreference.getInstance().setString(UserPreference.UserType.login_phone, "13800000001");
		UserPreference.getInstance().setString(UserPreference.UserType.login_password, "123456");
		// The credentials are written before the screen opens, so ActLogin finds them on start and
		// moves on with no typing or clicking.
		ActLogin login = open(ActLogin.class, new Intent());
		assertEquals(ActCarMain.class.getName(), waitForNext(login).getComponent().getClassName());
	}

	@Test
	public void newUserRegistersThenLogsInWithoutChatAccount() throws Exception {
		ActLogin login = open(ActLogin.class, new Intent());
		click(login, R.id.btn_new_user);
		// The register screen is built from the intent the login click actually started, which
		// checks that the new-user button targets ActRegister.
		ActRegister register = open(ActRegister.class, shadowOf(login).getNextStartedActivity());
		type(register, R.id.et_register_phone, "13900000009");
		type(register, R.id.password, "abcdef");
		click(register, R.id.btn_submit_register);
		waitForToast("注册成功，请登录");
		assertTrue(register.isFinishing());

		// The original login screen stays open after register finishes, so the same instance is
		// reused to sign in with the new account.
		type(login, R.id.et_login_phone, "13900000009");
		type(login, R.id.et_login_password, "abcdef");
		click(login, R.id.btn_login);
		assertEquals(ActCarMain.class.getName(), waitForNext(login).getComponent().getClassName());
		// A new account has empty chat credentials. The main screen still opens, and the latest
		// toast reports that the chat user could not be created.
		assertEquals("环信账户为空，未能创建用户", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void takenPhoneIsRefused() throws Exception {
		ActRegister register = open(ActRegister.class, new Intent());
		type(register, R.id.et_register_phone, "13800000001");
		type(register, R.id.password, "abcdef");
		click(register, R.id.btn_submit_register);
		waitForToast("注册失败，该手机号已注册");
	}

	@Test
	public void findPasswordIsUpgrading() {
		ActLogin login = open(ActLogin.class, new Intent());
		click(login, R.id.btn_find_password);
		assertEquals("服务升级中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chatSignInGivesUpAfterFourTries() throws Exception {
		// The chat stub answers every login with onError, so both screens retry. Each screen must
		// log the attempt line, which ends with the phone, five times and the give-up line once.
		open(ActCarMain.class, loginAs("13800000001"));
		for (Class<?> screen : new Class<?>[] { ActLogin.class, ActCarMain.class }) {
			int tries = 0;
			int gaveUp = 0;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(screen.getName())) {
				tries += item.msg.equals("登录环信服务器尝试第     13800000001") ? 1 : 0;
				gaveUp += item.msg.equals(CHAT_GAVE_UP) ? 1 : 0;
			}
			assertEquals(5, tries);
			assertEquals(1, gaveUp);
		}
	}
}
