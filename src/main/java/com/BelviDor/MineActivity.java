/*
 * Runs a settings screen that opens other screens, sends language and rope-lighting commands to a
 * connected device, and drives a two-stage history sync. A sync starts from a tap or from the
 * static syncHistoryData. It asks the device for person info and history state, and the static
 * historydays list is filled through addHistorydays. One command per day is then queued, and
 * updateHistoryProgress polls cuSumHistory once a second (it is bumped through addCuSumHistory) to
 * drive the loading dialog. When the count stops changing or reaches totalHistory,
 * updateHistoryToNetwork runs on an executor and uploads local records newer than the server's
 * last update time.
 */
package com.BelviDor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.RaltaVik.AdvancedActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.RaltaVik.TaskActivity;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.GetFormatedDataUtil;
import com.Dorvenor.Utils.LoadingDialog;
import com.Dorvenor.Utils.MyAlertDialog;
import com.Dorvenor.Utils.MyAlertDialogInterface;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.bluetooth.DeviceScanActivity;
import com.Dorvenor.sports.MainActivity;
import com.model.httpModel.SportRecord;
import com.model.httpModel.SportRecordDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so the static syncHistoryData can reach the live
	 * screen; while it is null a static sync request does nothing.
	 */
	private static MineActivity instance;
	private String TAG = "MineActivity";
	// 个人信息
	private LinearLayout ll_ac_mine_person;
	private TextView tv_ac_mine_person;
	private ImageView iv_ac_mine_person;
	private Bitmap bitmapIcon;
	// 设备同步
	private LinearLayout ll_mine_shebeitongbu;
	private TextView iv_fanhui_bluetooth;
	// 提醒来电
	private ToggleButton laidiantixing;
	// 目标
	private LinearLayout ll_mine_mubiao;
	// 闹钟提醒
	private LinearLayout ll_mine_naozhongtixing;
	// 任务提醒
	private LinearLayout ll_mine_task;
	// 高级设置
	private LinearLayout ll_ac_mine_advanced_settings;
	// 绳索灯效设置
	private LinearLayout ll_ac_mine_lighting_setting;
	// 关于我们
	private LinearLayout ll_mine_guanyuwomen;
	// 语言设置
	private RadioGroup rg_ac_mine_lang_type;
	// 绳索灯光设置
	private RadioGroup rg_ac_mine_lighting_setting;
	private RadioButton rb_ac_mine_slow;
	private RadioButton rb_ac_mine_fast;
	private RadioButton rb_ac_mine_always;
	// 退出
	private TextView tv_ac_mine_exit;

	private SharedPreferences mspf;
	private Context context;

	private Handler mHandler = new Handler();

	private LinearLayout ll_mine_sync;
	static final byte[] val = new byte[] { 0x32, 0x01 };

	// sync history data
	private LoadingDialog loadingDialog;
	/**
	 * Number of history items received in the current sync. It is bumped only through
	 * addCuSumHistory, reset to 0 in startSyncHistoryData, and compared with totalHistory to get
	 * progress.
	 */
	private static int cuSumHistory = 0;
	/**
	 * Days reported as having history, in the order they were added. The list is cleared before
	 * each history-state request and drained with remove(0) by startSyncHistoryData: only the
	 * first entry for types 15 and 16, every entry otherwise.
	 */
	protected static List<HistoryDay> historydays = new LinkedList<>();
	/**
	 * Set true in startSyncData. It is set back to false when no history is found or when
	 * updateHistoryProgress finishes, by timeout or by completion. Other classes read it through
	 * isHistoryFlag.
	 */
	private static boolean historyFlag = false;
	protected int historyGetCount = 0;

	@Override
	protected void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);

		// Assigned before setViews so that a static sync request made after creation finds this
		// screen.
		instance = this;
		mspf = getSharedPreferences("MineActivity", Context.MODE_PRIVATE);
		setViews();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Constant.isLogIn is a shared static that the exit entry can clear, so the header and the
		// exit label are recomputed on every resume rather than once in onCreate.
		if (Constant.isLogIn) {
			if (getPersonIcon() != null) {
				resetBitmapIcon();
			}
			tv_ac_mine_person.setText(Constant.usName);
			tv_ac_mine_exit.setText(R.string.txt_exit);
		} else {
			tv_ac_mine_person.setText(getString(R.string.txt_login));
			// 默认头像设置
			iv_ac_mine_person.setImageResource(R.drawable.user_image);
			tv_ac_mine_exit.setText(getString(R.string.txt_login));
		}

		// The rope-lighting section appears only when equipType is 7. GONE, not INVISIBLE, is used
		// so the hidden section takes no layout space.
		if (equipType == 7) {
			ll_ac_mine_lighting_setting.setVisibility(View.VISIBLE);
		} else {
			ll_ac_mine_lighting_setting.setVisibility(View.GONE);
		}
	}

	// 设置View
	private void setViews() {
		// 设备同步
		ll_mine_shebeitongbu = (LinearLayout) findViewById(R.id.ll_mine_shebeitongbu);
		// 来电提醒
		laidiantixing = (ToggleButton) findViewById(R.id.tb_laidiantongzhi);
		// 目标
		ll_mine_mubiao = (LinearLayout) findViewById(R.id.ll_mine_mubiao);
		// 闹钟提醒
		ll_mine_naozhongtixing = (LinearLayout) findViewById(R.id.ll_mine_naozhongtixing);
		// 关于我们
		ll_mine_guanyuwomen = (LinearLayout) findViewById(R.id.ll_mine_guanyuwomen);
		// 提醒任务
		ll_mine_task = (LinearLayout) findViewById(R.id.ll_mine_task);
		// 同步历史数据
		ll_mine_sync = (LinearLayout) findViewById(R.id.ll_mine_sync);

		// 修改个人信息
		iv_ac_mine_person = (ImageView) findViewById(R.id.iv_ac_mine_person);
		tv_ac_mine_person = (TextView) findViewById(R.id.tv_ac_mine_person);
		// 去个人页面
		ll_ac_mine_person = (LinearLayout) findViewById(R.id.ll_ac_mine_person);
		// 高级设置
		ll_ac_mine_advanced_settings = (LinearLayout) findViewById(R.id.ll_ac_mine_advanced_settings);
		// 语言设置
		rg_ac_mine_lang_type = (RadioGroup) findViewById(R.id.rg_ac_mine_lang_type);
		// The language listener is attached while the views are looked up; the rope-lighting
		// listener is attached at the end of this method.
		rg_ac_mine_lang_type.setOnCheckedChangeListener(rgLanguageListener);
		// 退出
		tv_ac_mine_exit = (TextView) findViewById(R.id.tv_ac_mine_exit);

		context = this;
		// 添加事件
		ll_ac_mine_advanced_settings.setOnClickListener(this);
		ll_mine_guanyuwomen.setOnClickListener(this);
		ll_mine_mubiao.setOnClickListener(this);
		ll_mine_task.setOnClickListener(this);
		ll_mine_shebeitongbu.setOnClickListener(this);
		ll_mine_naozhongtixing.setOnClickListener(this);
		ll_mine_sync.setOnClickListener(this);

		iv_ac_mine_person.setOnClickListener(this);
		tv_ac_mine_person.setOnClickListener(this);
		tv_ac_mine_exit.setOnClickListener(this);

		// =======================================
		// 绳索灯光
		// =======================================
		ll_ac_mine_lighting_setting = (LinearLayout) findViewById(R.id.ll_ac_mine_lighting_setting);
		rg_ac_mine_lighting_setting = (RadioGroup) findViewById(R.id.rg_ac_mine_lighting_setting);
		rb_ac_mine_slow = (RadioButton) findViewById(R.id.rb_ac_mine_slow);
		rb_ac_mine_fast = (RadioButton) findViewById(R.id.rb_ac_mine_fast);
		rb_ac_mine_always = (RadioButton) findViewById(R.id.rb_ac_mine_always);
		rg_ac_mine_lighting_setting.setOnCheckedChangeListener(rgRopeLightingListener);
	}

	/**
	 * Shows the person icon scaled to a personIconSize square and rounded, and keeps the unscaled
	 * bitmap in bitmapIcon. The previous bitmapIcon is recycled only after setImageBitmap has
	 * switched the view to the new image. A null icon leaves both the view and the field as they
	 * were.
	 */
	public void resetBitmapIcon() {
		Bitmap newIcon = getPersonIcon();
		if (newIcon != null) {
			iv_ac_mine_person.setImageBitmap(toRoundBitmap(small(personIconSize,
					personIconSize, newIcon)));
			if (bitmapIcon != null)
				bitmapIcon.recycle();
			bitmapIcon = newIcon;
		}
	}

	// 控件事件
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header picture and the name both open PersonActivity when logged in, and
		// MainActivity otherwise.
		case R.id.iv_ac_mine_person:
		case R.id.tv_ac_mine_person:
			if (Constant.isLogIn) {
				Intent it_ac_mine_person = new Intent(this,
						PersonActivity.class);
				startActivity(it_ac_mine_person);
			} else {
				Intent it_ac_mine_person = new Intent(this, MainActivity.class);
				startActivity(it_ac_mine_person);
			}
			break;
		case R.id.ll_mine_shebeitongbu:
			final Intent deviceScanIntent = new Intent(this,
					DeviceScanActivity.class);
			startActivity(deviceScanIntent);
			break;
		case R.id.ll_mine_mubiao:
			Intent it_mine_mubiao = new Intent(this, TargetActivity.class);
			startActivity(it_mine_mubiao);
			break;
		case R.id.ll_mine_naozhongtixing:
			Intent it_mine_naozhongtixing = new Intent(this, NewClockActivity.class);
			startActivity(it_mine_naozhongtixing);
			break;
		case R.id.ll_mine_sync:
			startSyncData();
			break;

		case R.id.ll_mine_task:
			Intent it_mine_renwutixing = new Intent(this, TaskActivity.class);
			startActivity(it_mine_renwutixing);
			break;
		case R.id.ll_ac_mine_advanced_settings:
			Intent it_advanced_settings = new Intent(this,
					AdvancedActivity.class);
			startActivity(it_advanced_settings);
			break;
		case R.id.ll_mine_guanyuwomen:
			Intent it_mine_guanyuwomen = new Intent(this,
					AboutMineActivity.class);
			startActivity(it_mine_guanyuwomen);
			break;
		// Clears the login flag and opens MainActivity. When logged out, onResume labels this
		// entry as login, so a tap then only opens MainActivity.
		case R.id.tv_ac_mine_exit:
			if (Constant.isLogIn) {
				Constant.isLogIn = false;
			}
			Intent it_ac_mine_exit = new Intent(this, MainActivity.class);
			startActivity(it_ac_mine_exit);
			break;
		}
	}

	/**
	 * Static entry point for other classes; it does nothing while no instance exists.
	 */
	public static void syncHistoryData() {
		if (instance != null) {
			instance.startSyncData();
		}
	}

	/**
	 * Starts a sync only while YundongActivity.mConnected is true; otherwise it shows a
	 * not-connected toast. It sends the person-info request, empties historydays, and then sends
	 * the history-state request with a callback that decides what follows from what historydays
	 * holds by then.
	 */
	private void startSyncData() {
		historyGetCount = 0;
		if (YundongActivity.mConnected) {
			historyFlag = true;
			// 获取个人信息
			putCommand(2, GetFormatedDataUtil.getPersonInfo());
			// Cleared before the history-state request so days left from an earlier run are not
			// mixed with the new reply.
			clearHistorydays();
			// 请求历史记录信息
			putCommand(2, GetFormatedDataUtil.getHistoryState(), new Runnable() {
				@Override
				public void run() {
					// An empty list ends the attempt at once: a toast, and the flags are reset so
					// isHistoryFlag reports no sync.
					if (historydays.size() == 0) {
						showToast(R.string.txt_no_history_data_to_sync);
						historyFlag = false;
						historyGetCount = 0;
					} else {
						// Types 15 and 16 start the device sync without asking; every other type
						// first shows a confirm dialog whose cancel does nothing.
						if (equipType == 15
								|| equipType == 16) {
							startSyncHistoryData();
						} else {
							View view = LayoutInflater.from(baseActivity)
									.inflate(
											R.layout.dialog_sync_history_alert,
											null);
							MyAlertDialog alert = new MyAlertDialog(
									baseActivity, R.style.wheelCommonDialog,
									view, new MyAlertDialogInterface() {
										@Override
										public void onconfirm(View contentView) {
											startSyncHistoryData();
										}

										@Override
										public void oncancel(View contentView) {
										}
									}, R.string.txt_sync_history_confirm,
									R.string.txt_sync_history_cancel);
							alert.show();
						}
					}
				}
			}, 2000);
		} else {
			showToast(R.string.txt_device_not_conn);
		}
	}

	// 同步历史记录
	public static void addCuSumHistory() {
		// Each call counts one more received item toward totalHistory in the progress poll.
		cuSumHistory++;
	}

	// 查询服务器最后更新时间并同步到网络
	private void updateHistoryToNetwork(final int equipType) {
		Runnable command = new Runnable() {
			@Override
			public void run() {
				if (Constant.isLogIn) {

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("usCode", Constant.usCode);
					// rcType is sent as a string, for example "5", and not as a number.
					map.put("rcType", equipType + "");
					String resData = HttpDataUtil
							.getRequsetString(
									1026,
									map);

					try {

						String response = HttpReq.requestWithoutNewThread(
								resData, MineActivity.this);

						Log.i("tag", response);

						JSONObject rep = new JSONObject(response);

						// 当响应数据为ok的情况下,更新用户的最新一条运动历史更新时间
						if ("ok".equals(rep.get("Msgcode"))) {
							Constant.HistorySportLastUpdateTime = rep
									.getJSONObject("Content").getString(
											"rcBetimeMax");
							// 更新运动服务器数据库
							updateSportHistoryToNetWork(equipType);

						}

						// 如果是睡眠数据
						if (equipType == 5) {
							Map<String, Object> mapSleep = new HashMap<String, Object>();
							mapSleep.put("usCode", Constant.usCode);
							Calendar calendar = Calendar
									.getInstance();
							mapSleep.put("year", calendar.get(Calendar.YEAR)
									+ "");

							String resDataSleep = HttpDataUtil
									.getRequsetString(
											1035,
											mapSleep);

							String responseSleep = HttpReq
									.requestWithoutNewThread(resDataSleep,
											MineActivity.this);

							Log.i("tag", responseSleep);

							JSONObject repSleep = new JSONObject(responseSleep);

							if ("ok".equals(repSleep.get("Msgcode"))) {
								Constant.HistorySleepLastUpdateTime = repSleep
										.getJSONObject("Content").getString(
												"maxSrDate");

								// 更新睡眠记录数据
								updateSleepHistoryToNetWork(equipType);

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		};
		HttpReq.executeInExecutorService(command);

	}

	// 更新睡眠记录
	private void updateSleepHistoryToNetWork(int equipType) {
		try {

			DBOperation db = new DBOperation(this);

			sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");

			long queryTime = sdfBase.parse(Constant.HistorySleepLastUpdateTime)
					.getTime();

			List<Map<String, Object>> queryList = db.queryAfter("sleep",
					equipType, queryTime);

			List<Map<String, Object>> sleepList = new ArrayList<>();

			for (int i = 0; i < queryList.size(); i++) {
				Map<String, Object> queryMap = queryList.get(i);

				Map<String, Object> sleepMap = new HashMap<String, Object>();
				long startTime = (long) queryMap.get("startTime");
				long endTime = (long) queryMap.get("endTime");
				int sleepType = (int) queryMap.get("sleepType");

				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(startTime);

				// Year, month and date all come from startTime, so a night that crosses midnight
				// is filed under the day it began.
				sdfBase.applyPattern("yyyy");
				sleepMap.put("srYear", sdfBase.format(c.getTime()));
				sdfBase.applyPattern("yyyy-MM");
				sleepMap.put("srMonth", sdfBase.format(c.getTime()));
				sdfBase.applyPattern("yyyy-MM-dd");
				sleepMap.put("srDate", sdfBase.format(c.getTime()));
				// Reset to the full pattern before srBtime and reused for srEtime, which is why
				// the end time is set on the same Calendar only after this.
				sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
				sleepMap.put("srBtime", sdfBase.format(c.getTime()));
				c.setTimeInMillis(endTime);
				sleepMap.put("srEtime", sdfBase.format(c.getTime()));
				sleepMap.put("usCode", Constant.usCode);
				sleepMap.put("srType", sleepType);
				// Whole minutes, truncated. A start at 22:30:00 and an end at 06:45:00 the next
				// day give 29,700,000 ms, so 495; a 90 s span gives 1.
				int timeLength = (int) ((endTime - startTime) / 1000 / 60);
				sleepMap.put("srTimelong", timeLength);

				sleepList.add(sleepMap);

			}

			// No request is made when there are no new rows.
			if (sleepList.size() == 0) {
				return;
			}
			
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("sleepList", sleepList);

			String resData = HttpDataUtil.getRequsetString(
					1031, map);

			String response = HttpReq.requestWithoutNewThread(resData, this);

			JSONObject rep = new JSONObject(response);

			// An empty JSON object gives the "error2" toast. Otherwise the server's MsgContent is
			// shown, whether Msgcode is "ok" or not.
			if (rep.length() != 0) {
				if ("ok".equals(rep.get("Msgcode"))) {

					showToastInMainThread(rep.getString("MsgContent"));

				} else {

					showToastInMainThread(rep.getString("MsgContent"));
				}
			} else {

				showToastInMainThread("error2");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the rows marked FLAG_NEED_UP_TO_NET and groups consecutive rows with the same tdDate
	 * into one record. Each record holds its details, the row count, the summed energy, and the
	 * earliest and latest tdBetime. Only adjacent rows merge: dates A, B, A give three records.
	 * After an "ok" reply, every row that was sent is marked FLAG_NOT_NEED_TO_NET, so it is not
	 * sent again.
	 */
	private void
			updateTennisHistoryToNetWorkWithFlag(DBOperation dbOperation,
					int equipType) {
		// 组装json串，上传网络历史服务器
		Log.e("historyBamin", "haha");
		try {

			List<SportRecordDetail> list = dbOperation
					.queryTennisByFlag("tennis", equipType,
							DBOperation.FLAG_NEED_UP_TO_NET);
			// Returns before building or sending anything when no row is flagged.
			if (list.size() == 0) {
				return;
			}
			Log.e("historyBaminlistSize", "haha" + list.size());
			List<Integer> _ids = new ArrayList<Integer>();
			double rcEnerger = 0.0;
			// rcSpeed and rcWeight are never changed below, so every record carries 0 for both.
			int rcTimes = 0;
			int rcSpeed = 0;
			int rcWeight = 0;
			String rcBetime = "";
			String rcEntime = "";
			String rcDate = "";
			String rcMonth = "";
			String rcYear = "";
			List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
			Map<String, Object> record = new HashMap<String, Object>();
			List<Map<String, Object>> recordDetails = new ArrayList<Map<String, Object>>();
			Map<String, Object> recordDetail = new HashMap<String, Object>();
			SportRecordDetail srd;
			for (int i = 0; i < list.size(); i++) {
				srd = list.get(i);
				// Every id is collected whatever its group, so the success branch clears the flag
				// of every row that was sent.
				_ids.add(srd.get_id());
				if (i == 0) {
					record = new HashMap<String, Object>();
					recordDetails = new ArrayList<Map<String, Object>>();
					recordDetail = new HashMap<String, Object>();
					recordDetail.put("tdCoinspeed", srd.getTdCoinspeed());
					recordDetail.put("tdSpeed", srd.getTdSpeed());
					recordDetail.put("tdType", srd.getTdType());
					recordDetail.put("tdWeight", srd.getTdWeight());
					recordDetail.put("tdYear", srd.getTdYear());
					recordDetail.put("tdMonth", srd.getTdMonth());
					recordDetail.put("tdDate", srd.getTdDate());
					recordDetail.put("tdBetime", srd.getTdBetime());
					recordDetail.put("tdIndex", srd.getTdIndex());
					recordDetail.put("tdRound", srd.getTdRound());
					recordDetail.put("tdEnergy", srd.getTdEnergy());
					recordDetail.put("tdCoinDirect", srd.getTdCoinDirect());
					recordDetail.put("tdEType", srd.getTdEType());
					recordDetails.add(recordDetail);
					rcDate = srd.getTdDate();
					rcMonth = srd.getTdMonth();
					rcYear = srd.getTdYear();
					rcTimes = 1;
					rcEnerger = srd.getTdEnergy();
					rcEntime = srd.getTdBetime();
					rcBetime = srd.getTdBetime();

				} else {
					// Same date: the row joins the open record. Example with rows at 10:00:00,
					// 09:30:00 and 10:20:00 and energies 5, 3 and 2: rcTimes is 3, rcEnerger is
					// 10.0, rcBetime is 09:30:00 and rcEntime is 10:20:00.
					if (rcDate.equals(srd.getTdDate())) {
						recordDetail = new HashMap<String, Object>();
						recordDetail.put("tdCoinspeed", srd.getTdCoinspeed());
						recordDetail.put("tdSpeed", srd.getTdSpeed());
						recordDetail.put("tdType", srd.getTdType());
						recordDetail.put("tdWeight", srd.getTdWeight());
						recordDetail.put("tdYear", srd.getTdYear());
						recordDetail.put("tdMonth", srd.getTdMonth());
						recordDetail.put("tdDate", srd.getTdDate());
						recordDetail.put("tdBetime", srd.getTdBetime());
						recordDetail.put("tdIndex", srd.getTdIndex());
						recordDetail.put("tdRound", srd.getTdRound());
						recordDetail.put("tdEnergy", srd.getTdEnergy());
						recordDetail.put("tdCoinDirect", srd.getTdCoinDirect());
						recordDetail.put("tdEType", srd.getTdEType());
						recordDetails.add(recordDetail);
						rcTimes++;
						rcEnerger += srd.getTdEnergy();
						// A plain string comparison orders the times correctly only because each
						// tdBetime has the fixed-width shape that is later parsed with "yyyy-MM-dd
						// HH:mm:ss".
						if (rcEntime.compareTo(srd.getTdBetime()) < 0) {
							rcEntime = srd.getTdBetime();
						}
						if (rcBetime.compareTo(srd.getTdBetime()) > 0) {
							rcBetime = srd.getTdBetime();
						}

					} else {
						// The date has changed: the open record is closed and added, and a new one
						// starts from this row.
						record.put("usCode", Constant.usCode);
						record.put("rcBetime", rcBetime);
						record.put("rcEntime", rcEntime);
						record.put("rcDate", rcDate);
						record.put("rcMonth", rcMonth);
						record.put("rcYear", rcYear);
						record.put("rcEnerger", rcEnerger);
						record.put("rcSpeed", rcSpeed);
						record.put("rcTimes", rcTimes);
						record.put("rcWeight", rcWeight);
						record.put("rcType", equipType);
						record.put("recordDetailList", recordDetails);
						// The length covers only the span between detail start times, in whole
						// minutes. The example above gives 50, and a single-row record gives 0.
						sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
						record.put(
								"rcTimelong",
								(sdfBase.parse(rcEntime).getTime() - sdfBase
										.parse(rcBetime).getTime()) / 1000 / 60);
						records.add(record);

						record = new HashMap<String, Object>();
						recordDetails = new ArrayList<Map<String, Object>>();
						recordDetail = new HashMap<String, Object>();
						recordDetail.put("tdCoinspeed", srd.getTdCoinspeed());
						recordDetail.put("tdSpeed", srd.getTdSpeed());
						recordDetail.put("tdType", srd.getTdType());
						recordDetail.put("tdWeight", srd.getTdWeight());
						recordDetail.put("tdYear", srd.getTdYear());
						recordDetail.put("tdMonth", srd.getTdMonth());
						recordDetail.put("tdDate", srd.getTdDate());
						recordDetail.put("tdBetime", srd.getTdBetime());
						recordDetail.put("tdIndex", srd.getTdIndex());
						recordDetail.put("tdRound", srd.getTdRound());
						recordDetail.put("tdEnergy", srd.getTdEnergy());
						recordDetail.put("tdCoinDirect", srd.getTdCoinDirect());
						recordDetail.put("tdEType", srd.getTdEType());
						recordDetails.add(recordDetail);
						rcDate = srd.getTdDate();
						rcMonth = srd.getTdMonth();
						rcYear = srd.getTdYear();
						rcTimes = 1;
						rcEnerger = srd.getTdEnergy();
						rcEntime = srd.getTdBetime();
						rcBetime = srd.getTdBetime();
					}
				}
			}
			// Adds the last open group. recordDetails is non-empty here whenever the list was
			// non-empty.
			if (recordDetails.size() > 0) {
				record.put("usCode", Constant.usCode);
				record.put("rcBetime", rcBetime);
				record.put("rcEntime", rcEntime);
				record.put("rcDate", rcDate);
				record.put("rcMonth", rcMonth);
				record.put("rcYear", rcYear);
				record.put("rcEnerger", rcEnerger);
				record.put("rcSpeed", rcSpeed);
				record.put("rcTimes", rcTimes);
				record.put("rcWeight", rcWeight);
				record.put("rcType", equipType);
				record.put("recordDetailList", recordDetails);

				sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
				record.put("rcTimelong",
						(sdfBase.parse(rcEntime).getTime() - sdfBase.parse(
								rcBetime).getTime()) / 1000 / 60);

				records.add(record);
			}

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("usCode", Constant.usCode);
			map.put("RecordList", records);

			String resData = HttpDataUtil.getRequsetString(
					1023,
					map);

			String response = HttpReq.requestWithoutNewThread(resData, this);

			JSONObject rep = new JSONObject(response);
			if (rep.length() != 0) {
				if ("ok".equals(rep.get("Msgcode"))) {

					showToastInMainThread(rep.getString("MsgContent"));
					// Flags change only on "ok"; any other reply leaves the rows flagged, so they
					// are sent again on the next sync.
					updateTennisTableNetFlag(dbOperation,
							DBOperation.FLAG_NOT_NEED_TO_NET, _ids, "tennis");
				} else {
					showToastInMainThread(rep.getString("MsgContent"));
				}
			} else {
				showToastInMainThread("error2");

			}

		} catch (Exception e1) {
			System.out.println(e1.getMessage());
		}

	}

	/**
	 * Joins the ids into a comma list with no trailing comma, for example [4, 7, 9] becomes
	 * "4,7,9"; an empty list becomes "". It then hands that list to the flag update for the given
	 * table.
	 */
	private void updateTennisTableNetFlag(DBOperation dbOperation,
			int tdNetFlag, List<Integer> idList, String tableName) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < idList.size(); i++) {
			sb.append(idList.get(i));
			if (i < idList.size() - 1) {
				sb.append(",");
			}
		}
		String ids = sb.toString();
		dbOperation.updateTennisTdFlagById(tableName, ids, tdNetFlag);
	}

	/**
	 * Uses the same grouping as the flagged variant, but selects "tennis" rows newer than
	 * HistorySportLastUpdateTime and never changes flags. It has no empty check, so an empty
	 * RecordList is still sent. The request goes through HttpReq.request with a listener, not the
	 * in-place call.
	 */
	private void updateTennisHistoryToNetWorkWithOutFlag(
			DBOperation dbOperation, int equipType) {
		// 组装json串，上传网络历史服务器
		Log.e("historyBamin", "haha");
		try {

			List<SportRecordDetail> list = dbOperation.queryTennisAfter(
					"tennis", equipType, Constant.HistorySportLastUpdateTime);
			Log.e("historyBaminlistSize", "haha" + list.size());
			double rcEnerger = 0.0;
			int rcTimes = 0;
			int rcSpeed = 0;
			int rcWeight = 0;
			String rcBetime = "";
			String rcEntime = "";
			String rcDate = "";
			String rcMonth = "";
			String rcYear = "";
			List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
			Map<String, Object> record = new HashMap<String, Object>();
			List<Map<String, Object>> recordDetails = new ArrayList<Map<String, Object>>();
			Map<String, Object> recordDetail = new HashMap<String, Object>();
			SportRecordDetail srd;
			for (int i = 0; i < list.size(); i++) {
				srd = list.get(i);

				if (i == 0) {
					record = new HashMap<String, Object>();
					recordDetails = new ArrayList<Map<String, Object>>();
					recordDetail = new HashMap<String, Object>();
					recordDetail.put("tdCoinspeed", srd.getTdCoinspeed());
					recordDetail.put("tdSpeed", srd.getTdSpeed());
					recordDetail.put("tdType", srd.getTdType());
					recordDetail.put("tdWeight", srd.getTdWeight());
					recordDetail.put("tdYear", srd.getTdYear());
					recordDetail.put("tdMonth", srd.getTdMonth());
					recordDetail.put("tdDate", srd.getTdDate());
					recordDetail.put("tdBetime", srd.getTdBetime());
					recordDetail.put("tdIndex", srd.getTdIndex());
					recordDetail.put("tdRound", srd.getTdRound());
					recordDetail.put("tdEnergy", srd.getTdEnergy());
					recordDetail.put("tdCoinDirect", srd.getTdCoinDirect());
					recordDetail.put("tdEType", srd.getTdEType());
					recordDetails.add(recordDetail);
					rcDate = srd.getTdDate();
					rcMonth = srd.getTdMonth();
					rcYear = srd.getTdYear();
					rcTimes = 1;
					rcEnerger = srd.getTdEnergy();
					rcEntime = srd.getTdBetime();
					rcBetime = srd.getTdBetime();

				} else {
					if (rcDate.equals(srd.getTdDate())) {
						recordDetail = new HashMap<String, Object>();
						recordDetail.put("tdCoinspeed", srd.getTdCoinspeed());
						recordDetail.put("tdSpeed", srd.getTdSpeed());
						recordDetail.put("tdType", srd.getTdType());
						recordDetail.put("tdWeight", srd.getTdWeight());
						recordDetail.put("tdYear", srd.getTdYear());
						recordDetail.put("tdMonth", srd.getTdMonth());
						recordDetail.put("tdDate", srd.getTdDate());
						recordDetail.put("tdBetime", srd.getTdBetime());
						recordDetail.put("tdIndex", srd.getTdIndex());
						recordDetail.put("tdRound", srd.getTdRound());
						recordDetail.put("tdEnergy", srd.getTdEnergy());
						recordDetail.put("tdCoinDirect", srd.getTdCoinDirect());
						recordDetail.put("tdEType", srd.getTdEType());
						recordDetails.add(recordDetail);
						rcTimes++;
						rcEnerger += srd.getTdEnergy();
						if (rcEntime.compareTo(srd.getTdBetime()) < 0) {
							rcEntime = srd.getTdBetime();
						}
						if (rcBetime.compareTo(srd.getTdBetime()) > 0) {
							rcBetime = srd.getTdBetime();
						}

					} else {
						record.put("usCode", Constant.usCode);
						record.put("rcBetime", rcBetime);
						record.put("rcEntime", rcEntime);
						record.put("rcDate", rcDate);
						record.put("rcMonth", rcMonth);
						record.put("rcYear", rcYear);
						record.put("rcEnerger", rcEnerger);
						record.put("rcSpeed", rcSpeed);
						record.put("rcTimes", rcTimes);
						record.put("rcWeight", rcWeight);
						record.put("rcType", equipType);
						record.put("recordDetailList", recordDetails);
						sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
						record.put(
								"rcTimelong",
								(sdfBase.parse(rcEntime).getTime() - sdfBase
										.parse(rcBetime).getTime()) / 1000 / 60);
						records.add(record);

						record = new HashMap<String, Object>();
						recordDetails = new ArrayList<Map<String, Object>>();
						recordDetail = new HashMap<String, Object>();
						recordDetail.put("tdCoinspeed", srd.getTdCoinspeed());
						recordDetail.put("tdSpeed", srd.getTdSpeed());
						recordDetail.put("tdType", srd.getTdType());
						recordDetail.put("tdWeight", srd.getTdWeight());
						recordDetail.put("tdYear", srd.getTdYear());
						recordDetail.put("tdMonth", srd.getTdMonth());
						recordDetail.put("tdDate", srd.getTdDate());
						recordDetail.put("tdBetime", srd.getTdBetime());
						recordDetail.put("tdIndex", srd.getTdIndex());
						recordDetail.put("tdRound", srd.getTdRound());
						recordDetail.put("tdEnergy", srd.getTdEnergy());
						recordDetail.put("tdCoinDirect", srd.getTdCoinDirect());
						recordDetail.put("tdEType", srd.getTdEType());
						recordDetails.add(recordDetail);
						rcDate = srd.getTdDate();
						rcMonth = srd.getTdMonth();
						rcYear = srd.getTdYear();
						rcTimes = 1;
						rcEnerger = srd.getTdEnergy();
						rcEntime = srd.getTdBetime();
						rcBetime = srd.getTdBetime();
					}
				}
			}
			if (recordDetails.size() > 0) {
				record.put("usCode", Constant.usCode);
				record.put("rcBetime", rcBetime);
				record.put("rcEntime", rcEntime);
				record.put("rcDate", rcDate);
				record.put("rcMonth", rcMonth);
				record.put("rcYear", rcYear);
				record.put("rcEnerger", rcEnerger);
				record.put("rcSpeed", rcSpeed);
				record.put("rcTimes", rcTimes);
				record.put("rcWeight", rcWeight);
				record.put("rcType", equipType);
				record.put("recordDetailList", recordDetails);

				sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
				record.put("rcTimelong",
						(sdfBase.parse(rcEntime).getTime() - sdfBase.parse(
								rcBetime).getTime()) / 1000 / 60);

				records.add(record);
			}

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("usCode", Constant.usCode);
			map.put("RecordList", records);

			String resData = HttpDataUtil.getRequsetString(
					1023,
					map);

			// The result is shown by the listener's own Toast.makeText calls, not by
			// showToastInMainThread. "error1" means the reply did not parse or lacked MsgContent,
			// and "error2" means onError.
			HttpReq.request(resData, this, new HttpListener() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject rep = new JSONObject(response);

						Toast.makeText(MineActivity.this,
								rep.getString("MsgContent"), 1000).show();

					} catch (Exception e) {
						e.printStackTrace();

						Toast.makeText(MineActivity.this, "error1", 1000)
								.show();
					}
				}

				@Override
				public void onError() {
					Toast.makeText(MineActivity.this, "error2", 1000).show();

				}
			});

		} catch (Exception e2) {
			System.out.println(e2.getMessage());
		}

	}

	// 更新运动历史记录到网络服务器
	private void updateSportHistoryToNetWork(final int equipType) {

		// 在这一步要将本地数据库的数据更新到服务器数据库
		DBOperation dbOperation = new DBOperation(this);

		if (Constant.isLogIn) {
			if (equipType == 15
					|| equipType == 16) {
				updateTennisHistoryToNetWorkWithFlag(dbOperation, equipType);
				return;
			}
			try {

				sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
				Date date = sdfBase.parse(Constant.HistorySportLastUpdateTime);
				long afterTime = date.getTime();

				// 首先查询出本地数据库，查询出运动历史记录的最后更新时间之后的数据
				List<Map<String, Object>> queryAfter = dbOperation.queryAfter(
						"sports", equipType, afterTime);

				// 如果长度>0，执行上传网络的函数
				if (queryAfter.size() > 0) {

					// 组装数据
					List<SportRecord> sportRecords = new ArrayList<>();
					for (int i = 0; i < queryAfter.size(); ++i) {
						SportRecord sportRecord = new SportRecord();
						Map<String, Object> map = queryAfter.get(i);

						// These casts need the map values boxed as Long, Integer and Double; any
						// other type throws ClassCastException, which the catch below absorbs, so
						// nothing is uploaded.
						long startTime = (long) map.get("startTime");
						long endTime = (long) map.get("endTime");
						int count = (int) map.get("count");
						int eType = (int) map.get("equipType");
						double calory = (double) map.get("calory");
						int strength = (int) map.get("strength");
						int speed = (int) map.get("speed");

						Date startDate = new Date(startTime);
						Date endDate = new Date(endTime);

						sportRecord.setUsCode(Constant.usCode);

						sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
						sportRecord.setRcBetime(sdfBase.format(startDate));
						sportRecord.setRcEntime(sdfBase.format(endDate));

						sdfBase.applyPattern("yyyy-MM-dd");
						sportRecord.setRcDate(sdfBase.format(startDate));

						sdfBase.applyPattern("yyyy-MM");
						sportRecord.setRcMonth(sdfBase.format(startDate));

						sdfBase.applyPattern("yyyy");
						sportRecord.setRcYear(sdfBase.format(startDate));

						sportRecord.setRcEnerger(calory + "");
						sportRecord.setRcSpeed(speed + "");
						sportRecord.setRcTimelong((int) ((endTime - startTime)
								/ 1000 / 60) + "");
						sportRecord.setRcTimes(count + "");
						sportRecord.setRcWeight(strength + "");
						sportRecord.setRcType(eType + "");
						// new JSONArray(new ArrayList()).toString() is "[]", so records from this
						// path never carry detail rows.
						sportRecord.setRecordDetailList(new JSONArray(
								new ArrayList()).toString());

						sportRecords.add(sportRecord);

					}

					// 调用该方法向网络传输数据
					updateHistoryDataToNetWork(sportRecords);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// 向网络传记录历史记录
	public void updateHistoryDataToNetWork(List<SportRecord> sportRecordList) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sportRecordList.size(); i++) {
			sb.append(sportRecordList.get(i).toString());
		}
		Log.i("sportHistory", sb.toString());
		if (sportRecordList.size() > 1) {
			Log.i("1位置的数据", sportRecordList.get(1).toString());
		}
		if (sportRecordList.size() > 0) {
			// 组装数据
			List<Map<String, Object>> RecordList = new ArrayList<>();
			for (int i = 0; i < sportRecordList.size(); i++) {

				Map<String, Object> map = new HashMap<>();
				SportRecord sp = sportRecordList.get(i);
				map.put("usCode", sp.getUsCode());
				map.put("rcBetime", sp.getRcBetime());
				map.put("rcEntime", sp.getRcEntime());

				map.put("rcDate", sp.getRcDate());
				map.put("rcMonth", sp.getRcMonth());
				map.put("rcYear", sp.getRcYear());

				map.put("rcEnerger", sp.getRcEnerger());
				map.put("rcSpeed", sp.getRcSpeed());
				map.put("rcTimelong", sp.getRcTimelong());

				map.put("rcTimes", sp.getRcTimes());
				map.put("rcWeight", sp.getRcWeight());
				map.put("rcType", sp.getRcType());
				map.put("recordDetailList", new JSONArray(new ArrayList())
						.toString());

				RecordList.add(map);

			}

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("usCode", Constant.usCode);
			map.put("RecordList", RecordList);

			String resData = HttpDataUtil.getRequsetString(
					1023,
					map);

			// The request sits outside the try below, so an exception here propagates to the
			// caller's catch; only JSON handling is caught locally.
			String response = HttpReq.requestWithoutNewThread(resData, this);

			try {

				JSONObject rep = new JSONObject(response);

				if (rep.length() != 0) {

					if ("ok".equals(rep.get("Msgcode"))) {

						showToastInMainThread(rep.getString("MsgContent"));

					} else {
						showToastInMainThread(rep.getString("MsgContent"));
					}

				} else {

					showToastInMainThread("error2");

				}

			} catch (Exception e) {
				System.out.println(e.getMessage());
			}

		}

	}

	// 即限制时间，任何一次更新数据服务成功后，计数需要清零，重新计时
	private int stayUnchangeCount = 0;

	/**
	 * Posts a runnable that reposts itself every second until the sync ends. It ends on timeout or
	 * when the count has stopped at or above totalHistory; either way the dialog closes,
	 * historyFlag clears, and updateHistoryToNetwork uploads to the server.
	 */
	private void updateHistoryProgress() {
		stayUnchangeCount = 0;
		getmHandler().post(new Runnable() {
			@Override
			public void run() {
				// Checked before stall detection. On timeout the toast reports totalHistory -
				// cuSumHistory missing items, for example 200 - 180 = 20.
				if (stayUnchangeCount == 15) { // 停止同步
					historyFlag = false;

					if (cuSumHistory <= totalHistory) {
						showToast(getString(
								R.string.txt_history_sync_failed,
								(totalHistory - cuSumHistory)));
						loadingDialog.dismiss();
					} else {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
					// 按需上传
					updateHistoryToNetwork(equipType);
				} else if (lastcuSumhistory == cuSumHistory) {
					stayUnchangeCount++;
					Log.i("syncHistorytagggg", cuSumHistory + "," + totalHistory);
					// A stalled count that already reached the total finishes at once. With
					// totalHistory 0, the first poll that sees no change finishes, because 0 >= 0.
					if (cuSumHistory >= totalHistory) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						historyFlag = false;
						// 按需上传
						updateHistoryToNetwork(equipType);
						return;
					} else {
						getmHandler().postDelayed(this, 1000); // 表示等待1s
					}
				} else {
					lastcuSumhistory = cuSumHistory;
					stayUnchangeCount = 0;
					// Fraction done. Example: 50 of 200 gives 0.25, shown as "25%" in red. 90 of
					// 200 gives 0.45, which shows state2 in orange. 210 of 200 shows state4 and is
					// clamped to 1.0 in green.
					float progress = (float) (cuSumHistory * 1.0 / totalHistory);
					String msg;
					// Fixed messages replace the percentage only inside these bands; any other
					// value shows the truncated percent.
					if (progress < 0.1) {
						msg = getString(R.string.txt_sync_state1);
					} else if (progress > 0.4 && progress <= 0.45) {
						msg = getString(R.string.txt_sync_state2);
					} else if (progress > 0.85 && progress < 0.90) {
						msg = getString(R.string.txt_sync_state3);
					} else if (progress >= 1.0) {
						msg = getString(R.string.txt_sync_state4);
						progress = 1.0f;
					} else {
						msg = (int) (progress * 100) + "%";
					}

					int color;
					if (progress < 0.33) {
						color = Color.RED;
					} else if (progress < 0.66) {
						color = Color.rgb(0xFF, 0x88, 0);
					} else {
						color = Color.GREEN;
					}
					loadingDialog.setProgress(color, msg, progress);
					getmHandler().postDelayed(this, 1000); // 表示等待1s
				}
			}
		});
	}

	// 开始从设备同步历史记录
	protected void startSyncHistoryData() {
		loadingDialog = new LoadingDialog(baseActivity,
				R.string.txt_sync_title);
		loadingDialog.show();

		loadingDialog.setProgress(Color.RED, getString(R.string.txt_sync_state1), 0f);

		totalHistory = 0;
		cuSumHistory = 0;
		if (equipType == 15
				|| equipType == 16) {
			HistoryDay historyDay = historydays.remove(0);
			totalHistory = historyDay.getCount();
			cuSumHistory = 0;
			putCommand(2, new byte[] { 9 }, 3000);
		} else {
			while (historydays.size() > 0) {
				HistoryDay historyDay = historydays.remove(0);
				totalHistory += historyDay.getCount();
				putCommand(
						2,
						GetFormatedDataUtil.getHistorySYNC(historyDay.getYear(),
								historyDay.getMonth(), historyDay.getDay(),
								historyDay.getDatatype()), 15000);
			}
		}
		updateHistoryProgress();
	}

	/**
	 * Static so other classes can record days; the order of the adds is the order in which the
	 * days are synced.
	 */
	public static void addHistorydays(HistoryDay historyDay) {
		MineActivity.historydays.add(historyDay);
	}

	public static void clearHistorydays() {
		MineActivity.historydays.clear();
	}

	/**
	 * When the device is disconnected or its smart key is on, a toast is shown and the selection
	 * is moved back to the other of the two buttons, so with two choices the previous state is
	 * restored. The listener is detached during check() so that the revert does not re-enter this
	 * handler and send a command.
	 */
	private RadioGroup.OnCheckedChangeListener rgLanguageListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!YundongActivity.mConnected) {
				showToast(R.string.txt_device_not_conn);
				rg_ac_mine_lang_type.setOnCheckedChangeListener(null);
				switch (checkedId) {
				case R.id.rb_ac_mine_english:
					rg_ac_mine_lang_type.check(R.id.rb_ac_mine_chinese);
					break;
				case R.id.rb_ac_mine_chinese:
					rg_ac_mine_lang_type.check(R.id.rb_ac_mine_english);
					break;
				}
				rg_ac_mine_lang_type.setOnCheckedChangeListener(this);
				return;
			}
			if (MPhotoTakeReceiver.isDeviceSmartKeyOn()) {
				showToast(R.string.txt_smartKey_on_please_try_later);
				rg_ac_mine_lang_type.setOnCheckedChangeListener(null);
				switch (checkedId) {
				case R.id.rb_ac_mine_english:
					rg_ac_mine_lang_type.check(R.id.rb_ac_mine_chinese);
					break;
				case R.id.rb_ac_mine_chinese:
					rg_ac_mine_lang_type.check(R.id.rb_ac_mine_english);
					break;
				}
				rg_ac_mine_lang_type.setOnCheckedChangeListener(this);
				return;
			}
			// Reached only while connected with the smart key off; only then is a language command
			// sent.
			switch (checkedId) {
			case R.id.rb_ac_mine_english:
				putCommand(2, GetFormatedDataUtil.getLanguageAsEnglisInBytes());
				showToast(R.string.txt_English_lang);
				break;
			case R.id.rb_ac_mine_chinese:
				putCommand(2, GetFormatedDataUtil.getLanguageAsChineseInBytes());
				showToast(R.string.txt_Chinese_lang);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * When disconnected, it re-checks the chosen button with the listener detached and returns, so
	 * no lighting command goes out. When connected, it sends the command that matches the checked
	 * button.
	 */
	private RadioGroup.OnCheckedChangeListener rgRopeLightingListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!YundongActivity.mConnected) {
				showToast(R.string.txt_device_not_conn);
				rg_ac_mine_lighting_setting.setOnCheckedChangeListener(null);
				switch (checkedId) {
				case R.id.rb_ac_mine_fast:
					rg_ac_mine_lighting_setting.check(R.id.rb_ac_mine_fast);
					break;
				case R.id.rb_ac_mine_slow:
					rg_ac_mine_lighting_setting.check(R.id.rb_ac_mine_slow);
					break;
				case R.id.rb_ac_mine_always:
					rg_ac_mine_lighting_setting.check(R.id.rb_ac_mine_always);
					break;
				}
				rg_ac_mine_lighting_setting.setOnCheckedChangeListener(this);
				return;
			}
			switch (checkedId) {
			case R.id.rb_ac_mine_fast:
				putCommand(2, GetFormatedDataUtil.setRopeLightingFast());
				break;
			case R.id.rb_ac_mine_slow:
				putCommand(2, GetFormatedDataUtil.setRopeLightingSlow());
				break;
			case R.id.rb_ac_mine_always:
				putCommand(2, GetFormatedDataUtil.setRopeLightingAlways());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sum of the HistoryDay counts for the current sync, used as the denominator in
	 * updateHistoryProgress.
	 */
	private int totalHistory = 0;
	/**
	 * The cuSumHistory value seen at the last poll where it changed; stall detection compares
	 * against it.
	 */
	private int lastcuSumhistory;

	/**
	 * Lets other classes check whether a history sync is running.
	 */
	public static boolean isHistoryFlag() {
		return historyFlag;
	}

}
