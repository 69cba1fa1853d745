package com.RaltaVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.BelviDor.MineActivity;
import com.Dorvenor.adapter.WheelView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class SettingsTaskTest {

	@After
	public void tearDown() {
		SettingsTestSupport.reset();
	}

	@Test
	public void tasksGoToTheirOwnSlotsAndComeBack() throws Exception {
		Band band = SettingsTestSupport.connectBand();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.ll_mine_task).performClick();
		TaskActivity task = SettingsTestSupport.next(mine, TaskActivity.class);

		addTask(task, 0, "Run", 7, 15);
		addTask(task, 1, "Swim", 19, 45);
		addTask(task, 2, "", 20, 0);
		task.findViewById(R.id.tv_task_sync).performClick();

		Calendar c = Calendar.getInstance();
		// The date bytes come from the machine's calendar at run time: the year is sent as years
		// since 2000, and the month one-based, because Calendar.MONTH counts from 0.
		byte year = (byte) (c.get(Calendar.YEAR) - 2000), month = (byte) (c.get(Calendar.MONTH) + 1),
				day = (byte) c.get(Calendar.DAY_OF_MONTH);
		// The third byte is the slot: row 0 goes to slot 1 and row 1 to slot 2. The last two bytes
		// are the picked hour and minute, here 7 and 15.
		assertArrayEquals(new byte[] { 0x05, 1, 1, year, month, day, 7, 15 }, band.takeCommand(0x05, 10000));
		assertArrayEquals(new byte[] { 0x05, 1, 2, year, month, day, 19, 45 }, band.takeCommand(0x05, 10000));
		// Row 2 was saved with empty text, so no third 0x05 command may reach the band.
		SettingsTestSupport.assertNotSent(band, 0x05);

		TaskActivity reopened = Robolectric.buildActivity(TaskActivity.class).setup().get();
		ListView list = (ListView) reopened.findViewById(R.id.main_listview);
		assertEquals("Run", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_task_solve)).getText().toString());
		assertEquals("Swim", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_task_solve)).getText().toString());

		// alerts turned off come back off
		reopened.findViewById(R.id.tb_task).performClick();
		reopened.findViewById(R.id.tv_task_sync).performClick();
		// Both tasks are sent again, now with 0 in the second byte where the first sync sent 1.
		assertEquals(0, band.takeCommand(0x05, 10000)[1]);
		assertEquals(0, band.takeCommand(0x05, 10000)[1]);
		TaskActivity again = Robolectric.buildActivity(TaskActivity.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.tb_task)).isChecked());
	}

	/** New task row → TaskManagerActivity: text, time picked on the wheels, back. */
	private static void addTask(TaskActivity task, int row, String text, int hour, int minute) {
		ListView list = (ListView) task.findViewById(R.id.main_listview);
		list.getAdapter().getView(row, null, list).findViewById(R.id.add_newtask_addviewtask_bt).performClick();
		// TaskManagerActivity is started for a result. The test builds it from the recorded
		// intent, and the last step hands its result back by hand, because Robolectric does not
		// pass results between activities built separately.
		ShadowActivity.IntentForResult request = shadowOf(task).getNextStartedActivityForResult();
		TaskManagerActivity manager = Robolectric.buildActivity(TaskManagerActivity.class, request.intent).setup().get();

		((EditText) manager.findViewById(R.id.et_taskmanager_1)).setText(text);
		manager.findViewById(R.id.tv_taskmanager_time).performClick();
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_task_hour)).setCurrentItem(hour);
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_task_minute)).setCurrentItem(minute);
		SettingsTestSupport.confirm();
		manager.findViewById(R.id.tv_taskmanager_back).performClick();

		shadowOf(task).receiveResult(request.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
	}
}
