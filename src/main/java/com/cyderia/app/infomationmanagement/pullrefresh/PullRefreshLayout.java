/*
 * The header is added as the first child in the constructor and the footer is appended after
 * inflation, so XML children sit between them. The last AbsListView child becomes the watched
 * list. onInterceptTouchEvent decides during a move whether to take over the gesture by setting
 * mode. onTouchEvent then shows the prompt text and, on release past refreshDistance, calls the
 * listener. The caller must later call onRefreshComplete to hide the line.
 */
package com.cyderia.app.infomationmanagement.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around a list: dragging down while the list shows its first row asks for a refresh
 * (onPullDownRefresh), dragging up while it shows its last row asks for more (onPullUpRefresh).
 * A header or footer line tells the state; onRefreshComplete() hides it again.
 */
public class PullRefreshLayout extends LinearLayout {

	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	/**
	 * Minimum drag in pixels before a pull is recognized, so small finger jitter still reaches the
	 * list.
	 */
	private final int touchSlop;
	private final int refreshDistance;
	private TextView header, footer;
	private AbsListView listView;
	private OnRefreshListener listener;
	private float downY;
	private int mode = NONE;

	public PullRefreshLayout(Context context) {
		this(context, null);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 40dp converted to pixels, for example 80px at density 2. A pull must travel this far
		// from the down point to trigger the listener.
		refreshDistance = (int) (40 * context.getResources().getDisplayMetrics().density);
		header = newStateView(context);
		footer = newStateView(context);
		// Index 0 puts the header above the XML children, which are added after the constructor
		// runs.
		addView(header, 0);
	}

	private TextView newStateView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setVisibility(GONE);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here, not in the constructor, so it lands after the inflated children and below
		// the list.
		addView(footer);
		for (int i = 0; i < getChildCount(); i++) {
			// If several AbsListView children exist, the last one found wins.
			if (getChildAt(i) instanceof AbsListView) {
				listView = (AbsListView) getChildAt(i);
			}
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends the refresh: hides the header and footer lines. */
	public void onRefreshComplete() {
		mode = NONE;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	private boolean isListAtTop() {
		// A missing or empty list counts as both at top and at bottom, so either pull is allowed.
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	private boolean isListAtBottom() {
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// A downward pull is tested first. Once mode is set, returning true routes the rest of
			// the gesture to onTouchEvent.
			if (dy > touchSlop && isListAtTop()) {
				mode = PULL_DOWN;
			} else if (-dy > touchSlop && isListAtBottom()) {
				mode = PULL_UP;
			}
			break;
		}
		return mode != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// dy is measured from whichever down point was recorded last, whether here or during
		// interception.
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == NONE) {
				// Mode can still be NONE when no child took the touch, so the same test as in
				// interception runs here.
				mode = dy > touchSlop && isListAtTop() ? PULL_DOWN : -dy > touchSlop && isListAtBottom() ? PULL_UP : NONE;
			}
			if (mode == PULL_DOWN) {
				showState(header, dy >= refreshDistance ? "松开刷新" : "下拉刷新");
			} else if (mode == PULL_UP) {
				showState(footer, -dy >= refreshDistance ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel, or a release with no listener set, never starts a refresh; it just hides
			// both lines.
			boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null;
			if (release && mode == PULL_DOWN && dy >= refreshDistance) {
				showState(header, "正在刷新…");
				listener.onPullDownRefresh();
			} else if (release && mode == PULL_UP && -dy >= refreshDistance) {
				showState(footer, "正在加载…");
				listener.onPullUpRefresh();
			} else {
				onRefreshComplete();
			}
			mode = NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void showState(TextView view, String text) {
		view.setText(text);
		view.setVisibility(VISIBLE);
	}
}
