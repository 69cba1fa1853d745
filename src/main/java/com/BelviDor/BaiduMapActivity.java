/*
 * Shows a live workout screen. GPS fixes arrive through locationListener, and each one is appended
 * to track and redrawn on the Baidu map as a single polyline. Distance, average speed and elapsed
 * time are worked out from the first fix and the previous fix. A separate runnable, posted on the
 * base activity's handler while the screen is resumed, copies YundongActivity's live step count
 * into the step label every second. The step refresh stops in onPause, and location updates stop
 * in onDestroy.
 */
package com.BelviDor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.sports.MenuActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

//地图：轨迹、步数、距离、速度、时间
public class BaiduMapActivity extends MyBaseActivity implements View.OnClickListener {
	private TextView tv_zhuye, tv_map_step, tv_juli_map, tv_sudu, tv_time_map;
	private ImageView iv_sports_menu;
	private MapView bmapView;
	private LocationManager locationManager;
	/**
	 * Every fix received, in arrival order. Nothing here removes points, so the polyline grows for
	 * the life of the activity.
	 */
	private List<LatLng> track = new ArrayList<LatLng>();
	/**
	 * firstLocation anchors the elapsed time; lastLocation is the previous fix that the next
	 * distance step is measured from.
	 */
	private Location firstLocation, lastLocation;
	/** 走过的距离，单位：米 */
	private float distance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		tv_zhuye = (TextView) findViewById(R.id.tv_zhuye);
		iv_sports_menu = (ImageView) findViewById(R.id.iv_sports_menu);
		bmapView = (MapView) findViewById(R.id.bmapView);
		tv_map_step = (TextView) findViewById(R.id.tv_map_step);
		tv_juli_map = (TextView) findViewById(R.id.tv_juli_map);
		tv_sudu = (TextView) findViewById(R.id.tv_sudu);
		tv_time_map = (TextView) findViewById(R.id.tv_time_map);
		tv_zhuye.setOnClickListener(this);
		iv_sports_menu.setOnClickListener(this);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS only, at least 1000 ms between updates and 0 m minimum distance, so fixes keep
		// arriving while standing still and the time keeps refreshing.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getmHandler().post(stepRunnable);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getmHandler().removeCallbacks(stepRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationManager.removeUpdates(locationListener);
	}

	// 每秒显示一次手环的实时步数
	private Runnable stepRunnable = new Runnable() {
		@Override
		public void run() {
			tv_map_step.setText(String.valueOf(YundongActivity.getCuStep()));
			// Reposts itself, so the refresh keeps going until onPause removes it.
			getmHandler().postDelayed(this, 1000);
		}
	};

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// The first fix adds no distance; it only sets the start point.
			if (firstLocation == null) {
				firstLocation = location;
			} else {
				distance += lastLocation.distanceTo(location);
			}
			lastLocation = location;
			track.add(new LatLng(location.getLatitude(), location.getLongitude()));
			// A polyline needs at least two points, and clear() comes first so the old line is
			// replaced rather than stacked.
			if (track.size() >= 2) {
				bmapView.getMap().clear();
				bmapView.getMap().addOverlay(new PolylineOptions().points(track));
			}
			// 自第一次定位起的秒数、平均速度(km/h)
			long seconds = (location.getElapsedRealtimeNanos() - firstLocation.getElapsedRealtimeNanos()) / 1000000000L;
			// Example: 1500 m over 300 s shows 1.50 km, 1500 / 300 × 3.6 = 18.0 km/h, and
			// 00:05:00.
			tv_juli_map.setText(String.format("%.2f", distance / 1000));
			// seconds stays 0 until a fix at least one second after the first arrives, so speed
			// shows 0 instead of dividing by zero.
			tv_sudu.setText(String.format("%.1f", seconds == 0 ? 0 : distance / seconds * 3.6));
			tv_time_map.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zhuye:
			// Switches the host menu's tab instead of finishing this activity.
			MenuActivity.setCurrentTab(1);
			break;
		case R.id.iv_sports_menu:
			MenuActivity.setCurrentTab(3);
			break;
		}
	}
}
