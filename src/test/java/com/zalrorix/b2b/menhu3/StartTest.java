/*
 * Checks the app's start sequence through the phone harness: the first launch shows the guide
 * before HomeV4Activity, later launches go straight home, each home board button starts its
 * section, and back asks before leaving. Each test launches, passes the guide and waits for the
 * home activity before acting.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.service.helper.ProductServiceHelper;
import com.zalrorix.b2b.menhu3.service.helper.SearchServiceHelper;
import com.zalrorix.b2b.menhu3.service.net.ProductCategoryXmlHelper;
import com.zalrorix.b2b.menhu3.service.net.SearchXmlHelper;
import com.zalrorix.b2b.menhu3.ui.activity.ExhibitionActivity;
import com.zalrorix.b2b.menhu3.ui.activity.HomeV4Activity;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryInfoActivity;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ProductActivity;
import com.zalrorix.b2b.menhu3.ui.activity.RecruitActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessActivity;
import com.zalrorix.b2b.menhu3.ui.activity.YellowPageActivity;

/** Splash, guide, home board. */
public class StartTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideThenTheBoardAndTheNextStartGoesStraightHome() {
		phone.launch();
		passGuide();
		phone.current(HomeV4Activity.class);
		String screen = phone.screen();
		for (String board : new String[] { "行业资讯", "企业黄页", "供求商机", "展会信息", "商圈", "产品黄页", "行业招聘", "本地网站" }) {
			assertTrue(board, screen.contains(board));
		}
		// the splash kept the search categories and the product tree for the next start
		assertTrue(SearchServiceHelper.getSearchCategoryByLocal(RuntimeEnvironment.getApplication(),
				new SearchXmlHelper(RuntimeEnvironment.getApplication())));
		assertTrue(ProductServiceHelper.getProductByLocal(RuntimeEnvironment.getApplication(),
				new ProductCategoryXmlHelper(RuntimeEnvironment.getApplication())));

		// Relaunching within the same test keeps stored state, so the second start skips the guide
		// and goes straight home.
		phone.close();
		phone.launch();
		phone.current(HomeV4Activity.class);
	}

	@Test
	public void eachBoardButtonOpensItsSection() {
		phone.launch();
		passGuide();
		HomeV4Activity home = phone.current(HomeV4Activity.class);
		// Each row pairs a button id with the activity its click must start.
		Object[][] boards = { { "tv_home_menu_trade_info", IndustryInfoActivity.class },
				{ "tv_home_menu_industry_yellow_page", YellowPageActivity.class },
				{ "tv_home_menu_supply_demand", SupplyBusinessActivity.class },
				{ "tv_home_menu_exhibition_info", ExhibitionActivity.class },
				{ "tv_home_menu_product_yellow_page", ProductActivity.class },
				// the circle needs a login
				{ "tv_home_menu_circle", LoginActivity.class },
				{ "tv_home_menu_industry_invite", RecruitActivity.class } };
		for (Object[] board : boards) {
			TextView button = phone.view((String) board[0]);
			button.performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass through the loop
			// sees only the one its own click started.
			Intent started = shadowOf(home).getNextStartedActivity();
			// The button text is the failure message, naming the board that failed.
			assertEquals(button.getText().toString(), ((Class<?>) board[1]).getName(), started.getComponent().getClassName());
		}
		// The local-website board opens a browser VIEW intent for the site address instead of a
		// screen of the app.
		TextView site = phone.view("tv_home_menu_local_website");
		site.performClick();
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:8088/site", browser.getDataString());
	}

	@Test
	public void backAsksWhetherToLeaveAndLeavingEndsTheApp() {
		phone.launch();
		passGuide();
		phone.current(HomeV4Activity.class);
		phone.back();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// The positive button leaves; once settled, no activity is current.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertNull(phone.current());
	}
}
