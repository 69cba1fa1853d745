/*
 * Edits the device's sleep mode, made of an on/off toggle and 12-hour start and end times held as
 * text such as "11:00pm". onCreate shows locally saved values, onResume replaces them with the
 * server copy (request 1013), and clicking a time label opens a wheel dialog preset from that
 * label through getTime. The sync label works only while YundongActivity.mConnected is true. It
 * sends the settings to the server (request 1012), saves them locally, and writes them to the
 * device through writeToSleep, which converts the text into 24-hour byte values.
 */
package com.RaltaVik;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.BelviDor.YundongActivity;
import com.Dorvenor.Utils.GetFormatedDataUtil;
import com.Dorvenor.Utils.MyAlertDialog;
import com.Dorvenor.Utils.MyAlertDialogInterface;
import com.Dorvenor.Utils.ResUtils;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.adapter.ArrayWheelAdapter;
import com.Dorvenor.adapter.NumericWheelAdapter;
import com.Dorvenor.adapter.WheelView;
import com.google.gson.Gson;
import com.model.httpModel.SleepMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SleepingActivity extends MyBaseActivity implements View.OnClickListener{

	
	private ToggleButton tb_sleep_off;
	private TextView tv_end_time;
	private TextView tv_start_time;
	private TextView tv_sleep_back;
	private TextView tv_sleep_sync;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleeping);
		setViews();
		// The defaults use the same "hh:mm" plus am/pm form that getTime and writeToSleep parse;
		// for example, "07:00am" is read as am, 7, 0.
		tb_sleep_off.setChecked(getSpBoolean("sleepMode", true));
		tv_start_time.setText(getSpValue("sleepStartTime", "11:00pm"));
		tv_end_time.setText(getSpValue("sleepEndTime", "07:00am"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so an ok server reply overwrites both the locally loaded values
		// and any unsynced edits.
		getSleepData();
	}
	
	private void getSleepData(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usCode", Constant.usCode);
		String resData = HttpDataUtil.getRequsetString(1013, map);
		HttpReq.request(resData, SleepingActivity.this, new HttpListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject rep = new JSONObject(response);
					if ("ok".equals(rep.get("Msgcode"))) {
						JSONObject jsonObject = rep.getJSONObject("Content");
						Toast.makeText(SleepingActivity.this, rep.getString("MsgContent"), 1000).show();
						Gson gson = new Gson();
						SleepMode sleepMode = gson.fromJson(jsonObject.toString(), SleepMode.class);
						// ulFlag 1 turns the toggle on. The times are shown verbatim, and the
						// pickers and writeToSleep later parse them by the colon and a two-letter
						// suffix.
						tb_sleep_off.setChecked(sleepMode.getUlFlag() == 1);
						tv_start_time.setText(sleepMode.getUlBetime());
						tv_end_time.setText(sleepMode.getUlEntime());
					}else {
						Toast.makeText(SleepingActivity.this, rep.getString("MsgContent"), 1000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SleepingActivity.this, "error1", 1000).show();
				}
			}

			@Override
			public void onError() {
				Toast.makeText(SleepingActivity.this, "error2", 1000).show();
			}
		});
	}
	
	private void saveRemoteSleepData(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usCode", Constant.usCode);
		// Times go to the server in display form, for example "11:00pm", unlike the 24-hour bytes
		// sent to the device.
		map.put("ulBetime",tv_start_time.getText().toString());
		map.put("ulEntime",tv_end_time.getText().toString());
		map.put("ulFlag", tb_sleep_off.isChecked()?1:0);
		String resData = HttpDataUtil.getRequsetString(1012, map);
		HttpReq.request(resData, SleepingActivity.this, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject rep = new JSONObject(response);
					if ("ok".equals(rep.get("Msgcode"))) {
						Toast.makeText(SleepingActivity.this, rep.getString("MsgContent"), 1000).show();
					}else {
						Toast.makeText(SleepingActivity.this, rep.getString("MsgContent"), 1000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SleepingActivity.this, "error1", 1000).show();
				}
			}
			@Override
			public void onError() {
				Toast.makeText(SleepingActivity.this, "error2", 1000).show();
			}
		});
	}
	
	private void setViews() {
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_sleep_back = (TextView) findViewById(R.id.tv_sleep_back);
		tv_sleep_sync = (TextView) findViewById(R.id.tv_sleep_sync);
		tb_sleep_off = (ToggleButton) findViewById(R.id.tb_sleep_off);
		
		tv_end_time.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_sleep_back.setOnClickListener(this);
		tv_sleep_sync.setOnClickListener(this);
		
		// The listener only shows a toast. Because setChecked in onCreate and in the server
		// callback runs after this listener is attached, those calls also raise the toast when
		// they change the state.
		tb_sleep_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				if(isChecked){
					Toast.makeText(getApplicationContext(), R.string.txt_sleep_mode_on, Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(), R.string.txt_sleep_mode_off, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Wheels of the picker most recently opened; each time-label click reassigns them before the
	 * dialog shows, and that dialog's confirm callback reads them.
	 */
	private WheelView hours;
	private WheelView mins;
	private WheelView ampm;
	private int hour = 0;
	private int minute = 0;
	private String cAmPm = "am";
	/**
	 * Index order matters here: getTime's times[0] (0 for am, 1 for pm) is used directly as the
	 * am/pm wheel index, and onconfirm maps the wheel index back through this array.
	 */
	String[] mAmPm={"am","pm"};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//开始时间
		case R.id.tv_start_time:
			View view = View.inflate(this, R.layout.sunday, null); 
			ampm = (WheelView) view.findViewById(R.id.wv_clock_week_am);
			ampm.setAdapter(new ArrayWheelAdapter<String>(mAmPm));
			
			hours = (WheelView) view.findViewById(R.id.wv_clock_week_hour);
			// Hours run 0–11, so noon is picked as 00 with pm; writeToSleep then adds 12, giving
			// 12, and 11 pm gives 23.
			hours.setAdapter(new NumericWheelAdapter(0, 11));
			hours.setLabel(ResUtils.getStringRes(this, R.string.txt_hour_simple));
			
			
			
			mins = (WheelView) view.findViewById(R.id.wv_clock_week_min);
			mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			mins.setLabel(ResUtils.getStringRes(this, R.string.txt_minute_simple));
			mins.setCyclic(true);
			
			// Presets the wheels from the label's current text; indexes equal values because the
			// hour and minute adapters start at 0. For example, "11:30pm" gives {1, 11, 30}.
			int[] times = getTime(tv_start_time);
			ampm.setCurrentItem(times[0]);
			hours.setCurrentItem(times[1]);
			mins.setCurrentItem(times[2]);
			
			
			MyAlertDialog myDialog2 =new MyAlertDialog(this , R.style.wheelCommonDialog, view, new MyAlertDialogInterface() {
				
				@Override
				public void onconfirm(View contentView) {
					// Rebuilds the label as zero-padded hour, a colon, zero-padded minute and the
					// suffix; the wheels pm, 9 and 5 give "09:05pm".
					cAmPm = mAmPm[ampm.getCurrentItem()];
					String cHour = String.format("%02d", hours.getCurrentItem());
					hour = hours.getCurrentItem();
					minute = mins.getCurrentItem();
					String cMin = String.format("%02d", mins.getCurrentItem());
					tv_start_time.setText(cHour+":"+cMin + cAmPm);
				}
				
				@Override
				public void oncancel(View contentView) {
					
				}
			});
			myDialog2.show();
			break;
			//结束时间
		case R.id.tv_end_time:
			View view2 = View.inflate(this, R.layout.sunday, null); 
			ampm = (WheelView) view2.findViewById(R.id.wv_clock_week_am);
			ampm.setAdapter(new ArrayWheelAdapter<String>(mAmPm));
			
			hours = (WheelView) view2.findViewById(R.id.wv_clock_week_hour);
			hours.setAdapter(new NumericWheelAdapter(0, 11));
			hours.setLabel(ResUtils.getStringRes(this, R.string.txt_hour_simple));
			
			
			
			mins = (WheelView) view2.findViewById(R.id.wv_clock_week_min);
			mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			mins.setLabel(ResUtils.getStringRes(this, R.string.txt_minute_simple));
			mins.setCyclic(true);
			
			
			int[] times2 = getTime(tv_end_time);
			ampm.setCurrentItem(times2[0]);
			hours.setCurrentItem(times2[1]);
			mins.setCurrentItem(times2[2]);
			
			
			MyAlertDialog myDialog3 =new MyAlertDialog(this , R.style.wheelCommonDialog, view2, new MyAlertDialogInterface() {
				
				@Override
				public void onconfirm(View contentView) {
					cAmPm = mAmPm[ampm.getCurrentItem()];
					String cHour = String.format("%02d", hours.getCurrentItem());
					hour = hours.getCurrentItem();
					minute = mins.getCurrentItem();
					String cMin = String.format("%02d", mins.getCurrentItem());
					tv_end_time.setText(cHour+":"+cMin + cAmPm);
				}
				
				@Override
				public void oncancel(View contentView) {
					
				}
			});
			myDialog3.show();
			break;
			//返回
		case R.id.tv_sleep_back:
			finish();
			break;
			//同步
		case R.id.tv_sleep_sync:
			if(YundongActivity.mConnected){
				// When connected, the click updates the server, then local preferences, then the
				// device. The success toast is shown without depending on the server's reply. When
				// the device is not connected, nothing is saved anywhere.
				saveRemoteSleepData();
				saveSpBoolean("sleepMode", tb_sleep_off.isChecked());
				saveSpValue("sleepStartTime", tv_start_time.getText().toString());
				saveSpValue("sleepEndTime", tv_end_time.getText().toString());
				writeToSleep();
				Toast.makeText(getApplicationContext(), R.string.txt_success, 1000).show();
			}else {
				Toast.makeText(getApplicationContext(), R.string.txt_device_not_conn, 1000).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @功能描述：：向驱动模块写入数组字符创，包含是否打开勿扰模式，勿扰模式的开始时间和结束时间
	 * @param ：无参
	 * @return ：无返回值
	 */
	private void writeToSleep(){
		boolean enable = tb_sleep_off.isChecked();
		
		// 将开始时间的字符串变成byte类型  
		String startTime = tv_start_time.getText().toString();
		// The hour is the text before the colon, and the minute is the text between the colon and
		// the two-letter suffix. For "11:00pm" this gives 11 and 0, and pm adds 12 to make 23.
		// "00:30am" stays 0:30.
		byte startTimeHour = Byte.valueOf(startTime.substring(0, startTime.indexOf(":")));
		byte startTimeMinute = Byte.valueOf(startTime.substring(startTime.indexOf(":")+1,startTime.length()-2));
		if(startTime.substring(startTime.length()-2, startTime.length()).equals("pm")){
			startTimeHour+=12;
		}
		
		// 将结束时间的字符串变成byte类型
		String endTime = tv_end_time.getText().toString();
		byte endTimeHour = Byte.valueOf(endTime.substring(0, endTime.indexOf(":")));
		byte endTimeMinute = Byte.valueOf(endTime.substring(endTime.indexOf(":")+1,endTime.length()-2));
		if(endTime.substring(endTime.length()-2, endTime.length()).equals("pm")){
			endTimeHour+=12;
		}
		
		if(YundongActivity.mConnected){
			// putCommand receives 2 and the byte array that GetFormatedDataUtil builds from the
			// enable flag and the four 24-hour values. If not connected, the no-device message is
			// shown instead.
			putCommand(2, GetFormatedDataUtil.getSleepingInByte(enable, startTimeHour, startTimeMinute, endTimeHour, endTimeMinute));
		}else{
			GetFormatedDataUtil.showNoDevMsg(getApplicationContext());
		}
	}
	
	/**
	 * 
	 * @功能描述：：	将传入的TextView的Text解析成数组
	 * @param ：TextView 传入一个TextView
	 * @return ：int[] 返回一个数组 0-2 位置分别表示的是  上下午 （1表示下午 0表示上午）;小时; 分钟
	 */
	private int[] getTime(TextView tv){
		// Returns {am/pm index, hour, minute}; for example, "07:00am" gives {0, 7, 0}. The parsing
		// matches writeToSleep but keeps the hour in 12-hour form so it fits the 0–11 wheel. A
		// label without a colon or with non-digit parts throws NumberFormatException.
		int[] times = new int[3];
		
		// 将时间的字符串变成byte类型
		String startTime = tv.getText().toString();
		byte startTimeHour = Byte.valueOf(startTime.substring(0, startTime.indexOf(":")));
		byte startTimeMinute = Byte.valueOf(startTime.substring(startTime.indexOf(":")+1,startTime.length()-2));
		if(startTime.substring(startTime.length()-2, startTime.length()).equals("pm")){
			times[0] = 1;
		}else {
			times[0] = 0;
		}
		times[1] = startTimeHour;
		times[2] = startTimeMinute;
		return times;
	}
	
	@Override
	public void onBackPressed() {
		// The system back key simply closes the screen, like the back label; unsynced edits are
		// not saved.
		finish();
	}
}
