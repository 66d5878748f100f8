package com.zalrorix.b2b.menhu3;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app in Robolectric as a phone would: the launcher, the activities it starts, the looper and the background work. */
public class Phone {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	/** Intents for other apps (browser, dialer, SMS, e-mail...). */
	public final List<Intent> outside = new ArrayList<Intent>();

	/** Starts the manifest's LAUNCHER activity and lets the screen settle. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		return open(main);
	}

	/** Starts an activity as another app or the system would, and lets the screen settle. */
	public Activity open(Intent intent) {
		start(intent, -1);
		return settle();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
			if (!stack.isEmpty()) {
				top().pause();
			}
			stack.add(controller);
			requestCodes.add(requestCode);
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	/** How many activities are open. */
	public int depth() {
		return stack.size();
	}

	public Activity current() {
		return stack.isEmpty() ? null : top().get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> c) {
		Activity a = current();
		if (!c.isInstance(a)) {
			throw new AssertionError("showing " + (a == null ? "nothing" : a.getClass().getName()) + ", not " + c.getName()
					+ "\n" + screen());
		}
		return (T) a;
	}

	/** Runs the main looper and the background threads until nothing changes for a while, following the activities that get started and finished. */
	public Activity settle() {
		int quiet = 0;
		for (int i = 0; i < 400 && quiet < 15 && !stack.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			boolean changed = false;
			IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
			if (next != null) {
				shadowOf(current()).getNextStartedActivity();
				if (next.intent.getComponent() != null) {
					start(next.intent, next.requestCode);
				} else {
					outside.add(next.intent);
				}
				changed = true;
			}
			for (int k = stack.size() - 1; k >= 0; k--) {
				ActivityController<? extends Activity> c = stack.get(k);
				if (c.get().isFinishing()) {
					stack.remove(k);
					int requestCode = requestCodes.remove(k);
					if (k == stack.size() && !stack.isEmpty()) {
						if (requestCode >= 0) {
							shadowOf(current()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
									shadowOf(c.get()).getResultIntent());
						}
						top().resume();
					}
					c.pause().stop().destroy();
					changed = true;
				}
			}
			quiet = changed || busy() ? 0 : quiet + 1;
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				break;
			}
		}
		return current();
	}

	/** Whether another thread runs the app's code (a request or a load under way: slow on a loaded machine); sleeping or waiting ones and listeners on a selector aside. */
	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean app = false;
			for (StackTraceElement f : t.getValue()) {
				if (f.getClassName().endsWith("SelectorImpl")) {
					app = false;
					break;
				}
				app |= f.getClassName().startsWith("com.zalrorix.");
			}
			if (app && t.getKey().getState() == Thread.State.RUNNABLE && t.getKey() != Thread.currentThread()) {
				return true;
			}
		}
		return false;
	}

	/** Turns the phone: the system makes the current screen again from its saved state. */
	public Activity rotate() {
		top().recreate();
		return settle();
	}

	/** The view of the latest showing dialog, else of the current screen, with this id name (a shown one first). */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(String idName) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		List<View> found = new ArrayList<View>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			find(dialog.getWindow().getDecorView(), id, found);
		}
		if (found.isEmpty()) {
			find(current().getWindow().getDecorView(), id, found);
		}
		for (View v : found) {
			if (v.isShown()) {
				return (T) v;
			}
		}
		if (found.isEmpty()) {
			throw new AssertionError("no view " + idName + " on " + current().getClass().getName());
		}
		return (T) found.get(0);
	}

	private static void find(View v, int id, List<View> found) {
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				find(g.getChildAt(i), id, found);
			}
		}
	}

	public Phone click(String idName) {
		View v = view(idName);
		if (!v.performClick()) {
			throw new AssertionError(idName + " does not answer a click");
		}
		settle();
		return this;
	}

	/** How many rows a list holds, without its headers and footers. */
	public int rows(String listIdName) {
		ListView list = view(listIdName);
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the shown view with this text, through its nearest clickable parent (e.g. a row of a menu). */
	public Phone tap(String text) {
		List<View> found = new ArrayList<View>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			withText(dialog.getWindow().getDecorView(), text, found);
		}
		withText(current().getWindow().getDecorView(), text, found);
		for (View v = found.isEmpty() ? null : found.get(0); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				settle();
				return this;
			}
		}
		throw new AssertionError("nothing to tap with text " + text + "\n" + screen());
	}

	private static void withText(View v, String text, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				withText(g.getChildAt(i), text, found);
			}
		}
	}

	public Phone type(String idName, String text) {
		this.<TextView> view(idName).setText(text);
		return this;
	}

	public String text(String idName) {
		return this.<TextView> view(idName).getText().toString();
	}

	/** Taps the row at this position of a list. */
	public Phone tapRow(String listIdName, int position) {
		AbsListView list = view(listIdName);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		settle();
		return this;
	}

	/** Taps the index-th item of a list, below its header rows. */
	public Phone tapItem(String listIdName, int index) {
		return tapRow(listIdName, this.<ListView> view(listIdName).getHeaderViewsCount() + index);
	}

	/** The memory card is in, and the media store answers the scan that the system makes of a camera's file address. */
	public Phone withCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
		return this;
	}

	/** Answers the latest camera intent as the camera app does: a picture in the file it names, RESULT_OK. */
	public Phone shoot() {
		Uri out = outside.get(outside.size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(out.getPath()));
		return answer(Activity.RESULT_OK, null);
	}

	/** Answers the latest gallery intent as the gallery does: the address of a picture, RESULT_OK. */
	public Phone pick() {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		picture(f);
		return answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Answers the latest intent for another app as that app would, and lets the screen settle. */
	public Phone answer(int resultCode, Intent data) {
		shadowOf(current()).receiveResult(outside.get(outside.size() - 1), resultCode, data);
		settle();
		return this;
	}

	private static void picture(File f) {
		try {
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The media store: its scan of a file gives the file's own address back. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public Phone back() {
		current().onBackPressed();
		settle();
		return this;
	}

	/** An SMS arrives from this number: the system's broadcast, with a GSM deliver PDU in UCS-2. */
	public Phone sms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no service centre
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(from.length());
		pdu.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		pdu.write(new byte[] { 0x41, 0x50, 0x02, (byte) 0x90, 0, 0, 0x23 }, 0, 7); // 2014-05-20 09:00 +8
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new byte[][] { pdu.toByteArray() }).putExtra("format", "3gpp"));
		settle();
		return this;
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Closes whatever is still open. */
	public void close() {
		for (int k = stack.size() - 1; k >= 0; k--) {
			try {
				stack.get(k).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		stack.clear();
		requestCodes.clear();
	}

	/** The text of the visible views of the current screen and of its showing dialog, one per line. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		if (!stack.isEmpty()) {
			texts(current().getWindow().getDecorView(), sb);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts(dialog.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}
}
