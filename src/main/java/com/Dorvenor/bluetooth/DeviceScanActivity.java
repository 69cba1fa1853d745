/*
 * Lets the user find Bluetooth LE devices, pick one to connect to, and keep a short list of
 * recently used ones. On create it turns the adapter on and repeatedly asks the system to make the
 * phone discoverable. Each resume reloads the saved current device, rebuilds the scan and recent
 * lists, and starts a timed scan; the scan callback feeds results into the list adapter on the UI
 * thread. Picking a device from either list stops the scan, records it in mDevice, mDeviceName and
 * mDeviceAddress, and hands it to YundongActivity to connect, while showCurrentDevice shows it
 * only while YundongActivity.mConnected is set. Recent devices are stored in SharedPreferences as
 * one "name,address|name,address" string trimmed to the last three entries, and the current name
 * and address go to a separate "mDevice" preference file on destroy.
 */
package com.Dorvenor.bluetooth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.BelviDor.YundongActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.ResUtils;
import com.Dorvenor.sports.MenuActivity;
import com.model.BDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceScanActivity extends MyBaseActivity implements Serializable,AdapterView.OnItemClickListener{

	private static final long serialVersionUID = -2590185172081239129L;
	/**
	 * Scan length in milliseconds: scanLeDevice posts a stop this long after starting, so a scan
	 * ends after 10 seconds unless the user stops it first.
	 */
	private static final long SCAN_PERIOD = 10000;
	private static final String TAG = DeviceScanActivity.class.getSimpleName();
	private static final String UUID_KEY_DATA = "0000fff0-0000-1000-8000-00805f9b34fb";
	
	/**
	 * Replaced by getRecentDevice on every resetRecentDevice, and read by the recent-list click
	 * listener, so a click position always indexes the list the recent adapter was built from.
	 */
	private List<BDevice>	data = new ArrayList<BDevice>();			//最近添加的3个BDevice类的List
	/**
	 * Preference key under which saveRecentDevice writes, and getRecentDevice reads, the encoded
	 * recent-device string.
	 */
	private final String recentDeviceKey = "DeviceScanActivity.recentDeviceKey";
	private RecentDeviceListAdapter mRecentDeviceListAdapter;
	private LeDeviceListAdapter mLeDeviceListAdapter;		
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothDevice mDevice;		//当前选中的BluetoothDevice对象
	private BluetoothLeService mBluetoothLeService;
	/**
	 * Wanted scan state: callers set it first and scanLeDevice reads it to decide between starting
	 * and stopping.
	 */
	private boolean mScanning;
	//判断服务是否已被绑定
	private boolean isbind=false;
	private String mDeviceName;				//设备名称
	private String mDeviceAddress;			//设备地址
	private Runnable mBluetoothDiscoverRunnable;
	/** The timed stop that scanLeDevice posted last; removed when a scan starts or stops. */
	private Runnable mScanStopRunnable;
	/**
	 * Progress bar of the row picked last; it is hidden when another row is picked or when
	 * showCurrentDevice runs.
	 */
	private ProgressBar item_lv_progress_bar;

	//连接成功后，显示当前连接的设备信息。
	private LinearLayout connected_ll_listview;
	//连接的设备名称
	private TextView connected_device_name;
	//连接的设备地址
	private TextView connected_device_address;  
	//没有连接，设备显示：正在连接设备
	private TextView tv_lianjieshebei_bluetooth; 
	//没有连接，点击可以：连接设备
	private TextView tv_scan_bluetooth;	
	//顶部返回键
	private TextView iv_fanhui_bluetooth;
	//连接过的设备 ListView
	private ListView lv_ac_device_search_recent_devices;
	//扫描的设备列表
	private ListView lv_ac_device_cu_devices;

	/**
	 * Set in onResume and cleared in onDestroy, so it is non-null only between those calls.
	 */
	public static DeviceScanActivity instance;
	/**
	 * Set in onCreate and never cleared; saveCudevice uses it so that code without a reference to
	 * this activity can still persist the current device.
	 */
	private static DeviceScanActivity mInstance;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_bluetooth_seach);
		mInstance=this;
		setViews();

		setListeners();

		// Without LE support a toast is shown and the activity is asked to finish.
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}
		//设备支持蓝牙后，开机发现（打开能够被另一个蓝牙设备搜索到的功能，等待别的设备去搜索到）
		final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		if(mBluetoothAdapter==null){
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}else {
			//开启后，启动等待别的设备去搜索
			mBluetoothAdapter.enable();
			//Intent 中的 REQUEST_DISCOVERABLE ，是请求开启等待发现的，而中间的数字 300s ，是持续的时间。
			//每隔5分钟开一次 REQUEST_DISCOVERABLE 
			mBluetoothDiscoverRunnable = new Runnable() {
				public void run() {
					Intent kejianxingIntent=new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
					kejianxingIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
					// The delay below equals the 300 s discoverable duration, so a new request is
					// shown to the user as each window ends, until onPause removes the runnable.
					startActivity(kejianxingIntent);
					getmHandler().postDelayed(this,300000); //5 分钟后再开一次开启等待发现
				}
			};
			//立即运行这个Runnable，之后每5分钟开一次 REQUEST_DISCOVERABLE
			getmHandler().post(mBluetoothDiscoverRunnable);
		}
	}
	/**
	 * Does nothing until an instance has been created; otherwise it adds the current device to the
	 * recent list, which also saves that list, and then stores it as the last device.
	 */
	public static void saveCudevice(){
		if (mInstance!=null) {
			mInstance.addCuDeviceToRecentDevice(mInstance.data);
			mInstance.saveLastDevice();
		}
	}
	/**
	 * Writes under the keys lastDeviceName and lastDeviceAddress through saveSpValue, apart from
	 * the "mDevice" preference file that onResume and onDestroy use.
	 */
	private void saveLastDevice() {
		if (mDevice!=null) {
			saveSpValue("lastDeviceName", mDevice.getName());
			saveSpValue("lastDeviceAddress", mDevice.getAddress());
		}
	}
	/**
	 * Must run after setViews, because every listener here is attached to a view that setViews
	 * looks up.
	 */
	private void setListeners() {
		iv_fanhui_bluetooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceScanActivity.this,MenuActivity.class);
				startActivity(intent);
			}
		});
		connected_ll_listview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//断开设备链接
				new AlertDialog.Builder(DeviceScanActivity.this)
				.setTitle(R.string.txt_alert_title)
				.setMessage(ResUtils.getStringRes(DeviceScanActivity.this, R.string.txt_disconn_to_cu_device))
				.setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
					@SuppressLint({ "InlinedApi", "NewApi" })
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Fields are cleared before disconnecting so that showCurrentDevice, which
						// needs both name and address, shows the not-connected text even if the
						// connected flag has not changed yet.
						mDevice =null;
						mDeviceAddress=null;
						mDeviceName=null;
						DisConnToDevice();
						showCurrentDevice();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}
		});
		tv_scan_bluetooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the wanted state and then applies it: a press during a scan stops it, and
				// any other press starts a new 10-second scan.
				mScanning = !mScanning;
				scanLeDevice();
			}
		});
		lv_ac_device_cu_devices.setOnItemClickListener(this);
	}

	private void setViews() {
		iv_fanhui_bluetooth = (TextView) findViewById(R.id.iv_fanhui_bluetooth);
		connected_ll_listview=(LinearLayout) findViewById(R.id.connected_ll_listview);
		connected_device_name=(TextView) findViewById(R.id.connected_device_name);
		connected_device_address=(TextView) findViewById(R.id.connected_device_address);
		tv_lianjieshebei_bluetooth=(TextView) findViewById(R.id.tv_lianjieshebei_bluetooth);
		tv_scan_bluetooth=(TextView) findViewById(R.id.tv_scan_bluetooth);
		lv_ac_device_search_recent_devices=(ListView) findViewById(R.id.lv_ac_device_search_recent_devices);
		lv_ac_device_cu_devices=(ListView) findViewById(R.id.lv_ac_device_cu_devices);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, so Bluetooth is switched back on if it was turned off while the
		// activity was away.
		mBluetoothAdapter.enable();

		instance = this;

		// Each stored value replaces the field, and the current field value is the fallback when
		// the key is absent, so a device kept from before survives a missing preference.
		SharedPreferences sp = getSharedPreferences("mDevice", MODE_PRIVATE);
		mDeviceName=sp.getString("mDeviceName", mDeviceName);
		mDeviceAddress = sp.getString("mDeviceAddress", mDeviceAddress);

		// A new adapter is made on each resume because onPause empties the previous one.
		mLeDeviceListAdapter = new LeDeviceListAdapter(this);		//扫描设备列表的适配器，直接声明了。
		lv_ac_device_cu_devices.setAdapter(mLeDeviceListAdapter);
		resetRecentDevice();
		// Set to true so that the scanLeDevice call below starts a scan and does not stop one.
		mScanning=true;
		showCurrentDevice();
		scanLeDevice();
	}

	/**
	 * Reloads the recent devices from preferences, binds a new adapter and reattaches the click
	 * listener; onResume calls it, and so does saveRecentDevice after each save so the list always
	 * matches storage.
	 */
	void resetRecentDevice(){
		//获取最近连接的3个设备
		data = getRecentDevice(recentDeviceKey,"");

		mRecentDeviceListAdapter = new RecentDeviceListAdapter(this, data);
		lv_ac_device_search_recent_devices.setAdapter(mRecentDeviceListAdapter);
		//用来连接最近连接过的设备
		lv_ac_device_search_recent_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position,long id) {
				//把点击的最近连接地址返回来，存放在device中
				final BluetoothDevice device=mBluetoothAdapter.getRemoteDevice(data.get(position).getAddress().toUpperCase());
				if (device == null) {
					new AlertDialog.Builder(DeviceScanActivity.this)
					.setTitle(R.string.txt_conn_dialog_title)
					.setMessage(getString(R.string.txt_device_not_found))
					.setPositiveButton(R.string.txt_confirm, null)
					.setNegativeButton(R.string.txt_cancel,null)
					.show();
				}else if (YundongActivity.mConnected && device.getAddress().equals(mDeviceAddress)) {
					// Tapping the device that is already connected only shows a notice and starts
					// no new connection.
					new AlertDialog.Builder(DeviceScanActivity.this)
					.setTitle(R.string.txt_conn_dialog_title)
					.setMessage(getString(R.string.txt_device_connected))
					.setPositiveButton(R.string.txt_confirm, null)
					.setNegativeButton(R.string.txt_cancel, null)
					.show();
				}else {
					new AlertDialog.Builder(DeviceScanActivity.this)
					.setTitle(R.string.txt_conn_dialog_title)
					.setMessage(device.getName() + ResUtils.getStringRes(DeviceScanActivity.this, R.string.txt_conn_to))
					.setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
						@SuppressLint({ "InlinedApi", "NewApi" })
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The scan is stopped before connecting, and mScanning is cleared so
							// the toggle's next press starts a new scan.
							if (mScanning) {
								//只要点击了一个，adapter就暂停扫描
								mBluetoothAdapter.stopLeScan(mLeScanCallback);	
								mScanning=false;
							}
							mDevice=device;
							mDeviceName = mDevice.getName();
							//供下面 onDestroy 使用，这些值将要保存到SharedPreferences中
							mDeviceAddress=mDevice.getAddress();

							//显示当前点击的蓝牙设备的进度条，10秒后隐藏
							View row = parent.getChildAt(position - parent.getFirstVisiblePosition());
							final ProgressBar pb = row == null ? null : (ProgressBar) row.findViewById(R.id.item_lv_progress_bar);
							if(pb!=null){
								pb.setVisibility(View.VISIBLE);
								// The bar is hidden 10 seconds later whether or not the connection
								// has finished by then.
								getmHandler().postDelayed(new Runnable() {
									public void run() {
										if(pb!=null){
											if(pb.getVisibility()==View.VISIBLE){
												pb.setVisibility(View.GONE);
											}
										}
									}
								}, 10000);	
							}
							//点击不同的进度条，之前的进度条消失
							if(item_lv_progress_bar!=null){
								item_lv_progress_bar.setVisibility(View.GONE);
							}
							// Remembered so that the next pick, or showCurrentDevice, hides this
							// bar.
							item_lv_progress_bar=pb;

							ConnToDevice();
							dialog.dismiss();
						}
					})
					.setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
				}
			}
		});
	}
	//从SharedPreferences获取3个最近连接过的设备
	List<BDevice> getRecentDevice(String key, String defValue) {
		// Also replaces the data field. The stored string is split into entries on each "|" that
		// follows an address, and each entry on its last "," into name and address, so a name may
		// hold "," or "|"; for example "a,C0:FF:EE:00:00:01|b,C0:FF:EE:00:00:02" gives devices a
		// and b, and with more than three the oldest are then dropped.
		String spValue = getSpValue(key, defValue);
		data=new ArrayList<BDevice>();
		// A stored value equal to the default means nothing was saved, and the result is then an
		// empty list.
		if(!(spValue.equals(defValue))){	//如果有最近连接的设备的数据
			String[] dString=spValue.split("(?<=,[0-9A-Fa-f:]{17}|,unkown address)\\|");
			for(int i=0;i<dString.length;i++){
				BDevice bdevice=new BDevice();
				int comma=dString[i].lastIndexOf(",");
				bdevice.setDeviceName(dString[i].substring(0, comma));
				bdevice.setAddress(dString[i].substring(comma + 1));
				data.add(bdevice);
			}
			//只要最近3个
			while(data.size()>3){
				data.remove(0);
			}
		}
		return data;
	}



	//把当前连接的设备添加到  最近连接设备 列表data 
	protected void addCuDeviceToRecentDevice(List<BDevice> data) {
		//当前连接的设备 存放到临时变量tempBdevice里
		if(mDevice!=null){
			BDevice tempBdevice=new BDevice();
			// Null name or address is replaced by a placeholder text, so the saved string holds a
			// readable value in both fields.
			tempBdevice.setAddress(mDevice.getAddress()==null?"unkown address":mDevice.getAddress());
			tempBdevice.setDeviceName(mDevice.getName()==null?"unkown device":mDevice.getName());
			//先在最近连接设备 列表data 中寻找，是否有重复的，如果有，就不添加，否则就添加
			for(BDevice bDevice:data){
				// A device already in the list, as judged by BDevice.equals, ends the method, and
				// nothing is saved.
				if(bDevice.equals(tempBdevice)){
					return ;
				}
			}
			// New devices go to the end, which saveRecentDevice treats as newest when it trims
			// from the front.
			data.add(tempBdevice);
			saveRecentDevice(recentDeviceKey, data);
		}
	}


	//将最近连接设备保存到SharedPreferences中,存放最多3个设备
	void saveRecentDevice(String key, List<BDevice> data) {

		//只要最后3个添加的最近连接设备
		while(data.size()>3){
			data.remove(0);
		}

		// Builds the form getRecentDevice parses: a list of (x, X1) and (y, Y1) becomes
		// "x,X1|y,Y1", with no "|" after the last entry.
		StringBuilder sb=new StringBuilder();

		for(int i=0;i<data.size();i++){
			BDevice bDevice=data.get(i);
			sb.append(bDevice.getDeviceName()).append(",").append(bDevice.getAddress());
			if(i!=data.size()-1)
				sb.append("|");
		}

		saveSpValue(key, sb.toString());

		// Reloads the list from what was just written, which also replaces the data field and the
		// recent adapter.
		resetRecentDevice();

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the repeating discoverable requests while the activity is not in front.
		getmHandler().removeCallbacks(mBluetoothDiscoverRunnable);//停止每5分钟开启等待发现
		// With mScanning false, scanLeDevice stops the scan and resets the button label.
		mScanning = false;
		scanLeDevice();
		mLeDeviceListAdapter.clear();		//蓝牙设备列表适配器删除数据
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;

		// Only writes when both values are set; otherwise the previously stored pair stays and
		// onResume falls back to it.
		if (mDeviceName!=null&&mDeviceAddress!=null) {
			SharedPreferences sp = getSharedPreferences("mDevice", MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("mDeviceName", mDeviceName);
			edit.putString("mDeviceAddress", mDeviceAddress);
			edit.commit();
		}
	}


	//扫描的设备列表的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
		// The device is taken from the scan adapter by the clicked row's position.
		final BluetoothDevice device = mLeDeviceListAdapter.getDevice(position);

		new AlertDialog.Builder(this)
		.setTitle(R.string.txt_conn_dialog_title)
		.setMessage(device.getName() + ResUtils.getStringRes(this, R.string.txt_conn_to))
		.setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
			@SuppressLint({ "InlinedApi", "NewApi" })
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//连接
				if (device == null) 
					return;
				// The scan is stopped before connecting, and mScanning is cleared so the toggle's
				// next press starts a new scan.
				if (mScanning) {
					//只要点击了一个，adapter就暂停扫描
					mBluetoothAdapter.stopLeScan(mLeScanCallback);	
					mScanning=false;
				}
				mDevice=device;
				mDeviceName = mDevice.getName();
				//供下面 onDestroy 使用，这些值将要保存到SharedPreferences中
				mDeviceAddress=mDevice.getAddress();

				//显示当前点击的蓝牙设备的进度条，10秒后隐藏
				View row = parent.getChildAt(position - parent.getFirstVisiblePosition());
				final ProgressBar pb = row == null ? null : (ProgressBar) row.findViewById(R.id.item_lv_progress_bar);
				if(pb!=null){
					pb.setVisibility(View.VISIBLE);
					getmHandler().postDelayed(new Runnable() {
						public void run() {
							if(pb!=null){
								if(pb.getVisibility()==View.VISIBLE){
									pb.setVisibility(View.GONE);
								}
							}
						}
					}, 10000);	
				}
				//点击不同的进度条，之前的进度条消失
				if(item_lv_progress_bar!=null){
					item_lv_progress_bar.setVisibility(View.GONE);
				}
				item_lv_progress_bar=pb;

				ConnToDevice();
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		})
		.show();
	}

	//服务连接后，初始化并连接设备
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// The binder is cast to BluetoothLeService.LocalBinder to reach the service, which is
			// handed to YundongActivity together with mDevice before initialize and connect are
			// called.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			YundongActivity.getInstance().setBlueLeService(mBluetoothLeService,mDevice);
			if (!mBluetoothLeService.initialize()){
				Log.e(TAG,"Unable to initialize Bluetooth");
				finish();
			}
			//连接设备
			mBluetoothLeService.connect(mDevice);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService=null;
			// Marks the link as down and passes the now null service to YundongActivity, so its
			// state matches.
			YundongActivity.mConnected =false;
			YundongActivity.getInstance().setBlueLeService(mBluetoothLeService,mDevice);
		}
	};

	public static void getJudgeDevice(String judgeDeviceAddress,String judgeDeviceName) {
	}

	public static void setJudgeDevice(String judgeDeviceAddress,String judgeDeviceName){
	}

	/**
	 * The connection itself is made by YundongActivity; when it has no instance the pick is
	 * recorded here but no connection is started.
	 */
	private void ConnToDevice() {
		if (YundongActivity.getInstance() !=null) {
			YundongActivity.getInstance().ConnToDevice(mDevice);
		}
	}

	/**
	 * Refreshes the panel after asking YundongActivity to disconnect, whether or not that instance
	 * exists.
	 */
	private void DisConnToDevice() {
		if (YundongActivity.getInstance() !=null) {
			YundongActivity.getInstance().DisConnToDevice();	
		}
		showCurrentDevice();
	}

	private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
		}
	};


	private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, int status) {
		}
		@SuppressLint("NewApi")
		public void onCharacteristicWrite(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic) {
			// Logs the written value decoded as text with the platform's default charset.
			Log.e(TAG,"onCharWrite "
					+ gatt.getDevice().getName()
					+ " write "
					+ characteristic.getUuid().toString()
					+ " -> "
					+ (new String(characteristic.getValue())));
		}
	};

	//显示当前连接的蓝牙设备
	public void showCurrentDevice() {
		// The connected panel needs both the connected flag and a known name and address; any
		// other case shows the not-connected text.
		if (YundongActivity.mConnected) {
			if (mDeviceAddress!=null && mDeviceName!=null) {
				//设备显示当前连接到的设备的  地址和名称
				tv_lianjieshebei_bluetooth.setVisibility(View.GONE);
				connected_ll_listview.setVisibility(View.VISIBLE);
				connected_device_address.setText(mDeviceAddress);
				connected_device_name.setText(mDeviceName);
			}else {
				tv_lianjieshebei_bluetooth.setVisibility(View.VISIBLE);
				connected_ll_listview.setVisibility(View.GONE);
			}
		}else {
			tv_lianjieshebei_bluetooth.setVisibility(View.VISIBLE);
			connected_ll_listview.setVisibility(View.GONE);
		}
		// Any row progress bar is hidden on every refresh, whatever the connection state.
		if(item_lv_progress_bar!=null){
			item_lv_progress_bar.setVisibility(View.GONE);
		}
	}



	//----------------ble gatt定义
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback(){
		@SuppressLint("NewApi")
		@Override
		public void onLeScan(final BluetoothDevice device,final int rssi,byte[] scanRecord){
			//实现onLeScan 方法，device参数包含了搜索所得设备的信息，rssi 是搜索设备的信号强度，scnRecord 是远程设备提供的广播数据。
			// BlE回调事件
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Scan results arrive off the main thread, so the adapter is updated inside
					// runOnUiThread.
					mLeDeviceListAdapter.addDevice(device,rssi);
					mLeDeviceListAdapter.notifyDataSetChanged();
				}
			});

		}
	};

	//根据 mScanning 开始或停止扫描，开始时 SCAN_PERIOD 后自动停止
	@SuppressLint("NewApi")
	private void scanLeDevice(){
		// When starting, a stop is posted for SCAN_PERIOD later before the scan begins, in place of
		// any earlier one; for example, a scan started by onResume at time 0 is stopped, its label
		// reset and mScanning cleared, at 10 s.
		getmHandler().removeCallbacks(mScanStopRunnable);
		if(mScanning){
			getmHandler().postDelayed(mScanStopRunnable = new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					mScanning = false;
					tv_scan_bluetooth.setText(R.string.txt_start_scan);
					mBluetoothAdapter.stopLeScan(mLeScanCallback);//参数为实现的回调对象。
					// Redraws the options menu after the scan state changes.
					invalidateOptionsMenu();
				}
			},SCAN_PERIOD);
			tv_scan_bluetooth.setText(R.string.txt_stop_scan);
			mBluetoothAdapter.startLeScan(mLeScanCallback);					//参数为实现的回调对象，回调接收到的设备信息。
		}else{
			tv_scan_bluetooth.setText(R.string.txt_start_scan);
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		invalidateOptionsMenu();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish this activity; it opens MenuActivity, the
		// same as the back button in the top bar.
		Intent intent = new Intent(DeviceScanActivity.this,MenuActivity.class);
		startActivity(intent);
	}
}
