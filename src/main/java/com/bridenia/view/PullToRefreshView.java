/*
 * Wraps a list in a vertical LinearLayout that reveals a header when the list is pulled down at
 * its top and a footer when it is pulled up at its bottom, and tells a listener when either is
 * released past its full height. The constructor adds the header with a negative top margin,
 * onFinishInflate appends the footer and finds the list, and onMeasure sizes the footer.
 * onInterceptTouchEvent takes a gesture from the list once it passes the touch slop toward an end
 * the list has reached. onTouchEvent then scrolls this view by half the finger's travel. A started
 * refresh blocks all touches until the matching complete method is called.
 */
package com.bridenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvoro.R;

/**
 * 下拉刷新、上拉加载更多。里面放一个列表（AdapterView）：
 * 列表在最上面时往下拉，头部出现，松开后 onHeaderRefresh；
 * 列表在最下面时往上拉，底部出现，松开后 onFooterRefresh。
 * 头部在列表上面、底部在列表下面，都在本控件之外，拉动时滚动本控件把它们露出来。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Direction of the gesture in progress. It is set on interception or on the first qualifying
	 * move, and reset to PULL_NONE on down and on release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView;
	private ImageView mHeaderImage;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private View mFooterView;
	private ImageView mFooterImage;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	/**
	 * Measured once in the constructor. It serves both as the header's negative margin and as the
	 * pull distance that arms a refresh.
	 */
	private int mHeaderHeight;

	private AdapterView<?> mAdapterView;
	private int mTouchSlop;
	/**
	 * Y of the last ACTION_DOWN; both touch methods measure the pull from it.
	 */
	private float mDownY;
	private int mPull = PULL_NONE;
	/**
	 * True from a release that starts a refresh until onHeaderRefreshComplete or
	 * onFooterRefreshComplete runs. While it is set, no new pull starts and onTouchEvent consumes
	 * every event.
	 */
	private boolean mRefreshing = false;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		// 头部放在列表上面，负的 topMargin 使它不占位置
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Measuring with UNSPECIFIED specs gives the header's natural height before any layout
		// pass, so the margin hides exactly that much.
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here and not in the constructor so that it comes after the children inflated from
		// XML, and therefore after the list.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		addView(mFooterView);
		// The footer is added before this search, but the search skips it and the header. Without
		// a list, mAdapterView stays null, so isTop and isBottom return false and no pull can
		// start.
		mAdapterView = findAdapterView(this);
	}

	/**
	 * Depth-first over children in order, returning the first AdapterView met, so with two lists
	 * the earlier one wins.
	 */
	private AdapterView<?> findAdapterView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AdapterView) {
				return (AdapterView<?>) child;
			}
			if (child instanceof ViewGroup && child != mHeaderView && child != mFooterView) {
				AdapterView<?> found = findAdapterView((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The footer is measured after the normal pass so that getMeasuredWidth is known. Its
		// measured height is then the pull-up threshold and the scroll offset used while loading.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 底部在列表下面（本控件之外），按它自己的高度量
		mFooterView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	/** 列表是否在最上面 */
	private boolean isTop() {
		if (mAdapterView == null) {
			return false;
		}
		// A list with no child views counts as at the top. Otherwise its first item must be
		// adapter position 0, with its top not above the list's top padding.
		View first = mAdapterView.getChildAt(0);
		if (first == null) {
			return true;
		}
		return mAdapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mAdapterView.getPaddingTop();
	}

	/** 列表是否在最下面 */
	private boolean isBottom() {
		if (mAdapterView == null) {
			return false;
		}
		// An empty list also counts as at the bottom, so there the finger's direction alone
		// decides. Otherwise the last adapter item must be showing, with its bottom inside the
		// bottom padding.
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		if (last == null) {
			return true;
		}
		return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only claims the gesture here; scrolling happens in onTouchEvent. Returning true sends
		// the rest of the gesture there with mPull already set.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				break;
			}
			float dy = ev.getY() - mDownY;
			// A pull needs travel beyond the slop, a listener for that direction, and the list at
			// that end. Example: with a slop of 16 px, a finger 20 px below the down point over a
			// list at its top, with a header listener set, gives PULL_DOWN.
			if (dy > mTouchSlop && mOnHeaderRefreshListener != null && isTop()) {
				mPull = PULL_DOWN;
				return true;
			}
			if (dy < -mTouchSlop && mOnFooterRefreshListener != null && isBottom()) {
				mPull = PULL_UP;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh every event is consumed, so the opened header or footer stays where it
		// is.
		if (mRefreshing) {
			return true;
		}
		switch (ev.getAction()) {
		// Reached when no child consumed the down, for example on the header area or an empty
		// list. Returning true keeps the rest of the gesture coming here.
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// The direction is also chosen here for gestures that were never intercepted. Once
			// chosen it stays until release, even if the finger turns back.
			if (mPull == PULL_NONE) {
				if (dy > mTouchSlop && mOnHeaderRefreshListener != null && isTop()) {
					mPull = PULL_DOWN;
				} else if (dy < -mTouchSlop && mOnFooterRefreshListener != null && isBottom()) {
					mPull = PULL_UP;
				}
			}
			// 拉动距离减半，有阻力的感觉
			if (mPull == PULL_DOWN) {
				// Half the travel, clamped at zero so that moving back past the down point does
				// not scroll the other way. Example: dy = 150 gives d = 75 and scrollTo(0, -75);
				// with a header height of 60 the text switches to the release prompt.
				int d = (int) Math.max(0, dy / 2);
				scrollTo(0, -d);
				mHeaderText.setText(d >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			} else if (mPull == PULL_UP) {
				int d = (int) Math.max(0, -dy / 2);
				scrollTo(0, d);
				mFooterText.setText(d >= mFooterView.getMeasuredHeight() ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A refresh starts only if the last scroll reached the full header or footer height.
			// Otherwise the view jumps straight back to 0, with no animation.
			if (mPull == PULL_DOWN && -getScrollY() >= mHeaderHeight) {
				headerRefreshing();
			} else if (mPull == PULL_UP && getScrollY() >= mFooterView.getMeasuredHeight()) {
				footerRefreshing();
			} else {
				scrollTo(0, 0);
			}
			mPull = PULL_NONE;
			return true;
		}
		// Only actions other than down, move, up and cancel get here.
		return super.onTouchEvent(ev);
	}

	/**
	 * Holds the header fully open at -mHeaderHeight and swaps the arrow for the spinner before
	 * calling the listener. The listener was non-null when the pull began, since PULL_DOWN
	 * requires it.
	 */
	private void headerRefreshing() {
		mRefreshing = true;
		scrollTo(0, -mHeaderHeight);
		mHeaderImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	/**
	 * Same as headerRefreshing for the footer, opening it by its measured height.
	 */
	private void footerRefreshing() {
		mRefreshing = true;
		scrollTo(0, mFooterView.getMeasuredHeight());
		mFooterImage.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText("正在加载...");
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	/** 刷新完成，收起头部 */
	public void onHeaderRefreshComplete() {
		// Clears the refresh lock and scrolls back to 0, which hides the footer as well. Only this
		// method and onFooterRefreshComplete clear mRefreshing.
		mRefreshing = false;
		scrollTo(0, 0);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText("下拉刷新");
	}

	/** 加载完成，收起底部 */
	public void onFooterRefreshComplete() {
		mRefreshing = false;
		scrollTo(0, 0);
		mFooterImage.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText("上拉加载更多");
	}

	/**
	 * Passing null disables pull-down, because starting a pull-down checks for a listener.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
