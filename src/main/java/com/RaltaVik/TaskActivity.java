/*
 * Shows up to three scheduled reminder tasks in a fixed three-row list. The user can remove tasks,
 * add new ones through TaskManagerActivity, and send them to a connected device. The data list is
 * shared by the adapter, the result handler, the sync step and the file I/O, so every change must
 * go through noticeDataChange to keep the list and the remaining-slots label in step. On sync,
 * each task's time text is parsed into bytes and passed to putCommand. The tasks and the toggle
 * state are then saved to a private file, which onCreate reads back.
 */
package com.RaltaVik;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.BelviDor.YundongActivity;
import com.Dorvenor.Utils.GetFormatedDataUtil;
import com.Dorvenor.Utils.ResUtils;
import com.model.MyTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends MyBaseActivity implements View.OnClickListener {

	private ListView listview;
	/**
	 * Replaced as a whole by readFromFile, so the adapter and the other methods must read this
	 * field each time rather than keep their own reference to the list.
	 */
	private List<MyTask> data = new ArrayList<MyTask>();
	private TextView tv_task_back;
	private TextView taskString;
	private TextView taskTime;
	private TextView textcancle;
	private TextView tv_task_sync;
	private ToggleButton tb_task;

	private TextView tvCurrentTaskItems;
	/**
	 * Builds a new row view on every call without reusing convertView. Rows within the task count
	 * show a task, and all later rows show an add button.
	 */
	private BaseAdapter myAdapter = new BaseAdapter() {

		@Override
		public View getView(final int positon, View convertView,
				ViewGroup viewGroup) {
			View view = null;
			// With one task, for example, position 0 is a task row and positions 1 and 2 are add
			// rows.
			if (positon < data.size()) {
				view = LayoutInflater.from(TaskActivity.this).inflate(
						R.layout.item_task_listview, null);
				taskString = (TextView) view.findViewById(R.id.item_task_solve);
				taskTime = (TextView) view.findViewById(R.id.item_task_time);
				textcancle = (TextView) view.findViewById(R.id.item_task_cancle);
				taskString.setText(data.get(positon).getTaskString());
				taskTime.setText(data.get(positon).getTaskTime());
				textcancle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The captured position stays valid because noticeDataChange rebuilds
						// every row with fresh positions right after the removal.
						data.remove(positon);
						noticeDataChange();

					}
				});

			} else {
				view = LayoutInflater.from(TaskActivity.this).inflate(
						R.layout.add_newtask, null);
				Button btAddNewTask = (Button) view
						.findViewById(R.id.add_newtask_addviewtask_bt);
				btAddNewTask.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(TaskActivity.this,
								TaskManagerActivity.class);
						// Request code 100 is not checked in onActivityResult, which accepts any
						// returned intent.
						startActivityForResult(intent, 100);

					}
				});

			}

			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Add rows have no backing task, so they report null.
			return (position < data.size()) ? data.get(position) : null;
		}

		@Override
		public int getCount() {
			// The row count stays at three whatever the task count, matching the 3 used in
			// noticeDataChange. Tasks beyond the third get no row.
			return 3;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		listview = (ListView) findViewById(R.id.main_listview);
		tv_task_sync=(TextView)findViewById(R.id.tv_task_sync);
		tv_task_sync.setOnClickListener(this);

		tb_task = (ToggleButton) findViewById(R.id.tb_task);
		tb_task.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Toast.makeText(getApplicationContext(),
							R.string.txt_task_alert_on, 1000).show();

				} else {
					Toast.makeText(getApplicationContext(),
							R.string.txt_task_alert_off, 1000).show();

				}

			}
		});

		tvCurrentTaskItems = (TextView) findViewById(R.id.tv_task_3ge);

		tv_task_back = (TextView) findViewById(R.id.tv_task_back);
		tv_task_back.setOnClickListener(this);

		listview.setAdapter(myAdapter);
		// Must run after setAdapter and after tb_task is found, because it sets the toggle and
		// refreshes the list. If a saved state differs from the current one, setChecked also fires
		// the toggle listener, which shows its toast.
		readFromFile();

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		// leaving the task screen with the back key returns no data
		if (intent == null) {
			return;
		}
		MyTask myTask = (MyTask) intent.getSerializableExtra("data");
		// Assumes the extra is present. A task is kept only if its text is non-empty and its time
		// is no longer the unset placeholder string.
		if (!"".equals(myTask.getTaskString())
				&& !myTask.getTaskTime().equals(
						ResUtils.getStringRes(this, R.string.txt_setting_a_time))) {
			data.add(myTask);
			noticeDataChange();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Refreshes the list, then shows how many slots are left, e.g. two tasks gives 3 - 2 = 1
	 * between the two resource strings.
	 */
	private void noticeDataChange() {
		myAdapter.notifyDataSetChanged();
		// change the number of task
		tvCurrentTaskItems
				.setText(ResUtils.getStringRes(this,
						R.string.txt_you_can_have)
						+ (3 - data.size())
						+ ResUtils.getStringRes(this,
								R.string.txt_you_can_hava_number_task_alert));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_task_back:
			finish();
			break;
			case R.id.tv_task_sync:
				// writeToTask checks the connection again before sending.
				if (YundongActivity.mConnected) {
				writeToTask();
				}else {
					Toast.makeText(getApplicationContext(), R.string.txt_device_not_conn, 1000).show();
				}
			break;
		default:
			break;
		}

	}

	private void writeToTask() {
		String year = ResUtils.getStringRes(this, R.string.txt_year_simple);
		String month = ResUtils.getStringRes(this, R.string.txt_month_simple);
		String day = ResUtils.getStringRes(this, R.string.txt_day_simple);
		String hour = ResUtils.getStringRes(this, R.string.txt_hour_simple);
		String minute = ResUtils.getStringRes(this, R.string.txt_minute_simple);
		byte byteHour;
		byte byteMinute;
		byte byteMonth;
		byte byteDay;
		byte byteYear;
		String startTime;
		// The same enable flag goes into every task's command.
		boolean enable = tb_task.isChecked();
		if (YundongActivity.mConnected) {
			// Tasks are numbered from 1 in list order, so removing a task shifts the numbers of
			// the tasks after it on the next sync.
			for (int i = 0; i < data.size(); i++) {
				startTime = data.get(i).getTaskTime();
				// The time text is digits, then a unit label, repeated for each field. Each +1
				// skips exactly one character, so each label is expected to be one character long.
				// With a year label of "Y", "2025Y…" gives 2025 - 2000 = 25.
				byteYear = (byte) (Integer.valueOf(startTime.substring(0,
						startTime.indexOf(year))) - 2000);
				// Byte.valueOf throws on any text outside -128..127 or not a number, and nothing
				// here catches it.
				byteMonth = Byte.valueOf(startTime.substring(
						startTime.indexOf(year) + 1, startTime.indexOf(month)));
				byteDay = Byte.valueOf(startTime.substring(
						startTime.indexOf(month) + 1, startTime.indexOf(day)));
				byteHour = Byte.valueOf(startTime.substring(
						startTime.indexOf(day) + 1, startTime.indexOf(hour)));
				byteMinute = Byte.valueOf(startTime.substring(
						startTime.indexOf(hour) + 1, startTime.indexOf(minute)));
				// Command type 2 carries the enable flag, the 1-based slot number and the five
				// date and time bytes.
				putCommand(2, GetFormatedDataUtil.getUserInByte(enable,
						(i + 1), byteYear, byteMonth, byteDay, byteHour,
						byteMinute));
			}
			// The tasks are saved only after all commands are sent, so a failed parse leaves the
			// file unchanged.
			writeTOfile();
			Toast.makeText(this, R.string.txt_success, 1000).show();
		} else {
			Toast.makeText(this, R.string.txt_device_not_conn, 1000).show();
		}

	}

	private void writeTOfile() {
		File dir = getFilesDir();
		File myTaskFile = new File(dir, "tasks");
		// Deleting and recreating the file means each save fully replaces the old contents.
		if (myTaskFile.exists()) {
			myTaskFile.delete();
		}
		try {
			myTaskFile.createNewFile();
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(myTaskFile));
			// The list is written before the boolean, and readFromFile must read them back in this
			// same order.
			oos.writeObject(data);
			oos.writeBoolean(tb_task.isChecked());

			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	private void readFromFile() {
		File dir = getFilesDir();
		File myTaskFile = new File(dir, "tasks");
		if (myTaskFile.exists()) {
			try {
				ObjectInputStream ois = new ObjectInputStream(
						new FileInputStream(myTaskFile));

				// Any read or cast failure is only logged and leaves the current data list and
				// toggle as they were.
				data = (List<MyTask>) ois.readObject();
				boolean isOpen = ois.readBoolean();
				// Restores the sync enable state saved with the tasks.
				tb_task.setChecked(isOpen);

				ois.close();
				noticeDataChange();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	@Override
	public void onBackPressed() {
		// Only closes the screen. Unsynced changes to the list are not saved to the file.
		finish();
		
	}
	

}
