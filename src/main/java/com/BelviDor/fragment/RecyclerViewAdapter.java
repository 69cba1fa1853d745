/*
 * Binds an array of strings to CalendarCell views and keeps a single selected index, whose cell
 * draws a circle. Tapping a cell makes it the selection and rebinds every cell, so the old circle
 * clears and the new one shows. It then passes the cell and its text to the optional
 * OnCalendarCellClickListener. Replacing the array with setData needs a following notifyDataChange
 * before the list redraws.
 */
package com.BelviDor.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.RaltaVik.R;
import com.Dorvenor.view.CalendarCell;
import com.Dorvenor.view.OnCalendarCellClickListener;

public class RecyclerViewAdapter extends
		RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

	private String[] mDataset;
	/**
	 * Starts at 0, so the first cell is circled until a click or setmSelectedItem changes it; an
	 * index outside the array circles no cell.
	 */
	private int mSelectedItem = 0;
	private OnCalendarCellClickListener onCalendarCellClickListener;

	public RecyclerViewAdapter(String[] mDataset,
			OnCalendarCellClickListener mOnCalendarCellClickListener) {
		this.mDataset = mDataset;
		this.onCalendarCellClickListener = mOnCalendarCellClickListener;
	}

	public void setOnCalendarCellClickListener(
			OnCalendarCellClickListener onCalendarCellClickListener) {
		this.onCalendarCellClickListener = onCalendarCellClickListener;
	}
	
	public String getDataAtPositon(int positon) {
		// A negative index, or one at or past the length (such as 7 in a 7-item array), returns
		// "1" rather than throwing.
		if (positon < getDataSize() && positon >= 0)
			return mDataset[positon];
		return "1";//防止超出数组边界
	}
	
	public void setData(String[] mDataset){
		this.mDataset=mDataset;
	}
	
	public void notifyDataChange(){
		this.notifyDataSetChanged();
	}
	
	/**
	 * @return
	 *    获取数据源数组的大小，即列表显示的数目
	 */
	public int getDataSize(){
		return mDataset.length;
	}

	public int getmSelectedItem() {
		return mSelectedItem;
	}

	public void setmSelectedItem(int mSelectedItem) {
		this.mSelectedItem = mSelectedItem;
		notifyDataSetChanged();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CalendarCell mCalendarCell;
		
		public ViewHolder(View itemView) {
			super(itemView);
			mCalendarCell = (CalendarCell)itemView;
		}
	}

	@Override
	public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {
		// create a new view
		CalendarCell v = new CalendarCell(viewGroup.getContext());		
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		// Every property is set again on each bind because RecyclerView reuses holders; without
		// the else branch a reused cell would keep a circle from an earlier position.
		viewHolder.mCalendarCell.setText(mDataset[position]);
		viewHolder.mCalendarCell.setmTxtColor(Color.BLACK);
		viewHolder.mCalendarCell.setCircleColor(Color.RED);
		viewHolder.mCalendarCell.setmBackgroundColor(viewHolder.mCalendarCell.getContext().getResources().getColor(R.color.gray));
		if (position == mSelectedItem) {
           viewHolder.mCalendarCell.setShowCircle(true);
       } else {
    	   viewHolder.mCalendarCell.setShowCircle(false);
       }
        
		viewHolder.mCalendarCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the index captured when this cell was last bound.
				mSelectedItem = position;
				notifyDataSetChanged();//这个会重新绘制界面
				if (onCalendarCellClickListener != null) {
					CalendarCell c = (CalendarCell) v;
					onCalendarCellClickListener.onClick(c, c.getTxt());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDataset.length;
	}

}
