/*
 * The login screen. It fills in the name and password saved in shared preferences and ticks
 * "remember" only when a password was saved. Opened with from = "1" and both values saved, it logs
 * in at once. Login sends request 1002 with the MD5 of the password. On a Msgcode of "ok", it sets
 * the Constant login fields, saves the account, opens MenuActivity and closes itself; any other
 * reply shows the server's MsgContent. Register and forgot-password both open RegisterActivity,
 * with type 1 or 2. The try button opens the menu without logging in.
 */
package com.Dorvenor.sports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 登录界面
 */
public class MainActivity extends MyBaseActivity {

	private EditText et_name, et_pwd;
	// 忘记密码
	private TextView tv_password;
	// 记住密码
	private CheckBox cb_main_rmPW;
	private Button bt_try, bt_login, bt_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setViews();
		setListener();
		// Defaults to "" so the length checks below work when nothing is saved.
		String usCode = getSpValue("usCode", "");
		String usPw = getSpValue("usPw", "");
		et_name.setText(usCode);
		et_pwd.setText(usPw);
		cb_main_rmPW.setChecked(usPw.length() > 0);
		// 从欢迎页进入且记住了密码，直接登录
		if ("1".equals(getIntent().getStringExtra("from"))
				&& usCode.length() > 0 && usPw.length() > 0) {
			login(usCode, usPw);
		}
	}

	private void setViews() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		tv_password = (TextView) findViewById(R.id.tv_password);
		cb_main_rmPW = (CheckBox) findViewById(R.id.cb_main_rmPW);
		bt_try = (Button) findViewById(R.id.bt_try);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_register = (Button) findViewById(R.id.bt_register);
	}

	private void setListener() {
		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String usCode = et_name.getText().toString();
				String passWord = et_pwd.getText().toString();
				// The name is checked before the password, so only the first missing field is
				// reported.
				if (usCode.length() == 0) {
					showToast(R.string.txt_please_input_ur_name);
				} else if (passWord.length() == 0) {
					showToast(R.string.txt_please_input_pw);
				} else {
					login(usCode, passWord);
				}
			}
		});
		bt_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startRegister(1);
			}
		});
		tv_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startRegister(2);
			}
		});
		bt_try.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes to the menu without setting Constant.isLogIn.
				startActivity(new Intent(MainActivity.this, MenuActivity.class));
				finish();
			}
		});
	}

	// 1注册，2忘记密码
	private void startRegister(int type) {
		Intent intent = new Intent(this, RegisterActivity.class);
		// Passes the typed name on as the phone number so the next screen can fill it in.
		intent.putExtra("phoneNum", et_name.getText().toString());
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void login(final String usCode, final String passWord) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("usCode", usCode);
		// The password is sent only as its MD5 hash.
		data.put("usPassword", StringUtil.getMD5(passWord));
		String resData = HttpDataUtil.getRequsetString(1002, data);
		// Uses the request path that needs no login, since there is no session yet.
		HttpReq.requestWithoutLogin(resData, this, new HttpListener() {
			public void onSuccess(String callbackString) {
				try {
					JSONObject resJson = new JSONObject(callbackString);
					if ("ok".equals(resJson.get("Msgcode"))) {
						Constant.usCode = usCode;
						Constant.usName = resJson.getJSONObject("Content")
								.getString("usName");
						Constant.isLogIn = true;
						// Compared before usCode is saved below; the order matters, because saving
						// first would always make the two equal.
						if (getSpValue("usCode", "").equals(Constant.usCode)) {
							Constant.getNewIcon = false;
						} else {
							Constant.getNewIcon = true;
						}
						Constant.logInInit = true;
						saveSpValue("usCode", usCode);
						// An empty string erases a saved password when "remember" is off, so the
						// next start leaves the box unticked.
						saveSpValue("usPw", cb_main_rmPW.isChecked() ? passWord
								: "");
						MainActivity.this.startActivity(new Intent(
								MainActivity.this, MenuActivity.class));
						// Finishing removes the login screen, so Back from the menu does not
						// return to it.
						MainActivity.this.finish();
					} else {
						Toast.makeText(MainActivity.this,
								resJson.get("MsgContent").toString(), 1000)
								.show();
					}
				} catch (JSONException e) {
					// Also reached when the reply lacks Content or usName.
					e.printStackTrace();
					Toast.makeText(MainActivity.this, "error1", 1000).show();
				}
			}

			@Override
			public void onError() {
				Toast.makeText(MainActivity.this, "error", 1000).show();
			}
		});
	}

}
