/*
 * Robolectric tests of the product mall, ordering and board search. home starts the app through
 * the splash and guide and waves away any update prompt, tapTree drives the category tree, and
 * pickDate sets a date dialog. Each test checks the screens and toasts and the orders the test
 * server recorded.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.HomeV4Activity;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ProductActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ProductDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ProductOrderActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SearchActivity;
import com.zalrorix.portals_package3507.R;

import menhu3.server.PortalState.Row;

/** Product mall and ordering, search. */
public class ProductSearchTest extends AppTest {

	/**
	 * The application is used both to build intents and to read expected strings from resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app (the splash caches the product tree and the search categories), passes the guide, declines the update. */
	private void home() {
		phone.launch();
		passGuide();
		phone.current(HomeV4Activity.class);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The update prompt may be missing or already closed, so only a showing one is declined.
		if (update != null && update.isShowing()) {
			update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
	}

	/** Taps a row of the category tree (groups and the shown children counted together). */
	private void tapTree(int position) {
		ExpandableListView tree = phone.view("ex_list");
		// getChildAt indexes the rows currently on screen, so the position must be visible; groups
		// and expanded children share that numbering.
		tree.performItemClick(tree.getChildAt(position), position, 0);
		phone.settle();
	}

	private void pickDate(String button, int year, int month, int day) {
		phone.click(button);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so July passed as 7 is set as 6.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
	}

	@Test
	public void theCategoryTreeLeadsToProductsAndOrderingNeedsALogin() {
		home();
		phone.click("tv_home_menu_product_yellow_page");
		phone.current(ProductActivity.class);
		// a top-level leaf opens its products at once
		tapTree(2);
		phone.current(ContentActivity.class);
		assertTrue(phone.screen().contains("扬尘在线监测仪"));
		phone.back();
		// a branch shows its children; a child with children of its own opens them as a list
		tapTree(1);
		assertTrue(phone.screen().contains("工程机械") && phone.screen().contains("农业机械"));
		tapTree(2);
		phone.current(ContentActivity.class);
		assertTrue(phone.screen().contains("挖掘机") && phone.screen().contains("起重机"));
		phone.rotate();
		assertTrue(phone.screen().contains("挖掘机") && phone.screen().contains("起重机"));
		phone.tapItem("refresh_list", 0);
		assertTrue(phone.screen().contains("中型液压挖掘机"));
		phone.tapItem("refresh_list", 0);
		phone.current(ProductDetailActivity.class);
		assertTrue(phone.screen().contains("整机重量二十吨"));

		phone.click("menu_right_btn");
		// Ordering without a login shows no_login_warn and moves to the login screen; after
		// logging in and rotating, the same order button works.
		assertEquals(app.getString(R.string.no_login_warn), phone.toast());
		phone.current(LoginActivity.class);
		phone.type("login_number", "13800000000").type("login_password", "123456").click("login_btn");
		phone.rotate();
		phone.click("menu_right_btn");
		phone.current(ProductOrderActivity.class);
		phone.type("product_num_text", "2台").type("product_desc_text", "六月交货").click("menu_right_btn");
		phone.current(ProductDetailActivity.class);
		assertEquals("预订成功，请等待商家联系", phone.toast());
		List<Row> orders = server.state().orders();
		assertEquals(1, orders.size());
		// Product 605 is the excavator opened above; sum keeps the quantity text "2台" as typed,
		// and login is the phone number used to sign in.
		assertEquals(Arrays.asList("605", "2台", "六月交货", "13800000000"), Arrays.asList(orders.get(0).s("product"),
				orders.get(0).s("sum"), orders.get(0).s("remark"), orders.get(0).s("login")));
	}

	@Test
	public void anOrderTakesOneToTwentyCharactersOfQuantityAndAtMost500OfRemark() {
		signIn();
		phone.open(new Intent(app, ProductOrderActivity.class).putExtra(ProductOrderActivity.PRODUCT_ID, 601L));
		// 501 '好' characters, one over the remark limit.
		char[] remark = new char[501];
		Arrays.fill(remark, '好');
		phone.click("menu_right_btn");
		// An empty quantity fails, 21 characters fail, and 20 pass the quantity check, leaving the
		// 501-character remark to fail.
		assertEquals(app.getString(R.string.order_num_len_text), phone.toast());
		phone.type("product_num_text", "123456789012345678901").click("menu_right_btn");
		assertEquals(app.getString(R.string.order_num_len_text), phone.toast());
		phone.type("product_num_text", "12345678901234567890").type("product_desc_text", new String(remark)).click("menu_right_btn");
		assertEquals(app.getString(R.string.order_desc_len_text), phone.toast());
		assertTrue(server.state().orders().isEmpty());

		// The first 500 characters of the same remark are accepted.
		phone.type("product_desc_text", new String(remark, 0, 500)).click("menu_right_btn");
		assertEquals(1, server.state().orders().size());
		assertEquals("12345678901234567890", server.state().orders().get(0).s("sum"));
	}

	@Test
	public void aKeywordSearchOnABoardListsWhatMatchesAndOpensTheDetail() {
		home();
		phone.click("iv_home_rightmenu_search");
		phone.current(SearchActivity.class);
		phone.rotate();
		// the boards of board_info but the circle and the website
		ListView menu = phone.view("refresh_list");
		// Six boards are listed.
		assertEquals(6, menu.getAdapter().getCount());
		phone.click("menu_right_btn").tap("产品黄页");
		// the categories come from the cached search categories, the board's default first
		assertEquals("建筑材料", phone.text("category_text"));
		phone.click("category_text");
		AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog offers three categories; clicking position 1 selects 机械设备.
		assertEquals(3, categories.getListView().getAdapter().getCount());
		categories.getListView().performItemClick(null, 1, 1);
		phone.settle();
		assertEquals("机械设备", phone.text("category_text"));
		phone.type("search_keyword_text", "起重").click("search_btn");
		phone.current(ContentActivity.class);
		String found = phone.screen();
		assertTrue(found, found.contains("汽车起重机") && !found.contains("挖掘机"));
		phone.tapItem("refresh_list", 0);
		phone.current(ProductDetailActivity.class);
		assertTrue(phone.screen().contains("全国联保"));
	}

	@Test
	public void datesNarrowExhibitionsAndVipOnlyNarrowsSupply() {
		home();
		phone.click("iv_home_rightmenu_search");
		phone.click("menu_right_btn").tap("展会信息");
		assertEquals("国内展会", phone.text("category_text"));
		pickDate("start_text", 2014, 7, 1);
		pickDate("end_text", 2014, 12, 31);
		phone.click("search_btn");
		String found = phone.screen();
		// The July 1 to December 31, 2014 range keeps two exhibitions and drops two others.
		assertTrue(found, found.contains("华南建筑节能展") && found.contains("上海国际门窗幕墙展")
				&& !found.contains("第十届中国建材博览会") && !found.contains("慕尼黑"));
		phone.back();

		phone.click("menu_right_btn").tap("供求商机");
		// The supply board hides the date fields.
		assertFalse(phone.view("start_text").isShown());
		phone.type("search_keyword_text", "水泥").click("search_btn");
		assertTrue(phone.screen().contains("东方建设工程公司"));
		phone.back();
		phone.type("search_keyword_text", "水泥");
		CheckBox vip = phone.view("search_vip_check");
		// Checking VIP narrows the same keyword to the VIP company.
		vip.setChecked(true);
		phone.click("search_btn");
		found = phone.screen();
		assertTrue(found, found.contains("金石水泥集团") && !found.contains("东方建设工程公司"));
	}

	@Test
	public void aSearchThatFindsNothingSaysThereIsNoData() {
		// Opened directly rather than from home, with the default board and category.
		phone.open(new Intent(app, SearchActivity.class));
		phone.type("search_keyword_text", "不存在的关键字").click("search_btn");
		phone.current(ContentActivity.class);
		assertTrue(phone.screen().contains(app.getString(R.string.no_data_str)));
		// With no matches the empty message shows and the list itself stays hidden.
		assertFalse(phone.view("refresh_list").isShown());
	}
}
