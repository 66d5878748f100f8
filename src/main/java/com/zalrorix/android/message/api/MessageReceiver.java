/*
 * Base receiver for the two broadcasts MessageObserver sends. A message list plays a sound and
 * passes the first row to onMsg, split into content, time and image URL. A login broadcast passes
 * its String to onLogin.
 */
package com.zalrorix.android.message.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.zalrorix.base.android.R;

import java.util.List;

public abstract class MessageReceiver extends BroadcastReceiver {

	private MediaPlayer mp = null;

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(MessageManager.ACTION_MSG_LIST)) {
			Object obj = intent.getExtras().getSerializable(
					MessageManager.KEY_MSG_LIST);
			List<String[]> msgVec = (List<String[]>) obj;
			// Only the first row is delivered; an empty list skips both the sound and the
			// callback.
			if (!msgVec.isEmpty()) {
				// 响声
				startSound(context);

				String[] temp = msgVec.get(0);
				String[] content = temp[0].split(MessageManager.CHAR);

				// A row holding only content passes a null image URL, and content without the
				// separator passes a null time.
				if (temp.length > 1) {
					onMsg(content[0], content.length > 1 ? content[1] : null, temp[1]);
				} else {
					onMsg(content[0], content.length > 1 ? content[1] : null, null);
				}
			}
			// 消除响声
			dropSound();

		} else if (action.equals(MessageManager.ACTION_MSG_LOGIN)) {
			String loginStr = intent.getExtras().getString(
					MessageManager.KEY_MSG_LOGIN);

			onLogin(loginStr);
		}
	}

	private void startSound(Context context) {
		if (mp == null) {
			mp = MediaPlayer.create(context, R.raw.msg);
		}
		mp.start();
	}

	/**
	 * The player is released only once it has stopped, so a sound still playing keeps it for the
	 * next message.
	 */
	private void dropSound() {
		if (mp != null) {
			if (!mp.isPlaying()) {
				mp.release();
				mp = null;
			}
		}
	}

	/**
	 * 登陆
	 */
	public abstract void onLogin(String loginStr);

	/**
	 * 收到消息
	 * 
	 * @param msg
	 *            消息内容
	 * @param datetime
	 *            消息的时间
	 */
	public abstract void onMsg(String msg, String datetime, String imgUrl);

}
