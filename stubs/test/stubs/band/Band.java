/*
 * Stand-in for the fitness band, a Bluetooth LE device that can't be had here. It plays the band
 * under Robolectric: it advertises to the app's LE scan, accepts the GATT connection the app opens
 * (service 0000fff0 with the app's write and notify characteristics), records every command the app
 * writes, and answers in the frame layouts written down at the top of YundongActivity, from the
 * values a test or run gives it (user info, battery, stored records, jumps, hits, steps, key presses).
 */
package stubs.band;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.BelviDor.YundongActivity;
import com.Dorvenor.bluetooth.BluetoothLeClass;
import com.Dorvenor.bluetooth.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Band {

	private final String address;
	private final BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify;

	private final List<byte[]> untaken = new ArrayList<byte[]>();
	private final List<long[]> records = new ArrayList<long[]>();
	private int[] user = { 1, 30, 175, 70, 75 };
	private int battery = 100;

	// rope: mode 1 normal, 3 count-down of jumps, 5 count-down of time (the app's cuType)
	private int ropeMode = 1, targetCount, targetSeconds, modeCounts, modeSeconds, totalCounts, totalSeconds;

	/**
	 * Makes the band and sets up the host it needs: the phone has BLE, and binding the app's
	 * BluetoothLeService gives the app a running service.
	 */
	public Band(Application application, String name, String address) {
		this.address = address;
		shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, BluetoothLeService.class), service.onBind(null));
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		ShadowBluetoothDevice shadowDevice = shadowOf(device);
		shadowDevice.setName(name);
		shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt newGatt) {
				accept(newGatt);
			}
		});
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	/** One advertisement, delivered to every LE scan running now. */
	public void advertise(int rssi) {
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			callback.onLeScan(device, rssi, new byte[0]);
		}
	}

	private void accept(final BluetoothGatt newGatt) {
		final ShadowBluetoothGatt shadow = shadowOf(newGatt);
		BluetoothGattService service = new BluetoothGattService(BluetoothLeClass.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothLeClass.UUID_WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(BluetoothLeClass.UUID_NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(BluetoothLeClass.UUID_CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(write);
		service.addCharacteristic(notifyCharacteristic);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notifyCharacteristic);
		synchronized (this) {
			gatt = newGatt;
			notify = notifyCharacteristic;
			app = shadow.getGattCallback();
		}
		final BluetoothGattCallback appCallback = app;
		shadow.setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				appCallback.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				appCallback.onServicesDiscovered(g, status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
				appCallback.onDescriptorWrite(g, descriptor, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
				appCallback.onCharacteristicWrite(g, characteristic, status);
				received(characteristic.getValue());
			}
		});
		// the band answers the connection request a moment later, as a real one does
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				shadow.notifyConnection(address);
			}
		});
	}

	// ---- values a test gives the band ----

	public synchronized void setUser(int gender, int age, int height, int weight, int stepLength) {
		user = new int[] { gender, age, height, weight, stepLength };
	}

	public synchronized void setBattery(int percent) {
		battery = percent;
	}

	/** A stored activity record of the band (datatype 1, goes to the sports table). */
	public synchronized void addSport(long time, int minutes, int count) {
		records.add(new long[] { YundongActivity.RECORD_SPORT, time, minutes, count });
	}

	/** A stored sleep record (datatype 2). */
	public synchronized void addSleep(long time, int minutes, int sleepType) {
		records.add(new long[] { YundongActivity.RECORD_SLEEP, time, minutes, sleepType });
	}

	/** A stored racket hit (datatype 3, goes to the tennis table). */
	public synchronized void addHit(long time, int round, int index, int type, int direction, int speed, int coinSpeed) {
		records.add(new long[] { YundongActivity.RECORD_HIT, time, round, index, type, direction, speed, coinSpeed });
	}

	/** Rope jumps over some seconds; the band counts them against the count-down the app started. */
	public synchronized void jump(int jumps, int seconds) {
		totalCounts += jumps;
		totalSeconds += seconds;
		int typeCounts = 0, typeTime = 0, mode = ropeMode;
		if (ropeMode == 3) {
			modeCounts = Math.min(targetCount, modeCounts + jumps);
			modeSeconds += seconds;
			typeCounts = targetCount - modeCounts;
			typeTime = modeSeconds;
			if (typeCounts == 0) {
				ropeMode = 1;
			}
		} else if (ropeMode == 5) {
			modeCounts += jumps;
			modeSeconds = Math.min(targetSeconds, modeSeconds + seconds);
			typeCounts = modeCounts;
			typeTime = targetSeconds - modeSeconds;
			if (typeTime == 0) {
				ropeMode = 1;
			}
		}
		send(frame(YundongActivity.FRAME_LIVE, YundongActivity.LIVE_ROPE, mode).u16(totalCounts).u16(totalSeconds).u16(typeCounts).u16(typeTime));
	}

	/** Live badminton / tennis values. */
	public synchronized void racket(int round, int index, int speed, int seconds) {
		send(frame(YundongActivity.FRAME_LIVE, YundongActivity.LIVE_RACKET, round).u16(index).u16(speed).u16(seconds));
	}

	/** Live step values. */
	public synchronized void walk(int steps, int minutes) {
		send(frame(YundongActivity.FRAME_LIVE, YundongActivity.LIVE_STEP).u16(steps).u16(minutes));
	}

	public synchronized void pressSmartKey() {
		send(frame(YundongActivity.FRAME_SMART_KEY));
	}

	// ---- what the band got ----

	/**
	 * Waits until a command starting with this byte has come and not been taken yet, and takes it
	 * (null on timeout).
	 */
	public synchronized byte[] takeCommand(int first, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			for (byte[] command : untaken) {
				if ((command[0] & 0xff) == first) {
					untaken.remove(command);
					return command;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			wait(left);
		}
	}

	private synchronized void received(byte[] command) {
		untaken.add(command.clone());
		notifyAll();
		switch (command[0] & 0xff) {
		case 0x02:
			for (int i = 0; i < 5; i++) {
				user[i] = command[i + 1] & 0xff;
			}
			break;
		case 0x03:
			send(frame(YundongActivity.FRAME_USER_INFO, user[0], user[1], user[2], user[3], user[4]));
			break;
		case 0x08:
			sendHistoryDays();
			break;
		case 0x09:
			for (long[] record : records) {
				Calendar c = calendar(record[1]);
				boolean match = command.length < 5 ? record[0] == YundongActivity.RECORD_HIT
						: record[0] == command[4] && c.get(Calendar.YEAR) - 2000 == command[1]
								&& c.get(Calendar.MONTH) + 1 == command[2] && c.get(Calendar.DAY_OF_MONTH) == command[3];
				if (match) {
					sendRecord(record, c);
				}
			}
			break;
		case 0x26:
			if (command[1] == 1) {
				modeCounts = 0;
				modeSeconds = 0;
				if (command[8] != 0) {
					ropeMode = 5;
					targetSeconds = (command[8] & 0xff) * 60;
				} else {
					ropeMode = 3;
					targetCount = (command[9] & 0xff) | (command[10] & 0xff) << 8 | (command[11] & 0xff) << 16 | (command[12] & 0xff) << 24;
				}
			} else if (command[1] == 4) {
				ropeMode = 1;
			}
			break;
		case 0x32:
			send(frame(YundongActivity.FRAME_BATTERY, battery));
			break;
		}
	}

	/** One 0x08 frame per day and datatype; all hits as one frame, since they are synced at once. */
	private void sendHistoryDays() {
		List<int[]> days = new ArrayList<int[]>();
		for (long[] record : records) {
			Calendar c = calendar(record[1]);
			int[] day = { c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), (int) record[0], 1 };
			boolean found = false;
			for (int[] d : days) {
				if (d[3] == day[3] && (day[3] == YundongActivity.RECORD_HIT || d[0] == day[0] && d[1] == day[1] && d[2] == day[2])) {
					d[4]++;
					found = true;
				}
			}
			if (!found) {
				days.add(day);
			}
		}
		for (int[] d : days) {
			send(frame(YundongActivity.FRAME_HISTORY_DAY, d[0], d[1], d[2], d[3]).u16(d[4]));
		}
	}

	private void sendRecord(long[] r, Calendar c) {
		Frame f = frame(YundongActivity.FRAME_RECORD, (int) r[0], c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		if (r[0] == YundongActivity.RECORD_SPORT) {
			f.u16((int) r[2]).u16((int) r[3]);
		} else if (r[0] == YundongActivity.RECORD_SLEEP) {
			f.u16((int) r[2]).u8((int) r[3]);
		} else {
			f.u8(c.get(Calendar.SECOND)).u8((int) r[2]).u16((int) r[3]).u8((int) r[4]).u8((int) r[5]).u16((int) r[6]).u16((int) r[7]);
		}
		send(f);
	}

	private static Calendar calendar(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c;
	}

	private synchronized void send(Frame f) {
		if (app == null) {
			throw new IllegalStateException("the app has not connected to the band");
		}
		notify.setValue(f.toByteArray());
		app.onCharacteristicChanged(gatt, notify);
	}

	private static Frame frame(int... bytes) {
		Frame f = new Frame();
		for (int b : bytes) {
			f.u8(b);
		}
		return f;
	}

	private static class Frame extends ByteArrayOutputStream {
		Frame u8(int value) {
			write(value);
			return this;
		}

		Frame u16(int value) {
			write(value);
			write(value >> 8);
			return this;
		}
	}
}
