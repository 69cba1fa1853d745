package com.Dorvenor.Utils;

import android.view.View;

/**
 * Callbacks that MyAlertDialog fires with its content view before it closes.
 */
public interface MyAlertDialogInterface {
	public void onconfirm(View v); 
	
	public void oncancel(View v);
}
