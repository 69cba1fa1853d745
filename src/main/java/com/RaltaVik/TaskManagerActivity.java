/*
 * Collects one task's text and time and returns them to TaskActivity. Tapping the time field opens
 * a dialog of five wheels, seeded with the current date and time. Confirming the dialog writes a
 * string of zero-padded numbers, each followed by its unit label, which is the format
 * TaskActivity.writeToTask later splits on those same labels. Tapping back packs the text field
 * and the time label into a MyTask and returns it with RESULT_OK. A system back press returns no
 * intent, which TaskActivity ignores.
 */
package com.RaltaVik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Dorvenor.Utils.MyAlertDialog;
import com.Dorvenor.Utils.MyAlertDialogInterface;
import com.Dorvenor.Utils.ResUtils;
import com.Dorvenor.adapter.NumericWheelAdapter;
import com.Dorvenor.adapter.WheelView;
import com.model.MyTask;

import java.util.Calendar;

public class TaskManagerActivity extends Activity implements View.OnClickListener {

	/**
	 * The day, hour, minute, month and year fields hold the unit label strings, not values. They
	 * are filled each time the time dialog opens and are read in onconfirm through
	 * TaskManagerActivity.this, because local variables there shadow them.
	 */
	private String day;
	private EditText et_taskmanager_1;
	private String hour;
	private String minute;
	private String month;
	private String text;

	private TextView tv_task_manager_1;
	private TextView tv_taskmanager_back;
	private TextView tv_taskmanager_time;
	private WheelView wv_task_day;
	private WheelView wv_task_hour;
	private WheelView wv_task_minute;
	private WheelView wv_task_month;
	private WheelView wv_task_year;
	private String year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_manager);
		setViews();

	}

	private void setViews() {
		tv_taskmanager_back = (TextView) findViewById(R.id.tv_taskmanager_back);
		tv_task_manager_1 = (TextView) findViewById(R.id.tv_task_manager_1);
		tv_taskmanager_time = (TextView) findViewById(R.id.tv_taskmanager_time);
		et_taskmanager_1 = (EditText) findViewById(R.id.et_taskmanager_1);
		et_taskmanager_1.setOnClickListener(this);
		tv_taskmanager_time.setOnClickListener(this);
		tv_task_manager_1.setOnClickListener(this);
		tv_taskmanager_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_taskmanager_back:
			// If no time was picked, the label still holds its initial text, and TaskActivity
			// drops a task whose time equals the txt_setting_a_time string.
			MyTask task = new MyTask();
			task.setTaskString(et_taskmanager_1.getText().toString());
			task.setTaskTime(tv_taskmanager_time.getText().toString());
			Intent intent = new Intent(this, TaskActivity.class);
			intent.putExtra("data", task);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_taskmanager_time:

			this.year = ResUtils.getStringRes(this, R.string.txt_year_simple);
			this.month = ResUtils.getStringRes(this, R.string.txt_month_simple);
			this.day = ResUtils.getStringRes(this, R.string.txt_day_simple);
			this.hour = ResUtils.getStringRes(this, R.string.txt_hour_simple);
			this.minute = ResUtils
					.getStringRes(this, R.string.txt_minute_simple);

			View view = View.inflate(this, R.layout.time, null);
			wv_task_year = (WheelView) view.findViewById(R.id.wv_task_year);
			// The year wheel spans this year to five years ahead, so index 0 is the current year
			// and onconfirm adds curYear back to the index.
			wv_task_year.setAdapter(new NumericWheelAdapter(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) + 5));
			wv_task_year.setLabel(year);// 添加文字
			wv_task_month = (WheelView) view.findViewById(R.id.wv_task_month);
			// Month index 0 is January, which matches the 0-based Calendar.MONTH used to seed it.
			// onconfirm adds 1 when formatting.
			wv_task_month.setAdapter(new NumericWheelAdapter(1, 12));
			wv_task_month.setLabel(month);
			wv_task_month.setCyclic(false);
			wv_task_day = (WheelView) view.findViewById(R.id.wv_task_day);
			// Every month offers 31 days, so invalid dates such as the 31st of February can be
			// chosen.
			wv_task_day.setAdapter(new NumericWheelAdapter(1, 31));
			wv_task_day.setLabel(day);
			wv_task_day.setCyclic(true);
			wv_task_hour = (WheelView) view.findViewById(R.id.wv_task_hour);
			wv_task_hour.setAdapter(new NumericWheelAdapter(0, 23));
			wv_task_hour.setLabel(hour);
			wv_task_hour.setCyclic(true);
			wv_task_minute = (WheelView) view.findViewById(R.id.wv_task_minute);
			wv_task_minute.setAdapter(new NumericWheelAdapter(0, 59));
			wv_task_minute.setLabel(minute);
			wv_task_minute.setCyclic(true);

			Calendar c = Calendar.getInstance();

			int curYear = c.get(Calendar.YEAR);
			int curMonth = c.get(Calendar.MONTH);// 从0开始计算
			int curDay = c.get(Calendar.DAY_OF_MONTH);
			int curHour = c.get(Calendar.HOUR_OF_DAY);
			int curMinute = c.get(Calendar.MINUTE);

			wv_task_year.setCurrentItem(0);
			wv_task_month.setCurrentItem(curMonth);
			// Day index is day minus 1, e.g. the 15th selects index 14.
			wv_task_day.setCurrentItem(curDay - 1);
			wv_task_hour.setCurrentItem(curHour);
			wv_task_minute.setCurrentItem(curMinute);

			Log.i("taggggggg", curYear + "年" + curMonth + "月" + curDay + "日"
					+ curHour + "小时" + curMinute + "分");

			MyAlertDialog myAlertDialog = new MyAlertDialog(this,
					R.style.wheelCommonDialog, view,
					new MyAlertDialogInterface() {

						@Override
						public void onconfirm(View view) {
							// 设置日期格式
							String month = String.format("%02d",
									wv_task_month.getCurrentItem() + 1);
							String day = String.format("%02d",
									wv_task_day.getCurrentItem() + 1);
							String hour = String.format("%02d",
									wv_task_hour.getCurrentItem());
							String minute = String.format("%02d",
									wv_task_minute.getCurrentItem());
							// With curYear 2024 and index 1, this gives "2025". Zero-padding the
							// other fields to two digits keeps them as fixed-width numbers between
							// the labels.
							String year = String.format("%04d",
									wv_task_year.getCurrentItem() + curYear);

							// The result reads year, label, month, label, day, label, hour, label,
							// minute, label, e.g. "2025" + label + "03" + label + "07" + label +
							// "09" + label + "05" + label.
							tv_taskmanager_time.setText(year + TaskManagerActivity.this.year+ month
									+ TaskManagerActivity.this.month
									+ day
									+ TaskManagerActivity.this.day
									+ hour
									+ TaskManagerActivity.this.hour
									+ minute
									+ TaskManagerActivity.this.minute);

						}

						@Override
						public void oncancel(View view) {

						}
					});
			myAlertDialog.show();
			break;
		default:
			break;
		}
	}
}
