/*
 * Keeps the selected index in currentItem and the drag remainder in offset, in pixels. Each whole
 * row of drag becomes a setCurrentItem call, which wraps or clamps the index and tells every
 * changing listener about a real change. On release, a leftover of more than half a row moves one
 * more step.
 */
package com.cyderia.app.infomationmanagement.base.whell.lib;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of the adapter's items: the current one in the middle, two above and two below.
 * Dragging it up or down moves the current item one step per row height.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;
	private final int itemHeight;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private float lastY;
	/**
	 * Pixels the finger has moved since the last whole-row step; a positive value means downward.
	 */
	private float offset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemHeight = (int) (textSize * 2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Only an index past the new end is moved, to the last item; a smaller index stays as it
		// is.
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** A word drawn after the current item, e.g. 年. */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no adapter or no items, the call is ignored.
		if (count == 0) {
			return;
		}
		// Cyclic wheels wrap, so -1 with 12 items gives (-1 % 12 + 12) % 12 = 11; other wheels
		// clamp to 0 through count - 1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		// Listeners run only on a real change, after currentItem already holds the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		float baseline = (paint.descent() + paint.ascent()) / 2;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		// Seven rows are drawn for five visible ones, so rows entering at the edges show during a
		// drag.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// Cyclic indexes wrap, so minute 0 shows 58 and 59 above it.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text += label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + offset - baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero. With 100px rows, a 250px drag down gives 2 steps,
			// moving item 5 to 3 and leaving 50px.
			int steps = (int) (offset / itemHeight);
			if (steps != 0) {
				int before = currentItem;
				setCurrentItem(currentItem - steps);
				// When the index is stuck at an end of a non-cyclic wheel, the remainder is
				// dropped so the text does not drift.
				offset = currentItem != before ? offset - steps * itemHeight : 0;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// For example, 60px left over with 100px rows moves one more item in the drag's
			// direction.
			if (Math.abs(offset) > itemHeight / 2f) {
				setCurrentItem(currentItem - (int) Math.signum(offset));
			}
			offset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
