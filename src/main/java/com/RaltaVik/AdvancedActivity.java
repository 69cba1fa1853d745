/*
 * Settings screen that opens several feature screens and controls two device toggles for vibration
 * and anti-loss. onCreate wires the views, restores each toggle from saved preferences and then
 * attaches the listeners. A toggle change is kept only while YundongActivity.mConnected is true.
 * In that case the new state is saved, a command is sent through putCommand and a toast is shown.
 * Otherwise the toggle is flipped back silently.
 */
package com.RaltaVik;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.BelviDor.LongTimeSittingActivity;
import com.BelviDor.PhotoActivity;
import com.BelviDor.YundongActivity;
import com.Dorvenor.Utils.GetFormatedDataUtil;

public class AdvancedActivity extends MyBaseActivity implements View.OnClickListener {
private LinearLayout ll_ac_advanced_finddevice;
private LinearLayout ll_ac_advanced_jiuzuotixing;
private LinearLayout ll_ac_advanced_laidiantongzhi;
private LinearLayout ll_ac_advanced_lanyaxiangji;
private LinearLayout ll_ac_advanced_sleep;
private ToggleButton tb_fangdiuqi;
private ToggleButton tb_vibration;
private TextView tv_ac_advancede_title_back;

protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_advanced);
	setViews();
	// initData runs before setListeners so that restoring saved toggle states triggers no
	// listener, sending no command and showing no toast.
	initData();
	setListeners();
}
private void setViews() {
	tv_ac_advancede_title_back=(TextView) findViewById(R.id.tv_ac_advancede_title_back);
	ll_ac_advanced_sleep=(LinearLayout) findViewById(R.id.ll_ac_advanced_sleep);
	ll_ac_advanced_laidiantongzhi=(LinearLayout) findViewById(R.id.ll_ac_advanced_laidiantongzhi);
	ll_ac_advanced_jiuzuotixing=(LinearLayout) findViewById(R.id.ll_ac_advanced_jiuzuotixing);
	ll_ac_advanced_finddevice=(LinearLayout) findViewById(R.id.ll_ac_advanced_finddevice);
	ll_ac_advanced_lanyaxiangji=(LinearLayout) findViewById(R.id.ll_ac_advanced_lanyaxiangji);
	
	tb_vibration=(ToggleButton) findViewById(R.id.tb_vibration);
	tb_fangdiuqi=(ToggleButton) findViewById(R.id.tb_fangdiuqi);//防丢
}
private void initData() {
	// The key passed here must match the one saved in the listener; true is the fallback argument
	// for a toggle with no saved state.
	tb_vibration.setChecked(getSpBoolean("vibration", true));
	tb_fangdiuqi.setChecked(getSpBoolean("fangdiuqi", true));
}
private void setListeners() {
	tv_ac_advancede_title_back.setOnClickListener(this);
	ll_ac_advanced_sleep.setOnClickListener(this);
	ll_ac_advanced_laidiantongzhi.setOnClickListener(this);
	ll_ac_advanced_jiuzuotixing.setOnClickListener(this);
	ll_ac_advanced_finddevice.setOnClickListener(this);
	ll_ac_advanced_lanyaxiangji.setOnClickListener(this);
	tb_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
			// When disconnected, nothing is saved or sent and the visible state is reverted, so
			// the preference and the device stay in step.
			if(YundongActivity.mConnected){//自定义的是否连接的状态
				saveSpBoolean("vibration", tb_vibration.isChecked());//保存是否勾选的状态
				putCommand(2,
						GetFormatedDataUtil.getBeeperMaskInBytes(ischecked));
				int i=ischecked?R.string.txt_vivra_is_on:R.string.txt_vivra_is_off;
				showToast(i);
			}else{
				showToast(R.string.txt_device_not_conn);
				// Removing the listener before reverting keeps setChecked from re-entering this
				// callback; inside the anonymous class, this is the listener itself, so the same
				// one is reattached.
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(!ischecked);
				buttonView.setOnCheckedChangeListener(this);
			}
		}
	});
	tb_fangdiuqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(YundongActivity.mConnected){
				// Same connected-only pattern as the vibration toggle; initData reads this key
				// back on the next launch.
				saveSpBoolean("fangdiuqi", tb_fangdiuqi.isChecked());
				int i=isChecked?R.string.txt_anti_loss_is_on:R.string.txt_anti_loss_is_off;
				putCommand(2,
						 GetFormatedDataUtil.getAntilossInByte(isChecked));
				showToast(i);
			}else{
				showToast(R.string.txt_device_not_conn);
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(!isChecked);
				buttonView.setOnCheckedChangeListener(this);
			}
		}
	});
}
/**
 * The sleep, call, sitting and camera rows open their screens without checking the connection;
 * only the find-device row requires one.
 */
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_ac_advancede_title_back:
		finish();
		break;
	case R.id.ll_ac_advanced_sleep://睡眠切换
		Intent it_sleep=new Intent(this, SleepingActivity.class);
		startActivity(it_sleep);
		break;	
	case R.id.ll_ac_advanced_laidiantongzhi://来电通知
		Intent it_laidiantongzhi = new Intent(this, PhoneCallActivity.class);
		startActivity(it_laidiantongzhi);
		break;
	case R.id.ll_ac_advanced_jiuzuotixing://久坐提醒
		Intent it_jiuzuotixing = new Intent(this, LongTimeSittingActivity.class);
		startActivity(it_jiuzuotixing);
		break;
	case R.id.ll_ac_advanced_finddevice://查找设备
		if (YundongActivity.mConnected) {//已连接时才能查找设备
			putCommand(2,
					GetFormatedDataUtil.getFindDeviceInBytes());
			showToast(R.string.txt_find_device);
		}else{
			showToast(R.string.txt_device_not_conn);
		}
		break;
	case R.id.ll_ac_advanced_lanyaxiangji://蓝牙相机
		Intent it_lanyaxiangji = new Intent(this, PhotoActivity.class);
		startActivity(it_lanyaxiangji);
		break;
	}
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.advanced, menu);
	return true;
}
@Override
public void onBackPressed() {
	finish();
}
}
