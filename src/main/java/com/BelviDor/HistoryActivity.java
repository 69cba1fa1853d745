/*
 * Shows the history page for the current device type by placing one of four history fragments in a
 * single container. It also shares a scaled screenshot of the window through ShareSDK's one-click
 * share panel. onResume reuses fragments the FragmentManager still holds under their tags, creates
 * any that are missing, and swaps in the one that matches YundongActivity.equipType. It then tells
 * the current fragment that the activity resumed. fm is set in setViews during onCreate, and
 * onResume relies on it being set.
 */
package com.BelviDor;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.BelviDor.fragment.HistoryBadminFragment;
import com.BelviDor.fragment.HistoryRopeFragment;
import com.BelviDor.fragment.HistoryStepFragment;
import com.BelviDor.fragment.HistoryTennisFragment;
import com.BelviDor.fragment.MyBaseFragment;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryActivity extends MyBaseActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout ll_slidmenu_shezhi;
	private LinearLayout ll_slidmenu_zhuye;
	private ImageView iv_history_sports_share;

	private LinearLayout ll_history_sliding_1;



	int height;
	static int width;
	private Bitmap bmp;

	private OnekeyShare oks;

	/**
	 * Fragment now in the container. onResume compares it by identity, so a resume with an
	 * unchanged type skips the replace.
	 */
	private MyBaseFragment mCurrentFragment;

	private String TAG = "historyactivity";
	

	private HistoryStepFragment stepFragment;
	private HistoryBadminFragment badminFragment;
	private HistoryTennisFragment tennisFragment;
	private HistoryRopeFragment ropeFragment;
	
	private FragmentTransaction transaction;
	
	/**
	 * The tags let onResume find fragments the manager already holds, for example after the
	 * activity is recreated, instead of creating new copies.
	 */
	private final String StepTag = "StepTag";
	private final String BadminTag = "BadminTag";
	private final String TennisTag = "TennisTag";
	private final String RopeTag = "RopeTag";
	private FragmentManager fm;

	

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onstart");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_history);
		initData();
		setViews();
	}

	private void initData() {
	}

	private void setViews() {
		
		
		context = this;
		iv_history_sports_share = (ImageView) findViewById(R.id.iv_history_sports_share);

		iv_history_sports_share.setOnClickListener(this);
		fm = getFragmentManager();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The type is read again on each resume, so a change made on another screen shows when the
		// user returns here.
		int type = YundongActivity.equipType;

		stepFragment = (HistoryStepFragment) fm.findFragmentByTag(StepTag);
		badminFragment = (HistoryBadminFragment) fm.findFragmentByTag(BadminTag);
		tennisFragment = (HistoryTennisFragment) fm.findFragmentByTag(TennisTag);
		ropeFragment = (HistoryRopeFragment) fm.findFragmentByTag(RopeTag);
		
		if(stepFragment==null){
			stepFragment = new HistoryStepFragment();
		}
		if(badminFragment==null){
			badminFragment = new HistoryBadminFragment();
		}
		if(tennisFragment==null){
			tennisFragment = new HistoryTennisFragment();
		}
		if(ropeFragment==null){
			ropeFragment = new HistoryRopeFragment();
		}
		
		// Any type other than 15, 16 or 7 falls back to the step fragment, e.g. type 5 shows
		// stepFragment. 15 selects the badminton fragment, 16 the tennis one and 7 the rope one.
		if((type == 15 || type == 16 || type ==7) ==false &&mCurrentFragment!=stepFragment){
			//当前界面为计步器角度创建fragment页面
			transaction = fm.beginTransaction();
			transaction.replace(R.id.fl_history_ac_container,stepFragment, StepTag);
			mCurrentFragment = stepFragment;
			transaction.commit();
		}else if(type == 15&&mCurrentFragment!=badminFragment){
			transaction = fm.beginTransaction();
			transaction.replace(R.id.fl_history_ac_container,badminFragment, BadminTag);
			mCurrentFragment = badminFragment;
			transaction.commit();
		}else if(type== 16&&mCurrentFragment!=tennisFragment){
			transaction = fm.beginTransaction();
			transaction.replace(R.id.fl_history_ac_container,tennisFragment, TennisTag);
			mCurrentFragment = tennisFragment;
			transaction.commit();
		}else if(type== 7&&mCurrentFragment!=ropeFragment){
			transaction = fm.beginTransaction();
			transaction.replace(R.id.fl_history_ac_container,ropeFragment, RopeTag);
			mCurrentFragment = ropeFragment;
			transaction.commit();
		}
		// This runs on every resume, whether or not a fragment was just swapped in.
		mCurrentFragment.onActivityResume();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		System.out.println(v.getId());

		switch (v.getId()) {
		case R.id.iv_history_sports_share:
			oneKeyShare();
			break;
		default:
			break;
		}

	}

	/**
	 * 截屏并返回保存到本地的图片文件路径，失败时返回空字符串
	 * 
	 * @return
	 */
	private String getWindowShotPath() {

		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth(); // 获取屏幕的宽
		int height = display.getHeight(); // 获取屏幕的高
		// The scale shrinks the capture to about 150 px wide. For example, a 1080 px wide screen
		// gives scale 7 and a 154 px wide image, and the height is divided by the same factor.
		int scale = width / 150; // 获得适合的率
		View view = getWindow().getDecorView();
		// The drawing cache must be enabled before getDrawingCache can return the rendered window
		// bitmap.
		view.setDrawingCacheEnabled(true);
		Bitmap temp = view.getDrawingCache();

		bmp = Bitmap.createScaledBitmap(temp, width / scale, height / scale,
				true);
		// 存储缩放后的图片
		String fileName = "";
		try {
			Date date = new Date();
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String timestamp = sdf.format(date);
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/myCamera/xstar/screenshoot");
			if (!file.exists()) {
				file.mkdirs();
			}
			fileName = Environment.getExternalStorageDirectory()
					+ "/myCamera/xstar/screenshoot/" + timestamp + ".png";
			File file2 = new File(fileName);
			FileOutputStream fos = new FileOutputStream(file2);
			// The inner finally closes the stream even if the write throws. Any failure in the
			// outer block is caught below and turns the result into an empty string.
			try {
				fos.write(Util.bmpToByteArray(bmp, false));
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fileName = "";
		}
		return fileName;

	}

	private void oneKeyShare() {
		// The SDK is initialised on every share, before the screenshot is taken and the panel is
		// built.
		ShareSDK.initSDK(this);
		String imagePath = getWindowShotPath();

		oks = new OnekeyShare();
		// The same path is passed as both the image and the file to share. When the capture
		// failed, that path is the empty string.
		oks.setText("");
		// 设置分享图片路径
		oks.setImagePath(imagePath);
		oks.setFilePath(imagePath);
		oks.disableSSOWhenAuthorize();

		// 启动分享GUI
		oks.show(this);
	}
}
