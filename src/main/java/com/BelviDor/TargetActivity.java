/*
 * Settings screen for exercise targets in four linked fields: calories, steps, distance and time.
 * onCreate fills the fields from YundongActivity before setListeners attaches the watchers, so
 * that first fill triggers no recalculation. Editing calories, steps or distance recomputes the
 * other two through YundongActivity's conversions and the person's stepLength. Each watcher
 * detaches the other watchers while it writes, so one edit cannot bounce between fields. onResume
 * loads the saved target from the server, and the save button sends the values both to
 * YundongActivity.setAim and back to the server.
 */
package com.BelviDor;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpListener;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.google.gson.Gson;
import com.model.httpModel.Target;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 目标设定界面
 */
public class TargetActivity extends MyBaseActivity implements View.OnClickListener{
	private TextView tv_target_mine;
	private CheckBox cb_target_kaluli;//热量选项的复选框
	private CheckBox cb_target_km;//公里数选项的复选框
	private CheckBox cb_target_step;//步数选项的复选框
	private CheckBox cb_target_time;//时间选项的复选框
	
	private EditText et_target_kaluli;//热量选项的编辑框
	private EditText et_target_km;//公里数选项的编辑框
	private EditText et_target_step;//步数选项的编辑框
	private EditText et_target_time;//时间选项的编辑框
	
	private TextView tv_target_save;//保存目标设定的按钮
	
	/**
	 * Filled only by onClick; after it runs each holds a positive value, because empty or
	 * non-positive input falls back to a default.
	 */
	private int totalTime;
	private int kaluli;//卡路里
	private int km;//公里数
	private int TotalStep;//总步数
	
	/**
	 * Kept as fields so any listener or the server callback can remove and re-add a specific
	 * watcher around its own setText calls.
	 */
	private MaxLengthWatcher ettimeTextWatcher;
	private MaxLengthWatcher etkmTextWatcher;
	private MaxLengthWatcher etstepTextWatcher;
	private MaxLengthWatcher etKaluliTextWatcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_target);
		setViews();
		et_target_kaluli.setText(YundongActivity.getmKaluli()+"");
		et_target_step.setText(YundongActivity.getmStep()+"");
		et_target_km.setText(YundongActivity.getmKm()+"");
		et_target_time.setText(YundongActivity.getmTime()+"");
		setListeners();
	}

	private void setListeners() {
		// Calorie field, at most 6 characters; a calorie change recomputes steps with getCount and
		// then distance from those steps.
		etKaluliTextWatcher = new MaxLengthWatcher(6, et_target_kaluli, new onTextEditListener() {
			
			@Override
			public void onTextEidt(String txt) {
				double calory = Double.parseDouble(txt);
				int counts = YundongActivity.getInstance().getCount(calory, equipType);
				// Integer division truncates: stepLength 70 with 10000 steps gives 700000/100 =
				// 7000, then 7000/1000 = 7.
				int mKm = YundongActivity.getPersonInfo().stepLength * counts/100/1000;
				// Without detaching, writing steps would fire the step watcher, which rewrites
				// calories and distance and starts the chain again.
				et_target_step.removeTextChangedListener(etstepTextWatcher);
				et_target_km.removeTextChangedListener(etkmTextWatcher);
				et_target_step.setText(String.valueOf(counts));
				et_target_km.setText(String.valueOf(mKm));
				et_target_step.addTextChangedListener(etstepTextWatcher);
				et_target_km.addTextChangedListener(etkmTextWatcher);
			}
		});
		// Step field, at most 8 characters; steps drive both the calorie result and the distance,
		// the distance by the same truncating formula as above.
		etstepTextWatcher = new MaxLengthWatcher(8, et_target_step, new onTextEditListener() {
			
			@Override
			public void onTextEidt(String txt) {
				int counts = Integer.parseInt(txt);
				int calory = (int)YundongActivity.getInstance().getCalory(counts, equipType);
				int mKm = YundongActivity.getPersonInfo().stepLength * counts/100/1000;
				et_target_kaluli.removeTextChangedListener(etKaluliTextWatcher);
				et_target_km.removeTextChangedListener(etkmTextWatcher);
				
				et_target_kaluli.setText(String.valueOf(calory));
				et_target_km.setText(String.valueOf(mKm));
				
				et_target_kaluli.addTextChangedListener(etKaluliTextWatcher);
				et_target_km.addTextChangedListener(etkmTextWatcher);
			}
		});
		
		// Distance field, at most 5 characters; steps are derived first and calories from those
		// steps.
		etkmTextWatcher = new MaxLengthWatcher(5, et_target_km, new onTextEditListener() {
			
			@Override
			public void onTextEidt(String txt) {
				int mKm = Integer.parseInt(txt);
				// Inverse of the step-to-distance formula: 5 with stepLength 70 gives 500000/70 =
				// 7142 steps after truncation.
				int counts = mKm*1000*100/YundongActivity.getPersonInfo().stepLength;
				int calory = (int)YundongActivity.getInstance().getCalory(counts, equipType);
				et_target_kaluli.removeTextChangedListener(etKaluliTextWatcher);
				et_target_step.removeTextChangedListener(etstepTextWatcher);
				
				et_target_kaluli.setText(String.valueOf(calory));
				et_target_step.setText(String.valueOf(counts));
				
				et_target_kaluli.addTextChangedListener(etKaluliTextWatcher);
				et_target_step.addTextChangedListener(etstepTextWatcher);
			}
		});
		
		// Time is not linked to the other fields; this watcher only applies the length and
		// minimum-value rules.
		ettimeTextWatcher = new MaxLengthWatcher(8, et_target_time, new onTextEditListener() {
			
			@Override
			public void onTextEidt(String txt) {
				
			}
		});
		et_target_kaluli.addTextChangedListener(etKaluliTextWatcher);
		et_target_step.addTextChangedListener(etstepTextWatcher);
		et_target_km.addTextChangedListener(etkmTextWatcher);
		et_target_time.addTextChangedListener(ettimeTextWatcher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so server values overwrite whatever onCreate or the user put in
		// the fields.
		getTarget();
	}

	private void getTarget() {
		Map<String,Object> map = new HashMap<String,Object>();
	    map.put("usCode", Constant.usCode);
	    String resData = HttpDataUtil.getRequsetString(1009,map);
		HttpReq.request(resData, this, new HttpListener() {
			
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject rep = new JSONObject(response);
		            // Fields are updated only when Msgcode equals "ok"; any other code only shows
		            // MsgContent.
		            if("ok".equals(rep.get("Msgcode"))){
		            	JSONObject jsonObject =rep.getJSONObject("Content");
						Toast.makeText(TargetActivity.this, rep.getString("MsgContent"),Toast.LENGTH_SHORT).show();
						Gson gson = new Gson();
						Target target = gson.fromJson(jsonObject.toString(), Target.class);
						// The fields are filled with watchers detached so the server values stay
						// as sent and are not recomputed from one another.
						et_target_kaluli.removeTextChangedListener(etKaluliTextWatcher);
						et_target_step.removeTextChangedListener(etstepTextWatcher);
						et_target_km.removeTextChangedListener(etkmTextWatcher);
						et_target_kaluli.setText(target.getUgErnerge());
						et_target_step.setText(target.getUgNumber());
						// The time watcher stays attached, so its length limit and minimum of 1
						// still apply to the server value.
						et_target_time.setText(target.getUgMinutie());
						et_target_km.setText(target.getUgDistance());
						et_target_kaluli.addTextChangedListener(etKaluliTextWatcher);
						et_target_step.addTextChangedListener(etstepTextWatcher);
						et_target_km.addTextChangedListener(etkmTextWatcher);
		            }else{
		            	Toast.makeText(TargetActivity.this, rep.getString("MsgContent"),Toast.LENGTH_SHORT).show();
		            }
		        } catch (Exception e) {
		            // Any JSON or Gson failure, including a missing key, ends here with a generic
		            // toast and leaves the fields unchanged.
		            e.printStackTrace();
		            Toast.makeText(TargetActivity.this, "error1",Toast.LENGTH_SHORT).show();
		        }
			}
			
			@Override
			public void onError() {
	            Toast.makeText(TargetActivity.this, "error2",Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	private void setViews() {
		tv_target_mine = (TextView)findViewById(R.id.tv_target_mine);
		
		cb_target_kaluli = (CheckBox)findViewById(R.id.cb_target_kaluli);
		cb_target_km = (CheckBox)findViewById(R.id.cb_target_km);
		cb_target_step = (CheckBox)findViewById(R.id.cb_target_step);
		cb_target_time = (CheckBox)findViewById(R.id.cb_target_time);
		
		et_target_kaluli = (EditText)findViewById(R.id.et_target_kaluli);
		et_target_km = (EditText)findViewById(R.id.et_target_km);
		et_target_step = (EditText)findViewById(R.id.et_target_step);
		et_target_time = (EditText)findViewById(R.id.et_target_time);
		
		tv_target_save = (TextView)findViewById(R.id.tv_target_save);
		
		tv_target_save.setOnClickListener(this);
		tv_target_mine.setOnClickListener(this);
		
		// Makes the checkboxes mutually exclusive: checking one makes its field focusable and
		// focuses it.
		cb_target_kaluli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					et_target_kaluli.setFocusable(true);
					et_target_kaluli.setFocusableInTouchMode(true);
					et_target_kaluli.requestFocus();
					// Unchecking the others runs their else branches, which make those three
					// fields non-focusable.
					cb_target_km.setChecked(false);
					cb_target_step.setChecked(false);
					cb_target_time.setChecked(false);
				}else{
					et_target_kaluli.setFocusable(false);
					et_target_kaluli.setFocusableInTouchMode(false);
					et_target_kaluli.requestFocus();
				}
			}
		});
		cb_target_km.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					et_target_km.setFocusable(true);
					et_target_km.setFocusableInTouchMode(true);
					et_target_km.requestFocus();
					cb_target_kaluli.setChecked(false);
					cb_target_step.setChecked(false);
					cb_target_time.setChecked(false);
				}else{
					et_target_km.setFocusable(false);
					et_target_km.setFocusableInTouchMode(false);
					et_target_km.requestFocus();
				}
			}
		});
		cb_target_step.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					et_target_step.setFocusable(true);
					et_target_step.setFocusableInTouchMode(true);
					et_target_step.requestFocus();
					cb_target_kaluli.setChecked(false);
					cb_target_km.setChecked(false);
					cb_target_time.setChecked(false);
				}else{
					et_target_step.setFocusable(false);
					et_target_step.setFocusableInTouchMode(false);
					et_target_step.requestFocus();
				}
			}
		});
		cb_target_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					et_target_time.setFocusable(true);
					et_target_time.setFocusableInTouchMode(true);
					et_target_time.requestFocus();
					cb_target_kaluli.setChecked(false);
					cb_target_km.setChecked(false);
					cb_target_step.setChecked(false);
				}else{
					et_target_time.setFocusable(false);
					et_target_time.setFocusableInTouchMode(false);
					et_target_time.requestFocus();
				}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_target_save:
				String calory = et_target_kaluli.getText().toString();
				String steps = et_target_step.getText().toString();
				String distance = et_target_km.getText().toString();
				String time = et_target_time.getText().toString();
				// Empty or non-positive input falls back to a default: 800 calories, 8000 steps, 5
				// distance, 90 time.
				if(calory.length()>0){
					kaluli = Integer.parseInt(calory);
						if(kaluli<=0){
							kaluli = 800;
						}
				}else{
					kaluli = 800;
				}
				if(steps.length()>0){
					TotalStep = Integer.parseInt(steps);
						if(TotalStep<=0){
							TotalStep = 8000;
						}
				}else{
					TotalStep = 8000;
				}
				if(distance.length()>0){
					km = Integer.parseInt(distance);
					if(km<=0){
						km = 5;
					}
				}else{
					km = 5;
				}
				if(time.length()>0){
					totalTime = Integer.parseInt(time);
					if(totalTime<=0){
						totalTime = 90;
					}
				}else{
					totalTime = 90;
				}
				Log.i("TAGGGGGgggggggggg", "kaluli"+kaluli);
				// The local aim is set before the server call, so it takes effect even if the
				// request later fails.
				YundongActivity.getInstance().setAim(kaluli,TotalStep,totalTime,km);
				saveTarget(kaluli,TotalStep,totalTime,km);
				break;
			case R.id.tv_target_mine:
				finish();
				break;
		}
	}
	/**
	 * 保存用户设置的目标
	 * @param calory 热量值
	 * @param number 步数
	 * @param mins 时间
	 * @param distance 公里数
	 */
	private void saveTarget(int calory, int number, int mins, int distance) {
		Target target = new Target();
		target.setUsCode(Constant.usCode);
		target.setUgErnerge(calory+"");
		target.setUgNumber(number+"");
		target.setUgMinutie(mins+"");
		// Weight is always sent as the fixed string "200"; it is not read from any field.
		target.setUgWeight("200");
		target.setUgDistance(distance+"");
        String resData = HttpDataUtil.getRequsetString(1007, Constant.getGson().toJson(target));
        HttpReq.request(resData, this, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both branches show the server's MsgContent; only an unparsable response
                    // shows the local error toast.
                    if("ok".equals(jsonObject.get("Msgcode"))){
                    	showToast(jsonObject.getString("MsgContent"));
                    }else{
                    	showToast(jsonObject.getString("MsgContent"));
                    }
                } catch (Exception e) {
                    Toast.makeText(TargetActivity.this, "error2",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(TargetActivity.this, "error1",Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	private interface onTextEditListener{
		void onTextEidt(String txt);
	}
	/**
	 * TextWatcher for one EditText that enforces a maximum length and a minimum value of 1, then
	 * passes the final text to its listener.
	 */
	public class MaxLengthWatcher implements TextWatcher {

	    private int maxLen = 0;
	    private EditText editText = null;
	    private onTextEditListener listener;

	    public MaxLengthWatcher(int maxLen, EditText editText, onTextEditListener listener) {
	        this.maxLen = maxLen;
	        this.editText = editText;
	        this.listener = listener;
	    }
	    @Override
	    public void afterTextChanged(Editable s) {
	    	Log.i("targetActivityTextWatcher", "afterTextChanged");
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    	Log.i("targetActivityTextWatcher", "beforeTextChanged");
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,  int count) {
	    	Log.i("targetActivityTextWatcher", "onTextChanged");
	        // Reads the field itself, not s, so that after each rewrite below the later checks see
	        // the current text.
	        Editable editable = editText.getText();
	        int len = editable.length();
	        // An emptied field becomes "1"; because this watcher is still attached, setText
	        // re-enters this method before the code here continues.
	        if(len<=0){
	        	editText.setText("1");
	        	editable = editText.getText();
	            len = 1;
	        }
	        // Parses at most maxLen leading characters, so a value such as "0" or "000" becomes
	        // "1"; the text must be digits only for Integer.parseInt.
	        if(Integer.parseInt(editable.toString().substring(0, Math.min(len, maxLen)))<=0){
	        	editText.setText("1");
	        	editable = editText.getText();
	            len = 1;
	        }
	        // Over-long input is cut to maxLen characters: with maxLen 6, "1234567" becomes
	        // "123456", and the cursor is clamped to the new end.
	        if (len > maxLen) {
	            int selEndIndex = Selection.getSelectionEnd(editable);
	            String str = editable.toString();
	            // 截取新字符串
	            String newStr = str.substring(0, maxLen);
	            editText.setText(newStr);
	            editable = editText.getText();

	            // 新字符串的长度
	            int newLen = editable.length();
	            // 旧光标位置超过字符串长度
	            if (selEndIndex > newLen) {
	                selEndIndex = editable.length();
	            }
	            // 设置新光标所在的位置
	            Selection.setSelection(editable, selEndIndex);

	        }
	        // The listener receives the text after every correction, never the raw input.
	        if(listener !=null){
	        	listener.onTextEidt(editable.toString());
	        }
	    }

	}
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
