/*
 * Shows a titled progress dialog. The constructor inflates the layout with the dialog style, sets
 * the title once from a string resource, and keeps the progress bar so that setProgress can
 * forward color, text and fraction to it.
 */
package com.Dorvenor.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.RaltaVik.R;
import com.Dorvenor.view.MyProgressBar;

/**
 * 进度对话框：标题和进度条
 */
public class LoadingDialog extends Dialog {

	private MyProgressBar myPb_loading_dialog;

	public LoadingDialog(Context context, int titleRes) {
		super(context, R.style.wheelCommonDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_loading_dialog, null);
		myPb_loading_dialog = (MyProgressBar) view
				.findViewById(R.id.myPb_loading_dialog);
		((TextView) view.findViewById(R.id.tv_loading_dialog))
				.setText(titleRes);
		setContentView(view);
	}

	/**
	 * @param color
	 *            进度和文字背景的颜色
	 * @param text
	 *            进度上方的文字
	 * @param fraction
	 *            进度 0..1
	 */
	public void setProgress(int color, String text, float fraction) {
		myPb_loading_dialog.setProgress(color, text, fraction);
	}

}
