/*
 * Keeps a pixel offset where 0 centers the first item and each row adds itemHeight. Drags change
 * the offset directly, release starts a Scroller fling, and scrollStep copies the scroller's
 * position on each frame. When the scroller stops, settle either scrolls onto the nearest row or,
 * once aligned, reports that row's index. setItems cancels all of this and returns to the first
 * item without reporting.
 */
package com.cyderia.app.infomationmanagement.base.loopview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * A scrolling list of words with the chosen one in the middle between two lines. It follows a drag, flings on
 * release, settles on the nearest item and then tells the listener that item's index.
 */
public class LoopView extends View {

	private static final int VISIBLE_ITEMS = 7;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private final Scroller scroller;
	private List<String> items = new ArrayList<String>();
	private OnItemSelectedListener listener;
	private VelocityTracker velocityTracker;
	private float lastY;
	private int offset;

	/**
	 * Runs about every 16 ms until the scroller finishes, then calls settle, which may start
	 * another scroll and restart this loop.
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				offset = scroller.getCurrY();
				invalidate();
				postDelayed(this, 16);
			} else {
				settle();
			}
		}
	};

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		itemHeight = (int) (textSize * 2.2f);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
	}

	public void setItems(List<String> items) {
		// Stopping the scroller and the loop here keeps an index meant for the old items from
		// being reported.
		this.items = new ArrayList<String>(items);
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		float baseline = (paint.descent() + paint.ascent()) / 2;
		int center = Math.round((float) offset / itemHeight);
		// One row past each end of the seven visible rows is drawn, so rows sliding in at the
		// edges appear during a scroll.
		for (int i = center - VISIBLE_ITEMS / 2 - 1; i <= center + VISIBLE_ITEMS / 2 + 1; i++) {
			if (i < 0 || i >= items.size()) {
				continue;
			}
			paint.setColor(i == center ? Color.BLACK : Color.GRAY);
			// Subtracting the ascent and descent average centers the text vertically on the row's
			// y.
			canvas.drawText(items.get(i), getWidth() / 2f, centerY + i * itemHeight - offset - baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset = Math.max(0, Math.min(maxOffset(), offset + (int) (lastY - event.getY())));
			lastY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// An upward swipe has a negative y velocity but must increase offset, hence the sign
			// flip; the fling stays within 0 to maxOffset.
			scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
			post(scrollStep);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private int maxOffset() {
		// For example, 10 items in 105px rows give 945, and an empty list gives 0.
		return Math.max(0, items.size() - 1) * itemHeight;
	}

	/** Moves onto the nearest item, then reports it. */
	private void settle() {
		// With 105px rows, offset 160 rounds to index 2. A 200 ms scroll of 50px runs first, and
		// index 2 is reported on the next call, when offset is 210.
		int index = Math.round((float) offset / itemHeight);
		if (offset != index * itemHeight) {
			scroller.startScroll(0, offset, 0, index * itemHeight - offset, 200);
			post(scrollStep);
			return;
		}
		// The size check keeps an empty list from reporting index 0.
		if (listener != null && index < items.size()) {
			listener.onItemSelected(index);
		}
	}
}
