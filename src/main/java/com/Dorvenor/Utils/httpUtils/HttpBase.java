package com.Dorvenor.Utils.httpUtils;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpBase
{
	private static String path = System.getProperty("httpbase.path", "http://service.example/interFaceUserAction");
	private static URL url = null;
	private static final int HTTP_200 = 200;
	private static final String TAG_HTTPGET = null;
	protected static final String TAG_POST = null;

	public static String requestByHttpPost(Activity activity, String content)
	{
		String result = "";
		try
		{
			try
			{
				Log.i("httpBase", content);
				url = new URL(path);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();

				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setUseCaches(false);
				connection.setConnectTimeout(10000);

				connection.setInstanceFollowRedirects(false);
				connection.setRequestProperty("Content-type",
						"text/html;charset=UTF-8");
				connection.connect();

				DataOutputStream out = new DataOutputStream(
						connection.getOutputStream());
				out.writeBytes(new String(content.getBytes("UTF-8"),
						"ISO-8859-1"));
				out.flush();
				out.close();

				InputStream inputStream = connection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				while (true)
				{
					String line = reader.readLine();
					if (line == null)
						break;
					result += line;
				}
				inputStream.close();
				reader.close();
				connection.disconnect();
				Log.i("tag", result);
				return result;
			} catch (Exception e)
			{
				e.printStackTrace();
				JSONObject object = new JSONObject();
				object.put("Msgcode", "errorNetwork");
				if (NetWorkUtil.isNetworkAvailable(activity))
				{
					object.put("MsgContent",
							"\u7f51\u7edc\u7f13\u6162\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
				} else
				{
					object.put("MsgContent",
							"\u7f51\u7edc\u7f13\u6162\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");

				}
				result = object.toString();
			}
		} catch (Exception e1)
		{
			result = "";
		}

		return result;
	}
	
}
