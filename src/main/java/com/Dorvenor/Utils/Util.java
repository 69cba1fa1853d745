/*
 * Encodes a bitmap as PNG bytes, optionally recycling the bitmap after the bytes are written.
 */
package com.Dorvenor.Utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * 位图转为 PNG 字节
	 * @param needRecycle 转换后是否回收位图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, 100, output);
		// Recycling after compress is fine because the output stream already holds every byte.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
