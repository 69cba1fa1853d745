/*
 * Each broadcast received while the static flag is true records the time and plays a bundled sound
 * clip. isDeviceSmartKeyOn reports whether such a broadcast arrived within the last 5000 ms.
 */
package com.BelviDor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.RaltaVik.R;

public class MPhotoTakeReceiver extends BroadcastReceiver {
	/**
	 * Shared static switch: while it is false, broadcasts are ignored and the timestamp is not
	 * updated.
	 */
	public static boolean flag = true;
	public static long lastSmartKeyTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(flag){
			lastSmartKeyTime = System.currentTimeMillis();
			listenToMusic(context);
		}
	}
	
	public static boolean isDeviceSmartKeyOn(){
		// For example, if the last broadcast came at time t, calls up to t+5000 ms return true.
		// Before any broadcast, the stored 0 makes it return false.
		return (System.currentTimeMillis() - lastSmartKeyTime <= 5000);
	}

	private void listenToMusic(Context context) {
		Log.i("寻找手机", flag+"");
		MediaPlayer mp = MediaPlayer.create(context, R.raw.andylau17years);
		
		try {
			// Each broadcast creates a new player, which releases itself when playback completes.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
