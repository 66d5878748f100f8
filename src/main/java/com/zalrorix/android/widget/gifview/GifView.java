/*
 * ImageView that plays GIF data. setGifImage buffers the whole stream into a byte array and starts
 * a GifDecoder thread with this view as its GifAction. parseOk and parseFail arrive on that
 * thread; depending on animationType they show a single bitmap or start one DrawThread that loops
 * over decoder.next() using each frame's delay. Bitmaps reach the screen only through showImage,
 * which posts to the handler. free() and stopDecoder() interrupt the drawing thread and leave
 * frame recycling to the decoder.
 */
package com.zalrorix.android.widget.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 显示GIF动画的ImageView: 后台线程解码, 按帧延时轮流显示
 */
public class GifView extends ImageView implements GifAction {

	/** 帧延时为0时使用的延时(毫秒) */
	private static final int DEFAULT_DELAY = 100;

	/**
	 * 动画显示方式
	 */
	public enum GifImageType {
		/** 全部解码完成后再播放 */
		WAIT_FINISH,
		/** 边解码边播放 */
		SYNC_DECODER,
		/** 先显示第一帧, 解码完成后再播放 */
		COVER
	}

	/**
	 * 单击及解码结果的监听; done在解码线程中回调
	 */
	public interface GifViewListener {
		void onSingleTap(MotionEvent e);

		void done(boolean isFail);
	}

	private GifDecoder gifDecoder;
	/**
	 * Frames are shown while decoding unless changed before the first setGifImage.
	 */
	private GifImageType animationType = GifImageType.SYNC_DECODER;
	private GifViewListener gifViewListener;
	private DrawThread drawThread;
	private byte[] gifData;
	/**
	 * Read by the decoder and drawing threads as well as the UI thread.
	 */
	private volatile boolean isFree = false;
	private GestureDetector gestureDetector;
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that builds the view.
	 */
	private Handler handler = new Handler();

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector go on to report onSingleTapUp.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (gifViewListener != null) {
					gifViewListener.onSingleTap(e);
				}
				return true;
			}
		});
	}

	public void setGifViewListener(GifViewListener gifViewListener) {
		this.gifViewListener = gifViewListener;
	}

	/**
	 * 设置动画显示方式, 须在setGifImage之前调用
	 */
	public void setGifImageType(GifImageType type) {
		// Ignored once a decoder exists.
		if (gifDecoder == null) {
			animationType = type;
		}
	}

	/**
	 * 设置GIF数据并开始解码; 流读完后关闭
	 */
	public void setGifImage(InputStream is) {
		// Any earlier decoder is stopped first. The stream is read on the calling thread, and a
		// read failure reports done(true) without decoding.
		stopDecoder();
		isFree = false;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			notifyDone(true);
			return;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The raw bytes are kept for parseFail's static fallback until decoding ends.
		gifData = out.toByteArray();
		gifDecoder = new GifDecoder(gifData, this);
		gifDecoder.start();
	}

	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
		// Local copy, since stopDecoder may clear the field from another thread.
		GifDecoder decoder = gifDecoder;
		if (isFree || !parseStatus || decoder == null) {
			return;
		}
		// Example: SYNC_DECODER shows frame 1 at once and starts the drawing thread at frame 2;
		// WAIT_FINISH does nothing until -1; COVER shows frame 1, then plays at -1.
		switch (animationType) {
		case WAIT_FINISH:
			if (frameIndex == -1) {
				startShow();
			}
			break;
		case COVER:
			if (frameIndex == 1) {
				showImage(decoder.getImage());
			} else if (frameIndex == -1) {
				startShow();
			}
			break;
		case SYNC_DECODER:
			if (frameIndex == 1) {
				showImage(decoder.getImage());
			} else if (frameIndex == -1) {
				startShow();
			} else {
				startDrawThread();
			}
			break;
		}
		// Only after -1 are the raw bytes dropped and the listener told of success, on the decoder
		// thread.
		if (frameIndex == -1) {
			gifData = null;
			notifyDone(false);
		}
	}

	@Override
	public void parseFail(boolean parseStatus, boolean degrade) {
		if (isFree) {
			return;
		}
		boolean isFail = true;
		// The degrade fallback decodes the raw bytes as one static bitmap; without it, or if that
		// decode fails, done(true) is reported.
		if (degrade && gifData != null) {
			// 降级: 只显示第一帧的静态图
			Bitmap bitmap = BitmapFactory.decodeByteArray(gifData, 0, gifData.length);
			if (bitmap != null) {
				showImage(bitmap);
				isFail = false;
			}
		}
		gifData = null;
		notifyDone(isFail);
	}

	/** 解码完成: 多帧则播放, 单帧直接显示 */
	private void startShow() {
		GifDecoder decoder = gifDecoder;
		if (decoder == null) {
			return;
		}
		// A single-frame GIF is shown as a still image without starting a thread.
		if (decoder.getFrameCount() > 1) {
			startDrawThread();
		} else {
			showImage(decoder.getImage());
		}
	}

	/**
	 * Synchronized with stopDecoder, and the null check means repeated calls from parseOk start at
	 * most one thread.
	 */
	private synchronized void startDrawThread() {
		if (drawThread == null) {
			drawThread = new DrawThread();
			drawThread.start();
		}
	}

	/** 在界面线程中显示一帧 */
	private void showImage(final Bitmap bitmap) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the post runs, because free() may have happened and the bitmap been
				// recycled after posting.
				if (!isFree && bitmap != null && !bitmap.isRecycled()) {
					setImageBitmap(bitmap);
				}
			}
		});
	}

	private void notifyDone(boolean isFail) {
		if (gifViewListener != null) {
			gifViewListener.done(isFail);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Always consumes the event, so touches do not pass on to views behind this one.
		return true;
	}

	/** 停止播放并释放已解码的帧 */
	private synchronized void stopDecoder() {
		// Interrupting wakes the drawing thread from its sleep so it exits. The decoder's free()
		// recycles now, or after its thread finishes.
		if (drawThread != null) {
			drawThread.interrupt();
			drawThread = null;
		}
		if (gifDecoder != null) {
			gifDecoder.free();
			gifDecoder = null;
		}
	}

	/**
	 * 释放: 停止动画, 回收所有帧
	 */
	public void free() {
		isFree = true;
		// The drawable is cleared before frames are recycled, so the view no longer holds a
		// recycled bitmap.
		setImageDrawable(null);
		stopDecoder();
		gifData = null;
	}

	/**
	 * 播放线程: 按各帧的延时轮流显示
	 */
	private class DrawThread extends Thread {
		@Override
		public void run() {
			// The decoder is captured once; the loop ends on free, interrupt, or a null frame.
			GifDecoder decoder = gifDecoder;
			while (!isFree && !isInterrupted() && decoder != null) {
				GifFrame frame = decoder.next();
				if (frame == null) {
					break;
				}
				showImage(frame.image);
				// Frames with no delay are shown for 100 ms.
				int delay = frame.delay > 0 ? frame.delay : DEFAULT_DELAY;
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}
}
