/*
 * Shows the caller's list of devices in the same row layout as the scan list, with name and
 * address and an empty signal field. It keeps a reference to the caller's list instead of a copy,
 * so changes to that list appear after notifyDataSetChanged.
 */
package com.Dorvenor.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.RaltaVik.R;
import com.model.BDevice;

import java.util.List;

/**
 * 最近连接过的设备列表：名称和地址
 */
public class RecentDeviceListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BDevice> mDevices;

	public RecentDeviceListAdapter(Context context, List<BDevice> devices) {
		mContext = context;
		mDevices = devices;
	}

	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_device, parent, false);
		}
		// The signal text is cleared because a recycled scan row could still show an old reading.
		BDevice device = mDevices.get(position);
		((TextView) convertView.findViewById(R.id.device_name)).setText(device.getDeviceName());
		((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
		((TextView) convertView.findViewById(R.id.rssi_value)).setText("");
		return convertView;
	}
}
