/*
 * Covers recruitment against the test server: browsing jobs by category and applying, applying
 * without a resume, the public resume list, and editing my resume with its validation. openJob
 * opens the board directly and taps a row, and applications reads the applications the server has
 * recorded, so each apply can be checked there. Several tests call signIn before opening a screen.
 * One test first clears the server's resumes, so its apply has to go through creating a resume.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MyResumeActivity;
import com.zalrorix.b2b.menhu3.ui.activity.PersonalCenterActivity;
import com.zalrorix.b2b.menhu3.ui.activity.RecruitActivity;
import com.zalrorix.b2b.menhu3.ui.activity.RecruitDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ResumeDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ResumeListActivity;
import com.zalrorix.portals_package3507.R;

import menhu3.server.PortalState.Row;

/** Recruitment and applying, public resumes, my resume. */
public class RecruitTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The recruitment board (as the home board opens it), then the job at this index. */
	private void openJob(int index) {
		phone.open(new Intent(app, RecruitActivity.class));
		phone.tapItem("refresh_list", index);
		phone.current(RecruitDetailActivity.class);
	}

	private List<Row> applications() {
		return server.state().applications();
	}

	@Test
	public void aJobOpensFromTheBoardAndApplyingNeedsALoginThenSendsTheApplication() {
		phone.open(new Intent(app, RecruitActivity.class));
		String board = phone.screen();
		assertTrue(board, board.contains("技术类") && board.contains("华泰建材有限公司") && board.contains("嵌入式软件工程师"));
		// The right menu switches the category, and the board then lists only that category's
		// jobs.
		phone.click("menu_right_btn").tap("销售类");
		board = phone.screen();
		assertTrue(board, board.contains("水泥销售经理") && board.contains("农机销售代表") && !board.contains("嵌入式软件工程师"));
		phone.tapItem("refresh_list", 1);
		phone.current(RecruitDetailActivity.class);
		WebView page = phone.view("content_webview");
		// The detail's web view loads the page for job 805, the second row of that category.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("job=805"));

		phone.click("menu_right_btn");
		assertEquals(app.getString(R.string.no_login_warn), phone.toast());
		phone.current(LoginActivity.class);
		phone.type("login_number", "13800000000").type("login_password", "123456").click("login_btn");
		phone.current(RecruitDetailActivity.class);
		// Logging in returns to the job but does not apply; nothing is recorded until the button
		// is pressed again.
		assertTrue(applications().isEmpty());

		phone.click("menu_right_btn");
		assertEquals("申请成功", phone.toast());
		assertEquals(1, applications().size());
		assertEquals("805", applications().get(0).s("job"));
		assertEquals("13800000000", applications().get(0).s("login"));
	}

	@Test
	public void applyingWithoutAResumeOpensMyResumeWhichAppliesAfterSaving() {
		// With no resume on the server, applying has to go through my resume.
		server.state().resumes().clear();
		signIn();
		openJob(0);
		phone.click("menu_right_btn");
		phone.current(MyResumeActivity.class);
		assertTrue(applications().isEmpty());
		assertTrue(phone.view("do_sub_btn").isShown());
		// In this mode the screen offers submit instead of save.
		assertFalse(phone.view("menu_save_btn").isShown());

		phone.type("resume_name", "李明").type("resume_intention", "工艺工程师").type("resume_tel", "13912345678")
				.type("resume_email", "liming@example.com").click("do_sub_btn");
		phone.current(RecruitDetailActivity.class);
		assertEquals("申请成功", phone.toast());
		assertEquals("李明", server.state().resumes().get(0).s("name"));
		assertEquals(1, applications().size());
		// Submitting saves the resume and completes the pending application for job 801, the first
		// row on the board.
		assertEquals("801", applications().get(0).s("job"));
	}

	@Test
	public void theResumeButtonListsThePublicResumesAndOpensOne() {
		phone.open(new Intent(app, RecruitActivity.class));
		phone.click("menu_resume_btn");
		phone.current(ResumeListActivity.class);
		assertTrue(phone.screen().contains("王建国"));
		phone.tapItem("refresh_list", 0);
		phone.current(ResumeDetailActivity.class);
		assertEquals("王建国", phone.text("resume_name"));
		assertEquals("建材工艺工程师", phone.text("resume_intention"));
		assertEquals("13800000000", phone.text("resume_tel"));
		assertEquals("demo@example.com", phone.text("resume_email"));
	}

	@Test
	public void myResumeFromThePersonalCentreLoadsAndSavesWhatTheNextLoadShows() {
		signIn();
		phone.open(new Intent(app, PersonalCenterActivity.class));
		phone.click("my_resume");
		phone.current(MyResumeActivity.class);
		assertEquals("王建国", phone.text("resume_name"));
		assertEquals("8", phone.text("resume_year"));
		CheckBox published = phone.view("check");
		assertTrue(published.isChecked());

		phone.type("resume_intention", "生产主管").type("resume_age", "33");
		// Unchecking publish is stored as is_publish 2, as checked below.
		published.setChecked(false);
		phone.click("menu_save_btn");
		phone.current(PersonalCenterActivity.class);
		assertEquals("简历保存成功", phone.toast());
		Row saved = server.state().resumes().get(0);
		assertEquals("生产主管", saved.s("intention"));
		assertEquals("2", saved.s("is_publish"));

		phone.click("my_resume");
		assertEquals("生产主管", phone.text("resume_intention"));
		assertEquals("33", phone.text("resume_age"));
		published = phone.view("check");
		// Reopening the screen reads back the saved values, including the unchecked box.
		assertFalse(published.isChecked());
		// no longer public: the resume list leaves it out
		phone.open(new Intent(app, ResumeListActivity.class));
		assertFalse(phone.screen().contains("王建国"));
	}

	@Test
	public void myResumeNeedsANameAnIntentionAndAValidTelephoneAndEmail() {
		signIn();
		phone.open(new Intent(app, MyResumeActivity.class));
		// A name made of a single space is rejected just like an empty one.
		phone.type("resume_name", " ").click("menu_save_btn");
		assertEquals(app.getString(R.string.resume_name_no), phone.toast());
		phone.type("resume_name", "王建国").type("resume_intention", "").click("menu_save_btn");
		assertEquals(app.getString(R.string.resume_yixiang_no), phone.toast());
		phone.type("resume_intention", "车间主任").type("resume_tel", "").click("menu_save_btn");
		assertEquals(app.getString(R.string.resume_tel_no), phone.toast());
		// Seven digits fail the telephone rule.
		phone.type("resume_tel", "1380000").click("menu_save_btn");
		assertEquals(app.getString(R.string.tel_not_rules), phone.toast());
		// A number with a country prefix, spaces and dashes passes the telephone check, so the
		// email is checked next.
		phone.type("resume_tel", "+86 139-1234-5678").type("resume_email", "wang@").click("menu_save_btn");
		assertEquals(app.getString(R.string.email_not_rules), phone.toast());
		phone.current(MyResumeActivity.class);
		// Rejected saves leave the stored intention unchanged.
		assertEquals("建材工艺工程师", server.state().resumes().get(0).s("intention"));

		phone.type("resume_email", "wang@example.com").click("menu_save_btn");
		assertEquals("简历保存成功", phone.toast());
		Row saved = server.state().resumes().get(0);
		assertEquals("车间主任", saved.s("intention"));
		// The stored telephone is the eleven digits without the prefix or separators.
		assertEquals("13912345678", saved.s("tel"));
	}
}
