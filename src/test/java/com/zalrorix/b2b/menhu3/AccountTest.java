/*
 * Drives the library's register, find-password and login screens on the simulated phone against
 * the in-process portal server. It then checks toasts, dialogs and the users the server stored. A
 * phone code travels as an SMS intent the app hands out, which the server answers; tests either
 * let the screen read the reply SMS or type its code by hand. Empty and wrong inputs must leave
 * the server's users and SMS codes untouched and nobody logged in.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrorix.android.activity.login.ForgotPasswordActivity;
import com.zalrorix.android.activity.login.RegisterActivity;
import com.zalrorix.android.activity.login.RegisterSelectedActivity;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.view.Login2;

/** The library's account screens, register and find a password by phone or e-mail, its login view. */
public class AccountTest extends AppTest {

	/**
	 * This number is not among the seed's users, since a refused code leaves no user for it.
	 * Registering it therefore creates a new row.
	 */
	private static final String PHONE = "13911112222";

	/** The library's login view (login_type 1: phone or e-mail) as the screen of an app that shows it. */
	public static class LoginScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The login view is a view, not an activity, so it is set as the whole content of a
			// bare Activity.
			setContentView(new Login2(this));
		}
	}

	private void open(Class<? extends Activity> screen) {
		// Starts the given activity on the phone from the test application's Context.
		phone.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Asks the code by SMS as the screen offers, sends it to 12114 and answers the reply SMS the portal sends back. */
	private String askCode() {
		// The code button hands an SMS intent out of the app rather than calling the server. The
		// newest intent the phone let out is that SMS.
		phone.type("tel_number_editText", PHONE).click("do_code_btn");
		Intent sms = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:12114", sms.getDataString());
		// The server takes the SMS body and returns the reply text. Callers take the code as
		// everything after the reply's first colon.
		return server.sms(PHONE, sms.getStringExtra("sms_body"));
	}

	private String dialogMessage() {
		// Reads the message of the newest AlertDialog, where these screens report a wrong code or
		// an unknown user.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void registerByPhoneWithTheCodeFromTheSms() {
		open(RegisterActivity.class);
		phone.click("select_tel_number_btn");
		phone.current(RegisterSelectedActivity.class);
		String reply = askCode();
		// the screen reads the code from the reply SMS
		phone.sms("12114", reply);
		// The field must hold exactly the text after the first colon of the reply.
		assertEquals(reply.substring(reply.indexOf(':') + 1), phone.text("auth_code_editText"));
		phone.type("password_editText", "abc123").type("re_password_editText", "abc123").click("do_register_btn");
		assertNull(phone.current()); // both steps closed
		assertEquals("注册成功", phone.toast());
		assertEquals(PHONE, server.state().user(PHONE).s("mobile"));
		// Registering also logs the new user in: LoginInterceptor reports the phone number as the
		// current user.
		assertEquals(PHONE, LoginInterceptor.getUser(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void registerByEmailThenTheLoginViewLogsIn() {
		open(LoginScreen.class);
		phone.click("dns_register_but").click("select_email_btn");
		phone.type("email_editText", "li@example.com").type("password_editText", "abc123").type("re_password_editText", "abc123")
				.click("do_register_btn");
		// An e-mail registration returns to the login screen, while the phone route closes every
		// screen.
		phone.current(LoginScreen.class);
		assertEquals("注册成功", phone.toast());
		assertEquals("li@example.com", server.state().user("li@example.com").s("email"));

		phone.type("name_EditText", "li@example.com").type("password_EditText", "abc123").click("dns_login_but");
		assertNull(phone.current());
		assertEquals("登录成功", phone.toast());
		assertEquals("li@example.com", LoginInterceptor.getUser(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void findPasswordByPhoneWithTheCodeFromTheSms() {
		open(ForgotPasswordActivity.class);
		phone.click("select_tel_number_btn");
		phone.type("tel_number_editText", "13800000000").click("do_code_btn");
		// This test has sent only one SMS, so the first outside intent is it. The code is then
		// typed by hand.
		String reply = server.sms("13800000000", phone.outside.get(0).getStringExtra("sms_body"));
		phone.type("auth_code_editText", reply.substring(reply.indexOf(':') + 1))
				.type("password_editText", "new123").type("re_password_editText", "new123").click("do_register_btn");
		assertNull(phone.current());
		assertEquals("密码修改成功", phone.toast());

		open(LoginScreen.class);
		// Logging in with the new password shows the server stored it.
		phone.type("name_EditText", "13800000000").type("password_EditText", "new123").click("dns_login_but");
		assertEquals("登录成功", phone.toast());
	}

	@Test
	public void findPasswordByEmail() {
		open(ForgotPasswordActivity.class);
		phone.click("select_email_btn");
		phone.type("email_editText", "demo@example.com").click("do_find_password_btn");
		assertEquals("密码重置邮件已发送", phone.toast());
		// The seed user found under "demo" gets a non-empty reset_mail field once the mail is
		// sent.
		assertFalse(server.state().user("demo").s("reset_mail").isEmpty());
		phone.type("email_editText", "nobody@example.com").click("do_find_password_btn");
		// An unknown address is reported in a dialog, not a toast.
		assertEquals("用户不存在", dialogMessage());
	}

	@Test
	public void wrongCodeIsRefused() {
		open(RegisterActivity.class);
		phone.click("select_tel_number_btn");
		String reply = askCode();
		// Picks a code sure to differ from the real one: if the reply ends in 000000, the wrong
		// code is 111111; otherwise it is 000000.
		String wrong = reply.endsWith("000000") ? "111111" : "000000";
		phone.type("auth_code_editText", wrong).type("password_editText", "abc123").type("re_password_editText", "abc123")
				.click("do_register_btn");
		assertEquals("验证码错误", dialogMessage());
		phone.current(RegisterSelectedActivity.class);
		// A refused code creates no user row.
		assertNull(server.state().user(PHONE));

		// Closes the register screens before the find-password screen opens.
		phone.close();
		open(ForgotPasswordActivity.class);
		phone.click("select_tel_number_btn");
		phone.type("tel_number_editText", "13800000000").type("auth_code_editText", wrong)
				.type("password_editText", "new123").type("re_password_editText", "new123").click("do_register_btn");
		assertEquals("验证码错误", dialogMessage());
		// The demo user's stored password value is the same as before the refused reset.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", server.state().user("demo").s("password"));
	}

	@Test
	public void emptyFieldsShowTheNamedMessages() {
		open(LoginScreen.class);
		phone.click("dns_login_but");
		assertEquals("手机号或邮箱不能为空", phone.toast());
		phone.type("name_EditText", "13800000000").click("dns_login_but");
		assertEquals("密码不能为空", phone.toast());

		// The login view's register button leads to the chooser. With every field empty, the phone
		// route stops at the phone-number check first.
		phone.click("dns_register_but").click("select_tel_number_btn").click("do_register_btn");
		assertEquals("手机号不能为空", phone.toast());
		phone.type("tel_number_editText", PHONE).type("password_editText", "abc123").type("re_password_editText", "abc123")
				.click("do_register_btn");
		assertEquals("验证码不能为空", phone.toast());

		phone.close();
		open(ForgotPasswordActivity.class);
		phone.click("select_email_btn").click("do_find_password_btn");
		assertEquals("邮箱不能为空", phone.toast());
		assertEquals(2, server.state().users().size()); // only the seed's members
		// No code was ever requested: every click stopped at a check on the phone.
		assertTrue(server.state().smsCodes().isEmpty());
		// None of the refused attempts logged anyone in.
		assertFalse(LoginInterceptor.isLogin(RuntimeEnvironment.getApplication()));
	}
}
