/*
 * Base activity for the app's screens. It keeps a static list of live instances, so that a double
 * back press can finish them all and end the process, and it records the most recently resumed one
 * in baseActivity. The static putCommand overloads queue MyCommand objects in a bounded queue of
 * 100, and only while YundongActivity.mConnected is true. Instance helpers cover a private
 * preferences file, toasts, and bitmap scaling and circular cropping; the profile icon goes from
 * getNetIcon through savePersonIcon into the "personIcon" preference that getPersonIcon reads
 * back. A static routine groups locally flagged tennis records by date, uploads them, and clears
 * their upload flag when the server answers ok.
 */
package com.RaltaVik;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.BelviDor.MineActivity;
import com.BelviDor.YundongActivity;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.sports.MenuActivity;
import com.Dorvenor.view.TextSizeUtil;
import com.model.httpModel.SportRecordDetail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

public class MyBaseActivity extends Activity {

	/**
	 * Shared default equipment type; the static upload routine takes its own equipType parameter,
	 * which shadows this field inside that method.
	 */
	public static int equipType = 5;
	public static Thread netHistoryThread = null;
	/**
	 * 紧急指令队列
	 */
	protected static final BlockingQueue<MyCommand> commands = new ArrayBlockingQueue<MyCommand>(
			100);
	/**
	 * 慢速线程
	 */
	protected static Thread slaveThread1;
	/**
	 * 紧急指令线程
	 */
	protected static Thread commandThread;
	/**
	 * 需要发送指令的延迟
	 */
	protected static int commandDelay = 200;

	/**
	 * Shared formatter; the upload routine reapplies the yyyy-MM-dd HH:mm:ss pattern right before
	 * each parse rather than relying on whatever pattern was last set.
	 */
	protected static SimpleDateFormat sdfBase = new SimpleDateFormat();

	/**
	 * activity堆
	 */
	private static List<MyBaseActivity> acList = new ArrayList<MyBaseActivity>();
	/**
	 * 需要观察结果的触发线程
	 */
	public static final BlockingQueue<Runnable> runnables = new ArrayBlockingQueue<Runnable>(
			100);
	/**
	 * Set in onResume, so it is the instance resumed most recently and stays null until the first
	 * resume; savePersonIcon checks it to decide whether a MineActivity should redraw its icon.
	 */
	protected static MyBaseActivity baseActivity;

	// 判断是否退出
	private boolean isExit = false;
	// 延迟handler
	private Handler myBaseHandler = new Handler();
	// 保存数据的
	SharedPreferences sp;
	// 主线线程的handler
	Handler mHandler;
	// 数据格式化工具
	protected DecimalFormat df = new DecimalFormat();
	// 头像大小
	protected int personIconSize = 100;

	/**
	 * 将命令放入发送队列，默认延迟时间
	 */
	public static void putCommand(int key, Object value) {

		try {
			// When YundongActivity.mConnected is false the command is dropped without notice;
			// otherwise put blocks while the queue already holds 100 entries, until a consumer
			// removes one. This overload stores commandDelay, 200 by default, as the delay.
			if (YundongActivity.mConnected) {
				commands.put(new MyCommand(key, value, null, commandDelay));
			}
		} catch (InterruptedException e) {
			// An interrupt while waiting for queue space loses the command after printing the
			// trace.
			e.printStackTrace();
		}
	}

	public static MyBaseActivity getBaseActivity() {
		return baseActivity;
	}

	/**
	 * Same as the default overload, but the command also carries a callback, which may be null,
	 * for whoever drains the queue.
	 */
	public static void putCommand(int key, Object value, Runnable callback) {
		try {
			if (YundongActivity.mConnected) {
				commands.put(new MyCommand(key, value, callback, commandDelay));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the given delay in place of commandDelay; the connection check and blocking behaviour
	 * are the same.
	 */
	public static void putCommand(int key, Object value, int delay) {
		try {
			if (YundongActivity.mConnected) {
				commands.put(new MyCommand(key, value, null, delay));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void putCommand(int key, Object value, Runnable callback,
			int delay) {
		try {
			if (YundongActivity.mConnected) {
				commands.put(new MyCommand(key, value, callback, delay));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the private "acBase" file lazily, once per instance; every saveSp and getSp helper
	 * goes through here, so all subclasses read and write the same file.
	 */
	public SharedPreferences getSp() {
		if (sp == null) {
			sp = this.getSharedPreferences("acBase", Activity.MODE_PRIVATE);
		}
		return sp;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes this instance the one returned by getBaseActivity and the one savePersonIcon tests
		// for MineActivity.
		MyBaseActivity.baseActivity = this;
	}

	/**
	 * Does not call super, so the framework's saved view state is never written into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is undone in onDestroy; onBackPressed walks this list to finish every
		// live screen.
		acList.add(this);
		// Replaces the default of 100 with 120 dp converted to pixels for this device.
		this.personIconSize = TextSizeUtil.dpToPx(this, 120);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		acList.remove(this);
	}

	protected void getNetIcon() {
		// Only logged-in users trigger request 1042 with their usCode. An "ok" Msgcode leads to
		// decoding the Base64 usIcon into a bitmap and saving it; an empty usIcon leaves the
		// stored icon unchanged. Other codes show MsgContent, parse errors show "error2" and
		// transport failures show "error1".
		if (Constant.isLogIn) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("usCode", Constant.usCode);
			String resData = HttpDataUtil.getRequsetString(1042, map);
			HttpReq.request(resData, this, new HttpListener() {

				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if ("ok".equals(jsonObject.get("Msgcode"))) {
							jsonObject = jsonObject.getJSONObject("Content");
							String icon = jsonObject.getString("usIcon");
							if (icon.length() > 0) {
								byte[] decode = Base64.decode(icon,
										Base64.DEFAULT);
								// If the bytes are not a decodable image, decodeByteArray returns
								// null and savePersonIcon ends up in its own catch block.
								savePersonIcon(BitmapFactory.decodeByteArray(
										decode, 0, decode.length));
							}
						} else {
							Toast.makeText(MyBaseActivity.this,
									jsonObject.getString("MsgContent"), 1000)
									.show();
						}
					} catch (Exception e) {
						Toast.makeText(MyBaseActivity.this, "error2", 1000)
								.show();

					}
				}

				@Override
				public void onError() {
					Toast.makeText(MyBaseActivity.this, "error1", 1000).show();
				}
			});
		}

	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount takes the other save branch.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 保存个人头像
	 */
	public void savePersonIcon(Bitmap bitmap) {
		// 保存到sdcard上
		if (hasSdcard()) {
			// With external storage mounted the icon always goes to
			// root/xstar/camera/pic/head.jpeg; FileOutputStream truncates the existing file, so
			// each new download replaces the previous one.
			try {
				File file = createFileOnSDCard("head.jpeg", "xstar", "camera",
						"pic");
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				ByteArrayOutputStream bao = new ByteArrayOutputStream();

				try {
					// Compresses at quality 100 into memory before writing; the finally block
					// closes the file even when compress or write throws.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
					fileOutputStream.write(bao.toByteArray());
					fileOutputStream.flush();
				} finally {
					fileOutputStream.close();
				}

				// The caller's bitmap is unusable after this point.
				bitmap.recycle();
				// 保存sdcard路径到sp中
				saveSpValue("personIcon", file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Fallback under the app-specific external pictures directory, with a file name from
			// whole seconds, e.g. 12345678 ms gives 12345.jpeg; each call creates a new file and
			// the preference points only to the newest.
			String foldername = "xstar" + File.separator + "camera"
					+ File.separator + "pic" + File.separator;
			String filename = (System.currentTimeMillis() / 1000) + ".jpeg";
			String relpath = foldername.concat(filename);
			File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), relpath);
			try {
				// Parent directories must exist first, or createNewFile throws IOException.
				file.getParentFile().mkdirs();
				file.createNewFile();
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				ByteArrayOutputStream bao = new ByteArrayOutputStream();

				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
					fileOutputStream.write(bao.toByteArray());
					fileOutputStream.flush();
				} finally {
					fileOutputStream.close();
				}
				bitmap.recycle();
				// 保存路径到sp中
				saveSpValue("personIcon", file.getPath());
				showToast(file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 重置个人头像
		if (baseActivity instanceof MineActivity) {
			((MineActivity) baseActivity).resetBitmapIcon();
		} else {
			// In this case no screen is redrawn; the saved path is still in the preferences,
			// whether or not writing succeeded.
			Log.e("error", "errrrrrrrrrrrrrrrrror");
		}
	}

	public void saveSpValue(String key, String value) {
		SharedPreferences.Editor edit = getSp().edit();
		edit.putString(key, value);
		// commit writes to disk on the calling thread before returning; its boolean result is
		// ignored.
		edit.commit();
	}

	protected void saveSpValue(String key, int value) {
		SharedPreferences.Editor edit = getSp().edit();
		edit.putInt(key, value);
		edit.commit();
	}

	protected void saveSpBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = getSp().edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public String getSpValue(String key, String defValue) {
		// Returns defValue when the key is absent; a key stored under a different type makes
		// SharedPreferences throw ClassCastException.
		return getSp().getString(key, defValue);
	}

	public boolean getSpBoolean(String key, boolean defValue) {
		return getSp().getBoolean(key, defValue);
	}

	protected int getSpInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	/**
	 * Same effect as the int overload of saveSpValue.
	 */
	protected void saveSpInt(String key, int value) {
		SharedPreferences.Editor edit = getSp().edit();
		edit.putInt(key, value);
		edit.commit();
	}

	protected String getStringRes(int stringRes) {
		return getResources().getString(stringRes);
	}

	/**
	 * 获取activity的主线程handler
	 */
	public Handler getmHandler() {
		// new Handler() binds to the looper of the calling thread, so the first call must come
		// from the main thread for this to be a main-thread handler.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, 2000).show();
	}

	protected void showToastInMainThread(final String text) {
		// runOnUiThread runs the toast at once when already on the UI thread and posts it
		// otherwise, so background threads can call this.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MyBaseActivity.this, text, 2000).show();
			}
		});
	}

	public static void showToastInMainThread(final String text,
			final Activity activity) {
		// Static form for code without an instance, such as the upload routine; a null activity
		// shows nothing.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, text, 2000).show();
				}
			});
		}

	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, 2000).show();
	}

	protected void showToastInMainThread(final int resId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MyBaseActivity.this, resId, 2000).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The first press arms isExit and shows the prompt; a second press on the same instance
		// within 2000 ms finishes every registered activity and the MenuActivity instance, then
		// System.exit(0) ends the process. isExit is per instance, so presses on two different
		// screens do not combine.
		if (isExit) {
			for (MyBaseActivity myBaseActivity : acList) {
				if (myBaseActivity != null) {
					myBaseActivity.finish();
				}
			}
			if (MenuActivity.getInstance() != null) {
				MenuActivity.getInstance().finish();
			}

			System.exit(0);
			return;
		}
		isExit = true;
		Toast.makeText(this, R.string.txt_press_twice_to_exit, 1000).show();
		// Disarms the exit flag once 2000 ms have passed without a second press.
		myBaseHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isExit = false;
			}
		}, 2000);
	}

	/**
	 * 等比例缩放函数，取宽、高两个缩放比例中较小的一个进行整体缩放
	 */
	protected Bitmap small(int destWidth, int destHeight, Bitmap bitmap) {
		// Takes the smaller of the two ratios so the result fits inside the target box and keeps
		// its aspect ratio. Example: 400x200 into 100x100 gives ratios 0.25 and 0.5; 0.25 wins,
		// giving 100x50.
		float ratio = 0;
		int srcWidth = bitmap.getWidth();
		int srcHeight = bitmap.getHeight();
		// 用高宽比例和指定高宽比例进行比较，取小的，进行整体缩放
		ratio = ((destWidth * 1.0f) / srcWidth) > ((destHeight * 1.0f) / srcHeight) ? ((destHeight * 1.0f) / srcHeight)
				: ((destWidth * 1.0f) / srcWidth);
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth,
				srcHeight, matrix, true);
		// 比例为1时createBitmap返回原图，不能回收
		if (newBitmap != bitmap) {
			bitmap.recycle();
		}
		return newBitmap;
	}

	/**
	 * 圆形bitmap
	 */
	protected Bitmap toRoundBitmap(Bitmap bitmap) {
		// Crops to a square with side min(width, height) and masks it with a circle, since a
		// rounded rect whose radius is half the side of a square is a circle. Example: 300x200
		// gives clip 50, source 50..250 by 0..200, output 200x200 and radius 100. Integer division
		// rounds odd sizes down.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Tall or square images keep the top square, not a vertically centred one; only wide
		// images are centred horizontally.
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Alpha 0 leaves the whole output transparent outside the circle.
		canvas.drawARGB(0, 255, 255, 255);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// Order matters: the opaque circle is drawn first, and SRC_IN then keeps bitmap pixels
		// only where that circle has alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		// The input bitmap is recycled, so callers must use only the returned one.
		bitmap.recycle();
		return output;
	}

	/**
	 * 在SD卡上创建目录
	 */
	protected File createDirOnSDCard(String str) {
		String rootDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// Path under the external storage root; the mkdirs result is not checked, and the File is
		// returned either way.
		File file = new File(rootDir + File.separator + str + File.separator);
		Log.i("createDirOnSDCard", rootDir + File.separator + str
				+ File.separator);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Each folder becomes one path level, e.g. ("a", "b") gives root/a/b/. A call with one String
	 * argument resolves to the single-String overload, not this one.
	 */
	protected File createDirOnSDCard(String... folders) {
		String rootDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(rootDir + File.separator);

		for (String str : folders) {
			sBuilder.append(str + File.separator);
		}

		File file = new File(sBuilder.toString());
		Log.i("createDirOnSDCard", sBuilder.toString());
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public File createFileOnSDCard(String fileName, String... folders)
			throws IOException {
		// Builds root/folders/fileName, e.g. ("head.jpeg", "xstar", "camera", "pic") gives
		// root/xstar/camera/pic/head.jpeg; an existing file is left as it is, since createNewFile
		// then returns false, and IOException propagates when creation fails.
		String rootDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(rootDir + File.separator);

		for (String str : folders) {
			sBuilder.append(str + File.separator);
		}
		sBuilder.append(fileName);
		File file = new File(sBuilder.toString());
		Log.i("createFileOnSDCard", sBuilder.toString());
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	protected Bitmap getPersonIcon() {
		Bitmap bitmap = null;
		String path = getSpValue("personIcon", "");
		// An empty stored path means no icon was ever saved, so null is returned.
		if (path.length() != 0) {
			bitmap = getBitmapFromFile(path);
		}
		return bitmap;
	}

	/**
	 * 从路径中获取Bitmap
	 */
	protected Bitmap getBitmapFromFile(String path) {

		Bitmap bitmap = null;
		try {
			// decodeFile returns null, without throwing, for a missing or undecodable file.
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 保存是否第一次登陆
	 */
	protected void saveIsFirstLogIn(boolean isFirst) {
		saveSpBoolean("isFirstLogIn", isFirst);
	}

	/**
	 * 是否第一次登陆
	 */
	protected boolean isFirstLogIn() {
		// true until saveIsFirstLogIn stores another value.
		return getSpBoolean("isFirstLogIn", true);
	}

	public static void updateTennisHistoryToNetWorkWithFlag(int equipType,
			final Activity activity) {

		// Runs the request on the calling thread through requestWithoutNewThread and reports only
		// through the static toast helper, so it can run on a worker thread.
		DBOperation dbOperation = new DBOperation(activity);
		Log.e("historyBamin", "haha");
		try {
			List<SportRecordDetail> listWithFlag = dbOperation
					.queryTennisByFlag("tennis", equipType,
							DBOperation.FLAG_NEED_UP_TO_NET);
			// No flagged records means no request at all.
			if (listWithFlag.size() == 0) {
				return;
			}
			Log.e("historyBaminlistSize", "haha" + listWithFlag.size());
			List<Integer> _ids = new ArrayList<Integer>();
			HashMap<String, Object> rcMap, tdMap;
			List<HashMap<String, Object>> rcList = new ArrayList<HashMap<String, Object>>();
			rcMap = new HashMap<String, Object>();
			List<HashMap<String, Object>> tdList = new ArrayList<HashMap<String, Object>>();
			tdMap = new HashMap<String, Object>();
			String rc_betime = "";
			String rc_entime = "";
			double rc_energe = 0;
			int rcType = equipType;
			String rc_date = "";
			String rc_month = "";
			String rc_year = "";
			int rc_speed = 0;
			int rc_times = 0;
			int rc_weight = 0;
			// 按日期把明细记录归并成每天一条记录
			for (int i = 0; i < listWithFlag.size(); i++) {
				// Grouping compares only the date string with the current group's date, so it
				// relies on records of one day arriving together. Example: dates 5, 5, 6, 5 give
				// three groups of 2, 1 and 1 records. Every id is collected regardless of
				// grouping.
				SportRecordDetail sportRecordDetail = listWithFlag.get(i);
				_ids.add(sportRecordDetail.get_id());
				if (i == 0) {
					// 初始化基础变量
					rcMap = new HashMap<String, Object>();
					tdMap = new HashMap<String, Object>();
					tdList = new ArrayList<HashMap<String, Object>>();
					tdMap.put("tdCoinspeed",
							sportRecordDetail.getTdCoinspeed());
					tdMap.put("tdSpeed",
							sportRecordDetail.getTdSpeed());
					tdMap.put("tdType",
							sportRecordDetail.getTdType());
					tdMap.put("tdWeight",
							sportRecordDetail.getTdWeight());
					tdMap.put("tdYear",
							sportRecordDetail.getTdYear());
					tdMap.put("tdMonth",
							sportRecordDetail.getTdMonth());
					tdMap.put("tdDate",
							sportRecordDetail.getTdDate());
					tdMap.put("tdBetime",
							sportRecordDetail.getTdBetime());
					tdMap.put("tdIndex",
							sportRecordDetail.getTdIndex());
					tdMap.put("tdRound",
							sportRecordDetail.getTdRound());
					tdMap.put("tdEnergy",
							sportRecordDetail.getTdEnergy());
					tdMap.put("tdCoinDirect",
							sportRecordDetail.getTdCoinDirect());
					tdMap.put("tdEType",
							sportRecordDetail.getTdEType());

					tdList.add(tdMap);

					// 初始化History判断变量
					rc_date = sportRecordDetail
							.getTdDate();
					rc_month = sportRecordDetail
							.getTdMonth();
					rc_year = sportRecordDetail
							.getTdYear();
					// rc_times starts at 0, so the first group begins with a count of 1.
					rc_times++;
					rc_energe = rc_energe + sportRecordDetail.getTdEnergy();
					rc_betime = sportRecordDetail.getTdBetime();
					// Detail records carry only a begin time, so the group's begin and end both
					// start from it and then widen.
					rc_entime = sportRecordDetail.getTdBetime();
				} else if (rc_date.equals(sportRecordDetail
						.getTdDate())) {
					tdMap = new HashMap<String, Object>();
					tdMap.put("tdCoinspeed",
							sportRecordDetail.getTdCoinspeed());
					tdMap.put("tdSpeed",
							sportRecordDetail.getTdSpeed());
					tdMap.put("tdType",
							sportRecordDetail.getTdType());
					tdMap.put("tdWeight",
							sportRecordDetail.getTdWeight());
					tdMap.put("tdYear",
							sportRecordDetail.getTdYear());
					tdMap.put("tdMonth",
							sportRecordDetail.getTdMonth());
					tdMap.put("tdDate",
							sportRecordDetail.getTdDate());
					tdMap.put("tdBetime",
							sportRecordDetail.getTdBetime());
					tdMap.put("tdIndex",
							sportRecordDetail.getTdIndex());
					tdMap.put("tdRound",
							sportRecordDetail.getTdRound());
					tdMap.put("tdEnergy",
							sportRecordDetail.getTdEnergy());
					tdMap.put("tdCoinDirect",
							sportRecordDetail.getTdCoinDirect());
					tdMap.put("tdEType",
							sportRecordDetail.getTdEType());

					tdList.add(tdMap);
					rc_times++;
					rc_energe = rc_energe + sportRecordDetail.getTdEnergy();
					// String.compareTo matches time order for fixed-width, zero-padded yyyy-MM-dd
					// HH:mm:ss values, the format parsed below.
					int flagEnd = rc_entime.compareTo(sportRecordDetail.getTdBetime());
					if (flagEnd < 0) {
						rc_entime = sportRecordDetail.getTdBetime();
					}
					int flagBegin = rc_betime
							.compareTo(sportRecordDetail.getTdBetime());
					if (flagBegin > 0) {
						rc_betime = sportRecordDetail.getTdBetime();
					}
				} else {
					// 保存上一天的记录
					rcMap.put("usCode",
							Constant.usCode);
					rcMap.put("rcBetime",
							rc_betime);
					rcMap.put("rcEntime",
							rc_entime);
					rcMap.put("rcDate", rc_date);
					rcMap.put("rcMonth",
							rc_month);
					rcMap.put("rcYear", rc_year);
					rcMap.put("rcEnerger",
							rc_energe);
					rcMap.put("rcSpeed",
							rc_speed);
					rcMap.put("rcTimes",
							rc_times);
					rcMap.put("rcWeight",
							rc_weight);
					rcMap.put("rcType", rcType);
					rcMap.put("recordDetailList",
							tdList);
					sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
					// Whole minutes, truncated: 10:00:00 to 10:45:59 is 2759000 ms, then 2759 s,
					// then 45. A ParseException jumps to the outer catch, so nothing is uploaded
					// and no flags change.
					long rc_timelong = (sdfBase
							.parse(rc_entime).getTime() - sdfBase.parse(
							rc_betime).getTime())
							/ 1000 / 60;
					rcMap.put("rcTimelong",
							rc_timelong);

					rcList.add(rcMap);

					// 初始化基础变量
					rcMap = new HashMap<String, Object>();
					tdList = new ArrayList<HashMap<String, Object>>();
					tdMap = new HashMap<String, Object>();
					tdMap.put("tdCoinspeed",
							sportRecordDetail.getTdCoinspeed());
					tdMap.put("tdSpeed",
							sportRecordDetail.getTdSpeed());
					tdMap.put("tdType",
							sportRecordDetail.getTdType());
					tdMap.put("tdWeight",
							sportRecordDetail.getTdWeight());
					tdMap.put("tdYear",
							sportRecordDetail.getTdYear());
					tdMap.put("tdMonth",
							sportRecordDetail.getTdMonth());
					tdMap.put("tdDate",
							sportRecordDetail.getTdDate());
					tdMap.put("tdBetime",
							sportRecordDetail.getTdBetime());
					tdMap.put("tdIndex",
							sportRecordDetail.getTdIndex());
					tdMap.put("tdRound",
							sportRecordDetail.getTdRound());
					tdMap.put("tdEnergy",
							sportRecordDetail.getTdEnergy());
					tdMap.put("tdCoinDirect",
							sportRecordDetail.getTdCoinDirect());
					tdMap.put("tdEType",
							sportRecordDetail.getTdEType());
					tdList.add(tdMap);

					// 初始化History判断变量
					rc_date = sportRecordDetail
							.getTdDate();
					rc_month = sportRecordDetail
							.getTdMonth();
					rc_year = sportRecordDetail
							.getTdYear();
					// The new group is reset to this record alone, unlike the first record, which
					// increments from zero.
					rc_times = 1;
					rc_energe = sportRecordDetail.getTdEnergy();
					rc_betime = sportRecordDetail.getTdBetime();
					rc_entime = sportRecordDetail.getTdBetime();
				}

			}
			// The list was non-empty, so tdList holds at least the current group's first record,
			// and the last group is added here.
			if (tdList.size() > 0) {
				// 保存最后一天的记录
				rcMap.put("usCode",
						Constant.usCode);
				rcMap.put("rcBetime",
						rc_betime);
				rcMap.put("rcEntime",
						rc_entime);
				rcMap.put("rcDate", rc_date);
				rcMap.put("rcMonth",
						rc_month);
				rcMap.put("rcYear", rc_year);
				rcMap.put("rcEnerger",
						rc_energe);
				rcMap.put("rcSpeed", rc_speed);
				rcMap.put("rcTimes", rc_times);
				rcMap.put("rcWeight",
						rc_weight);
				rcMap.put("rcType", rcType);
				rcMap.put("recordDetailList", tdList);
				sdfBase.applyPattern("yyyy-MM-dd HH:mm:ss");
				long rc_timelong = (sdfBase.parse(
						rc_entime).getTime() - sdfBase.parse(
						rc_betime).getTime()) / 1000 / 60;
				rcMap.put("rcTimelong", rc_timelong);
				rcList.add(rcMap);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("usCode", Constant.usCode);
			map.put("RecordList", rcList);
			// Request 1023 sends usCode together with all grouped day records.
			String resData = HttpDataUtil.getRequsetString(1023, map);
			String response = HttpReq.requestWithoutNewThread(resData, activity);
			JSONObject jsonObject = new JSONObject(response);
			// An empty JSON object counts as failure; a response that is not JSON throws into the
			// outer catch.
			if (jsonObject.length() == 0) {
				showToastInMainThread("error2", activity);
				return;
			}
			if ("ok".equals(jsonObject.get("Msgcode"))) {
				showToastInMainThread(jsonObject.getString("MsgContent"),
						activity);
				// Flags are cleared only on "ok", so after a failure the same records are sent
				// again on the next call.
				updateTennisTableNetFlag(dbOperation,
						DBOperation.FLAG_NOT_NEED_TO_NET, _ids,
						"tennis", activity);
			} else {
				showToastInMainThread(jsonObject.getString("MsgContent"),
						activity);
			}
		} catch (Exception e) {
			// Any failure is only printed; the records stay flagged for upload.
			System.out.println(e.getMessage());
		}
	}

	public static void updateTennisTableNetFlag(DBOperation dbOperation,
			int netFlag, List<Integer> _ids, String tableName,
			Activity activity) {

		StringBuilder stringBuilder = new StringBuilder();
		// Joins the ids with commas, e.g. [3, 7, 9] gives "3,7,9"; an empty list gives an empty
		// string.
		for (int i = 0; i < _ids.size(); i++) {
			stringBuilder.append(_ids.get(i));
			if (i < _ids.size() - 1) {
				stringBuilder.append(",");
			}
		}
		String ids = stringBuilder.toString();
		dbOperation.updateTennisTdFlagById(tableName, ids, netFlag);
	}

}
