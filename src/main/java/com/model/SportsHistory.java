/*
 * Gathers one workout's equipment type, count, strength, speed, start and end millis and calories.
 * toString renders them as one summary line, with labels read from string resources through the
 * stored Context. The detail text depends on equipType; unknown types still get the date, the time
 * span and the calorie part.
 */
package com.model;

import android.content.Context;

import com.RaltaVik.R;
import com.Dorvenor.Utils.ResUtils;

import java.text.SimpleDateFormat;

/** 拥有设备类型,速度,力量,次数,开始时间(毫秒),结束时间(毫秒),消耗卡路里
*/
public class SportsHistory implements History {
	/**
	 * Both formatters are static, so every instance shares them, and they use the device's default
	 * time zone and locale.
	 */
	static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
	int equipType;
	int count;
	int strength;
	int speed;
	long startTime;
	long endTime;
	/**消耗卡路里*/
	double calory;
	/**
	 * Used only by toString, to look up the label strings.
	 */
	Context context;
	
	public SportsHistory(Context cont) {
		context = cont;
	}
	/**消耗卡路里*/
	public double getCalory() {
		return calory;
	}
	/**消耗卡路里*/
	public void setCalory(double calory) {
		this.calory = calory;
	}
	public int getEquipType() {
		return equipType;
	}
	public void setEquipType(int equipType) {
		this.equipType = equipType;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getStrength() {
		return strength;
	}
	public void setStrength(int strength) {
		this.strength = strength;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String toString(){
		StringBuilder sbBuilder=new StringBuilder();
		// The line begins with the start date, then the start and end clock times joined by "~",
		// each part followed by a space.
		sbBuilder.append(sdf1.format(startTime)+" ");
		sbBuilder.append(sdf2.format(startTime)+"~"+sdf2.format(endTime)+" ");
		// Types 1 and 3 print the count, strength in kg and speed in m/s, and type 2 prints only
		// the count. Types 5, 7 and 9 use their own count labels, and 9 adds strength. For
		// example, type 9 with count 30 and strength 12 appends the punch label, two spaces,
		// "30,", then the strength label and ":12kg".
		switch (equipType) {
		case 1:
			sbBuilder.append(ResUtils.getStringRes(context, R.string.txt_your_play_counts_is)+"  "+count
					+","+ResUtils.getStringRes(context, R.string.txt_liliang)+":"+strength+"kg,"+ResUtils.getStringRes(context, R.string.txt_speed)+":"+speed+"m/s");
			break;
		case 2:
			sbBuilder.append(ResUtils.getStringRes(context, R.string.txt_your_play_counts_is)+"  "+count);
			break;
		case 3:
			sbBuilder.append(ResUtils.getStringRes(context, R.string.txt_your_play_counts_is)+"  "+count
					+","+ResUtils.getStringRes(context, R.string.txt_liliang)+":"+strength+"kg,"+ResUtils.getStringRes(context, R.string.txt_speed)+":"+speed+"m/s");
			break;
		case 5:// 跑步
			sbBuilder.append(ResUtils.getStringRes(context, R.string.txt_your_steps_is)+"  "+count);
			break;
		case 7:// 跳绳
			sbBuilder.append(ResUtils.getStringRes(context, R.string.txt_your_rope_count)+"  "+count);
			break;
		case 9:// 沙包
			sbBuilder.append(ResUtils.getStringRes(context, R.string.txt_your_punch_count)+"  "+count
					+","+ResUtils.getStringRes(context, R.string.txt_liliang)+":"+strength+"kg");
			break;
		default:
			
			break;
		}
		//消耗卡路里
		sbBuilder.append("  "+ResUtils.getStringRes(context, R.string.txt_your_borned_calory_is)+calory+ResUtils.getStringRes(context, R.string.txt_kilo_calories));
		// The calorie part comes before this return for every type and shows the double in Java's
		// default form, so a value of 12 prints as 12.0.
		return sbBuilder.toString();
	}

}
