/*
 * Shows the adapter's items as a vertical wheel, with the current item in the middle row between
 * two lines and its neighbours above and below it. A drag adds to a pixel offset that shifts every
 * row. Each time the offset passes half a row, the current item moves by one and the offset loses
 * a full row, so the offset stays within half a row. Letting go or cancelling puts the offset back
 * to zero. In cyclic mode, indexes past either end wrap around. The measured width comes from the
 * widest item plus the label.
 */
package com.Dorvenor.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：显示适配器的条目，上下拖动选择
 */
public class WheelView extends View {

	// 显示的条目数
	protected int visibleItems = 5;

	/**
	 * Supplies the count and the texts; while it is null, the wheel counts as empty, ignores
	 * touches and draws only the lines.
	 */
	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label;
	/**
	 * Read on every lookup, so a change applies to the next index computed.
	 */
	private boolean isCyclic = false;

	private Paint itemPaint;
	private Paint currentPaint;
	/**
	 * Row height is twice the text size and padding is half of it: text of 40 px gives rows of 80
	 * px and a padding of 20 px.
	 */
	private int itemHeight;
	private int padding;

	// 拖动
	private float lastTouchY;
	/**
	 * Pixel shift of all rows during a drag; onTouchEvent keeps it within plus or minus half a
	 * row.
	 */
	private float scrollingOffset = 0;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				20, getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.BLACK);
		itemHeight = (int) (textSize * 2);
		padding = (int) (textSize / 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Reset because the old index may not exist in the new adapter.
		currentItem = 0;
		// The measured width depends on the item texts, so a layout pass is needed, not just a
		// redraw.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		// Wrapping does not change the size, so a redraw is enough.
		invalidate();
	}

	/**
	 * 设置当前条目（从0开始）
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Without cycling, an index out of range is ignored and the current item stays as it was.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Java's % keeps the sign of the left side, so count is added before the second %:
			// with count 5, -1 gives 4 and 7 gives 2.
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * 当前条目前后第offset个条目的文字，没有时返回null
	 */
	private String getItemText(int offset) {
		int count = getItemsCount();
		int index = currentItem + offset;
		if (index < 0 || index >= count) {
			// The count check also avoids a modulo by zero when wrapping is on.
			if (!isCyclic || count == 0) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	private float getMaxItemWidth() {
		float max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// Every item is measured on each call, and onDraw calls this on every frame.
			max = Math.max(max, currentPaint.measureText(adapter.getItem(i)));
		}
		return max;
	}

	private float getLabelWidth() {
		// The padding adds the gap between the item column and the label.
		return label == null ? 0 : currentPaint.measureText(label) + padding;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The widest item plus the label, with padding on both sides; resolveSize then fits this
		// to the parent's limits.
		int width = (int) (getMaxItemWidth() + getLabelWidth()) + padding * 2;
		int height = itemHeight * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemsWidth = getMaxItemWidth();
		// Centres the block of item column and label across the view.
		float left = (getWidth() - itemsWidth - getLabelWidth()) / 2;
		float centerY = getHeight() / 2;
		// Ascent is negative, so this is about half the glyph height with a minus sign;
		// subtracting it puts the text's middle on the row's centre.
		float textOffset = (currentPaint.descent() + currentPaint.ascent()) / 2;

		// 选中条目的上下分隔线
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY
				- itemHeight / 2, itemPaint);
		// The separator lines sit half a row above and below the centre, around the current row.
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY
				+ itemHeight / 2, itemPaint);

		// One extra row on each side: with 5 visible rows, offsets -3 to 3 are drawn, so a row can
		// slide in from the edge while the drag offset is non-zero.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(i);
			// Without cycling, rows past either end are blank.
			if (text == null) {
				continue;
			}
			Paint paint = (i == 0) ? currentPaint : itemPaint;
			// The row's centre, shifted by the drag and corrected to a text baseline.
			float y = centerY + i * itemHeight + scrollingOffset - textOffset;
			// Centres each text in a column as wide as the widest item.
			float x = left + (itemsWidth - paint.measureText(text)) / 2;
			canvas.drawText(text, x, y, paint);
		}
		if (label != null) {
			canvas.drawText(label, left + itemsWidth + padding, centerY
					- textOffset, currentPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Not consuming the touch lets it go to other views.
		if (getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// 向下拖动显示前面的条目，向上拖动显示后面的条目
			while (scrollingOffset > itemHeight / 2) {
				// At the first item without cycling, the offset is clamped at half a row, so the
				// drag cannot go past the start.
				if (!isCyclic && currentItem == 0) {
					scrollingOffset = itemHeight / 2;
					break;
				}
				// In cyclic mode, setCurrentItem wraps 0 - 1 to the last index.
				setCurrentItem(currentItem - 1);
				scrollingOffset -= itemHeight;
			}
			while (scrollingOffset < -itemHeight / 2) {
				if (!isCyclic && currentItem == getItemsCount() - 1) {
					scrollingOffset = -itemHeight / 2;
					break;
				}
				setCurrentItem(currentItem + 1);
				scrollingOffset += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The offset returns to zero at once, with no fling or settle animation.
			scrollingOffset = 0;
			invalidate();
			break;
		}
		// Returning true for DOWN is what keeps MOVE and UP coming to this view.
		return true;
	}
}
