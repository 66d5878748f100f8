package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.b2b.menhu3.ui.activity.AroundActivity;
import com.zalrorix.b2b.menhu3.ui.activity.CompanyWebActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MyMapActivity;
import com.zalrorix.b2b.menhu3.ui.activity.NewSpreadYellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.NewYellowPageIntroActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SpreadYellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageActivity;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageIntroActivity;

/** Yellow pages, enterprise detail, around me. */
public class YellowPageTest extends AppTest {

	/** From the launcher past the guide to the home board, then the yellow pages board. */
	private void yellowPages() {
		phone.launch();
		passGuide();
		phone.click("tv_home_menu_industry_yellow_page");
		phone.current(YellowPageActivity.class);
	}

	/** The phone's position as the platform's location service (GPS) reports it. */
	private void locate(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(l);
		phone.settle();
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Picks an item of the list dialog showing. */
	private void choose(String item) {
		ListView list = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(item)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				phone.settle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void yellowPagesListACategoryAndEachKindOfEnterpriseOpensItsOwnDetail() {
		yellowPages();
		String screen = phone.screen();
		assertTrue(screen, screen.contains("建材企业") && screen.contains("华泰建材有限公司") && screen.contains("金石水泥集团")
				&& screen.contains("宏远陶瓷厂"));
		assertFalse(screen.contains("重工机械股份公司"));
		// detailType 1, 2, 3
		Object[][] rows = { { YellowPageDetailActivity.class, "华泰建材有限公司" },
				{ NewSpreadYellowPageDetailActivity.class, "金石水泥集团" }, { SpreadYellowPageDetailActivity.class, "宏远陶瓷厂" } };
		for (int i = 0; i < rows.length; i++) {
			phone.tapRow("refresh_list", i + 1);
			phone.current((Class<? extends Activity>) rows[i][0]);
			assertEquals(rows[i][1], phone.text("enter_name_text"));
			phone.back();
		}
		phone.click("menu_right_btn").tap("机械制造");
		screen = phone.screen();
		assertTrue(screen, screen.contains("重工机械股份公司") && screen.contains("丰收农机有限公司"));
		assertFalse(screen.contains("华泰建材有限公司"));
	}

	@Test
	public void theEnterpriseDetailOpensItsPhoneMapSiteIntroductionProductsSupplyAndJobs() {
		yellowPages();
		phone.tapRow("refresh_list", 1);
		phone.current(YellowPageDetailActivity.class);
		assertEquals("建材企业", phone.text("enter_category_content_text"));
		assertEquals("北京市朝阳区建国路88号", phone.text("enter_address_content_text"));
		phone.click("enter_tel_content_text");
		assertEquals(Intent.ACTION_DIAL, phone.outside.get(0).getAction());
		assertEquals("tel:010-65001234", phone.outside.get(0).getDataString());
		// the address on the map
		phone.click("enter_address_content_text");
		phone.current(MyMapActivity.class);
		assertEquals("华泰建材有限公司", phone.text("poptext"));
		phone.rotate();
		assertEquals("华泰建材有限公司", phone.text("poptext"));
		phone.back().click("rl_yellow_detail_website_content");
		phone.current(CompanyWebActivity.class);
		assertEquals("http://127.0.0.1:8088/page?enterprise=201",
				shadowOf((WebView) phone.view("content_webview")).getLastLoadedUrl());
		phone.back().click("enter_desc_text");
		phone.current(NewYellowPageIntroActivity.class);
		assertTrue(shadowOf((WebView) phone.view("content_webview")).getLastLoadedUrl()
				.startsWith("http://127.0.0.1:8088/page?enterprise=201&from=android"));
		// products by the enterprise's own categories
		phone.back().click("enter_product_text");
		phone.current(ContentActivity.class);
		assertTrue(phone.screen().contains("新型墙材"));
		phone.tapRow("refresh_list", 2);
		String screen = phone.screen();
		assertTrue(screen, screen.contains("断桥铝合金窗"));
		assertFalse(screen.contains("加气混凝土砌块"));
		phone.back().back().click("enter_supply_text");
		assertTrue(phone.screen().contains("长期供应优质加气混凝土砌块"));
		phone.back().click("enter_recruit_text");
		screen = phone.screen();
		assertTrue(screen, screen.contains("建材工艺工程师") && screen.contains("生产车间主任"));
		assertFalse(screen.contains("液压系统设计师"));
		// an enterprise without product categories lists its products at once
		phone.back().back().tapRow("refresh_list", 2);
		phone.click("rl_yellow_detail_download_content");
		assertEquals("http://127.0.0.1:8088/download/app", phone.outside.get(1).getDataString());
		phone.click("tv_sparead_product");
		assertTrue(phone.screen().contains("P.O 42.5普通硅酸盐水泥"));
		// an enterprise without an introduction page shows its text
		phone.back().back().tapRow("refresh_list", 3);
		phone.click("tv_sparead_company");
		phone.current(YellowPageIntroActivity.class);
		assertEquals("宏远陶瓷厂主营陶瓷砖、卫生洁具。", phone.text("enter_intro_text"));
	}

	@Test
	public void followingAnEnterpriseNeedsALoginAndThenSubscribesItOnce() {
		yellowPages();
		phone.tapRow("refresh_list", 1);
		phone.click("follow_btn");
		assertEquals("请先登录", phone.toast());
		phone.current(LoginActivity.class);
		phone.type("login_number", "13800000000").type("login_password", "123456").click("login_btn");
		phone.current(YellowPageDetailActivity.class);
		assertTrue(server.state().subscriptions().isEmpty());
		phone.click("follow_btn");
		assertEquals("关注成功", phone.toast());
		phone.click("follow_btn");
		assertEquals("您已关注过该企业", phone.toast());
		assertEquals(1, server.state().subscriptions().size());
		assertEquals("201", server.state().subscriptions().get(0).s("enterprise"));
	}

	@Test
	public void aroundMeListsTheEnterprisesNearThePositionAndAMarkerOpensItsDetail() {
		yellowPages();
		// shown for this member version (merber_version member_18000)
		assertTrue(phone.view("menu_around_btn").isShown());
		phone.click("menu_around_btn");
		phone.current(AroundActivity.class);
		assertEquals("正在定位…", phone.toast());
		locate(39.91, 116.46);
		assertEquals("定位成功", phone.toast());
		// 1 km and the first category: two of the three building firms
		String screen = phone.screen();
		assertTrue(screen, screen.contains("1公里") && screen.contains("华泰建材有限公司") && screen.contains("金石水泥集团"));
		assertFalse(screen.contains("宏远陶瓷厂"));
		phone.click("around_right_box");
		MapView map = phone.view("baidu_mapview");
		assertTrue(map.isShown());
		// two steps closer with the zoom buttons, so that the markers stand apart; then a touch on the marker of the second nearest
		View zoomIn = map.findViewById(android.content.res.Resources.getSystem().getIdentifier("zoomIn", "id", "android"));
		zoomIn.performClick();
		zoomIn.performClick();
		phone.settle();
		GeoPoint point = ((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(1).getPoint();
		Point p;
		try {
			java.lang.reflect.Method toPixels = MapView.class.getDeclaredMethod("toPixels", GeoPoint.class);
			toPixels.setAccessible(true);
			p = (Point) toPixels.invoke(map, point);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		phone.settle();
		assertEquals("金石水泥集团", phone.text("poptext"));
		phone.click("pop_box");
		phone.current(YellowPageDetailActivity.class);
		assertEquals("金石水泥集团", phone.text("enter_name_text"));
		// or a row of the list
		phone.back().click("around_right_box").tapRow("refresh_list", 1);
		phone.current(YellowPageDetailActivity.class);
		assertEquals("华泰建材有限公司", phone.text("enter_name_text"));
	}

	@Test
	public void theDistanceAndTheCategoryChooseWhichEnterprisesAreAround() {
		yellowPages();
		phone.click("menu_around_btn");
		locate(39.91, 116.46);
		assertFalse(phone.screen().contains("宏远陶瓷厂"));
		// 4 km away
		phone.click("around_left_box");
		choose("5公里");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("5公里") && screen.contains("宏远陶瓷厂") && screen.contains("华泰建材有限公司"));
		// no machine maker within 5 km
		phone.click("around_middle_box");
		choose("机械制造");
		screen = phone.screen();
		assertTrue(screen, screen.contains("机械制造"));
		assertFalse(screen, screen.contains("宏远陶瓷厂") || screen.contains("重工机械股份公司"));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void aroundMeAlsoWorksOnAPhoneThatWritesDecimalsWithAComma() {
		yellowPages();
		phone.click("menu_around_btn");
		locate(39.91, 116.46);
		assertTrue(phone.screen(), phone.screen().contains("华泰建材有限公司"));
	}

	@Test
	public void withoutAPositionTheAroundFiltersStayOff() {
		shadowOf(locationManager()).setLocationEnabled(false);
		yellowPages();
		phone.click("menu_around_btn");
		assertEquals("定位失败", phone.toast());
		assertFalse(phone.view("around_left_box").isEnabled());
		// no category list comes up (the home board's update notice stays the latest dialog)
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		phone.view("around_middle_box").performClick();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}
}
