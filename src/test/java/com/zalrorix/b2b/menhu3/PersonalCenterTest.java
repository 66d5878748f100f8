/*
 * Robolectric tests of the personal centre that use a fake media gallery. Before each test a 40x40
 * PNG is written to the cache directory and Gallery is registered under the MediaStore authority,
 * so any image query there answers with that file's path. Helpers reach the centre through home
 * and sign-in, answer the gallery pick and then the crop, click a view inside a list row, and
 * press dialog buttons. The tests then check toasts, screens and the server's users, uploads,
 * orders and business rows.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalrorix.b2b.menhu3.ui.activity.HomeV4Activity;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MyOrderDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MySupplyActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MySupplyPublishActivity;
import com.zalrorix.b2b.menhu3.ui.activity.PersonalCenterActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ProductOrderActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessActivity;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageDetailActivity;

import com.zalrorix.portals_package3507.R;

import menhu3.server.PortalState.Row;

/** The personal centre (my information, notes, subscriptions, orders, my supply). */
public class PersonalCenterTest extends AppTest {

	/** the phone's gallery: every picture it is asked for is this file */
	private static String picture;

	/**
	 * Robolectric creates this provider itself, which is why it reads the static picture field
	 * rather than any test instance state.
	 */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The uri, columns, selection and order are all ignored: every query gets the same
			// single row, whose DATA column is the picture path that code reading MediaStore's
			// file column expects.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", MediaStore.Images.Media.DATA });
			// Id 7 matches the last path segment of the uri that pickAndCrop hands back.
			c.addRow(new Object[] { 7, picture });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Nothing is stored: insert returns null, and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Before
	public void gallery() throws Exception {
		// Set before the provider is registered, because Gallery reads this field at query time
		// and the file must exist by the time the app opens it.
		picture = RuntimeEnvironment.getApplication().getCacheDir() + "/gallery.png";
		FileOutputStream out = new FileOutputStream(picture);
		// PNG is lossless, so the quality value of 100 has no effect here.
		photo().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	private static Bitmap photo() {
		// A blank 40x40 ARGB_8888 bitmap serves both as the gallery file's content and as the crop
		// result.
		return Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
	}

	/** the gallery answers with its picture, then the system crop with the cropped one */
	private void pickAndCrop() {
		// Order matters: the first answer goes to the gallery request with a media uri that
		// Gallery resolves, and the second goes to the crop request with the bitmap in its "data"
		// extra.
		phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		phone.answer(Activity.RESULT_OK, new Intent().putExtra("data", photo()));
	}

	/** Home, signed in, then the personal centre */
	private void personalCentre() {
		phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeV4Activity.class));
		signIn();
		phone.click("iv_home_rightmenu_personal");
		phone.current(PersonalCenterActivity.class);
	}

	private void clickInRow(String list, int position, int view) {
		ListView l = phone.view(list);
		// Builds a fresh row view from the adapter for that position and clicks the child with the
		// given id. This relies on the adapter wiring the click by position, not on the row shown
		// on screen.
		l.getAdapter().getView(position, null, l).findViewById(view).performClick();
		phone.settle();
	}

	private static void confirm(boolean yes) {
		// Acts on the most recent alert dialog: true presses the positive button and false the
		// negative one. The callers' comments name what the negative button means on each screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
				.performClick();
	}

	private Row demo() {
		// The first user row is the signed-in account, as the "用户名：demo" check confirms.
		return server.state().users().get(0);
	}

	private void orderBricks() {
		// Orders 5 of product 601 with a remark; the success toast confirms that an order row now
		// exists on the server.
		phone.open(new Intent(RuntimeEnvironment.getApplication(), ProductOrderActivity.class)
				.putExtra(ProductOrderActivity.PRODUCT_ID, 601L));
		phone.type("product_num_text", "5").type("product_desc_text", "尽快发货").click("menu_right_btn");
		assertEquals("预订成功，请等待商家联系", phone.toast());
	}

	@Test
	public void myInformationLoadsAndSavesWithANewAvatarAndChecksTheEmail() {
		personalCentre();
		phone.click("my_message");
		assertEquals("用户名：demo", phone.text("username_text"));
		assertEquals("商圈小助手", phone.text("info_nick"));
		assertEquals("demo@example.com", phone.text("info_email"));

		phone.click("avatar_image");
		confirm(false); // 从相册选择
		phone.settle();
		pickAndCrop();
		phone.type("info_email", "wang@").click("menu_save_btn");
		assertEquals("邮箱格式不正确", phone.toast());
		// A malformed email stops the save, so the server still holds the original address.
		assertEquals("demo@example.com", demo().s("email"));

		phone.type("info_email", "wang@example.com").type("info_nick", "老王").click("info_sex");
		confirm(false); // 女
		phone.click("info_category");
		// Item 1 of the category dialog is the one saved as cate_id 22.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		phone.click("menu_save_btn");
		assertEquals("保存成功", phone.toast());
		phone.current(PersonalCenterActivity.class);
		assertEquals("老王", demo().s("nick"));
		assertEquals("女", demo().s("sex"));
		assertEquals("wang@example.com", demo().s("email"));
		assertEquals("22", demo().s("cate_id"));
		// The cropped avatar is the first upload, with kind "avatar", and the user's photo column
		// points at its stored name.
		Row avatar = server.state().uploads().get(0);
		assertEquals("avatar", avatar.s("kind"));
		assertEquals(avatar.s("name"), demo().s("photo"));
	}

	@Test
	public void anAvatarThatCannotBeSentSaysSoAndClosesTheWaitingDialog() {
		personalCentre();
		phone.click("my_message");
		phone.click("avatar_image");
		confirm(false); // 从相册选择
		phone.settle();
		pickAndCrop();
		// The server is stopped only after the crop, so the pick succeeds and just the save's
		// upload fails.
		server.stop();
		phone.click("menu_save_btn");
		assertEquals("图片上传失败", phone.toast());
		// The waiting dialog must be dismissed even though the upload failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anAvatarFromACloudPickerThatGivesNoFilePathIsStillCropped() throws Exception {
		personalCentre();
		phone.click("my_message");
		phone.click("avatar_image");
		confirm(false); // 从相册选择
		phone.settle();
		// a document or cloud provider hands the picture's content, not a file path
		Uri cloud = Uri.parse("content://com.example.cloud/pictures/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(cloud, new FileInputStream(picture));
		phone.answer(Activity.RESULT_OK, new Intent().setData(cloud));
		// The last intent sent outside the app must be the system crop, which shows the picture
		// was still passed on without a file path.
		assertEquals("com.android.camera.action.CROP", phone.outside.get(phone.outside.size() - 1).getAction());
	}

	@Test
	public void myNotesSubscriptionsAndOrdersListAndOpenTheirDetails() {
		phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeV4Activity.class));
		signIn();
		phone.open(new Intent(RuntimeEnvironment.getApplication(), YellowPageDetailActivity.class)
				.putExtra(YellowPageDetailActivity.ENTER_ID, 201L));
		// Following enterprise 201 creates the subscription listed later; the left menu button
		// then leaves the page.
		phone.click("follow_btn").click("menu_left_btn");
		orderBricks();
		phone.click("iv_home_rightmenu_personal");

		phone.click("my_comment");
		String notes = phone.screen();
		assertTrue(notes, notes.contains("建材行业一季度运行平稳") && notes.contains("行业回暖，值得期待。"));
		assertTrue(notes, notes.contains("请问最小起订量是多少？"));
		phone.tapRow("refresh_list", 2);
		phone.current(IndustryDetailActivity.class);
		WebView page = phone.view("content_webview");
		// Row 2 of the notes list is the news comment, and its detail page loads a url for news
		// 101.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/page?news=101"));
		// Two back presses return from the detail through the list to the personal centre.
		phone.click("menu_left_btn").click("menu_left_btn");

		phone.click("my_subscription");
		assertTrue(phone.screen().contains("华泰建材有限公司"));
		phone.tapRow("refresh_list", 1);
		phone.current(YellowPageDetailActivity.class);
		assertTrue(phone.screen().contains("北京市朝阳区建国路88号"));
		phone.click("menu_left_btn").click("menu_left_btn");

		phone.click("my_order");
		String orders = phone.screen();
		assertTrue(orders, orders.contains("加气混凝土砌块") && orders.contains("华泰建材有限公司"));
		phone.tapRow("refresh_list", 1);
		phone.current(MyOrderDetailActivity.class);
		String detail = phone.screen();
		assertTrue(detail, detail.contains("加气混凝土砌块") && detail.contains("5") && detail.contains("尽快发货"));
	}

	@Test
	public void deletingAnOrderAsksFirstThenRemovesIt() {
		phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeV4Activity.class));
		signIn();
		orderBricks();
		phone.click("iv_home_rightmenu_personal").click("my_order");
		clickInRow("refresh_list", 1, R.id.delete_img);
		assertTrue(phone.screen().contains("确定删除该订单吗？"));
		confirm(false);
		phone.settle();
		// Declining the prompt keeps the single order on the server.
		assertEquals(1, server.state().orders().size());
		clickInRow("refresh_list", 1, R.id.delete_img);
		confirm(true);
		phone.settle();
		assertEquals("删除成功", phone.toast());
		assertTrue(server.state().orders().isEmpty());
		assertTrue(phone.screen().contains("暂无订单"));
	}

	@Test
	public void publishingWithTwoPhotosShowsTheItemInMySupplyAndTheSupplyListAndItCanBeEdited() {
		personalCentre();
		phone.click("my_supply").click("publish_supply_btn");
		phone.type("publish_title_text", "供应优质钢材").type("publish_content_text", "现货充足，欢迎来电。");
		for (String image : new String[] { "upload_img1", "upload_img2" }) {
			phone.click(image);
			// Item 1 of each photo slot's dialog picks from the album; each slot uploads on its
			// own and toasts before the form is saved.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
			phone.settle();
			pickAndCrop();
			assertEquals("上传成功", phone.toast());
		}
		phone.click("menu_save_btn");
		assertEquals("发布成功", phone.toast());
		phone.current(MySupplyActivity.class);
		assertEquals(2, server.state().uploads().size());
		Row item = server.state().businesses().get(0);
		assertEquals("1", item.s("type"));
		assertEquals(server.state().uploads().get(0).s("name"), item.s("img"));
		// Uploads map in order: the first becomes img and the second img2.
		assertEquals(server.state().uploads().get(1).s("name"), item.s("img2"));
		String mine = phone.screen();
		// 全部 and 供应 show it, 求购 does not
		assertEquals(mine, 2, mine.split("供应优质钢材").length - 1);
		assertTrue(mine, mine.contains("暂无供求信息"));

		phone.tapRow("refresh_list", 1).click("edit_btn");
		phone.type("publish_title_text", "供应优质螺纹钢").click("menu_save_btn");
		assertEquals("修改成功", phone.toast());
		phone.click("menu_left_btn");
		phone.current(MySupplyActivity.class);
		assertTrue(phone.screen().contains("供应优质螺纹钢"));
		assertEquals("供应优质螺纹钢", item.s("title"));
		// the old pictures are kept
		assertTrue(item.s("img"), item.s("img").endsWith("/files/" + server.state().uploads().get(0).s("name")));

		// Two back presses reach home, which then opens the supply and demand board where the item
		// must also appear.
		phone.click("menu_left_btn").click("menu_left_btn").click("tv_home_menu_supply_demand");
		phone.current(SupplyBusinessActivity.class);
		assertTrue(phone.screen().contains("现货充足，欢迎来电。"));
	}

	@Test
	public void thePublishFormChecksTitleAndContentBeforeSending() {
		personalCentre();
		phone.click("my_supply").click("publish_supply_btn");
		phone.click("menu_save_btn");
		assertEquals("标题不能为空", phone.toast());
		// new char[31] holds 31 NUL chars, and replace turns them into 31 '钢', one over the title
		// limit. The 30 at the next step passes, so the check moves on to the content.
		phone.type("publish_title_text", new String(new char[31]).replace('\0', '钢')).click("menu_save_btn");
		assertEquals("标题不能超过30字", phone.toast());
		phone.type("publish_title_text", new String(new char[30]).replace('\0', '钢')).click("menu_save_btn");
		assertEquals("内容不能为空", phone.toast());
		// 1001 '货' characters, one over the content limit.
		phone.type("publish_content_text", new String(new char[1001]).replace('\0', '货')).click("menu_save_btn");
		assertEquals("内容不能超过1000字", phone.toast());
		// None of the rejected attempts reached the server.
		assertTrue(server.state().businesses().isEmpty());
		// leaving a filled form asks first
		phone.back();
		phone.current(MySupplyPublishActivity.class);
		assertTrue(phone.screen().contains("内容尚未发布，确定放弃吗？"));
		confirm(true);
		phone.settle();
		phone.current(MySupplyActivity.class);
	}

	@Test
	public void deletingASupplyItemAsksFirstThenRemovesItFromEveryTab() {
		personalCentre();
		phone.click("my_supply").click("publish_supply_btn");
		phone.type("publish_title_text", "求购二手挖掘机").type("publish_content_text", "八成新以上。").click("publish_type_text");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 求购
		phone.click("menu_save_btn");
		// Type item 1 is saved as "2", while the default publish earlier saved "1".
		assertEquals("2", server.state().businesses().get(0).s("type"));
		clickInRow("refresh_list", 1, R.id.delete_img);
		assertTrue(phone.screen().contains("确定删除该供求吗？"));
		confirm(true);
		phone.settle();
		assertEquals("删除成功", phone.toast());
		assertTrue(server.state().businesses().isEmpty());
		// The row also leaves the screen, not just the server.
		assertFalse(phone.screen().contains("求购二手挖掘机"));
	}
}
