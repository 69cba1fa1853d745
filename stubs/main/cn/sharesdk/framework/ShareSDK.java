/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK), with only the member this app calls. The
 * sharing service is not rebuilt: OnekeyShare hands the content to Android's own share chooser,
 * which needs no set-up, so initSDK has nothing to prepare.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
