/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK's one-key share screen), with only
 * the members this app calls. show opens Android's share chooser (ACTION_SEND) with the text and
 * the image file (or, without an image, the file); the apps offered there do the sharing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class OnekeyShare {

	private String text;
	private String imagePath;
	private String filePath;

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** Single sign-on belongs to the share platforms' own clients; the chooser has none to disable. */
	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		String path = TextUtils.isEmpty(imagePath) ? filePath : imagePath;
		if (!TextUtils.isEmpty(path)) {
			send.setType(TextUtils.isEmpty(imagePath) ? "*/*" : "image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		} else {
			send.setType("text/plain");
		}
		if (!TextUtils.isEmpty(text)) {
			send.putExtra(Intent.EXTRA_TEXT, text);
		}
		context.startActivity(Intent.createChooser(send, null));
	}
}
