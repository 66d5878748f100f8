package com.zalrorix.b2b.menhu3;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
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
			quiet = changed ? 0 : quiet + 1;
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				break;
			}
		}
		return current();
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

	/** Answers the latest intent sent to another app (camera, gallery, crop...) as that app would, and lets the screen settle. */
	public Phone answer(int resultCode, Intent data) {
		shadowOf(current()).receiveResult(outside.get(outside.size() - 1), resultCode, data);
		settle();
		return this;
	}

	public Phone back() {
		current().onBackPressed();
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
