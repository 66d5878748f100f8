/*
 * Drives the detail screens' tools against the test server and checks both the screen and the rows
 * the server stored. Each test opens the supply list and taps a row to reach a supply detail, then
 * writes notes, toggles favourites or uses the ad banner. openSupply, lastNote and favourites are
 * the shared steps. favourites opens the favourites screen fresh and returns the row count of one
 * section, so callers back out of the detail and list screens first. Tests that write call
 * signIn() before opening a detail, except the one that checks the login prompt itself.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryInfoActivity;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MyFavorActivity;
import com.zalrorix.b2b.menhu3.ui.activity.NoteListActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessDetailActivity;

import menhu3.server.PortalState.Row;

/** Notes and the notes list, favourites, the ad banner: the tools of the detail screens. */
public class DetailToolTest extends AppTest {

	/** the supply list, then its row at this position (1 = the newest, 301) */
	private SupplyBusinessDetailActivity openSupply(int row) {
		phone.open(new Intent(RuntimeEnvironment.getApplication(), SupplyBusinessActivity.class));
		// The row index goes straight to tapRow. Index 1 opens item 301 and index 2 opens the next
		// one, 302, which the favourites test relies on.
		phone.tapRow("refresh_list", row);
		return phone.current(SupplyBusinessDetailActivity.class);
	}

	private Row lastNote() {
		// The last row of the server's note list is taken as the newest note. An empty list throws
		// IndexOutOfBoundsException, so call this only after a note was saved.
		List<Row> notes = server.state().notes();
		return notes.get(notes.size() - 1);
	}

	/** my favourites (as the personal centre opens them), showing one section */
	private int favourites(String section) {
		phone.open(new Intent(RuntimeEnvironment.getApplication(), MyFavorActivity.class));
		// The right menu button opens a section chooser, and tapping the label switches the list.
		// The title check below confirms the switch before rows are counted.
		phone.click("menu_right_btn").tap(section);
		assertEquals(section + "我的收藏", phone.text("menu_middle_text"));
		return phone.rows("refresh_list");
	}

	@Test
	public void aNoteIsStoredByTheServerAndShownInTheNotesList() {
		signIn();
		openSupply(1);
		phone.click("write_content_btn").type("write_input_text", "请问价格多少？").click("write_ok_btn");
		assertEquals("评论成功", phone.toast());
		Row note = lastNote();
		// Section, item, text and login are joined with slashes so one assertion checks all four:
		// section 3, and item 301 from openSupply(1).
		assertEquals("3/301/请问价格多少？/13800000000", note.s("section") + "/" + note.s("item") + "/" + note.s("text") + "/" + note.s("login"));

		phone.click("menu_right_btn");
		phone.current(NoteListActivity.class);
		String notes = phone.screen();
		// The list must hold the new note and one this test never wrote, so notes already on the
		// server are shown next to fresh ones.
		assertTrue(notes, notes.contains("请问价格多少？") && notes.contains("请问最小起订量是多少？"));
	}

	@Test
	public void writingAndFavouringNeedALogin() {
		openSupply(1);
		phone.click("write_content_btn");
		// Writing without a login toasts and opens the login screen. back() returns to the detail
		// so the favourite icon can be tried the same way.
		assertEquals("请先登录", phone.toast());
		phone.current(LoginActivity.class);
		phone.back();
		phone.click("favor_icon");
		assertEquals("请先登录", phone.toast());
		// logging in there comes back to the detail, whose tools then work
		phone.type("login_number", "13800000000").type("login_password", "123456").click("login_btn");
		phone.current(SupplyBusinessDetailActivity.class);
		phone.click("favor_icon");
		assertEquals("收藏成功", phone.toast());
	}

	@Test
	public void anEmptyNoteIsRefusedAndALongOneIsCutAt500() {
		signIn();
		openSupply(1);
		// The count taken before the empty submission lets the later equality prove that nothing
		// was stored.
		int notes = server.state().notes().size();
		phone.click("write_content_btn").click("write_ok_btn");
		assertEquals("请输入内容", phone.toast());
		assertEquals(notes, server.state().notes().size());

		StringBuilder text = new StringBuilder();
		// 600 characters is 100 over the limit. The counter then reads 500/500 and the stored text
		// is 500 long, so long input is cut, not refused.
		for (int i = 0; i < 600; i++) {
			text.append('字');
		}
		phone.type("write_input_text", text.toString());
		assertEquals("500/500", phone.text("num_text"));
		phone.click("write_ok_btn");
		assertEquals(500, lastNote().s("text").length());
	}

	@Test
	public void favouritesAreListedPerSectionOpenTheirDetailAndCanBeDeleted() {
		signIn();
		openSupply(1);
		phone.click("favor_icon");
		assertEquals("收藏成功", phone.toast());
		// Two backs leave the detail and then the supply list before the next openSupply.
		phone.back().back();
		openSupply(2);
		phone.click("favor_icon");
		phone.back().back();

		// Two favourites, 301 and 302, both in the supply section.
		assertEquals(2, favourites("供求商机"));
		assertTrue(phone.screen().contains("求购P.O 42.5水泥三千吨"));
		// newest first
		phone.tapRow("refresh_list", 0);
		// The id is read from the serialized model in the detail's Intent. Row 0 is 302, the one
		// favoured second.
		assertEquals(302, ((DetailModel) phone.current(SupplyBusinessDetailActivity.class).getIntent()
				.getSerializableExtra("model")).getId());
		phone.back();

		phone.click("delete");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除该收藏吗？", shadowOf(ask).getMessage().toString());
		// The dialog is taken from the shadow and confirmed. settle() lets the removal and the
		// list refresh run before the count is read.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertEquals(1, phone.rows("refresh_list"));
		assertFalse(phone.screen().contains("求购P.O 42.5水泥三千吨"));
		phone.back();
		// other sections hold none
		assertEquals(0, favourites("行业资讯"));
	}

	@Test
	public void pressingFavouriteAgainRemovesIt() {
		signIn();
		openSupply(1);
		// The second click undoes the first, so the supply section of favourites ends empty.
		phone.click("favor_icon").click("favor_icon");
		assertEquals("已取消收藏", phone.toast());
		phone.back().back();
		assertEquals(0, favourites("供求商机"));
	}

	@Test
	public void theAdBannerShowsTheServersAdAndOpensItsLink() {
		phone.open(new Intent(RuntimeEnvironment.getApplication(), IndustryInfoActivity.class));
		LinearLayout banner = phone.view("banner");
		assertTrue(banner.isShown());
		// The banner's first child is the ad image. Its content description carries the ad's title
		// from the server.
		ImageView ad = (ImageView) banner.getChildAt(0);
		assertEquals("中国建材博览会 六月相约北京", ad.getContentDescription());
		ad.performClick();
		phone.settle();
		// The last entry of phone.outside is read as the Intent the click just sent out of the
		// app.
		Intent browser = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:8088/page?exhibition=401", browser.getDataString());
		// closed, it stays away
		phone.click("bannerclose");
		assertFalse(banner.isShown());
	}
}
