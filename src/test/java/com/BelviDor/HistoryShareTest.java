package com.BelviDor;

import static com.Dorvenor.sports.AccountTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ServiceStandIn;

/** The History tab's share button writes the screenshot PNG and opens the share chooser with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryShareTest {

	/**
	 * Started inside the test and stopped after it, so each run has its own server.
	 */
	private ServiceStandIn server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void shareWritesTheScreenshotAndOpensTheChooser() throws Exception {
		server = startServer();
		MyBaseActivity.equipType = 7;
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// The share runs inside the click, so the chooser is already started when it is read on
		// the next line.
		history.findViewById(R.id.iv_history_sports_share).performClick();

		Intent chooser = shadowOf(history).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent, and that intent carries the file URI as its
		// stream extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The path is the failure message, so a wrong location shows up in the report.
		assertTrue(png.getPath(), png.getName().endsWith(".png") && png.getParent().endsWith("screenshoot"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, which is enough to get the MIME type and the width without
		// loading pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(png.getPath(), options);
		assertEquals("image/png", options.outMimeType);
		// The screenshot width must be positive and at most 300 pixels.
		assertTrue(options.outWidth > 0 && options.outWidth <= 300);
	}
}
