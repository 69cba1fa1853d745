package com.Dorvenor.Utils.httpUtils;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpReq {
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(3);

	private static HashMap<String, Activity> activitys = new HashMap<String, Activity>();
	private static HashMap<String, HttpListener> listeners = new HashMap<String, HttpListener>();

	public static void request(final String content, final Activity activity,
			final HttpListener listener) {

		Log.i("httpReq", content);

		if (Constant.isLogIn) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					final String response = HttpBase.requestByHttpPost(activity, content);
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (response.length() == 0) {
									listener.onError();
								} else {
									listener.onSuccess(response);
								}
							}
						});
					}
				}
			});

		}

	}

	public static void requestWithoutLogin(final String content,
			final Activity activity, final HttpListener listener) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final String response = HttpBase.requestByHttpPost(activity, content);
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (response.length() == 0) {
								listener.onError();
							} else {
								Log.i("tag", response);

								listener.onSuccess(response);
							}
						}
					});
				}
			}
		});

	}

	public static String requestWithoutNewThread(final String content,
			final Activity activity) {
		return HttpBase.requestByHttpPost(activity, content);
	}

	public static void executeInExecutorService(Runnable runnable) {
		executorService.execute(runnable);
	}

}
