package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalrorix.b2b.menhu3.ui.activity.GuideActivity;
import com.zalrorix.b2b.menhu3.ui.activity.HomeV4Activity;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MoreActivity;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;

import menhu3.server.PortalState.Row;

/** Login and register, forgot password, logout. */
public class LoginTest extends AppTest {

	/**
	 * The seeded demo member's number. login() types it as the account name, and awaitOnline looks
	 * for it in the server's online set.
	 */
	private static final String DEMO = "13800000000";

	@Rule
	public TestName test = new TestName();

	/** the logout test watches the message socket, which the app finds on 9088 only */
	@Override
	protected int messagePort() {
		// Only tests whose names start with "logout" get the socket port. Renaming the logout test
		// away from that prefix leaves its socket unserved, and awaitOnline then times out. Every
		// other test gets 0.
		return test.getMethodName().startsWith("logout") ? 9088 : 0;
	}

	/** From the app's start to More, and on to its login screen when no one is logged in. */
	private void more() {
		phone.launch();
		// The guide appears on some starts only. When it does, it has to be passed before home can
		// be reached.
		if (phone.current() instanceof GuideActivity) {
			passGuide();
		}
		phone.current(HomeV4Activity.class);
		phone.click("iv_home_rightmenu_more");
		phone.current(MoreActivity.class);
		// With a member already logged in, More offers logout here instead. The login screen is
		// opened only when no one is logged in.
		if (!LoginUtil.isLogin(app())) {
			assertEquals("登录/注册", phone.text("logout"));
			phone.click("logoutlayout");
			phone.current(LoginActivity.class);
		}
	}

	private void openLogin() {
		phone.open(new Intent(app(), LoginActivity.class));
	}

	private void login(String name, String password) {
		phone.type("login_number", name).type("login_password", password).click("login_btn");
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private Intent lastLoginBroadcast() {
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		// Walks from newest to oldest, so the latest login broadcast wins. Returns null when none
		// was sent, and the callers then fail on a null rather than on an assertion.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("com.mehu3.Login.Filter".equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	private void awaitOnline(boolean online) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart, about 5 seconds in all, because the socket
		// connects and drops off the test thread. The assertion message lists who was online.
		for (int i = 0; i < 100 && server.online().contains(DEMO) != online; i++) {
			Thread.sleep(50);
		}
		assertEquals(server.online().toString(), online, server.online().contains(DEMO));
	}

	@Test
	public void loginFromMoreSavesTheMemberAndMoreOffersLogout() {
		more();
		phone.view("check").performClick(); // no auto login
		login(DEMO, "123456");
		phone.current(MoreActivity.class);
		assertEquals("登录成功", phone.toast());
		assertEquals("退出登录", phone.text("logout"));
		SharedPreferences user = app().getSharedPreferences("portals_user", 0);
		assertEquals(DEMO, user.getString("user_name", ""));
		assertEquals("1", user.getString("userId", ""));
		// The password is kept as this 32-digit hex value, not as typed.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", user.getString("password", ""));
		// The default is true so that a missing key fails. It reads false only because of the
		// click on check before login.
		assertFalse(user.getBoolean("is_checked", true));
		// The manual login sends loginType 0. The -1 default marks a broadcast without the extra.
		assertEquals(0, lastLoginBroadcast().getIntExtra("loginType", -1));
	}

	@Test
	public void registerThenLogInWithThePhoneNumber() {
		more();
		phone.click("regist_btn");
		assertEquals("用户注册", phone.text("titlestr"));
		// the longest name and password allowed
		phone.type("regist_username", "zhangsan10").type("regist_number", "13912345678")
				.type("regist_password", "abcdefghij12345").type("regist_password2", "abcdefghij12345").click("regist_btn_inregist");
		phone.current(MoreActivity.class);
		assertEquals("注册成功", phone.toast());
		// After registering, the saved user is the user name. After logging in by number it is the
		// number typed, yet the user id still matches the registered row.
		assertEquals("zhangsan10", LoginUtil.getUser(app()));
		Row member = server.state().user("zhangsan10");
		assertEquals("13912345678", member.s("mobile"));
		// The server stores the password in the same 32-hex form the app saves.
		assertEquals("f3f16a3bcdc2ddeedc667b4fbea64172", member.s("password"));

		openLogin();
		login("13912345678", "abcdefghij12345");
		phone.current(MoreActivity.class);
		assertEquals("登录成功", phone.toast());
		assertEquals("13912345678", LoginUtil.getUser(app()));
		assertEquals(member.s("id"), LoginUtil.getLoginUser(app()).getUserId());
	}

	@Test
	public void forgotPasswordSendsTheNewOneTo12114() {
		more();
		phone.click("forget_pwd");
		phone.type("username", "demo").type("new_login_pass", "abc123").type("new_login_pass2", "abc123").click("ok");
		// The SMS composer is an intent leaving the app, so it lands in phone.outside. The last
		// entry is this form's.
		Intent sms = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("12114", sms.getStringExtra("address"));
		// The body carries the new password in plain text, followed by the account in the form
		// mh3507_<name>.
		assertEquals("moapp 1 abc123 : 3507 : mh3507_demo", sms.getStringExtra("sms_body"));
		// the user sends it: the portal's SMS service sets the new password
		assertEquals("密码已重置", server.sms(DEMO, sms.getStringExtra("sms_body")));
		// Cancel leaves the form for the login screen, where login() finds its fields.
		phone.click("cancel");
		// This works only because server.sms above has already set the new password.
		login("demo", "abc123");
		phone.current(MoreActivity.class);
		assertEquals("退出登录", phone.text("logout"));
	}

	@Test
	public void logoutEndsTheSessionAndHomeStopsTheMessageSocket() throws InterruptedException {
		more();
		// Auto login stays checked here, unlike the first test, so the member is remembered across
		// the close.
		login(DEMO, "123456");
		awaitOnline(true);
		// the next start logs the remembered member in again
		phone.close();
		// The socket has to drop on close. Otherwise the online check after the restart would pass
		// without a new connection.
		awaitOnline(false);
		more();
		awaitOnline(true);

		// While logged in, the same layout asks before logging out instead of opening the login
		// screen.
		phone.click("logoutlayout");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出当前账号吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertEquals("登录/注册", phone.text("logout"));
		assertFalse(LoginUtil.isLogin(app()));
		// The logout broadcast uses the login action but has no loginType, which tells it apart
		// from the login above.
		assertFalse(lastLoginBroadcast().hasExtra("loginType"));
		awaitOnline(false);
	}

	@Test
	public void emptyFieldsAreRefused() {
		openLogin();
		phone.click("login_btn");
		assertEquals("请输入手机号和密码", phone.toast());
		// A number without a password gets the same refusal as both fields empty.
		phone.type("login_number", DEMO).click("login_btn");
		assertEquals("请输入手机号和密码", phone.toast());

		phone.click("regist_btn").click("regist_btn_inregist");
		assertEquals("请输入用户名", phone.toast());
		phone.type("regist_username", "lisi").type("regist_number", "13912345678").click("regist_btn_inregist");
		assertEquals("请输入手机号和密码", phone.toast());

		phone.click("back").click("forget_pwd").type("new_login_pass", "abc123").type("new_login_pass2", "abc123").click("ok");
		assertEquals("请输入用户名", phone.toast());
		// No SMS intent went out. Only two users means no registration got through.
		assertTrue(phone.outside.isEmpty());
		assertEquals(2, server.state().users().size()); // only the seed's members
		assertFalse(LoginUtil.isLogin(app()));
	}

	@Test
	public void passwordLengthNameLengthAndPhoneNumberAreChecked() {
		openLogin();
		login(DEMO, "12345");
		assertEquals("密码长度为6到15位", phone.toast());
		// 16 characters is refused. The register test shows that 15 passes.
		login(DEMO, "1234567890123456");
		assertEquals("密码长度为6到15位", phone.toast());

		phone.click("regist_btn");
		phone.type("regist_username", "zhangsan100").type("regist_number", "13912345678")
				.type("regist_password", "abc123").type("regist_password2", "abc123").click("regist_btn_inregist");
		// 11 characters is refused. "zhangsan10" (10) passed in the register test.
		assertEquals("用户名不能超过10位", phone.toast());
		// Only retyped fields change; the others keep their earlier text. A number starting with
		// 12 is refused.
		phone.type("regist_username", "zhangsan").type("regist_number", "12912345678").click("regist_btn_inregist");
		assertEquals("请输入正确的手机号", phone.toast());
		phone.type("regist_number", "13912345678").type("regist_password", "abc12").type("regist_password2", "abc12")
				.click("regist_btn_inregist");
		assertEquals("密码长度为6到15位", phone.toast());

		// a new password sent by SMS: 6 to 10 letters or digits
		phone.click("back").click("forget_pwd").type("username", "demo");
		// Length 7 fits, but the underscore is refused. The SMS rule is stricter than the 6 to 15
		// allowed elsewhere.
		phone.type("new_login_pass", "abc_123").type("new_login_pass2", "abc_123").click("ok");
		assertEquals("密码须为6到10位字母或数字", phone.toast());
		assertTrue(phone.outside.isEmpty());
		assertEquals(2, server.state().users().size()); // only the seed's members
		assertFalse(LoginUtil.isLogin(app()));
	}

	@Test
	public void differentPasswordsAreRefused() {
		openLogin();
		phone.click("regist_btn");
		phone.type("regist_username", "zhangsan").type("regist_number", "13912345678")
				.type("regist_password", "abc123").type("regist_password2", "abc124").click("regist_btn_inregist");
		assertEquals("两次输入的密码不一致", phone.toast());
		phone.click("back").click("forget_pwd");
		phone.type("username", "demo").type("new_login_pass", "abc123").type("new_login_pass2", "abc124").click("ok");
		assertEquals("两次输入的密码不一致", phone.toast());
		assertTrue(phone.outside.isEmpty());
		assertEquals(2, server.state().users().size()); // only the seed's members
	}

	@Test
	public void refusedLoginAndTakenNameShowTheServerMessage() {
		openLogin();
		login(DEMO, "654321");
		assertEquals("密码错误", phone.toast());
		login("13999999999", "123456");
		assertEquals("用户不存在", phone.toast());
		phone.current(LoginActivity.class);
		assertFalse(LoginUtil.isLogin(app()));

		phone.click("regist_btn");
		phone.type("regist_username", "demo").type("regist_number", "13912345678")
				.type("regist_password", "abc123").type("regist_password2", "abc123").click("regist_btn_inregist");
		// "demo" is a seeded name, so the server refuses it and the screen stays on login.
		assertEquals("该用户名或手机号已被注册", phone.toast());
		phone.current(LoginActivity.class);
		assertEquals(2, server.state().users().size()); // only the seed's members
		assertFalse(LoginUtil.isLogin(app()));
	}
}
