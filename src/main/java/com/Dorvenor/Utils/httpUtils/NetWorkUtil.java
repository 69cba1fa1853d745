package com.Dorvenor.Utils.httpUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil
{

	/**
	 * 
	 * @param mContext
	 *            上下文
	 * @return true 表示网络可用
	 */
	public static boolean isNetworkAvailable(Context mContext)
	{
		boolean state = false;
		// 获取手机所有连接管理对象（包括wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			// 获取网络连接管理中的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0)
			{
				for (int i = 0; i < info.length; i++)
				{
					System.out.println(i + "===状态===" + info[i].getState());
					System.out.println(i + "===类型===" + info[i].getTypeName());
					// 判断获取到的网络状态是否是CONNECTED
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						state = true;
						break;
					}
				}
			}
		}
		return state;
	}
}
