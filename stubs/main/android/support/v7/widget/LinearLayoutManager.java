/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (Android support library v7), with
 * only the members this app calls: the orientation of the RecyclerView stand-in's strip and the
 * positions of the items it shows whole. The stand-in scrolls sideways only: VERTICAL stacks the
 * items but does not scroll them.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = VERTICAL;
	RecyclerView recyclerView;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		if (recyclerView != null) {
			recyclerView.setLayoutManager(this);
		}
	}

	int getOrientation() {
		return orientation;
	}

	public int findFirstCompletelyVisibleItemPosition() {
		int count = recyclerView == null ? 0 : recyclerView.strip.getChildCount();
		for (int i = 0; i < count; i++) {
			if (isCompletelyVisible(recyclerView.strip.getChildAt(i))) {
				return i;
			}
		}
		return RecyclerView.NO_POSITION;
	}

	public int findLastCompletelyVisibleItemPosition() {
		int count = recyclerView == null ? 0 : recyclerView.strip.getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			if (isCompletelyVisible(recyclerView.strip.getChildAt(i))) {
				return i;
			}
		}
		return RecyclerView.NO_POSITION;
	}

	private boolean isCompletelyVisible(View item) {
		int left = recyclerView.getScrollX() + recyclerView.getPaddingLeft();
		int right = recyclerView.getScrollX() + recyclerView.getWidth() - recyclerView.getPaddingRight();
		return item.getWidth() > 0 && item.getLeft() >= left && item.getRight() <= right;
	}
}
