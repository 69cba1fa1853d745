/*
 * Edits the band's sitting reminder: an on/off switch, a start and end time shown as 12-hour text
 * such as "09:00am", and an interval in minutes. Values load from shared preferences with
 * defaults. They are changed in wheel dialogs that write straight back into the text views. They
 * are saved and sent only when the sync button is pressed while YundongActivity reports a
 * connection. getTime turns the displayed text back into 24-hour numbers, so between dialogs and
 * sync the text views are the only store of the edited values.
 */
package com.BelviDor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.GetFormatedDataUtil;
import com.Dorvenor.Utils.MyAlertDialog;
import com.Dorvenor.Utils.MyAlertDialogInterface;
import com.Dorvenor.Utils.ResUtils;
import com.Dorvenor.adapter.ArrayWheelAdapter;
import com.Dorvenor.adapter.NumericWheelAdapter;
import com.Dorvenor.adapter.WheelView;

/**
 * 久坐提醒：开关、提醒的时间段和间隔，同步到手环
 */
public class LongTimeSittingActivity extends MyBaseActivity implements View.OnClickListener {

	private TextView tv_long_back;
	private TextView tv_long_tongbu;
	private ToggleButton tb_jiuzuotixing;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TextView tv_sitting_minutes;

	/**
	 * Shared by both dialogs and reassigned each time one opens; each confirm callback reads the
	 * wheels inflated by its own dialog.
	 */
	private WheelView ampm;
	private WheelView hours;
	private WheelView mins;
	String[] mAmPm = {"am", "pm"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_time_sitting);
		tv_long_back = (TextView) findViewById(R.id.tv_long_back);
		tv_long_tongbu = (TextView) findViewById(R.id.tv_long_tongbu);
		tb_jiuzuotixing = (ToggleButton) findViewById(R.id.tb_jiuzuotixing);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_sitting_minutes = (TextView) findViewById(R.id.tv_sitting_minutes);

		tv_long_back.setOnClickListener(this);
		tv_long_tongbu.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_sitting_minutes.setOnClickListener(this);

		// These defaults apply until something has been synced.
		tb_jiuzuotixing.setChecked(getSpBoolean("longSit", true));
		tv_start_time.setText(getSpValue("longSitStartTime", "09:00am"));
		tv_end_time.setText(getSpValue("longSitEndTime", "06:00pm"));
		tv_sitting_minutes.setText(getSpValue("longSitMinutes", "60"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_long_back:
			finish();
			break;
		case R.id.tv_start_time:
		case R.id.tv_end_time:
			showTimeDialog((TextView) v);
			break;
		case R.id.tv_sitting_minutes:
			showMinutesDialog();
			break;
		case R.id.tv_long_tongbu:
			// Preferences are written only here and only together with sending, so a disconnected
			// sync changes nothing.
			if (YundongActivity.mConnected) {
				saveSpBoolean("longSit", tb_jiuzuotixing.isChecked());
				saveSpValue("longSitStartTime", tv_start_time.getText().toString());
				saveSpValue("longSitEndTime", tv_end_time.getText().toString());
				saveSpValue("longSitMinutes", tv_sitting_minutes.getText().toString());
				int[] start = getTime(tv_start_time);
				int[] end = getTime(tv_end_time);
				// Example: "90" is sent as 1 hour and 30 minutes; start "09:00am" goes as 9 and 0,
				// end "06:00pm" as 18 and 0.
				int minutes = Integer.parseInt(tv_sitting_minutes.getText().toString());
				putCommand(2, GetFormatedDataUtil.getLongSitInByte(
						tb_jiuzuotixing.isChecked(), (byte) start[0], (byte) start[1],
						(byte) end[0], (byte) end[1], (byte) (minutes / 60),
						(byte) (minutes % 60)));
				showToast(R.string.txt_success);
			} else {
				showToast(R.string.txt_device_not_conn);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选择时间，和睡眠设置一样用上下午、小时、分钟三个滚轮
	 */
	private void showTimeDialog(final TextView tv) {
		View view = View.inflate(this, R.layout.sunday, null);
		ampm = (WheelView) view.findViewById(R.id.wv_clock_week_am);
		ampm.setAdapter(new ArrayWheelAdapter<String>(mAmPm));
		hours = (WheelView) view.findViewById(R.id.wv_clock_week_hour);
		// The hours wheel covers 0–11; the am/pm wheel supplies the half of the day.
		hours.setAdapter(new NumericWheelAdapter(0, 11));
		hours.setLabel(ResUtils.getStringRes(this, R.string.txt_hour_simple));
		mins = (WheelView) view.findViewById(R.id.wv_clock_week_min);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setLabel(ResUtils.getStringRes(this, R.string.txt_minute_simple));
		mins.setCyclic(true);

		int[] time = getTime(tv);
		// Example: {18, 30} selects pm, hour 6, minute 30.
		ampm.setCurrentItem(time[0] >= 12 ? 1 : 0);
		hours.setCurrentItem(time[0] % 12);
		mins.setCurrentItem(time[1]);

		new MyAlertDialog(this, R.style.wheelCommonDialog, view, new MyAlertDialogInterface() {

			@Override
			public void onconfirm(View contentView) {
				// Writes text such as "06:30pm". The two-digit parts and the two-letter suffix are
				// the shape getTime parses.
				tv.setText(String.format("%02d", hours.getCurrentItem()) + ":"
						+ String.format("%02d", mins.getCurrentItem())
						+ mAmPm[ampm.getCurrentItem()]);
			}

			@Override
			public void oncancel(View contentView) {

			}
		}).show();
	}

	/**
	 * 选择提醒间隔（小时、分钟），显示为分钟数
	 */
	private void showMinutesDialog() {
		View view = View.inflate(this, R.layout.sunday, null);
		// Same layout as the time picker with the am/pm wheel hidden, leaving hours 0–23 and
		// minutes.
		view.findViewById(R.id.wv_clock_week_am).setVisibility(View.GONE);
		hours = (WheelView) view.findViewById(R.id.wv_clock_week_hour);
		hours.setAdapter(new NumericWheelAdapter(0, 23));
		hours.setLabel(ResUtils.getStringRes(this, R.string.txt_hour_simple));
		mins = (WheelView) view.findViewById(R.id.wv_clock_week_min);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setLabel(ResUtils.getStringRes(this, R.string.txt_minute_simple));
		mins.setCyclic(true);

		// Example: "90" preselects 1 hour and 30 minutes.
		int minutes = Integer.parseInt(tv_sitting_minutes.getText().toString());
		hours.setCurrentItem(minutes / 60);
		mins.setCurrentItem(minutes % 60);

		new MyAlertDialog(this, R.style.wheelCommonDialog, view, new MyAlertDialogInterface() {

			@Override
			public void onconfirm(View contentView) {
				// Stored as a plain minute count; 1 h 30 min becomes "90".
				tv_sitting_minutes.setText(String.valueOf(hours.getCurrentItem() * 60
						+ mins.getCurrentItem()));
			}

			@Override
			public void oncancel(View contentView) {

			}
		}).show();
	}

	/**
	 * 把"09:00am"这样的时间解析为24小时制的{小时, 分钟}
	 */
	private int[] getTime(TextView tv) {
		String time = tv.getText().toString();
		// Everything before the colon is the hour. The minutes run up to the last two characters,
		// which are the am/pm suffix.
		int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
		int minute = Integer.parseInt(time.substring(time.indexOf(":") + 1, time.length() - 2));
		// Example: "06:00pm" gives {18, 0}; "09:00am" gives {9, 0}.
		if (time.endsWith("pm")) {
			hour += 12;
		}
		return new int[] {hour, minute};
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
