/*
 * Maps wheel indexes onto a consecutive integer range, optionally formatted.
 */
package com.Dorvenor.adapter;

/**
 * 数字滚轮适配器，从min到max
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	// 显示格式，如"%02d"
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, so 0 to 59 gives 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		int value = minValue + index;
		// With "%02d", index 5 from min 0 shows "05"; without a format, the plain integer is
		// shown.
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
