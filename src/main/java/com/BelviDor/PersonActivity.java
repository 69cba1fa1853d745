/*
 * Profile screen. It first fills the form from the user info last read from the band, then
 * replaces that with the server copy (the 1005 request) when the server answers ok. Saving posts
 * the form as JSON (1004). On an ok reply it updates the cached user name, queues a band command
 * with the numbers and leaves through goOn. The avatar comes from the gallery or the camera.
 * onActivityResult shrinks it, and setPersonIcon uploads it as Base64 JPEG (1041), stores it
 * locally and shows it rounded. The two gender boxes are kept opposite by their listeners.
 */
package com.BelviDor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.GetFormatedDataUtil;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.sports.MenuActivity;
import com.model.httpModel.PersonInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人资料界面
 */
public class PersonActivity extends MyBaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes that tell onActivityResult which intent returned.
	 */
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;

	private TextView tv_person_back;
	private TextView tv_person_save;
	private ImageView iv_ac_personal_person;
	private EditText et_person_name;
	private CheckBox cb_person_man;
	private CheckBox cb_person_women;
	private EditText et_person_age;
	private EditText et_person_tall;
	private EditText et_person_weight;
	private EditText et_person_bufa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		setViews();
		// Shows the cached name at once; getPersonInfo overwrites the form right after.
		et_person_name.setText(Constant.usName);
		getPersonInfo();
		showPersonIcon();
	}

	// 先显示手环的用户信息，再换成服务器上保存的个人资料
	private void getPersonInfo() {
		YundongActivity.UserInfo user = YundongActivity.getPersonInfo();
		// The band info holds numbers, so each one becomes a string to fit the server model. The
		// cached code and name fill the fields the band does not have.
		showPersonInfo(new PersonInfo(String.valueOf(user.gender), String.valueOf(user.age),
				String.valueOf(user.weight), String.valueOf(user.height),
				String.valueOf(user.stepLength), Constant.usCode, Constant.usName));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usCode", Constant.usCode);
		String resData = HttpDataUtil.getRequsetString(1005, map);
		HttpReq.request(resData, this, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Any Msgcode other than "ok" leaves the band values on screen; an unparsable
					// reply ends in the catch.
					if ("ok".equals(jsonObject.get("Msgcode"))) {
						showPersonInfo(Constant.getGson().fromJson(jsonObject
								.getJSONObject("Content").toString(), PersonInfo.class));
					}
				} catch (Exception e) {
					Toast.makeText(PersonActivity.this, "error2", 1000).show();
				}
			}

			@Override
			public void onError() {
				Toast.makeText(PersonActivity.this, "error1", 1000).show();
			}
		});
	}

	private void showPersonInfo(PersonInfo personInfo) {
		et_person_name.setText(personInfo.getUsName());
		// Only "1" counts as male; the checkbox listeners then adjust the other box if this one
		// changed.
		cb_person_man.setChecked("1".equals(personInfo.getUsSex()));
		et_person_age.setText(personInfo.getUsOld());
		et_person_tall.setText(personInfo.getUsHigh());
		et_person_weight.setText(personInfo.getUsWeight());
		et_person_bufa.setText(personInfo.getUsFoot());
	}

	private void setViews() {
		tv_person_back = (TextView) findViewById(R.id.tv_person_back);
		tv_person_save = (TextView) findViewById(R.id.tv_person_save);
		iv_ac_personal_person = (ImageView) findViewById(R.id.iv_ac_personal_person);
		et_person_name = (EditText) findViewById(R.id.et_person_name);
		cb_person_man = (CheckBox) findViewById(R.id.cb_person_man);
		cb_person_women = (CheckBox) findViewById(R.id.cb_person_women);
		et_person_age = (EditText) findViewById(R.id.et_person_age);
		et_person_tall = (EditText) findViewById(R.id.et_person_tall);
		et_person_weight = (EditText) findViewById(R.id.et_person_weight);
		et_person_bufa = (EditText) findViewById(R.id.et_person_bufa);

		tv_person_back.setOnClickListener(this);
		tv_person_save.setOnClickListener(this);
		iv_ac_personal_person.setOnClickListener(this);
		// 男女只能选一个
		cb_person_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each box sets the other to its opposite. The second setChecked finds the value
				// already set and fires no callback, so the pair does not loop.
				cb_person_women.setChecked(!isChecked);
			}
		});
		cb_person_women.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				cb_person_man.setChecked(!isChecked);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_person_back:
			goOn();
			break;
		case R.id.tv_person_save:
			savePersonInfo();
			break;
		case R.id.iv_ac_personal_person:
			showPhotoDialog();
			break;
		}
	}

	/**
	 * 注册或重设密码后打开时（MenuActivity 还没接手这次登录），继续进入主界面
	 */
	private void goOn() {
		if (Constant.logInInit) {
			startActivity(new Intent(this, MenuActivity.class));
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		goOn();
	}

	private int getInt(EditText editText) {
		String txt = editText.getText().toString();
		// Empty fields count as 0. Any other text must be a whole number, or parseInt throws;
		// inside onSuccess that ends in the "error2" toast.
		return txt.length() == 0 ? 0 : Integer.parseInt(txt);
	}

	// 保存个人资料到服务器，连接时也写到设备
	private void savePersonInfo() {
		// Gender is sent as "1" or "0"; the other fields are sent as typed.
		final PersonInfo personInfo = new PersonInfo(
				cb_person_man.isChecked() ? "1" : "0", et_person_age.getText()
						.toString(), et_person_weight.getText().toString(),
				et_person_tall.getText().toString(), et_person_bufa.getText()
						.toString(), Constant.usCode, et_person_name.getText()
						.toString());
		String resData = HttpDataUtil.getRequsetString(1004, Constant
				.getGson().toJson(personInfo));
		HttpReq.request(resData, this, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The server's message is shown whatever the result; only an ok reply goes on
					// to update state and leave.
					showToast(jsonObject.getString("MsgContent"));
					if ("ok".equals(jsonObject.get("Msgcode"))) {
						Constant.usName = personInfo.getUsName();
						// The band gets the values only after the server accepts them, and in a
						// different order (age, height, weight, step) from the server model.
						putCommand(2, GetFormatedDataUtil.WritePersonInfo(
								cb_person_man.isChecked() ? 1 : 0,
								getInt(et_person_age), getInt(et_person_tall),
								getInt(et_person_weight), getInt(et_person_bufa)));
						goOn();
					}
				} catch (Exception e) {
					Toast.makeText(PersonActivity.this, "error2", 1000).show();
				}
			}

			@Override
			public void onError() {
				Toast.makeText(PersonActivity.this, "error1", 1000).show();
			}
		});
	}

	// 头像：相册 / 拍照 / 取消
	private void showPhotoDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.person_photo_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.wheelCommonDialog);
		dialog.setContentView(view);
		view.findViewById(R.id.dialog_person_gallery).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, REQUEST_GALLERY);
					}
				});
		view.findViewById(R.id.dialog_person_take_photo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						startActivityForResult(new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
					}
				});
		view.findViewById(R.id.dialog_person_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera comes back here with no data, and nothing changes.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == REQUEST_GALLERY) {
				InputStream in = getContentResolver().openInputStream(
						data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else if (requestCode == REQUEST_CAMERA) {
				// ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail in the
				// "data" extra.
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			// Passed through small with personIconSize for both sides before upload.
			setPersonIcon(small(personIconSize, personIconSize, bitmap));
		}
	}

	// 上传头像（Base64 JPEG），保存到本地并显示
	private void setPersonIcon(Bitmap bitmap) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Quality 100 gives the least lossy JPEG for the upload.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usCode", Constant.usCode);
		map.put("usIcon", Base64.encodeToString(bao.toByteArray(),
				Base64.DEFAULT));
		String resData = HttpDataUtil.getRequsetString(1041, map);
		HttpReq.request(resData, this, new HttpListener() {
			@Override
			public void onSuccess(String response) {
				try {
					showToast(new JSONObject(response).getString("MsgContent"));
				} catch (Exception e) {
					Toast.makeText(PersonActivity.this, "error2", 1000).show();
				}
			}

			@Override
			public void onError() {
				Toast.makeText(PersonActivity.this, "error1", 1000).show();
			}
		});
		// Saved and shown without waiting for the upload reply, so the avatar changes on screen
		// even if the upload fails.
		savePersonIcon(bitmap);
		showPersonIcon();
	}

	/**
	 * When no icon is stored, nothing is set and the layout's own image stays.
	 */
	private void showPersonIcon() {
		Bitmap icon = getPersonIcon();
		if (icon != null) {
			iv_ac_personal_person.setImageBitmap(toRoundBitmap(small(
					personIconSize, personIconSize, icon)));
		}
	}

}
