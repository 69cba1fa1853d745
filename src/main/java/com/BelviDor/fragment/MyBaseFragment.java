/*
 * Base for the sport fragments: it declares the lifecycle hooks they must implement, an
 * updateValue entry point that does nothing unless overridden, a seconds-to-HH:MM:SS formatter, a
 * toast helper and pass-throughs to the static MyBaseActivity.putCommand. Context lookups go
 * through getBasedActivity, which falls back to other activity instances when getActivity()
 * returns null.
 */
package com.BelviDor.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.BelviDor.YundongActivity;
import com.RaltaVik.MyBaseActivity;
import com.Dorvenor.sports.MenuActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

public abstract class MyBaseFragment extends Fragment {
	
	protected SimpleDateFormat sdf=new SimpleDateFormat();
	protected DecimalFormat df=new DecimalFormat();

	public abstract void onActivityDestroy();
	
	public abstract void onActivityResume();
	
	public  void onActivityPause(){
		
	}
	
	/**
	 * 更新数据
	 * @param dataType 数据类型（状态）
	 * @param map 数据值
	 * */
	public void updateValue(int dataType,Map<String, Object> map) {
	}
	
	/**
	 *  将时间转化为 XX:XX:XX 格式
	 * */
	protected String getTimeInFormat(int cuTimeLength) {
		Log.e("taggggTimeInFormat", cuTimeLength+",");
		StringBuilder sb = new StringBuilder();
		int h, m, s;
		// h is whole hours, m the minutes left over, and s the value modulo 60. Example: 3725
		// gives h=1, m=(3725-3600)/60=2, s=3725-3720=5, so "01:02:05"; hours above 99 print with
		// more than two digits.
		h = cuTimeLength/ 60 / 60;
		m = (cuTimeLength- h*60*60) / 60;
		s = cuTimeLength - cuTimeLength/ 60 *60;
		sb.append(String.format("%02d", h)).append(":");
		sb.append(String.format("%02d", m)).append(":");
		sb.append(String.format("%02d", s));
		Log.e("taggggTimeInFormat", h+","+m+","+s);
		return sb.toString();
	}
	
	protected  void showToast(String msg,int time){
		Toast.makeText(getBasedActivity(), msg, time).show();
	}
	
	protected void putCommand(int cmd, Object param){
		MyBaseActivity.putCommand(cmd, param);
	}
	
	protected void putCommand(int cmd, Object param, int step){
		MyBaseActivity.putCommand(cmd, param, step);
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	
	/**
	 * 安全获取上下文的方法
	 * @return
	 *   Fragment能使用的上下文
	 */
	public Activity getBasedActivity(){
    	Activity activity =getActivity() ;
    	Activity xActivity = null;
    	// Tries the attached activity, then YundongActivity.getInstance(), then
    	// MenuActivity.getInstance(); the result is null only if all three are null.
    	if (activity != null )
    		xActivity=activity;
    	else 
    		if ((activity = YundongActivity.getInstance()) != null)
    			xActivity=activity;
    		else
    			if ((activity = MenuActivity.getInstance())!= null)
    				xActivity= activity;
    	return xActivity;
    }
}
