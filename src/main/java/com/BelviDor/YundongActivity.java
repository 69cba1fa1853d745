/*
 * Frames the band sends on its notify characteristic (BluetoothLeClass.UUID_NOTIFY), one layout per
 * kind. Byte 0 is the command the frame answers; two-byte numbers are little-endian and unsigned;
 * "time" is yy MM dd HH mm (yy = year - 2000).
 *   user info (0x03):        03 gender age height(cm) weight(kg) stepLength(cm)
 *   day of history (0x08):   08 yy MM dd datatype count(2)   one frame per day and datatype; hits
 *                            (datatype 3) are synced all at once (0x09 alone), so they come as one frame
 *   record (0x09):           09 datatype time ...
 *     1 sport  -> sports     09 01 time minutes(2) count(2)
 *     2 sleep  -> sleep      09 02 time minutes(2) sleepType
 *     3 hit    -> tennis     09 03 time ss round index(2) type direction speed(2) coinSpeed(2)
 *   live values (0x27, also sent unasked while the band is used):
 *     1 rope                 27 01 cuType counts(2) seconds(2) typeCounts(2) typeTime(2)
 *     2 badminton / tennis   27 02 round index(2) speed(2) seconds(2)
 *     3 step                 27 03 steps(2) minutes(2)
 *   smart key (0x29):        29
 *   battery (0x32):          32 percent
 */
package com.BelviDor;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.BelviDor.fragment.MyBaseFragment;
import com.BelviDor.fragment.SportBadminFragment;
import com.BelviDor.fragment.SportStepFragment;
import com.BelviDor.fragment.SportsRopFragment;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.GetFormatedDataUtil;
import com.Dorvenor.bluetooth.BluetoothLeClass;
import com.Dorvenor.bluetooth.BluetoothLeService;
import com.Dorvenor.bluetooth.DeviceScanActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.MyCommand;
import com.RaltaVik.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class YundongActivity extends MyBaseActivity {

	/**
	 * Values of byte 0 of a notify frame that decode switches on.
	 */
	public static final int FRAME_USER_INFO = 0x03;
	public static final int FRAME_HISTORY_DAY = 0x08;
	public static final int FRAME_RECORD = 0x09;
	public static final int FRAME_LIVE = 0x27;
	public static final int FRAME_SMART_KEY = 0x29;
	public static final int FRAME_BATTERY = 0x32;
	/**
	 * Values of byte 1 in a record frame; they pick the table in saveRecord.
	 */
	public static final int RECORD_SPORT = 1;
	public static final int RECORD_SLEEP = 2;
	public static final int RECORD_HIT = 3;
	/**
	 * Values of byte 1 in a live frame; they pick the fragment in showLiveValues.
	 */
	public static final int LIVE_ROPE = 1;
	public static final int LIVE_RACKET = 2;
	public static final int LIVE_STEP = 3;

	/** 手环的用户信息(0x03的应答)，卡路里和距离按它算 */
	public static class UserInfo {
		/**
		 * Defaults used until a 0x03 frame arrives. getCalory scales by weight, and the live step
		 * distance uses stepLength.
		 */
		public int gender = 1;
		public int age = 25;
		public int height = 170;
		public int weight = 60;
		public int stepLength = 70;
	}

	/**
	 * Static so any screen can read it. It turns true on service discovery and false on a
	 * disconnect, a manual disconnect, a new connection attempt or a lost service.
	 */
	public static boolean mConnected = false;
	/**
	 * Last created instance, cleared in onDestroy only if no newer instance has replaced it.
	 */
	private static YundongActivity instance;
	/**
	 * One shared object changed in place by decode, so PersonActivity's reference sees later
	 * updates.
	 */
	private static UserInfo personInfo = new UserInfo();
	// 今天的目标
	private static int mKaluli = 800;
	private static int mStep = 8000;
	private static int mTime = 90;
	private static int mKm = 5;
	// 手环实时发来的步数
	private static int cuStep = 0;

	// 手环的连接和mConnected一样是整个应用的：之后新建的YundongActivity接着用它
	private static BluetoothLeService mBluetoothLeService;
	private static BluetoothDevice mDevice;

	private ImageView iv_yundong_battery;
	private ImageView iv_yundong_ac_cu_device;
	private ProgressBar pb_ac_yundong;

	private MyBaseFragment mCurrentFragment;
	private SportsRopFragment ropFragment = new SportsRopFragment();
	private SportBadminFragment badminFragment = new SportBadminFragment();
	private SportStepFragment stepFragment = new SportStepFragment();

	public static YundongActivity getInstance() {
		return instance;
	}

	public static UserInfo getPersonInfo() {
		return personInfo;
	}

	public static int getCuStep() {
		return cuStep;
	}

	public static int getmKaluli() {
		return mKaluli;
	}

	public static int getmStep() {
		return mStep;
	}

	public static int getmTime() {
		return mTime;
	}

	public static int getmKm() {
		return mKm;
	}

	/**
	 * An instance method that writes static goals, so the new goals are seen by every reader of
	 * the getters.
	 */
	public void setAim(int kcal, int steps, int minutes, int km) {
		mKaluli = kcal;
		mStep = steps;
		mTime = minutes;
		mKm = km;
	}

	/** 每次计数(跳绳一下、一拍、一步)消耗的千卡，按60公斤算 */
	private static double kcalPerCount(int equipType) {
		// 7 is the rope, 15 and 16 the rackets, and any other type the step counter, the same
		// grouping onResume uses for fragments.
		switch (equipType) {
		case 7:
			return 0.1;
		case 15:
			return 0.5;
		case 16:
			return 0.6;
		default:
			return 0.04;
		}
	}

	public double getCalory(int count, int equipType) {
		// Scales the per-count rate by weight / 60 and rounds to one decimal. Example: 1000 steps
		// at 75 kg gives 1000 × 0.04 × 75 / 60 = 50.0 kcal.
		return Math.round(count * kcalPerCount(equipType) * personInfo.weight / 60.0 * 10) / 10.0;
	}

	public int getCount(double kcal, int equipType) {
		// Inverse of getCalory. Example: 50 kcal with the step rate at 75 kg gives 50 / (0.04 × 75
		// / 60) = 1000 counts.
		return (int) Math.round(kcal / (kcalPerCount(equipType) * personInfo.weight / 60.0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yundong);
		instance = this;
		iv_yundong_battery = (ImageView) findViewById(R.id.iv_yundong_battery);
		iv_yundong_ac_cu_device = (ImageView) findViewById(R.id.iv_yundong_ac_cu_device);
		// 点当前设备图标，切换设备类型
		iv_yundong_ac_cu_device.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YundongActivity.this, ChangeDeviceActivity.class));
			}
		});
		pb_ac_yundong = (ProgressBar) findViewById(R.id.pb_ac_yundong);
		// Re-attaches this instance's listeners to the service kept from an earlier instance; with
		// no service yet, only the fields are reassigned.
		setBlueLeService(mBluetoothLeService, mDevice);
		// Starts the consumer once per process; later calls return at once.
		startCommandThread();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 按当前设备类型显示运动界面
		MyBaseFragment fragment;
		// The fragment follows the current device type, so a type chosen in ChangeDeviceActivity
		// takes effect when this screen resumes.
		if (equipType == 7) {
			fragment = ropFragment;
		} else if (equipType == 15 || equipType == 16) {
			fragment = badminFragment;
		} else {
			fragment = stepFragment;
		}
		// Replaced only when the type group changes, so returning with the same type keeps the
		// fragment as it was.
		if (fragment != mCurrentFragment) {
			getFragmentManager().beginTransaction().replace(R.id.fl_yundong_ac_container, fragment).commit();
			mCurrentFragment = fragment;
		}
		mCurrentFragment.onActivityResume();
		showCuDevice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCurrentFragment.onActivityDestroy();
		// A newer instance may already have taken over; its reference is left in place.
		if (instance == this) {
			instance = null;
		}
	}

	private void showCuDevice() {
		int res;
		if (equipType == 7) {
			res = mConnected ? R.drawable.rope_connected : R.drawable.rope_unconnected;
		} else if (equipType == 15) {
			res = mConnected ? R.drawable.badmin_connected : R.drawable.badmin_unconnected;
		} else if (equipType == 16) {
			res = mConnected ? R.drawable.tennis_connected : R.drawable.tennis_unconnected;
		} else {
			res = mConnected ? R.drawable.step_connected : R.drawable.step_unconnected;
		}
		iv_yundong_ac_cu_device.setImageResource(res);
	}

	/** 指令队列的消费者：写到手环，等delay毫秒，再在主线程执行回调 */
	private static void startCommandThread() {
		if (commandThread != null) {
			return;
		}
		commandThread = new Thread() {
			@Override
			public void run() {
				while (true) {
					try {
						MyCommand command = commands.take();
						// Only key 2 commands are written and delayed; any other key is taken and
						// dropped.
						if (command.getKey() == 2) {
							// Read once into a local, because the main thread can set the static
							// field to null in the meantime.
							BluetoothLeService service = mBluetoothLeService;
							if (service != null) {
								service.getBLE().writeCommand((byte[]) command.getValue());
							}
							// Sleeps even when nothing was written, so queued commands stay spaced
							// by their delays.
							Thread.sleep(command.getDelay());
							if (command.getCallback() != null) {
								// Callbacks run on the main thread after the delay, so they may
								// touch views.
								new Handler(Looper.getMainLooper()).post(command.getCallback());
							}
						}
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// A daemon does not keep the process alive. The thread outlives activity instances, which
		// is why it reads the static service.
		commandThread.setDaemon(true);
		commandThread.start();
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Listeners are attached before connect, so discovery and data callbacks reach this
			// activity.
			setBlueLeService(((BluetoothLeService.LocalBinder) service).getService(), mDevice);
			if (mBluetoothLeService.initialize()) {
				mBluetoothLeService.connect(mDevice);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mConnected = false;
			setBlueLeService(null, mDevice);
		}
	};

	public void setBlueLeService(BluetoothLeService service, BluetoothDevice device) {
		// Static fields, so later instances reuse the same service and device.
		mBluetoothLeService = service;
		mDevice = device;
		if (service != null) {
			// All three BLE callbacks are routed to this instance; the last instance to call this
			// method receives them.
			service.getBLE().setOnServiceDiscoverListener(mOnServiceDiscover);
			service.getBLE().setOnDisconnectListener(mOnDisconnect);
			service.getBLE().setOnDataAvailableListener(mOnDataAvailable);
		}
	}

	public void ConnToDevice(BluetoothDevice device) {
		mDevice = device;
		// mConnected becomes true again only when services are discovered.
		mConnected = false;
		pb_ac_yundong.setVisibility(View.VISIBLE);
		if (mBluetoothLeService != null) {
			mBluetoothLeService.connect(device);
		} else {
			// Bound through the application context so the binding outlives this activity;
			// mServiceConnection then connects to mDevice.
			getApplicationContext().bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);
		}
	}

	public void DisConnToDevice() {
		mConnected = false;
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disconnect();
		}
		onConnectionChanged();
	}

	/** 连接状态变了以后刷新界面 */
	private void onConnectionChanged() {
		// Called from BLE listeners as well as from UI actions, so the view work is posted to the
		// main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pb_ac_yundong.setVisibility(View.GONE);
				showCuDevice();
				if (mConnected) {
					DeviceScanActivity.saveCudevice();
				} else {
					iv_yundong_battery.setImageDrawable(null);
				}
				if (DeviceScanActivity.instance != null) {
					DeviceScanActivity.instance.showCurrentDevice();
				}
			}
		});
	}

	private final BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			// Set before queuing so the band is treated as connected right away; the clock is
			// queued first, then the user-info and battery requests.
			mConnected = true;
			putCommand(2, GetFormatedDataUtil.getCurrentTimeInByte());
			putCommand(2, GetFormatedDataUtil.getPersonInfo());
			putCommand(2, GetFormatedDataUtil.getBatteryInBytes());
			onConnectionChanged();
		}
	};

	private final BluetoothLeClass.OnDisconnectListener mOnDisconnect = new BluetoothLeClass.OnDisconnectListener() {
		@Override
		public void onDisconnect(BluetoothGatt gatt) {
			mConnected = false;
			onConnectionChanged();
		}
	};

	private final BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Every value delivered here goes through decode; writes need no handling.
			decode(characteristic.getValue());
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		}
	};

	private static int u8(byte[] frame, int i) {
		// Masks the sign so bytes read as 0–255.
		return frame[i] & 0xff;
	}

	private static int u16(byte[] frame, int i) {
		// Little-endian. Example: bytes 0x10 0x27 give 0x2710 = 10000.
		return (frame[i] & 0xff) | (frame[i + 1] & 0xff) << 8;
	}

	/** 解析手环发来的一帧(格式见文件头) */
	private void decode(byte[] frame) {
		if (frame == null || frame.length == 0) {
			return;
		}
		// Frame kinds not listed fall out of the switch and are ignored.
		switch (u8(frame, 0)) {
		case FRAME_USER_INFO:
			personInfo.gender = u8(frame, 1);
			personInfo.age = u8(frame, 2);
			personInfo.height = u8(frame, 3);
			personInfo.weight = u8(frame, 4);
			personInfo.stepLength = u8(frame, 5);
			break;
		case FRAME_HISTORY_DAY:
			// The year goes in as the band's offset from 2000, not added to 2000 as saveRecord
			// does.
			MineActivity.addHistorydays(new HistoryDay(u8(frame, 1), u8(frame, 2), u8(frame, 3), u8(frame, 4), u16(frame, 5)));
			break;
		case FRAME_RECORD:
			saveRecord(frame);
			MineActivity.addCuSumHistory();
			break;
		case FRAME_LIVE:
			showLiveValues(frame);
			break;
		case FRAME_SMART_KEY:
			// Forwarded as a broadcast; the photo and video screens listen for it while resumed.
			sendBroadcast(new Intent(PhotoActivity.TAKE_PHOTO_ACTION));
			break;
		case FRAME_BATTERY:
			final int percent = u8(frame, 1);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Four levels: up to 25, 26–50, 51–75, above 75. Example: 60 % shows the third
					// icon.
					if (percent <= 25) {
						iv_yundong_battery.setImageResource(R.drawable.drawable_battery1);
					} else if (percent <= 50) {
						iv_yundong_battery.setImageResource(R.drawable.drawable_battery2);
					} else if (percent <= 75) {
						iv_yundong_battery.setImageResource(R.drawable.drawable_battery3);
					} else {
						iv_yundong_battery.setImageResource(R.drawable.drawable_battery4);
					}
				}
			});
			break;
		}
	}

	/** 历史记录(0x09)存入sports、sleep或tennis表 */
	private void saveRecord(byte[] frame) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months are zero-based, hence the -1. clear() zeroes seconds and milliseconds,
		// so the same frame always gives the same time.
		c.set(2000 + u8(frame, 2), u8(frame, 3) - 1, u8(frame, 4), u8(frame, 5), u8(frame, 6));
		ContentValues cv = new ContentValues();
		String table;
		switch (u8(frame, 1)) {
		case RECORD_SPORT:
			int count = u16(frame, 9);
			// equipType is the current device setting, not a value from the frame.
			cv.put("equipType", equipType);
			cv.put("count", count);
			cv.put("startTime", c.getTimeInMillis());
			// Duration in minutes at bytes 7–8. Example: 30 minutes adds 1 800 000 ms.
			cv.put("endTime", c.getTimeInMillis() + u16(frame, 7) * 60000L);
			cv.put("calory", getCalory(count, equipType));
			table = DBOperation.SPORTS_TABLE_NAME;
			break;
		case RECORD_SLEEP:
			cv.put("startTime", c.getTimeInMillis());
			cv.put("endTime", c.getTimeInMillis() + u16(frame, 7) * 60000L);
			cv.put("sleepType", u8(frame, 9));
			table = DBOperation.SLEEP_TABLE_NAME;
			break;
		case RECORD_HIT:
			// Hit records carry seconds at byte 7, so their remaining fields sit one byte later
			// than the sport and sleep minute fields.
			c.set(Calendar.SECOND, u8(frame, 7));
			// One formatter is reused with four patterns to fill the year, month, day and
			// full-time columns.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			cv.put("equipType", equipType);
			cv.put("startTime", c.getTimeInMillis());
			cv.put("tdYear", sdf.format(c.getTime()));
			sdf.applyPattern("yyyy-MM");
			cv.put("tdMonth", sdf.format(c.getTime()));
			sdf.applyPattern("yyyy-MM-dd");
			cv.put("tdDate", sdf.format(c.getTime()));
			sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
			cv.put("tdDetailTime", sdf.format(c.getTime()));
			cv.put("tdRound", u8(frame, 8));
			cv.put("tdIndex", u16(frame, 9));
			cv.put("tdType", u8(frame, 11));
			cv.put("tdCoinDirect", String.valueOf(u8(frame, 12)));
			cv.put("tdSpeed", String.valueOf(u16(frame, 13)));
			cv.put("tdCoinspeed", String.valueOf(u16(frame, 15)));
			// Each hit counts as one, so its calories are the per-count rate scaled by weight.
			cv.put("calory", String.valueOf(getCalory(1, equipType)));
			table = DBOperation.TENNIS_TABLE_NAME;
			break;
		default:
			// Unknown record types are skipped without an insert.
			return;
		}
		new DBOperation(this).insert(table, cv);
	}

	/** 实时数据(0x27)交给显示中的运动界面 */
	private void showLiveValues(byte[] frame) {
		final Map<String, Object> map = new HashMap<String, Object>();
		final MyBaseFragment fragment;
		switch (u8(frame, 1)) {
		case LIVE_ROPE:
			map.put("cuType", u8(frame, 2));
			map.put("counts", u16(frame, 3));
			map.put("calory", getCalory(u16(frame, 3), equipType));
			map.put("time", u16(frame, 5));
			map.put("typeCounts", u16(frame, 7));
			map.put("typeTime", u16(frame, 9));
			fragment = ropFragment;
			break;
		case LIVE_RACKET:
			map.put("tdRound", u8(frame, 2));
			map.put("tdIndex", u16(frame, 3));
			map.put("calory", getCalory(u16(frame, 3), equipType));
			map.put("tdSpeed", u16(frame, 5));
			map.put("time", u16(frame, 7));
			fragment = badminFragment;
			break;
		case LIVE_STEP:
			int steps = u16(frame, 2);
			// Stored statically so BaiduMapActivity can show the latest step count.
			cuStep = steps;
			map.put("step", steps);
			map.put("time", u16(frame, 4));
			// steps × stepLength gives centimetres; dividing by 1000, rounding and dividing by 100
			// gives km to two decimals. Example: 8000 steps at 70 cm gives 560000 → 560 → 5.6 km.
			map.put("distance", Math.round(steps * personInfo.stepLength / 1000.0) / 100.0);
			map.put("calory", getCalory(steps, equipType));
			fragment = stepFragment;
			break;
		default:
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Values for a fragment that is not showing, or has no view yet, are dropped.
				// mCurrentFragment is checked on the main thread because onResume can swap it.
				if (fragment == mCurrentFragment && fragment.getView() != null) {
					fragment.updateValue(2, map);
				}
			}
		});
	}
}
