/*
 * Drives the app's sharing screens and the library's Tencent weibo API object through the phone
 * harness, then checks toasts, outgoing intents and the rows the test server keeps in tables such
 * as sweibo, tweibo, stoken and tfollow. The UI tests open MoreActivity, SettingActivity or
 * ExhibitionDetailActivity and click views by name. Tencent binding on the web page goes through
 * agreeOnTencentPage, which fetches the URL the WebView loaded and hands the redirect back to the
 * page's own WebViewClient. The API tests share the results list: each listener appends what it
 * receives, and got and last read the newest entry, so each assertion has to follow the call that
 * produced it.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_AddAttention_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_CancelAttention_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.attention.Bean_IsAttention_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.auth.Bean_AuthResult_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.comment.Bean_Comment_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.commentlist.Bean_CommentList_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.replycomment.Bean_ReplyComment_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.repostweibo.Bean_RepostWeibo_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchSomeoneInfo_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.search.Bean_SearchoneWeibo_Tencent;
import com.zalrorix.api.api.bean.tencent.weibo.share.Bean_ShareResult_Tencent;
import com.zalrorix.api.api.imp.ShareAttentionSomeoneListener;
import com.zalrorix.api.api.imp.ShareAuthorizeListener;
import com.zalrorix.api.api.imp.ShareCancelAttentionSomeoneListener;
import com.zalrorix.api.api.imp.ShareCommentListListener;
import com.zalrorix.api.api.imp.ShareCommentWeiboListener;
import com.zalrorix.api.api.imp.ShareContentListener;
import com.zalrorix.api.api.imp.ShareIsAttentionSomeoneListener;
import com.zalrorix.api.api.imp.ShareReplyCommentListener;
import com.zalrorix.api.api.imp.ShareRepostWeiboListener;
import com.zalrorix.api.api.imp.ShareSearchSomeoneInfoListener;
import com.zalrorix.api.api.imp.ShareSearchoneWeiboListener;
import com.zalrorix.api.api.parents.IMG_REFERENCES;
import com.zalrorix.api.api.parents.PAGE;
import com.zalrorix.api.api.parents.SHARETYPE;
import com.zalrorix.api.tencent.weibo.api.TencentApi_Weibo;
import com.zalrorix.api.tencent.weibo.api.db.TencentManager;
import com.zalrorix.api.tencent.weibo.src.weibo.webview.OAuthV2AuthorizeWebView;
import com.zalrorix.b2b.menhu3.service.model.DetailModel;
import com.zalrorix.b2b.menhu3.ui.activity.ExhibitionDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MoreActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SettingActivity;
import com.zalrorix.portals_package3507.R;
import com.zalrorix.share.sina.net.AccessTokenKeeper;

import menhu3.server.PortalState.Row;

/** Sharing to Sina, Tencent weibo, WeChat, SMS and e-mail; binding in the settings; the Tencent weibo API. */
public class ShareTest extends AppTest {

	/**
	 * Open id the server gives the phone's QQ account on binding; tests compare it with
	 * TencentManager's stored id and use it to select that account's weibo rows.
	 */
	private static final String PHONE_QQ = "5F3A1C0E9B7D4E2A8C6F1B3D5E7A9C0B";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Opens the More screen, where the app-sharing tests find the share menu.
	 */
	private Activity more() {
		return phone.open(new Intent(app, MoreActivity.class));
	}

	/** The Tencent authorize page, fetched as the WebView would, answers (the phone's QQ account agreeing) with the redirect that carries the token; the WebView reports it. */
	private void agreeOnTencentPage() throws Exception {
		Activity page = phone.current(OAuthV2AuthorizeWebView.class);
		// The WebView is taken as the first child of the first child of the content frame; if the
		// authorize page's layout changes, this cast fails.
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the Location header carrying the token in its fragment
		// can be read rather than loaded.
		c.setInstanceFollowRedirects(false);
		String back = c.getHeaderField("Location");
		// The redirect itself is the failure message, so a wrong answer shows what came back; it
		// must point at the configured callback URL with access_token in the fragment.
		assertTrue(back, back.startsWith(app.getString(R.string.weibo_tecent_url) + "#access_token="));
		// Feeding the redirect to the page's WebViewClient stands in for the navigation a real
		// WebView would make, and is the step that reports the token.
		shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
		// Lets the work queued by the callback run before the caller asserts on toasts or the
		// current screen.
		phone.settle();
	}

	/** the bound (open) or unbound (close) mark at the end of a settings row */
	private int mark(String row) {
		// getCompoundDrawables returns left, top, right, bottom, so index 2 is the mark at the
		// row's end; its source resource id is compared with open_icon or close_icon.
		return shadowOf(phone.<android.widget.TextView> view(row).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	/**
	 * Rows of the tweibo table for one open id; tests index them as 0, 1, 2 in the order the posts
	 * were made.
	 */
	private List<Row> weibos(String openid) {
		return server.state().where("tweibo", "openid", openid);
	}

	@Test
	public void sharingTheAppToSinaBindsThroughTheClientThenPosts() {
		more();
		phone.click("more_share_text").click("share_sina_btn");
		String text = phone.text("write_input_text");
		// The prefilled share text must carry the app's download URL.
		assertTrue(text, text.contains(app.getString(R.string.download_app_url)));
		// With no Sina session the first OK only binds: the toast reports authorization and sweibo
		// stays empty, so a second press is needed to post.
		phone.click("write_ok_btn");
		assertEquals("授权成功", phone.toast());
		assertTrue(server.state().table("sweibo").isEmpty());
		phone.click("write_ok_btn");
		assertEquals("发送成功", phone.toast());
		List<Row> posted = server.state().table("sweibo");
		assertEquals(1, posted.size());
		assertEquals(text, posted.get(0).s("text"));
		// The posted row's token must be the one AccessTokenKeeper saved on binding, so the post
		// used the stored session.
		assertEquals(AccessTokenKeeper.readAccessToken(app).getToken(), posted.get(0).s("token"));

		// the same again: Sina refuses a repeat
		phone.click("more_share_text").click("share_sina_btn").click("write_ok_btn");
		assertEquals("发送失败", phone.toast());
		// The refused repeat adds no row.
		assertEquals(1, server.state().table("sweibo").size());
	}

	@Test
	public void sharingTheAppToTencentBindsOnTheWebPageThenPosts() throws Exception {
		more();
		phone.click("more_share_text").click("share_tecent_btn");
		String text = phone.text("write_input_text");
		// Unlike Sina, this OK leads to the web authorize page; after agreeing, the app is back on
		// MoreActivity with the bind toast.
		phone.click("write_ok_btn");
		agreeOnTencentPage();
		phone.current(MoreActivity.class);
		assertEquals("腾讯微博绑定成功", phone.toast());
		// The open id stored on binding must be the phone's account.
		assertEquals(PHONE_QQ, new TencentManager(app).getOpenId());
		phone.click("write_ok_btn");
		assertEquals("分享成功", phone.toast());
		assertEquals(text, weibos(PHONE_QQ).get(0).s("text"));

		// Sharing the same text again is refused and the table keeps one row.
		phone.click("more_share_text").click("share_tecent_btn").click("write_ok_btn");
		assertEquals("分享失败", phone.toast());
		assertEquals(1, weibos(PHONE_QQ).size());
	}

	@Test
	public void sharingTheAppToWechatFriendsMomentsSmsAndMail() {
		more();
		// Expected text for SMS and e-mail: share_this_app_model filled with the app name and the
		// download URL.
		String text = String.format(app.getString(R.string.share_this_app_model), app.getString(com.zalrorix.base.android.R.string.app_name),
				app.getString(R.string.download_app_url));
		// The WeChat buttons only toast; phone.current checks that the app stays on MoreActivity
		// between them.
		phone.click("more_share_text").click("weixin_btn");
		assertEquals("分享成功", phone.toast());
		phone.current(MoreActivity.class);
		phone.click("more_share_text").click("weixin_friend_btn");
		assertEquals("分享成功", phone.toast());

		phone.click("more_share_text").click("share_message_btn");
		// phone.outside collects intents sent out of the app, so its last entry is the share just
		// triggered.
		Intent sms = phone.outside.get(phone.outside.size() - 1);
		// smsto: with no number leaves the recipient to the user; the text goes in the sms_body
		// extra.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(text, sms.getStringExtra("sms_body"));
		phone.click("more_share_text").click("share_email_btn");
		Intent mail = phone.outside.get(phone.outside.size() - 1);
		assertEquals("mailto:", mail.getDataString());
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aShareTextOverOneHundredFortyCharactersIsRefused() {
		DetailModel model = new DetailModel();
		model.setId(401);
		StringBuilder title = new StringBuilder();
		// Fifteen copies of a ten-character title give 150 characters, already over 140 before the
		// share URL is added.
		for (int i = 0; i < 15; i++) {
			title.append("第十届中国建材博览会");
		}
		model.setTitle(title.toString());
		model.setContentUrl("http://127.0.0.1:8088/page?exhibition=401");
		model.setShareUrl("http://127.0.0.1:8088/page?exhibition=401");
		// The activity reads the DetailModel from the "model" extra.
		phone.open(new Intent(app, ExhibitionDetailActivity.class).putExtra("model", model));
		phone.click("share_icon").click("share_sina_btn");
		assertTrue(phone.text("write_input_text").length() > 140);
		phone.click("write_ok_btn");
		assertEquals("分享内容不能超过140字", phone.toast());
		// The length check comes before authorization: no Sina token is stored.
		assertTrue(AccessTokenKeeper.readAccessToken(app).getToken().isEmpty());
	}

	@Test
	public void settingsBindAndUnbindBothWeibosAndClearTheImageCache() throws Exception {
		// the Tencent weibo client is on the phone: SSO
		PackageInfo client = new PackageInfo();
		client.packageName = "com.tencent.WBlog";
		client.versionCode = 50;
		shadowOf(app.getPackageManager()).installPackage(client);
		IntentFilter scheme = new IntentFilter(Intent.ACTION_VIEW);
		scheme.addDataScheme("TencentAuth");
		scheme.addCategory(Intent.CATEGORY_DEFAULT);
		// Registering an Auth activity with a VIEW filter for the TencentAuth scheme lets intent
		// resolution find a handler, together with the installed package.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("com.tencent.WBlog", "com.tencent.WBlog.Auth"));
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("com.tencent.WBlog", "com.tencent.WBlog.Auth"), scheme);

		phone.open(new Intent(app, SettingActivity.class));
		// Sina starts unbound, so the first click binds and the second unbinds.
		assertEquals(R.drawable.close_icon, mark("setting_sina_text"));
		phone.click("setting_sina_text");
		assertEquals("授权成功", phone.toast());
		assertEquals(R.drawable.open_icon, mark("setting_sina_text"));
		String sina = AccessTokenKeeper.readAccessToken(app).getToken();
		assertFalse(sina.isEmpty());
		phone.click("setting_sina_text");
		assertEquals("已取消新浪微博绑定", phone.toast());
		assertEquals(R.drawable.close_icon, mark("setting_sina_text"));
		assertTrue(AccessTokenKeeper.readAccessToken(app).getToken().isEmpty());
		// The token cleared locally on unbinding is the one the server recorded first in stoken.
		assertEquals(sina, server.state().table("stoken").get(0).s("token"));

		phone.click("setting_tecent_text");
		TencentManager manager = new TencentManager(app);
		assertFalse(manager.getAccessToken().isEmpty());
		// A depth of 1 means no authorize page was pushed: binding finished without leaving the
		// settings screen.
		assertEquals(1, phone.depth());
		assertEquals(R.drawable.open_icon, mark("setting_tecent_text"));
		phone.click("setting_tecent_text");
		assertEquals("已取消腾讯微博绑定", phone.toast());
		assertTrue(manager.getAccessToken().isEmpty());
		assertEquals(R.drawable.close_icon, mark("setting_tecent_text"));

		// An empty file in the image cache directory lets the clear-cache box be checked by the
		// file's removal.
		File cached = new File(LibIOUtil.getImagePath(app), "cached");
		new FileOutputStream(cached).close();
		phone.click("setting_clear_cache_box");
		assertEquals("缓存已清除", phone.toast());
		assertFalse(cached.exists());
	}

	// ---------------------------------------------------------------- the Tencent weibo API of the library

	private final List<Object> results = new ArrayList<Object>();

	/** a TencentApi_Weibo of a screen whose user has bound Tencent weibo on the web page, answering into results */
	private TencentApi_Weibo tencent() throws Exception {
		// The API needs a live activity, here SettingActivity, plus the key, secret and callback
		// URL from resources.
		Activity screen = phone.open(new Intent(app, SettingActivity.class));
		TencentApi_Weibo api = new TencentApi_Weibo(app.getString(R.string.weibo_tecent_key), app.getString(R.string.weibo_tecent_secrect),
				app.getString(R.string.weibo_tecent_url), screen);
		// Each callback appends what it gets, so outcomes can be read in call order.
		api.setShareAuthorizeListener(new ShareAuthorizeListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnAuthorizeResult(Bean_AuthResult_Tencent bean) {
				results.add(bean);
			}

			public void OnAuthorizeReleaseResult(int result, SHARETYPE type) {
				results.add(result);
			}

			public void OnAuthorizeCancelResult(SHARETYPE type) {
				results.add(type);
			}
		});
		// auth opens the web page; settling first lets it be current when agreeOnTencentPage looks
		// for it.
		api.auth();
		phone.settle();
		agreeOnTencentPage();
		// The authorize result is removed so each test starts with results empty and can index its
		// own results from 0.
		assertEquals(1, ((Bean_AuthResult_Tencent) results.remove(0)).getErrorCode());
		return api;
	}

	/**
	 * Returns Object so boxed ints and booleans compare with assertEquals(Object, Object).
	 */
	private Object got() {
		return results.get(results.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private <T> T last() {
		// Unchecked cast to the type the caller picks; a wrong type argument fails with
		// ClassCastException at the caller.
		return (T) results.get(results.size() - 1);
	}

	@Test
	public void tencentSharesTextAndPicturesFromAFileOrAnAddress() throws Exception {
		TencentApi_Weibo api = tencent();
		api.setShareContentListener(new ShareContentListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnShareResult(Bean_ShareResult_Tencent bean) {
				results.add(bean);
			}
		});
		api.shareText("建材商圈开通啦");
		// Each successful share in this test reports code 10.
		assertEquals(10, this.<Bean_ShareResult_Tencent> last().getErrCode());
		// Copies the server's news101.jpg into the cache directory so it can be sent as a local
		// file.
		File picture = new File(app.getCacheDir(), "share.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(server.state().file("news101.jpg"));
		out.close();
		api.shareImg("新品上市", picture.getPath(), IMG_REFERENCES.FILE);
		assertEquals(10, this.<Bean_ShareResult_Tencent> last().getErrCode());
		api.shareImg("展会现场", "127.0.0.1:8088/files/news102a.jpg", IMG_REFERENCES.URL);
		assertEquals(10, this.<Bean_ShareResult_Tencent> last().getErrCode());
		List<Row> mine = weibos(PHONE_QQ);
		assertEquals("建材商圈开通啦", mine.get(0).s("text"));
		// The upload is checked by byte length only, since the server keeps it under its own name
		// in pic.
		assertEquals(server.state().file("news101.jpg").length, server.state().file(mine.get(1).s("pic")).length);
		assertEquals("http://127.0.0.1:8088/files/news102a.jpg", mine.get(2).s("pic"));
		// a repeat of the last one
		api.shareText("展会现场");
		// Code 21 and still three rows: the repeated text is refused even though the earlier post
		// also carried a picture.
		assertEquals(21, this.<Bean_ShareResult_Tencent> last().getErrCode());
		assertEquals(3, weibos(PHONE_QQ).size());
	}

	@Test
	public void tencentRepostsCommentsRepliesAndListsTheComments() throws Exception {
		TencentApi_Weibo api = tencent();
		api.setShareRepostWeiboListener(new ShareRepostWeiboListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnResult(Bean_RepostWeibo_Tencent bean) {
				results.add(bean.getErrorCode());
			}
		});
		api.setShareCommentWeiboListener(new ShareCommentWeiboListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnCommentResult(Bean_Comment_Tencent bean) {
				results.add(bean.getCode());
			}
		});
		api.setShareReplyCommentListener(new ShareReplyCommentListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnResult(Bean_ReplyComment_Tencent bean) {
				results.add(bean.getErrorCode());
			}
		});
		api.setShareCommentListListener(new ShareCommentListListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnResult(Bean_CommentList_Tencent bean) {
				results.add(bean);
			}
		});
		api.repostWeibo("1002", "转给大家看看");
		// results follows call order from index 0 here; each of these listeners stores only the
		// error code.
		assertEquals(0, results.get(0));
		api.comment("1002", "一定去参观");
		assertEquals(0, results.get(1));
		api.replyComment("1002", "1003", "到时见");
		assertEquals(0, results.get(2));
		// A comment on an id the server does not know returns 4 instead of 0.
		api.comment("9999", "没有这条");
		assertEquals(4, results.get(3));

		// the comments of 1002, newest first, without the repost
		api.commentList("1002", PAGE.FIRST, 10);
		Bean_CommentList_Tencent list = last();
		assertEquals(0, list.getErrorCode());
		assertEquals(2, list.getItems().length);
		assertEquals("一定去参观", list.getItems()[0].getText());
		// The item's name is the account name, matching the account searched in the info test; its
		// nick is a separate field.
		assertEquals("jiancai_xiaozhang", list.getItems()[0].getCommentPersonName());
		assertEquals("我们也会参展，欢迎来看看。", list.getItems()[1].getText());
		assertEquals("华泰建材", list.getItems()[1].getCommentPersonNick());
		// Row 0 is the repost, with type 2 and reid 1002; row 2 is the reply, whose reid is the
		// comment 1003 rather than the weibo.
		Row repost = weibos(PHONE_QQ).get(0);
		assertEquals("2", repost.s("type"));
		assertEquals("1002", repost.s("reid"));
		assertEquals("1003", weibos(PHONE_QQ).get(2).s("reid"));
	}

	@Test
	public void tencentFollowsAndUnfollowsByIdOrNameAndTellsWhoIsFollowed() throws Exception {
		TencentApi_Weibo api = tencent();
		api.setShareAttentionSomeoneListener(new ShareAttentionSomeoneListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnAttentionResult(Bean_AddAttention_Tencent bean) {
				results.add(bean.getErrorCode());
			}
		});
		api.setShareCancelAttentionSomeoneListener(new ShareCancelAttentionSomeoneListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnResult(Bean_CancelAttention_Tencent bean) {
				results.add(bean.getErrorCode());
			}
		});
		api.setShareIsAttentionSomeoneListener(new ShareIsAttentionSomeoneListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnResult(Bean_IsAttention_Tencent bean) {
				results.add(bean.isFollowing());
			}
		});
		// Open id of the jiancai_news account: following by name and then checking by id both
		// refer to it.
		String news = "0D1E2F3A4B5C6D7E8F9A0B1C2D3E4F5A";
		api.isAttentionSomeoneByName("jiancai_news");
		assertEquals(false, got());
		api.attentionSomeoneByName("jiancai_news");
		// Following by name gives 10; following the same account again by id gives 13 and adds no
		// row.
		assertEquals(10, got());
		api.isAttentionSomeoneById(news);
		assertEquals(true, got());
		api.attentionSomeoneById(news);
		assertEquals(13, got());
		api.attentionSomeoneByName("nobody_here");
		// An unknown name gives 12.
		assertEquals(12, got());
		api.attentionSomeoneById("9C8B7A6F5E4D3C2B1A0F9E8D7C6B5A4F");
		assertEquals(10, got());
		// Two rows: the repeat and the unknown name added nothing.
		assertEquals(2, server.state().table("tfollow").size());

		api.cancelAttentionSomeoneById(news);
		assertEquals(10, got());
		api.cancelAttentionSomeoneByName("jiancai_news");
		// Cancelling again, by name, after cancelling by id gives 14.
		assertEquals(14, got());
		// huatai_jiancai is the account followed by id above; cancelling by name removes that row
		// and leaves the table empty.
		api.cancelAttentionSomeoneByName("huatai_jiancai");
		assertEquals(10, got());
		api.isAttentionSomeoneByName("huatai_jiancai");
		assertEquals(false, got());
		assertTrue(server.state().table("tfollow").isEmpty());
	}

	@Test
	public void tencentFindsSomeonesInfoAndWeibosByIdOrName() throws Exception {
		TencentApi_Weibo api = tencent();
		api.setShareSearchSomeoneInfoListener(new ShareSearchSomeoneInfoListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnSearchResult(Bean_SearchSomeoneInfo_Tencent bean) {
				results.add(bean);
			}
		});
		api.setShareSearchoneWeiboListener(new ShareSearchoneWeiboListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnSearchResult(Bean_SearchoneWeibo_Tencent bean) {
				results.add(bean);
			}
		});
		api.searchSomeOneInfoByName("jiancai_news");
		Bean_SearchSomeoneInfo_Tencent news = last();
		// Info lookups here answer 31 for a found account and 33 for an unknown name, a different
		// set of codes from sharing.
		assertEquals(31, news.getErrorCode());
		assertEquals("建材资讯", news.getNick());
		assertEquals("http://127.0.0.1:8088/site", news.getHomepage());
		api.searchSomeOneInfoById(PHONE_QQ);
		assertEquals("jiancai_xiaozhang", this.<Bean_SearchSomeoneInfo_Tencent> last().getAccount());
		api.searchSomeOneInfoByName("nobody_here");
		assertEquals(33, this.<Bean_SearchSomeoneInfo_Tencent> last().getErrorCode());

		// With a page size of 1, FIRST then NEXT return one weibo each from the same account.
		api.searchSomeOneWeiboByName("jiancai_news", PAGE.FIRST, 1);
		Bean_SearchoneWeibo_Tencent page = last();
		assertEquals(31, page.getErrorCode());
		assertEquals("第十届中国建材博览会六月在北京举行。", page.getItems()[0].getWeiboContent());
		api.searchSomeOneWeiboByName("jiancai_news", PAGE.NEXT, 1);
		assertEquals("建材行业一季度运行平稳。", this.<Bean_SearchoneWeibo_Tencent> last().getItems()[0].getWeiboContent());
		api.searchSomeoneWeiboById("9C8B7A6F5E4D3C2B1A0F9E8D7C6B5A4F", PAGE.FIRST, 5);
		// only originals are asked for: the comment is left out
		assertNull(this.<Bean_SearchoneWeibo_Tencent> last().getItems());
	}

	@Test
	public void tencentReleasesTheAuthorizationWhichTheServerThenRefuses() throws Exception {
		TencentApi_Weibo api = tencent();
		// Right after web binding there is no SSO, the session is fresh and the open id is the
		// phone's account.
		assertFalse(api.isSupportSSO());
		assertFalse(api.isAuthTimeOut());
		assertEquals(PHONE_QQ, api.getOpenId());
		// The release result arrives through OnAuthorizeReleaseResult; settling lets it add 1 to
		// results.
		api.releaseAuth();
		phone.settle();
		assertEquals(1, got());
		assertTrue(new TencentManager(app).getAccessToken().isEmpty());
		// The local token is cleared and the API now reports the session as timed out.
		assertTrue(api.isAuthTimeOut());
		api.setShareContentListener(new ShareContentListener() {
			public void OnError(String message) {
				results.add(message);
			}

			public void OnShareResult(Bean_ShareResult_Tencent bean) {
				results.add(bean);
			}
		});
		// The share still reaches the server, which answers 12 and stores no weibo.
		api.shareText("还能发吗");
		// the token is no longer valid
		assertEquals(12, this.<Bean_ShareResult_Tencent> last().getErrCode());
		assertTrue(weibos(PHONE_QQ).isEmpty());
	}
}
