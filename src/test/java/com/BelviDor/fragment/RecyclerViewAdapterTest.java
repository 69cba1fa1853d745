/*
 * Gives a horizontal RecyclerView an adapter that starts with one round, then swaps in three
 * rounds. It checks that each round gets a CalendarCell with its text, and that a tap reports the
 * text, sets the selected index and moves the circle. Finally it shrinks the list back to one
 * round through notifyDataChange.
 */
package com.BelviDor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.Dorvenor.view.CalendarCell;
import com.Dorvenor.view.OnCalendarCellClickListener;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

	/**
	 * Set by the click listener, so the test can see which text the tap reported.
	 */
	private String clicked;

	@Test
	public void createsACellPerRoundAndSelectsTheTappedOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView strip = new RecyclerView(activity, null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		strip.setLayoutManager(layoutManager);
		RecyclerViewAdapter adapter = new RecyclerViewAdapter(new String[] { "1" },
				new OnCalendarCellClickListener() {
					@Override
					public void onClick(CalendarCell cell, String text) {
						clicked = text;
					}
				});
		strip.setAdapter(adapter);
		// Setting the content view attaches the strip, so that layout can create its cells.
		activity.setContentView(strip);

		// the chosen day has three rounds, as the history fragments set them
		adapter.setData(new String[] { "1", "2", "3" });
		adapter.notifyDataSetChanged();
		// Idling the main looper runs the pending layout, so the cells exist before they are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		// The strip's first child is the ViewGroup that holds the cells.
		ViewGroup cells = (ViewGroup) strip.getChildAt(0);
		assertEquals(3, cells.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(String.valueOf(i + 1), ((CalendarCell) cells.getChildAt(i)).getTxt());
		}

		cells.getChildAt(2).performClick();
		assertEquals("3", clicked);
		// The selected index is zero-based, so tapping "3" gives 2.
		assertEquals(2, adapter.getmSelectedItem());
		assertTrue(((CalendarCell) cells.getChildAt(2)).isShowCircle());
		assertFalse(((CalendarCell) cells.getChildAt(0)).isShowCircle());

		adapter.setData(new String[] { "1" });
		adapter.notifyDataChange();
		// No looper idle comes before this check; notifyDataChange must drop the extra cells at
		// once.
		assertEquals(1, cells.getChildCount());
	}
}
