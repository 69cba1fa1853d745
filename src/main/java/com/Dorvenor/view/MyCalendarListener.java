/*
 * Callback that receives one calendar day bean as the selected day.
 */
package com.Dorvenor.view;

public interface MyCalendarListener {
    public void onDaySelected(MyCalendarCellBean day);
}
