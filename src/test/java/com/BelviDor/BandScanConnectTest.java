package com.BelviDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Dorvenor.bluetooth.DeviceScanActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		YundongActivity yundong = Robolectric.buildActivity(YundongActivity.class).setup().get();
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();

		band.advertise(-58);
		BandTests.idle();
		ListView found = (ListView) scan.findViewById(R.id.lv_ac_device_cu_devices);
		assertEquals(1, found.getAdapter().getCount());
		View row = found.getChildAt(0);
		assertEquals("XBand", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
		assertEquals("C0:FF:EE:00:00:01", ((TextView) row.findViewById(R.id.device_address)).getText().toString());
		assertEquals("-58 dBm", ((TextView) row.findViewById(R.id.rssi_value)).getText().toString());

		shadowOf(found).performItemClick(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BandTests.idle();
		assertTrue(YundongActivity.mConnected);
		assertNotNull(band.takeCommand(0x32, 10000));
		BandTests.idle();
		assertEquals(View.VISIBLE, scan.findViewById(R.id.connected_ll_listview).getVisibility());
		assertEquals("XBand", ((TextView) scan.findViewById(R.id.connected_device_name)).getText().toString());
		assertEquals(1, ((ListView) scan.findViewById(R.id.lv_ac_device_search_recent_devices)).getAdapter().getCount());
		assertNotNull(((ImageView) yundong.findViewById(R.id.iv_yundong_battery)).getDrawable());

		scan.findViewById(R.id.connected_ll_listview).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BandTests.idle();
		assertFalse(YundongActivity.mConnected);
		assertEquals(View.GONE, scan.findViewById(R.id.connected_ll_listview).getVisibility());
	}
}
