package com.Dorvenor.adapter;

/**
 * 滚轮的数据适配器
 */
public interface WheelAdapter {

	/**
	 * 条目的数量
	 */
	public int getItemsCount();

	/**
	 * 第index个条目显示的文字
	 */
	public String getItem(int index);
}
