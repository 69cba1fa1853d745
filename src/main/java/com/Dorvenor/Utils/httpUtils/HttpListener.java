package com.Dorvenor.Utils.httpUtils;

public interface HttpListener {
	void onSuccess(String result);

	void onError();
}
