/*
 * Shows an array's elements as wheel items by their toString text, counting exactly the array's
 * length.
 */
package com.Dorvenor.adapter;

/**
 * 数组滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index].toString();
	}
}
