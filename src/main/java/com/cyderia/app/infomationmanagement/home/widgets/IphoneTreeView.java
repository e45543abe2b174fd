/*
 * An ExpandableListView that draws a pinned header for the group at the top of the list while that
 * group is expanded. The adapter must implement IphoneTreeHeaderAdapter to fill the header view.
 * configureHeaderView measures and places the header on each layout and scroll, and dispatchDraw
 * paints it over the rows. The header is never added as a child, so it is measured, laid out and
 * drawn by hand here.
 */
package com.cyderia.app.infomationmanagement.home.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 可展开的列表，展开的分组滚动时其标题固定在顶部（下一分组到来时被推上去）
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** 适配器实现它来填写固定在顶部的分组标题 */
	public interface IphoneTreeHeaderAdapter {
		void configureTreeHeader(View header, int groupPosition);
	}

	private View mHeaderView;
	/**
	 * Set by configureHeaderView and read by dispatchDraw; false whenever no header should be
	 * drawn.
	 */
	private boolean mHeaderVisible;

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		mHeaderView = view;
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		configureHeaderView(getFirstVisiblePosition());
	}

	private void configureHeaderView(int position) {
		// Reset first so every early return below leaves the header hidden.
		mHeaderVisible = false;
		if (mHeaderView == null || !(getExpandableListAdapter() instanceof IphoneTreeHeaderAdapter)) {
			return;
		}
		int group = getPackedPositionGroup(getExpandableListPosition(position));
		// A negative group means the position maps to no group; collapsed groups get no header.
		if (group < 0 || !isGroupExpanded(group)) {
			return;
		}
		mHeaderVisible = true;
		((IphoneTreeHeaderAdapter) getExpandableListAdapter()).configureTreeHeader(mHeaderView, group);
		// Measured at the list's exact width and its natural height, since it has no parent to
		// measure it.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mHeaderView.getMeasuredHeight();
		int y = 0;
		// When the next row belongs to another group and its top is within the header's height,
		// the header moves up by the overlap, e.g. height 60 and next top 40 put it at y = -20, so
		// the next group pushes it out.
		View next = getChildAt(1);
		if (next != null && getPackedPositionGroup(getExpandableListPosition(position + 1)) != group
				&& next.getTop() < height) {
			y = next.getTop() - height;
		}
		mHeaderView.layout(0, y, getWidth(), y + height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
