// Stand-in for the Kexin (可信) trust-screen SDK (not served by any registry): shows the trust screen, then calls the subclass's doNext().
package dns.kexin.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 可信认证页：isBeginCloseThisAcitivity() 为true时显示片刻后调用 doNext()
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
		TextView title = new TextView(this);
		title.setText("可信认证");
		title.setGravity(Gravity.CENTER);
		setContentView(title);
		if (isBeginCloseThisAcitivity()) {
			mHandler.postDelayed(mNextRunnable, SHOW_TIME);
		}
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mNextRunnable);
		super.onDestroy();
	}
}
