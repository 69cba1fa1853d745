/*
 * Adds a sleep view beside the parent's step history. A radio group switches between the step
 * chart and a sleep panel, and tells the calendar helper which mode is active. In sleep mode, a
 * day cursor and a month cursor start from the calendar's chosen day, and the arrow buttons move
 * them separately. Each change starts a background task. The task sums local sleep rows into light
 * and deep minutes and, when logged in and online, adds server per-day totals that exceed the
 * local ones. The results are drawn as ring charts and hour/minute texts with a deep-sleep
 * percentage.
 */
package com.BelviDor.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.BelviDor.HistoryActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.TimeUtil;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.Utils.httpUtils.NetWorkUtil;
import com.Dorvenor.sports.SleepHistoryCircleBar;
import com.Dorvenor.view.MyCalendarCellBean;
import com.Dorvenor.view.MyCalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手环的历史：计步部分与跳绳相同（HistoryRopeFragment 的控件和图表），
 * 睡眠部分显示所选日和所选月的浅睡、深睡（sleep 表，登录后加上服务器 1044 的数据）
 */
public class HistoryStepFragment extends HistoryRopeFragment implements View.OnClickListener {

	/** sleep 表 sleepType 为 2 的是深睡，其余算浅睡 */
	private static final int SLEEP_TYPE_DEEP = 2;

	private View stepPart, sleepPart;
	private SleepHistoryCircleBar cbSleepDay, cbSleepMonth;
	private TextView tvSleepDay, tvSleepDayQuality, tvSleepDayLight, tvSleepDayDeep;
	private TextView tvSleepMonth, tvSleepMonthQuality, tvSleepMonthLight, tvSleepMonthDeep;

	/**
	 * True while the sleep radio button is checked; it decides whether day selection and resume
	 * also refresh the sleep panel.
	 */
	private boolean sleepMode = false;
	/** 睡眠部分显示的日和月（当天 0 点、当月 1 日 0 点） */
	private Calendar sleepDay, sleepMonth;

	/**
	 * The layout must hold every ID looked up in onCreateView, since the lookups are used without
	 * null checks.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_history_step;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent builds and returns the root view; the sleep panel's views are found inside
		// that same root.
		View mainView = super.onCreateView(inflater, container, savedInstanceState);

		stepPart = mainView.findViewById(R.id.ll_fg_history_step_sum_chart);
		sleepPart = mainView.findViewById(R.id.ll_fg_history_sleep);
		cbSleepDay = (SleepHistoryCircleBar) mainView.findViewById(R.id.sleep_circle_bar_day);
		cbSleepMonth = (SleepHistoryCircleBar) mainView.findViewById(R.id.sleep_circle_bar_month);
		tvSleepDay = (TextView) mainView.findViewById(R.id.tv_fg_sleep_day);
		tvSleepDayQuality = (TextView) mainView.findViewById(R.id.tv_fg_sleep_day_sleep_quality);
		tvSleepDayLight = (TextView) mainView.findViewById(R.id.tv_fg_sleep_day_light_sleep);
		tvSleepDayDeep = (TextView) mainView.findViewById(R.id.tv_fg_sleep_day_deep_sleep);
		tvSleepMonth = (TextView) mainView.findViewById(R.id.tv_fg_sleep_month);
		tvSleepMonthQuality = (TextView) mainView.findViewById(R.id.tv_fg_sleep_month_sleep_quality);
		tvSleepMonthLight = (TextView) mainView.findViewById(R.id.tv_fg_sleep_month_light_sleep);
		tvSleepMonthDeep = (TextView) mainView.findViewById(R.id.tv_fg_sleep_month_deep_sleep);

		mainView.findViewById(R.id.iv_fg_history_sleep_day_pre).setOnClickListener(this);
		mainView.findViewById(R.id.iv_fg_history_sleep_day_next).setOnClickListener(this);
		mainView.findViewById(R.id.iv_fg_history_sleep_month_pre).setOnClickListener(this);
		mainView.findViewById(R.id.iv_fg_history_sleep_month_next).setOnClickListener(this);

		RadioGroup rgJibuSleep = (RadioGroup) mainView.findViewById(R.id.rg_fg_step_jibu_sleep);
		rgJibuSleep.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked ID other than the sleep button counts as step mode.
				sleepMode = checkedId == R.id.rb_fg_step_sleep;
				stepPart.setVisibility(sleepMode ? View.GONE : View.VISIBLE);
				sleepPart.setVisibility(sleepMode ? View.VISIBLE : View.GONE);
				if (sleepMode) {
					myCalendarHelper.setCuWristMode(MyCalendarHelper.WRIST_SLEEP_MODE);
					// Entering sleep mode re-anchors both cursors to the calendar's current choice
					// before fetching, so earlier arrow moves are discarded.
					setSleepDayFromCalendar();
					resetSleep();
				} else {
					myCalendarHelper.setCuWristMode(MyCalendarHelper.WRIST_SPORT_MODE);
				}
			}
		});
		return mainView;
	}

	@Override
	public void onDaySelected(MyCalendarCellBean cellBean) {
		// In sleep mode, picking a calendar day resets both cursors to that day and its month.
		super.onDaySelected(cellBean);
		if (sleepMode) {
			setSleepDayFromCalendar();
			resetSleep();
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// sleepDay is already set here, because sleepMode only turns true together with a call to
		// setSleepDayFromCalendar.
		if (sleepMode) {
			resetSleep();
		}
	}

	@Override
	public void onClick(View v) {
		// Each arrow shifts only its own cursor, so the day and month shown can drift apart;
		// Calendar.add rolls over month and year ends.
		switch (v.getId()) {
		case R.id.iv_fg_history_sleep_day_pre:
			sleepDay.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case R.id.iv_fg_history_sleep_day_next:
			sleepDay.add(Calendar.DAY_OF_MONTH, 1);
			break;
		case R.id.iv_fg_history_sleep_month_pre:
			sleepMonth.add(Calendar.MONTH, -1);
			break;
		case R.id.iv_fg_history_sleep_month_next:
			sleepMonth.add(Calendar.MONTH, 1);
			break;
		default:
			// Clicks on any other view return without a refetch.
			return;
		}
		resetSleep();
	}

	/** 睡眠部分跟随日历：所选日和它所在的月 */
	private void setSleepDayFromCalendar() {
		// A new Calendar is built for the day and a clone for the month, so the two cursors never
		// share one object; the month keeps the day's time of day.
		sleepDay = Calendar.getInstance();
		sleepDay.setTimeInMillis(myCalendarHelper.getChooseDayTimeMillis());
		sleepMonth = (Calendar) sleepDay.clone();
		sleepMonth.set(Calendar.DAY_OF_MONTH, 1);
	}

	private void resetSleep() {
		// Clones leave the cursors unchanged; the ranges are half-open: [sleepDay, next day) and
		// [sleepMonth, same point next month), with add handling month lengths.
		Calendar dayEnd = (Calendar) sleepDay.clone();
		dayEnd.add(Calendar.DAY_OF_MONTH, 1);
		Calendar monthEnd = (Calendar) sleepMonth.clone();
		monthEnd.add(Calendar.MONTH, 1);
		new sleepTask().execute(sleepDay.getTimeInMillis(), dayEnd.getTimeInMillis(),
				sleepMonth.getTimeInMillis(), monthEnd.getTimeInMillis());
	}

	/**
	 * [beTime, endTime) 内开始的睡眠分钟数：{浅睡, 深睡, 只在服务器上的（不分类型）}。
	 * 服务器（1044）只给每天的总时长，某天比本地多出的部分记为第三项。
	 */
	private int[] getSleepMinutes(long beTime, long endTime) {
		Activity activity = getBasedActivity();
		int[] minutes = new int[3];
		Map<String, Integer> localDays = new HashMap<String, Integer>();
		List<Map<String, Object>> list = new DBOperation(activity).queryOnedaySleep(5, beTime, endTime);
		for (Map<String, Object> map : list) {
			long startTime = (Long) map.get("startTime");
			long endTimeSleep = (Long) map.get("endTime");
			// Durations are truncated to whole minutes, so 5,430,000 ms gives 90.
			int timeLength = (int) ((endTimeSleep - startTime) / 1000 / 60);
			if ((Integer) map.get("sleepType") == SLEEP_TYPE_DEEP)
				minutes[1] += timeLength;
			else
				minutes[0] += timeLength;
			// Local totals are kept per start day so they can be matched with the server's per-day
			// figures by the same yyyy-MM-dd key.
			String date = TimeUtil.getTime(startTime);
			Integer dayLength = localDays.get(date);
			localDays.put(date, (dayLength == null ? 0 : dayLength) + timeLength);
		}
		if (Constant.isLogIn && NetWorkUtil.isNetworkAvailable(activity)) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("usCode", Constant.usCode);
			m.put("beDate", TimeUtil.getTime(beTime));
			// endTime 是下一天的 0 点，减一分钟为最后一天
			m.put("enDate", TimeUtil.getTime(endTime - 60 * 1000));
			String resData = HttpDataUtil.getRequsetString(1044, m);
			String response = HttpReq.requestWithoutNewThread(resData, activity);
			try {
				JSONObject resObj = new JSONObject(response);
				// Any Msgcode other than ok leaves only the local figures.
				if ("ok".equals(resObj.get("Msgcode"))) {
					JSONArray sleepDetail = resObj.getJSONObject("Content").getJSONArray("sleepDetail");
					for (int i = 0; i < sleepDetail.length(); i++) {
						JSONObject obj = sleepDetail.getJSONObject(i);
						Integer dayLength = localDays.get(obj.getString("srDate"));
						// If the server reports 480 and the local total is 420, 60 is added; 400
						// against 420 adds nothing. A day with no local rows adds its whole server
						// total, and the server never lowers the local sums.
						int netOnly = (int) obj.getDouble("srTimeLong") - (dayLength == null ? 0 : dayLength);
						if (netOnly > 0)
							minutes[2] += netOnly;
					}
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return minutes;
	}

	private class sleepTask extends AsyncTask<Long, Integer, int[][]> {

		private String dayText, monthText;

		protected int[][] doInBackground(Long... params) {
			// Holding the HistoryActivity class lock makes this body wait for any other code
			// synchronized on the same class object.
			synchronized (HistoryActivity.class) {
				dayText = TimeUtil.getTime(params[0]);
				// Keeps the text up to the last '-', i.e. the year and month of params[0].
				monthText = dayText.substring(0, dayText.lastIndexOf("-"));
				int[][] result = new int[2][];
				// Index 0 is the day range and index 1 the month range, in the order resetSleep
				// passed them.
				result[0] = getSleepMinutes(params[0], params[1]);
				result[1] = getSleepMinutes(params[2], params[3]);
				return result;
			}
		}

		protected void onPostExecute(int[][] result) {
			// The views are left untouched once the fragment no longer has an activity.
			if (getBasedActivity() == null)
				return;
			tvSleepDay.setText(dayText);
			showSleep(result[0], cbSleepDay, tvSleepDayQuality, tvSleepDayLight, tvSleepDayDeep);
			tvSleepMonth.setText(monthText);
			showSleep(result[1], cbSleepMonth, tvSleepMonthQuality, tvSleepMonthLight, tvSleepMonthDeep);
		}
	}

	private void showSleep(int[] minutes, SleepHistoryCircleBar circleBar, TextView tvQuality,
			TextView tvLight, TextView tvDeep) {
		// The total includes the server-only minutes, so they count toward the quality figure but
		// not toward the light or deep texts.
		int total = minutes[0] + minutes[1] + minutes[2];
		List<Integer> data = new ArrayList<Integer>();
		List<Integer> colors = new ArrayList<Integer>();
		data.add(minutes[0]);
		colors.add(getResources().getColor(R.color.dark_yellow));
		data.add(minutes[1]);
		colors.add(getResources().getColor(R.color.dark_blue));
		// The gray slice appears only when the server reports extra time.
		if (minutes[2] > 0) {
			data.add(minutes[2]);
			colors.add(getResources().getColor(R.color.gray));
		}
		circleBar.update(data, colors);
		tvQuality.setText(getString(R.string.txt_sleep_quality, getSleepTimeText(total),
				total == 0 ? 0 : minutes[1] * 100 / total));
		tvLight.setText(getString(R.string.txt_light_sleep, getSleepTimeText(minutes[0])));
		tvDeep.setText(getString(R.string.txt_deep_sleep, getSleepTimeText(minutes[1])));
	}

	private String getSleepTimeText(int minutes) {
		// 135 minutes gives 2 and 15.
		return getString(R.string.txt_hour, minutes / 60, minutes % 60);
	}
}
