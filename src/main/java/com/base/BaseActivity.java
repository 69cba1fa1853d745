/*
 * Activity base that lazily opens the private preferences file "baseSp" once and caches it in a
 * static field. A static Handler is held the same way, so every subclass instance shares both.
 */
package com.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

/**
 * Activity基类
 */
public class BaseActivity extends Activity{

	private static SharedPreferences spPreferences;
	public static Handler getHandler() {
		return handler;
	}

	public static void setHandler(Handler handler) {
		BaseActivity.handler = handler;
	}

	private static  Handler handler;

	public SharedPreferences getbaseSharedPreference() {
		if (spPreferences==null){
			spPreferences=getSharedPreferences("baseSp", MODE_PRIVATE);
		}
		return spPreferences;
	}

	

		
}
