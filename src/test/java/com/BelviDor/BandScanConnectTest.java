/*
 * Checks the scan screen from discovery through to disconnection. Advertisements fill the found
 * list. A tap and a confirm connect the band through the sport tab, which marks it connected, asks
 * for battery, shows the connected row and adds the band to the recent list. Tapping the connected
 * row and confirming disconnects it. The second test checks that a name containing a comma and a
 * bar is stored unchanged in the recent list, and that a recreated scan screen still reports that
 * band as connected.
 */
package com.BelviDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Dorvenor.bluetooth.DeviceScanActivity;
import com.Dorvenor.sports.AccountTestSupport;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class BandScanConnectTest {

	@After
	public void tearDown() {
		YundongActivity.mConnected = false;
	}

	@Test
	public void scanListsTheBandAndTappingItConnectsAndTheCurrentPanelDisconnects() throws Exception {
		MyBaseActivity.equipType = 7;
		Band band = BandTests.newBand();
		band.setBattery(60);
		// The sport tab has to exist before the scan screen, because connecting goes through it.
		YundongActivity yundong = Robolectric.buildActivity(YundongActivity.class).setup().get();
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();

		band.advertise(-58);
		BandTests.idle();
		ListView found = (ListView) scan.findViewById(R.id.lv_ac_device_cu_devices);
		assertEquals(1, found.getAdapter().getCount());
		View row = found.getChildAt(0);
		assertEquals("XBand", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertEquals("C0:FF:EE:00:00:01", ((TextView) row.findViewById(R.id.device_address)).getText().toString());
		// The signal strength from the advertisement is shown followed by " dBm".
		assertEquals("-58 dBm", ((TextView) row.findViewById(R.id.rssi_value)).getText().toString());

		shadowOf(found).performItemClick(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BandTests.idle();
		assertTrue(YundongActivity.mConnected);
		// A successful connection is followed by a battery request, and the battery icon below
		// depends on the answer to it.
		assertNotNull(band.takeCommand(0x32, 10000));
		BandTests.idle();
		assertEquals(View.VISIBLE, scan.findViewById(R.id.connected_ll_listview).getVisibility());
		assertEquals("XBand", ((TextView) scan.findViewById(R.id.connected_device_name)).getText().toString());
		// The band that was just connected is added to the recent list straight away.
		assertEquals(1, ((ListView) scan.findViewById(R.id.lv_ac_device_search_recent_devices)).getAdapter().getCount());
		assertNotNull(((ImageView) yundong.findViewById(R.id.iv_yundong_battery)).getDrawable());

		scan.findViewById(R.id.connected_ll_listview).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BandTests.idle();
		// Confirming on the connected row is enough to disconnect: the static flag drops and the
		// row is hidden.
		assertFalse(YundongActivity.mConnected);
		assertEquals(View.GONE, scan.findViewById(R.id.connected_ll_listview).getVisibility());
	}

	@Test
	public void aBandFarDownTheListWithCommaAndBarInItsNameIsKeptAndShownConnectedAfterRecreation() throws Exception {
		MyBaseActivity.equipType = 7;
		AccountTestSupport.stopCommandThread();
		// The name uses a comma and a bar so the test would catch any stored form that splits on
		// those characters.
		Band band = new Band(RuntimeEnvironment.getApplication(), "X,Band|1", "C0:FF:EE:00:00:01");
		Robolectric.buildActivity(YundongActivity.class).setup();
		ActivityController<DeviceScanActivity> controller = Robolectric.buildActivity(DeviceScanActivity.class).setup();
		DeviceScanActivity scan = controller.get();

		// 30 other devices first, so the band's row is scrolled to
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (int i = 0; i < 30; i++) {
			BluetoothDevice other = adapter.getRemoteDevice(String.format("C0:FF:EE:00:01:%02X", i));
			// Each registered scan callback gets the same fake advertisement, just as a real scan
			// would deliver it.
			for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
				callback.onLeScan(other, -70, new byte[0]);
			}
		}
		band.advertise(-58);
		BandTests.idle();
		ListView found = (ListView) scan.findViewById(R.id.lv_ac_device_cu_devices);
		// With 30 other rows ahead of it, the band sits at position 30. The list is scrolled there
		// first so that its row exists when it is clicked.
		found.setSelection(30);
		BandTests.idle();
		shadowOf(found).performItemClick(30);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BandTests.idle();
		assertTrue(YundongActivity.mConnected);

		ListView recent = (ListView) scan.findViewById(R.id.lv_ac_device_search_recent_devices);
		assertEquals(1, recent.getAdapter().getCount());
		// getView builds the row directly, so it can be checked whether or not the list has laid
		// it out.
		View row = recent.getAdapter().getView(0, null, recent);
		assertEquals("X,Band|1", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertEquals("C0:FF:EE:00:00:01", ((TextView) row.findViewById(R.id.device_address)).getText().toString());

		// The scan screen is destroyed and built again. The recent list has to come back from
		// stored data, and the connection has to be recognised as still active.
		controller.pause().stop().destroy();
		scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		shadowOf((ListView) scan.findViewById(R.id.lv_ac_device_search_recent_devices)).performItemClick(0);
		assertEquals(scan.getString(R.string.txt_device_connected),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
