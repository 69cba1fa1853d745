/*
 * Lets the user edit incoming-call alert settings and keeps them both in local preferences and on
 * the server. The settings are an on/off switch, a quiet-period switch, and the quiet period's
 * start and end times. onCreate fills the widgets from saved preferences, then onResume asks the
 * server (request 1015) for its copy and overwrites the widgets when the reply says ok. The sync
 * label sends the widgets' current state to the server (request 1014) and saves the same four keys
 * locally. The static sendCallToDevOrNot reads those keys back and, with compareTime, decides
 * whether a call alert should be forwarded to the device at the current minute.
 */
package com.RaltaVik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Dorvenor.Utils.MyAlertDialog;
import com.Dorvenor.Utils.MyAlertDialogInterface;
import com.Dorvenor.Utils.ResUtils;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.adapter.NumericWheelAdapter;
import com.Dorvenor.adapter.WheelView;
import com.google.gson.Gson;
import com.model.httpModel.IncomingCallSetInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @功能描述：：来电提醒界面的实现
 */
public class PhoneCallActivity extends MyBaseActivity implements View.OnClickListener{

	private TextView tv_phone_call_back;// 返回
	private TextView tv_start_time_phone;// 免打扰开始时间
	private TextView tv_end_time_phone;// 免打扰结束时间
	private ToggleButton tb_laidiantongzhi;// 来电提醒
	private ToggleButton tb_time;// 时间段
	private TextView phone_tongbu;// 同步

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_call);
		setViews();
		// Local values come first so the screen has content before any server reply;
		// getPhoneCallData in onResume replaces them on an ok reply. The defaults apply only when
		// a key has never been saved.
		tb_laidiantongzhi.setChecked(getSpBoolean("phoneCall", true));
		tb_time.setChecked(getSpBoolean("phoneCallSleep", true));
		tv_start_time_phone.setText(getSpValue("phoneCallStartTime", "9:00"));
		tv_end_time_phone.setText(getSpValue("phoneCallEndTime", "21:00"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only after creation, so returning to this screen re-fetches
		// the server copy, and an ok reply replaces any edits that were not yet synced.
		getPhoneCallData();
	}
	
	/**
	 * Wheels of the time-picker dialog most recently opened; each time-label click reassigns them
	 * just before showing the dialog, and that dialog's confirm callback reads them back.
	 */
	private WheelView hours;
	private WheelView mins;
	/**
	 * 
	 * @功能描述：通过网络从的服务器获取来电提醒的相关信息
	 * @param ：无参数
	 * @return ：无返回
	 */
	private void getPhoneCallData(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usCode", Constant.usCode);
		String resData = HttpDataUtil.getRequsetString(1015, map);
		HttpReq.request(resData, PhoneCallActivity.this, new HttpListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject rep = new JSONObject(response);
					// Only a Msgcode equal to "ok" counts as success; any other code just shows
					// the server's MsgContent, while malformed JSON or a missing key falls into
					// the catch.
					if ("ok".equals(rep.get("Msgcode"))) {
						JSONObject jsonObject = rep.getJSONObject("Content");
						Toast.makeText(PhoneCallActivity.this, rep.getString("MsgContent"), 1000).show();
						Gson gson = new Gson();
						IncomingCallSetInfo icsInfo = gson.fromJson(jsonObject.toString(), IncomingCallSetInfo.class);
						// Flags arrive as integers: 1 turns a toggle on and any other value turns
						// it off. The times are shown exactly as received, and sendCallToDevOrNot
						// later parses that text at the colon after it is saved.
						tb_laidiantongzhi.setChecked(icsInfo.getUpPhoneflag() == 1) ;
						tb_time.setChecked(icsInfo.getUpSleepflag() == 1);
						tv_start_time_phone.setText(icsInfo.getUpBetime());
						tv_end_time_phone.setText(icsInfo.getUpEntime());
					}else {
						Toast.makeText(PhoneCallActivity.this, rep.getString("MsgContent"), 1000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PhoneCallActivity.this, "error1", 1000).show();
				}
			}

			@Override
			public void onError() {
				Toast.makeText(PhoneCallActivity.this, "error2", 1000).show();
			}
		});
	}
	
	/**
	 * 
	 * @功能描述：：将来电提醒的信息同步到服务器
	 * @param ：无参
	 * @return ：无返回值
	 */
	private void setPhoneCallData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usCode", Constant.usCode);
		// Times go out as the displayed text, trimmed, for example "09:30", the same form
		// compareTime parses.
		map.put("upBetime",tv_start_time_phone.getText().toString().trim());
		map.put("upEntime",tv_end_time_phone.getText().toString().trim());
		// Toggles are encoded as 1 for on and 0 for off, the same mapping getPhoneCallData uses
		// when reading the reply.
		map.put("upPhoneflag", tb_laidiantongzhi.isChecked()?1:0);
		map.put("upSleepflag", tb_time.isChecked()?1:0);
		String resData = HttpDataUtil.getRequsetString(1014, map);
		HttpReq.request(resData, PhoneCallActivity.this, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject rep = new JSONObject(response);
					// Both branches only show the server's message; the reply changes neither the
					// widgets nor the preferences.
					if ("ok".equals(rep.get("Msgcode"))) {
						Toast.makeText(PhoneCallActivity.this, rep.getString("MsgContent"), 1000).show();
					}else {
						Toast.makeText(PhoneCallActivity.this, rep.getString("MsgContent"), 1000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PhoneCallActivity.this, "error1", 1000).show();
				}
			}
			@Override
			public void onError() {
				Toast.makeText(PhoneCallActivity.this, "error2", 1000).show();
			}
		});
	}
	
	/**
	 * 
	 * @功能描述：：初始化控件
	 * @param ：无参数
	 * @return ：无返回值
	 */
	private void setViews() {
		tv_phone_call_back = (TextView) findViewById(R.id.tv_phone_call_back);
		tv_start_time_phone = (TextView) findViewById(R.id.tv_start_time_phone);
		tv_end_time_phone = (TextView) findViewById(R.id.tv_end_time_phone);
		tb_laidiantongzhi = (ToggleButton) findViewById(R.id.tb_laidiantongzhi);
		tb_time = (ToggleButton) findViewById(R.id.tb_time);
		phone_tongbu = (TextView) findViewById(R.id.phone_tongbu);
		// The toggle listeners only show a toast; nothing is stored until the sync label is
		// pressed. setViews runs before the setChecked calls in onCreate and the server callback,
		// so those programmatic changes also raise these toasts whenever they actually flip the
		// state.
		tb_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Toast.makeText(getApplicationContext(), R.string.txt_incoming_call_time_period_on, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(), R.string.txt_incoming_call_time_period_off, Toast.LENGTH_SHORT).show();
				}
			}
		});
		phone_tongbu.setOnClickListener(this);
		tv_end_time_phone.setOnClickListener(this);
		tv_start_time_phone.setOnClickListener(this);
		tv_phone_call_back.setOnClickListener(this);
		tb_laidiantongzhi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					Toast.makeText(getApplicationContext(), R.string.txt_incoming_call_alert_on, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(), R.string.txt_incoming_call_alert_off, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone_call_back:
			finish();
			break;
		case R.id.phone_tongbu:
			// The server request and the local save happen in the same click. The success toast
			// below is shown regardless of the server's answer, which arrives separately through
			// the request callback.
			setPhoneCallData();
			saveSpBoolean("phoneCall", tb_laidiantongzhi.isChecked());
			saveSpBoolean("phoneCallSleep", tb_time.isChecked());
			saveSpValue("phoneCallStartTime", tv_start_time_phone.getText().toString().trim());
			saveSpValue("phoneCallEndTime", tv_end_time_phone.getText().toString().trim());
			Toast.makeText(getApplicationContext(), R.string.txt_success, 1000).show();
			break;
			//开始时间
		case R.id.tv_start_time_phone:
			// The start and end pickers build the same dialog from R.layout.sunday, with hours
			// 0–23 and zero-padded minutes 0–59 that wrap around. The wheels are not preset from
			// the label's current text.
			View view = View.inflate(this, R.layout.sunday, null); 
			hours = (WheelView) view.findViewById(R.id.wv_clock_week_hour);
			hours.setAdapter(new NumericWheelAdapter(0, 23));
			hours.setLabel(ResUtils.getStringRes(this, R.string.txt_hour_simple));
			mins = (WheelView) view.findViewById(R.id.wv_clock_week_min);
			mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			mins.setLabel(ResUtils.getStringRes(this, R.string.txt_minute_simple));
			mins.setCyclic(true);
			
			MyAlertDialog myDialog2 =new MyAlertDialog(this , R.style.wheelCommonDialog, view, new MyAlertDialogInterface() {
				
				@Override
				public void onconfirm(View contentView) {
					// getCurrentItem returns an index, which equals the value because both
					// adapters start at 0. For example, hour index 7 and minute index 5 produce
					// the label "07:05".
					String cHour = String.format("%02d", hours.getCurrentItem());
					String cMin = String.format("%02d", mins.getCurrentItem());
					tv_start_time_phone.setText(cHour+":"+cMin);
				}
				
				@Override
				public void oncancel(View contentView) {
					
				}
			});
			myDialog2.show();
			break;
			//结束时间
		case R.id.tv_end_time_phone:
			View view1 = View.inflate(this, R.layout.sunday, null); 
			hours = (WheelView) view1.findViewById(R.id.wv_clock_week_hour);
			hours.setAdapter(new NumericWheelAdapter(0, 23));
			hours.setLabel(ResUtils.getStringRes(this, R.string.txt_hour_simple));
			mins = (WheelView) view1.findViewById(R.id.wv_clock_week_min);
			mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			mins.setLabel(ResUtils.getStringRes(this, R.string.txt_minute_simple));
			mins.setCyclic(true);
			
			MyAlertDialog myDialog3 =new MyAlertDialog(this , R.style.wheelCommonDialog, view1, new MyAlertDialogInterface() {
				
				@Override
				public void onconfirm(View contentView) {
					String cHour = String.format("%02d", hours.getCurrentItem());
					String cMin = String.format("%02d", mins.getCurrentItem());
					tv_end_time_phone.setText(cHour+":"+cMin);
				}
				
				@Override
				public void oncancel(View contentView) {
					
				}
			});
			myDialog3.show();
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @功能描述：：用来判断当前是否在免打扰的指定的时间段中，如果不是就让来电提醒的字符再在另一个界面发送到驱动模块 
	 * @param ：Context:传入当前界面的引用，从而获取到来电提醒界面保存设置的SharedPreferences("acBase")
	 * @return ：boolean:是否需要发送来电提醒（在免打扰时间段中或来电提醒关闭时为false）
	 */
	public static boolean sendCallToDevOrNot(Context context) {
		// Reads the same key names that the sync click saves. A missing setting is treated as
		// alert on, quiet period on, from 21:00 to 09:00.
		SharedPreferences sPreferences = context.getSharedPreferences("acBase", Context.MODE_PRIVATE);
		boolean laidiantixing = sPreferences.getBoolean("phoneCall", true);
		boolean shijianduan;
		
		//来电提醒打开
		if (laidiantixing == true) {
			// If the quiet-period switch is off, control skips the time checks and reaches the
			// return true below.
			shijianduan = sPreferences.getBoolean("phoneCallSleep", true);
			if(shijianduan == true){
				String startTime = sPreferences.getString("phoneCallStartTime", "21:00");
				String endTime = sPreferences.getString("phoneCallEndTime", "09:00");
				Date date2 = new Date(System.currentTimeMillis());
				// HH:mm gives a zero-padded 24-hour clock, so 8:05 in the morning becomes "08:05",
				// which compareTime reads as 485 minutes.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				String nowTime = sdf.format(date2);
				//免打扰开始时间 > 结束时间
				if(compareTime(startTime, endTime)>0){
					//单前时间 >= 开始时间 ||  单前时间 <= 结束时间
					if(compareTime(nowTime, startTime)>=0 || compareTime(nowTime, endTime)<=0){//免打扰时间内
						// Reached when the start is later than the end, meaning the window crosses
						// midnight, and the current time is at or after the start or at or before
						// the end. With 22:00–07:00, 23:30 lands here, so no alert is sent.
						return false;
						//当前时间 < 开始时间 && 当前时间 > 结束时间
					}else {//免打扰时间段时间段外
						// In a window that crosses midnight, a time outside it is both before the
						// start and after the end. For example, 12:00 with 22:00–07:00 lands here,
						// so the alert is sent.
						return true;
					}
					// 开始时间 <= 结束时间
				}else {
					//当前时间 >= 开始时间 && 当前时间 <= 结束时间
					if( compareTime(nowTime, startTime)>=0 && compareTime(nowTime, endTime)<=0){//免打扰时间内
						// This is a same-day window, and both bounds are inclusive. With
						// 09:00–21:00, 21:00 lands here and suppresses the alert, while 21:01
						// falls through to true. Equal start and end make the window a single
						// minute.
						return false;
					//当前时间 < 开始时间 || 当前时间 > 结束时间
					}else {//免打扰时间段时间段外
						return true;
					}
				}
			}
			//时间段提醒关闭
			return true;
		}
		// When the alert switch is off, the method returns false at any time of day.
		return false;
	}
	
	/**
	 * 
	 * @功能描述：：比较两个时间字符串的大小 格式：   xx:xx  形式是   小时:分钟 
	 * @param ：timeA：传入时间字符串A 
	 * @param ：timeB：传入时间字符串B      A  B之间用  ：隔开
	 * @return ：int timeA > timeB  返回正数    timeA = timeB 返回 0 timeA < timeB 返回负数 
	 */
	private static int compareTime(String timeA,String timeB){
		// Each string becomes minutes since midnight: the digits before the first colon times 60,
		// plus the digits after it. So "9:05" is 545 and "09:05" is also 545, meaning padding does
		// not matter. Text without a colon or with non-digits throws NumberFormatException.
		int int_A = Integer.parseInt(timeA.substring(0, timeA.indexOf(":")))*60+Integer.parseInt(timeA.substring(timeA.indexOf(":")+1,timeA.length()));
		int int_B = Integer.parseInt(timeB.substring(0, timeB.indexOf(":")))*60+Integer.parseInt(timeB.substring(timeB.indexOf(":")+1,timeB.length()));
		// The sign of the difference is reduced to exactly 1, 0 or -1.
		return int_A>int_B?1:int_A==int_B?0:-1;
	}
	
	@Override
	public void onBackPressed() {
		// The system back key closes the screen the same way the back label does.
		finish();
	}
}
