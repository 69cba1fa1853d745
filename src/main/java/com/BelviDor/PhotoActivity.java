/*
 * Shows a photo menu screen and, on creation, sends the equipment a camera-enable command built by
 * GetFormatedDataUtil through the inherited putCommand. Choosing camera or video opens
 * TakePhotoActivity or VideoActivity and then re-checks the photo button. This way the group rests
 * on photo, and picking the same entry again fires a fresh change.
 */
package com.BelviDor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.GetFormatedDataUtil;

public class PhotoActivity extends MyBaseActivity implements View.OnClickListener {
	private TextView tv_photo_back;
	private RadioButton rb_camera;
	private RadioButton rb_video;
	private RadioButton rb_photo;
	public static final String TAKE_PHOTO_ACTION="TakePhotoActivity_TAKE_PHOTO";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		// Sent before the views are set up, and again on every creation of this screen.
		enablEquipControlCamera();
		setViews();
	}

	private void setViews() {
		tv_photo_back=(TextView) findViewById(R.id.tv_photo_back);
		tv_photo_back.setOnClickListener(this);
		rb_camera=(RadioButton) findViewById(R.id.rb_camera);
		rb_video=(RadioButton) findViewById(R.id.rb_video);
		rb_photo=(RadioButton) findViewById(R.id.rb_photo);
		RadioGroup radioGroup=(RadioGroup) findViewById(R.id.radiogroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {   
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) {  
                switch (checkedId) {  
                case R.id.rb_camera:
                	Intent intent=new Intent(PhotoActivity.this,TakePhotoActivity.class);
                	startActivity(intent);
                	// Re-checking photo calls this listener again with rb_photo's id, which falls
                	// to the default branch and does nothing.
                	rb_photo.setChecked(true);
                    break;  
                case R.id.rb_video:  
                    Intent intent2=new Intent(PhotoActivity.this,VideoActivity.class);
                    startActivity(intent2);
                    rb_photo.setChecked(true);
                    break;  
                default:  
                    break;  
                }  
            }  
        });  
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_photo_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * The payload comes from GetFormatedDataUtil and is sent with the same command argument 2 used
	 * elsewhere for equipment writes.
	 */
	private void enablEquipControlCamera(){
		byte[] cameraIn=GetFormatedDataUtil.getCameraInByte();
		putCommand(2, cameraIn);
	}

}
