/*
 * Shows step, time, distance and calorie readings in four tappable rows and mirrors the chosen one
 * in a SportStepCircleBar. onCreateView inflates the layout, binds the views, registers click
 * listeners and sets the bar to the steps label with YundongActivity.getmStep() as maximum, which
 * matches the default circleBarFlag of 0. onClick switches the bar to another reading; updateValue
 * fills all rows and redraws the bar for the current flag.
 */
package com.BelviDor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelviDor.YundongActivity;
import com.RaltaVik.R;
import com.Dorvenor.sports.SportStepCircleBar;

import java.util.Map;

public class SportStepFragment extends MyBaseFragment implements View.OnClickListener{
	private View mainView;
	private LinearLayout ll_fragment_step_counts, ll_fragment_step_time_length,	ll_fragment_step_distance, ll_fragment_step_calory;
	private TextView tv_fragment_step_counts, tv_fragment_step_timelength, tv_fragment_step_distance, tv_fragment_step_calory;
	private SportStepCircleBar circle_bar_step;
	/**
	 * 0 steps, 1 time, 2 distance, 3 calories; written only by onClick and read by updateValue.
	 */
	private int circleBarFlag=0;
	/**
	 * Holds the raw "time" value; every display multiplies it by 60 before getTimeInFormat, so 75
	 * becomes 4500 s and "01:15:00".
	 */
	private int cuTimeLength;//当前时长，单位：分钟
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_sport_step, container,false);
		initViews();
		// setListeners and initData use the fields bound by initViews, so this order must stay.
		setListeners();
		initData();
		return mainView;
	}

	private void setListeners() {
		ll_fragment_step_counts.setOnClickListener(this);
		ll_fragment_step_time_length.setOnClickListener(this);
		ll_fragment_step_distance.setOnClickListener(this);
		ll_fragment_step_calory.setOnClickListener(this);
		
	}

	private void initData() {
		circle_bar_step.setText(getBasedActivity().getString(R.string.txt_steps));//初始化的时候设置
		circle_bar_step.setMaxstepnumber(YundongActivity.getmStep());
	}
	private void initViews() {
		 ll_fragment_step_counts = (LinearLayout) mainView.findViewById(R.id.ll_fragment_step_counts);
		 ll_fragment_step_time_length = (LinearLayout) mainView.findViewById(R.id.ll_fragment_step_time_length);
		 ll_fragment_step_distance = (LinearLayout) mainView.findViewById(R.id.ll_fragment_step_distance);
		 ll_fragment_step_calory = (LinearLayout) mainView.findViewById(R.id.ll_fragment_step_calory);
		 tv_fragment_step_counts = (TextView) mainView.findViewById(R.id.tv_fragment_step_counts);
		 tv_fragment_step_timelength = (TextView) mainView.findViewById(R.id.tv_fragment_step_timelength);
		 tv_fragment_step_distance = (TextView) mainView.findViewById(R.id.tv_fragment_step_distance);
		 tv_fragment_step_calory = (TextView) mainView.findViewById(R.id.tv_fragment_step_calory);
		 circle_bar_step = (SportStepCircleBar) mainView.findViewById(R.id.circle_bar_step);
	}
	
	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityDestroy() {
		
	}

	@Override
	public void updateValue(int dataType, Map<String, Object> map) {
		// Only dataType 2 updates the view; the rows then serve as the store that the bar reads
		// back from.
		if (dataType==2) {
			tv_fragment_step_counts.setText(String.valueOf(map.get("step"))); // 显示步数
			// Going through String.valueOf lets the entry be an Integer or a numeric String; a
			// missing key becomes "null", and Integer.valueOf then throws NumberFormatException.
			cuTimeLength = Integer.valueOf( String.valueOf(map.get("time")));
			tv_fragment_step_timelength.setText(this.getTimeInFormat(cuTimeLength*60));  //显示时间
			tv_fragment_step_distance.setText(String.valueOf(map.get("distance"))); // 显示距离
			tv_fragment_step_calory.setText(String.valueOf(map.get("calory")));   //显示卡路里
			
			
			switch (circleBarFlag) {
			case 0:
				// Count, distance and calorie values are parsed back from the row text, so
				// non-numeric text throws NumberFormatException; the third argument is 700 in
				// every case here.
				circle_bar_step.update(Double.parseDouble(tv_fragment_step_counts.getText().toString()), tv_fragment_step_counts.getText().toString(), 700);
				break;
			case 1:
				// The bar value is the minute count itself, not seconds, while its text is the
				// HH:MM:SS form.
				circle_bar_step.update(cuTimeLength, this.getTimeInFormat(cuTimeLength*60), 700);
				break;
			case 2:
				circle_bar_step.update(Double.parseDouble( tv_fragment_step_distance.getText().toString()), tv_fragment_step_distance.getText().toString(), 700);
				break;
			case 3:
				circle_bar_step.update(Double.parseDouble(tv_fragment_step_calory.getText().toString()), tv_fragment_step_calory.getText().toString(), 700);
				break;

			default:
				break;
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fragment_step_counts:
			circleBarFlag = 0;
			// Each branch sets the flag, label and maximum before update, so the bar redraws
			// against the new scale; the maxima are read from YundongActivity at click time.
			circle_bar_step.setText(getBasedActivity().getString(R.string.txt_steps));
			circle_bar_step.setMaxstepnumber(YundongActivity.getmStep());
			circle_bar_step.update(Double.parseDouble(tv_fragment_step_counts.getText().toString()), tv_fragment_step_counts.getText().toString(), 700);
			break;

		case R.id.ll_fragment_step_time_length:
			circleBarFlag = 1;
			circle_bar_step.setText(getBasedActivity().getString(R.string.txt_time));
			circle_bar_step.setMaxstepnumber(YundongActivity.getmTime());
			circle_bar_step.update(cuTimeLength, this.getTimeInFormat(cuTimeLength*60), 700);
			break;

		case R.id.ll_fragment_step_distance:
			circleBarFlag = 2;
			circle_bar_step.setText(getBasedActivity().getString(R.string.txt_distance));
			// Distance is scaled against YundongActivity.getmKm().
			circle_bar_step.setMaxstepnumber(YundongActivity.getmKm());
			circle_bar_step.update(Double.parseDouble( tv_fragment_step_distance.getText().toString()), tv_fragment_step_distance.getText().toString(), 700);
			break;

		case R.id.ll_fragment_step_calory:
			circleBarFlag = 3;
			circle_bar_step.setText(getBasedActivity().getString(R.string.txt_kilo_calories));
			 circle_bar_step.setMaxstepnumber(YundongActivity.getmKaluli());
			 circle_bar_step.update(Double.parseDouble(tv_fragment_step_calory.getText().toString()), tv_fragment_step_calory.getText().toString(), 700);
			break;

		default:
			break;
		}
	}

	
	
}
