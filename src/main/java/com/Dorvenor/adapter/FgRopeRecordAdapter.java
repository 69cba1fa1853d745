package com.Dorvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelviDor.fragment.SportsRopFragment;
import com.RaltaVik.R;
import com.model.RopeRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/***************************************************
 * fg_rope_lv展示数据的自定义适配器
 */
public class FgRopeRecordAdapter extends BaseAdapter
{
	private Context mContext;
	private List<RopeRecord> dataList = new ArrayList<RopeRecord>();
	private String reocordFormat = "<Data>"
			+ "接收短信大约需要&lt;font color=#ff9933>%shaha%s&lt;/font>秒"
			+ "</Data>";
	private int cuType = 2;

	public FgRopeRecordAdapter(Context context, int cuType)
	{
		this.mContext = context;
		this.cuType = cuType;
	}

	public void setDataList(List<RopeRecord> dataList)
	{
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}

	private List<RopeRecord> createFalseData()
	{
		List<RopeRecord> data = new ArrayList<RopeRecord>();
		for (int i = 0; i < 115; i++)
		{
			data.add(new RopeRecord(7, new Random().nextInt(5) + 5, new Random()
					.nextInt(5) + 60, new Random().nextInt(2) + 2, 0));
		}
		return data;
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final RopeRecord record = dataList.get(position);
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_fg_rope_lv, null);
			RopeRecordViewHolder vholder = new RopeRecordViewHolder();
			vholder.tv_item_fg_rope_lv_rank = (TextView) convertView
					.findViewById(R.id.tv_item_fg_rope_lv_rank);
			vholder.tv_item_fg_rope_lv_record = (TextView) convertView
					.findViewById(R.id.tv_item_fg_rope_lv_record);
			vholder.tv_item_fg_rope_lv_record_sub = (TextView) convertView
					.findViewById(R.id.tv_item_fg_rope_lv_record_sub);
			vholder.iv_item_fg_rope_lv_rank = (ImageView) convertView
					.findViewById(R.id.iv_item_fg_rope_lv_rank);
			convertView.setTag(vholder);
		}
		RopeRecordViewHolder vholder = (RopeRecordViewHolder) convertView
				.getTag();

		switch (cuType)
		{
		case SportsRopFragment.ROPE_DAOJISHU_TYPE:
			vholder.iv_item_fg_rope_lv_rank.setVisibility(View.GONE);
			vholder.tv_item_fg_rope_lv_rank.setVisibility(View.VISIBLE);
			vholder.tv_item_fg_rope_lv_rank.setText((dataList.size() - position)
					+ ".");
			String rope_time = getFormatTime(record.getTime());
			vholder.tv_item_fg_rope_lv_record.setText(rope_time + "/");
			vholder.tv_item_fg_rope_lv_record_sub.setText("("
					+ record.getCount()
					+ mContext.getString(R.string.txt_count_simple) + ")");
			break;
		case SportsRopFragment.ROPE_DAOJISHI_TYPE:
			if (position == 0)
			{
				vholder.iv_item_fg_rope_lv_rank.setVisibility(View.VISIBLE);
				vholder.tv_item_fg_rope_lv_rank.setVisibility(View.GONE);
				vholder.iv_item_fg_rope_lv_rank
						.setImageResource(R.drawable.first_award);
			} else if (position == 1)
			{
				vholder.iv_item_fg_rope_lv_rank.setVisibility(View.VISIBLE);
				vholder.tv_item_fg_rope_lv_rank.setVisibility(View.GONE);
				vholder.iv_item_fg_rope_lv_rank
						.setImageResource(R.drawable.second_award);
			} else if (position == 2)
			{
				vholder.iv_item_fg_rope_lv_rank.setVisibility(View.VISIBLE);
				vholder.tv_item_fg_rope_lv_rank.setVisibility(View.GONE);
				vholder.iv_item_fg_rope_lv_rank
						.setImageResource(R.drawable.third_award);
			} else
			{
				vholder.iv_item_fg_rope_lv_rank.setVisibility(View.GONE);
				vholder.tv_item_fg_rope_lv_rank.setVisibility(View.VISIBLE);
				vholder.tv_item_fg_rope_lv_rank.setText((position + 1) + ".");
			}
			vholder.tv_item_fg_rope_lv_record.setText(record.getCount()
					+ mContext.getString(R.string.txt_count_simple) + "/");
			vholder.tv_item_fg_rope_lv_record_sub.setText("("
					+ getFormatTime(record.getTime()) + ")");
			break;
		default:
			break;
		}

		return convertView;
	}

	private String getFormatTime(int time)
	{
		int minute = time / 60;
		int second = time % 60;
		return String.format("%02d:%02d", minute, second);
	}
}
