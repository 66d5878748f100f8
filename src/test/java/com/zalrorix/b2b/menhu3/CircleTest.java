/*
 * Exercises the circle screens, signed in as the seed's demo member, against the portal server. It
 * covers the hot and followed timelines, posting with pictures, comments and forwards, the
 * member's own page and profile, and following the other member. Each test starts on
 * NewCricleActivity after signIn and checks the screen text, the toasts and the rows the server
 * stored, such as post, upload, follow and user. The tall-screen qualifier lets whole lists lay
 * out, so screen() sees every row.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;

import com.zalrorix.android.widget.cropimage.activity.CropImage;
import com.zalrorix.b2b.menhu3.ui.activity.FindFriendActivity;
import com.zalrorix.b2b.menhu3.ui.activity.FriendCricleActivity;
import com.zalrorix.b2b.menhu3.ui.activity.FriendPageActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MyHomePageActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MyHomePageSettingActivity;
import com.zalrorix.b2b.menhu3.ui.activity.NewCricleActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SearchFriendActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SearchResultActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ShowPicActivity;
import com.zalrorix.b2b.menhu3.ui.activity.TransmitCommentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.UserInfoActivity;
import com.zalrorix.b2b.menhu3.ui.activity.WeiboCommentActivity;

import menhu3.server.PortalState.Row;

/** The circle, signed in as the seed's demo member; lily (建材小李) is the other member. A tall screen shows whole lists. */
@Config(qualifiers = "h3000dp")
public class CircleTest extends AppTest {

	/** The home board's circle button, once signed in. */
	@Before
	public void openCircle() {
		phone.withCard();
		signIn();
		phone.open(new Intent(RuntimeEnvironment.getApplication(), NewCricleActivity.class));
	}

	private static String repeat(char c, int n) {
		// Builds a string of n copies of c: a new char array starts as all '\0', and each of those
		// is replaced, so repeat('a', 3) gives "aaa".
		return new String(new char[n]).replace('\0', c);
	}

	@Test
	public void timelineShowsHotAndFollowedPostsAndOpensPicturesAndAuthors() {
		String hot = phone.screen();
		// The hot list holds the demo member's post and the other member's.
		assertTrue(hot, hot.contains("欢迎大家来到商圈，在这里分享您的生意动态！") && hot.contains("上海仓库新到一批水泥，欢迎询价。"));
		// the people I follow and me: not lily yet
		phone.click("attention_btn");
		String followed = phone.screen();
		assertTrue(followed, followed.contains("本周建材市场行情整体平稳，水泥价格略有上涨。"));
		assertFalse(followed, followed.contains("上海仓库新到一批水泥"));
		phone.click("hot_btn");

		phone.click("weibo_pic1_img");
		// Tapping a picture opens ShowPicActivity with the picture's full address under show_pic.
		assertEquals("http://127.0.0.1:8088/files/post1a.jpg",
				phone.current(ShowPicActivity.class).getIntent().getStringExtra("show_pic"));
		phone.back().tap("建材小李");
		// Tapping an author's nickname opens that member's page with their id, "2" for the other
		// member. The demo member's own name opens MyHomePageActivity instead.
		assertEquals("2", phone.current(FriendPageActivity.class).getIntent().getStringExtra("userId"));
		assertTrue(phone.screen().contains("上海仓库新到一批水泥，欢迎询价。"));
		phone.back().tap("商圈小助手");
		phone.current(MyHomePageActivity.class);
	}

	@Test
	public void aPostWithACameraAndAGalleryPictureShowsInTheTimeline() {
		phone.click("menu_publish_btn");
		// The first picture comes from the camera and the second from the gallery, each passing
		// through the crop screen before it is saved.
		phone.click("imageView1").tap("拍照").shoot();
		phone.current(CropImage.class);
		phone.click("save").click("imageView2").tap("本地").pick().click("save");
		phone.type("publish_input_edit", "新到一批螺纹钢").click("doPublish");
		assertEquals("发布成功", phone.toast());
		phone.current(NewCricleActivity.class);
		assertTrue(phone.screen().contains("新到一批螺纹钢"));
		Row post = server.state().where("post", "text", "新到一批螺纹钢").get(0);
		// Posts are stored under user "1", the demo member.
		assertEquals("1", post.s("user"));
		// Both pictures are kept in one comma-separated images field, and each upload is its own
		// row of kind circle3.
		assertEquals(2, post.s("images").split(",").length);
		assertEquals(2, server.state().where("upload", "kind", "circle3").size());
	}

	@Test
	public void anEmptyPostIsRefusedAndALongOneIsCutAt140() {
		phone.click("menu_publish_btn").click("doPublish");
		assertEquals("发布内容不能为空", phone.toast());
		// Typing 150 characters leaves 140, because the field caps its length and the counter
		// reads "140/140".
		phone.type("publish_input_edit", repeat('字', 150));
		assertEquals(140, phone.text("publish_input_edit").length());
		assertEquals("140/140", phone.text("num_text"));
		phone.click("doPublish");
		// The post sent holds exactly the 140 kept characters.
		assertEquals(1, server.state().where("post", "text", repeat('字', 140)).size());
	}

	@Test
	public void theCommentsOfAPostShowUnderIt() {
		phone.click("weibo_comment1_layout");
		phone.current(WeiboCommentActivity.class);
		String screen = phone.screen();
		assertTrue(screen, screen.contains("欢迎大家来到商圈，在这里分享您的生意动态！") && screen.contains("有问题可以在这里留言。"));
	}

	@Test
	public void commentingAndForwardingShowInTheTimelineAndTheRefusedCommentsSendNothing() {
		phone.click("weibo_comment_btn");
		phone.current(TransmitCommentActivity.class);
		phone.click("sumbit_btn");
		assertEquals("评论内容不能为空", phone.toast());
		// The comment field caps at 80 characters, so 90 typed characters show "80/80".
		phone.type("comment_input_edit", repeat('评', 90));
		assertEquals("80/80", phone.text("num_text"));
		// Neither the empty submit nor the over-long typing sent a comment; the server still holds
		// its 2 comments from before.
		assertEquals(2, server.state().comments().size());
		phone.type("comment_input_edit", "什么时候开始报名？").click("sumbit_btn");
		assertEquals("评论成功", phone.toast());
		phone.current(NewCricleActivity.class);
		assertTrue(phone.screen().contains("什么时候开始报名？"));
		phone.click("weibo_comment1_layout");
		assertTrue(phone.screen().contains("什么时候开始报名？"));

		// Forwarding uses the same compose screen and field as commenting.
		phone.back().click("weibo_transmit_btn").type("comment_input_edit", "转给大家看看").click("sumbit_btn");
		assertEquals("转发成功", phone.toast());
		String screen = phone.screen();
		// A forward shows its own text, then on the next line "@" with the author's nickname and
		// the original text.
		assertTrue(screen, screen.contains("转给大家看看\n@商圈小助手：欢迎大家来到商圈，在这里分享您的生意动态！"));
	}

	@Test
	public void myPageListsMyPostsDeletesOneAndEditsMyProfileAndBackground() {
		phone.tap("商圈小助手");
		phone.current(MyHomePageActivity.class);
		// My page lists only my posts, so the other member's post is absent.
		assertFalse(phone.screen().contains("上海仓库新到一批水泥"));
		phone.click("delete_btn");
		assertEquals("删除成功", phone.toast());
		assertFalse(phone.screen().contains("欢迎大家来到商圈，在这里分享您的生意动态！"));
		// After the deletion, 2 posts by user "1" remain on the server.
		assertEquals(2, server.state().where("post", "user", "1").size());

		phone.click("home_page_setting_btn").click("user_info_btn");
		phone.current(UserInfoActivity.class);
		assertEquals("北京", phone.text("info_location_text"));
		// An empty nickname is refused before the e-mail is checked.
		phone.type("info_name_text", "").click("menu_save_btn");
		assertEquals("昵称不能为空", phone.toast());
		phone.type("info_name_text", "老王").type("info_email_text", "wang").click("menu_save_btn");
		// "wang" is not accepted as an e-mail, so nothing is saved.
		assertEquals("请输入正确的邮箱", phone.toast());
		phone.type("info_email_text", "wang@example.com").type("info_tel_text", "13811112222");
		phone.click("info_avatar_img").tap("拍照").shoot().click("save").click("menu_save_btn");
		assertEquals("资料保存成功", phone.toast());
		Row me = server.state().users().get(0);
		assertEquals("老王 wang@example.com 13811112222", me.s("nick") + " " + me.s("email") + " " + me.s("tel"));
		// The saved icon ends with the name of the avatar's circle1 upload.
		assertTrue(me.s("icon"), me.s("icon").endsWith(server.state().where("upload", "kind", "circle1").get(0).s("name")));

		// Saving the profile returns to the settings screen.
		phone.current(MyHomePageSettingActivity.class);
		phone.click("set_backimg_btn").tap("本地").pick().click("save");
		assertEquals("背景图片已更换", phone.toast());
		// The background field stores the name of the circle2 upload.
		assertEquals(server.state().where("upload", "kind", "circle2").get(0).s("name"), me.s("back"));
	}

	@Test
	public void followingThenUnfollowingLily() {
		phone.tap("商圈小助手").click("find_friend_btn");
		phone.current(FindFriendActivity.class);
		phone.click("friend_attention_text");
		assertEquals("关注成功", phone.toast());
		assertEquals("取消关注", phone.text("friend_attention_text"));
		// Following writes a follow row whose salver is the other member's id, "2".
		assertEquals(1, server.state().where("follow", "salver", "2").size());
		phone.back().click("friend_circle_btn");
		phone.current(FriendCricleActivity.class);
		assertTrue(phone.screen().contains("建材小李"));
		phone.click("friend_cricle_fans_btn");
		// The other member does not follow back, so the fans list leaves them out.
		assertFalse(phone.screen().contains("建材小李"));

		phone.back().click("home_page_setting_btn").click("search_friend_btn");
		phone.current(SearchFriendActivity.class);
		phone.click("search_friend_btn");
		// An empty nickname search is refused with a toast and the screen stays open.
		assertEquals("请输入要搜索的昵称", phone.toast());
		phone.type("search_input_edit", "小李").click("search_friend_btn");
		phone.current(SearchResultActivity.class);
		phone.tap("建材小李");
		phone.current(FriendPageActivity.class);
		phone.click("friend_relation_btn");
		assertEquals("已取消关注", phone.toast());
		assertEquals("+关注", phone.text("friend_relation_btn"));
		// Unfollowing from the member's page removes the only follow row.
		assertTrue(server.state().follows().isEmpty());
	}
}
