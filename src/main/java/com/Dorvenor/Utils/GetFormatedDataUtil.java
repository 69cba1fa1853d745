/*
 * Builds byte-array commands for a connected device. Each array starts with one of the command
 * codes declared here, followed by that command's parameter bytes. The builders are static and
 * keep no state. Each call creates a fresh array, except the camera and video getters, which
 * return shared constants. Int parameters are narrowed with byte casts, so only their low 8 bits
 * are sent. One helper instead shows a toast when YundongActivity reports no connection.
 */
package com.Dorvenor.Utils;

import android.content.Context;
import android.widget.Toast;

import com.BelviDor.YundongActivity;

import java.util.Calendar;
import java.util.Date;

public class GetFormatedDataUtil {

    /**
     * Command codes that the builders write into byte 0. 0xFF needs the cast because it is above
     * the signed byte maximum of 127.
     */
    private final static byte CI_LOAD_MODULE = (byte)(0xFF);
    private final static byte CI_GET_DINFO = 0x01;

    private final static byte CI_SET_UINFO = 0x02;
    private final static byte CI_GET_UINFO = 0x03;

    private final static byte CI_SET_RTC_TIME = 0x04;

    private final static byte CI_SET_USER_ALARM = 0x05;
    private final static byte CI_GET_USER_ALARM = 0x06;
    private final static byte CI_GET_USER_ALARM_CNT = 0x07;

    private final static byte CI_GET_HISTORY_STATE = 0x08;
    private final static byte CI_HISTORY_SYNC = 0x09;
    private final static byte CI_SET_SLEEP = 0x0a;
    private final static byte CI_GET_SLEEP = 0x0b;
    private final static byte CI_SET_TRIP = 0x0c;
    private final static byte CI_GET_TRIP = 0x0d;
    private final static byte CI_SET_CUR_ACTIVE = 0x0e;
    private final static byte CI_GET_CUR_ACTIVE = 0x0f;
    private final static byte CI_GET_PRESSURE = 0x10;
    private final static byte CI_GET_HEIGHT = 0x11;
    private final static byte CI_GET_TEMPRATURE = 0x12;
    private final static byte CI_SET_TEMPRATURE_ALARM = 0x13;
    private final static byte CI_GET_TEMPRATURE_ALARM = 0x14;
    private final static byte CI_SET_ANTILOSS = 0x15;
    private final static byte CI_GET_ANTILOSS = 0x16;
    private final static byte CI_START_ANTILOSS_ALARM = 0x17;
    private final static byte CI_SET_LONGSIT = 0x18;
    private final static byte CI_GET_LONGSIT = 0x19;

    private final static byte CI_SET_HEARTCHECK = 0x1A;
    private final static byte CI_GET_HEARTCHECK = 0x1B;
    private final static byte CI_GET_HEARTRATE = 0x1C;


    private final static byte CI_SET_WEAR_ALARM = 0x1D;
    private final static byte CI_GET_WEAR_ALARM = 0x1E;
    private final static byte CI_SET_POWERONOFF_ALARM = 0x1F;
    private final static byte CI_GET_POWERONOFF_ALARM = 0x20;
    private final static byte CI_GSENSOR_OPEN = 0x21;
    private final static byte CI_GSENSOR_CLOSE = 0x22;
    
    private final static byte CI_SET_ALARM_CLOCK = 0x23;
    private final static byte CI_GET_ALARM_CLOCK_NUM = 0x24;
    private final static byte CI_GET_ALARM_CLOCK = 0x25;

    private final static byte CI_SET_SPORT = 0x26;
    private final static byte CI_GET_SPORT = 0x27;
    
    private final static byte CI_GET_REMOTE_CAMERA = 0x29;
    /**
     * Ready-made two-byte frames that pair code 0x28 with on (1) or off (0). The camera and video
     * arrays hold identical contents.
     */
    static final byte[] CI_SET_REMOTE_CAMERA = { 0x28, 0x01 };
    static final byte[] CI_SET_REMOTE_CAMERA_DISABLE = { 0x28, 0x00 };
    static final byte[] CI_SET_REMOTE_VIDEO = { 0x28, 0x01 };
    static final byte[] CI_SET_REMOTE_VIDEO_DISABLE = { 0x28, 0x00 };
    
    
    private final static byte CI_SET_HANDFREE = 0x2b;
    private final static byte CI_GET_HANDFREE = 0x2c;
    
    private final static byte CI_SET_CALL_REMIND = 0x2a;

    private final static byte CI_SET_MESSAGE_REMIND = 0x2d;
    
    private final static byte CI_SET_STRING = 0x2e;
    private final static byte CI_GET_STRING_NUM = 0x2f;
    private final static byte CI_GET_STRING = 0x30;
    private final static byte CI_RESET_DATA = 0x31; 
    private final static byte CI_GET_BATTERY = 0x32;//充电状态，电池电量
    private final static byte CI_FIND_DEVICE = 0x34;//请求手环震动提示
    
    
    private final static byte CI_SET_MISSED_CALL_MESSAGE = 0x33;
    private final static byte CI_SET_LANGUAGE= 0x35;
    private final static byte CI_GET_LANGUAGE= 0x36;
    private final static byte CI_SET_FACTORY_TEST = 0x37;
    private static final byte CI_SET_DEVICE_NAME = 0x38;
    private static final byte CI_GET_DEVICE_NAME = 0x39;
    private static final byte CI_SET_VB_BEEPER_MASK = 0x3a;
    private static final byte CI_GET_VB_BEEPER_MASK = 0x3b;
    
    private final static byte CI_GET_EXAM = 0x3d;

    private final static byte CI_SET_ROPE_LIGHTING = 0x45;

    public static byte[] getJingJiResult(){
    	// A request with no parameters is just the one command byte.
    	byte []bytes = new byte[1];
    	bytes[0] = CI_GET_EXAM;
    	return bytes;
    }
	/**
	 * Frames are {0x45, mode}. The three rope-lighting builders differ only in mode: 1 here, 2 for
	 * fast and 3 for always.
	 */
	public static byte[] setRopeLightingSlow(){
		byte []bytes = new byte[2];
		bytes[0] = CI_SET_ROPE_LIGHTING;
		bytes[1] = 1;
		return bytes;
	}
	public static byte[] setRopeLightingFast(){
		byte []bytes = new byte[2];
		bytes[0] = CI_SET_ROPE_LIGHTING;
		bytes[1] = 2;
		return bytes;
	}
	public static byte[] setRopeLightingAlways(){
		byte []bytes = new byte[2];
		bytes[0] = CI_SET_ROPE_LIGHTING;
		bytes[1] = 3;
		return bytes;
	}
    public static byte[] getHistoryState(){
    	byte []bytes = new byte[1];
    	bytes[0] = CI_GET_HISTORY_STATE;
    	return bytes;    	
    }
    /**
     * Five bytes: code, then year, month, day and data type. Each value is cut to its low 8 bits,
     * so a value above 255 wraps; 300 becomes 44.
     */
    public static byte[] getHistorySYNC(int year,int month,int day,int datatype){
    	byte []bytes = new byte[5];
    	bytes[0] = CI_HISTORY_SYNC;
    	bytes[1] = (byte)year;
    	bytes[2] = (byte)month;
    	bytes[3] = (byte)day;
    	bytes[4] = (byte)datatype;
    	return bytes;    	
    }
    /**
     * Six bytes in fixed order: code, gender, age, height, weight and step length. A height of 180
     * is sent as 180 unsigned but reads as -76 in a signed Java byte.
     */
    public static byte[] WritePersonInfo(int gender,int age,int height,int weight,int step_len){
    	byte []bytes = new byte[6];
    	bytes[0] = CI_SET_UINFO;
    	bytes[1] = (byte)(gender);
    	bytes[2] = (byte)(age);
    	bytes[3] = (byte)(height);
    	bytes[4] = (byte)(weight);
    	bytes[5] = (byte)(step_len);
        return bytes;
    }
    public static byte[] getPersonInfo(){
    	byte []bytes = new byte[1];
    	bytes[0] = CI_GET_UINFO;
        return bytes;
    }
	public static byte[] getSleepingInByte(boolean open, byte startHour, byte startMinute, byte endHour, byte endMinute){
		// Eight bytes: code, on/off flag, then the start and the end, each as hour, minute and a
		// trailing zero byte.
		byte [] bytes = new byte[8];
		bytes[0] = CI_SET_SLEEP;
		if(open)bytes[1] = 1;
		else bytes[1] = 0;
		//startTime
		bytes[2] = startHour;
		bytes[3] = startMinute;
		bytes[4] = (byte)0;
		//endTime
		bytes[5] = endHour;
		bytes[6] = endMinute;
		bytes[7] = (byte)0;
		return bytes;
	}
	public static byte[] getCurrentTimeInByte(){
		// Sets the device clock from the phone's current local time as code, year, month, day,
		// hour, minute and second.
		byte [] bytes = new byte[7];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		bytes[0] = CI_SET_RTC_TIME;
		// The year is sent as an offset from 2000 so that it fits in one byte.
		bytes[1] = (byte)(year - 2000);
		// Calendar months start at 0, so adding 1 sends 1 for January through 12 for December.
		bytes[2] = (byte)(month + 1);
		bytes[3] = (byte)(day);
		bytes[4] = (byte)(hour);
		bytes[5] = (byte)(minute);
		bytes[6] = (byte)(second);
		return bytes;
	}
	public static byte[] getUserInByte(boolean open ,int index, byte year, byte month, byte day, byte hour, byte minute){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// Eight bytes: code, on/off flag and alarm slot index, then the caller's year, month, day,
		// hour and minute copied unchanged.
		byte []bytes = new byte[8];
		bytes[0] = CI_SET_USER_ALARM;
		if(open){
			bytes[1] = 1;	
		}else{
			bytes[1] = 0;	
		}
		bytes[2] = (byte)(index);
		bytes[3] = year;
		bytes[4] = month;
		bytes[5] = day;
		bytes[6] = hour;
		bytes[7] = minute;
		return bytes;
	}
	public static byte[] getCurrentTimeAddTwoInByte(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int week = calendar.get(Calendar.WEEK_OF_MONTH);
		// Six bytes: alarm-clock code 0x23, two fixed 1 bytes, the current week of the month, then
		// the current hour and minute.
		byte []bytes = {CI_SET_ALARM_CLOCK,1,1,(byte)week,(byte)hour,(byte)minute};
		return bytes;
	}
	public static byte[] getStartAntilossInByte(){
		byte []bytes = new byte[1];
		bytes[0] = CI_START_ANTILOSS_ALARM;
		return bytes;
	}
	public static byte[] getBeeperMaskInBytes(boolean open){
		// Two bytes: the beeper-mask code, then 1 for on or 0 for off. The antiloss builder below
		// uses the same shape.
		byte []bytes = new byte[2];
		bytes[0] = CI_SET_VB_BEEPER_MASK;
		if(open){
			bytes[1] = 1;
		}else{
			bytes[1] = 0;
		}
		return bytes;
	}
	public static byte[] getFindDeviceInBytes(){
		byte []bytes = new byte[1];
		bytes[0] = CI_FIND_DEVICE;
		return bytes;
	}
	public static byte[] getLanguageAsChineseInBytes(){
		// Language frames carry 1 for Chinese or 2 for English after code 0x35.
		byte []bytes = new byte[2];
		bytes[0] = CI_SET_LANGUAGE;
		bytes[1] = 1;
		return bytes;
	}
	public static byte[] getLanguageAsEnglisInBytes(){
		byte []bytes = new byte[2];
		bytes[0] = CI_SET_LANGUAGE;
		bytes[1] = 2;
		return bytes;
	}
	public static byte[] getBatteryInBytes(){
		// Two bytes are allocated but only the code is set, so the second byte stays 0 from Java's
		// array default.
		byte []bytes = new byte[2];
		bytes[0] = CI_GET_BATTERY;
		return bytes;
	}
	public static byte[] getCameraInByte(){
		// Returns the shared static array, not a copy, so a caller that changes it alters every
		// later frame from this getter.
		return CI_SET_REMOTE_CAMERA;
	}
	public static byte[] getVideoInByte(){
		return CI_SET_REMOTE_VIDEO;
	}
	public static byte[] getAntilossInByte(boolean open){
		byte []bytes = new byte[2];
		bytes[0] = CI_SET_ANTILOSS;
		if(open){
			bytes[1] = 1;
		}else{
			bytes[1] = 0;
		}
		return bytes;
	}
	public static byte[] getLongSitInByte(boolean open, byte startHour, byte startMinute, byte endHour, byte endMinute, byte intervalHour, byte intervalMimute){
		// Eleven bytes: code and flag, then the start, end and interval, each as hour, minute and
		// a zero byte.
		byte[] bytes = new byte[11];
		bytes[0] = CI_SET_LONGSIT;
		if(open){
			bytes[1] = 1;
		}else{
			bytes[1] = 0;
		}
		bytes[2] = startHour;
		bytes[3] = startMinute;
		bytes[4] = (byte)0;
		bytes[5] = endHour;
		bytes[6] = endMinute;
		bytes[7] = (byte)0;
		bytes[8] = intervalHour;
		bytes[9] = intervalMimute;
		bytes[10] = (byte)0;
		return bytes;
	}
	/*
	 * 获取闹钟数量
	 */
	public static byte[] getAlarmClockNum() {
		byte []bytes = new byte[1];
		bytes[0] = CI_GET_ALARM_CLOCK_NUM;
		return bytes;
	}
	/*
	 * 重置手环数据
	 */
	public static byte[] getResetInByte() {
		byte []bytes = new byte[1];
		bytes[0] = CI_RESET_DATA;
		return bytes;
	}
	/*
	 * 蓝牙未连接toast
	 */
	public static void showNoDevMsg(Context context) {
		// Reads YundongActivity's static mConnected flag; when the flag is true, nothing happens.
		if(!YundongActivity.mConnected){
			Toast.makeText(context, "设备未连接", Toast.LENGTH_LONG).show();
			return;
		}
	}
	/*
	 * 来电提醒包括显示电话号码
	 */
	public static byte[] getIncommingCallNumberData(String number) {
		// The frame is code, type 2, length, the number's bytes and a closing 0, so "123" gives
		// seven bytes {0x2a, 2, 3, '1', '2', '3', 0}. getBytes uses the platform default charset,
		// and the length byte keeps only the low 8 bits.
		byte []numberInByte = number.getBytes();
		byte []bytes = new byte[numberInByte.length + 4];
		int index = 0;
		bytes[index++] = CI_SET_CALL_REMIND;
		bytes[index++] = 2;//电话号码
		bytes[index++] = (byte) numberInByte.length;
		for (int i = 0; i < numberInByte.length; i++) {
			bytes[index++] = numberInByte[i];
		}
		bytes[index++] = 0; //结尾符
		return bytes;
	}
	/*
	 * 来电提醒包括显示电话人名字
	 */
	public static byte[] getIncommingCallNameData(String name) {
		// Uses the same layout as the number frame but with type 1. A name with non-ASCII
		// characters can encode to more bytes than it has characters, and the length byte counts
		// bytes.
		byte []nameInByte = name.getBytes();
		int index = 0;
		byte []bytes = new byte[nameInByte.length + 4];
		bytes[index++] = CI_SET_CALL_REMIND;
		bytes[index++] = 1;//姓名
		bytes[index++] = (byte) nameInByte.length;
		for (int i = 0; i < nameInByte.length; i++) {
			bytes[index++] = nameInByte[i];
		}
		bytes[index++] = 0; //结尾符
		return bytes;
	}
	/*
	 * 未接来电数和未读短信数
	 */
	public static byte[] getNotReadMmsAndPhone(int mMissCall, int mNewSmsCount) {
		// Three bytes: code 0x33, then the missed-call count and the unread-message count, each
		// truncated to 8 bits.
		byte []bytes = new byte[3];
		bytes[0] = CI_SET_MISSED_CALL_MESSAGE;
		bytes[1] = (byte)mMissCall;
		bytes[2] = (byte)mNewSmsCount;
		return bytes;
	}
	
}
