/*
 * Shows sport history for a chosen day, week, month or year as a two-series bar chart (counts in
 * orange, calories in red), three circle bars against targets, and three total texts. A calendar
 * pick or a period radio change sets taskIndex and calls resetChart, which styles the chart and
 * starts one of four AsyncTasks with the chosen day's millis. Each task reads local database rows
 * when the user is not logged in or the network is down, and otherwise requests the server and
 * parses its JSON. It then posts totals through updateSums and updateCircleBars to the UI thread
 * and returns BarData, which onPostExecute puts into the chart.
 */
package com.BelviDor.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.BelviDor.HistoryActivity;
import com.BelviDor.YundongActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.ResUtils;
import com.Dorvenor.Utils.TimeUtil;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.Utils.httpUtils.NetWorkUtil;
import com.Dorvenor.sports.HistoryCircleBar;
import com.Dorvenor.view.MyCalendarCellBean;
import com.Dorvenor.view.MyCalendarHelper;
import com.Dorvenor.view.MyCalendarListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to both the period radio group and the calendar, so either input ends in resetChart with
 * the current taskIndex and chosen day.
 */
public class HistoryRopeFragment extends MyBaseFragment implements
		RadioGroup.OnCheckedChangeListener, MyCalendarListener{

	/**
	 * Root of the inflated layout; every findViewById in this class searches under it.
	 */
	private View mainView ;
	private TextView tvCountsSum, tvCaloriesSum, tvMinutesSum ;
	private HistoryCircleBar cbCounts, cbCalories, cbMinutes;
	/**
	 * Turns true only after the views and calendar helper exist; onActivityResume does nothing
	 * while it is false.
	 */
	private boolean created_Flag;
	private RadioGroup rGroupTimeType ;

	/**
	 * Protected so subclasses can reach it; resetChart reads the chosen day's millis from it, and
	 * onActivityResume resets its flipper.
	 */
	protected MyCalendarHelper myCalendarHelper;
	
	private BarChart mSaltChart ;
	
	/**
	 * 0 for day, 1 for week, 2 for month, 3 for year, set by onCheckedChanged; it indexes
	 * CHAT_NUM_ITEM and selects the task class in resetChart.
	 */
	private int  taskIndex = 0 ; 

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Passes false for attach because the fragment framework adds the returned view to the
		// container itself.
		mainView = inflater.inflate(getLayoutId(), container, false);
		
		// The calendar is built on the ll_diary_ac_main container, so the layout from getLayoutId
		// must contain that id.
		myCalendarHelper = new MyCalendarHelper(getBasedActivity(),  mainView.findViewById(R.id.ll_diary_ac_main) );
		myCalendarHelper.setMyCalendarListener(this);
		
		initViews() ;
		
		// Must be set before initData, because initData calls onActivityResume, which skips all
		// work while the flag is false.
		created_Flag = true ;
		
		// This first onActivityResume call draws the chart for the helper's initial chosen day.
		initData() ;
		
		return mainView ;
	}
	
			
	/**
	 * 布局中要有日历和计步部分的控件（HistoryStepFragment 换成带睡眠部分的布局）
	 */
	protected int getLayoutId() {
		// An overriding layout must still hold every id looked up in onCreateView and initViews,
		// since the casts and listener calls run on whatever findViewById returns.
		return R.layout.fragment_history_rope;
	}

	@Override
	public void onDaySelected(MyCalendarCellBean cellBean) {
		// Reloads the chart for the newly chosen day, keeping the current period in taskIndex.
		resetChart();
	}


	/**
	 * Each bar gets its target through setMaxstepnumber, then the value through update, then its
	 * unit label from string resources; updateCircleBars calls this on the UI thread.
	 */
	private void reSetCircleBars(int stepTarget, int stepCounts, int calTarget, int calCounts, int minuteTarget, int minuteCounts){
		cbCounts.setMaxstepnumber(stepTarget);  
		cbCounts.update(stepCounts,700);   
		cbCounts.setText(getString(R.string.txt_step));
		
		
		cbCalories.setMaxstepnumber(calTarget);  
		cbCalories.update(calCounts,700);  
		cbCalories.setText(getString(R.string.txt_kilo_calories));
		
		cbMinutes.setMaxstepnumber(minuteTarget);  
		cbMinutes.update(minuteCounts, 700);  
		cbMinutes.setText(getString(R.string.txt_minute));		
	}

	private void initViews() {
		tvCountsSum = (TextView) mainView.findViewById(R.id.tv_frament_step_counts);
		tvCaloriesSum = (TextView) mainView.findViewById(R.id.tv_frament_step_calories);
		tvMinutesSum = (TextView) mainView.findViewById(R.id.tv_frament_step_minutes);
		
		cbCounts = (HistoryCircleBar) mainView
				.findViewById(R.id.circle_bar_frament_step_counts);
		cbCalories = (HistoryCircleBar) mainView
				.findViewById(R.id.circle_bar_frament_step_calories);
		cbMinutes = (HistoryCircleBar) mainView
				.findViewById(R.id.circle_bar_frament_step_minutes);
		// Starts every bar at zero against a target of 100 until a chart task posts real totals.
		reSetCircleBars(100, 0, 100, 0, 100, 0);
		
		rGroupTimeType = (RadioGroup) mainView.findViewById(R.id.rg_frament_step_time_type);
		// Any later check change in the group re-enters onCheckedChanged and restarts the data
		// load.
		rGroupTimeType.setOnCheckedChangeListener(this);

		mSaltChart = (BarChart) mainView.findViewById(R.id.char_history_salt);

		
	}

	
	

	private void initData() {
		// 处理当前的展示时段，还有timeMillis。
		onActivityResume();
	}

	 
	 
	@Override
	public void onActivityDestroy() {
	}

	@Override
	public void onActivityResume() {
		
		// The host can call this before onCreateView has run, when the chart and helper are still
		// null; the flag skips the work in that case.
		if ( created_Flag ) {
			resetChart();			
			// Runs after the chart task has been started, so the load uses the chosen day as it
			// was before the flipper reset.
			myCalendarHelper.resetFlipper();
		}
	}

	/**
	 * 设置参数显示方式和排列规则
	 */
	private int[] CHAT_NUM_ITEM = { 12, 7, 10, 12 } ;
	
	private void resetChart() {
		// CHAT_NUM_ITEM is indexed by taskIndex, so taskIndex must stay in 0..3; the month entry,
		// 10, matches the ten labels built in chartTaskMonth.
		mSaltChart.setMaxVisibleValueCount( CHAT_NUM_ITEM[taskIndex]);
		mSaltChart.setUnit("");
		mSaltChart.setDescription("");
		// Bar values are drawn with two decimal digits.
		mSaltChart.setValueDigits(2);
		mSaltChart.set3DEnabled(true);
		mSaltChart.setPinchZoom(false);
		mSaltChart.setDrawBarShadow(false);
		mSaltChart.setDrawVerticalGrid(false);
		mSaltChart.setDrawGridBackground(false);
		XLabels xLabels = mSaltChart.getXLabels();
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		xLabels.setCenterXLabelText(true);
		xLabels.setSpaceBetweenLabels(0);
		mSaltChart.setDrawYLabels(true);
		mSaltChart.setDrawLegend(false);
		mSaltChart.setDrawYValues(true);

		// Animates the Y axis over 3000 ms; the data set later by onPostExecute is shown with the
		// chart's current settings.
		mSaltChart.animateY(3000); 
		 
		// A taskIndex outside 0..3 starts no task and leaves the chart data unchanged.
		switch ( taskIndex) {
		case 0:
			// The chosen day's millis becomes params[0] in doInBackground.
			new chartTask().execute(myCalendarHelper.getChooseDayTimeMillis() ) ;
			break;
		case 1:
			new chartTaskWeek().execute(myCalendarHelper.getChooseDayTimeMillis() ) ;
			break;
		case 2:
			new chartTaskMonth().execute(myCalendarHelper.getChooseDayTimeMillis() ) ;
			break;
		case 3:
			new chartTaskYear().execute(myCalendarHelper.getChooseDayTimeMillis() ) ;
			break;
		}
	
	}
	

	/**
	 * Can be called from a background thread because the text updates are posted to the UI thread;
	 * when the fragment has no activity, nothing is shown.
	 */
	public void updateSums(final int counts, final double calories, final int minutes) {
		Activity activity = getBasedActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					tvCountsSum.setText(getString(R.string.txt_history_step_counts, counts));
					// The pattern keeps at most three fraction digits, so 12.34567 calories print
					// as 12.346.
					df.applyPattern("##.###");
					tvCaloriesSum.setText(getString(R.string.txt_history_step_calory, df.format(calories)));
					tvMinutesSum.setText(getString(R.string.txt_history_step_minute, minutes));
					 
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves taskIndex and the chart as they are.
		switch (checkedId) {
		case R.id.rb_frament_step_time_day:
			taskIndex = 0 ;
			resetChart();
			break;

		case R.id.rb_frament_step_time_week:
			taskIndex = 1 ;
			resetChart();
			break;

		case R.id.rb_frament_step_time_month:
			taskIndex = 2 ;
			resetChart();
			break;
			
		case R.id.rb_frament_step_time_year:
			taskIndex = 3 ;
			resetChart();
			break;
		}
	}
	
	/**
	 * Targets are read on the calling thread (a task's background thread) and captured as finals
	 * before the post to the UI thread.
	 */
	private void updateCircleBars(final int counts, final int calory, final int minute){
		
		final int countsAim=YundongActivity.getmStep();
		final int caloryAim=YundongActivity.getmKaluli();
		final int minuteAim=YundongActivity.getmTime();

		Activity activity = getBasedActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					reSetCircleBars(countsAim, counts, caloryAim, calory, minuteAim, minute);
				}
		    });
		}
	}



	/**
	 * Day view: local rows are grouped by the boundaries from getTimeIn2Today; the server branch
	 * gives one bar per returned entry.
	 */
	private class chartTask extends AsyncTask<Long, Integer, BarData> {

		protected void onPreExecute() {

		}

		protected BarData doInBackground(Long... params) {
			// All four task classes lock the same class object, so their database or network work
			// runs one task at a time, even across fragment instances.
			synchronized ( HistoryActivity.class) {

				// Local data is used when the user is logged out or offline; otherwise the server
				// is asked, and a server failure does not fall back to the database.
				if(  !Constant.isLogIn  || !NetWorkUtil.isNetworkAvailable(getBasedActivity()) ){
					DBOperation dbOperation = new DBOperation(getBasedActivity());
					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

					int equipType=YundongActivity.equipType;
					// N boundary times give N−1 bars, and bar i covers the rows between
					// timeList[i] and timeList[i+1].
					List<Long> timeList = TimeUtil.getTimeIn2Today(params[0]);
					int stepSum = 0;
					double calorySum = 0;
					int minutesSum = 0;
										
					for (int i = 0; i < timeList.size() - 1; i++) {
						List<Map<String, Object>> list = dbOperation.queryBetweenHour("sports", YundongActivity.equipType,
								timeList.get(i), timeList.get(i + 1));
						int counts = 0;
						double calories = 0;						
						for (Map<String, Object> map : list) {
							// Each row map must hold these boxed types; any other type throws
							// ClassCastException, which this branch does not catch.
							int count = (Integer) map.get("count");
							double calory = (Double) map.get("calory");
							long startTime = (Long) map.get("startTime");
							long endTime = (Long) map.get("endTime");
							// Only rows with a positive count add minutes, and the millis are
							// truncated to whole minutes: 150000 ms adds 2.
							if(count>0)
								minutesSum += (endTime-startTime)/1000/60;
							counts += count;							
							calories += calory;
							// These two totals span the whole period, while counts and calories
							// reset for each bar.
							stepSum += count;
							calorySum += calory;
						}
						yVals1.add(new BarEntry(counts, i));
						yVals2.add(new BarEntry((float) calories, i));
						
					}
					// Posted to the UI thread from here, so the texts can change before
					// onPostExecute sets the chart data.
					updateSums(stepSum, calorySum, minutesSum);
					// The day view passes raw totals to the circle bars; the week, month and year
					// views divide them into daily averages.
					updateCircleBars(stepSum, (int)calorySum, minutesSum);

					
					ArrayList<String> xVals = new ArrayList<String>();
					// Labels match bars by position, so bar i gets the i-th entry of the
					// am_pm_of_a_day array.
					String[] chatDays = getBasedActivity().getResources().getStringArray(R.array.am_pm_of_a_day);
					for (String day : chatDays) {
						xVals.add(day);
					}
					// set1 carries counts in orange and set2 carries calories in red, at the same
					// x index.
					BarDataSet set1 = new BarDataSet(yVals1, "Data Set1");
					BarDataSet set2 = new BarDataSet(yVals2, "Data Set2");
					set1.setColor(getResources().getColor(R.color.orange));
					set2.setColor(getResources().getColor(R.color.red));

					ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
					dataSets.add(set1);
					dataSets.add(set2);

					BarData data = new BarData(xVals, dataSets);
					return data;
				}else{

					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
					
					// The server is asked for one date, formatted by TimeUtil.getTime from the
					// chosen millis, for the current equipment type.
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("usCode", Constant.usCode);
					m.put("rcType", YundongActivity.equipType);
					m.put("date", TimeUtil.getTime(params[0]));
					
					// The request string is built with code 1027 and sent on this background
					// thread, so doInBackground blocks until the response returns.
					String resData = HttpDataUtil.getRequsetString(1027, m);
					String response = HttpReq.requestWithoutNewThread(resData, getBasedActivity());
					 
					int stepSum = 0;
					try {
						double calorySum = 0;					
						int minutesSum = 0;
						
						// Any parse error or missing key goes to the catch, which prints the
						// message and returns null, so the chart keeps its previous data.
						JSONObject resObj = new JSONObject(response);
						// A Msgcode other than "ok" skips all updates and also ends in the null
						// return.
						if ("ok".equals(resObj.get("Msgcode"))) {
							JSONObject csObj = resObj.getJSONObject("Content");
							JSONArray emObjs = csObj.getJSONArray("energeTimes");
							for (int i = 0; i < emObjs.length(); i++) {
								JSONObject obj = emObjs.getJSONObject(i);
								double calory = obj.getDouble("energe");
								int step = obj.getInt("time");
								double timeLength = obj.getDouble("timeLength");
								stepSum += step;
								calorySum += calory;
								// Minutes count only for entries with steps, and timeLength is
								// truncated, so 12.8 adds 12.
								if(step>0)
								minutesSum += (int) timeLength;
 
								// The bar index is the entry's position in energeTimes, not a time
								// taken from the entry.
								yVals1.add(new BarEntry(step, i));
								yVals2.add(new BarEntry((float) calory, i));

							}
							updateSums(stepSum, calorySum, minutesSum);
							updateCircleBars(stepSum, (int)calorySum, minutesSum);
							
							ArrayList<String> xVals = new ArrayList<String>();
							String[] chatDays = getBasedActivity().getResources().getStringArray(R.array.am_pm_of_a_day);
							for (String day : chatDays) {
								xVals.add(day);
							}
							BarDataSet set1 = new BarDataSet(yVals1, "Data Set1");
							BarDataSet set2 = new BarDataSet(yVals2, "Data Set2");
							set1.setColor(getResources().getColor(R.color.orange));
							set2.setColor(getResources().getColor(R.color.red));

							ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
							dataSets.add(set1);
							dataSets.add(set2);

							BarData data = new BarData(xVals, dataSets);
							return data;
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}

					
					return null;
				}
			}
		}

		/**
		 * Runs on the UI thread; a null result leaves the chart showing its previous data.
		 */
		protected void onPostExecute(BarData result) {
			if (result != null) {
				mSaltChart.setData(result);
				mSaltChart.invalidate();
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Week view: local bars come from getTimeIn24Week boundaries, and the server is asked for the
	 * week's begin and end dates.
	 */
	private class chartTaskWeek extends AsyncTask<Long, Integer, BarData> {

		protected void onPreExecute() {

		}

		protected BarData doInBackground(Long... params) {
			synchronized ( HistoryActivity.class) {

				if(  !Constant.isLogIn  || !NetWorkUtil.isNetworkAvailable(getBasedActivity()) ){
					DBOperation dbOperation = new DBOperation(getBasedActivity());
					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
					
					int equipType=YundongActivity.equipType;
					// Each adjacent pair of boundaries becomes one weekday bar.
					List<Long> timeList = TimeUtil.getTimeIn24Week(params[0]);
					int stepSum = 0;
					double calorySum = 0;
					int minutesSum = 0;
					
					
					for (int i = 0; i < timeList.size() - 1; i++) {
						List<Map<String, Object>> list = dbOperation.query("sports", equipType,
								timeList.get(i), timeList.get(i + 1));
						int counts = 0;
						double calories = 0;						
						for (Map<String, Object> map : list) {
							int count = (Integer) map.get("count");
							double calory = (Double) map.get("calory");
							long startTime = (Long) map.get("startTime");
							long endTime = (Long) map.get("endTime");
							if(count>0)
								minutesSum += (endTime-startTime)/1000/60;
							counts += count;							
							calories += calory;
							stepSum += count;
							calorySum += calory;
						}
						yVals1.add(new BarEntry(counts, i));
						yVals2.add(new BarEntry((float) calories, i));
						
					}
					updateSums(stepSum, calorySum, minutesSum);
					// Daily averages over seven days: 7000 steps give 1000. The calorie total is
					// cast to int before dividing, so 20.9 gives 20 / 7 = 2.
					updateCircleBars(stepSum/7, (int)calorySum/7, minutesSum/7);

					
					ArrayList<String> xVals = new ArrayList<String>();
					// Bar i is labelled with the i-th entry of the day_of_a_week array.
					String[] chatDays = getBasedActivity().getResources().getStringArray(R.array.day_of_a_week);
					for (String day : chatDays) {
						xVals.add(day);
					}
					BarDataSet set1 = new BarDataSet(yVals1, "Data Set1");
					BarDataSet set2 = new BarDataSet(yVals2, "Data Set2");
					set1.setColor(getResources().getColor(R.color.orange));
					set2.setColor(getResources().getColor(R.color.red));

					ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
					dataSets.add(set1);
					dataSets.add(set2);

					BarData data = new BarData(xVals, dataSets);
					return data;
				}else{

					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
					
					
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("usCode", Constant.usCode);
					m.put("rcType", YundongActivity.equipType);
					// Element 0 is the week's begin date string and element 1 is its end, sent as
					// beDate and enDate.
					List<String> list = TimeUtil.getWeekStartEnd(params[0]);
					m.put("beDate", list.get(0));
					m.put("enDate",list.get(1));
					
					String resData = HttpDataUtil.getRequsetString(1028, m);
					String response = HttpReq.requestWithoutNewThread(resData, getBasedActivity());
					// Prints the raw server response to standard output.
					System.out.println(response);
					int stepSum = 0;
					try {
						double calorySum = 0;					
						int minutesSum = 0;
						
						JSONObject resObj = new JSONObject(response);
						if ("ok".equals(resObj.get("Msgcode"))) {
							JSONObject csObj = resObj.getJSONObject("Content");
							JSONArray emObjs = csObj.getJSONArray("energeTimes");
							for (int i = 0; i < emObjs.length(); i++) {
								JSONObject obj = emObjs.getJSONObject(i);
								double calory = obj.getDouble("energe");
								int step = obj.getInt("time");
								double timeLength = obj.getDouble("timeLength");
								stepSum += step;
								calorySum += calory;
								if(step>0)
									minutesSum += (int) timeLength;
								yVals1.add(new BarEntry(step, i));
								yVals2.add(new BarEntry((float) calory, i));
							}
							updateSums(stepSum, calorySum, minutesSum);
							// Uses the same divide-by-seven averaging as the local branch.
							updateCircleBars(stepSum/7, (int)calorySum/7, minutesSum/7);
							
							ArrayList<String> xVals = new ArrayList<String>();
							String[] chatDays = getBasedActivity().getResources().getStringArray(R.array.day_of_a_week);
							for (String day : chatDays) {
								xVals.add(day);
							}
							BarDataSet set1 = new BarDataSet(yVals1, "Data Set1");
							BarDataSet set2 = new BarDataSet(yVals2, "Data Set2");
							set1.setColor(getResources().getColor(R.color.orange));
							set2.setColor(getResources().getColor(R.color.red));

							ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
							dataSets.add(set1);
							dataSets.add(set2);

							BarData data = new BarData(xVals, dataSets);
							return data;
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}

					
					return null;

				}		
			}
		}

		protected void onPostExecute(BarData result) {
			if (result != null) {
				mSaltChart.setData(result);
				mSaltChart.invalidate();
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Month view: local data comes in three-day buckets, and the server returns one entry per day,
	 * which is folded here into ten bars.
	 */
	private class chartTaskMonth extends AsyncTask<Long, Integer, BarData> {

		protected void onPreExecute() {

		}

		protected BarData doInBackground(Long... params) {
			synchronized ( HistoryActivity.class) {

				if(  !Constant.isLogIn  || !NetWorkUtil.isNetworkAvailable(getBasedActivity()) ){
					DBOperation dbOperation = new DBOperation(getBasedActivity());
					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
					//取出来是三天作为一个点
					int equipType=YundongActivity.equipType;
					List<Long> timeList = TimeUtil.getTimeIn72Month(params[0]);
					int stepSum = 0;
					double calorySum = 0;
					int minutesSum = 0;
					
					for (int i = 0; i < timeList.size() - 1; i++) {
						List<Map<String, Object>> list = dbOperation.query("sports", equipType,
								timeList.get(i), timeList.get(i + 1));
						int counts = 0;
						double calories = 0;						
						for (Map<String, Object> map : list) {
							int count = (Integer) map.get("count");
							double calory = (Double) map.get("calory");
							long startTime = (Long) map.get("startTime");
							long endTime = (Long) map.get("endTime");
							if(count>0)
								minutesSum += (endTime-startTime)/1000/60;
							counts += count;							
							calories += calory;
							stepSum += count;
							calorySum += calory;
						}
						yVals1.add(new BarEntry(counts, i));
						yVals2.add(new BarEntry((float) calories, i));
						
					}
					//这里是一个月，三天一个点
					int monthDays = (int)Math.round((timeList.get(timeList.size()-1) - timeList.get(0))/1000.0/60/60/24); 
					updateSums(stepSum, calorySum, minutesSum);
					updateCircleBars(stepSum/monthDays, (int)calorySum/monthDays, minutesSum/monthDays);

					
					ArrayList<String> xVals = new ArrayList<String>();
					// Ten labels, 3 through 30 in steps of 3, each followed by the localized day
					// text.
					for (int i = 1; i < 11; i++) {
						xVals.add(i*3 + ResUtils.getStringRes(getBasedActivity(), R.string.txt_day));
					}
					BarDataSet set1 = new BarDataSet(yVals1, "Data Set1");
					BarDataSet set2 = new BarDataSet(yVals2, "Data Set2");
					set1.setColor(getResources().getColor(R.color.orange));
					set2.setColor(getResources().getColor(R.color.red));

					ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
					dataSets.add(set1);
					dataSets.add(set2);

					BarData data = new BarData(xVals, dataSets);
					return data;
				}else{

					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
					
					
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("usCode", Constant.usCode);
					m.put("rcType", YundongActivity.equipType);
					// Element 0 is the month's begin date and element 1 its end; both go to the
					// same request code as the week view.
					List<String> list = TimeUtil.getMonthStartEnd(params[0]);
					m.put("beDate", list.get(0));
					m.put("enDate",list.get(1));
					
					String resData = HttpDataUtil.getRequsetString(1028, m);
					String response = HttpReq.requestWithoutNewThread(resData, getBasedActivity());
					int stepSum = 0;
					try {
						double calorySum = 0;					
						int minutesSum = 0;
						
						JSONObject resObj = new JSONObject(response);
						if ("ok".equals(resObj.get("Msgcode"))) {
							JSONObject csObj = resObj.getJSONObject("Content");
							JSONArray emObjs = csObj.getJSONArray("energeTimes");
							// count is the number of daily entries read so far; steps and calories
							// hold the sums of the bucket being filled.
							int count=0;
							int steps=0;
							double calories=0;
							for (int i = 0; i < emObjs.length(); i++) {
								count++;
								JSONObject obj = emObjs.getJSONObject(i);
								double calory = obj.getDouble("energe");
								int step = obj.getInt("time");
								double timeLength = obj.getDouble("timeLength");
								stepSum += step;
								steps+=step;
								calorySum += calory;
								calories+=calory;
								if(step>0)
									minutesSum += (int) timeLength;
								// Each third day closes a bucket at index count/3−1 (day 3 gives
								// 0, day 27 gives 8) and clears the running sums.
								if(count%3==0&&count<28){//满3天的情况
									yVals1.add(new BarEntry(steps, count/3-1));
									yVals2.add(new BarEntry((float) calories, count/3-1));
									steps=0;
									calories=0;
								}

							}
							//不足3天数据的情况
							if(steps!=0&&count<27){
								yVals1.add(new BarEntry(steps, count/3));
								yVals2.add(new BarEntry((float) calories, count/3));
							}
							//如果多于28天，合并第28天和以后的数据。
							if(count>=28){
								yVals1.add(new BarEntry(steps, 9));
								yVals2.add(new BarEntry((float) calories, 9));
							}
							updateSums(stepSum, calorySum, minutesSum);
							// The day count for averaging is the length of the date array TimeUtil
							// builds from the begin and end strings in yyyy-MM-dd.
							int monthDays = TimeUtil.dateBetwwenMingxin(list.get(0), list.get(1), "yyyy-MM-dd").length;
							updateCircleBars(stepSum/monthDays, (int)calorySum/monthDays, minutesSum/monthDays);
							
							ArrayList<String> xVals = new ArrayList<String>();
							for (int i = 1; i < 11; i++) {
								xVals.add(i*3 + getString(R.string.txt_day));
							}
							BarDataSet set1 = new BarDataSet(yVals1, "Data Set1");
							BarDataSet set2 = new BarDataSet(yVals2, "Data Set2");
							set1.setColor(getResources().getColor(R.color.orange));
							set2.setColor(getResources().getColor(R.color.red));

							ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
							dataSets.add(set1);
							dataSets.add(set2);

							BarData data = new BarData(xVals, dataSets);
							return data;
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}

					
					return null;

				}		
			}
		}

		protected void onPostExecute(BarData result) {
			if (result != null) {
				mSaltChart.setData(result);
				mSaltChart.invalidate();
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Year view: local bars come from getTimeInMonthYear boundaries, and the server is asked by
	 * year with request code 1029.
	 */
	private class chartTaskYear extends AsyncTask<Long, Integer, BarData> {

		protected void onPreExecute() {

		}

		protected BarData doInBackground(Long... params) {
			synchronized ( HistoryActivity.class) {

				if(  !Constant.isLogIn  || !NetWorkUtil.isNetworkAvailable(getBasedActivity()) ){
					DBOperation dbOperation = new DBOperation(getBasedActivity());
					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
					
					int equipType=YundongActivity.equipType;
					List<Long> timeList = TimeUtil.getTimeInMonthYear(params[0]);
					int stepSum = 0;
					double calorySum = 0;
					int minutesSum = 0;
					
					
					for (int i = 0; i < timeList.size() - 1; i++) {
						List<Map<String, Object>> list = dbOperation.query("sports", equipType,
								timeList.get(i), timeList.get(i + 1));
						int counts = 0;
						double calories = 0;						
						for (Map<String, Object> map : list) {
							int count = (Integer) map.get("count");
							double calory = (Double) map.get("calory");
							long startTime = (Long) map.get("startTime");
							long endTime = (Long) map.get("endTime");
							if(count>0)
								minutesSum += (endTime-startTime)/1000/60;
							counts += count;							
							calories += calory;
							stepSum += count;
							calorySum += calory;
						}
						yVals1.add(new BarEntry(counts, i));
						yVals2.add(new BarEntry((float) calories, i));
						
					}
					updateSums(stepSum, calorySum, minutesSum);
					// Here the span is truncated, not rounded, so 365.96 days counts as 365.
					int monthDays = (int)((timeList.get(timeList.size()-1) - timeList.get(0))/1000/60/60/24); 
					updateCircleBars(stepSum/monthDays, (int)calorySum/monthDays, minutesSum/monthDays);

					
					ArrayList<String> xVals = new ArrayList<String>();
					// Bar i is labelled with the i-th entry of the month_simpe_in_year array.
					String[] chatDays = getBasedActivity().getResources().getStringArray(R.array.month_simpe_in_year);
					for (String day : chatDays) {
						xVals.add(day);
					}
					// Logs the two bar counts, which are always equal because both lists grow
					// together.
					Log.e("historyRope", yVals1.size()+","+yVals2.size());
					BarDataSet set1 = new BarDataSet(yVals1, "Data Set1");
					BarDataSet set2 = new BarDataSet(yVals2, "Data Set2");
					set1.setColor(getResources().getColor(R.color.orange));
					set2.setColor(getResources().getColor(R.color.red));

					ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
					dataSets.add(set1);
					dataSets.add(set2);

					BarData data = new BarData(xVals, dataSets);
					return data;
				}else{


					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
					
					
					Map<String, Object> m = new HashMap<String, Object>();
					m.put("usCode", Constant.usCode);
					m.put("rcType", YundongActivity.equipType);
					// Only the year from the chosen millis is sent, so any day in the same year
					// gives the same request.
					m.put("year", TimeUtil.getYear(params[0]));
					
					String resData = HttpDataUtil.getRequsetString(1029, m);
					String response = HttpReq.requestWithoutNewThread(resData, getBasedActivity());
					int stepSum = 0;
					try {
						double calorySum = 0;					
						int minutesSum = 0;
						
						JSONObject resObj = new JSONObject(response);
						if ("ok".equals(resObj.get("Msgcode"))) {
							JSONObject csObj = resObj.getJSONObject("Content");
							JSONArray emObjs = csObj.getJSONArray("energeTimes");
							for (int i = 0; i < emObjs.length(); i++) {
								JSONObject obj = emObjs.getJSONObject(i);
								double calory = obj.getDouble("energe");
								int step = obj.getInt("time");
								double timeLength = obj.getDouble("timeLength");
								stepSum += step;
								calorySum += calory;
								if(step>0)
									minutesSum += (int)timeLength;
								yVals1.add(new BarEntry(step, i));
								yVals2.add(new BarEntry((float) calory, i));
							}
							updateSums(stepSum, calorySum, minutesSum);
							// Local boundaries are computed here only to get the year's day count
							// for the averages; they do not affect the bars.
							List<Long> timeList = TimeUtil.getTimeInMonthYear(params[0]);
							int yearDays = (int)((timeList.get(timeList.size()-1) - timeList.get(0))/1000/60/60/24);
							updateCircleBars(stepSum/yearDays, (int)calorySum/yearDays, minutesSum/yearDays);
							
							ArrayList<String> xVals = new ArrayList<String>();
							String[] chatDays = getBasedActivity().getResources().getStringArray(R.array.month_simpe_in_year);
							for (String day : chatDays) {
								xVals.add(day);
							}
							BarDataSet set1 = new BarDataSet(yVals1, "Data Set1");
							BarDataSet set2 = new BarDataSet(yVals2, "Data Set2");
							set1.setColor(getResources().getColor(R.color.orange));
							set2.setColor(getResources().getColor(R.color.red));

							ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
							dataSets.add(set1);
							dataSets.add(set2);

							BarData data = new BarData(xVals, dataSets);
							return data;
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}

					
					return null;

				}		
			}
		}

		/**
		 * Runs on the UI thread; a null result from any failure path leaves the chart as it was.
		 */
		protected void onPostExecute(BarData result) {
			if (result != null) {
				mSaltChart.setData(result);
				mSaltChart.invalidate();
			}
			super.onPostExecute(result);

		}

	}

}
