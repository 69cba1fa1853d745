/*
 * Drives a jump-rope screen that shows live totals (count, calories, duration) on a circular gauge
 * and runs two target sessions on a connected device: a timed countdown and a count-down to a jump
 * target. Button taps build 13-byte command frames and hand them to putCommand, while device
 * reports arrive through updateValue, which refreshes the tiles and gauge and moves the session
 * between ready, progressing and completed states. cuRopeType and cuRopeMode hold that state and
 * decide which buttons show, and recordMap holds the running result of the current session so the
 * same finished session is not saved twice. Saved sessions go to the ropeRecord table and into two
 * in-memory lists shown in separate ListViews, loaded on a background thread and handed to their
 * adapters on the UI thread.
 */
package com.BelviDor.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelviDor.YundongActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.MyAlertDialog;
import com.Dorvenor.Utils.MyAlertDialogInterface;
import com.Dorvenor.adapter.FgRopeRecordAdapter;
import com.Dorvenor.service.DbService;
import com.Dorvenor.sports.SportBadminCircleBar;
import com.Dorvenor.view.TextSizeUtil;
import com.model.RopeRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class SportsRopFragment extends MyBaseFragment implements OnClickListener{
	private View Ropview;
	private RelativeLayout Rl_cishu;
	private RelativeLayout Rl_qianka;
	private RelativeLayout Rl_shichang;
	private TextView tv_fragment_rop_counts;
	private TextView tv_fragment_rop_qiankas;
	private TextView tv_fragment_rop_shichangs;
	private ImageView  iv_rop_cisu;
	private ImageView iv_rop_qianka;
	private ImageView iv_rop_shichang;
	private SportBadminCircleBar circle_bar_rop;
	
	/**
	 * Selects which metric updateNormalValue pushes to the gauge: 0 count, 1 calories, 2 duration;
	 * set by tapping the matching tile, and 0 until one is tapped.
	 */
	private int circleBarFlag;
	private LinearLayout ll_fg_rope_normal_mode;

	private LinearLayout ll_fg_rope_arrow;

	private ImageView iv_fg_rope_arrow;

	private RadioGroup rg_fg_rope_daoji;

	private TextView tv_fg_rope_count;

	private TextView tv_fg_rope_time;

	private Button bt_fg_rope_start;

	private Button bt_fg_rope_complete;

	private Button bt_fg_rope_pause;

	private Button bt_fg_rope_stop;

	private ListView lv_fg_rope_daojishi_records;

	private ListView lv_fg_rope_daojishu_records;

	private LinearLayout ll_fg_rope_record;

	private LinearLayout ll_fg_rope_daoji;

	private LinearLayout ll_jump_yundong;

	/**
	 * Total duration in seconds from the last device report, kept so the duration tile can redraw
	 * the gauge in whole minutes (125 becomes 2).
	 */
	private int cuTimeLength;
	/**
	 * Which target session the panel is set for; it starts as the timed countdown, which is why
	 * initData shows 0 jumps and the target time.
	 */
	private int cuRopeType = ROPE_DAOJISHI_TYPE;//默认倒计时
	public final static int ROPE_NORMAL_TYPE = 1;//平常模式
	public final static int ROPE_DAOJISHU_TYPE = 3;//跳绳倒计时
	public final static int ROPE_DAOJISHI_TYPE = 5;//倒计时
	/**
	 * Session phase; COMPLETE also serves as the idle, ready-to-start phase, and only in it can
	 * the type be switched freely or the target panel be folded.
	 */
	private int cuRopeMode = ROPE_COMPLETE_MODE;
	public final static int ROPE_COMPLETE_MODE = 0;
	public final static int ROPE_PROGRESSING_MODE = 1;
	public final static int ROPE_PAUSE_MODE = 2;
	
	private List<RopeRecord> daojishiList = new ArrayList<RopeRecord>();
	private List<RopeRecord> daojishuList = new ArrayList<RopeRecord>();
	
	/**
	 * Running result of the current session under the keys count, time, type and isSync; isSync
	 * turns true once the result is saved, so later reports of the same finished session are
	 * ignored. resetRecordMap must have run before any read, because the reads cast and unbox
	 * these values directly.
	 */
	private Map<String, Object> recordMap = new HashMap<String, Object>();
	
	/**
	 * Jump target for count-down mode; the dialog accepts up to 9999.
	 */
	private int targetCount = 200;//默认目标数量
	/**
	 * Countdown length in seconds; the dialog takes minutes up to 99 and stores them multiplied by
	 * 60.
	 */
	private int targetSecond = 60;
	
	/**
	 * Whether the target panel is expanded; toggled by the arrow row.
	 */
	private boolean arrowFlag = false;
	private OnCheckedChangeListener rgOncheckChangeListener;
	private FgRopeRecordAdapter daojishiAdapter;
	private FgRopeRecordAdapter daojishuAdapter;

	
	/**
	 * Tracks whether the count-down session was paused from this screen, so the single pause
	 * button alternates between the pause and continue frames.
	 */
	private boolean isDaojishuPause = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up first, then listeners set and data loaded, since both later steps
		// dereference the fields initview fills.
		Ropview=inflater.inflate(R.layout.fragment_sport_rop,container,false);
		initview();
		setListeners();
		initData();
		return Ropview;
	}
	/**
	 * Shows the record list of the current type and hides the other; any other type leaves both
	 * lists as they are.
	 */
	private void changeVisibleListView() {

		switch (cuRopeType) {
		case ROPE_DAOJISHI_TYPE:
			lv_fg_rope_daojishi_records.setVisibility(View.VISIBLE);
			lv_fg_rope_daojishu_records.setVisibility(View.GONE);
			break;
		case ROPE_DAOJISHU_TYPE:
			lv_fg_rope_daojishi_records.setVisibility(View.GONE);
			lv_fg_rope_daojishu_records.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	
	
	}
	private void setListeners(){
		Rl_cishu.setOnClickListener(this);
		Rl_qianka.setOnClickListener(this);
		Rl_shichang.setOnClickListener(this);
		// If the current type is the normal type, or the session is idle, the chosen type is
		// applied and its list shown; if a session of the other type is running or paused, a toast
		// asks to stop it first and the previous selection is put back.
		rgOncheckChangeListener  = new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int toType = -1;
				int unCheckId = -1;
				if (checkedId == R.id.rb_fg_rope_daojishi) {
					toType = ROPE_DAOJISHI_TYPE;
					unCheckId = R.id.rb_fg_rope_daojishu;
				} else if(checkedId == R.id.rb_fg_rope_daojishu){
					toType = ROPE_DAOJISHU_TYPE;
					unCheckId = R.id.rb_fg_rope_daojishi;
				}
				if (cuRopeType == ROPE_NORMAL_TYPE) {
					setToReadyToStartMode(toType);
					changeVisibleListView();
				} 
				
				else if(cuRopeType != toType){
					if (cuRopeMode == ROPE_COMPLETE_MODE) {
						setToReadyToStartMode(toType);
						changeVisibleListView();
					} 
					else{
						if (cuRopeType == ROPE_DAOJISHI_TYPE) {
							showToast(getString(R.string.txt_plese_stop_first,getString(R.string.txt_daojishi)),2000);
						} else if (cuRopeType == ROPE_DAOJISHU_TYPE) {
							showToast(getString(R.string.txt_plese_stop_first,getString(R.string.txt_daojishu)),2000);
						}
						// The listener is detached while the old button is re-checked, otherwise
						// check would call onCheckedChanged again for the reverted id.
						rg_fg_rope_daoji.setOnCheckedChangeListener(null); 
						rg_fg_rope_daoji.check(unCheckId);
						rg_fg_rope_daoji.setOnCheckedChangeListener(rgOncheckChangeListener);
					}
				}
			}
		};
		rg_fg_rope_daoji.setOnCheckedChangeListener(rgOncheckChangeListener);
		bt_fg_rope_start.setOnClickListener(this);
		bt_fg_rope_pause.setOnClickListener(this);
		bt_fg_rope_stop.setOnClickListener(this);
		bt_fg_rope_complete.setOnClickListener(this);
		ll_fg_rope_record.setOnClickListener(this);
		ll_fg_rope_arrow.setOnClickListener(this);
	}
	/**
	 * Leaves only the complete button visible; tapping it returns to the ready state for the same
	 * type.
	 */
	private void setToCompletedMode(int toTpye) {
		cuRopeMode = ROPE_COMPLETE_MODE;
		cuRopeType = toTpye;
		bt_fg_rope_start.setVisibility(View.GONE);
		bt_fg_rope_pause.setVisibility(View.GONE);
		bt_fg_rope_stop.setVisibility(View.GONE);
		bt_fg_rope_complete.setVisibility(View.VISIBLE);
	}
	private String getFormatTime(int hour,int minute,int second){
		return String.format("%02d:%02d:%02d", hour,minute,second);
	}
	/**
	 * Splits a second count into hours, minutes and seconds: for 3725, hour = 1, minute = 62 - 60
	 * = 2 and secondLast = 3725 - 62 * 60 = 5, giving 01:02:05. Hours are not capped, so the first
	 * field grows past two digits at 100 hours.
	 */
	private String getFormatTime(int second) {
		int hour = second / 60 / 60;
		int minute = second / 60 - hour * 60;
		int secondLast = second - (hour * 60 + minute) * 60;
		
		return String.format("%02d:%02d:%02d", hour,minute,secondLast);
	}

	/**
	 * Resets the big readout to the session's starting values: time mode shows 0 jumps and the
	 * full target time (60 s shows 00:01:00), count mode shows the full jump target and 00:00:00.
	 * Only the start button stays visible.
	 */
	private void setToReadyToStartMode(int toType) {
		cuRopeMode = ROPE_COMPLETE_MODE;
		cuRopeType = toType;
		if (toType == ROPE_DAOJISHI_TYPE) {//倒计时默认时间和次数
			tv_fg_rope_count.setText("0");
			tv_fg_rope_time.setText(getFormatTime(targetSecond));
		} else if(toType == ROPE_DAOJISHU_TYPE){
			tv_fg_rope_count.setText(targetCount+"");
			tv_fg_rope_time.setText(getFormatTime(0));
		}
		
		bt_fg_rope_start.setVisibility(View.VISIBLE);
		bt_fg_rope_pause.setVisibility(View.GONE);
		bt_fg_rope_stop.setVisibility(View.GONE);
		bt_fg_rope_complete.setVisibility(View.GONE);
	}
	/**
	 * Shows stop, and pause only in count mode; entering count mode also clears isDaojishuPause so
	 * the button starts out as pause.
	 */
	private void setToProgressingMode(int toTpye){
		cuRopeMode = ROPE_PROGRESSING_MODE;
		cuRopeType = toTpye;
		bt_fg_rope_start.setVisibility(View.GONE);
		if (cuRopeType == ROPE_DAOJISHU_TYPE) {
			isDaojishuPause = false;
			bt_fg_rope_pause.setText(R.string.txt_pause);
			bt_fg_rope_pause.setVisibility(View.VISIBLE);
		} else {
			bt_fg_rope_pause.setVisibility(View.GONE);
		}

		bt_fg_rope_stop.setVisibility(View.VISIBLE);
		bt_fg_rope_complete.setVisibility(View.GONE);
		if (cuRopeType == ROPE_DAOJISHI_TYPE) {
			bt_fg_rope_pause.setVisibility(View.GONE);
		} 
		
	}
	private void initview(){
		ll_fg_rope_normal_mode = (LinearLayout) Ropview.findViewById(R.id.ll_fg_rope_normal_mode);
		
		Rl_cishu = (RelativeLayout) Ropview.findViewById(R.id.Rl_cishu);
		Rl_qianka = (RelativeLayout) Ropview.findViewById(R.id.Rl_qianka);
		Rl_shichang = (RelativeLayout) Ropview.findViewById(R.id.Rl_shichang);
		tv_fragment_rop_counts = (TextView) Ropview.findViewById(R.id.tv_fragment_rop_counts);
		tv_fragment_rop_qiankas = (TextView) Ropview.findViewById(R.id.tv_fragment_rop_qiankas);
		tv_fragment_rop_shichangs = (TextView) Ropview.findViewById(R.id.tv_fragment_rop_shichangs);
		iv_rop_cisu = (ImageView) Ropview.findViewById(R.id.iv_count);
		iv_rop_qianka = (ImageView) Ropview.findViewById(R.id.iv_qianka);
		iv_rop_shichang = (ImageView) Ropview.findViewById(R.id.iv_shichang);
		circle_bar_rop = (SportBadminCircleBar) Ropview.findViewById(R.id.circle_bar_rop);
		
		ll_fg_rope_arrow= (LinearLayout) Ropview.findViewById(R.id.ll_fg_rope_arrow);
		iv_fg_rope_arrow = (ImageView) Ropview.findViewById(R.id.iv_fg_rope_arrow);
		rg_fg_rope_daoji = (RadioGroup) Ropview.findViewById(R.id.rg_fg_rope_daoji);
		tv_fg_rope_count = (TextView) Ropview.findViewById(R.id.tv_fg_rope_count);
		tv_fg_rope_time = (TextView) Ropview.findViewById(R.id.tv_fg_rope_time);
		bt_fg_rope_start = (Button) Ropview.findViewById(R.id.bt_fg_rope_start);
		bt_fg_rope_complete = (Button) Ropview.findViewById(R.id.bt_fg_rope_complete);
		bt_fg_rope_pause = (Button) Ropview.findViewById(R.id.bt_fg_rope_pause);
		bt_fg_rope_stop = (Button) Ropview.findViewById(R.id.bt_fg_rope_stop);
		lv_fg_rope_daojishi_records = (ListView) Ropview.findViewById(R.id.lv_fg_rope_daojishi_records);
		lv_fg_rope_daojishu_records = (ListView) Ropview.findViewById(R.id.lv_fg_rope_daojishu_records);
		ll_fg_rope_record = (LinearLayout) Ropview.findViewById(R.id.ll_fg_rope_record);
		ll_fg_rope_daoji = (LinearLayout) Ropview.findViewById(R.id.ll_fg_rope_daoji);
		
		ll_jump_yundong = (LinearLayout) Ropview.findViewById(R.id.ll_jump_yundong);
	}

	/**
	 * Expanded (true) shrinks the gauge to 120 dp and pulls the totals row up to a 10 dp top
	 * margin to make room for the target panel; collapsed restores 180 dp and 80 dp. The casts
	 * need the gauge and the totals row to sit in LinearLayout parents, or they throw
	 * ClassCastException.
	 */
	private void hideOrShowDaojiView(boolean flag) {
		if (flag) {
			LayoutParams lp = (LayoutParams) circle_bar_rop.getLayoutParams();
			lp.width = TextSizeUtil.dpToPx(getBasedActivity(), 120);
			lp.height = TextSizeUtil.dpToPx(getBasedActivity(), 120);
			circle_bar_rop.setLayoutParams(lp);
			
			LayoutParams lp2 = (LayoutParams) ll_jump_yundong.getLayoutParams();
			lp2.setMargins(0, TextSizeUtil.dpToPx(getBasedActivity(), 10), 0, 0);
			ll_jump_yundong.setLayoutParams(lp2);
			
			ll_fg_rope_daoji.setVisibility(View.VISIBLE);
			iv_fg_rope_arrow.setImageResource(R.drawable.drawable_sp_rope_top_arrow);
		} else {
			LayoutParams lp = (LayoutParams) circle_bar_rop.getLayoutParams();
			lp.width = TextSizeUtil.dpToPx(getBasedActivity(), 180);
			lp.height = TextSizeUtil.dpToPx(getBasedActivity(), 180);
			circle_bar_rop.setLayoutParams(lp);
			
			LayoutParams lp2 = (LayoutParams) ll_jump_yundong.getLayoutParams();
			lp2.setMargins(0, TextSizeUtil.dpToPx(getBasedActivity(), 80), 0, 0);
			ll_jump_yundong.setLayoutParams(lp2);
			
			ll_fg_rope_daoji.setVisibility(View.GONE);
			iv_fg_rope_arrow.setImageResource(R.drawable.drawable_sp_rope_bottom_arrow);
		}
	}
	/**
	 * Sets the gauge to the count metric and builds one adapter per session type; the count-down
	 * list starts hidden because the initial type is the timed countdown.
	 */
	private void initData() {
		circle_bar_rop.setText(getString(R.string.txt_sport_counts));
		circle_bar_rop.setMaxstepnumber(700);
		lv_fg_rope_daojishu_records.setVisibility(View.GONE);
		daojishiAdapter = new FgRopeRecordAdapter(getBasedActivity(),ROPE_DAOJISHI_TYPE);
		daojishuAdapter = new FgRopeRecordAdapter(getBasedActivity(),ROPE_DAOJISHU_TYPE);
		lv_fg_rope_daojishi_records.setAdapter(daojishiAdapter);
		lv_fg_rope_daojishu_records.setAdapter(daojishuAdapter);
		// The database reads run off the UI thread, and the lists reach the adapters only inside
		// runOnUiThread, as adapters and views must be touched on the main thread. The countdown
		// query is passed targetSecond and ordered by count descending; the count-down query is
		// ordered by _id descending.
		new Thread() {
			@Override
			public void run() {
				daojishiList = DbService.findRopeRecordDaojishi("ropeRecord",getBasedActivity(), 7, ROPE_DAOJISHI_TYPE,targetSecond,"count DESC");
				daojishuList = DbService.findRopeRecord("ropeRecord",getBasedActivity(), 7, ROPE_DAOJISHU_TYPE, "_id DESC");
				getBasedActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						daojishiAdapter.setDataList(daojishiList);
						daojishuAdapter.setDataList(daojishuList);
					}
				});
				
			};
		}.start();
		// Runs at once, before the thread finishes, so recordMap holds all four keys before any
		// device report is handled.
		resetRecordMap();
		tv_fg_rope_count.setText("0");
		tv_fg_rope_time.setText(getFormatTime(targetSecond));
	}
	/**
	 * Reloads only the timed list, because its query takes targetSecond; called after the time
	 * target changes.
	 */
	private void resetDaojishiRecords() {
		new Thread() {
			@Override
			public void run() {
				daojishiList = DbService.findRopeRecordDaojishi("ropeRecord",getBasedActivity(), 7, ROPE_DAOJISHI_TYPE,targetSecond,"count DESC");
				getBasedActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						daojishiAdapter.setDataList(daojishiList);
					}
				});
				
			};
		}.start();
	}

	@Override
	public void onActivityResume() {
		
	}
	
	@Override
	public void onActivityDestroy() {
		
	}
	
	//清除跳绳界面
		private void clearAllFocuscircle(){
			// Puts all three tiles back to the unselected background, orange text and normal icon,
			// so the click handler can then highlight just one.
			Rl_cishu.setBackgroundResource(R.drawable.smallcircle);
			Rl_qianka.setBackgroundResource(R.drawable.smallcircle);
			Rl_shichang.setBackgroundResource(R.drawable.smallcircle);
			tv_fragment_rop_counts.setTextColor(getResources().getColor(R.color.oranger));
			tv_fragment_rop_qiankas.setTextColor(getResources().getColor(R.color.oranger));
			tv_fragment_rop_shichangs.setTextColor(getResources().getColor(R.color.oranger));
			iv_rop_cisu.setImageDrawable(getResources().getDrawable(R.drawable.cishu_normor));
			iv_rop_qianka.setImageDrawable(getResources().getDrawable(R.drawable.qianka_normor));
			iv_rop_shichang.setImageDrawable(getResources().getDrawable(R.drawable.shichang_normor));
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each tile case highlights its tile, sets circleBarFlag so later reports keep feeding
			// that metric, and redraws the gauge at once from the tile's current text, which
			// therefore has to hold a plain number.
			case R.id.Rl_cishu:
				circleBarFlag = 0;
				clearAllFocuscircle();
				Rl_cishu.setBackgroundResource(R.drawable.smallcircle_press);
				tv_fragment_rop_counts.setTextColor(getResources().getColor(R.color.white));
				iv_rop_cisu.setImageDrawable(getResources().getDrawable(R.drawable.cishu_press));
				circleBarFlag = 0;
				circle_bar_rop.setmBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cishu_normor));
				circle_bar_rop.setText(getString(R.string.txt_sport_counts));
				circle_bar_rop.setMaxstepnumber(500);
				circle_bar_rop.update(Double.parseDouble(tv_fragment_rop_counts.getText().toString()), 
						tv_fragment_rop_counts.getText().toString(), 700);
				break;
			case R.id.Rl_qianka:
				circleBarFlag = 1;
				clearAllFocuscircle();
				Rl_qianka.setBackgroundResource(R.drawable.smallcircle_press);
				tv_fragment_rop_qiankas.setTextColor(getResources().getColor(R.color.white));
				iv_rop_qianka.setImageDrawable(getResources().getDrawable(R.drawable.qianka_press));
				circleBarFlag = 1;
				circle_bar_rop.setmBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qianka_normor));
				circle_bar_rop.setText(getString(R.string.txt_kilo_calories));
				circle_bar_rop.setMaxstepnumber(500);
				circle_bar_rop.update(Double.parseDouble(tv_fragment_rop_qiankas.getText().toString()),
						tv_fragment_rop_qiankas.getText().toString(), 700);
				break;
			case R.id.Rl_shichang:
				circleBarFlag = 2;
				clearAllFocuscircle();
				Rl_shichang.setBackgroundResource(R.drawable.smallcircle_press);
				tv_fragment_rop_shichangs.setTextColor(getResources().getColor(R.color.white));
				iv_rop_shichang.setImageDrawable(getResources().getDrawable(R.drawable.shichang_press));
				circleBarFlag = 2;
				circle_bar_rop.setmBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shichang_normor));
				circle_bar_rop.setText(getString(R.string.txt_time));
				circle_bar_rop.setMaxstepnumber(500);
				// Duration is drawn in whole minutes by integer division, while the label keeps
				// the formatted tile text.
				circle_bar_rop.update(cuTimeLength/60, tv_fragment_rop_shichangs.getText().toString(), 700);
				break;
			case R.id.ll_fg_rope_arrow:
				// Folding is blocked outside the idle phase, so the target panel stays open during
				// a session.
				if (cuRopeMode == ROPE_COMPLETE_MODE) {
					arrowFlag = !arrowFlag;
					hideOrShowDaojiView(arrowFlag);
				}
				break;
			case R.id.ll_fg_rope_record:
				Log.e("onclick", "ll_fg_rope_time");
				showSetTargetDialog();
				break;
			// Start needs a connected device and a non-zero target; either failure returns before
			// any state changes. The time frame carries minutes (targetSecond / 60, so 300 becomes
			// 5), the count frame the jump count.
			case R.id.bt_fg_rope_start:
				if (YundongActivity.mConnected) {
					if (cuRopeType == ROPE_DAOJISHI_TYPE) {
						if (targetSecond == 0) {
							showToast(getString(R.string.txt_plese_set_first,getString(R.string.txt_daojishi)),2000);
							return;
						}
						byte[] startTarget = getSetTimeTarget(targetSecond/60);
						putCommand(2, startTarget);
					} else if(cuRopeType == ROPE_DAOJISHU_TYPE){
						if (targetCount == 0) {
							showToast(getString(R.string.txt_plese_set_first,getString(R.string.txt_daojishu)),2000);
							return;
						}
						byte[] startTarget = getSetCountTarget(targetCount);
						putCommand(2, startTarget);
					}
				}else{
					showToast(getString(R.string.txt_device_not_conn), 2000);
					return;
				}
				
				// Clearing recordMap sets isSync back to false, so the new session can be saved
				// once it finishes.
				resetRecordMap();
				
				setToProgressingMode(cuRopeType);
				break;
			case R.id.bt_fg_rope_complete:
				setToReadyToStartMode(cuRopeType);
				break;
			case R.id.bt_fg_rope_pause:
				// 发送暂停/继续指令 &38&2 / &38&3
				if (YundongActivity.mConnected) {
					// Pause only acts in count mode; in time mode the button is hidden and nothing
					// is sent.
					if (cuRopeType == ROPE_DAOJISHU_TYPE) {
						if (!isDaojishuPause) {
							isDaojishuPause = !isDaojishuPause;
							byte[] pauseBytes = getSetRopeDaojishuPause();
							putCommand(2, pauseBytes);
							bt_fg_rope_pause.setText(R.string.txt_continue);
						} else {
							isDaojishuPause = !isDaojishuPause;
							byte[] pauseBytes = getSetRopeDaojishuGoOn();
							putCommand(2, pauseBytes);
							bt_fg_rope_pause.setText(R.string.txt_pause);
						}
					}
				} else {
					showToast(getString(R.string.txt_device_not_conn), 2000);
					return;
				}
				
				
				break;
			// targetCount is zeroed, so in count mode the ready screen shows 0 and start asks for
			// a new target first. The screen returns to ready even when the device is not
			// connected and no stop frame goes out.
			case R.id.bt_fg_rope_stop:
				targetCount = 0;
				targetCount = 0;
				// 发送停止指令 &38&4
				if (YundongActivity.mConnected) {
					byte[] stopBytes = getSetRopeDaojiStop();
					putCommand(2, stopBytes);
				} else {
					showToast(getString(R.string.txt_device_not_conn), 2000);
				}
				
				setToReadyToStartMode(cuRopeType);
				break;
			}
		}

		/**
		 * Builds the target dialog for the current type; title and hint follow cuRopeType, and for
		 * any other type they keep the layout's defaults.
		 */
		private void showSetTargetDialog() {
			View view =View.inflate(getBasedActivity(), R.layout.fg_rope_dialog, null);
			final TextView tv = (TextView)view.findViewById(R.id.tv_fg_rope_dialog_tittle);
			final EditText et = (EditText)view.findViewById(R.id.et_fg_rope_dialog_content);
			switch (cuRopeType) {
			case ROPE_DAOJISHU_TYPE:
				tv.setText(R.string.txt_please_input_daojishu);
				et.setHint(R.string.txt_please_input_daojishu_hint);
				break;
			case ROPE_DAOJISHI_TYPE:
				tv.setText(R.string.txt_please_input_daojishi);
				et.setHint(R.string.txt_please_input_daojishi_hint);
				break;
			}
			new MyAlertDialog(getBasedActivity(), R.style.wheelCommonDialog, view, new MyAlertDialogInterface() {
				
				@Override
				public void onconfirm(View contentView) {
					// Empty input leaves the target unchanged.
					String txt = et.getText().toString().trim();
					if (txt.length() > 0) {
						int number = Integer.valueOf(et.getText().toString().trim());
						switch (cuRopeType) {
						case ROPE_DAOJISHU_TYPE:
							// A value over the limit shows a toast and returns without changing
							// the target.
							if (number > 9999) {
								showToast("最多9999次,请重新设置",2000);
								return;
							}
							tv_fg_rope_count.setText(number+"");
							targetCount = number;
							break;
						case ROPE_DAOJISHI_TYPE:
							if (number > 99) {
								showToast("最多99分钟,请重新设置",2000);
								return;
								
							}
							// The entered minutes become seconds, so 5 gives 300 and the readout
							// 00:05:00, and the timed records list is reloaded for the new length.
							tv_fg_rope_time.setText(getFormatTime(number*60));
							targetSecond = number*60;
							resetDaojishiRecords();
							break;
						}
					}
				}
				
				@Override
				public void oncancel(View contentView) {
				}
			}).show();
		}
		
		/**
		 * Called when the device reports the normal type: if this screen still has a target
		 * session running or paused, that session has ended on the device, so the screen goes back
		 * to ready and the partial result in recordMap is saved unless already saved. Time mode
		 * saves only if some time passed, count mode only if some jumps were counted.
		 */
		private void checkUpdateRopeRecord() {
			if (cuRopeMode != ROPE_COMPLETE_MODE) {
				
				setToReadyToStartMode(cuRopeType);
				// cuRopeType is read after setToReadyToStartMode, which keeps the same type, so
				// the branches below still match the session that ended.
				Boolean isSync = (Boolean)recordMap.get("isSync");
				int count = (Integer) recordMap.get("count");
				int time = Integer.valueOf(recordMap.get("time").toString());
				int type = Integer.valueOf(recordMap.get("type").toString());
				if (!isSync) {
					
					if (cuRopeType == ROPE_DAOJISHI_TYPE) {
						if (time > 0) {
							saveRecord(count,time,MyBaseActivity.equipType,type);

							recordMap.put("isSync", true);
						}
					} else if(cuRopeType == ROPE_DAOJISHU_TYPE){
						if (count > 0) {
							saveRecord(count,time,MyBaseActivity.equipType,type);
							recordMap.put("isSync", true);
						}
					}
				}
			}
		}

		/**
		 * Copies the report's totals into the three tiles and redraws the gauge for the metric
		 * chosen by circleBarFlag. The time value must be an Integer, and counts and calories must
		 * print as numbers, since they are parsed back from the tile text.
		 */
		private void updateNormalValue(Map<String, Object> map) {
			tv_fragment_rop_counts.setText(String.valueOf(map.get("counts")));
			tv_fragment_rop_qiankas.setText(String.valueOf(map.get("calory")));
			cuTimeLength = (Integer) map.get("time");
			tv_fragment_rop_shichangs.setText(getTimeInFormat(cuTimeLength));
			switch (circleBarFlag) {
			case 0:
				circle_bar_rop.update(Double.parseDouble(tv_fragment_rop_counts.getText().toString()), tv_fragment_rop_counts.getText().toString(), 500);
				break;
			case 1:
				circle_bar_rop.update(Double.parseDouble(tv_fragment_rop_qiankas.getText().toString()), tv_fragment_rop_qiankas.getText().toString(), YundongActivity.getmStep());
				break;
			case 2:
				circle_bar_rop.update(cuTimeLength/60, getTimeInFormat(cuTimeLength), YundongActivity.getmKaluli());
				break;
			}
		}
		
		/**
		 * Only data type 2 is handled; cuType says which mode the device is in, and a report for a
		 * target mode other than the screen's switches the radio group and buttons to it.
		 */
		@Override
		public void updateValue(int dataType, Map<String, Object> map) {
			
			if (dataType == 2) {
				int cuType = (Integer) map.get("cuType");
				switch (cuType) {
				case ROPE_NORMAL_TYPE:
					//update progressing
					checkUpdateRopeRecord();
					updateNormalValue(map);
					break;
				case ROPE_DAOJISHU_TYPE:
					updateNormalValue(map);
					if (cuRopeType != ROPE_DAOJISHU_TYPE) {
						// check runs the radio listener first, which may reset the readout and
						// swap the visible list, before setToProgressingMode sets the buttons for
						// the running session.
						rg_fg_rope_daoji.check(R.id.rb_fg_rope_daojishu);
						setToProgressingMode(ROPE_DAOJISHU_TYPE);
					}
					
					// typeCounts is the number of jumps still left: 0 means the target was
					// reached, otherwise the done count is target minus left, so target 200 with
					// 150 left records 50.
					int countDaojishu = Integer.valueOf(map.get("typeCounts").toString());
					int timeDaoJiShu = Integer.valueOf(map.get("typeTime").toString());
					int hourDaoJiShu = timeDaoJiShu / 60 / 60;
					// Same split as getFormatTime: 3725 s gives 1 h, (3725 - 3600) / 60 = 2 min
					// and 5 s.
					int minuteDaoJiShu = (timeDaoJiShu - hourDaoJiShu * 60 * 60) / 60;
					int secondDaoJiShu = timeDaoJiShu - (hourDaoJiShu * 60 + minuteDaoJiShu) * 60;
					if (countDaojishu == 0) {
						//save
						Boolean isSyncDaojishu = (Boolean)recordMap.get("isSync");
						// A finished session keeps reporting 0; after the first save isSync is
						// true, the repeat is skipped and the readout is left as it was.
						if (isSyncDaojishu) {
							break;
						}
						// A finished count-down is saved with the full target as its count and the
						// elapsed time the device reported.
						saveRecord(targetCount, timeDaoJiShu,MyBaseActivity.equipType,ROPE_DAOJISHU_TYPE);
						setToCompletedMode(ROPE_DAOJISHU_TYPE);
						recordMap.put("count", targetCount);
						recordMap.put("time", timeDaoJiShu);
						recordMap.put("type", ROPE_DAOJISHU_TYPE);
						recordMap.put("isSync", true);
					}else {
						recordMap.put("count", targetCount-countDaojishu);
						recordMap.put("time", timeDaoJiShu);
						recordMap.put("type", ROPE_DAOJISHU_TYPE);
						recordMap.put("isSync", false);
						if (cuRopeMode != ROPE_PROGRESSING_MODE) {
							setToProgressingMode(ROPE_DAOJISHU_TYPE);
						}
						
					}
					tv_fg_rope_count.setText(String.valueOf(countDaojishu));
					tv_fg_rope_time.setText(getFormatTime(hourDaoJiShu,minuteDaoJiShu,secondDaoJiShu));
					break;
				case ROPE_DAOJISHI_TYPE:
					updateNormalValue(map);
					if (cuRopeType != ROPE_DAOJISHI_TYPE) {
						rg_fg_rope_daoji.check(R.id.rb_fg_rope_daojishi);
						setToProgressingMode(ROPE_DAOJISHI_TYPE);
					}
					int countDaojishi = Integer.valueOf(map.get("typeCounts").toString());
					// typeTime is the seconds left: 0 ends the session and saves the full target
					// time, otherwise the elapsed time is target minus left, so 60 with 45 left
					// records 15.
					int second = Integer.valueOf(map.get("typeTime").toString());
					int hour = second / 60 / 60;
					int minute = (second - hour * 60 * 60) / 60;
					int secondLast = second - (hour * 60 + minute) * 60;
					if (second == 0) {
						Boolean isSyncDaojishi = (Boolean)recordMap.get("isSync");
						if (isSyncDaojishi) {
							break;
						}
						saveRecord(countDaojishi, targetSecond,MyBaseActivity.equipType,ROPE_DAOJISHI_TYPE);
						setToCompletedMode(ROPE_DAOJISHI_TYPE);
						recordMap.put("count", countDaojishi);
						recordMap.put("time", targetSecond);
						recordMap.put("type", ROPE_DAOJISHI_TYPE);
						recordMap.put("isSync", true);
					}else {
						recordMap.put("count", countDaojishi);
						recordMap.put("time", targetSecond-second);
						recordMap.put("type", ROPE_DAOJISHI_TYPE);
						recordMap.put("isSync", false);
						if (cuRopeMode != ROPE_PROGRESSING_MODE) {
							setToProgressingMode(ROPE_DAOJISHI_TYPE);
						}
						
					}
					tv_fg_rope_time.setText(getFormatTime(hour, minute, secondLast));
					tv_fg_rope_count.setText(String.valueOf(countDaojishi));
					break;
				}
			}
		
		}

		/**
		 * Writes the result to the database, then adds it to the matching in-memory list so the
		 * screen updates without reloading. The count-down list takes it at the front; the timed
		 * list keeps its count-descending order.
		 */
		private void saveRecord(int count, int time,int equipType,int RrType) {
			//本地
			syncRopeRecord(count,time,equipType,RrType);
			//更新
			switch (RrType) {
			case ROPE_DAOJISHU_TYPE:
				
				RopeRecord ropeRecordDaojishu = new RopeRecord(equipType, count, time, ROPE_DAOJISHU_TYPE, 0);
				daojishuList.add(0, ropeRecordDaojishu);
				daojishuAdapter.setDataList(daojishuList);
				break;
			case ROPE_DAOJISHI_TYPE:
				
				RopeRecord ropeRecordDaojishi = new RopeRecord(equipType, count, time, ROPE_DAOJISHI_TYPE, 0);
				//判断大小
				if (daojishiList.size()>0) {
					// Inserts before the first record with a strictly lower count, so ties go
					// after existing ones; with counts 90, 70, 40 a new 75 goes to index 1, and a
					// count lower than all is appended.
					boolean addFlag = false;
					for (int i = 0; i < daojishiList.size(); i++) {
						RopeRecord ropeRecord = daojishiList.get(i);
						
						if (ropeRecordDaojishi.getCount() > ropeRecord.getCount()) {
							daojishiList.add(i, ropeRecordDaojishi);
							addFlag = true;
							break;
						}
					}
					if (!addFlag) {
						daojishiList.add(ropeRecordDaojishi);
					}
					
				} else {
					daojishiList.add(ropeRecordDaojishi);
				}
				daojishiAdapter.setDataList(daojishiList);
				break;
				
			}
			
		}
		
		/**
		 * Inserts one ropeRecord row with the result and four date columns at year, month, day and
		 * second precision, all formatted from the same Calendar reading so they agree even across
		 * midnight.
		 */
		private void syncRopeRecord(int count, int time,int equipType,int RrType) {
			DBOperation db = new DBOperation(getBasedActivity());
			ContentValues cv = new ContentValues();
			cv.put("equipType", equipType);
			cv.put("count", count);
			cv.put("time", time);
			cv.put("RrType", RrType);
			
			//更新数据
			SimpleDateFormat sdf = new SimpleDateFormat();// 格式化时间  
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			sdf.applyPattern("yyyy");
			cv.put("RrYear", sdf.format(c.getTime()));
			
			sdf.applyPattern("yyyy-MM");
			cv.put("RrMonth", sdf.format(c.getTime()));
			sdf.applyPattern("yyyy-MM-dd");
			cv.put("RrDate", sdf.format(c.getTime()));
			sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
			cv.put("RrDetailTime", sdf.format(c.getTime()));
			
			db.insert("ropeRecord", cv);
		}
		
		/**
		 * type -1 matches none of the type constants.
		 */
		private void resetRecordMap() {
			recordMap.put("count", 0);
			recordMap.put("time", 0);
			recordMap.put("type", -1);
			recordMap.put("isSync", false);
		}

		/**
		 * All frame builders make 13 bytes starting with '&' and a command byte, with the rest
		 * zero unless set. Here only byte 8 carries the target in minutes, keeping its low 8 bits,
		 * so 5 minutes gives 0x05; the dialog's cap of 99 stays within one byte.
		 */
		private byte[] getSetTimeTarget(int time) {
			byte[] bytes = new byte[13]; 
			
			bytes[0] = '&';
			bytes[1] = 1;
			bytes[2] = 0;
			bytes[3] = 0;
			bytes[4] = 0;
			bytes[5] = 0;
			bytes[6] = 0;
			bytes[7] = 0;
			bytes[8] = (byte)(time & 0xff);
			bytes[9] = 0;
			bytes[10] = 0;
			bytes[11] = 0;
			bytes[12] = 0;
			
			return bytes;
		}
		
		/**
		 * Shares command byte 1 with the time frame but puts the count in bytes 9 to 12, least
		 * significant first: 300 (0x12C) gives 0x2C, 0x01, 0x00, 0x00.
		 */
		private byte[] getSetCountTarget(int count) {
			byte[] bytes = new byte[13]; 
			
			bytes[0] = '&';
			bytes[1] = 1;
			bytes[2] = 0;
			bytes[3] = 0;
			bytes[4] = 0;
			bytes[5] = 0;
			bytes[6] = 0;
			bytes[7] = 0;
			bytes[8] = 0;
			bytes[9] = (byte)(count & 0xff);
			bytes[10] = (byte)(count >>> 8 & 0xff);
			bytes[11] = (byte)(count >>> 16 & 0xff);
			bytes[12] = (byte)(count >>> 24 & 0xff);
			
			return bytes;
		}
		
		/**
		 * Only the first two bytes are set; Java zero-fills the new array, so the other eleven are
		 * 0. The pause, continue and stop frames differ only in the second byte.
		 */
		private byte[] getSetRopeDaojishuPause() {
			
			byte[] bytes = new byte[13];
			bytes[0] = '&';
			bytes[1] = 2;
			return bytes;
		}
		
		private byte[] getSetRopeDaojishuGoOn() {
			
			byte[] bytes = new byte[13];
			bytes[0] = '&';
			bytes[1] = 3;
			return bytes;
		}
		
		/**
		 * Sent by the stop button for either session type.
		 */
		private byte[] getSetRopeDaojiStop() {
			
			byte[] bytes = new byte[13];
			bytes[0] = '&';
			bytes[1] = 4;
			return bytes;
		}

}
