/*
 * Tests the news, supply and exhibition section screens through their lists. It covers the first
 * page, paging by the footer, pull to refresh, switching categories from the right menu, empty
 * lists and detail pages. add() puts extra older rows into a server table so a category spans more
 * than one page. The footer helpers read the list's last view to tell which state the bar is in.
 * showsPage() checks the URL the detail's WebView loaded and also fetches it from the server to
 * confirm the text. The counts in every test show pages of 20 rows.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ExhibitionActivity;
import com.zalrorix.b2b.menhu3.ui.activity.ExhibitionDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryInfoActivity;
import com.zalrorix.b2b.menhu3.ui.activity.IndustryNewDetailActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessDetailActivity;
import com.zalrorix.portals_package3507.R;

import menhu3.server.PortalState.Row;

/** Industry news, supply and demand, exhibitions: the sliding section screens, their lists and details. */
public class NewsTest extends AppTest {

	private static final String MORE = "点击加载更多", LOADED = "已全部加载", NO_CONTENT = "暂无内容";

	/** n older items of a section's table in a category */
	private void add(String table, String category, int n) {
		for (int i = 0; i < n; i++) {
			// Ids start at 9000 and every row is dated 2013, older than the seeded items.
			server.state().table(table).add(new Row().with("id", 9000 + i).with("category", category).with("belong", "1")
					.with("date", "2013-01-01 08:00").with("begin", "2013-01-01").with("title", "旧条目" + i).with("text", "旧内容" + i));
		}
	}

	private void open(Class<?> section) {
		phone.open(new Intent(RuntimeEnvironment.getApplication(), section));
	}

	private ListView list() {
		return phone.view("refresh_list");
	}

	private int rows() {
		return phone.rows("refresh_list");
	}

	/** the bar under the list ("more", "all loaded", "no content") */
	private View footer() {
		ListView l = list();
		// The footer is built from the adapter at its last position, getCount() - 1, and the
		// loading bar is found inside it.
		return l.getAdapter().getView(l.getCount() - 1, null, l).findViewById(R.id.footer_loading);
	}

	private String footerText() {
		View f = footer();
		// A hidden footer reads as empty text.
		return f.getVisibility() == View.VISIBLE ? ((TextView) f.findViewById(R.id.txt_loading)).getText().toString() : "";
	}

	private void more() {
		// Clicking the footer asks for the next page, and settle() lets it load.
		footer().performClick();
		phone.settle();
	}

	/** pulls the list down from its top and lets go */
	private void pull() {
		ListView l = list();
		long t = SystemClock.uptimeMillis();
		// A synthetic drag from near the top: down at y 10, moves every 40 px down to 400, then up
		// at 400.
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 40) {
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		phone.settle();
	}

	private void category(String name) {
		phone.click("menu_right_btn").tap(name);
		assertEquals(name, phone.text("menu_middle_text"));
	}

	/** the page the detail's WebView loads, and that the server serves it with this text */
	private void showsPage(String kind, String id, String text) throws Exception {
		String url = shadowOf((WebView) phone.view("content_webview")).getLastLoadedUrl();
		// Besides kind and id, the URL carries fixed parameters with an empty font size.
		assertEquals("http://127.0.0.1:8088/page?" + kind + "=" + id + "&from=android&fontsize=&p=n&username=12121", url);
		// Fetches the page over HTTP from the test server and checks its body.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(text));
		}
	}

	@Test
	public void industryNewsPagesOpensANewsInThePagerASubjectAndTheHeader() throws Exception {
		add("news", "11", 20);
		open(IndustryInfoActivity.class);
		String screen = phone.screen();
		assertEquals("行业新闻", phone.text("menu_middle_text"));
		assertTrue(screen, screen.contains("1/2") && screen.contains("中国建材商务门户网站") && screen.contains("专题：节能建筑材料"));
		// 5 news of the default category (the subject's own news stay inside it) + 20: one more page
		assertEquals(20, rows());
		// 20 rows is a full page, so the footer offers more. The next page brings 5, 25 in total,
		// and the footer then says all loaded.
		assertEquals(MORE, footerText());
		more();
		assertEquals(25, rows());
		assertEquals(LOADED, footerText());

		// the second news opens in the pager over the list's news
		phone.tapRow("refresh_list", 3);
		ViewPager pager = phone.current(IndustryNewDetailActivity.class).findViewById(R.id.viewPager);
		assertEquals(24, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		showsPage("news", "101", "建材行业一季度运行平稳");
		phone.back();

		// the subject lists its news, each opens its page
		phone.tapRow("refresh_list", 2);
		phone.current(ContentActivity.class);
		assertTrue(phone.screen().contains("外墙保温材料市场分析"));
		phone.tapRow("refresh_list", 1);
		phone.current(IndustryDetailActivity.class);
		showsPage("news", "111", "节能门窗标准即将实施");
		phone.back().back();

		// another category from the menu
		category("政策法规");
		// Two rows is less than a page.
		assertEquals(2, rows());
		assertTrue(phone.screen().contains("关于加快发展绿色建材的指导意见"));

		// the header's first picture opens the portal's site
		phone.click("entertain_img");
		assertEquals("http://127.0.0.1:8088/site", phone.outside.get(phone.outside.size() - 1).getDataString());
	}

	@Test
	public void supplyAndDemandListsTheLocalCategoriesPagesAndOpensADetail() throws Exception {
		// 21 extra rows plus the 3 seeded in this category make 24: a full page of 20, then 4
		// more.
		add("supply", "31", 21);
		open(SupplyBusinessActivity.class);
		assertEquals("原材料", phone.text("menu_middle_text"));
		assertEquals(20, rows());
		more();
		assertEquals(24, rows());
		assertEquals(LOADED, footerText());
		phone.tapRow("refresh_list", 1);
		phone.current(SupplyBusinessDetailActivity.class);
		// Row 1 opened supply 301.
		showsPage("supply", "301", "长期供应优质加气混凝土砌块");
		phone.back();

		// the categories come from the app's own list
		phone.click("menu_right_btn");
		String menu = phone.screen();
		assertTrue(menu, menu.contains("机械设备") && menu.contains("电子电工") && menu.contains("农产品"));
		phone.tap("农产品");
		// The chosen category holds one seeded row.
		assertEquals(1, rows());
		assertTrue(phone.screen().contains("求购优质小麦五百吨"));
	}

	@Test
	public void exhibitionsPageAndOpenADetailAndTheHeadersExhibition() throws Exception {
		// 20 extra rows plus 3 seeded exhibitions make 23.
		add("exhibition", "41", 20);
		open(ExhibitionActivity.class);
		assertEquals("国内展会", phone.text("menu_middle_text"));
		assertTrue(phone.screen().contains("第十届中国建材博览会"));
		assertEquals(20, rows());
		more();
		assertEquals(23, rows());
		phone.tapRow("refresh_list", 2);
		phone.current(ExhibitionDetailActivity.class);
		showsPage("exhibition", "403", "华南建筑节能展");
		phone.back();

		// The header picture opens exhibition 401 in the detail screen, not in a browser.
		phone.click("entertain_img");
		phone.current(ExhibitionDetailActivity.class);
		showsPage("exhibition", "401", "北京·中国国际展览中心");
		phone.back();

		category("国际展会");
		assertEquals(1, rows());
		assertTrue(phone.screen().contains("德国慕尼黑工程机械展"));
	}

	@Test
	public void pagingStopsAtTheLastPageAndPullingReloadsTheFirst() {
		// 43 extra rows plus the 2 seeded make 45: pages of 20, 20 and 5. A further click after
		// the last page adds nothing.
		add("news", "12", 43);
		open(IndustryInfoActivity.class);
		category("政策法规");
		assertEquals(20, rows());
		more();
		assertEquals(40, rows());
		assertEquals(MORE, footerText());
		more();
		assertEquals(45, rows());
		assertEquals(LOADED, footerText());
		// nothing more to ask for
		more();
		assertEquals(45, rows());

		// A row dated 2014 is newer than all the others. Pulling reloads only the first page, so
		// the count falls back to 20, more is offered and the new row shows.
		server.state().table("news").add(new Row().with("id", 8000).with("category", "12").with("date", "2014-06-01 08:00")
				.with("title", "最新政策").with("text", "新"));
		pull();
		assertEquals(20, rows());
		assertEquals(MORE, footerText());
		assertTrue(phone.screen().contains("最新政策"));
	}

	@Test
	public void emptyListsShowTheNoContentBar() {
		// Removes every news of category 13, so its list shows no rows and the no-content footer.
		server.state().table("news").removeIf(n -> n.s("category").equals("13"));
		open(IndustryInfoActivity.class);
		category("市场行情");
		assertEquals(0, rows());
		assertEquals(NO_CONTENT, footerText());
		phone.back();

		// a section whose default category is empty (its first page comes with the categories)
		server.state().table("exhibition").removeIf(e -> e.s("category").equals("41"));
		open(ExhibitionActivity.class);
		assertEquals("国内展会", phone.text("menu_middle_text"));
		assertEquals(0, rows());
		assertEquals(NO_CONTENT, footerText());
	}
}
