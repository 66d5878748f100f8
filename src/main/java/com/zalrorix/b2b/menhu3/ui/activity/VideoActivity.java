/*
 * Plays the video at the intent's data URI with a media controller, showing a wait dialog until
 * playback is seen to advance. A handler drives two messages. Message 1 polls every 200 ms until
 * the player is playing past position zero, then dismisses the dialog. Message 0 dismisses the
 * dialog and closes the activity; it is sent 100 ms after completion or after an error.
 */
package com.zalrorix.b2b.menhu3.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalrorix.portals_package3507.R;

/**
 * 视频播放页面
 */
public class VideoActivity extends Activity {
	private VideoView mVideoView;
	private View back;
	private MediaController controller;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.play_please_wait));
		progressDialog.setCancelable(true);
		// Every key is consumed while the dialog shows. Back closes the whole activity rather than
		// only cancelling the dialog.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return true;
			}
		});
		progressDialog.show();

		mVideoView = (VideoView) findViewById(R.id.surface_view);
		back = findViewById(R.id.back);
		
		Uri pathUri = getIntent().getData();
		mVideoView.setVideoURI(pathUri);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mHandler.sendEmptyMessageDelayed(0, 100);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				// Polling stops, a toast is shown, and the screen closes after 100 ms. Returning
				// true marks the error as handled, so the completion listener is not also called.
				mHandler.removeMessages(1);
				Toast.makeText(getApplicationContext(), getString(R.string.play_error), Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessageDelayed(0, 100);
				return true;
			}
		});
		
		controller = new MediaController(this);
		mVideoView.setMediaController(controller);
		mVideoView.requestFocus();
		// First poll, 200 ms after setup.
		mHandler.sendEmptyMessageDelayed(1, 200);
	}
	
	/**
	 * Instance initializer, so it is created on the UI thread before onCreate and is already set
	 * when the listeners above use it.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				finish();
				break;
			case 1:
				// keep polling until playback has actually started, then hide the dialog
				if (mVideoView != null && mVideoView.isPlaying()) {
					// Requiring a position above zero, not just isPlaying, keeps the dialog up
					// until the first frames have actually played.
					if (mVideoView.getCurrentPosition() > 0) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						break;
					}
				}
				// Clearing before re-posting keeps at most one poll pending.
				mHandler.removeMessages(1);
				mHandler.sendEmptyMessageDelayed(1, 200);
				break;
			}
		}
		
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling loop so it does not keep rescheduling after the screen is gone.
		mHandler.removeMessages(1);
	}
	
}
