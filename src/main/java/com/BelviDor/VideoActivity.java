/*
 * Video recording screen. The on-screen button and the band's smart-key broadcast both toggle
 * recording through startOrStopRecord, which treats a null mediaRecorder as not recording. The
 * camera is opened in onResume and released in onPause after any running recording is stopped.
 * Preview starts once both the camera and the surface exist. Recording unlocks the camera for
 * MediaRecorder and locks it again when the recorder is released. onCreate also queues one command
 * to the band through putCommand.
 */
package com.BelviDor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.GetFormatedDataUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录像：按按钮或手环的智能键开始、停止录像并保存
 */
public class VideoActivity extends MyBaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

	// 录像中的标志
	private ImageView video_imageView;
	private Button startVideoBtn;

	private SurfaceHolder holder;
	private boolean isSurfaceCreated = false;
	private Camera camera;
	/**
	 * Non-null exactly while a recording runs, which startOrStopRecord relies on.
	 */
	private MediaRecorder mediaRecorder;
	/**
	 * Kept so stopRecord can show the saved path.
	 */
	private File videoFile;

	// 手环智能键开始、停止录像
	private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startOrStopRecord();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		video_imageView = (ImageView) findViewById(R.id.video_imageView);
		startVideoBtn = (Button) findViewById(R.id.startVideoBtn);
		startVideoBtn.setOnClickListener(this);

		// 预览放在最底层
		SurfaceView surfaceView = new SurfaceView(this);
		((ViewGroup) video_imageView.getParent()).addView(surfaceView, 0);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		// Queued once per activity creation, not on every resume.
		putCommand(2, GetFormatedDataUtil.getVideoInByte());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 录像界面打开时智能键用来录像，不再响铃找手机
		MPhotoTakeReceiver.flag = false;
		registerReceiver(videoReceiver, new IntentFilter(PhotoActivity.TAKE_PHOTO_ACTION));
		camera = Camera.open();
		if (isSurfaceCreated) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(videoReceiver);
		MPhotoTakeReceiver.flag = true;
		// A running recording is finished and saved before the camera is released.
		if (mediaRecorder != null) {
			stopRecord();
		}
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void startRecord() {
		videoFile = new File(createDirOnSDCard(Environment.DIRECTORY_MOVIES),
				System.currentTimeMillis() + ".mp4");
		// MediaRecorder can use the camera only after unlock(); lock() takes it back once the
		// recorder is released.
		camera.unlock();
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setCamera(camera);
		// MediaRecorder requires this order: sources, then output format, then encoders and output
		// file, then prepare.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setOutputFile(videoFile.getPath());
		mediaRecorder.setPreviewDisplay(holder.getSurface());
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException e) {
			// On failure the recorder is dropped and the camera relocked, leaving mediaRecorder
			// null so the next press tries again.
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
			return;
		}
		video_imageView.setVisibility(View.VISIBLE);
		startVideoBtn.setText(R.string.txt_press_to_stop_video);
		showToast(R.string.txt_video_start);
	}

	private void stopRecord() {
		// stop() finalizes the MP4 file; videoFile still names it for the toast below.
		mediaRecorder.stop();
		mediaRecorder.release();
		mediaRecorder = null;
		camera.lock();
		video_imageView.setVisibility(View.GONE);
		startVideoBtn.setText(R.string.txt_press_to_start_video);
		showToast(getStringRes(R.string.txt_success_and_video_saved_at) + videoFile.getPath());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.startVideoBtn) {
			startOrStopRecord();
		}
	}

	private void startOrStopRecord() {
		if (mediaRecorder == null) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isSurfaceCreated = true;
		// camera is null if the surface appears before onResume opened it; onResume then starts
		// the preview.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isSurfaceCreated = false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
