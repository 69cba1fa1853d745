/*
 * A bound service that creates one BluetoothLeClass in onCreate and passes initialize, connect and
 * disconnect on to it. A client binds, gets the service from LocalBinder, calls initialize, and
 * only then calls connect.
 */
package com.Dorvenor.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 持有手环GATT连接(BluetoothLeClass)的服务，YundongActivity绑定它
 */
public class BluetoothLeService extends Service {

	/**
	 * Hands back the service object itself, so clients must run in the same process.
	 */
	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();
	private BluetoothLeClass mBLE;

	@Override
	public void onCreate() {
		super.onCreate();
		mBLE = new BluetoothLeClass(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public boolean initialize() {
		return mBLE.initialize();
	}

	public boolean connect(BluetoothDevice device) {
		return mBLE.connect(device);
	}

	public void disconnect() {
		mBLE.disconnect();
	}

	public BluetoothLeClass getBLE() {
		return mBLE;
	}
}
