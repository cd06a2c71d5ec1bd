/*
 * Launches the app's launcher activity under Robolectric with UCGameSdk as the SDK and calls the
 * page's GameSdk object directly. It then checks two things: what the SDK recorded, and the last
 * script the WebView evaluated. Each test first sets the SDK's answer codes, which are played back
 * on the calling thread, and then makes one page call.
 */
package com.lanrodex.costank.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import com.lanrodex.comm.GameActivity;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private static final String ORDER =
			"{\"price\":\"6\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":12,\"extInfo\":\"o-42\"}";

	private UCGameSdk sdk;
	private ActivityController<? extends Activity> controller;
	private Activity activity;
	private WebView webView;
	private GameActivity.GameSdk page;

	@Before
	@SuppressWarnings("unchecked")
	public void startFromLauncher() throws Exception {
		// Sends the logs to stdout; ShadowLog still records them for getLogsForTag.
		ShadowLog.stream = System.out;
		// A fresh SDK replaces the static instance before setup() runs onCreate, so codes and
		// recorded fields never carry over between tests.
		sdk = UCGameSdk.instance = new UCGameSdk();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanrodex.guaji.uc");
		// The class is looked up from the launcher entry rather than named, so
		// startShowsThePageAndInitialisesTheSdk also checks that the launcher entry leads to
		// AppActivity.
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		controller = Robolectric.buildActivity((Class<? extends Activity>) launcher, launch).setup();
		activity = controller.get();
		// The WebView is the first child of the content frame because onCreate sets it as the
		// content view.
		webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// This is the object the activity registered, so calls on it take the same path a page
		// call would.
		page = (GameActivity.GameSdk) shadowOf(webView).getJavascriptInterface("GameSdk");
	}

	private String pageGot() {
		// Only the latest evaluated script is kept, and the value is null if nothing was
		// evaluated; badOrdersNeverReachTheSdk relies on that null.
		return shadowOf(webView).getLastEvaluatedJavascript();
	}

	@Test
	public void startShowsThePageAndInitialisesTheSdk() {
		assertTrue(activity instanceof AppActivity);
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(page);
		assertNotNull(sdk.logoutNotifyListener);
		GameParamInfo gpi = sdk.gameParamInfo;
		assertEquals(50, gpi.cpId);
		assertEquals(733104, gpi.gameId);
		assertEquals(0, gpi.serverId);
		assertTrue(gpi.enablePayHistory);
		assertFalse(gpi.enableUserChange);
		assertEquals(UCOrientation.PORTRAIT, gpi.orientation);
		assertEquals(UCLogLevel.DEBUG, sdk.logLevel);
		// The first line logged under UCGameSDK must be this init message.
		assertEquals("SDK 初始化成功", ShadowLog.getLogsForTag("UCGameSDK").get(0).msg);
	}

	@Test
	public void loginHandsTheSidToThePageAndShowsTheFloatButton() {
		page.login();
		// The default codes are 0 then -600. Code 0 must send the sid, and -600 must not send a
		// later call that would overwrite it.
		assertEquals("onLogin(0,\"" + sdk.getSid() + "\")", pageGot());
		assertTrue(sdk.floatButtonShown);
		assertEquals(100.0, sdk.floatButtonX, 0);
		assertEquals(50.0, sdk.floatButtonY, 0);
	}

	@Test
	public void loginWithoutSuccess() {
		// Codes -1 then -600 must end with onLogin(102,"") and no float button; -2 then -600 must
		// end with 103.
		sdk.loginCodes = new int[] {-1, -600};
		page.login();
		assertEquals("onLogin(102,\"\")", pageGot());
		assertFalse(sdk.floatButtonShown);

		sdk.loginCodes = new int[] {-2, -600};
		page.login();
		assertEquals("onLogin(103,\"\")", pageGot());

		// For code -10, the activity is expected to call initSdk again. This shows as
		// gameParamInfo being set again after it was cleared.
		sdk.gameParamInfo = null;
		sdk.loginCodes = new int[] {-10};
		page.login();
		assertNotNull(sdk.gameParamInfo);
	}

	@Test
	public void payHandsTheOrderToTheSdkAndTheResultToThePage() {
		// From ORDER, extInfo "o-42" becomes customInfo, roleLevel 12 becomes grade "12" and price
		// "6" becomes amount 6f. serverId and notifyUrl come from the activity, and the default
		// code -500 must give onPay(202).
		page.pay(ORDER);
		PaymentInfo p = sdk.paymentInfo;
		assertEquals("o-42", p.customInfo);
		assertEquals("r1", p.roleId);
		assertEquals("Hero", p.roleName);
		assertEquals("12", p.grade);
		assertEquals("http://pay.example:30011/1306016/uc/pay.jsp", p.notifyUrl);
		assertEquals(0, p.serverId);
		assertEquals(6f, p.amount, 0);
		assertEquals("onPay(202)", pageGot());
	}

	@Test
	public void payResults() {
		// Codes 0 then -500 must end with onPay(206), and an order without extInfo must reach the
		// SDK with an empty customInfo.
		sdk.payCodes = new int[] {0, -500};
		page.pay("{\"price\":\"6\"}");
		assertEquals("", sdk.paymentInfo.customInfo);
		assertEquals("onPay(206)", pageGot());

		sdk.payCodes = new int[] {-1, -500};
		page.pay(ORDER);
		assertEquals("onPay(201)", pageGot());

		// Code -10 is expected to map to 201, the same as -1 then -500.
		sdk.payCodes = new int[] {-10};
		page.pay(ORDER);
		assertEquals("onPay(201)", pageGot());
	}

	@Test
	public void badOrdersNeverReachTheSdk() {
		// A non-numeric price must escape pay as a NumberFormatException, since GameSdk.pay only
		// catches JSONException. "not json" is caught. In neither case does the SDK or the page
		// get anything.
		assertThrows(NumberFormatException.class, () -> page.pay("{\"price\":\"six\"}"));
		page.pay("not json");
		assertNull(sdk.paymentInfo);
		assertNull(pageGot());
	}

	@Test
	public void roleDataIsSubmitted() {
		// Role data is expected to be parsed and submitted as "loginGameRole"; a string that is
		// not JSON must be dropped without a submit.
		page.submitRoleData("{\"roleId\":\"r1\",\"roleLevel\":12}");
		assertEquals("loginGameRole", sdk.extendDataType);
		assertEquals("{\"roleId\":\"r1\",\"roleLevel\":12}", sdk.extendData.toString());

		sdk.extendDataType = null;
		page.submitRoleData("not json");
		assertNull(sdk.extendDataType);
	}

	@Test
	public void logoutNotices() {
		page.login();
		// Logout notice 0 must hide the float button and start a login. With only -600 answering,
		// that login must leave the page with onLogin(102,"").
		sdk.loginCodes = new int[] {-600};
		sdk.logoutNotifyListener.callback(0, "");
		assertFalse(sdk.floatButtonShown);
		assertEquals("onLogin(102,\"\")", pageGot());

		sdk.loginCodes = new int[] {-2, -600};
		// Notice -11 must also lead to a login; here -2 then -600 gives 103.
		sdk.logoutNotifyListener.callback(-11, "");
		assertEquals("onLogin(103,\"\")", pageGot());

		sdk.gameParamInfo = null;
		sdk.logoutNotifyListener.callback(-10, "");
		assertNotNull(sdk.gameParamInfo);

		// Notice -2 must be passed to the page as onLogout().
		sdk.logoutNotifyListener.callback(-2, "");
		assertEquals("onLogout()", pageGot());
	}

	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backKeyLeavesThroughTheSdkExitDialog() {
		page.login();
		// The manager permits everything except exit, turning System.exit into a SecurityException
		// so the JVM survives. It is reset in finally so that later tests run without it.
		SecurityManager keepJvm = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(keepJvm);
		try {
			// With the default exit code -702, confirming must lead to exit status 0, after the
			// float button is removed and finish is called.
			assertEquals("exit 0", assertThrows(SecurityException.class, this::pressBack).getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertFalse(sdk.floatButtonShown);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyOtherAnswers() {
		// No exit guard is installed here, so neither -701 nor -10 may reach System.exit. Only -10
		// must finish the activity.
		sdk.exitCode = -701;
		pressBack();
		assertFalse(activity.isFinishing());

		sdk.exitCode = -10;
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closeRemovesTheFloatButton() {
		page.login();
		// Destroying the activity must remove the float button.
		controller.pause().stop().destroy();
		assertFalse(sdk.floatButtonShown);
	}
}
