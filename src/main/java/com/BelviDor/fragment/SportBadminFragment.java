/*
 * Shows four metrics as tappable tiles and mirrors one of them in a SportBadminCircleBar.
 * onCreateView inflates the layout, initview binds the views and registers this fragment as click
 * listener for the tiles, and initData sets the bar's default label, a maximum of 500 and round 1.
 * A tile click resets all tiles, highlights the tapped one, stores its index in circleBarmFlag and
 * reconfigures the bar. updateValue writes incoming numbers into the tiles and redraws the bar for
 * whichever index is stored. The tile TextViews act as the store of the latest values, since the
 * bar reads them back with Double.parseDouble.
 */
package com.BelviDor.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelviDor.YundongActivity;
import com.RaltaVik.R;
import com.Dorvenor.sports.SportBadminCircleBar;

import java.util.Map;

public class SportBadminFragment extends MyBaseFragment implements View.OnClickListener{

	private View badminView;
	private Context context;
	private RelativeLayout Rl_badmin_paisu;
	private RelativeLayout Rl_badmin_count;
	private RelativeLayout Rl_badmin_qianka;
	private RelativeLayout Rl_badmin_shichang;
	private TextView tv_badmin_paisu;
	private TextView tv_badmin_count;
	private TextView tv_badmin_qianka;
	private TextView tv_badmin_shichang;
	private ImageView iv_badmin_paisu;
	private ImageView iv_badmin_count;
	private ImageView iv_badmin_qianka;
	private ImageView iv_badmin_shichang;
	private SportBadminCircleBar circle_bar_badmain;
	private TextView tv_fragment_badmin_round;
	
	/**
	 * Set only in updateValue; the tile shows it through getTimeInFormat and the bar gets it
	 * divided by 60.
	 */
	private int cuTimeLength;//当前时长，单位：秒
	/**
	 * Selects which tile the bar follows: 0 paisu, 1 count, 2 qianka, 3 shichang; written in
	 * onClick and read in updateValue.
	 */
	private int circleBarmFlag =0;//默认是显示排速

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=getBasedActivity();
		badminView=inflater.inflate(R.layout.fragment_sport_badmin, container,false);
		initview();
		initData();
		return  badminView;
	}
	private void initData() {
		// Matches tile 0 being the default: this label and the maximum of 500 are the same ones
		// the paisu click applies.
		circle_bar_badmain.setText(getBasedActivity().getString(R.string.txt_km_per_hour));//初始化的时候设置
		circle_bar_badmain.setMaxstepnumber(500);
		// Shows round 1 until updateValue supplies "tdRound".
		tv_fragment_badmin_round.setText(getString(R.string.txt_badmin_round, 1));
	}
	
	//每次界面操作之前先将其所有背景还原
	private void clearAllFocus(){
		// Restores circle2, oranger text and the *_normor icon on all four tiles, so after a click
		// only the tapped tile keeps the circle background, white text and *_press icon.
		Rl_badmin_paisu.setBackgroundResource(R.drawable.circle2);
	     Rl_badmin_count.setBackgroundResource(R.drawable.circle2);
	     Rl_badmin_qianka.setBackgroundResource(R.drawable.circle2);
	     Rl_badmin_shichang.setBackgroundResource(R.drawable.circle2);
	     
	     tv_badmin_paisu.setTextColor(getResources().getColor(R.color.oranger));
	     tv_badmin_count.setTextColor(getResources().getColor(R.color.oranger));
	     tv_badmin_qianka.setTextColor(getResources().getColor(R.color.oranger));
	     tv_badmin_shichang.setTextColor(getResources().getColor(R.color.oranger));
	     
	     iv_badmin_paisu.setImageDrawable(getResources().getDrawable(R.drawable.paisu_normor));
	     iv_badmin_count.setImageDrawable(getResources().getDrawable(R.drawable.cishu_normor));
	     iv_badmin_qianka.setImageDrawable(getResources().getDrawable(R.drawable.qianka_normor));
	     iv_badmin_shichang.setImageDrawable(getResources().getDrawable(R.drawable.shichang_normor));
	}
	
	private void initview() {
		 Rl_badmin_paisu = (RelativeLayout) badminView.findViewById(R.id.Rl_fragment_badmin_paisu);
	     Rl_badmin_count = (RelativeLayout) badminView.findViewById(R.id.Rl_fragment_badmin_count);
	     Rl_badmin_qianka = (RelativeLayout) badminView.findViewById(R.id.Rl_fragment_badmin_qianka);
	     Rl_badmin_shichang = (RelativeLayout) badminView.findViewById(R.id.Rl_fragment_badmin_shichang);

	     tv_badmin_paisu = (TextView) badminView.findViewById(R.id.tv_fragment_badmin_paisu);
	     tv_badmin_count = (TextView) badminView.findViewById(R.id.tv_fragment_badmin_count);
	     tv_badmin_qianka = (TextView) badminView.findViewById(R.id.tv_fragment_badmin_qianka);
	     tv_badmin_shichang = (TextView) badminView.findViewById(R.id.tv_fragment_badmin_shichang);

	     iv_badmin_paisu = (ImageView) badminView.findViewById(R.id.iv_fragment_badmin_paisu);
	     iv_badmin_count  = (ImageView) badminView.findViewById(R.id.iv_fragment_badmin_count);
	     iv_badmin_qianka = (ImageView) badminView.findViewById(R.id.iv_fragment_badmin_qianka);
	     iv_badmin_shichang = (ImageView) badminView.findViewById(R.id.iv_fragment_badmin_shichang);
	     circle_bar_badmain = (SportBadminCircleBar) badminView.findViewById(R.id.circle_bar_badmain);
	     tv_fragment_badmin_round = (TextView) badminView.findViewById(R.id.tv_fragment_badmin_round);
	     
	     // All four tiles route to onClick, which tells them apart by view id.
	     Rl_badmin_paisu.setOnClickListener(this);
	     Rl_badmin_count.setOnClickListener(this);
	     Rl_badmin_qianka.setOnClickListener(this);
	     Rl_badmin_shichang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Rl_fragment_badmin_paisu:
			
			// Resetting first and highlighting second leaves exactly one tile selected; the other
			// order would wipe the new highlight.
			clearAllFocus();
			
			Rl_badmin_paisu.setBackgroundResource(R.drawable.circle);
			tv_badmin_paisu.setTextColor(getResources().getColor(R.color.white));
			iv_badmin_paisu.setImageDrawable(getResources().getDrawable(R.drawable.paisu_press));
			circleBarmFlag=0;
			 // The bar's icon is the tile's normal drawable, decoded into a Bitmap on each click.
			 circle_bar_badmain.setmBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.paisu_normor));
			 circle_bar_badmain.setText(getBasedActivity().getString(R.string.txt_km_per_hour));
			 circle_bar_badmain.setMaxstepnumber(500);
			 // Reads the value back from the tile text, so the tile must already hold a number;
			 // String.valueOf of a missing map key gives "null", which makes parseDouble throw
			 // NumberFormatException.
			 circle_bar_badmain.update(Double.parseDouble(tv_badmin_paisu.getText().toString()), tv_badmin_paisu.getText().toString(), 700);
			break;

		case R.id.Rl_fragment_badmin_count:
			
			clearAllFocus();
			
			Rl_badmin_count.setBackgroundResource(R.drawable.circle);
			tv_badmin_count.setTextColor(getResources().getColor(R.color.white));
			iv_badmin_count.setImageDrawable(getResources().getDrawable(R.drawable.cishu_press));
			circleBarmFlag=1;
			 circle_bar_badmain.setmBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cishu_normor));
			 circle_bar_badmain.setText(getBasedActivity().getString(R.string.txt_sport_counts));
			 // Unlike the fixed 500 for paisu, the maxima for count, qianka and shichang come from
			 // static YundongActivity getters read at the moment of the click.
			 circle_bar_badmain.setMaxstepnumber(YundongActivity.getmStep());
			 circle_bar_badmain.update(Double.parseDouble(tv_badmin_count.getText().toString()), tv_badmin_count.getText().toString(), 700);
			break;

		case R.id.Rl_fragment_badmin_qianka:
			
			clearAllFocus();
			
			Rl_badmin_qianka.setBackgroundResource(R.drawable.circle);
			tv_badmin_qianka.setTextColor(getResources().getColor(R.color.white));
			iv_badmin_qianka.setImageDrawable(getResources().getDrawable(R.drawable.qianka_press));
			circleBarmFlag=2;
			 circle_bar_badmain.setmBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qianka_normor));
			 circle_bar_badmain.setText(getBasedActivity().getString(R.string.txt_kilo_calories));
			 circle_bar_badmain.setMaxstepnumber(YundongActivity.getmKaluli());
			 circle_bar_badmain.update(Double.parseDouble(tv_badmin_qianka.getText().toString()), tv_badmin_qianka.getText().toString(), 700);
			break;

		case R.id.Rl_fragment_badmin_shichang:
			
			clearAllFocus();
			
			Rl_badmin_shichang.setBackgroundResource(R.drawable.circle);
			tv_badmin_shichang.setTextColor(getResources().getColor(R.color.white));
			iv_badmin_shichang.setImageDrawable(getResources().getDrawable(R.drawable.shichang_press));
			circleBarmFlag=3;
			 circle_bar_badmain.setmBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shichang_normor));
			 circle_bar_badmain.setText(getBasedActivity().getString(R.string.txt_time));
			 circle_bar_badmain.setMaxstepnumber(YundongActivity.getmTime());
			 // Passes whole minutes as the value, e.g. 125 s gives 2, while the text is the
			 // HH:MM:SS string already in the tile.
			 circle_bar_badmain.update(cuTimeLength/60, tv_badmin_shichang.getText().toString(), 700);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityDestroy() {
		
	}

	@Override
	public void updateValue(int dataType, Map<String, Object> map) {
		// Only dataType 2 is handled; any other type leaves the tiles and the bar unchanged.
		if (dataType==2) {
			tv_badmin_paisu.setText(String.valueOf(map.get("tdSpeed")));
			tv_badmin_count.setText(String.valueOf(map.get("tdIndex")));
			tv_badmin_qianka.setText(String.valueOf(map.get("calory")));
			// "time" must hold an Integer: the cast throws ClassCastException for other types, and
			// unboxing a null throws NullPointerException.
			cuTimeLength=(Integer)map.get("time");
			tv_badmin_shichang.setText(this.getTimeInFormat(cuTimeLength));
			// Here the format argument is the String form of "tdRound", whereas initData passes
			// the int 1.
			tv_fragment_badmin_round.setText(getString(R.string.txt_badmin_round, String.valueOf(map.get("tdRound"))));//局数 
			//刷新时，要刷新哪个circleBar,要看当前flag表示的是哪个
			
			switch (circleBarmFlag) {
			// Refreshes only the metric chosen last; the third argument is 500 for paisu and the
			// current YundongActivity values for the others, where onClick passes 700.
			case 0:
				circle_bar_badmain.update(Double.parseDouble(tv_badmin_paisu.getText().toString()), tv_badmin_paisu.getText().toString(), 500);
				break;
			case 1:
				circle_bar_badmain.update(Double.parseDouble(tv_badmin_count.getText().toString()), tv_badmin_count.getText().toString(), YundongActivity.getmStep());
				break;
			case 2:
				circle_bar_badmain.update(Double.parseDouble(tv_badmin_qianka.getText().toString()), tv_badmin_qianka.getText().toString(), YundongActivity.getmKaluli());
				break;
			case 3:
				// The text is reformatted from cuTimeLength, giving the same string just written
				// to the shichang tile.
				circle_bar_badmain.update(cuTimeLength/60, this.getTimeInFormat(cuTimeLength), YundongActivity.getmTime());
				break;

			default:
				break;
			}
		}
	}
}
