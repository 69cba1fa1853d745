/*
 * Camera screen that takes a picture from the on-screen button or from the band's smart key, which
 * arrives as a PhotoActivity.TAKE_PHOTO_ACTION broadcast. The camera is opened in onResume and
 * released in onPause, while the preview surface is created asynchronously. Preview therefore
 * starts from whichever of openCamera and surfaceCreated runs second, using isSurfaceCreated and a
 * non-null camera as the signals. Each picture is written as a timestamped JPEG under the DCIM
 * folder and shown in the image view.
 */
package com.BelviDor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：按按钮或手环的智能键拍照并保存
 */
public class TakePhotoActivity extends MyBaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

	private FrameLayout frameLayout;
	private ImageView imageView;
	private Button startBtn;
	private Button camera_orit;

	private SurfaceHolder holder;
	/**
	 * setPreviewDisplay needs both a live surface and an open camera; this flag tells openCamera
	 * whether the surface is already there.
	 */
	private boolean isSurfaceCreated = false;
	private Camera camera;
	/**
	 * Either 0 or 1; the switch button flips it with 1 - cameraId.
	 */
	private int cameraId = 0;

	// 手环智能键拍照
	private BroadcastReceiver takePhotoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			takePhoto();
		}
	};

	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				File file = new File(createDirOnSDCard(Environment.DIRECTORY_DCIM),
						System.currentTimeMillis() + ".jpg");
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.close();
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
				showToast(getStringRes(R.string.txt_success_and_picture_saved_at) + file.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Preview stops once a picture is taken, so it is restarted here, also after a failed
			// save.
			camera.startPreview();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takephoto);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		imageView = (ImageView) findViewById(R.id.imageView);
		startBtn = (Button) findViewById(R.id.startBtn);
		camera_orit = (Button) findViewById(R.id.camera_orit);
		startBtn.setOnClickListener(this);
		camera_orit.setOnClickListener(this);

		SurfaceView surfaceView = new SurfaceView(this);
		frameLayout.addView(surfaceView);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
		// 拍照界面打开时智能键用来拍照，不再响铃找手机
		MPhotoTakeReceiver.flag = false;
		registerReceiver(takePhotoReceiver, new IntentFilter(PhotoActivity.TAKE_PHOTO_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is removed before the camera is released; takePhoto also skips a null
		// camera.
		unregisterReceiver(takePhotoReceiver);
		MPhotoTakeReceiver.flag = true;
		releaseCamera();
	}

	private void openCamera() {
		camera = Camera.open(cameraId);
		camera_orit.setText(cameraId == 0 ? R.string.txt_forward_camera : R.string.txt_back_camera);
		if (isSurfaceCreated) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void takePhoto() {
		if (camera != null) {
			camera.takePicture(null, null, pictureCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startBtn:
			takePhoto();
			break;
		case R.id.camera_orit:
			// 前后摄像头切换
			if (Camera.getNumberOfCameras() > 1) {
				releaseCamera();
				cameraId = 1 - cameraId;
				openCamera();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isSurfaceCreated = true;
		// camera is null if the surface appears before onResume opened it; openCamera then starts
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
