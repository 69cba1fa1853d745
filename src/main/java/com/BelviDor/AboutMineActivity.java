/*
 * Shows an about screen whose text view is filled with the app's label and version name, read from
 * the package manager, and closes when the back text view is clicked. onCreate must set the layout
 * before setViews looks up the views.
 */
package com.BelviDor;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.RaltaVik.R;

public class AboutMineActivity extends Activity implements View.OnClickListener {

	private TextView tv_about_back;

	private TextView tv_jieshao_1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_mine);
		setViews();
	}

	private void setViews() {
		tv_about_back  = (TextView) findViewById(R.id.tv_about_back);
		tv_jieshao_1 = (TextView) findViewById(R.id.tv_jieshao_1);
		String appInfo = getAppInfo();
		// When the package lookup fails, getAppInfo returns null and the text already in the
		// layout is kept.
		if(appInfo!=null)
			tv_jieshao_1.setText(appInfo);
		tv_about_back.setOnClickListener(this);
	}

	private String getAppInfo() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			String versionName = packageInfo.versionName;	
			ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), 0);
			String appLabel = (String) pm.getApplicationLabel(applicationInfo);
			// Label and version are joined by a literal V with no spaces, e.g. label App and
			// version 1.2 give AppV1.2.
			return appLabel + "V" +versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_about_back:
			finish();
			break;

		default:
			break;
		}
	}

}
