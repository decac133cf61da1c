/*
 * A ListView whose rows slide left by up to right_width pixels to uncover an area at their right
 * edge, with at most one row open at a time. A down records the row under the finger and closes
 * any other open row. A mostly horizontal move beyond the touch slop turns the gesture into a
 * swipe that scrolls that row's view. On release the row snaps open or shut.
 */
package com.bridenia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.pelvoro.R;

/**
 * 好友列表：向左滑动一行露出右侧的删除区域（FriendsAdapter 的 item_right），向右滑动收回
 */
public class SwipeListView extends ListView {
	private int mRightWidth;
	private int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * The row's scrollX at the down, so dragging an already open row continues from where it is.
	 */
	private int mStartScroll;
	private View mDownView;
	/**
	 * The one row left open; closeOpened and the half-width release rule clear it.
	 */
	private View mOpenView;
	private boolean mSwiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 右侧区域的宽度：布局里的 app:right_width
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
		// Zero when the attribute is absent, which disables swiping, because isHorizontalMove
		// requires a positive width.
		mRightWidth = a.getDimensionPixelSize(R.styleable.swipelistviewstyle_right_width, 0);
		a.recycle();
	}

	public int getRightWidth() {
		return mRightWidth;
	}

	/**
	 * 收回已露出删除区域的行
	 */
	public void closeOpened() {
		if (mOpenView != null) {
			mOpenView.scrollTo(0, 0);
			mOpenView = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mSwiping = false;
			mDownX = ev.getX();
			mDownY = ev.getY();
			int position = pointToPosition((int) mDownX, (int) mDownY);
			// The child index is the adapter position minus the first visible position.
			// INVALID_POSITION, a touch outside any row, leaves no row to swipe.
			mDownView = position == INVALID_POSITION ? null : getChildAt(position
					- getFirstVisiblePosition());
			// 按在别的行上时先收回已打开的行
			if (mOpenView != null && mOpenView != mDownView) {
				closeOpened();
			}
			mStartScroll = mDownView == null ? 0 : mDownView.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalMove(ev)) {
				mSwiping = true;
				// Keeps parent views from taking over the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping && ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalMove(ev)) {
			mSwiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			// 列表自身不再处理这次触摸
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left raises scrollX, clamped to 0..mRightWidth. Example: with
			// width 160, start 0 and the finger 100 px left of the down point, the scroll is 100.
			int x = mStartScroll + (int) (mDownX - ev.getX());
			mDownView.scrollTo(Math.max(0, Math.min(mRightWidth, x)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过一半宽度就打开，否则收回
			if (mDownView.getScrollX() > mRightWidth / 2) {
				mDownView.scrollTo(mRightWidth, 0);
				mOpenView = mDownView;
			} else {
				mDownView.scrollTo(0, 0);
				if (mOpenView == mDownView) {
					mOpenView = null;
				}
			}
			mSwiping = false;
			break;
		}
		return true;
	}

	private boolean isHorizontalMove(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		return mDownView != null && mRightWidth > 0 && dx > mTouchSlop && dx > dy;
	}
}
