/*
 * Checks the message feature as lily. Messages reach her either through the socket, which connects
 * once home is open and she signs in, or through the sync a section screen runs. awaitMessages
 * polls a local database named for the user while idling the main looper, so tests wait on stored
 * counts rather than fixed delays. The list helpers find the ListView holding a given content by
 * walking the view tree, then build, tap or long-press its row through the adapter. unread() reads
 * the row's bold typeface. @Before records the seed's welcome row and collects every MediaPlayer
 * created, so a sound can be checked.
 */
package com.zalrorix.b2b.menhu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.b2b.menhu3.ui.activity.ContentActivity;
import com.zalrorix.b2b.menhu3.ui.activity.HomeV4Activity;
import com.zalrorix.b2b.menhu3.ui.activity.LoginActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MessageActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MessageDetailDefaultActivity;
import com.zalrorix.b2b.menhu3.ui.activity.MessageDetailWebViewActivity;
import com.zalrorix.b2b.menhu3.ui.activity.SupplyBusinessActivity;

import com.zalrorix.portals_package3507.R;

import menhu3.server.PortalState.Row;

/** The message list, its details, the sync and the instant-message socket. */
public class MessageTest extends AppTest {

	/**
	 * WELCOME sits alone in the announcement tab. POLICY and PRODUCTS share the other tab, as the
	 * first test asserts.
	 */
	private static final String WELCOME = "欢迎使用中国建材商务门户客户端！";
	private static final String POLICY = "政策速递：关于加快发展绿色建材的指导意见>>>查看详情";
	private static final String PRODUCTS = "华泰建材上架新产品>>>sid=2&enterid=201";

	private final List<MediaPlayer> sounds = new ArrayList<MediaPlayer>();
	/**
	 * The seed's welcome row for lily. It is used to compare the shown time with the stored
	 * datetime.
	 */
	private Row welcome;

	/**
	 * The seed's second member, lily, whose notices the seed queues: the apps of other test runs on this machine sign in
	 * as the demo user and reach port 9088 too, where they would take the demo user's messages.
	 */
	@Before
	public void memberAndSound() {
		// Keeps the last message sent to lily with the welcome text. If none matches, welcome
		// stays null and reading its datetime throws.
		for (Row m : server.state().messages()) {
			welcome = m.s("to").equals("lily") && m.s("content").equals(WELCOME) ? m : welcome;
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
	}

	/** signIn() as lily */
	private void signInAsLily() {
		phone.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		// The success toast is asserted so that a failed login stops the test here.
		phone.type("login_number", "13900000000").type("login_password", "123456").click("login_btn");
		assertEquals("登录成功", phone.toast());
	}

	@Override
	protected int messagePort() {
		// The socket port for this class; the reason is given on memberAndSound.
		return 9088;
	}

	/** Home, signed in (the socket connects, the seed's notices arrive), then the message screen */
	private void messages() throws InterruptedException {
		// Home is opened before signing in so the socket connects. The count of three is the
		// seed's notices for lily: one announcement and two links.
		phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeV4Activity.class));
		signInAsLily();
		awaitMessages(3);
		phone.click("iv_home_rightmenu_msg");
		phone.current(MessageActivity.class);
	}

	/** runs the main looper until the background sync or the socket has stored this many messages for the user */
	private void awaitMessages(int count) throws InterruptedException {
		// The database name joins a prefix, the company id resource and lily's login number.
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication(), "mh"
				+ RuntimeEnvironment.getApplication().getString(R.string.companyid) + "_13900000000");
		// Runs at most 300 rounds of 100 ms of looper time plus a 50 ms real sleep, about 15 s
		// real, so background threads can write. The loop ends as soon as the count is reached.
		for (int i = 0; i < 300 && db.getListMsg().size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// The count must be exact, so extra messages fail too. The server's message list is the
		// failure text.
		assertEquals(server.state().messages().toString(), count, db.getListMsg().size());
		phone.settle();
	}

	/** the list (tab) showing a message with this content */
	private ListView listOf(String content) {
		// Searches the whole decor view, so it finds the list in whichever tab holds the content.
		ListView l = find(phone.current().getWindow().getDecorView(), content);
		if (l == null) {
			throw new AssertionError("no message " + content + "\n" + phone.screen());
		}
		return l;
	}

	private static ListView find(View v, String content) {
		// Depth first. A matching ListView is returned before its children are looked at, and the
		// first match in child order wins.
		if (v instanceof ListView && contents((ListView) v).contains(content)) {
			return (ListView) v;
		}
		// A view that is not a ViewGroup ends the loop at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = find(((ViewGroup) v).getChildAt(i), content);
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	private static List<String> contents(ListView l) {
		List<String> out = new ArrayList<String>();
		// A missing adapter gives an empty list. Each item is cast to MessageInfo, so this only
		// fits the message lists.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			out.add(((MessageInfo) l.getAdapter().getItem(i)).getContent());
		}
		return out;
	}

	private View row(String content) {
		ListView l = listOf(content);
		// Builds a fresh row view at the item's index, with no view to recycle. If the content
		// appears twice, indexOf takes the first.
		return l.getAdapter().getView(contents(l).indexOf(content), null, l);
	}

	private void tap(String content) {
		ListView l = listOf(content);
		int i = contents(l).indexOf(content);
		// The row's position is passed as both position and id.
		l.performItemClick(row(content), i, i);
		phone.settle();
	}

	private void longPress(String content) {
		ListView l = listOf(content);
		int i = contents(l).indexOf(content);
		// Calls the long-click listener directly rather than sending touch events.
		l.getOnItemLongClickListener().onItemLongClick(l, row(content), i, i);
		phone.settle();
	}

	private boolean unread(String content) {
		TextView text = (TextView) row(content).findViewById(R.id.msgTextView);
		// Unread rows are drawn bold. A null typeface counts as read.
		return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
	}

	@Test
	public void theTabsSplitAnnouncementsFromLinksAndEachKindOpensItsPage() throws InterruptedException {
		messages();
		assertEquals(1, contents(listOf(WELCOME)).size());
		assertEquals(2, contents(listOf(PRODUCTS)).size());
		assertTrue(contents(listOf(PRODUCTS)).contains(POLICY));

		tap(WELCOME);
		phone.current(MessageDetailDefaultActivity.class);
		assertEquals(WELCOME, phone.text("text"));
		assertEquals(welcome.s("datetime"), phone.text("time"));
		phone.click("back");

		tap(PRODUCTS);
		// The product message's link carries enterid 201, which the content screen receives as
		// FROM_ID.
		assertEquals(201L, phone.current(ContentActivity.class).getIntent().getLongExtra(ContentActivity.FROM_ID, 0));
		assertTrue(phone.screen().contains("新型墙材"));
		phone.click("menu_left_btn");

		tap(POLICY);
		phone.current(MessageDetailWebViewActivity.class);
		// The policy message opens the WebView detail. Its last loaded URL names news 121 and the
		// android terminal.
		String url = shadowOf((WebView) phone.view("content_webview")).getLastLoadedUrl();
		assertTrue(url, url.contains("/page?news=121&terminal=android"));
	}

	@Test
	public void aTapMarksAMessageReadForGoodAndALongPressDeletesItAfterAsking() throws InterruptedException {
		messages();
		assertTrue(unread(WELCOME));
		tap(WELCOME);
		phone.click("back");
		// POLICY was never opened, so it stays bold while WELCOME is read.
		assertFalse(unread(WELCOME));
		assertTrue(unread(POLICY));
		// Leaving and reopening the message screen checks that the read state was kept, not just
		// redrawn.
		phone.click("menu_left_btn").click("iv_home_rightmenu_msg");
		assertFalse(unread(WELCOME));

		longPress(WELCOME);
		// The dialog shows its title above the message text. The negative button keeps the
		// message, which listOf then proves, and the positive one deletes it.
		assertTrue(phone.screen().contains("提示\n" + WELCOME));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		phone.settle();
		listOf(WELCOME);
		longPress(WELCOME);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertFalse(phone.screen().contains(WELCOME));
		// With the only announcement gone, that tab shows its empty text and the link tab still
		// holds both.
		assertTrue(phone.screen().contains("暂无公告消息"));
		assertEquals(2, contents(listOf(POLICY)).size());
	}

	@Test
	public void messagesPushedOnTheSocketWhileLoggedInShowAtOnceWithASound() throws InterruptedException {
		messages();
		// One message is addressed by user name and one by login number with a picture. Both reach
		// lily, raising the stored count from 3 to 5.
		Row text = server.state().queueMessage("lily", "今晚八点系统维护", "");
		Row picture = server.state().queueMessage("13900000000", "新品到货", "ad1.png");
		awaitMessages(5);
		// The server records how each row went out; socket, because the app is connected.
		assertEquals("socket", text.s("delivered"));
		assertEquals("socket", picture.s("delivered"));
		assertTrue(unread("今晚八点系统维护"));
		assertEquals(text.s("datetime"), ((TextView) row("今晚八点系统维护").findViewById(R.id.msgTimeView)).getText().toString());
		// A MediaPlayer was created for the new messages, and its source is the raw msg sound.
		assertFalse(sounds.isEmpty());
		assertEquals(R.raw.msg, shadowOf(sounds.get(0)).getSourceResId());

		tap("新品到货");
		phone.current(MessageDetailDefaultActivity.class);
		assertEquals(View.VISIBLE, phone.view("img").getVisibility());
		Intent shown = phone.current().getIntent();
		// The picture name becomes a file URL on the test server's port, passed to the detail as
		// picurl.
		assertEquals("http://127.0.0.1:" + server.port() + "/files/ad1.png", shown.getStringExtra("picurl"));
	}

	@Test
	public void theSyncOfASectionScreenStoresPendingMessagesOnceEach() throws InterruptedException {
		// signed in on the login screen alone: no home, so no socket
		signInAsLily();
		// Queued while no socket is open, so its delivered field is still empty.
		Row offline = server.state().queueMessage("13900000000", "明日起调整营业时间", "");
		assertEquals("", offline.s("delivered"));
		phone.open(new Intent(RuntimeEnvironment.getApplication(), SupplyBusinessActivity.class));
		// Opening a section screen runs the sync. That brings the count to 4 and marks the row
		// with the sync's tag.
		awaitMessages(4);
		assertEquals("portal3.18", offline.s("delivered"));
		// Close and reopen: a second sync must not store the message again, so the count stays 4.
		phone.close();
		phone.open(new Intent(RuntimeEnvironment.getApplication(), SupplyBusinessActivity.class));
		phone.open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
		awaitMessages(4);
		List<String> announcements = contents(listOf(WELCOME));
		// The announcement tab now holds the welcome and the offline message.
		assertEquals(announcements.toString(), 2, announcements.size());
		assertTrue(announcements.contains("明日起调整营业时间"));
		assertEquals(2, contents(listOf(POLICY)).size());
	}
}
