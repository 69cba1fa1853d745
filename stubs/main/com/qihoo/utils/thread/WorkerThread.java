/*
 * Stand-in for com.qihoo.utils.thread.WorkerThread (the update SDK), with the members com.qihoo
 * calls: a named thread with its own looper that runs posted work in order.
 */
package com.qihoo.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread extends HandlerThread {

	private Handler handler;

	public WorkerThread(String name) {
		super(name);
	}

	/** Runs r on this thread; start() must have been called. */
	public synchronized void post(Runnable r) {
		if (handler == null) {
			handler = new Handler(getLooper());
		}
		handler.post(r);
	}
}
