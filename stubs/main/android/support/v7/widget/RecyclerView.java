/*
 * Stand-in for android.support.v7.widget.RecyclerView (Android support library v7), with only the
 * members this app calls. It is a horizontal list: a HorizontalScrollView holding one LinearLayout
 * strip with one item view per adapter position. The adapter's holders are kept and rebound on
 * notifyDataSetChanged; views are not recycled. OnScrollListener is an interface here, as the
 * callers implement it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends HorizontalScrollView {

	public static final int NO_POSITION = -1;
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;
	private static final int SCROLL_STATE_SETTLING = 2;

	/** Delay between two looks at the scroll position while a fling settles. */
	private static final int SETTLE_CHECK_MS = 50;

	final LinearLayout strip;
	private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
	private Adapter<?> adapter;
	private OnScrollListener onScrollListener;
	private int scrollState = SCROLL_STATE_IDLE;
	private int lastSettleX;

	private final Runnable settleCheck = new Runnable() {
		@Override
		public void run() {
			if (getScrollX() != lastSettleX) {
				lastSettleX = getScrollX();
				postDelayed(this, SETTLE_CHECK_MS);
			} else {
				setScrollState(SCROLL_STATE_IDLE);
			}
		}
	};

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		strip = new LinearLayout(context);
		addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setLayoutManager(LinearLayoutManager layout) {
		layout.recyclerView = this;
		strip.setOrientation(layout.getOrientation() == LinearLayoutManager.HORIZONTAL
				? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
	}

	/**
	 * A null adapter throws here, unlike the support library's RecyclerView, which accepts null
	 * and removes its items.
	 */
	public void setAdapter(Adapter<?> adapter) {
		this.adapter = adapter;
		adapter.recyclerView = this;
		adapter.fill(strip, holders);
	}

	void onDataSetChanged() {
		adapter.fill(strip, holders);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	/** Scrolls the least distance that shows the item at position whole. */
	public void scrollToPosition(int position) {
		if (position < 0 || position >= strip.getChildCount()) {
			return;
		}
		View item = strip.getChildAt(position);
		int visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		if (item.getLeft() < getScrollX()) {
			scrollTo(item.getLeft(), 0);
		} else if (item.getRight() > getScrollX() + visibleWidth) {
			scrollTo(item.getRight() - visibleWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			setScrollState(SCROLL_STATE_DRAGGING);
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scrollState == SCROLL_STATE_DRAGGING) {
			// Here every drag that ends passes through SETTLING, even without a fling, and reaches
			// IDLE only once a check finds the scroll position unchanged. The library goes
			// straight to IDLE when the finger lifts without a fling.
			setScrollState(SCROLL_STATE_SETTLING);
			lastSettleX = getScrollX();
			removeCallbacks(settleCheck);
			postDelayed(settleCheck, SETTLE_CHECK_MS);
		}
		return handled;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrolled(l - oldl, t - oldt);
		}
	}

	private void setScrollState(int state) {
		if (state == scrollState) {
			return;
		}
		scrollState = state;
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(state);
		}
	}

	public interface OnScrollListener {
		void onScrollStateChanged(int newState);

		void onScrolled(int dx, int dy);
	}

	public static abstract class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		RecyclerView recyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (recyclerView != null) {
				recyclerView.onDataSetChanged();
			}
		}

		/** Makes one holder and item view per position, drops the surplus and binds them all. */
		@SuppressWarnings("unchecked")
		final void fill(ViewGroup strip, List<ViewHolder> holders) {
			int count = getItemCount();
			while (holders.size() > count) {
				holders.remove(holders.size() - 1);
				strip.removeViewAt(strip.getChildCount() - 1);
			}
			for (int i = 0; i < count; i++) {
				if (i == holders.size()) {
					// View type is always 0 here, as the stub has no getItemViewType; the library
					// passes the adapter's type for each position.
					VH holder = onCreateViewHolder(strip, 0);
					holders.add(holder);
					strip.addView(holder.itemView);
				}
				onBindViewHolder((VH) holders.get(i), i);
			}
		}
	}
}
