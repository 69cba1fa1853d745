/*
 * Lets the user choose one of four device kinds from a list, stores the choice and shows the
 * current one above the list. Three parallel arrays hold each entry's name string, picture and
 * numeric device id at the same index, so they must keep the same order and length. A tap writes
 * the id into the shared MyBaseActivity.equipType and the equipType preference, but only while
 * YundongActivity reports no connection. On start, the header is filled by looking up the stored
 * id in the id array.
 */
package com.BelviDor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

public class ChangeDeviceActivity extends MyBaseActivity implements
		View.OnClickListener {

	private TextView tv_fanhui_change_device;
	private ImageView iv_ac_change_device_image;
	private TextView tv_ac_change_device_name;
	private ListView lv_ac_change_device;
	private int[] equipNames = { R.string.txt_badmin, R.string.txt_tennis,
			R.string.txt_wandai, R.string.txt_rope };
	private int[] equipDrawables = { R.drawable.badmin_connected,
			R.drawable.tennis_connected, R.drawable.step_connected,
			R.drawable.rope_connected };
	/**
	 * Id stored in equipType for each list position, e.g. tapping the third row stores 5.
	 */
	private int[] equipIds = { 15, 16, 5, 7 };
	private BaseAdapter lvAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused as is, and only its picture and name are reset below.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChangeDeviceActivity.this)
						.inflate(R.layout.item_listview_change_device, null);
			}
			ImageView iv_item_lv_device_image = (ImageView) convertView
					.findViewById(R.id.iv_item_lv_device_image);
			TextView tv_item_lv_device_item = (TextView) convertView
					.findViewById(R.id.tv_item_lv_device_name);
			iv_item_lv_device_image.setImageResource(equipDrawables[position]);
			tv_item_lv_device_item.setText(equipNames[position]);

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return equipNames[position];
		}

		@Override
		public int getCount() {
			// The row count comes from the name array alone, so the picture and id arrays need at
			// least as many entries.
			return equipNames.length;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_device);
		initViews();
		initListeners();
		initData();
	}

	private void initData() {
		lv_ac_change_device.setAdapter(lvAdapter);
		lv_ac_change_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While a device is connected the switch is refused with a toast, and neither the
				// stored type nor the header changes.
				if (YundongActivity.mConnected) {
					showToast(R.string.txt_please_disconn_device_first);
				} else {
					MyBaseActivity.equipType = equipIds[position];
					saveSpInt("equipType", equipType);
					iv_ac_change_device_image
							.setImageResource(equipDrawables[position]);
					tv_ac_change_device_name.setText(equipNames[position]);
				}
			}
		});
		// If the stored id matches none of the four, the header keeps the defaults from the
		// layout.
		for (int i = 0; i < equipIds.length; i++) {
			if (equipType == equipIds[i]) {
				iv_ac_change_device_image.setImageResource(equipDrawables[i]);
				tv_ac_change_device_name.setText(equipNames[i]);
				break;
			}
		}
	}

	private void initListeners() {
		tv_fanhui_change_device.setOnClickListener(this);
	}

	private void initViews() {
		tv_fanhui_change_device = (TextView) findViewById(R.id.tv_fanhui_change_device);
		iv_ac_change_device_image = (ImageView) findViewById(R.id.iv_ac_change_device_image);
		tv_ac_change_device_name = (TextView) findViewById(R.id.tv_ac_change_device_name);
		lv_ac_change_device = (ListView) findViewById(R.id.lv_ac_change_device);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fanhui_change_device:
			finish();
			break;

		default:
			break;
		}
	}
}
