/*
 * Shows a tennis history screen in which a calendar picks a day, a horizontal list picks one of
 * that day's rounds, and a bar chart, a pie chart and four summary texts describe the chosen
 * round. Selecting a day runs chartTaskRecycler, which reads the day's round labels from the
 * calendar helper, fills the list and then chains chartTaskRound for the selected round.
 * chartTaskRound loads that round's strokes from the local database, or from the server when the
 * round is not stored locally and the user is logged in and online. It derives counts, calories,
 * duration and stroke-type mix, posts text and pie updates to the UI thread, and returns bar data
 * that is drawn on the chart. created_Flag gates calendar callbacks until the views exist, and
 * typesColor must be filled before any round task runs.
 */
package com.BelviDor.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelviDor.YundongActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.TimeUtil;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.Utils.httpUtils.NetWorkUtil;
import com.Dorvenor.view.CalendarCell;
import com.Dorvenor.view.MyCalendarCellBean;
import com.Dorvenor.view.MyCalendarHelper;
import com.Dorvenor.view.MyCalendarListener;
import com.Dorvenor.view.OnCalendarCellClickListener;
import com.Dorvenor.view.radarchart.MyPieChart;
import com.github.mikephil.charting.charts.TennisBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.model.httpModel.SportsDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as listener for calendar day changes, arrow clicks, round-cell clicks and list scrolling.
 */
public class HistoryTennisFragment extends MyBaseFragment implements
		MyCalendarListener, View.OnClickListener, OnCalendarCellClickListener,
		RecyclerView.OnScrollListener {
	private View mainView;
	private RecyclerView recyclerview;
	private LinearLayout ll_chart;
	private TennisBarChart tChart;
	private TextView tv_round_fragment_badmin, tv_counts_fragment_badmin,
			tv_calories_fragment_badmin, tv_time_fragment_badmin;
	private ImageView iv_fragment_recycle_pre, iv_fragment_recycle_next;
	private RecyclerViewAdapter recyclerViewAdapter;
	private LinearLayoutManager mRecyclerViewlayoutManager;
	private MyCalendarHelper myCalendarHelper;
	private Context context;
	private MyPieChart myPieChart;
	/**
	 * Set to true once all views are built; onActivityResume and onDaySelected do nothing while it
	 * is false.
	 */
	private boolean created_Flag = false;
	/**
	 * Together with lastVisibleItem, marks a five-position window (0..4 at start) that the arrow
	 * buttons page through.
	 */
	private int firstVisibleItem = 0;
	private int lastVisibleItem = 4;
	/**
	 * Date whose round list was last loaded, so the selection resets to the first round only when
	 * the day changes.
	 */
	private String lasTaskRecyclerDate = "";
	/**
	 * Date and round last drawn on the bar chart; the chart's horizontal shift is reset only when
	 * a different pair arrives.
	 */
	private String lastTaskRoundDate = "";
	private String lastTaskRound = "";

	/**
	 * Only indices 6 to 9 are read: bar colors use tdType minus 2 clamped into that range, and the
	 * pie uses them in the same order.
	 */
	private int[] typesColor;

	/**
	 * created_Flag is set before initData so that the onActivityResume call made from initData
	 * already passes the guard and resets the calendar flipper.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getBasedActivity();
		mainView = inflater.inflate(R.layout.fragment_history_tennis, container,
				false);
		myCalendarHelper = new MyCalendarHelper(context,
				mainView.findViewById(R.id.ll_diary_ac_main));
		myCalendarHelper.setMyCalendarListener(this);

		initRadar();
		initView();
		created_Flag = true;

		initData();

		return mainView;
	}

	private void initData() {
		typesColor = new int[10];
		typesColor[0] = Color.rgb(230, 0, 18);
		typesColor[1] = Color.rgb(246, 101, 25);
		typesColor[2] = Color.rgb(36, 74, 142);
		typesColor[3] = Color.rgb(96, 25, 134);
		typesColor[4] = Color.rgb(23, 159, 245);
		typesColor[5] = Color.rgb(127, 198, 1);
		typesColor[6] = Color.rgb(247, 101, 26); // 发球/扣杀
		typesColor[7] = Color.rgb(36, 73, 141); // 正手
		typesColor[8] = Color.rgb(23, 160, 246); // 反手
		typesColor[9] = Color.rgb(127, 197, 2); // 截击/放网

		// Runs after the colors are filled because any round task started from the calendar
		// indexes typesColor.
		onActivityResume();
	}

	@Override
	public void onActivityDestroy() {

	}

	@Override
	public void onActivityResume() {
		// Before onCreateView finishes, myCalendarHelper may still be null, so the flag prevents
		// touching it.
		if (created_Flag)
			myCalendarHelper.resetFlipper();
	}

	private void initView() {
		recyclerview = (RecyclerView) mainView
				.findViewById(R.id.review_history_badmin);
		ll_chart = (LinearLayout) mainView.findViewById(R.id.ll_chart);

		mRecyclerViewlayoutManager = new LinearLayoutManager(context);

		mRecyclerViewlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerview.setLayoutManager(mRecyclerViewlayoutManager);
		// The adapter starts with one placeholder label "1" (i = 1 gives data[0] = "1") until
		// chartTaskRecycler supplies the day's real rounds.
		String[] data = new String[1];
		for (int i = 1; i <= data.length; i++) {
			data[i - 1] = "" + i;
		}
		recyclerViewAdapter = new RecyclerViewAdapter(data, this);
		recyclerview.setAdapter(recyclerViewAdapter);

		tChart = new TennisBarChart(context);
		ll_chart.addView(tChart);
		tv_round_fragment_badmin = (TextView) mainView
				.findViewById(R.id.tv_round_fragment_badmin);
		tv_counts_fragment_badmin = (TextView) mainView
				.findViewById(R.id.tv_counts_fragment_badmin);
		tv_calories_fragment_badmin = (TextView) mainView
				.findViewById(R.id.tv_calories_fragment_badmin);
		tv_time_fragment_badmin = (TextView) mainView
				.findViewById(R.id.tv_time_fragment_badmin);

		iv_fragment_recycle_pre = (ImageView) mainView
				.findViewById(R.id.iv_fragment_recycle_pre);
		iv_fragment_recycle_next = (ImageView) mainView
				.findViewById(R.id.iv_fragment_recycle_next);

		// Each arrow is a seventh of the screen width minus 3 px, and all three views are 0.618 of
		// that tall; for example, 1080 px gives width 151 and height 93 after int truncation.
		int width = getBasedActivity().getResources()
				.getDisplayMetrics().widthPixels / 7 - 3;

		LinearLayout.LayoutParams prelp = new LinearLayout.LayoutParams(width,
				(int) (width * 0.618));
		LinearLayout.LayoutParams nextlp = new LinearLayout.LayoutParams(width,
				(int) (width * 0.618));
		// Width 0 with weight 1 lets the list fill whatever space the two arrows leave.
		LinearLayout.LayoutParams recyclerViewlp = new LinearLayout.LayoutParams(
				0, (int) (width * 0.618), 1.0f);

		iv_fragment_recycle_pre.setLayoutParams(prelp);
		iv_fragment_recycle_next.setLayoutParams(nextlp);
		recyclerview.setLayoutParams(recyclerViewlp);
		recyclerview.setOnScrollListener(this);

		iv_fragment_recycle_pre.setOnClickListener(this);
		iv_fragment_recycle_next.setOnClickListener(this);
	}

	/**
	 * The arrows shift the window by five positions and scroll so its far edge shows; with 12
	 * rounds, next moves 0..4 to 5..9, then clamps to 7..11, and pre then gives 2..6.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fragment_recycle_pre:
			firstVisibleItem -= 5;
			if (firstVisibleItem < 0) {
				firstVisibleItem = 0;
			}
			lastVisibleItem = firstVisibleItem + 4;
			recyclerview.scrollToPosition(firstVisibleItem);
			break;

		case R.id.iv_fragment_recycle_next:
			lastVisibleItem += 5;
			if (lastVisibleItem > recyclerViewAdapter.getDataSize() - 1) {
				lastVisibleItem = recyclerViewAdapter.getDataSize() - 1;
			}
			firstVisibleItem = lastVisibleItem - 4;
			recyclerview.scrollToPosition(lastVisibleItem);
			break;
		}
	}

	/**
	 * The pie chart is created in code and added into the frame layout that the layout file
	 * reserves for it.
	 */
	private void initRadar() {
		FrameLayout flayout = (FrameLayout) mainView
				.findViewById(R.id.fl_fragment_history_tennis);
		myPieChart = new MyPieChart(getBasedActivity());
		flayout.addView(myPieChart);
	}

	// get data from day cell
	@Override
	public void onDaySelected(MyCalendarCellBean cellBean) {
		if (created_Flag)
			new chartTaskRecycler().execute();
	}

	/**
	 * The round task calls this from its background thread, so the text updates are posted to the
	 * UI thread.
	 */
	private void updateRoundSum(final String round, final String counts,
			final String calories, final String min) {
		getBasedActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tv_round_fragment_badmin.setText(getString(
						R.string.txt_badmin_round, round));
				tv_counts_fragment_badmin.setText(getString(
						R.string.txt_history_badmin_counts, counts));
				tv_calories_fragment_badmin.setText(getString(
						R.string.txt_history_badmin_calory, calories));
				tv_time_fragment_badmin.setText(getString(
						R.string.txt_history_badmin_minute, min));

			}
		});
	}

	/**
	 * The pie shows the shares of the four stroke types counted by the round task, plus a
	 * play-style label. A null activity, which can occur once the fragment is detached, skips the
	 * update.
	 */
	private void updateRadar(final int kousha, final int zhengShou,
			final int fanShou, final int pingDang) {

		Activity activity = getBasedActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					int sum = kousha + zhengShou + fanShou + pingDang;

					// A round with none of the four stroke types leaves the pie showing its
					// previous data.
					if (sum == 0)
						return;
					double koushaPercen = kousha * 1.0 / sum;
					double zhengShouPercent = zhengShou * 1.0 / sum;
					double fanShouPercent = fanShou * 1.0 / sum;
					double pingDangPercent = pingDang * 1.0 / sum;

					// Only the first share above 0.25 is recomputed as 1 minus the other three, so
					// the four values sum to exactly 1 despite double rounding.
					if (koushaPercen > 0.25) {
						koushaPercen = 1 - zhengShouPercent - fanShouPercent
								- pingDangPercent;
					} else if (zhengShouPercent > 0.25) {
						zhengShouPercent = 1 - koushaPercen - fanShouPercent
								- pingDangPercent;
					} else if (fanShouPercent > 0.25) {
						fanShouPercent = 1 - zhengShouPercent - koushaPercen
								- pingDangPercent;
					} else if (pingDangPercent > 0.25) {
						pingDangPercent = 1 - zhengShouPercent - fanShouPercent
								- koushaPercen;
					}

					List<Double> datas = new ArrayList<Double>();
					datas.add(koushaPercen);
					datas.add(zhengShouPercent);
					datas.add(fanShouPercent);
					datas.add(pingDangPercent);

					List<String> labels = new ArrayList<String>();
					labels.add("发球/扣杀");
					labels.add("正手");
					labels.add("反手");
					labels.add("截击/放网");

					List<Integer> colors = new ArrayList<Integer>();
					colors.add(typesColor[6]);
					colors.add(typesColor[7]);
					colors.add(typesColor[8]);
					colors.add(typesColor[9]);

					String playType = "";
					// Serve/smash plus forehand above 0.55 labels the round as attacking, backhand
					// plus volley above 0.55 as defensive, and otherwise as balanced; counts 6, 3,
					// 2, 1 give 0.5 + 0.25 = 0.75, so the label is attacking.
					if (koushaPercen + zhengShouPercent > 0.55) {
						playType = "进攻型";
					} else if (pingDangPercent + fanShouPercent > 0.55) {
						playType = "防守型";
					} else {
						playType = "均衡型";
					}

					myPieChart.setData(datas, colors, labels, playType);
				}
			});
		}
	}

	/**
	 * Tapping a round cell loads that round's label (txt) for the calendar's chosen day.
	 */
	@Override
	public void onClick(CalendarCell cell, String txt) {
		new chartTaskRound().execute(myCalendarHelper.getChooseDayString(), txt);

	}

	/**
	 * Returns the chosen day's round labels, or null when the month's data has not arrived, in
	 * which case onPostExecute changes nothing.
	 */
	private class chartTaskRecycler extends AsyncTask<String, Integer, String[]> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String[] doInBackground(String... params) {
			// The day of the month is 1-based and serves as the index into the helper's per-day
			// list, so the list must have at least that many entries.
			int chooseIndex = myCalendarHelper.getChoosebean().getDateOfMonth();
			int count = 0;
			// wait up to about one second for the month's rounds to be loaded;
			// the helper selects the day again once they arrive
			while (count < 10
					&& myCalendarHelper.getGeneralTennisList().size() < chooseIndex) {
				count++;
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					Log.e("chartTaskRecycler", e.getMessage());
				}
			}
			if (myCalendarHelper.getGeneralTennisList().size() < chooseIndex)
				return null;

			// Each day entry is a map, and only its first value, the list of round labels, is
			// used.
			List<String> data = myCalendarHelper
					.getGeneralTennisList().get(chooseIndex - 1).values()
					.iterator().next();
			String[] dataStrings = data.toArray(new String[data.size()]);
			return dataStrings;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (result != null && result.length != 0) {
				recyclerViewAdapter.setData(result);
				recyclerViewAdapter.notifyDataSetChanged();
				// Reselecting the same day keeps the user's chosen round, while a new day falls
				// back to position 0.
				if (!lasTaskRecyclerDate.equals(myCalendarHelper
						.getChooseDayString()))
					recyclerViewAdapter.setmSelectedItem(0);
				lasTaskRecyclerDate = myCalendarHelper.getChooseDayString();

				// call task round
				new chartTaskRound()
						.execute(
								myCalendarHelper.getChooseDayString(),
								recyclerViewAdapter.getDataAtPositon(recyclerViewAdapter
										.getmSelectedItem()));
				super.onPostExecute(result);
			}

		}

	}

	/**
	 * Takes the date as params[0] and the round label as params[1], and returns bar data of stroke
	 * speeds or null on a failed server reply. lastDate and lastRound belong to each new task
	 * instance and are overwritten in onPostExecute.
	 */
	private class chartTaskRound extends AsyncTask<String, Integer, BarData> {
		private String lastDate = "";
		private String lastRound = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BarData doInBackground(String... params) {

			// check local (no rounds while the month's local rounds are still being read)
			int chooseIndex = myCalendarHelper.getChoosebean().getDateOfMonth();
			// If the month's local rounds are shorter than the chosen day index, the list is
			// empty, so the round is never found locally.
			List<String> localRounds = myCalendarHelper.getLocalTennisList().size() < chooseIndex ? new ArrayList<String>()
					: myCalendarHelper
					.getLocalTennisList().get(chooseIndex - 1).values()
					.iterator().next();

			boolean findFlag = false;
			String round = params[1];
			for (int i = 0; i < localRounds.size(); i++) {
				if (round.equals(localRounds.get(i))) {
					findFlag = true;
					break;
				}
			}

			// use local data if the round is stored locally or the server can't be reached
			if (!(findFlag == false && Constant.isLogIn && NetWorkUtil
					.isNetworkAvailable(getBasedActivity()))) {

				// 读取数据
				DBOperation db = new DBOperation(context);
				int equipType = YundongActivity.equipType;
				List<Map<String, Object>> queryTennisRoundDetail = db
						.queryTennisRoundDetail("tennis", equipType,
								params[0], params[1]);
				lastDate = params[0];
				lastRound = params[1];

				// 对象复制
				SportsDetail[] sdArray = new SportsDetail[queryTennisRoundDetail
						.size()];
				for (int i = 0; i < sdArray.length; i++) {
					SportsDetail sd = new SportsDetail();
					Map<String, Object> map = queryTennisRoundDetail
							.get(i);
					sd.set_id((Integer) map.get("_id"));
					sd.setEquipType((Integer) map.get("equipType"));
					sd.setStartTime((Long) map.get("startTime"));
					sd.setTdCoinDirect((String) map.get("tdCoinDirect"));
					sd.setTdCoinspeed((String) map.get("tdCoinspeed"));
					sd.setTdIndex((Integer) map.get("tdIndex"));
					sd.setTdRound((Integer) map.get("tdRound"));
					sd.setTdSpeed((String) map.get("tdSpeed"));
					sd.setTdType((Integer) map.get("tdType"));
					sd.setCalory(Double.parseDouble((String) map.get("calory")));
					sdArray[i] = sd;
				}

				// 按序号排序
				Arrays.sort(sdArray, new Comparator<SportsDetail>() {

					@Override
					public int compare(SportsDetail lhs, SportsDetail rhs) {
						return lhs.getTdIndex() - rhs.getTdIndex();
					}
				});

				// 数据处理
				ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
				ArrayList<String> xVals = new ArrayList<String>();
				ArrayList<Integer> colors = new ArrayList<Integer>();

				int kouSha = 0;// 发球/扣杀
				int zhengShou = 0;// 正手
				int fanShou = 0;// 反手
				int pingDang = 0;// 截挡

				int counts = 0;
				double calories = 0L;
				long minTime = 0L;
				long maxTime = 0L;
				// Seeding min and max from the first stroke makes an empty round report 0 minutes
				// instead of a span from zero.
				if (sdArray.length > 0) {
					minTime = sdArray[0].getStartTime();
					maxTime = sdArray[0].getStartTime();
				}
				Log.i("historyBadminFragmentChartRoundDetail",
						sdArray.length + "");
				for (int i = 0; i < sdArray.length; i++) {
					Log.i("historyBadminFragmentChartRoundDetail", i + "");
					// Bar height is the stroke speed parsed from text, and x labels are 1-based
					// stroke numbers.
					yVals1.add(new BarEntry(Float
							.parseFloat(sdArray[i].getTdSpeed()), i));
					xVals.add(i + 1 + "");
					// tdType 8 to 11 map to colors 6 to 9; any lower type is drawn with color 6
					// and any higher type with color 9.
					int colorIndex = sdArray[i].getTdType() - 2;
					if (colorIndex < 6) {
						colorIndex = 6;
					}
					if (colorIndex >= typesColor.length)
						colorIndex = typesColor.length - 1;

					colors.add(typesColor[colorIndex]);
					counts++;
					calories += sdArray[i].getCalory();
					Long startTime = sdArray[i].getStartTime();
					if (startTime < minTime) {
						minTime = startTime;
					}
					if (startTime > maxTime) {
						maxTime = startTime;
					}

					// Strokes of other types still add to the count, calories and bars but not to
					// the pie.
					switch (sdArray[i].getTdType()) {
					case 8:
						kouSha++;
						break;
					case 9:
						zhengShou++;
						break;
					case 10:
						fanShou++;
						break;
					case 11:
						pingDang++;
						break;
					}
				}
				updateRadar(kouSha, zhengShou, fanShou, pingDang);

				// The duration is the span between the first and last stroke start, truncated to
				// whole minutes; for example, 150000 ms gives "2".
				String timeMins = ((maxTime - minTime) / 1000 / 60) + "";
				// Calories are shown with at most two decimals and no trailing zeros; 3.0 prints
				// as "3" and 7.5 as "7.5".
				DecimalFormat df = new DecimalFormat("##.##");

				String caloryString = df.format(calories);

				updateRoundSum(params[1], counts + "", caloryString, timeMins);

				BarDataSet set1 = new BarDataSet(yVals1, getBasedActivity()
						.getString(R.string.txt_badmin_play_speed));
				set1.setColors(colors);
				ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
				dataSets.add(set1);
				BarData chartData = new BarData(xVals, dataSets);
				return chartData;
			}

			
			// The remote request carries the user code, equipment type, date and round, with the
			// round parsed as an int, so a non-numeric label throws outside the try block.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("usCode", Constant.usCode);
			map.put("tdEType", YundongActivity.equipType);
			map.put("tdDate", params[0]);
			map.put("tdRound", Integer.parseInt(params[1]));

			String resData = HttpDataUtil.getRequsetString(1040, map);

			// The reply is used as its return value, which is why this runs inside doInBackground
			// rather than on the UI thread.
			String response = HttpReq.requestWithoutNewThread(resData,
					getBasedActivity());

			try {

				JSONObject rep = new JSONObject(response);
				// Only a reply whose Msgcode is "ok" is processed; any other reply falls through
				// to return null.
				if ("ok".equals(rep.get("Msgcode"))) {
					JSONObject jsonObject = rep.getJSONObject("Content");
					JSONArray jsonArray = jsonObject
							.getJSONArray("tdRoundDetail");

					lastDate = params[0];
					lastRound = params[1];

					SportsDetail[] sdArray = new SportsDetail[jsonArray
							.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = jsonArray.getJSONObject(i);
						SportsDetail sd = new SportsDetail();
						// Server strokes have no local row, so their id is 0 and their start time
						// is parsed from the tdBetime string.
						sd.set_id(0);
						sd.setEquipType(jobj.getInt("tdEType"));
						sd.setStartTime(TimeUtil.getTimeMillis(jobj
								.getString("tdBetime")));
						sd.setTdCoinDirect(jobj.getString("tdCoinDirect"));
						sd.setTdCoinspeed(jobj.getString("tdCoinspeed"));
						sd.setTdIndex(jobj.getInt("tdIndex"));
						sd.setTdRound(jobj.getInt("tdRound"));
						Log.e("tdSpeed", jobj.getString("tdSpeed"));
						sd.setTdSpeed(jobj.getString("tdSpeed"));
						// tdType and tdEnergy arrive as strings and are parsed before the same
						// aggregation used for local data.
						sd.setTdType(Integer.parseInt(jobj.getString("tdType")));
						sd.setCalory(Double.parseDouble(jobj.getString(
								"tdEnergy")));
						sdArray[i] = sd;
					}

					// 按序号排序
					Arrays.sort(sdArray, new Comparator<SportsDetail>() {

						@Override
						public int compare(SportsDetail lhs, SportsDetail rhs) {
							return lhs.getTdIndex() - rhs.getTdIndex();
						}
					});

					// 数据处理
					ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
					ArrayList<String> xVals = new ArrayList<String>();
					ArrayList<Integer> colors = new ArrayList<Integer>();

					int kouSha = 0;// 发球/扣杀
					int zhengShou = 0;// 正手
					int fanShou = 0;// 反手
					int pingDang = 0;// 截挡

					int counts = 0;
					double calories = 0L;
					long minTime = 0L;
					long maxTime = 0L;
					if (sdArray.length > 0) {
						minTime = sdArray[0].getStartTime();
						maxTime = sdArray[0].getStartTime();
					}
					Log.i("historyBadminFragmentChartRoundDetail",
							sdArray.length + "");
					for (int i = 0; i < sdArray.length; i++) {
						Log.i("historyBadminFragmentChartRoundDetail", i + "");
						yVals1.add(new BarEntry(Float.parseFloat(sdArray[i]
								.getTdSpeed()), i));
						xVals.add(i + 1 + "");
						int colorIndex = sdArray[i].getTdType() - 2;
						if (colorIndex < 6) {
							colorIndex = 6;
						}
						if (colorIndex >= typesColor.length)
							colorIndex = typesColor.length - 1;

						colors.add(typesColor[colorIndex]);
						counts++;
						calories += sdArray[i].getCalory();
						Long startTime = sdArray[i].getStartTime();
						if (startTime < minTime) {
							minTime = startTime;
						}
						if (startTime > maxTime) {
							maxTime = startTime;
						}

						switch (sdArray[i].getTdType()) {
						case 8:
							kouSha++;
							break;
						case 9:
							zhengShou++;
							break;
						case 10:
							fanShou++;
							break;
						case 11:
							pingDang++;
							break;
						}
					}
					updateRadar(kouSha, zhengShou, fanShou, pingDang);

					String timeMins = ((maxTime - minTime) / 1000 / 60) + "";
					DecimalFormat df = new DecimalFormat("##.##");

					String caloryString = df.format(calories);

					updateRoundSum(params[1], counts + "", caloryString,
							timeMins);

					BarDataSet set1 = new BarDataSet(yVals1, getBasedActivity()
							.getString(R.string.txt_badmin_play_speed));
					set1.setColors(colors);
					ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
					dataSets.add(set1);
					BarData chartData = new BarData(xVals, dataSets);
					return chartData;
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}

			return null;
		}

		/**
		 * lastDate and lastRound are read from the current calendar and list selection rather than
		 * from the task's arguments, and are compared with the pair last drawn.
		 */
		@Override
		protected void onPostExecute(BarData result) {
			if (result != null) {
				lastDate = myCalendarHelper.getChooseDayString();
				lastRound = recyclerViewAdapter.getDataAtPositon(recyclerViewAdapter
						.getmSelectedItem());
				if (!(lastDate.equals(lastTaskRoundDate) && lastRound
						.equals(lastTaskRound))) {
					lastTaskRoundDate = lastDate;
					lastTaskRound = lastRound;
					// A different day or round restarts the chart at its left edge, while
					// redrawing the same round keeps the user's scroll offset.
					tChart.setxShift(0);
				}
				if (result != null) {
					tChart.setData(result, 250);
				}
				super.onPostExecute(result);
			}
		}

	}

	private int axisMax = 50;

	/**
	 * When scrolling changes state, the paging window is resynced to the fully visible positions
	 * so the arrows continue from where the user scrolled; RecyclerView reports -1 when no item is
	 * fully visible.
	 */
	@Override
	public void onScrollStateChanged(int newState) {
		Log.i("onScrollStateChanged", newState + "");
		firstVisibleItem = mRecyclerViewlayoutManager
				.findFirstCompletelyVisibleItemPosition();
		lastVisibleItem = mRecyclerViewlayoutManager
				.findLastCompletelyVisibleItemPosition();
	}

	@Override
	public void onScrolled(int dx, int dy) {
		Log.i("onScrolled", dx + "," + dy);
	}
}
