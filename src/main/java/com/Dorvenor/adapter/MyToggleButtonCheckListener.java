/*
 * Receives the row position and the new checked state.
 */
package com.Dorvenor.adapter;

/**
 * 闹钟列表中开关按钮的监听
 */
public interface MyToggleButtonCheckListener {
	public void onCheckChangeListener(int position, boolean isChecked);
}
