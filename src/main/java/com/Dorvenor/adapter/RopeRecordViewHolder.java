/*
 * Holds package-visible references to one row's rank texts, record texts and rank image, for the
 * same-package adapter to fill.
 */
package com.Dorvenor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** FgRopeRecordAdapter 中 item_fg_rope_lv 一行的控件 */
public class RopeRecordViewHolder {
	TextView tv_item_fg_rope_lv_rank;
	TextView tv_item_fg_rope_lv_record;
	TextView tv_item_fg_rope_lv_record_sub;
	ImageView iv_item_fg_rope_lv_rank;
}
