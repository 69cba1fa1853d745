/*
 * Looks up a string resource by id through the given context's resources.
 */
package com.Dorvenor.Utils;

import android.content.Context;

public class ResUtils {
	
	/*根据ID获取字符串资源*and获取资源没有做空指针处理*/
	public static String getStringRes(Context context, int resourcesID) {
		return context.getResources().getString(resourcesID);
	}

	
}
