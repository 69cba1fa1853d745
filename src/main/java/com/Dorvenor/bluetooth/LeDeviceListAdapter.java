/*
 * Lists the scan results in two parallel lists, where position i of mRssis is the signal of device
 * i. addDevice adds a new device at the end or updates the signal of one already listed, so each
 * device appears once and keeps its row. The adapter never calls notifyDataSetChanged itself.
 */
package com.Dorvenor.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RaltaVik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的设备列表：名称、地址、信号强度，同一设备只出现一次
 */
public class LeDeviceListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
	/**
	 * Must stay the same length as mLeDevices; every change below touches both lists.
	 */
	private List<Integer> mRssis = new ArrayList<Integer>();

	public LeDeviceListAdapter(Context context) {
		mContext = context;
	}

	public void addDevice(BluetoothDevice device, int rssi) {
		// BluetoothDevice equality goes by address, so a repeated scan result finds the existing
		// row.
		int index = mLeDevices.indexOf(device);
		if (index < 0) {
			mLeDevices.add(device);
			mRssis.add(rssi);
		} else {
			mRssis.set(index, rssi);
		}
	}

	public BluetoothDevice getDevice(int position) {
		return mLeDevices.get(position);
	}

	public void clear() {
		// Clears both lists together to keep them aligned.
		mLeDevices.clear();
		mRssis.clear();
	}

	@Override
	public int getCount() {
		return mLeDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mLeDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when there is one and inflates a new one only when there is not.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_device, parent, false);
		}
		BluetoothDevice device = mLeDevices.get(position);
		// A null or empty name shows the unknown_device string.
		String name = device.getName();
		((TextView) convertView.findViewById(R.id.device_name)).setText(name == null || name.length() == 0 ? mContext.getString(R.string.unknown_device) : name);
		((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
		((TextView) convertView.findViewById(R.id.rssi_value)).setText(mRssis.get(position) + " dBm");
		return convertView;
	}
}
