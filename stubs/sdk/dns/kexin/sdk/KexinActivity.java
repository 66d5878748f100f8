// Stand-in for the Kexin (可信) trust-screen SDK (not served by any registry): shows the app's identity screen, then calls the subclass's doNext().
package dns.kexin.sdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 可信认证页：显示应用名称、包名、版本和安装时间。
 * isBeginCloseThisAcitivity() 为true时显示片刻后自动进入下一步，否则等用户点“进入”；进入时调用 doNext()
 */
public abstract class KexinActivity extends Activity {

	/* 自动进入前显示的时间 (毫秒) */
	private static final long SHOW_TIME = 2000;

	private Handler mHandler = new Handler();

	private Runnable mNextRunnable = new Runnable() {

		@Override
		public void run() {
			doNext();
		}
	};

	/** 认证页结束后的下一步 */
	protected abstract void doNext();

	/** 是否显示后自动关闭本页 */
	protected abstract boolean isBeginCloseThisAcitivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentView());
		if (isBeginCloseThisAcitivity()) {
			mHandler.postDelayed(mNextRunnable, SHOW_TIME);
		}
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mNextRunnable);
		super.onDestroy();
	}

	private View createContentView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		TextView title = new TextView(this);
		title.setText("可信认证");
		title.setTextSize(22);
		layout.addView(title);

		PackageManager pm = getPackageManager();
		layout.addView(createLine("应用名称：" + pm.getApplicationLabel(getApplicationInfo())));
		layout.addView(createLine("应用包名：" + getPackageName()));
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			layout.addView(createLine("版本：" + info.versionName));
			layout.addView(createLine("安装时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm",
					Locale.CHINA).format(new Date(info.firstInstallTime))));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (isBeginCloseThisAcitivity()) {
			layout.addView(new ProgressBar(this));
		} else {
			Button btn = new Button(this);
			btn.setText("进入");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doNext();
				}
			});
			layout.addView(btn);
		}
		return layout;
	}

	private TextView createLine(String text) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setPadding(0, 8, 0, 8);
		return textView;
	}
}
