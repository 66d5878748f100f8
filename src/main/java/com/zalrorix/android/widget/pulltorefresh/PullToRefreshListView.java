/*
 * A list view with a pull-down header that triggers a refresh and a footer bar that loads more
 * when tapped. onTouchEvent tracks vertical drags made while the top of the list is visible and
 * moves the header through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING.
 * changeHeaderViewByState redraws the arrow, text and header padding for each state. Releasing in
 * RELEASE_TO_REFRESH calls the OnRefreshListener, and the caller must then call onRefreshComplete
 * to close the header. The footer follows bottomState: a tap in the more or cache state switches
 * to loading and calls OnBottomRefreshListener, and onBottomRefreshComplete sets the next state.
 */
package com.zalrorix.android.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.base.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的ListView, 底部带"更多"栏(点击加载下一页)
 */
public class PullToRefreshListView extends ListView implements OnScrollListener {

	/** 手指移动距离与头部露出距离的比例 */
	private static final int RATIO = 3;

	// 下拉头部的状态
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;

	// 底部的状态, 即onBottomRefreshComplete(int)的参数
	/** 还有数据, 点击加载更多 */
	private static final int BOTTOM_MORE = 0;
	/** 正在加载 */
	private static final int BOTTOM_LOADING = 1;
	/** 没有数据 */
	private static final int BOTTOM_NO_CONTENT = 2;
	/** 已全部加载 */
	private static final int BOTTOM_LOADED = 3;
	/** 显示的是本地缓存, 点击加载 */
	private static final int BOTTOM_CACHE = 5;

	private View headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	/**
	 * Full measured header height; a top padding of minus this value hides the header, and padding
	 * 0 shows it completely.
	 */
	private int headContentHeight;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private RotateAnimation refreshingAnimation;

	/** 本次触摸是否已记录起点 */
	private boolean isRecored;
	/**
	 * Y of the touch where tracking began; each move's offset is measured from here and divided by
	 * RATIO.
	 */
	private int startY;
	/**
	 * Starts at DONE, with the header hidden.
	 */
	private int state = DONE;
	/** 从松开刷新退回到下拉刷新 */
	private boolean isBack;
	/** 本次刷新是否由手势下拉触发 */
	private boolean isHand;
	/** 下拉头部已被移除 */
	private boolean isRemoved;

	private View footerBox;
	private View loadingContainer;
	private TextView footerText;
	/**
	 * The footer click starts a load only in BOTTOM_MORE or BOTTOM_CACHE, so BOTTOM_LOADING also
	 * blocks repeated taps.
	 */
	private int bottomState = BOTTOM_MORE;

	/**
	 * Null until setBackToTopView is called, and onScroll skips it while it is null.
	 */
	private ImageView backTopView;

	private OnRefreshListener refreshListener;
	private OnBottomRefreshListener bottomRefreshListener;

	/**
	 * Month-day hour:minute, used for the last-updated note written by onRefreshComplete.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 头部
		headView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.pull_to_refresh_image);
		tipsTextView = (TextView) headView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.pull_to_refresh_note);
		// The header is measured before it is attached so that its height is known here; the
		// negative padding then pushes it fully above the list.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Added as an unselectable header, so it is item 0 and getFirstVisiblePosition() == 0
		// means the list is at its top.
		addHeaderView(headView, null, false);

		// 底部
		View footerView = inflater.inflate(R.layout.widget_footer_loading, this, false);
		footerBox = footerView.findViewById(R.id.footer_loading);
		loadingContainer = footerView.findViewById(R.id.loading_container);
		footerText = (TextView) footerView.findViewById(R.id.txt_loading);
		footerBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomState == BOTTOM_MORE || bottomState == BOTTOM_CACHE) {
					if (bottomRefreshListener != null) {
						// Switching to loading before the callback makes a second tap during the
						// load do nothing.
						setBottomState(BOTTOM_LOADING);
						bottomRefreshListener.onRefresh();
					}
				}
			}
		});
		addFooterView(footerView, null, false);

		// The arrow flips 180 degrees and stays flipped (fill after) once the pull passes the
		// threshold; reverseAnimation below turns it back.
		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		refreshingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		refreshingAnimation.setInterpolator(new LinearInterpolator());
		refreshingAnimation.setDuration(1000);
		refreshingAnimation.setRepeatCount(Animation.INFINITE);

		setOnScrollListener(this);
	}

	/** 预先测量头部的高度 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED with no size, so the width is left free; only the
		// measured height is used afterwards.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		// A fixed positive height is measured exactly, while wrap or match height is measured
		// unconstrained so the header takes its content height.
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 置顶图标: 翻过一屏后显示, 被页面设为GONE时不再理会
		if (backTopView != null && backTopView.getVisibility() != View.GONE) {
			// Shown once the first visible index reaches the number of visible rows, about one
			// screen down. With 8 rows on screen it appears when row 8 is at the top and hides
			// again at row 7.
			if (visibleItemCount > 0 && firstVisibleItem >= visibleItemCount) {
				backTopView.setVisibility(View.VISIBLE);
			} else {
				backTopView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once the header is removed, touches go straight to the list with no pull handling.
		if (isRemoved) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// isRecored keeps the first start point for the rest of the gesture.
			if (getFirstVisiblePosition() == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// If the list was scrolled down at ACTION_DOWN, tracking starts at the first move that
			// finds the top visible.
			if (!isRecored && getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecored) {
				// Example: a finger 300 px below startY gives an offset of 100. With an 80 px
				// header that passes the threshold, and the padding becomes 100 - 80 = 20.
				int offset = (tempY - startY) / RATIO;
				if (state == RELEASE_TO_REFRESH) {
					// Pins the list at its top so the drag moves the header and not the rows.
					setSelection(0);
					if (offset > 0 && offset < headContentHeight) {
						// 往回推到头部露出不全
						state = PULL_TO_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					} else if (offset <= 0) {
						// 推到了顶
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_TO_REFRESH) {
					setSelection(0);
					if (offset >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						changeHeaderViewByState();
					} else if (offset <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE) {
					// Only a downward move leaves DONE; moving up keeps DONE and the list scrolls
					// normally.
					if (offset > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
				}
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					// Padding follows the finger: -headContentHeight at offset 0, 0 when the
					// offset equals the header height, and positive beyond that.
					headView.setPadding(0, offset - headContentHeight, 0, 0);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing below the threshold just closes the header; releasing past it starts a
			// refresh marked as a gesture refresh.
			if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				isHand = true;
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			// Reset so that the next gesture records a new start point.
			isRecored = false;
			isBack = false;
			break;
		}
		// The event is still handed to ListView, so scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}

	/** 按状态更新头部 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			tipsTextView.setText(R.string.release_update);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.clearAnimation();
			// The reverse flip plays only when the pull comes back from RELEASE_TO_REFRESH
			// (isBack); entering from DONE leaves the arrow as it is.
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextView.setText(R.string.drop_dowm);
			break;
		case REFRESHING:
			// Padding 0 holds the header fully open during the refresh, and the arrow image is
			// swapped for the spinning progress icon.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.progress_bar_icon_black);
			arrowImageView.startAnimation(refreshingAnimation);
			tipsTextView.setText(R.string.doing_update);
			break;
		case DONE:
			// Restores the arrow image that REFRESHING replaced, and hides the header again.
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.z_arrow_down);
			tipsTextView.setText(R.string.drop_dowm);
			break;
		}
	}

	/** 设置底部状态 */
	private void setBottomState(int bottomState) {
		this.bottomState = bottomState;
		// Any state change shows the footer again, undoing hideBottom().
		footerBox.setVisibility(View.VISIBLE);
		// Loading shows the spinner and returns early. Every other state hides the spinner and
		// picks a text, and any unlisted value gets the more text.
		if (bottomState == BOTTOM_LOADING) {
			loadingContainer.setVisibility(View.VISIBLE);
			footerText.setText(R.string.please_wait);
			return;
		}
		loadingContainer.setVisibility(View.GONE);
		switch (bottomState) {
		case BOTTOM_NO_CONTENT:
			footerText.setText(R.string.no_content);
			break;
		case BOTTOM_LOADED:
			footerText.setText(R.string.loaded);
			break;
		case BOTTOM_CACHE:
			footerText.setText(R.string.cache_load_more);
			break;
		default:
			footerText.setText(R.string.more);
			break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnBottomRefreshListener(OnBottomRefreshListener bottomRefreshListener) {
		this.bottomRefreshListener = bottomRefreshListener;
	}

	/**
	 * 代码触发的刷新(非手势), 头部显示正在刷新并回调OnRefreshListener
	 */
	public void onRefresh() {
		// Marks the refresh as programmatic, so isHand() returns false.
		isHand = false;
		// After the header is removed, only the listener is called and the header state is left
		// untouched.
		if (!isRemoved) {
			state = REFRESHING;
			changeHeaderViewByState();
		}
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新完成, 收起头部
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText(getContext().getString(R.string.update_time, dateFormat.format(new Date())));
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		changeHeaderViewByState();
	}

	/**
	 * 底部加载完成
	 * 
	 * @param state 0 更多, 2 没有数据, 3 已全部加载, 5 当前为缓存数据
	 */
	public void onBottomRefreshComplete(int state) {
		// 1 (BOTTOM_LOADING) shows the spinner. Unlisted values show the more text but keep that
		// value in bottomState, so a tap will not load.
		setBottomState(state);
	}

	/** 本次刷新是否由手势下拉触发 */
	public boolean isHand() {
		return isHand;
	}

	/** 隐藏底部 */
	public void hideBottom() {
		// Hides only the clickable bar; the footer view stays in the list.
		footerBox.setVisibility(View.GONE);
	}

	/** 显示底部 */
	public void showBottom() {
		footerBox.setVisibility(View.VISIBLE);
	}

	/** 去掉下拉刷新的头部, 之后不能再下拉刷新 */
	public void removePullToRefreshLayout() {
		// Repeated calls do nothing. After removal, onTouchEvent skips pull handling and onRefresh
		// skips header updates.
		if (!isRemoved) {
			isRemoved = true;
			state = DONE;
			arrowImageView.clearAnimation();
			removeHeaderView(headView);
		}
	}

	/** 置顶图标, 点击回到列表顶部 */
	public void setBackToTopView(ImageView backTopView) {
		this.backTopView = backTopView;
		// onScroll changes this image only while it is not GONE, so the page decides whether it
		// can appear at all.
		backTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelection(0);
			}
		});
	}

	/** 下拉刷新的监听 */
	public interface OnRefreshListener {
		/**
		 * Called when a pull is released past the threshold or when onRefresh() is called; the
		 * receiver must end with onRefreshComplete().
		 */
		public void onRefresh();
	}

	/** 底部点击加载更多的监听 */
	public interface OnBottomRefreshListener {
		/**
		 * Called after the footer has switched to loading. Without a later onBottomRefreshComplete
		 * the footer stays in loading and ignores taps.
		 */
		public void onRefresh();
	}
}
