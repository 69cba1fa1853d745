/*
 * Wraps a caller-supplied view in a fixed layout with confirm and cancel buttons and shows it as a
 * dialog. Every constructor runs init, which inflates that layout, inserts the view, wires both
 * buttons and styles the window. Each button passes the caller's view to the optional listener and
 * then dismisses the dialog. Clicks read the listener field at the moment they happen, so the
 * listener can be set, replaced or cleared at any time.
 */
package com.Dorvenor.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.RaltaVik.R;

public class MyAlertDialog extends Dialog{
	
	/**
	 * Kept so the button callbacks can hand the caller's view back to the listener.
	 */
	private View ctView;
	private MyAlertDialogInterface myAlertDialogInterface;
	private View inflate;
	private LinearLayout ll_content_dialog_my_alert;
	private Button bt_confirm_dialog_my_alert;
	private Button bt_cancel_dialog_my_alert;
	
	public MyAlertDialog(Context context, int themeResId,View contentView) {
		super(context, themeResId);
		init(context, contentView);
	}
	public MyAlertDialog(Context context, int themeResId,View contentView,MyAlertDialogInterface myAlertDialogInterface,int stringIdOfConfirm,int stringIdOfCancel) {
		super(context, themeResId);
		this.myAlertDialogInterface = myAlertDialogInterface;
		init(context, contentView);
		// Button text can only be set after init, because init is where the buttons are found. The
		// two ints are string resource ids.
		bt_confirm_dialog_my_alert.setText(stringIdOfConfirm);
		bt_cancel_dialog_my_alert.setText(stringIdOfCancel);
	}
	public MyAlertDialog(Context context, int themeResId,View contentView,MyAlertDialogInterface myAlertDialogInterface) {
		super(context, themeResId);
		this.myAlertDialogInterface = myAlertDialogInterface;
		init(context, contentView);
	}
	private void init(Context context, View contentView) {
		ctView = contentView;
		inflate = LayoutInflater.from(context).inflate(R.layout.dialog_my_alert, null);
		ll_content_dialog_my_alert = ((LinearLayout)inflate.findViewById(R.id.ll_content_dialog_my_alert));
		bt_confirm_dialog_my_alert = (Button)inflate.findViewById(R.id.bt_confirm_dialog_my_alert);
		bt_cancel_dialog_my_alert = (Button)inflate.findViewById(R.id.bt_cancel_dialog_my_alert);
		// The content view must not already have a parent, or Android's addView throws.
		ll_content_dialog_my_alert.addView(contentView);
		setContentView(inflate);//设置弹出框布局
		bt_cancel_dialog_my_alert.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no listener set, the button only dismisses the dialog.
					if(myAlertDialogInterface!=null){
						myAlertDialogInterface.oncancel(ctView);
					}
					dismiss();
				}
			});
			bt_confirm_dialog_my_alert.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(myAlertDialogInterface!=null){
						myAlertDialogInterface.onconfirm(ctView);
					}
					dismiss();
				}
			});
			Window win = getWindow();//对话框窗口
			// Removes the decor view's default padding so the custom background drawable reaches
			// the window edges.
			win.getDecorView().setPadding(0,0,0,0);
			win.getDecorView().setBackgroundResource(R.drawable.drawable_my_alert_dialog);
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;		
	}
    
 
	public void setMyAlertDialogInterface(
			MyAlertDialogInterface myAlertDialogInterface) {
		this.myAlertDialogInterface = myAlertDialogInterface;
	}
	public void removeMyAlertDialogInterface(){
		// After this call, both buttons just close the dialog.
		myAlertDialogInterface = null;
	}
	@Override
	public void show() {
		super.show();
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}

}
