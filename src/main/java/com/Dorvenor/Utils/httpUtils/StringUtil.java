package com.Dorvenor.Utils.httpUtils;

import java.security.MessageDigest;

public class StringUtil
{
	/** The MD5 of the string's UTF-8 bytes, in lower-case hex. */
	public static String getMD5(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
