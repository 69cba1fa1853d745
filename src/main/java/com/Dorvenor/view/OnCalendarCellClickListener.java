/*
 * Callback that receives a CalendarCell together with a path string.
 */
package com.Dorvenor.view;

public interface OnCalendarCellClickListener {
	public void onClick(CalendarCell calendarCell,String path);
}
