/*
 * Covers the more menu and the work the home screen does at start, against the test server. From
 * the more menu: about, the guide, sharing, login and logout. Also feedback and its length limit,
 * the update offer and download, push binding, install counting, crash log upload and switching to
 * new base addresses after failures. home() opens the home screen, later() declines the update
 * dialog home shows, and more() does both before opening the more screen. Some tests stop the
 * server or start a new one mid-test to reach failure paths.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.service.helper.UpdateServiceHelper;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.b2b.menhu3.ui.activity.AboutActivity;
import com.zalrorix.b2b.menhu3.ui.activity.GuideActivity;
import com.zalrorix.b2b.menhu3.ui.activity.HomeV4Activity;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MoreActivity;
import com.zalrorix.b2b.menhu3.ui.activity.OpinionActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SettingActivity;

import menhu3.server.PortalState.Row;

/** More, about, feedback; update check; push, install count, logs, address fail-over. */
public class MoreTest extends AppTest {

	/**
	 * The Robolectric application, used for Intents, preferences, files and the base-address
	 * store.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void home() {
		phone.open(new Intent(app, HomeV4Activity.class));
	}

	/** Home's update offer comes at every start: "later" */
	private void later() {
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks only when a dialog exists and is showing, so nothing happens when no offer came.
		if (offer != null && offer.isShowing()) {
			offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
	}

	private void more() {
		home();
		later();
		phone.click("iv_home_rightmenu_more");
		phone.current(MoreActivity.class);
	}

	@Test
	public void moreOpensAboutTheGuideSharingAndLogsInAndOut() {
		more();
		phone.click("more_about_text");
		phone.current(AboutActivity.class);
		String about = phone.screen();
		// Every contact row of the server, name and value, must appear on the about screen.
		for (Row c : server.state().table("contact")) {
			assertTrue(about, about.contains(c.s("name")) && about.contains(c.s("value")));
		}
		phone.back();
		phone.click("more_guid_text");
		phone.current(GuideActivity.class);
		phone.back();
		// share the app: the text names the download address
		phone.click("more_share_text").click("share_message_btn");
		// The last outside Intent is the SMS share. It goes to smsto: and its body holds the app's
		// download URL resource.
		Intent sms = phone.outside.get(phone.outside.size() - 1);
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(app.getString(com.zalrorix.portals_package3507.R.string.download_app_url)));

		// Logged out, the row reads login/register. Logging in from it returns to the more screen,
		// and confirming the logout dialog turns it back.
		assertEquals("登录/注册", phone.text("logout"));
		phone.click("logoutlayout");
		phone.current(LoginActivity.class);
		phone.type("login_number", "13800000000").type("login_password", "123456").click("login_btn");
		phone.current(MoreActivity.class);
		assertEquals("退出登录", phone.text("logout"));
		phone.click("logoutlayout");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertEquals("登录/注册", phone.text("logout"));
	}

	@Test
	public void feedbackNeedsALoginAndTextKeepsFiveHundredCharactersAndReachesTheServer() {
		more();
		phone.click("more_opinion_text");
		// Sending without a login opens the login screen. After back(), signIn() lands on the
		// feedback screen again.
		phone.type("publish_input_edit", "很好用").click("doPublish");
		phone.current(LoginActivity.class);
		phone.back();
		signIn();
		phone.current(OpinionActivity.class);
		// Text of spaces only counts as empty.
		phone.type("publish_input_edit", "  ").click("doPublish");
		assertEquals("请输入您的反馈意见！", phone.toast());
		StringBuilder longText = new StringBuilder();
		// 60 copies of an 11-character sentence make 660 characters. The box keeps 500, so the
		// server must get exactly the first 500.
		for (int i = 0; i < 60; i++) {
			longText.append("建议增加更多行业资讯。");
		}
		phone.type("publish_input_edit", longText.toString());
		assertEquals(500, phone.text("publish_input_edit").length());
		assertEquals("500/500", phone.text("num_text"));
		// Nothing is stored before the send, so the single row afterwards is this one.
		assertTrue(server.state().opinions().isEmpty());
		phone.click("doPublish");
		phone.current(MoreActivity.class);
		assertEquals("反馈成功，感谢您的支持！", phone.toast());
		List<Row> opinions = server.state().opinions();
		assertEquals(1, opinions.size());
		assertEquals(longText.substring(0, 500), opinions.get(0).s("text"));
	}

	@Test
	public void homeStartOffersTheNewerVersionAndDownloadsIt() throws Exception {
		home();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(phone.screen(), phone.screen().contains("发现新版本 1.1"));
		// Accepting the 1.1 offer downloads the package, clears the updating flag and sends an
		// install Intent of the package-archive type.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertFalse(UpdateServiceHelper.getUpdateIng(app));
		Intent install = phone.outside.get(phone.outside.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file lands in the app's files directory, named after the package with .apk added.
		assertEquals(new File(app.getFilesDir(), app.getPackageName() + ".apk"), apk);
		ZipFile zip = new ZipFile(apk);
		// Reads the manifest entry of the downloaded zip as UTF-8 text and looks for versionName
		// 1.1 in it.
		String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8");
		zip.close();
		assertTrue(manifest, manifest.contains("versionName=\"1.1\""));
	}

	@Test
	public void settingsUpdateCheckSaysSoWhenTheVersionIsTheSameOrTheServerIsGone() {
		phone.open(new Intent(app, SettingActivity.class));
		// only the app's own version is left
		server.state().versions().removeIf(v -> !v.s("name").equals("1.0"));
		phone.click("setting_upgrade_text");
		assertEquals("已是最新版本", phone.toast());
		// With the server stopped, the same click reports a network failure instead.
		server.stop();
		phone.click("setting_upgrade_text");
		assertEquals("网络连接失败", phone.toast());
	}

	@Test
	public void homeStartBindsPushAndCountsTheFirstInstallOnce() {
		home();
		// Binding stores the push API key in the push service's shared preferences.
		assertEquals("menhu3pushkey", app.getSharedPreferences("com.baidu.pushservice.bind", 0).getString("api_key", null));
		// A second home start reports a second install. The first report is flagged first, the
		// second is not.
		phone.close();
		home();
		List<Row> installs = server.state().installs();
		assertEquals(2, installs.size());
		assertEquals("yes", installs.get(0).s("is_first"));
		assertEquals("no", installs.get(1).s("is_first"));
	}

	@Test
	public void homeStartUploadsTheLogsAndDeletesThemOnlyWhenTheServerTookThem() throws Exception {
		File crash = new File(LibIOUtil.getLogPath(app) + "crash_log.txt");
		crash.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(crash);
		// The log's first line is its type, 1, which the server later stores as the log's type.
		out.write("1\r\n#15#000#robolectric#351#3507#1#1.0#wifi\r\n##########\r\nNullPointerException\r\n".getBytes("UTF-8"));
		out.close();
		// With the server down at the first start, the upload fails and the file must stay.
		server.stop();
		home();
		assertTrue(crash.exists());
		phone.close();
		// A new server replaces the stopped one. The second start uploads the file and deletes it.
		server = menhu3.server.PortalServer.start(0, 0);
		home();
		assertFalse(crash.exists());
		List<Row> logs = server.state().logs();
		assertEquals(1, logs.size());
		assertEquals("1", logs.get(0).s("type"));
		assertTrue(logs.get(0).s("text").contains("NullPointerException"));
	}

	@Test
	public void afterThreeFailedRequestsTheAppAsksForNewAddressesAndUsesThem() {
		// an old address the server no longer serves
		BaseUrlControlUtil.getInstance(app).setUrl("http://127.0.0.1:8088/old", "http://127.0.0.1:8088/old", "127.0.0.1");
		// Three openings of About fail against the old address, each without the contacts. After
		// that the app holds the new main URL, and the fourth opening shows them.
		for (int i = 0; i < 3; i++) {
			phone.open(new Intent(app, AboutActivity.class));
			assertFalse(phone.screen(), phone.screen().contains("客服电话"));
			phone.back();
		}
		assertEquals("http://127.0.0.1:8088/api/main", BaseUrlControlUtil.getInstance(app).getMainUrl());
		phone.open(new Intent(app, AboutActivity.class));
		assertTrue(phone.screen(), phone.screen().contains("客服电话"));
	}
}
