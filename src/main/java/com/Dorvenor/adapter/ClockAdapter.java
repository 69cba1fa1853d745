package com.Dorvenor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.RaltaVik.R;
import com.model.Clock;

import java.util.ArrayList;
import java.util.List;

/**
 * 时钟自定义适配器
 */
public class ClockAdapter extends BaseAdapter
{
	private Context mContext;
	private List<Clock> data = new ArrayList<Clock>();
	private MyToggleButtonCheckListener myListener;

	public ClockAdapter(Context context, List<Clock> data)
	{
		this.mContext = context;
		this.data = data;
	}

	public void setMyToggleButtonCheckListener(
			MyToggleButtonCheckListener myListener)
	{
		this.myListener = myListener;
	}

	public void setData(List<Clock> data)
	{
		this.data = data;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder vHolder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.clock_item, null);
			vHolder = new ViewHolder();
			vHolder.tv_clock_item_time = (TextView) convertView
					.findViewById(R.id.tv_clock_item_time);
			vHolder.rb_clock_item_equip_type = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_equip_type);
			vHolder.rb_clock_item_once = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_once);
			vHolder.rb_clock_item_sunday = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_sunday);
			vHolder.rb_clock_item_monday = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_monday);
			vHolder.rb_clock_item_tuseday = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_tuseday);
			vHolder.rb_clock_item_wednday = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_wednday);
			vHolder.rb_clock_item_thursday = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_thursday);
			vHolder.rb_clock_item_friday = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_friday);
			vHolder.rb_clock_item_saturday = (RadioButton) convertView
					.findViewById(R.id.rb_clock_item_saturday);
			vHolder.tb_clock_item_flag = (ToggleButton) convertView
					.findViewById(R.id.tb_clock_item_flag);
			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}

		Clock clock = data.get(position);
		vHolder.tv_clock_item_time.setText(clock.getClockTime()); // 设置时间

		// 设置器械名称
		String type = clock.getClockType();

		if ("3".equals(type))
		{
			vHolder.rb_clock_item_equip_type
					.setText(R.string.txt_badmin);
		} else if ("5".equals(type))
		{
			vHolder.rb_clock_item_equip_type.setText(R.string.txt_wandai);
		} else if ("7".equals(type)){
			vHolder.rb_clock_item_equip_type.setText(R.string.txt_rope);
		}

		// 设置重复日
		vHolder.rb_clock_item_once.setVisibility(View.GONE);
		vHolder.rb_clock_item_sunday.setVisibility(View.GONE);
		vHolder.rb_clock_item_monday.setVisibility(View.GONE);
		vHolder.rb_clock_item_tuseday.setVisibility(View.GONE);
		vHolder.rb_clock_item_wednday.setVisibility(View.GONE);
		vHolder.rb_clock_item_thursday.setVisibility(View.GONE);
		vHolder.rb_clock_item_friday.setVisibility(View.GONE);
		vHolder.rb_clock_item_saturday.setVisibility(View.GONE);

		// 解析重复日的标志位
		int clockDay = Integer.parseInt(clock.getClockDay());
		// 显示一次性的RadioButton
		if ((clockDay & 0x80) > 0)
		{
			vHolder.rb_clock_item_once.setVisibility(View.VISIBLE);
		}
		// 显示周日的RadioButton
		if ((clockDay & 0x01) > 0)
		{
			vHolder.rb_clock_item_sunday.setVisibility(View.VISIBLE);
		}
		// 显示周一的RadioButton
		if ((clockDay & 0x02) > 0)
		{
			vHolder.rb_clock_item_monday.setVisibility(View.VISIBLE);
		}
		// 显示周二的RadioButton
		if ((clockDay & 0x04) > 0)
		{
			vHolder.rb_clock_item_tuseday.setVisibility(View.VISIBLE);
		}
		// 显示周三的RadioButton
		if ((clockDay & 0x08) > 0)
		{
			vHolder.rb_clock_item_wednday.setVisibility(View.VISIBLE);
		}
		// 显示周四的RadioButton
		if ((clockDay & 0x10) > 0)
		{
			vHolder.rb_clock_item_thursday.setVisibility(View.VISIBLE);
		}
		// 显示周五的RadioButton
		if ((clockDay & 0x20) > 0)
		{
			vHolder.rb_clock_item_friday.setVisibility(View.VISIBLE);
		}
		// 显示周六的RadioButton
		if ((clockDay & 0x40) > 0)
		{
			vHolder.rb_clock_item_saturday.setVisibility(View.VISIBLE);
		}

		// 设置闹钟开关的值
		String clockFlag = clock.getClockFlag();
		vHolder.tb_clock_item_flag.setOnCheckedChangeListener(null);
		if ("1".endsWith(clockFlag))
		{
			vHolder.tb_clock_item_flag.setChecked(true);
			checkAllRb(vHolder, true);
		} else
		{
			vHolder.tb_clock_item_flag.setChecked(false);
			checkAllRb(vHolder, false);
		}
		// 设置ToggleButton的选中监听
		vHolder.tb_clock_item_flag
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						Log.i("clockadapter", position + "");
						if (myListener != null)
						{
							myListener.onCheckChangeListener(position,
									isChecked);
						}
					}

				});

		return convertView;
	}

	/**
	 * 设置所有可用的RB状态
	 * 
	 * @param vHolder
	 * @param b
	 */
	private void checkAllRb(ViewHolder vHolder, boolean b)
	{
		if (b)
		{
			vHolder.tv_clock_item_time.setTextColor(mContext.getResources()
					.getColor(R.color.black));
		} else
		{
			vHolder.tv_clock_item_time.setTextColor(mContext.getResources()
					.getColor(R.color.gray));
		}
		vHolder.rb_clock_item_equip_type.setChecked(b);
		vHolder.rb_clock_item_once.setChecked(b);
		vHolder.rb_clock_item_sunday.setChecked(b);
		vHolder.rb_clock_item_monday.setChecked(b);
		vHolder.rb_clock_item_tuseday.setChecked(b);
		vHolder.rb_clock_item_wednday.setChecked(b);
		vHolder.rb_clock_item_thursday.setChecked(b);
		vHolder.rb_clock_item_friday.setChecked(b);
		vHolder.rb_clock_item_saturday.setChecked(b);
	}

	private class ViewHolder
	{
		private TextView tv_clock_item_time; // 时钟时间
		private RadioButton rb_clock_item_equip_type; // 器械类型
		private RadioButton rb_clock_item_once; // 一次性
		private RadioButton rb_clock_item_sunday; // 周日
		private RadioButton rb_clock_item_monday; // 周一
		private RadioButton rb_clock_item_tuseday;// 周二
		private RadioButton rb_clock_item_wednday; // 周三
		private RadioButton rb_clock_item_thursday; // 周四
		private RadioButton rb_clock_item_friday; // 周五
		private RadioButton rb_clock_item_saturday; // 周六
		private ToggleButton tb_clock_item_flag; // 闹钟开启与否
	}
}
