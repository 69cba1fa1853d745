/*
 * Hosts four child activities as tabs (sports, history, mine, map) and switches between them from
 * a bottom radio group. Views and the TabHost are kept in static fields so other code can change
 * the tab through setCurrentTab. On each resume it reads one-shot flags in Constant: one triggers
 * a download of the user's avatar, the other starts a single daemon worker that drains
 * MyBaseActivity.runnables and then queues a history upload job on it.
 */
package com.Dorvenor.sports;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.BelviDor.BaiduMapActivity;
import com.BelviDor.HistoryActivity;
import com.BelviDor.MineActivity;
import com.BelviDor.YundongActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//主类，用于选择哪个功能
public class MenuActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Static so setCurrentTab can use them without an instance; they hold the views of the most
	 * recently created MenuActivity, and onDestroy clears only instance.
	 */
	private static RadioButton rbYunDong, rbHistory, rbMine, rbMap;
	private static RadioGroup radGroup;
	private static TabHost tabHost;

	/**
	 * Set in onCreate and reset to null in onDestroy, so getInstance returns null before creation
	 * or after destruction.
	 */
	private static MenuActivity instance;

	public static MenuActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		instance = this;
		rbYunDong = (RadioButton) findViewById(R.id.rb_yundong);
		rbHistory = (RadioButton) findViewById(R.id.rb_history);
		rbMine = (RadioButton) findViewById(R.id.rb_mine);
		rbMap = (RadioButton) findViewById(R.id.rb_map);
		radGroup = (RadioGroup) findViewById(R.id.rg_1);
		tabHost = getTabHost();
		// Tab tags "1" to "4" must match the tags used in onCheckedChanged and setCurrentTab.
		TabHost.TabSpec spec;
		// 运动
		spec = tabHost.newTabSpec("1").setIndicator("1")
				.setContent(new Intent(this, YundongActivity.class));
		tabHost.addTab(spec);
		// 历史
		spec = tabHost.newTabSpec("2").setIndicator("2")
				.setContent(new Intent(this, HistoryActivity.class));
		tabHost.addTab(spec);

		// 我的
		spec = tabHost.newTabSpec("3").setIndicator("3")
				.setContent(new Intent(this, MineActivity.class));
		tabHost.addTab(spec);

		// 地图
		spec = tabHost.newTabSpec("4").setIndicator("4")
				.setContent(new Intent(this, BaiduMapActivity.class));
		tabHost.addTab(spec);
		// The listener is registered before check() so that the check at the next step fires
		// onCheckedChanged and opens the sports tab.
		radGroup.setOnCheckedChangeListener(this);

		radGroup.check(R.id.rb_yundong);
	}

	/**
	 * Runs only when logged in. It sends usCode and, on Msgcode "ok", decodes the Base64 usIcon
	 * into a bitmap and hands it to the base activity. Any other code shows the server's
	 * MsgContent, a parse failure shows "error2", and a network failure shows "error1".
	 */
	protected void getNetIcon() {
		if (Constant.isLogIn) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("usCode", Constant.usCode);
			String resData = HttpDataUtil.getRequsetString(1042, data);
			HttpReq.request(resData, this, new HttpListener() {
				@Override
				public void onSuccess(String callbackString) {
					try {
						JSONObject resJson = new JSONObject(callbackString);
						if ("ok".equals(resJson.get("Msgcode"))) {
							String icon = resJson.getJSONObject("Content")
									.getString("usIcon");
							// An empty usIcon means no avatar is stored, so decoding is skipped.
							if (icon.length() > 0) {
								byte[] bitmapArray = Base64.decode(icon,
										Base64.DEFAULT);
								// BitmapFactory returns null when the bytes are not a decodable
								// image, and that null is passed on unchanged.
								Bitmap source = BitmapFactory.decodeByteArray(
										bitmapArray, 0, bitmapArray.length);
								MyBaseActivity.getBaseActivity()
										.savePersonIcon(source);
							}
						} else {
							Toast.makeText(MenuActivity.this,
									resJson.getString("MsgContent"), 1000)
									.show();
						}
					} catch (Exception e) {
						Toast.makeText(MenuActivity.this, "error2", 1000)
								.show();
					}
				}
				@Override
				public void onError() {
					Toast.makeText(MenuActivity.this, "error1", 1000).show();
				}
			});
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Each flag is cleared before acting on it, so setting it once causes only one fetch
		// however often the activity resumes.
		if (Constant.getNewIcon) {
			Constant.getNewIcon = false;
			getNetIcon();
		}
		if (Constant.logInInit) {
			Constant.logInInit = false;
			// The worker is created only once per process and shared through the static field;
			// later logins only enqueue new jobs.
			if (MyBaseActivity.netHistoryThread == null) {
				MyBaseActivity.netHistoryThread = new Thread() {
					public void run() {
						// take() blocks until a job is queued. A failing job is logged and the
						// loop keeps going, and setDaemon keeps the thread from holding the
						// process open.
						while (true) {
							try {
								Runnable runnable = MyBaseActivity.runnables.take();
								runnable.run();
							} catch (Exception e) {
								Log.e("netHistoryThread", e.toString());
							}
						}
					}
				};
				MyBaseActivity.netHistoryThread.setDaemon(true);
				MyBaseActivity.netHistoryThread.start();
			}
			initNetHistory();
		}
	}
	/**
	 * The login state is checked when the worker runs the job, not when it is queued.
	 */
	private void initNetHistory(){
		try {
			Runnable runnable = new Runnable() {
				public void run() {
					// 仅在已登录时上传历史记录
					if(Constant.isLogIn) {
						MyBaseActivity.updateTennisHistoryToNetWorkWithFlag(15, MenuActivity.this);
						MyBaseActivity.updateTennisHistoryToNetWorkWithFlag(16, MenuActivity.this);
					}
				}};
			MyBaseActivity.runnables.put(runnable);
		} catch (Exception e1) {
			// This catch also receives an InterruptedException thrown by put.
			Log.e("netHistoryThread", e1.getMessage());
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The map button maps to tag "4" even though it is checked second here.
		switch (checkedId) {
		case R.id.rb_yundong:
			tabHost.setCurrentTabByTag("1");
			break;
		case R.id.rb_map:
			tabHost.setCurrentTabByTag("4");
			break;
		case R.id.rb_history:
			tabHost.setCurrentTabByTag("2");
			break;
		case R.id.rb_mine:
			tabHost.setCurrentTabByTag("3");
			break;
		}
	}

	/**
	 * Valid values are 1 for sports, 2 for history, 3 for mine and 4 for map, and any other value
	 * is ignored. A MenuActivity must have run onCreate first, or the static fields are still
	 * null.
	 */
	public static void setCurrentTab(int tab) {
		switch (tab) {
		case 1:
			// setChecked also fires the group listener, which switches the tab; the explicit
			// switch that follows repeats the same change.
			rbYunDong.setChecked(true);
			tabHost.setCurrentTabByTag("1");
			break;
		case 2:
			rbHistory.setChecked(true);
			tabHost.setCurrentTabByTag("2");
			break;
		case 3:
			rbMine.setChecked(true);
			tabHost.setCurrentTabByTag("3");
			break;
		case 4:
			rbMap.setChecked(true);
			tabHost.setCurrentTabByTag("4");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
