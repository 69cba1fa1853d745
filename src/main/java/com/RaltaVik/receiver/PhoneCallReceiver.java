/*
 * Reacts to phone state broadcasts only while the phone is ringing, with a number known, and when
 * PhoneCallActivity.sendCallToDevOrNot allows it. It queues the number for the band with
 * putCommand type 2. If the contacts hold a name for that number, it queues that name next with
 * the same type.
 */
package com.RaltaVik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.PhoneCallActivity;
import com.Dorvenor.Utils.GetFormatedDataUtil;

/**
 * 来电响铃时，不在免打扰时间段内就把来电号码（和联系人姓名）发送到手环
 */
public class PhoneCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other phone states are ignored.
		if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent
				.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			return;
		}
		String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		// The number extra can be missing, in which case nothing is sent.
		if (number == null || !PhoneCallActivity.sendCallToDevOrNot(context)) {
			return;
		}
		// The number is queued before the name, so it goes out first.
		MyBaseActivity.putCommand(2, GetFormatedDataUtil.getIncommingCallNumberData(number));
		String name = getContactName(context, number);
		if (name != null) {
			MyBaseActivity.putCommand(2, GetFormatedDataUtil.getIncommingCallNameData(name));
		}
	}

	/**
	 * 从通讯录查找号码对应的姓名，找不到返回null
	 */
	private String getContactName(Context context, String number) {
		String name = null;
		// PhoneLookup matches the number against contacts; the first match's display name is used.
		Cursor cursor = context.getContentResolver().query(
				Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return name;
	}
}
