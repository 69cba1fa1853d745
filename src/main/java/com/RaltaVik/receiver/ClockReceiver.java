/*
 * Handles an exercise-reminder broadcast. It reads request code, type and flag strings from the
 * intent and skips broadcasts that carry flag "2". If the code's day bits include today, it plays
 * the default notification sound and shows a toast. When bit 0x80 is set, it also alerts, then
 * marks matching stored clocks with flag "2" and rewrites the whole list. getClocks and saveClocks
 * share one '|'-separated string under the key "clocks" in default shared preferences.
 */
package com.RaltaVik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.RaltaVik.R;
import com.model.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClockReceiver extends BroadcastReceiver{
    public static final String INTENT_NAME = "xstar.com.XStarSports.receiver.ClockReceiver.INTENT_NAME";

    @Override
    public void onReceive(Context context, Intent intent) {
        String requestCode = intent.getStringExtra("requestCode");
        String requsetType = intent.getStringExtra("requestType");
        String requestFlag = intent.getStringExtra("requestFlag");
        // A flag of "2" ends handling here, with no sound and no toast.
        if("2".equals(requestFlag)){
            return;
        }
        // Type codes 3, 5 and 7 are replaced by localized names for the toast; other types are
        // shown as received.
        if("3".equals(requsetType)){
            requsetType = context.getString(R.string.txt_badmin);
        }
        if("5".equals(requsetType)){
            requsetType = context.getString(R.string.txt_wandai);
        }
        if("7".equals(requsetType)){
            requsetType = context.getString(R.string.txt_rope);
        }
        Log.i("taggggclockReceiver",requestCode);
        if(requestCode.length()>0){
            int requestCodeInt = Integer.parseInt(requestCode);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int weekDay = c.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today maps to one of bits
            // 0x01 through 0x40. A code of "10" (binary 1010) fires on Monday and Wednesday.
            int day = (int)Math.pow(2,weekDay-1);
            if((day & requestCodeInt)>0){
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
                Toast.makeText(context,"xstart["+requsetType+"]"+context.getString(R.string.txt_exercise_alert), Toast.LENGTH_LONG).show();
            }
            // This is checked separately from the day bits, so a code of "130" (0x82) on a Monday
            // plays the sound and shows the toast twice.
            if((requestCodeInt & 0x80)>0){
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
                Toast.makeText(context,"xstart["+requsetType+"]"+context.getString(R.string.txt_exercise_alert), Toast.LENGTH_LONG).show();
                List<Clock> clocks = getClocks(context);
                for(int i=0;i<clocks.size();i++){
                    Clock clock = clocks.get(i);
                    // Compares against the raw type extra, not requsetType, which may now hold a
                    // localized name.
                    if(intent.getStringExtra("requestType").equals(clock.getClockType()) && requestCode.equals(clock.getClockDay())){
                        clock.setClockFlag("2");
                    }
                }
                saveClocks(context, clocks);
            }
        }
    }

    //保存闹钟
    void saveClocks(Context context, List<Clock> clocks){
        // Joins each clock's toString output with '|' and no trailing separator. commit writes
        // synchronously.
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<clocks.size();i++){
            sb.append(clocks.get(i).toString());
            if(i<clocks.size()-1){
                sb.append("|");
            }
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("clocks", sb.toString());
        edit.commit();
    }

    //从配置文件中读取闹钟
    List<Clock> getClocks(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String clockString = sp.getString("clocks", "");
        // The pipe is escaped because split takes a regex. An empty stored string yields one empty
        // piece, which the length check skips, giving an empty list.
        String[] ss = clockString.split("\\|");
        List<Clock> data = new ArrayList<Clock>();
        for(int i=0;i<ss.length;i++){
            if(ss[i].length()<=0){
                continue;
            }
            Clock c = new Clock(ss[i]);
            data.add(c);
        }
        return data;
    }
}
