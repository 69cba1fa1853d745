/*
 * Sets a password for a phone number passed in by intent, either registering a new account (type
 * 1) or resetting a forgotten password (type 2). Before any request it checks the two entries
 * match and that the length is 6 to 18. Only the MD5 of the password is sent. On success it stores
 * the user in Constant as logged in and sets the flags MenuActivity reads on resume. It then saves
 * usCode with an empty password in preferences, opens PersonActivity and closes itself.
 */
package com.Dorvenor.sports;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.BelviDor.PersonActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.Utils.httpUtils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends MyBaseActivity {

	private TextView tv_register, tv_fanhui;
	private Button btn_denglu;
	private EditText et_name, et_pwd, et_pwd1;
	// 1注册，2忘记密码
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setViews();
		setListener();
		Intent intent = getIntent();
		String phoneNum = intent.getStringExtra("phoneNum");
		et_name.setText(phoneNum);
		// TYPE_NULL keeps the soft keyboard from editing the number that was passed in.
		et_name.setInputType(InputType.TYPE_NULL);
		type = intent.getIntExtra("type", -1);
		if (type == 1) {
			tv_register.setText("注册");
		} else if (type == 2) {
			tv_register.setText("忘记密码");
		}
	}

	private void setViews() {
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_fanhui = (TextView) findViewById(R.id.tv_fanhui);
		btn_denglu = (Button) findViewById(R.id.btn_denglu);
		et_name = (EditText) findViewById(R.id.et_name);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
	}
	/**
	 * Called only with an empty password, so no password is kept in preferences.
	 */
	private void saveUsCodeUsPW(String usCode, String usPw) {
		saveSpValue("usCode", usCode);
		saveSpValue("usPw", usPw);
	}
	private void setListener() {
		tv_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
		});
		btn_denglu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String passWord = et_pwd.getText().toString();
				String rePassWord = et_pwd1.getText().toString();
				// Mismatch is checked first. Lengths 6 to 18 inclusive pass: a 5-character
				// password is rejected and an 18-character one is accepted.
				if (!rePassWord.equals(passWord)) {
					Toast.makeText(RegisterActivity.this, "两次密码不一致，请重新输入",
							1000).show();
				} else if (passWord.length() < 6 || passWord.length() > 18) {
					Toast.makeText(RegisterActivity.this, "密码长度请大于6位小于18位",
							1000).show();
				} else {
					if (type == 1) {
						register(et_name.getText().toString(), passWord);
					} else if (type == 2) {
						rePassWord(et_name.getText().toString(), passWord);
					}
				}
			}
		});
	}

	/**
	 * Sends a fixed usName, the hashed password and usCode with request code 1001 through the path
	 * that needs no login.
	 */
	private void register(final String usCode, final String passWord) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("usName", "brightpeak");
		data.put("usPassword", StringUtil.getMD5(passWord));
		data.put("usCode", usCode);
		String resData = HttpDataUtil.getRequsetString(1001, data);
		HttpReq.requestWithoutLogin(resData, this, new HttpListener() {
			public void onSuccess(String callbackString) {
				try {
					JSONObject resJson = new JSONObject(callbackString);
					if ("ok".equals(resJson.get("Msgcode"))) {
						Toast.makeText(RegisterActivity.this,
								resJson.get("MsgContent").toString(), 1000)
								.show();
						Constant.usCode = usCode;
						Constant.isLogIn=true;
						Intent personIntent = new Intent(RegisterActivity.this,
								PersonActivity.class);
						// This comparison must happen before saveUsCodeUsPW overwrites the stored
						// usCode. If the same number was saved before, the avatar is not fetched
						// again; otherwise MenuActivity downloads it on resume.
						if (getSpValue("usCode", "").equals(Constant.usCode)) {
							Constant.getNewIcon = false;
						} else {
							Constant.getNewIcon = true;
						}
						
						// Makes MenuActivity start the history worker and queue an upload on its
						// next resume.
						Constant.logInInit = true;
						RegisterActivity.this.startActivity(personIntent);
						saveUsCodeUsPW(usCode, "");
						RegisterActivity.this.finish();
					} else {
						Toast.makeText(RegisterActivity.this,
								resJson.get("MsgContent").toString(), 1000)
								.show();
					}
				} catch (JSONException e) {
					// Only JSON parse errors are caught here.
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, "error1", 1000).show();
				}
			}

			@Override
			public void onError() {
				Toast.makeText(RegisterActivity.this, "error", 1000).show();
			}
		});
	}

	/**
	 * Same flow as register, but it uses request code 1003 and sends no usName.
	 */
	private void rePassWord(final String usCode, final String passWord) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("usPassword", StringUtil.getMD5(passWord));
		data.put("usCode", usCode);
		String resData = HttpDataUtil.getRequsetString(1003, data);
		HttpReq.requestWithoutLogin(resData, this, new HttpListener() {
			public void onSuccess(String callbackString) {
				try {
					JSONObject resJson = new JSONObject(callbackString);
					if ("ok".equals(resJson.get("Msgcode"))) {
						Toast.makeText(RegisterActivity.this,
								resJson.get("MsgContent").toString(), 1000)
								.show();
						Intent personIntent = new Intent(RegisterActivity.this,
								PersonActivity.class);
						// Compares against the parameter because Constant.usCode is not updated
						// until later in this branch.
						if (getSpValue("usCode", "").equals(usCode)) {
							Constant.getNewIcon = false;
						} else {
							Constant.getNewIcon = true;
						}
						Constant.logInInit = true;
						RegisterActivity.this.startActivity(personIntent);
						Constant.usCode = usCode;
						Constant.isLogIn=true;
						saveUsCodeUsPW(usCode, "");
						RegisterActivity.this.finish();
					} else {
						Toast.makeText(RegisterActivity.this,
								resJson.get("MsgContent").toString(), 1000)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, "error1", 1000).show();
				}
			}

			@Override
			public void onError() {
				Toast.makeText(RegisterActivity.this, "error", 1000).show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

}
