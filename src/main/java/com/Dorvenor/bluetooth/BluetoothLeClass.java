/*
 * Drives one GATT connection to the band. initialize must find the adapter before connect opens a
 * connection with the shared callback. When the connection comes up, the callback discovers
 * services. Once the fff0 service is found, it turns on notifications on the notify characteristic
 * and then calls the discovery listener. Notifications and reads both reach the data listener's
 * onCharacteristicRead, and write results reach its onCharacteristicWrite. A disconnect closes the
 * GATT and clears the stored one. connect, the callback and writeCommand all share mBluetoothGatt,
 * and writeCommand returns false while that GATT lacks the fff0 service.
 */
package com.Dorvenor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * 手环的GATT连接：连接、发现0000fff0服务、打开通知、写指令、上报数据
 */
public class BluetoothLeClass {

	private static final String TAG = BluetoothLeClass.class.getSimpleName();

	/** 手环的服务，指令写到UUID_WRITE，手环的数据从UUID_NOTIFY通知上来 */
	public static final UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	/**
	 * The standard client configuration descriptor; writing the enable value to it asks the band
	 * to send notifications.
	 */
	public static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public interface OnServiceDiscoverListener {
		public void onServiceDiscover(BluetoothGatt gatt);
	}

	public interface OnDisconnectListener {
		public void onDisconnect(BluetoothGatt gatt);
	}

	/**
	 * Notifications come through this method too, always with GATT_SUCCESS as status.
	 */
	public interface OnDataAvailableListener {
		/** 手环通知上来的数据 */
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
	}

	private Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private OnServiceDiscoverListener mOnServiceDiscoverListener;
	private OnDisconnectListener mOnDisconnectListener;
	private OnDataAvailableListener mOnDataAvailableListener;

	public BluetoothLeClass(Context context) {
		mContext = context;
	}

	public void setOnServiceDiscoverListener(OnServiceDiscoverListener l) {
		mOnServiceDiscoverListener = l;
	}

	public void setOnDisconnectListener(OnDisconnectListener l) {
		mOnDisconnectListener = l;
	}

	public void setOnDataAvailableListener(OnDataAvailableListener l) {
		mOnDataAvailableListener = l;
	}

	/**
	 * Android runs these callbacks on a Bluetooth binder thread, so the listeners run there as
	 * well, not on the main thread.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// Keeps the GATT that actually connected.
				mBluetoothGatt = gatt;
				// Services must be discovered before getService can find fff0.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Closed here and not in disconnect, which only makes the request; the identity
				// check keeps a newer GATT opened by connect from being cleared.
				gatt.close();
				if (mBluetoothGatt == gatt) {
					mBluetoothGatt = null;
				}
				if (mOnDisconnectListener != null) {
					mOnDisconnectListener.onDisconnect(gatt);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(UUID_SERVICE);
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				Log.w(TAG, "service fff0 not found: " + status);
				return;
			}
			BluetoothGattCharacteristic notify = service.getCharacteristic(UUID_NOTIFY);
			// This only routes notifications to this client; the descriptor write below is what
			// asks the band to send them.
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor descriptor = notify.getDescriptor(UUID_CLIENT_CONFIG);
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}
			// Runs as soon as the descriptor write is issued, without waiting for it to complete.
			if (mOnServiceDiscoverListener != null) {
				mOnServiceDiscoverListener.onServiceDiscover(gatt);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (mOnDataAvailableListener != null) {
				mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			if (mOnDataAvailableListener != null) {
				// Notifications are passed on as successful reads, so the listener handles both
				// the same way.
				mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (mOnDataAvailableListener != null) {
				// The write status is not passed on.
				mOnDataAvailableListener.onCharacteristicWrite(gatt, characteristic);
			}
		}
	};

	public boolean initialize() {
		BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			mBluetoothAdapter = bluetoothManager.getAdapter();
		}
		// Returns false when there is no Bluetooth manager or adapter; the adapter then stays null
		// and connect refuses.
		return mBluetoothAdapter != null;
	}

	public boolean connect(BluetoothDevice device) {
		if (mBluetoothAdapter == null || device == null) {
			return false;
		}
		if (mBluetoothGatt != null) {
			// Closes any earlier GATT so that only one connection is held.
			mBluetoothGatt.close();
		}
		// autoConnect false makes a direct connection attempt; the result arrives in
		// onConnectionStateChange.
		mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
		// True means only that the attempt started.
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	/** 写一条指令到手环，没有连接或没有服务时返回false */
	public boolean writeCommand(byte[] bytes) {
		// Copied to a local because the callback thread can set the field to null between the
		// checks.
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt == null || gatt.getService(UUID_SERVICE) == null) {
			return false;
		}
		BluetoothGattCharacteristic characteristic = gatt.getService(UUID_SERVICE).getCharacteristic(UUID_WRITE);
		characteristic.setValue(bytes);
		// The result only says whether the write was queued; completion is reported in
		// onCharacteristicWrite.
		return gatt.writeCharacteristic(characteristic);
	}
}
