/*
 * Builds a two-layer slide-out menu inside a RelativeLayout. The behind layer holds the menu; it
 * is mBehindWidth wide and pinned to the LEFT or RIGHT edge. The above layer fills the parent and
 * holds the content. Opening or closing moves the above layer's scrollX between 0 and
 * menuOffset(). Every scroll change goes through scrollAboveTo, which also shifts the behind layer
 * by a parallax scale and hides it when fully closed. Animated moves step a Scroller from a
 * Handler runnable every 16 ms, then completeScroll reports the settled state. Drags in AboveView
 * move the layers directly and on release call switchTo; BehindView reads getPercentOpen on every
 * draw to apply the transformer and the fade.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单：下层是菜单(behind)，上层是内容(above)。
 * 打开菜单时内容向一侧滑开 behindWidth，露出菜单；可用代码切换，也可用手指拖动
 */
public class SlidingMenu extends RelativeLayout {

	/** 只能从边缘拖动 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 整个内容区都可拖动 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** 菜单在左边 */
	public static final int LEFT = 0;
	/** 菜单在右边 */
	public static final int RIGHT = 1;

	/** 整个窗口(含标题栏)一起滑动 */
	public static final int SLIDING_WINDOW = 0;
	/** 只滑动内容区 */
	public static final int SLIDING_CONTENT = 1;

	/* 边缘拖动的宽度 (dp) */
	private static final int MARGIN_DP = 48;
	/* 滑完整个菜单宽度的时间 (毫秒) */
	private static final int MAX_SETTLE_DURATION = 400;

	private AboveView mViewAbove;
	private BehindView mViewBehind;
	private View mContent;
	private View mMenu;

	private int mMode = LEFT;
	private int mTouchMode = TOUCHMODE_MARGIN;
	/**
	 * Menu width in pixels, also the full scroll distance between closed and open. It defaults to
	 * 80% of the screen width, e.g. 1080 px gives 864.
	 */
	private int mBehindWidth;
	/**
	 * Fraction of the above layer's movement that the behind layer follows; see scrollAboveTo for
	 * the numbers.
	 */
	private float mBehindScrollScale = 0.33f;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private boolean mFadeEnabled = true;
	/**
	 * Darkness of the fade overlay when the menu is fully closed, scaled down linearly to 0 as it
	 * opens.
	 */
	private float mFadeDegree = 0.33f;
	private CanvasTransformer mTransformer;

	/* 目标状态 */
	private boolean mMenuShowing = false;
	/* 滑动结束后的状态 */
	private boolean mSettledOpen = false;

	/**
	 * Holds the current animation; it is read only by mScrollStep and aborted when a drag starts.
	 */
	private Scroller mScroller;
	/**
	 * Bound to the constructing thread's looper, so mScrollStep runs on the UI thread.
	 */
	private Handler mHandler = new Handler();

	private OnCloseListener mCloseListener;
	private OnClosedListener mClosedListener;
	private OnOpenedListener mOpenedListener;

	/**
	 * Each run advances the Scroller and applies its x through scrollAboveTo, then reposts itself
	 * about 16 ms later. When computeScrollOffset returns false the animation is over and
	 * completeScroll reports the final state. smoothScrollTo and a drag start remove pending
	 * posts, so only one chain is ever queued.
	 */
	private Runnable mScrollStep = new Runnable() {

		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollAboveTo(mScroller.getCurrX());
				mHandler.postDelayed(this, 16);
			} else {
				completeScroll();
			}
		}
	};

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// The behind layer is added before the above layer, so the content draws on top of the
		// menu.
		mViewBehind = new BehindView(context);
		mViewAbove = new AboveView(context);
		mBehindWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
		addView(mViewBehind, createBehindParams());
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Starts closed: this hides the behind layer and puts it at its parallax offset.
		scrollAboveTo(0);
	}

	/**
	 * 把侧滑菜单装到Activity中：原来的窗口内容(或内容区)成为上层内容
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// 上层内容用窗口背景，遮住下面的菜单
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		// Resource id of the theme's window background, or 0 if the attribute is absent.
		int background = a.getResourceId(0, 0);
		a.recycle();

		// SLIDING_WINDOW takes the decor view's first child, which includes any title area, and
		// moves it into the above layer so everything slides. The other style moves only the child
		// of android.R.id.content, so only that area slides.
		if (slideStyle == SLIDING_WINDOW) {
			ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
			View decorChild = decor.getChildAt(0);
			// The moved view gets the window background so it is opaque and hides the menu beneath
			// it.
			decorChild.setBackgroundResource(background);
			decor.removeView(decorChild);
			decor.addView(this);
			setContent(decorChild);
		} else {
			ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
			View content = contentParent.getChildAt(0);
			contentParent.removeView(content);
			contentParent.addView(this);
			setContent(content);
			// A background of the content's own is kept; the window background is applied only
			// when it has none.
			if (content.getBackground() == null) {
				content.setBackgroundResource(background);
			}
		}
	}

	/** 设置上层内容 */
	private void setContent(View view) {
		// Only one content view is kept; the previous one is detached before the new one is added.
		if (mContent != null) {
			mViewAbove.removeView(mContent);
		}
		mContent = view;
		mViewAbove.addView(mContent, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 设置下层菜单 */
	public void setMenu(View view) {
		// Same replacement rule as setContent, applied to the menu layer.
		if (mMenu != null) {
			mViewBehind.removeView(mMenu);
		}
		mMenu = view;
		mViewBehind.addView(mMenu, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 上层(内容)容器 */
	public ViewGroup getAboveView() {
		return mViewAbove;
	}

	/** 菜单在哪一边：LEFT 或 RIGHT */
	public void setMode(int mode) {
		mMode = mode;
		// Re-pins the behind layer to the new side and jumps, without animation, to the position
		// matching the current target state.
		mViewBehind.setLayoutParams(createBehindParams());
		scrollAboveTo(mMenuShowing ? menuOffset() : 0);
	}

	/** 菜单宽度 (像素) */
	public void setBehindWidth(int width) {
		mBehindWidth = width;
		mViewBehind.setLayoutParams(createBehindParams());
		scrollAboveTo(mMenuShowing ? menuOffset() : 0);
	}

	/** 菜单随内容滑动的比例，0为不动 */
	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
		// Re-applies the current scroll so the behind layer is repositioned with the new scale.
		scrollAboveTo(mViewAbove.getScrollX());
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		// getDimension returns pixels as a float; the fraction is truncated.
		mShadowWidth = (int) getResources().getDimension(resId);
		mViewAbove.invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		mViewAbove.invalidate();
	}

	/** 滑动时菜单是否渐暗 */
	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
		mViewBehind.invalidate();
	}

	/** 渐暗的程度 0-1 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		mViewBehind.invalidate();
	}

	/** 滑动时对菜单画布的变换，null为不变换 */
	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
		mViewBehind.invalidate();
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/** 滑开内容，显示菜单 */
	public void showMenu() {
		switchTo(true);
	}

	/** 滑回内容，关闭菜单 */
	public void showContent() {
		switchTo(false);
	}

	/** 菜单打开时关闭，关闭时打开 */
	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void switchTo(boolean open) {
		// mMenuShowing changes, and OnCloseListener fires, only on a real transition. The scroll
		// below runs even when the state is unchanged, so a half-dragged layer settles back.
		if (open != mMenuShowing) {
			mMenuShowing = open;
			if (!open && mCloseListener != null) {
				mCloseListener.onClose();
			}
		}
		smoothScrollTo(open ? menuOffset() : 0);
	}

	/* 菜单打开时上层的scrollX：菜单在左边时内容右移 (负值) */
	private int menuOffset() {
		// With the menu on the LEFT, a negative scrollX shifts the content right, e.g. width 864
		// gives -864; on the RIGHT it is +864.
		return mMode == LEFT ? -mBehindWidth : mBehindWidth;
	}

	private void smoothScrollTo(int x) {
		// Cancels any running animation so the new one starts from wherever the layer is now.
		mHandler.removeCallbacks(mScrollStep);
		int sx = mViewAbove.getScrollX();
		int dx = x - sx;
		// Nothing to animate, but completeScroll still runs so a pending state change is reported.
		if (dx == 0) {
			completeScroll();
			return;
		}
		// Duration is proportional to distance, with the full width taking 400 ms. For example, dx
		// 432 with width 864 gives 200 ms. Math.max guards a zero width, and Math.min caps the
		// time at 400.
		int duration = MAX_SETTLE_DURATION * Math.abs(dx) / Math.max(1, mBehindWidth);
		mScroller.startScroll(sx, 0, dx, 0, Math.min(MAX_SETTLE_DURATION, duration));
		mHandler.post(mScrollStep);
	}

	/* 滑动停止：状态改变时通知 */
	private void completeScroll() {
		// Listeners fire only when the settled state differs from the target, so repeated settles
		// in the same state stay silent.
		if (mSettledOpen != mMenuShowing) {
			mSettledOpen = mMenuShowing;
			if (mSettledOpen) {
				if (mOpenedListener != null) {
					mOpenedListener.onOpened();
				}
			} else {
				if (mClosedListener != null) {
					mClosedListener.onClosed();
				}
			}
		}
	}

	/* 移动上层，下层按比例跟随 */
	private void scrollAboveTo(int x) {
		mViewAbove.scrollTo(x, 0);
		int behindX;
		if (mMode == LEFT) {
			// LEFT example with width 864 and scale 0.33: closed (x 0) gives behindX 285, so the
			// menu sits shifted; open (x -864) gives 0, the rest position. A scale of 0 keeps the
			// menu still.
			behindX = (int) ((x + mBehindWidth) * mBehindScrollScale);
		} else {
			// Mirror of the LEFT case: open (x 864) gives 0 and closed gives -285.
			behindX = (int) ((x - mBehindWidth) * mBehindScrollScale);
		}
		mViewBehind.scrollTo(behindX, 0);
		// Fully closed hides the menu, so it is not drawn under opaque content.
		mViewBehind.setVisibility(x == 0 ? View.INVISIBLE : View.VISIBLE);
		mViewBehind.invalidate();
	}

	private LayoutParams createBehindParams() {
		LayoutParams params = new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT);
		// The behind layer is only mBehindWidth wide, so it must be pinned to the side the content
		// uncovers.
		params.addRule(mMode == LEFT ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
		return params;
	}

	/* 打开的比例 0-1 */
	private float getPercentOpen() {
		// For example, scrollX -432 with width 864 gives 0.5. A zero width returns 0 to avoid
		// dividing by zero.
		return mBehindWidth == 0 ? 0 : Math.abs(mViewAbove.getScrollX()) / (float) mBehindWidth;
	}

	/**
	 * 上层容器：滑动内容、画阴影、处理拖动
	 */
	private class AboveView extends FrameLayout {

		private int mTouchSlop;
		/**
		 * Width of the edge strip that can start a drag in TOUCHMODE_MARGIN, e.g. 48 dp at density
		 * 2 is 96 px.
		 */
		private int mMargin;
		/**
		 * Down position, kept so a tap that began on the content can close the menu on ACTION_UP.
		 */
		private float mInitialX;
		private float mLastX;
		private float mLastY;
		private boolean mIsBeingDragged;
		/**
		 * Set when this gesture may not become a drag; determineDrag is then skipped until the
		 * next ACTION_DOWN.
		 */
		private boolean mIsUnableToDrag;

		AboveView(Context context) {
			super(context);
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			mMargin = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
		}

		/* 点在露出的内容上 */
		private boolean isOnContent(float x) {
			// x is unscrolled view coordinates, and the content is visible from -scrollX to width
			// - scrollX. With scrollX -864 and width 1080, x 900 is on the content and x 500 is on
			// the menu.
			return x >= -getScrollX() && x <= getWidth() - getScrollX();
		}

		/* 手指按下的位置能否开始拖动 */
		private boolean canStartDrag(float x) {
			// While open, drags may start only on the visible content. While closed, the touch
			// mode decides, and in margin mode only the strip on the menu's side counts.
			if (mMenuShowing) {
				return isOnContent(x);
			}
			switch (mTouchMode) {
			case TOUCHMODE_FULLSCREEN:
				return true;
			case TOUCHMODE_MARGIN:
				return mMode == LEFT ? x <= mMargin : x >= getWidth() - mMargin;
			default:
				return false;
			}
		}

		/* 横向移动超过阈值且方向可行时开始拖动 */
		private void determineDrag(MotionEvent ev) {
			// mLastX stays at the down position until a drag starts, so dx and dy measure the
			// whole movement since the finger went down.
			float dx = ev.getX() - mLastX;
			float dy = ev.getY() - mLastY;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				// When closed, only movement toward opening counts (rightward for a LEFT menu);
				// when open, either direction may drag.
				boolean allowed = mMenuShowing || (mMode == LEFT ? dx > 0 : dx < 0);
				if (allowed) {
					mIsBeingDragged = true;
					// Resetting mLastX here keeps the slop distance from being applied as a jump
					// on the first drag move.
					mLastX = ev.getX();
					mHandler.removeCallbacks(mScrollStep);
					mScroller.abortAnimation();
				} else {
					mIsUnableToDrag = true;
				}
			} else if (Math.abs(dy) > mTouchSlop) {
				mIsUnableToDrag = true;
			}
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Returning true diverts the rest of the gesture from the children to onTouchEvent.
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = mLastX = ev.getX();
				mLastY = ev.getY();
				mIsBeingDragged = false;
				mIsUnableToDrag = !canStartDrag(ev.getX());
				// 菜单打开时点内容区：交给自己处理(关闭菜单)，不给内容
				if (mMenuShowing && isOnContent(ev.getX())) {
					// Intercepting at once keeps a tap on the partly visible content from reaching
					// its children while the menu is open.
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged && !mIsUnableToDrag) {
					determineDrag(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
			default:
				break;
			}
			// Intercepts once determineDrag has begun a drag.
			return mIsBeingDragged;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Reached when no child consumed the down event.
				mInitialX = mLastX = ev.getX();
				mLastY = ev.getY();
				mIsBeingDragged = false;
				mIsUnableToDrag = !canStartDrag(ev.getX());
				// 露出的菜单区域不归上层处理
				return isOnContent(ev.getX());
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged && !mIsUnableToDrag) {
					determineDrag(ev);
				}
				if (mIsBeingDragged) {
					// Moving the finger right lowers scrollX, which opens a LEFT menu.
					int x = getScrollX() + (int) (mLastX - ev.getX());
					int offset = menuOffset();
					// Clamps x between 0 and menuOffset whatever its sign, e.g. to [-864, 0] for
					// LEFT and [0, 864] for RIGHT.
					x = Math.max(Math.min(0, offset), Math.min(Math.max(0, offset), x));
					mLastX = ev.getX();
					scrollAboveTo(x);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// 滑过一半就打开，否则关闭
					switchTo(getPercentOpen() > 0.5f);
				} else if (mMenuShowing && isOnContent(mInitialX)) {
					// A tap that started on the visible content closes the menu.
					showContent();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// A cancelled drag settles back to the current target state.
					switchTo(mMenuShowing);
				}
				return true;
			default:
				return true;
			}
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// The shadow is drawn after the children in scrolled coordinates, just outside the
			// content's edge, so it shows only once the layer has scrolled aside.
			super.dispatchDraw(canvas);
			// 内容靠菜单一侧的阴影
			if (mShadowDrawable != null && mShadowWidth > 0) {
				if (mMode == LEFT) {
					mShadowDrawable.setBounds(-mShadowWidth, 0, 0, getHeight());
				} else {
					mShadowDrawable.setBounds(getWidth(), 0, getWidth() + mShadowWidth, getHeight());
				}
				mShadowDrawable.draw(canvas);
			}
		}
	}

	/**
	 * 下层容器：按打开的比例变换画布、渐暗
	 */
	private class BehindView extends FrameLayout {

		BehindView(Context context) {
			super(context);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// The behind layer is invalidated on every scrollAboveTo, so this value tracks the
			// drag and the animation.
			float percentOpen = getPercentOpen();
			if (mTransformer != null) {
				// save and restore confine the transformer to the children; the fade below is
				// drawn untransformed.
				canvas.save();
				mTransformer.transformCanvas(canvas, percentOpen);
				super.dispatchDraw(canvas);
				canvas.restore();
			} else {
				super.dispatchDraw(canvas);
			}
			if (mFadeEnabled && mFadeDegree > 0) {
				// With degree 0.33, alpha is 84 closed, 42 half open and 0 fully open.
				int alpha = (int) (mFadeDegree * 255 * (1 - percentOpen));
				canvas.drawARGB(alpha, 0, 0, 0);
			}
		}
	}

	/**
	 * 滑动时对菜单画布的变换
	 */
	public interface CanvasTransformer {
		public void transformCanvas(Canvas canvas, float percentOpen);
	}

	/** 开始关闭菜单 */
	public interface OnCloseListener {
		/**
		 * Called from switchTo at the start of a close, before the animation runs.
		 */
		public void onClose();
	}

	/** 菜单已关闭 */
	public interface OnClosedListener {
		/**
		 * Called from completeScroll once the closed position is reached.
		 */
		public void onClosed();
	}

	/** 菜单已打开 */
	public interface OnOpenedListener {
		/**
		 * Called from completeScroll once the open position is reached.
		 */
		public void onOpened();
	}
}
