package com.Dorvenor.Utils.httpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataUtil
{
	public static String getRequsetString(int operate,
			Map<String, Object> contentMap) 
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Token", "YOUR_API_TOKEN");
		map.put("Source", operate);
		map.put("Content", new JSONObject(contentMap).toString());

		String key = StringUtil.getMD5("YOUR_API_TOKEN"
				+ new JSONObject(contentMap).toString());
		map.put("Key", key);
		return new JSONObject(map).toString();
	}
	public static String getRequsetString(int operate,
			String content) 
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Token", "YOUR_API_TOKEN");
		map.put("Source", operate);
		map.put("Content", content);
		
		String key = StringUtil.getMD5("YOUR_API_TOKEN"
				+ content);
		map.put("Key", key);
		return new JSONObject(map).toString();
	}

	public static Map<String, Object> stringToMap(String json)
			throws JSONException
	{
		JSONObject jsonObject = new JSONObject(json);
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			map.put(key, jsonObject.get(key));
		}
		return map;

	}
}
