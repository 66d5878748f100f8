/*
 * Robolectric tests of the blog circle, run against the test server that AppTest provides. Each
 * test signs in first. It then drives the phone through keyword search, the post detail,
 * commenting, forwarding, the author's list and the write screen with a photo. It checks both what
 * the screen shows and the rows the server recorded.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.ComponentName;
import android.content.Intent;

import com.zalrorix.b2b.menhu3.ui.activity.CricleActivity;
import com.zalrorix.b2b.menhu3.ui.activity.CricleDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.CriclePersonalActivity;
import com.zalrorix.b2b.menhu3.ui.activity.CricleSearchActivity;

import menhu3.server.PortalState.Row;

/**
 * The old (blog) circle. The search screen leaves the circle board out of its menu (SearchActivity skips boards 5
 * and 7), so the circle search opens here with the Intent its search button builds.
 */
@Config(qualifiers = "h3000dp")
public class OldCircleTest extends AppTest {

	/**
	 * Runs before every test, so the comment, forward and write steps all act as the signed-in
	 * user.
	 */
	@Before
	public void signInFirst() {
		signIn();
	}

	private void search(String keyword) {
		// Opens the search screen straight away with the keyword in the "keyword" extra, so no
		// menu is involved.
		phone.open(new Intent(RuntimeEnvironment.getApplication(), CricleSearchActivity.class).putExtra("keyword", keyword));
	}

	@Test
	public void searchOpenACommentAndForwardItAndSeeTheAuthorsList() {
		search("开通");
		String found = phone.screen();
		assertTrue(found, found.contains("建材商圈开通啦，欢迎发布您的供求信息。"));
		// The non-matching post must be absent, which proves the keyword filtered the list rather
		// than showing everything.
		assertFalse(found, found.contains("水泥行业节能改造经验交流会下周召开。"));
		phone.tapRow("refresh_list", 1);
		phone.current(CricleDetailActivity.class);
		assertTrue(phone.screen().contains("第一条评论。"));
		// Rotation recreates the detail activity, and the post text must survive it.
		phone.rotate();
		assertTrue(phone.screen().contains("建材商圈开通啦，欢迎发布您的供求信息。"));

		phone.click("menu_comment_btn").type("write_input_text", "好消息，已报名").click("write_ok_btn");
		assertEquals("评论成功", phone.toast());
		assertTrue(phone.screen().contains("好消息，已报名"));
		List<Row> comments = server.state().blogComments();
		// The newest comment is the last row, and its blog column must be 1, the post just opened.
		// Joining the two columns with a space checks both fields in one assertion.
		assertEquals("1 好消息，已报名", comments.get(comments.size() - 1).s("blog") + " " + comments.get(comments.size() - 1).s("text"));

		phone.click("menu_transmit_btn").type("write_input_text", "转给同行").click("write_ok_btn");
		assertEquals("转发成功", phone.toast());
		phone.click("user_name_text");
		phone.current(CriclePersonalActivity.class);
		String list = phone.screen();
		// A forward shows the new text, then on the next line "@" plus the original author's nick,
		// a full-width colon and the original post.
		assertTrue(list, list.contains("转给同行\n@商圈小助手：建材商圈开通啦，欢迎发布您的供求信息。"));
	}

	@Test
	public void anEmptyCommentIsRefusedAndSendsNothing() {
		search("开通");
		phone.tapRow("refresh_list", 1).click("menu_comment_btn").click("write_ok_btn");
		assertEquals("请输入内容", phone.toast());
		// The counter still reads 0/140, so nothing was typed or kept.
		assertTrue(phone.screen().contains("0/140"));
		// Only the one comment the server started with remains, so the empty submission added no
		// row.
		assertEquals(1, server.state().blogComments().size());
	}

	@Test
	public void theOldTimelineIsDeclaredAndWritesABlogWithAPicture() throws Exception {
		// getActivityInfo throws if CricleActivity is not declared in the manifest, so an
		// undeclared screen fails here before the timeline is opened.
		RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), CricleActivity.class), 0);
		phone.withCard().open(new Intent(RuntimeEnvironment.getApplication(), CricleActivity.class));
		assertTrue(phone.screen().contains("水泥行业节能改造经验交流会下周召开。"));
		phone.click("menu_write_btn").click("camera_btn").shoot();
		phone.type("write_input_text", "新厂房落成").click("write_ok_btn");
		assertEquals("发布成功", phone.toast());
		assertTrue(phone.screen().contains("新厂房落成"));
		List<Row> blogs = server.state().blogs();
		Row blog = blogs.get(blogs.size() - 1);
		assertEquals("新厂房落成", blog.s("text"));
		// The media column names a file stored by the server, and a non-empty file proves the
		// photo bytes were uploaded along with the text.
		assertTrue(blog.s("media"), server.state().file(blog.s("media")).length > 0);
	}
}
