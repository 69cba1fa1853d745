/*
 * Splash screen that opens MainActivity with extra "from" = "1" after 5000 ms and then finishes
 * itself. It also loads equipType, with 7 as the default argument to getSpInt.
 */
package com.BelviDor;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.httpUtils.FalseData;
import com.Dorvenor.sports.MainActivity;

import java.util.List;

public class WelcomActivity extends MyBaseActivity {
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent it = new Intent(WelcomActivity.this, MainActivity.class);
				it.putExtra("from", "1");
				startActivity(it);
				finish();
			}
		}, 5000);
		// Runs at once in onCreate, long before the delayed launch fires.
		equipType = getSpInt("equipType", 7);
	}
	private void insertFalseData() {
		// Inserts each ContentValues from FalseData.createFalseTennisData into the "tennis" table,
		// off the main thread.
		Thread t = new Thread(){
			public void run() {
				List<ContentValues> list = FalseData.createFalseTennisData();
				DBOperation db = new DBOperation(getApplicationContext());
				for(int i =0;i<list.size();i++){
					db.insert("tennis", list.get(i));
				}
			}
		};
		// As a daemon thread it does not keep the process alive.
		t.setDaemon(true);
		t.start();
	}
	@Override
	public void onBackPressed() {
		// Removing the pending Runnable stops MainActivity from opening after the user has left
		// the splash screen.
		handler.removeCallbacksAndMessages(null);
		finish();
	}
}
