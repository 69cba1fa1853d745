/*
 * Value object for one calendar day: a year, a 0-based month as used by Calendar.MONTH, a day of
 * month and a history flag. addMonth derives a shifted copy, before compares two days through
 * Calendar, and isTheSameDay compares the three date fields directly.
 */
package com.Dorvenor.view;

import java.util.Calendar;

public class MyCalendarCellBean {
    private int belongMonth = 1;
    private boolean hasHistoryData;
    private int dateOfMonth;
    private int year;

    /**
     * Returns a new bean and leaves this one unchanged. The day of month is copied as it is, so it
     * may not exist in the target month.
     */
    public MyCalendarCellBean addMonth(int i) {
        MyCalendarCellBean bean = new MyCalendarCellBean();
        int newBelongMonth = belongMonth + i;
        int newYear = year;
        // Borrows years while the month is negative: month 1 with i = -14 gives -13, then -1, then
        // 11, two years earlier.
        while (newBelongMonth < 0) {
            newBelongMonth += 12;
            newYear -= 1;
        }
        // Carries whole years: month 10 with i = 15 gives 25, so the year rises by 2 and the month
        // becomes 1.
        if (newBelongMonth > 11) {
            newYear = newYear + newBelongMonth / 12;
            newBelongMonth = newBelongMonth % 12;
        }
        bean.setBelongMonth(newBelongMonth);
        bean.setYear(newYear);
        bean.setHasHistoryData(hasHistoryData);
        bean.setDateOfMonth(dateOfMonth);
        return bean;
    }

    public int getDateOfMonth() {
        return this.dateOfMonth;
    }

    public int getYear() {
        return this.year;
    }

    /**
     * set the year of the item
     * 
     * @param year
     *            the year
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * set the day of the month of the item
     * 
     * @param dateOfMonth
     *            the day of the month
     */
    public void setDateOfMonth(int dateOfMonth) {
        this.dateOfMonth = dateOfMonth;
    }

    public int getBelongMonth() {
        return this.belongMonth;
    }

    /**
     * set the month of the item
     * 
     * @param month
     *            the mouth of the date
     */
    public void setBelongMonth(int month) {
        this.belongMonth = month;
    }

    /**
     * 
     * @return true if the date have history data
     */
    public boolean isHasHistoryData() {
        return this.hasHistoryData;
    }

    /**
     * set if the date has history data
     * 
     * @param hasHistoryData
     *            true if the date has history data
     */
    public void setHasHistoryData(boolean hasHistoryData) {
        this.hasHistoryData = hasHistoryData;
    }

    /**
     * Compare if the this Bean is before the register
     * 
     * @param register
     *            the date to compare with
     * @return true if the this Bean is before the register
     */
    public boolean before(MyCalendarCellBean register) {
        // Both calendars keep the same current time of day (the second is a copy of the first),
        // and only year, month and day are overwritten. A lenient Calendar rolls an out-of-range
        // day into the next month.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = (Calendar) calendar1.clone();
        calendar1.set(Calendar.YEAR, this.year);
        calendar1.set(Calendar.MONTH, this.belongMonth);
        calendar1.set(Calendar.DAY_OF_MONTH, this.dateOfMonth);
        calendar2.set(Calendar.YEAR, register.getYear());
        calendar2.set(Calendar.MONTH, register.getBelongMonth());
        calendar2.set(Calendar.DAY_OF_MONTH, register.getDateOfMonth());
        return calendar1.before(calendar2);
    }

    /**
     * 
     * @return true if date is the same day of register
     */
    public boolean isTheSameDay(MyCalendarCellBean register) {
        // A null register counts as a different day instead of throwing.
        return register != null && this.year == register.getYear()
                && this.belongMonth == register.getBelongMonth()
                && this.dateOfMonth == register.getDateOfMonth();
    }
}
