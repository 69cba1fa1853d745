/*
 * Grid adapter that supplies 42 day cells, six weeks, for the month held in currentMonthDate and
 * styles each one. The constructor loads colors, then builds the day list and a bean for today.
 * The offset of the month's first day is kept in shift, which updateHistory uses to map per-day
 * history entries onto cells. getView chooses background, text and marker colors by comparing each
 * day with today, the chosen date and the current month, and tags the cell view with its bean.
 */
package com.Dorvenor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.RaltaVik.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MyCalendarAdapter extends BaseAdapter {

    private List<MyCalendarCellBean> dataList = new ArrayList<MyCalendarCellBean>();
    private MyCalendarCellBean todayMyCalendarCellBean;

    private MyCalendarCellBean chooseDate;
    private MyCalendarCellBean currentMonthDate;
    private Context context;

    /**
     * Index of the cell last rendered as the chosen date. Only getView updates it.
     */
    private int choosePosition = 0;

    private int whiteColor, orangerColor, blackColor, buleColor, grayColor;

    /**
     * Cell index of day 1 of the current month, always between 1 and 7.
     */
    private int shift;

    public MyCalendarAdapter(Context context, MyCalendarCellBean chooseDate,
            MyCalendarCellBean currentMonthDate) {
        this.context = context;
        this.chooseDate = chooseDate;
        this.currentMonthDate = currentMonthDate;

        initColor();
        intitDataList();
    }

    private void initColor() {
        blackColor = Color.BLACK;
        buleColor = context.getResources().getColor(R.color.light_blue);
        orangerColor = context.getResources().getColor(R.color.oranger);
        whiteColor = Color.WHITE;

        grayColor = Color.GRAY;
    }

    /**
     * Set the date chosen by the user
     * 
     * @param chooseDate
     *            the chosen date
     */
    public void setChooseDate(MyCalendarCellBean chooseDate) {
        this.chooseDate = chooseDate;
    }

    public MyCalendarCellBean getChooseDate() {
        return this.chooseDate;
    }

    /**
     * init data: 6 weeks of days, starting on the Monday before the first
     * day of the current month
     */
    private void intitDataList() {
        Calendar firstDay = Calendar.getInstance();
        firstDay.set(Calendar.YEAR, currentMonthDate.getYear());
        // Months use Calendar.MONTH numbering, 0 to 11, as the beans do.
        firstDay.set(Calendar.MONTH, currentMonthDate.getBelongMonth());

        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        int WeekDayOfFirstDay = firstDay.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. A Wednesday first day gives shift 2; a
        // Sunday gives -1, raised to 6; a Monday gives 0, raised to 7. So at least one day of the
        // previous month always shows.
        shift = WeekDayOfFirstDay - Calendar.MONDAY;
        while (shift <= 0) {
            shift += 7;
        }
        // Calendar normalizes the negative offset, rolling back into the previous month or year.
        firstDay.add(Calendar.DATE, -shift);
        dataList = new ArrayList<MyCalendarCellBean>();

        for (int i = 0; i < 7 * 6; i++) {
            MyCalendarCellBean cellBean = new MyCalendarCellBean();
            cellBean.setYear(firstDay.get(Calendar.YEAR));
            cellBean.setBelongMonth(firstDay.get(Calendar.MONTH));
            cellBean.setDateOfMonth(firstDay.get(Calendar.DAY_OF_MONTH));
            dataList.add(cellBean);
            firstDay.add(Calendar.DATE, 1);
        }

        // get the today
        firstDay = Calendar.getInstance();
        todayMyCalendarCellBean = new MyCalendarCellBean();
        todayMyCalendarCellBean.setYear(firstDay.get(Calendar.YEAR));
        todayMyCalendarCellBean.setBelongMonth(firstDay.get(Calendar.MONTH));
        todayMyCalendarCellBean.setDateOfMonth(firstDay
                .get(Calendar.DAY_OF_MONTH));
    }

    public int getShift() {
        return this.shift;
    }

    /**
     * Marks which days have history data, starting at the first day of the
     * current month, and refreshes the view
     * 
     * @param historyData
     *            one entry per day, with its "count"
     */
    public void updateHistory(List<Map<String, Object>> historyData) {
        Log.e("mycalendaradapter", historyData.size() + "");
        int position = getShift();
        // Entry i lands on cell shift + i, so the list may hold at most 42 - shift entries (35
        // when shift is 7). Each map's "count" must be an Integer, and a count of zero or less
        // clears the flag.
        for (int i = 0; i < historyData.size(); ++i) {
            Map<String, Object> map = historyData.get(i);
            MyCalendarCellBean bean = dataList.get(position);
            int count = (Integer) map.get("count");
            if (count > 0) {
                bean.setHasHistoryData(true);
            } else {
                bean.setHasHistoryData(false);
            }
            position++;
        }
        this.notifyDataSetChanged();
    }

    public List<MyCalendarCellBean> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        Log.i("tag", dataList.size() + "");
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarCell calendarCell;
        // A recycled view is reused as it is, and every attribute below is set again so nothing
        // from its previous day remains.
        if (convertView == null) {
            calendarCell = new CalendarDotCell(context);

        } else {
            calendarCell = (CalendarCell) convertView;
        }
        calendarCell.setId(position + 5000);

        MyCalendarCellBean myCalendarCellBean = dataList.get(position);

        int tempColor = whiteColor;
        if (myCalendarCellBean.isTheSameDay(todayMyCalendarCellBean)) {
            tempColor = blackColor;
        }

        // Checked after today, so the chosen color wins when both match. A null chooseDate never
        // matches, because isTheSameDay returns false for null.
        if (myCalendarCellBean.isTheSameDay(chooseDate)) {
            tempColor = buleColor;
            choosePosition = position;
        }

        // set background color
        calendarCell.setmBackgroundColor(tempColor);
        // set if show circle
        calendarCell.setShowCircle(myCalendarCellBean.isHasHistoryData());

        // Only white cells vary the text by month: current-month days are black, days spilling
        // over from neighboring months are gray, and the marker is orange. Black or blue cells use
        // white text and a white marker. Comparing only the month is enough, since a 42-day span
        // never holds the same month number from two years.
        if (tempColor == whiteColor) {
            // set text color
            if (myCalendarCellBean.getBelongMonth() == currentMonthDate
                    .getBelongMonth()) {
                calendarCell.setmTxtColor(blackColor);
            } else {
                calendarCell.setmTxtColor(grayColor);
            }
            calendarCell.setCircleColor(orangerColor);
        } else {
            calendarCell.setmTxtColor(whiteColor);
            calendarCell.setCircleColor(whiteColor);
        }

        // setText does not invalidate. The setters above already requested a redraw, which runs
        // after this method returns, so the new text is drawn.
        calendarCell.setText(myCalendarCellBean.getDateOfMonth() + "");
        // The bean travels with the view, so code holding the view can read its day from the tag.
        calendarCell.setTag(myCalendarCellBean);
        return calendarCell;
    }
}
