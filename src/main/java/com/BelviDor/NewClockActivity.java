/*
 * Manages alarm clocks with a list of stored clocks and a hidden add panel holding hour and minute
 * wheels, an exercise-type radio group and day check boxes. Confirming the panel builds a Clock,
 * stores the whole list in default shared preferences as one string, reloads it and schedules a
 * broadcast through AlarmManager. Toggling or deleting a row updates the stored list and the alarm
 * in the same way. Each alarm's PendingIntent is keyed by the clock's unique code, so scheduling
 * and cancelling must use the same code and action. Clocks on the repeating path are also sent to
 * the connected equipment as a byte command.
 */
package com.BelviDor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.adapter.ClockAdapter;
import com.Dorvenor.adapter.ClockWheelView;
import com.Dorvenor.adapter.MyToggleButtonCheckListener;
import com.Dorvenor.adapter.NumericWheelAdapter;
import com.model.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewClockActivity extends MyBaseActivity implements View.OnClickListener{

	private TextView tv_clock_back;
	private FrameLayout fl_ac_clock_add_clock;
	private ClockWheelView wv_ac_clock_hour;
	private ClockWheelView wv_ac_clock_minute;

	private RadioGroup rg_ac_clock_add_rgroup;
	private RadioButton rb_ac_clock_add_rope;
	private RadioButton rb_ac_clock_add_tennis;
	private RadioButton rb_ac_clock_add_step;

	private CheckBox rb_ac_clock_add_sunday;
	private CheckBox rb_ac_clock_add_monday;
	private CheckBox rb_ac_clock_add_tuesday;
	private CheckBox rb_ac_clock_add_wednesday;
	private CheckBox rb_ac_clock_add_thursday;
	private CheckBox rb_ac_clock_add_friday;
	private CheckBox rb_ac_clock_add_saturday;

	private CheckBox rb_ac_clock_add_once;

	private Button bt_ac_clock_add_confirm;
	private Button bt_ac_clock_add_cancel;

	private LinearLayout ll_ac_clock_add;

	private AlarmManager am;

	/**
	 * Clocks shown by the list. This field is reassigned to a fresh parse from preferences after
	 * each save or delete, so the adapter is handed the new list each time.
	 */
	private List<Clock> data = new ArrayList<Clock>();

	private ClockAdapter cAdapter;
	private ListView lv_ac_clock_list;

	/**
	 * Views must be looked up before listeners are attached and defaults are set. The clock list
	 * itself is loaded in onResume.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock);

		initViews();
		initListeners();
		initData();
	}

	private void initViews() {
		tv_clock_back = (TextView) findViewById(R.id.tv_clock_back);
		fl_ac_clock_add_clock = (FrameLayout) findViewById(R.id.fl_ac_clock_add_clock);
		wv_ac_clock_hour = (ClockWheelView) findViewById(R.id.wv_ac_clock_hour);
		wv_ac_clock_minute = (ClockWheelView) findViewById(R.id.wv_ac_clock_minute);

		rb_ac_clock_add_sunday = (CheckBox) findViewById(R.id.rb_ac_clock_add_sunday);
		rb_ac_clock_add_monday = (CheckBox) findViewById(R.id.rb_ac_clock_add_monday);
		rb_ac_clock_add_tuesday = (CheckBox) findViewById(R.id.rb_ac_clock_add_tuesday);
		rb_ac_clock_add_wednesday = (CheckBox) findViewById(R.id.rb_ac_clock_add_wednesday);
		rb_ac_clock_add_thursday = (CheckBox) findViewById(R.id.rb_ac_clock_add_thursday);
		rb_ac_clock_add_friday = (CheckBox) findViewById(R.id.rb_ac_clock_add_friday);
		rb_ac_clock_add_saturday = (CheckBox) findViewById(R.id.rb_ac_clock_add_saturday);

		rg_ac_clock_add_rgroup = (RadioGroup) findViewById(R.id.rg_ac_clock_add_rgroup);
		rb_ac_clock_add_rope = (RadioButton) findViewById(R.id.rb_ac_clock_add_rope);
		rb_ac_clock_add_tennis = (RadioButton) findViewById(R.id.rb_ac_clock_add_tennis);
		rb_ac_clock_add_step = (RadioButton) findViewById(R.id.rb_ac_clock_add_step);

		rb_ac_clock_add_once = (CheckBox) findViewById(R.id.rb_ac_clock_add_once);

		bt_ac_clock_add_confirm = (Button) findViewById(R.id.bt_ac_clock_add_confirm);
		bt_ac_clock_add_cancel = (Button) findViewById(R.id.bt_ac_clock_add_cancel);

		ll_ac_clock_add = (LinearLayout) findViewById(R.id.ll_ac_clock_add);

		lv_ac_clock_list = (ListView) findViewById(R.id.lv_ac_clock_list);
		
	}

	private void initListeners() {
		tv_clock_back.setOnClickListener(this);
		fl_ac_clock_add_clock.setOnClickListener(this);
		bt_ac_clock_add_cancel.setOnClickListener(this);
		bt_ac_clock_add_confirm.setOnClickListener(this);


		// Keeps "once" and the weekday boxes exclusive: checking any weekday clears "once", and
		// checking "once" clears all seven weekdays. The nested setChecked(false) calls re-enter
		// this listener but do nothing. Unchecking never re-checks anything, so all eight boxes
		// can end up clear, which checkDays blocks on confirm.
		CompoundButton.OnCheckedChangeListener chechListener = new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switch(buttonView.getId()){
				case R.id.rb_ac_clock_add_sunday:
				case R.id.rb_ac_clock_add_monday:
				case R.id.rb_ac_clock_add_tuesday:
				case R.id.rb_ac_clock_add_wednesday:
				case R.id.rb_ac_clock_add_thursday:
				case R.id.rb_ac_clock_add_friday:
				case R.id.rb_ac_clock_add_saturday:
					if(isChecked)
						rb_ac_clock_add_once.setChecked(!isChecked);
					break;
				case R.id.rb_ac_clock_add_once:
					if(isChecked){
						rb_ac_clock_add_sunday.setChecked(!isChecked);
						rb_ac_clock_add_monday.setChecked(!isChecked);
						rb_ac_clock_add_tuesday.setChecked(!isChecked);
						rb_ac_clock_add_wednesday.setChecked(!isChecked);
						rb_ac_clock_add_thursday.setChecked(!isChecked);
						rb_ac_clock_add_friday.setChecked(!isChecked);
						rb_ac_clock_add_saturday.setChecked(!isChecked);
					}
					break;		}
			}
		};

		rb_ac_clock_add_once.setOnCheckedChangeListener(chechListener);
		rb_ac_clock_add_sunday.setOnCheckedChangeListener(chechListener);
		rb_ac_clock_add_monday.setOnCheckedChangeListener(chechListener);
		rb_ac_clock_add_tuesday.setOnCheckedChangeListener(chechListener);
		rb_ac_clock_add_wednesday.setOnCheckedChangeListener(chechListener);
		rb_ac_clock_add_thursday.setOnCheckedChangeListener(chechListener);
		rb_ac_clock_add_friday.setOnCheckedChangeListener(chechListener);
		rb_ac_clock_add_saturday.setOnCheckedChangeListener(chechListener);
	}

	private void initData() {
		ll_ac_clock_add.setVisibility(View.GONE);

		// The hour wheel lists 1 to 23, so an index is the value minus one. setCurrentItem(8)
		// shows 9, and addClock adds 1 back. The minute wheel lists 0 to 59 with index equal to
		// value, so the default time is 09:11.
		wv_ac_clock_hour.setAdapter(new NumericWheelAdapter(1, 23));
		wv_ac_clock_hour.setVisibleItems(3);
		wv_ac_clock_hour.setCyclic(true);
		wv_ac_clock_hour.setCurrentItem(8);

		wv_ac_clock_minute.setAdapter(new NumericWheelAdapter(0, 59));
		wv_ac_clock_minute.setVisibleItems(3);
		wv_ac_clock_minute.setCyclic(true);
		wv_ac_clock_minute.setCurrentItem(11);

		am = (AlarmManager)getSystemService(ALARM_SERVICE);

		// Preselects the exercise type from the inherited equipType: 15 selects tennis, 5 selects
		// step and 7 selects rope. Any other value leaves none checked, and addClock then sets no
		// type.
		if(equipType == 15){
			rb_ac_clock_add_tennis.setChecked(true);
		}else if(equipType == 5){
			rb_ac_clock_add_step.setChecked(true);
		}else if(equipType == 7){
			rb_ac_clock_add_rope.setChecked(true);
		}
		// Runs after initListeners has registered the listener, so this also clears any checked
		// weekday.
		rb_ac_clock_add_once.setChecked(true);
	}

	//Saves clocks to shared preferences as a "|"-separated list
	void saveClocks(List<Clock> clocks){
		// Joins each Clock's string form with "|", for example three clocks give "a|b|c" and an
		// empty list stores "". The round trip relies on that string form containing no "|" and
		// being readable by the Clock(String) constructor. commit writes synchronously.
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<clocks.size(); i++){
			sb.append(clocks.get(i).toString());
			if(i<clocks.size()-1) sb.append("|");
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("clocks", sb.toString());
		edit.commit();
	}

	//Gets saved clocks from shared preferences
	List<Clock> getClocks(){
		// split takes a regex, so the bar is escaped. With nothing stored, "" splits into one
		// empty piece, which the length check skips, giving an empty list; empty pieces from
		// adjacent bars are skipped too.
		String[] clockString = PreferenceManager.getDefaultSharedPreferences(this).getString("clocks", "").split("\\|");

		ArrayList<Clock> data = new ArrayList<Clock>();
		for(int i=0; i<clockString.length; i++){
			if(clockString[i].length() > 0){
				Clock clockAdd = new Clock(clockString[i]);
				data.add(clockAdd);
			}
		}
		return data;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads from preferences and rebuilds the adapter on every resume.
		initClockList();
	}


	private void initClockList(){
		data = getClocks();

		cAdapter = new ClockAdapter(NewClockActivity.this, data);
		lv_ac_clock_list.setAdapter(cAdapter);
		cAdapter.setMyToggleButtonCheckListener(new MyToggleButtonCheckListener() {
			@Override
			public void onCheckChangeListener(int position, boolean isChecked) {
				// "1" marks enabled and "2" disabled. setClock re-registers the alarm under the
				// same unique code, so FLAG_UPDATE_CURRENT replaces the stored extras with the new
				// flag.
				data.get(position).setClockFlag((isChecked) ? "1" : "2");
				setClock(data.get(position));

				cAdapter.setData(data);
				saveClocks(data);
			}
		});

		lv_ac_clock_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(NewClockActivity.this)
				.setTitle(R.string.txt_delete_this_clock)
				.setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes the row at the captured position, cancels its alarm, saves the
						// shortened list, then reloads so the adapter gets the stored form.
						Clock clock = data.remove(position);
						cancelClock(clock);
						saveClocks(data);
						data = getClocks();
						cAdapter.setData(data);
					}
				}).setNegativeButton(R.string.txt_cancel, null).create().show();
				return true;
			}
		});
	}


	private void addClock(){
		Clock clock = new Clock();
		// For example, hour index 8 and minute index 5 give "09:05".
		clock.setClockTime(String.format("%02d",wv_ac_clock_hour.getCurrentItem()+1) + ":" 
				+ String.format("%02d",wv_ac_clock_minute.getCurrentItem()));
		clock.setClockFlag("1");

		int checked = rg_ac_clock_add_rgroup.getCheckedRadioButtonId();
		if(R.id.rb_ac_clock_add_rope == checked){
			clock.setClockType("7");
		}else if(R.id.rb_ac_clock_add_tennis == checked){
			clock.setClockType("3");
		}else if(R.id.rb_ac_clock_add_step == checked){
			clock.setClockType("5");
		}

		// Day bitmask: Sunday 1, Monday 2 and so on up to Saturday 64, with 128 for "once". For
		// example, Monday and Friday give 2+32=34, and "once" alone gives 128.
		int clockDay = 0;
		if(rb_ac_clock_add_once.isChecked()){
			clockDay += 128;
		}
		if(rb_ac_clock_add_sunday.isChecked()){
			clockDay += 1;
		}
		if(rb_ac_clock_add_monday.isChecked()){
			clockDay += 2;
		}
		if(rb_ac_clock_add_tuesday.isChecked()){
			clockDay += 4;
		}
		if(rb_ac_clock_add_wednesday.isChecked()){
			clockDay += 8;
		}
		if(rb_ac_clock_add_thursday.isChecked()){
			clockDay += 16;
		}
		if(rb_ac_clock_add_friday.isChecked()){
			clockDay += 32;
		}
		if(rb_ac_clock_add_saturday.isChecked()){
			clockDay += 64;
		}
		clock.setClockDay(String.valueOf(clockDay));

		// A clock whose unique code matches an existing one is not added; a toast is shown
		// instead.
		boolean isSame = false;
		for(int i=0; i<data.size(); i++){
			if(data.get(i).getUniqueCode() == clock.getUniqueCode()){
				isSame = true;
				break;
			}
		}
		if(!isSame){
			data.add(clock);
			saveClocks(data);

			// The list is reloaded from preferences, but the alarm is scheduled from the
			// just-built clock object.
			data = getClocks();
			cAdapter.setData(data);
			setClock(clock);
		} else {
			Toast.makeText(NewClockActivity.this, R.string.txt_clock_set, 1000).show();
		}
	}

	private void setClock(Clock clock){

		// Parses "HH:mm" around the colon, so "07:30" gives hour 7 and minute 30. If that time has
		// already passed today, one day is added: at 09:00 a 07:30 clock fires tomorrow at 07:30.
		int clockDays = Integer.parseInt(clock.getClockDay());

		if((clockDays & 128) > 0){//Bit7 set: one-time alarm
			Calendar c = Calendar.getInstance();

			String clockTime = clock.getClockTime();
			int hour = Integer.parseInt(clockTime.substring(0, clockTime.indexOf(":")));
			int minute = Integer.parseInt(clockTime.substring(clockTime.indexOf(":") + 1, clockTime.length()));

			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);

			if(c.getTimeInMillis() < System.currentTimeMillis()){
				c.add(Calendar.DATE, 1);
			}

			// The extras carry the day mask, type and flag for the broadcast receiver.
			Intent intent = new Intent("xstar.com.XStarSports.receiver.ClockReceiver.INTENT_NAME");
			intent.putExtra("requestCode", clock.getClockDay());
			intent.putExtra("requestType", clock.getClockType());
			intent.putExtra("requestFlag", clock.getClockFlag());
			PendingIntent pi = PendingIntent.getBroadcast(this, clock.getUniqueCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
		}else{//Weekdays, repeating daily
			Calendar c = Calendar.getInstance();

			String clockTime = clock.getClockTime();
			int hour = Integer.parseInt(clockTime.substring(0, clockTime.indexOf(":")));
			int minute = Integer.parseInt(clockTime.substring(clockTime.indexOf(":") + 1, clockTime.length()));

			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);

			if(c.getTimeInMillis() < System.currentTimeMillis()){
				c.add(Calendar.DATE, 1);
			}

			Intent intent = new Intent("xstar.com.XStarSports.receiver.ClockReceiver.INTENT_NAME");
			intent.putExtra("requestCode", clock.getClockDay());
			intent.putExtra("requestType", clock.getClockType());
			intent.putExtra("requestFlag", clock.getClockFlag());
			PendingIntent pi = PendingIntent.getBroadcast(this, clock.getUniqueCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Repeats every INTERVAL_DAY from the first trigger whatever weekday bits are set; the
			// day mask travels only in the "requestCode" extra.
			am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

			//Notifies equipment as well
			notifyToEquip(clock.getClockFlag(), Integer.parseInt(clock.getClockDay()), hour, minute);
		}
	}



	private void notifyToEquip(String flag, int week, int hour, int minute){

		// Six bytes: fixed 0x23, 1 if the flag is "1" else 0, fixed 1, the day mask, the hour and
		// the minute. For example, an enabled Monday 07:30 clock gives {0x23,1,1,2,7,30}. Nothing
		// is sent and no toast is shown unless YundongActivity.mConnected is true.
		byte[] bytes = {0x23, (byte)(flag.equals("1") ? 1 : 0), 1, (byte)week,(byte)hour,(byte)minute};
		if(YundongActivity.mConnected){
			putCommand(2, bytes);
			Toast.makeText(this, R.string.txt_success, 1000).show();
		}
	}

	private void cancelClock(Clock clock){
		// PendingIntent matching ignores extras, so an intent with only the action and the same
		// request code identifies the alarm registered in setClock.
		PendingIntent pi = PendingIntent.getBroadcast(this, clock.getUniqueCode(), 
				new Intent("xstar.com.XStarSports.receiver.ClockReceiver.INTENT_NAME"), 0);
		am.cancel(pi);
	}

	/**
	 * True when at least one of the eight day boxes is checked.
	 */
	private boolean checkDays(){
		return rb_ac_clock_add_once.isChecked() || rb_ac_clock_add_sunday.isChecked()
				|| rb_ac_clock_add_monday.isChecked() || rb_ac_clock_add_tuesday.isChecked()
				|| rb_ac_clock_add_wednesday.isChecked() || rb_ac_clock_add_thursday.isChecked()
				|| rb_ac_clock_add_friday.isChecked() || rb_ac_clock_add_saturday.isChecked();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_clock_back:
			finish();
			break;
		// Swaps the add button for the add panel; confirm and cancel swap them back.
		case R.id.fl_ac_clock_add_clock:
			fl_ac_clock_add_clock.setVisibility(View.GONE);
			ll_ac_clock_add.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_ac_clock_add_confirm:
			// Without any day chosen, the panel stays open and a toast asks for a repeat mode.
			if(checkDays()){
				addClock();
				fl_ac_clock_add_clock.setVisibility(View.VISIBLE);
				ll_ac_clock_add.setVisibility(View.GONE);
			}else{
				showToast(R.string.txt_choose_clock_repeat_mode);
			}
			break;
		case R.id.bt_ac_clock_add_cancel:
			fl_ac_clock_add_clock.setVisibility(View.VISIBLE);
			ll_ac_clock_add.setVisibility(View.GONE);
			break;
		}
	}
}
