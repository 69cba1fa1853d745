/*
 * Receives presses from the header's left and right edge zones.
 */
package com.Dorvenor.view;

public interface MyCurrentMonthTextViewOnClickListener {
    public void onPre();

    public void onNext();
}
