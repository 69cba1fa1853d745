/*
 * Builds a swipeable month calendar inside a given LinearLayout and fills its day cells with
 * per-day activity data for the shown month. The layout is a month title row, a weekday row and a
 * ViewFlipper that holds three grids: current, next and previous month. After each flip's
 * in-animation, resetFlipper rebuilds all three grids and starts the data queries. Each query reads local DB
 * records and, when logged in and online, server records. Both kinds of source are merged and
 * passed to the current grid's adapter, and every async callback drops results whose month no
 * longer matches currentMonthBean.
 */
package com.Dorvenor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.BelviDor.HistoryActivity;
import com.BelviDor.YundongActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.Utils.httpUtils.NetWorkUtil;
import com.Dorvenor.service.DbService;
import com.Dorvenor.service.DbServiceListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the touch listener for all three grids, as the listener for the title row's previous and
 * next buttons, and as the listener for the four slide animations, so that the grids are rebuilt
 * once a flip finishes.
 */
public class MyCalendarHelper implements OnTouchListener,
		MyCurrentMonthTextViewOnClickListener, AnimationListener {
	/**
	 * Cast to Activity for the DB and HTTP helpers and, in the tennis path, to HistoryActivity for
	 * its handler, so it must be one of those.
	 */
	private Context mContext;
	// 日期格式化对象
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 当前选择的日期
	 */
	private MyCalendarCellBean choosebean;
	/**
	 * 当前月份
	 */
	private MyCalendarCellBean currentMonthBean;
	/**
	 * 下个月的日期
	 */
	private MyCalendarCellBean nextMonthBean;
	/**
	 * 上个月的日期
	 */
	private MyCalendarCellBean firstMonthBean;
	/**
	 * 手势探测器
	 */
	private GestureDetector mGesture;
	/**
	 * 滚动控制view
	 */
	private ViewFlipper flipper;
	/**
	 * 最上面的日期控制行
	 */
	private MyCurrentMonthTextView mcmtv;
	/**
	 * 周一至周日日期行
	 */
	private MySevenDayTextView msdtv;

	// 动画资源文件,用于loadAnimation
	private Animation slideLeftIn;
	/**
	 * All four animations report to this helper, and the end of each in-animation calls
	 * resetFlipper.
	 */
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	// 当前月的gridview
	private GridView currentGridView;
	// 上一个月的gridview
	private GridView firstGridView;
	// 下一个月的gridview
	private GridView lastGridView;

	/**
	 * Recreated on every resetFlipper, so references taken through getCuAdapter go stale after a
	 * month flip.
	 */
	private MyCalendarAdapter currentGridAdapter;
	private MyCalendarAdapter firstGridAdapter;
	private MyCalendarAdapter lastGridAdapter;
	// 外层LinearLayout
	private LinearLayout ll_diary_ac_main;
	// 月份数组
	private String[] monthInYear;

	/**
	 * Optional; onDaySelected does nothing while it is null.
	 */
	private MyCalendarListener myCalendarListener;

	/**
	 * Holds the last centered toast so createToastGravityCenter can cancel it before showing a new
	 * one.
	 */
	private Toast toast;

	/**
	 * Per-day tennis rounds from the local DB for the shown month, one single-entry map per day,
	 * keyed by tdDate, whose value is the list of round strings.
	 */
	private List<Map<String, List<String>>> localTennisList = new ArrayList<Map<String, List<String>>>();
	/**
	 * Same shape as localTennisList, filled from the server response.
	 */
	private List<Map<String, List<String>>> netTennisList = new ArrayList<Map<String, List<String>>>();
	/**
	 * Union of the local and server rounds per day, built by updateGeneralTennisList, and the
	 * source of the count and calory flags shown in the grid.
	 */
	private List<Map<String, List<String>>> generalTennisList = new ArrayList<Map<String, List<String>>>();
	/**
	 * 运动步数：默认为总步数的数据
	 */
	private List<Map<String, Object>> wristSportList = new ArrayList<Map<String, Object>>();
	
	/**
	 * Last local step list, kept only as the input passed to updateStepMonthData.
	 */
	private List<Map<String, Object>> wristSportLocalList = new ArrayList<Map<String, Object>>();
	/**
	 * Last server step list, also merged into wristSportList.
	 */
	private List<Map<String, Object>> wristSportNetList = new ArrayList<Map<String, Object>>();
	/**
	 * 睡眠数据
	 */
	private List<Map<String, Object>> wristSleepList = new ArrayList<Map<String, Object>>();

	/**
	 * Local sleep flags per day, with each map's count set to 10 or 0.
	 */
	private List<Map<String, Object>> wristSleepLocalList = new ArrayList<Map<String, Object>>();
	/**
	 * Server sleep flags per day, in the same 10 or 0 form.
	 */
	private List<Map<String, Object>> wristSleepNetList = new ArrayList<Map<String, Object>>();
	
	/**
	 * Mode values for setCuWristMode, which decide whether the step list or the sleep list reaches
	 * the adapter.
	 */
	public final static int WRIST_SPORT_MODE = 1;
	public final static int WRIST_SLEEP_MODE = 2;
	/**
	 * 当前手环数据模式，默认为显示运动步数的数据
	 */
	private int cuWristMode = WRIST_SPORT_MODE;

	/**
	 * The view with id rid must already be in the activity's layout, because initView adds child
	 * views to it straight away.
	 */
	public MyCalendarHelper(Context ctx, int rid) {
		mContext = ctx;
		ll_diary_ac_main = (LinearLayout) ((Activity) ctx).findViewById(rid);
		init();
	}
	
	/**
	 * Lets a caller pass the container directly; it must be a LinearLayout or the cast fails.
	 */
	public MyCalendarHelper(Context ctx, View ll_diary_ac_main) {
		mContext = ctx;
		this.ll_diary_ac_main = (LinearLayout) ll_diary_ac_main;
		init();
	}
	
	/**
	 * @param curWristMode 当前的手环显示数据的模式
	 */
	public void setCuWristMode(int curWristMode) {
		// Pushes the merged list for the new mode into the adapter at once. Any other mode value
		// only stores the field and leaves the grid unchanged.
		this.cuWristMode = curWristMode;
		if(this.cuWristMode == WRIST_SPORT_MODE)
			currentGridAdapter.updateHistory(wristSportList);
		else if(this.cuWristMode == WRIST_SLEEP_MODE)
			currentGridAdapter.updateHistory(wristSleepList);
	}
	
	
	
	/**
	 * Returns the list object that is live now; getSleepData replaces it with a new list on each
	 * successful local query.
	 */
	public List<Map<String, Object>> getWristSleepLocalList() {
		return wristSleepLocalList;
	}

	public void setMyCalendarListener(MyCalendarListener myCalendarListener) {
		this.myCalendarListener = myCalendarListener;
	}

	/**
	 * Order matters: the views must exist and the month beans and month names must be set before
	 * resetFlipper builds the grids and the title text.
	 */
	private void init() {
		slideLeftIn = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_right_out);
		slideLeftIn.setAnimationListener(this);
		slideLeftOut.setAnimationListener(this);
		slideRightIn.setAnimationListener(this);
		slideRightOut.setAnimationListener(this);

		initView();
		initData();
		resetFlipper();
	}

	/**
	 * Both the shown month and the selected day start at today. getBelongMonth holds the
	 * zero-based Calendar.MONTH value.
	 */
	private void initData() {
		Calendar calendar = Calendar.getInstance();
		// 构造时为当前月份
		currentMonthBean = new MyCalendarCellBean();
		firstMonthBean = new MyCalendarCellBean();
		nextMonthBean = new MyCalendarCellBean();
		currentMonthBean.setYear(calendar.get(Calendar.YEAR));
		currentMonthBean.setBelongMonth(calendar.get(Calendar.MONTH));
		currentMonthBean.setDateOfMonth(calendar.get(Calendar.DATE));

		choosebean = new MyCalendarCellBean();
		choosebean.setYear(calendar.get(Calendar.YEAR));
		choosebean.setBelongMonth(calendar.get(Calendar.MONTH));
		choosebean.setDateOfMonth(calendar.get(Calendar.DATE));
		monthInYear = mContext.getResources().getStringArray(
				R.array.month_simpe_in_year);
	}

	/**
	 * Adds, in order: the month title, the weekday row, a 2px gray line, the flipper and another
	 * 2px gray line. All go into the container.
	 */
	private void initView() {
		// 构造MonthTextView //
		mcmtv = new MyCurrentMonthTextView(mContext);
		// 构造sevendayTextView //
		msdtv = new MySevenDayTextView(mContext);
		// flipper //
		flipper = new ViewFlipper(mContext);
		LinearLayout.LayoutParams ll = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		flipper.setLayoutParams(ll);

		// add 上下两条分割线
		View viewTop = new View(mContext);
		LinearLayout.LayoutParams llViewTop = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		viewTop.setBackgroundColor(Color.GRAY);
		viewTop.setLayoutParams(llViewTop);
		View viewBottom = new View(mContext);
		LinearLayout.LayoutParams llViewBottom = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		viewBottom.setBackgroundColor(Color.GRAY);
		viewBottom.setLayoutParams(llViewBottom);

		// addview //
		ll_diary_ac_main.addView(mcmtv);
		ll_diary_ac_main.addView(msdtv);
		ll_diary_ac_main.addView(viewTop);
		ll_diary_ac_main.addView(flipper);
		ll_diary_ac_main.addView(viewBottom);

		mGesture = new GestureDetector(mContext, new GestureListener());
		// set listener
		mcmtv.setListener(this);
	}

	/**
	 * Rebuilds the previous, current and next grids around currentMonthBean and starts that
	 * month's queries. The flipper order is current, next, previous. showNext from index 0 reaches
	 * the next month, and showPrevious wraps from index 0 to index 2, the previous month. After
	 * the animation, this method runs again and puts the new current month back at index 0.
	 */
	public void resetFlipper() {

		// 获取上个月和下个月的数据 //
		firstMonthBean = currentMonthBean.addMonth(-1);
		nextMonthBean = currentMonthBean.addMonth(1);

		// Keeps the chosen day within the shown month (same day number, at most the month's last
		// day), so the selection re-sent after a month load indexes this month's days.
		if (choosebean.getYear() != currentMonthBean.getYear()
				|| choosebean.getBelongMonth() != currentMonthBean.getBelongMonth()) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(currentMonthBean.getYear(), currentMonthBean.getBelongMonth(), 1);
			MyCalendarCellBean bean = new MyCalendarCellBean();
			bean.setYear(currentMonthBean.getYear());
			bean.setBelongMonth(currentMonthBean.getBelongMonth());
			bean.setDateOfMonth(Math.min(choosebean.getDateOfMonth(),
					c.getActualMaximum(Calendar.DAY_OF_MONTH)));
			choosebean = bean;
		}

		// New adapters share choosebean, so the selected day stays highlighted across flips.
		firstGridView = new MyCalendarGridView(mContext);
		firstGridAdapter = new MyCalendarAdapter(mContext, choosebean,
				firstMonthBean);
		firstGridView.setAdapter(firstGridAdapter);

		currentGridView = new MyCalendarGridView(mContext);
		currentGridAdapter = new MyCalendarAdapter(mContext, choosebean,
				currentMonthBean);
		currentGridView.setAdapter(currentGridAdapter);


		lastGridView = new MyCalendarGridView(mContext);
		lastGridAdapter = new MyCalendarAdapter(mContext, choosebean,
				nextMonthBean);
		lastGridView.setAdapter(lastGridAdapter);

		currentGridView.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);

		// Clearing the old grids stops the flipper from gaining three more children on each month
		// change.
		if (flipper.getChildCount() != 0) {
			flipper.removeAllViews();
		}

		flipper.addView(currentGridView);
		flipper.addView(lastGridView);
		flipper.addView(firstGridView);

		// set month //
		String s = monthInYear[currentMonthBean.getBelongMonth()] + " "
				+ currentMonthBean.getYear();
		mcmtv.setText(s);
		// This key uses the zero-based month, for example month index 2 gives "-02". The local
		// callbacks compare against the same form.
		String date = currentMonthBean.getYear() + "-"
				+ String.format("%02d", currentMonthBean.getBelongMonth());
		final int equipType = YundongActivity.equipType;

		// equipType 15 and 16 take the tennis path; every other type takes the step path.
		if (equipType == 15 || equipType == 16) {
			// 更新网球
			DbService.findTennisRoundsBetweenDate(equipType, date,
					(Activity) mContext, new DbServiceListener() {
						@Override
						public void onSuccess(List<Map<String, Object>> list,
								String date) {
							// Recomputed when the callback runs, so a result for a month the user
							// has already flipped away from is ignored.
							final String cuDate = currentMonthBean.getYear()
									+ "-"
									+ String.format("%02d",
											currentMonthBean.getBelongMonth());
							Log.i("taggggg", "sdfsdsMonthQuery");
							if (cuDate.equals(date)) {
								localTennisList.clear();
								for (int i = 0; i < list.size(); i++) {
									Map<String, List<String>> map = new HashMap<String, List<String>>();
									// An empty rounds string gives that day an empty list instead
									// of a list with one empty element.
									if (list.get(i).get("rounds").toString()
											.length() > 0)
										map.put(list.get(i).get("tdDate")
												.toString(),
												new ArrayList<String>(Arrays
														.asList(list.get(i)
																.get("rounds")
																.toString()
																.split(","))));
									else
										map.put(list.get(i).get("tdDate")
												.toString(),
												new ArrayList<String>());

									localTennisList.add(map);
								}
								updateGeneralTennisList(localTennisList);
							}
						}

						@Override
						public void onError(List<Map<String, Object>> map,
								String date) {
						}
					});
			getNetTennisRoundsData(equipType);
		} else {
			// 查询本月每天的数据（先清空旧数据）
			wristSportList.clear();
			DbService.getCountsMonthByDay(date, equipType,
					(Activity) mContext, new DbServiceListener() {
						@Override
						public void onSuccess(List<Map<String, Object>> list,
								String date) {
							final String cuDate = currentMonthBean.getYear()
									+ "-"
									+ String.format("%02d",
											currentMonthBean.getBelongMonth());
							Log.i("taggggg", "sdfsdsMonthQuery");
							if (cuDate.equals(date)) {
								// For equipType 5, local and server step lists are summed. For
								// other types, the latest result replaces the grid data.
								if(YundongActivity.equipType == 5) {
									//手环数据：默认为更新步数的数据
									wristSportLocalList = list;
									updateStepMonthData(wristSportLocalList);
								} else {
									currentGridAdapter.updateHistory(list);
								}
							}
						}

						@Override
						public void onError(List<Map<String, Object>> map,
								String date) {
						}
					});
			// 来自后台的运动记录
			getNetRecordData();
			// 获取睡眠数据
			if(equipType == 5)
				getSleepData();
		}

	}

	/**
	 * Puts listB into listA, which changes the caller's list, then removes duplicates through a
	 * HashSet and sorts numerically. For example, ["3","1"] and ["1","2"] give ["1","2","3"].
	 * Every entry must parse as an int, or the sort throws NumberFormatException.
	 */
	private List<String> combineList(List<String> listA, List<String> listB) {
		listA.addAll(listB);
		// 去除重复的元素
		List<String> listCombine = new ArrayList<String>(new HashSet(listA));
		Collections.sort(listCombine, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				// Subtraction order on the parsed values gives ascending numeric order, not string
				// order.
				return Integer.parseInt(lhs) - Integer.parseInt(rhs);
			}
		});
		return listCombine;
	}

	/**
	 * Copies every map and every inner list, so that later merges into generalTennisList never
	 * change localTennisList or netTennisList.
	 */
	private List<Map<String, List<String>>> deepClone(
			List<Map<String, List<String>>> list) {
		List<Map<String, List<String>>> listTo = new ArrayList<Map<String, List<String>>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, List<String>> map = list.get(i);
			Map<String, List<String>> mapTo = new HashMap<String, List<String>>();
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				List<String> listInMap = map.get(key);
				List<String> listInMapTo = new ArrayList<String>();
				for (int ii = 0; ii < listInMap.size(); ii++) {
					listInMapTo.add(new String(listInMap.get(ii)));
				}
				mapTo.put(new String(key), listInMapTo);
			}
			listTo.add(mapTo);
		}
		return listTo;
	}

	/**
	 * Merges one source's per-day rounds into generalTennisList, pushes the day flags to the grid,
	 * and re-sends the current selection. The first source to arrive is deep-copied. The second is
	 * merged index by index, so both lists are expected to list the same days in the same order.
	 */
	private void updateGeneralTennisList(List<Map<String, List<String>>> list) {
		// The first day's key tells whether the stored data belongs to another month. If it does,
		// the stored data is dropped so that this list becomes the new base. Both lists must be
		// non-empty here.
		if (generalTennisList.size() > 0) {
			final String tdDateGeneral = generalTennisList.get(0).keySet()
					.iterator().next();
			final String tdDateList = list.get(0).keySet().iterator().next();
			if (!tdDateGeneral.equals(tdDateList)) {
				generalTennisList.clear();
			}
		}
		if (generalTennisList.size() > 0) {
			for (int i = 0; i < generalTennisList.size(); i++) {
				List<String> listA = generalTennisList.get(i).values()
						.iterator().next();
				// Relies on list holding an entry for each index of generalTennisList.
				List<String> listB = list.get(i).values().iterator().next();
				String key = generalTennisList.get(i).keySet().iterator()
						.next();
				generalTennisList.get(i).put(key, combineList(listA, listB));
			}
		} else {
			generalTennisList = deepClone(list);
		}
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < generalTennisList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Any rounds on a day set count and calory to 1, and no rounds sets them to 0. The
			// grid only needs the presence or absence of data.
			if (generalTennisList.get(i).values().iterator()
					.next().size() > 0) {
				map.put("count", 1);
				map.put("calory", 1);
			} else {
				map.put("count", 0);
				map.put("calory", 0);
			}
			mapList.add(map);
		}
		currentGridAdapter.updateHistory(mapList);
		List<Map<String, List<String>>> localTennisList = getLocalTennisList();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < localTennisList.size(); i++) {
			for (String string : localTennisList.get(i).values().iterator()
					.next()) {
				sb.append(string).append(",");
				sb.append(";");
			}
		}
		Log.e("mycalendarhelperchartTaskRoundlolal", sb.toString());
		List<Map<String, List<String>>> netTennisList = getNetTennisList();
		StringBuilder sb1 = new StringBuilder();
		for (int i = 0; i < netTennisList.size(); i++) {
			for (String string : netTennisList.get(i).values().iterator()
					.next()) {
				sb1.append(string).append(",");
				sb1.append(";");
			}
		}
		Log.e("mycalendarhelperchartTaskRoundnet", sb1.toString());

		((HistoryActivity) mContext).getmHandler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						onDaySelected(choosebean);
					}
				}, 1000);
	}

	/**
	 * Asks the server for one month of tennis rounds. This is skipped when the user is logged out
	 * or the network is unavailable.
	 */
	private void getNetTennisRoundsData(int equipType) {

		if (Constant.isLogIn && NetWorkUtil.isNetworkAvailable(mContext)) {
			Map<String, Object> map = new HashMap<String, Object>();
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, currentMonthBean.getYear());
			c.set(Calendar.MONTH, currentMonthBean.getBelongMonth());
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			map.put("usCode", Constant.usCode);
			map.put("tdEType", equipType);
			sdf.applyPattern("yyyy-MM-dd");
			map.put("beDate", sdf.format(c.getTime()));
			// Moving forward one month and back one day turns the first day into the last day of
			// the same month. For a 30-day month, enDate ends in 30.
			c.add(Calendar.MONTH, 1);
			c.add(Calendar.DAY_OF_MONTH, -1);
			map.put("enDate", sdf.format(c.getTime()));
			String resData = HttpDataUtil.getRequsetString(1043, map);
			HttpReq.request(resData, (Activity) mContext, new HttpListener() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject rep = new JSONObject(response);
						if ("ok".equals(rep.get("Msgcode"))) {
							JSONArray jsonArray = rep.getJSONObject("Content")
									.getJSONArray("dateRounds");
							String date = jsonArray.getJSONObject(0)
									.getString("tdDate");
							// Cuts "yyyy-MM-dd" down to "yyyy-MM" from the first element. An empty
							// array throws here and ends in the catch block.
							date = date.substring(0, date.lastIndexOf("-"));
							// The server dates use one-based months, so 1 is added to compare
							// against the shown month.
							final String cuDate = currentMonthBean.getYear()
									+ "-"
									+ String.format("%02d",
											currentMonthBean.getBelongMonth() + 1);
							if (cuDate.equals(date)) {
								netTennisList.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jobj = jsonArray
											.getJSONObject(i);
									Map<String, List<String>> map = new HashMap<String, List<String>>();
									if(jobj.get("rounds").toString().length() > 0)
										map.put(jobj.getString("tdDate"),
											new ArrayList<String>(Arrays.asList(jobj.get("rounds").toString().split(","))));
									else
										map.put(jobj.getString("tdDate"),
												new ArrayList<String>());
									netTennisList.add(map);
								}
								updateGeneralTennisList(netTennisList);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "error1", 1000).show();
					}
				}

				@Override
				public void onError() {
					Toast.makeText(mContext, "error2", 1000).show();
				}
			});
		}
	}
	
	/**
	 * 查询睡眠数据
	 */
	private void getSleepData() {
		final Long timeTwo[] = getChooseMonthTimeMillis();
		// Cleared first so that whichever source answers first becomes the base list.
		wristSleepList.clear();
		//来自后台的数据
		if (Constant.isLogIn && NetWorkUtil.isNetworkAvailable(mContext)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("usCode", Constant.usCode);
			sdf.applyPattern("yyyy-MM-dd");
			map.put("beDate", sdf.format(new Date(timeTwo[0])));
			// timeTwo[1] is midnight on the first day of the next month, so subtracting one minute
			// formats as the last day of the shown month.
			map.put("enDate", sdf.format(new Date(timeTwo[1] - (1 * 60 * 1000))));
			String resData = HttpDataUtil.getRequsetString(1044, map);
			HttpReq.request(resData, (Activity) mContext, new HttpListener() {
				@Override
				public void onSuccess(String response) {
					final String cuMonth = currentMonthBean.getYear() + "-"
							+ String.format("%02d", currentMonthBean.getBelongMonth() + 1);
					JSONObject rep;
					try {
						rep = new JSONObject(response);
						if ("ok".equals(rep.get("Msgcode"))) {
							JSONArray jsonArray = rep.getJSONObject("Content")
									.getJSONArray("sleepDetail");
							String date = jsonArray.getJSONObject(0).getString(
									"srDate");
							date = date.substring(0, date.lastIndexOf("-"));
							if (cuMonth.equals(date)) {
								wristSleepNetList = new ArrayList<Map<String, Object>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									Map<String, Object> map = new HashMap<String, Object>();
									if(jsonArray.getJSONObject(i).getDouble("srTimeLong") >= 1)
										map.put("count", 10);
									else
										map.put("count", 0);
									wristSleepNetList.add(map);
								}
								updateSleepMonthData(wristSleepNetList);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onError() {
				}
			});
		}
		//来自本地的数据
		DbService.findSleepDetailBetweenDate(timeTwo[0], timeTwo[1],
				((Activity) mContext), new DbServiceListener() {

					@Override
					public void onSuccess(List<Map<String, Object>> listMap,
							String date) {
						final String cuDate = currentMonthBean.getYear() + "-"
								+ String.format("%02d", currentMonthBean.getBelongMonth() + 1);
						// The date passed back by the local query is cut to "yyyy-MM" and compared
						// with the one-based month.
						if(cuDate.equals(date.substring(0, date.lastIndexOf("-")))) {
							wristSleepLocalList = new ArrayList<Map<String, Object>>();
							for(int i = 0;i < listMap.size();i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								if(Double.valueOf(listMap.get(i).get("srTimeLength").toString()) >= 1)
									map.put("count", 10);
								else
									map.put("count", 0);
								wristSleepLocalList.add(map);
							}
							updateSleepMonthData(wristSleepLocalList);
						}
					}

					@Override
					public void onError(List<Map<String, Object>> listMap, String whereclause) {
						
					}
				});
	}
	
	/**
	 * 更新睡眠数据
	 * @param list
	 */
	private void updateSleepMonthData(List<Map<String, Object>> list) {
		// This is the same list object, not a copy, so the maps are changed in place and the
		// reassignment below keeps the same reference.
		List<Map<String, Object>> tempWristSleepList = wristSleepList;
		if(tempWristSleepList.size() == 0) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("count",
						Integer.valueOf(list.get(i).get("count").toString()));
				tempWristSleepList.add(map);
			}
		} else {
			int k = Math.min(tempWristSleepList.size(), list.size());// 数据补充，不替换
			for (int i = 0; i < k; i++) {
				Map<String, Object> map = tempWristSleepList.get(i);
				int intValue = Integer
						.valueOf(map.get("count")
								.toString());
				map.put("count",
						intValue
								+ Integer.valueOf(list
										.get(i)
										.get("count")
										.toString()));
			}
		}
		wristSleepList = tempWristSleepList;
		if(cuWristMode == WRIST_SLEEP_MODE)
			currentGridAdapter.updateHistory(wristSleepList);
	}

	/**
	 * 更新手环步数数据
	 */
	private void updateStepMonthData(List<Map<String, Object>> list) {
		List<Map<String, Object>> tempWristSportList = wristSportList;
		if(tempWristSportList.size() == 0) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("count",
						Integer.valueOf(list.get(i).get("count").toString()));
				tempWristSportList.add(map);
			}
		} else {
			int k = Math.min(tempWristSportList.size(), list.size());// 数据补充，不替换
			for (int i = 0; i < k; i++) {
				Map<String, Object> map = tempWristSportList.get(i);
				int intValue = Integer
						.valueOf(map.get("count")
								.toString());
				map.put("count",
						intValue
								+ Integer.valueOf(list
										.get(i)
										.get("count")
										.toString()));
			}
		}
		wristSportList = tempWristSportList;
		if(cuWristMode == WRIST_SPORT_MODE)
			currentGridAdapter.updateHistory(wristSportList);
	}

	/**
	 * Asks the server for the shown month's records using equipType as rcType. Each day's time
	 * value becomes that day's count.
	 */
	private void getNetRecordData() {

		if (Constant.isLogIn && NetWorkUtil.isNetworkAvailable(mContext)) {
			Map<String, Object> map = new HashMap<String, Object>();
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, currentMonthBean.getYear());
			c.set(Calendar.MONTH, currentMonthBean.getBelongMonth());
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			map.put("usCode", Constant.usCode);
			map.put("rcType", YundongActivity.equipType);
			sdf.applyPattern("yyyy-MM-dd");
			map.put("beDate", sdf.format(c.getTime()));
			c.add(Calendar.MONTH, 1);
			c.add(Calendar.DAY_OF_MONTH, -1);
			map.put("enDate", sdf.format(c.getTime()));
			String resData = HttpDataUtil.getRequsetString(1028, map);
			HttpReq.request(resData, (Activity) mContext, new HttpListener() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject rep = new JSONObject(response);
						if ("ok".equals(rep.get("Msgcode"))) {
							JSONArray jsonArray = rep.getJSONObject("Content")
									.getJSONArray("energeTimes");
							String date = jsonArray.getJSONObject(0).getString(
									"dateString");
							date = date.substring(0, date.lastIndexOf("-"));
							final String cuDate = currentMonthBean.getYear()
									+ "-"
									+ String.format("%02d",
											currentMonthBean.getBelongMonth() + 1);
							if (cuDate.equals(date)) {
								List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jobj = jsonArray
											.getJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("count", jobj.get("time"));
									list.add(map);
								}
								// equipType 5 adds the server steps to the local ones. Any other
								// type replaces the grid data with the server list.
								if (YundongActivity.equipType == 5) {
									// 手环
									wristSportNetList = list;
									updateStepMonthData(wristSportNetList);
								} else {
									currentGridAdapter.updateHistory(list);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "error1", 1000).show();
					}
				}

				@Override
				public void onError() {
					Toast.makeText(mContext, "error2", 1000).show();
				}
			});
		}
	}

	/**
	 * Sends every grid touch to the gesture detector, which only handles single taps.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return mGesture.onTouchEvent(event);
	}

	/**
	 * Finds the tapped cell in the current grid. A day from a neighboring month flips toward it,
	 * and a day in this month becomes the selection.
	 */
	class GestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int pos = currentGridView.pointToPosition((int) e.getX(),
					(int) e.getY());
			// The cell is looked up by the view id pos + 5000. If no cell has that id, the tap is
			// ignored.
			CalendarCell cell = (CalendarCell) currentGridView
					.findViewById(pos + 5000);

			if (cell != null) {
				MyCalendarCellBean touchCellBean = (MyCalendarCellBean) cell
						.getTag();
				if (touchCellBean != null) {
					Log.i("tag", touchCellBean.getYear() + ","
							+ touchCellBean.getBelongMonth() + ","
							+ touchCellBean.getDateOfMonth());
					if (touchCellBean.getBelongMonth() != currentMonthBean
							.getBelongMonth())// 点击上月或者下月的日期
					{
						// A greyed day before the shown month flips back; any other out-of-month
						// day flips forward.
						if (touchCellBean.before(currentMonthBean)) {
							onPre();
						} else {
							onNext();
						}
					} else {
						// 选中
						if (!touchCellBean.isHasHistoryData()) {
							if (YundongActivity.equipType != 5) {
								createToastGravityCenter("当日无运动数据", 1000).show();
							} else {
								if (cuWristMode == WRIST_SPORT_MODE) {
									createToastGravityCenter("当日无运动数据", 1000)
											.show();
								} else if (cuWristMode == WRIST_SLEEP_MODE) {
									createToastGravityCenter("当日无睡眠数据", 1000)
											.show();
								}

							}
							choosebean = touchCellBean;
							// All three adapters get the new selection, so the highlight is still
							// right after a flip.
							onDaySelected(touchCellBean);
							currentGridAdapter
									.setChooseDate(choosebean);
							currentGridAdapter.notifyDataSetChanged();
							firstGridAdapter.setChooseDate(choosebean);
							firstGridAdapter.notifyDataSetChanged();
							lastGridAdapter.setChooseDate(choosebean);
							lastGridAdapter.notifyDataSetChanged();
						} else {
							choosebean = touchCellBean;
							onDaySelected(touchCellBean);
							currentGridAdapter
									.setChooseDate(choosebean);
							currentGridAdapter.notifyDataSetChanged();
							firstGridAdapter.setChooseDate(choosebean);
							firstGridAdapter.notifyDataSetChanged();
							lastGridAdapter.setChooseDate(choosebean);
							lastGridAdapter.notifyDataSetChanged();
						}
					}
					Log.i("TEST", "onSingleTapUp -  pos=" + pos);

				}
			}

			// Returning false leaves the tap unconsumed for other handlers.
			return false;
		}
	}

	// 年月按钮 前后月按钮回调
	@Override
	public void onPre() {
		// 滚动动画
		// 当前月份减一
		currentMonthBean = currentMonthBean.addMonth(-1);
		flipper.setInAnimation(slideRightIn);
		flipper.setOutAnimation(slideRightOut);
		flipper.showPrevious();
	}

	private void onDaySelected(MyCalendarCellBean touchCellBean) {
		if (myCalendarListener != null)
			myCalendarListener.onDaySelected(touchCellBean);
	}

	public MyCalendarAdapter getCuAdapter() {
		return currentGridAdapter;
	}

	/**
	 * Cancels any toast still showing, so repeated taps show only the newest message.
	 */
	private Toast createToastGravityCenter(String msg, int duration) {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(mContext, msg, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);// 居中显示
		return toast;
	}

	/**
	 * Midnight of the selected day in the default time zone, in epoch milliseconds.
	 */
	public Long getChooseDayTimeMillis() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, choosebean.getYear());
		c.set(Calendar.MONTH, choosebean.getBelongMonth());
		c.set(Calendar.DAY_OF_MONTH, choosebean.getDateOfMonth());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
	
	/**
	 * Returns two midnights: time[0] on the first day of the shown month and time[1] on the first
	 * day of the next month. The end bound is the start of the following month.
	 */
	public Long[] getChooseMonthTimeMillis() {
		Long time[] = new Long[2];
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, currentMonthBean.getYear());
		c.set(Calendar.MONTH, currentMonthBean.getBelongMonth());
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		time[0] =  c.getTimeInMillis();
		c.add(Calendar.MONTH, 1);
		time[1] = c.getTimeInMillis();
		return time;
	}

	public MyCalendarCellBean getChoosebean() {
		return choosebean;
	}

	public List<Map<String, List<String>>> getGeneralTennisList() {
		return generalTennisList;
	}

	public List<Map<String, List<String>>> getLocalTennisList() {
		return localTennisList;
	}

	public List<Map<String, List<String>>> getNetTennisList() {
		return netTennisList;
	}

	/**
	 * Uses its own formatter so the pattern changes that applyPattern makes to the shared sdf
	 * field cannot affect it.
	 */
	public String getChooseDayString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, choosebean.getYear());
		c.set(Calendar.MONTH, choosebean.getBelongMonth());
		c.set(Calendar.DAY_OF_MONTH, choosebean.getDateOfMonth());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		String value = sdf.format(c.getTime());
		return value;
	}

	@Override
	public void onNext() {
		// 滚动动画
		flipper.setInAnimation(slideLeftIn);
		flipper.setOutAnimation(slideLeftOut);
		flipper.showNext();
		// 当前月份加一
		currentMonthBean = currentMonthBean.addMonth(1);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A flip's in- and out-animations both end here; only the in-animation's end rebuilds,
		// so each flip queries its month once.
		if (animation == slideLeftIn || animation == slideRightIn)
			resetFlipper();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
