/*
 * Drives NewClockActivity, opened from the Mine screen with a band connected. An alarm with no
 * repeat day is refused, and a repeating and a one-time alarm are sent to the band and scheduled
 * with AlarmManager. The repeating one is switched off and stays silent when fired, while the
 * one-time one rings. A long press then deletes an alarm, and a racket alarm rings under the
 * badminton name. The shadow AlarmManager lets the test fire the scheduled PendingIntents itself,
 * and the shadow MediaPlayer list shows what started playing.
 */
package com.RaltaVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.BelviDor.MineActivity;
import com.BelviDor.NewClockActivity;
import com.Dorvenor.adapter.ClockWheelView;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class SettingsAlarmTest {

	@After
	public void tearDown() {
		SettingsTestSupport.reset();
	}

	@Test
	public void alarmsAreAddedSentSwitchedOffRingAndDeleted() throws Exception {
		// Read later: an empty list means no sound was started.
		List<ShadowMediaPlayer> players = SettingsTestSupport.players();
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		Band band = SettingsTestSupport.connectBand();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.ll_mine_naozhongtixing).performClick();
		NewClockActivity clock = SettingsTestSupport.next(mine, NewClockActivity.class);

		// no day chosen
		clock.findViewById(R.id.fl_ac_clock_add_clock).performClick();
		check(clock, R.id.rb_ac_clock_add_once, false);
		clock.findViewById(R.id.bt_ac_clock_add_confirm).performClick();
		assertEquals(clock.getString(R.string.txt_choose_clock_repeat_mode), ShadowToast.getTextOfLatestToast());

		// 07:30 on Monday and Wednesday, rope
		add(clock, 7, 30, R.id.rb_ac_clock_add_rope, R.id.rb_ac_clock_add_monday, R.id.rb_ac_clock_add_wednesday);
		// The fourth byte, 2 + 8, is the value the stored clocks string below holds as 10 for this
		// alarm; hour 7 and minute 30 follow.
		assertArrayEquals(new byte[] { 0x23, 1, 1, 2 + 8, 7, 30 }, band.takeCommand(0x23, 10000));
		// 08:00 once, rope
		add(clock, 8, 0, R.id.rb_ac_clock_add_rope, R.id.rb_ac_clock_add_once);

		ListView list = (ListView) clock.findViewById(R.id.lv_ac_clock_list);
		// Two alarms give two list rows and two scheduled alarms.
		assertEquals(2, list.getAdapter().getCount());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) clock.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		PendingIntent repeating = null, once = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// The repeating alarm is the one scheduled with a daily interval; the other is the
			// one-time alarm.
			if (alarm.interval == AlarmManager.INTERVAL_DAY) {
				repeating = alarm.operation;
			} else {
				once = alarm.operation;
			}
		}

		// switched off, the repeating alarm stays silent
		((CompoundButton) list.getAdapter().getView(0, null, list).findViewById(R.id.tb_clock_item_flag)).performClick();
		// Only the second byte changes, from 1 to 0.
		assertArrayEquals(new byte[] { 0x23, 0, 1, 2 + 8, 7, 30 }, band.takeCommand(0x23, 10000));
		// The scheduled intent now carries requestFlag "2", and firing it must add no toast and
		// start no player.
		assertEquals("2", shadowOf(repeating).getSavedIntent().getStringExtra("requestFlag"));
		int toasts = ShadowToast.shownToastCount();
		// Firing the PendingIntent queues the work; the idle lets the receiver run before anything
		// is counted.
		repeating.send();
		SettingsTestSupport.idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(0, players.size());

		// the one-time alarm rings, and turns itself off
		once.send();
		SettingsTestSupport.idle();
		assertEquals("xstart[" + clock.getString(R.string.txt_rope) + "]" + clock.getString(R.string.txt_exercise_alert),
				ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// Both alarms are still in the stored string: 10 for the Monday and Wednesday alarm and
		// 128 for the once alarm.
		assertEquals("07:30,10,7,2|08:00,128,7,2",
				PreferenceManager.getDefaultSharedPreferences(clock).getString("clocks", ""));

		// a long press deletes
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SettingsTestSupport.idle();
		assertEquals(1, list.getAdapter().getCount());

		// the racket radio's alarm, on today's weekday, rings under the name that the panel and the list give it
		int[] days = { R.id.rb_ac_clock_add_sunday, R.id.rb_ac_clock_add_monday, R.id.rb_ac_clock_add_tuesday,
				R.id.rb_ac_clock_add_wednesday, R.id.rb_ac_clock_add_thursday, R.id.rb_ac_clock_add_friday,
				R.id.rb_ac_clock_add_saturday };
		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting one indexes days; e.g. Monday is 2
		// and picks days[1], the Monday radio.
		add(clock, 6, 45, R.id.rb_ac_clock_add_tennis, days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
		String badmin = clock.getString(R.string.txt_badmin);
		assertEquals(badmin, ((CompoundButton) clock.findViewById(R.id.rb_ac_clock_add_tennis)).getText());
		assertEquals(badmin, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.rb_clock_item_equip_type)).getText());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// The alarm to fire is picked by requestType "3" in its saved intent.
			if ("3".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("requestType"))) {
				alarm.operation.send();
			}
		}
		SettingsTestSupport.idle();
		assertEquals("xstart[" + badmin + "]" + clock.getString(R.string.txt_exercise_alert), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the add panel, sets both wheels and checks each given radio before confirming. The
	 * hour wheel starts at 1, so 7 o'clock is item 6, while the minute wheel's item is the minute
	 * itself.
	 */
	private static void add(NewClockActivity clock, int hour, int minute, int... checks) {
		clock.findViewById(R.id.fl_ac_clock_add_clock).performClick();
		((ClockWheelView) clock.findViewById(R.id.wv_ac_clock_hour)).setCurrentItem(hour - 1);
		((ClockWheelView) clock.findViewById(R.id.wv_ac_clock_minute)).setCurrentItem(minute);
		for (int id : checks) {
			check(clock, id, true);
		}
		clock.findViewById(R.id.bt_ac_clock_add_confirm).performClick();
	}

	private static void check(NewClockActivity clock, int id, boolean checked) {
		((CompoundButton) clock.findViewById(id)).setChecked(checked);
	}
}
