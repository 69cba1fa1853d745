/*
 * Mutable holder for one entry in MyBaseActivity's command queue: an Integer key, an untyped
 * value, a callback that may be null, and a delay, all set by the constructor and open to getters
 * and setters.
 */
package com.RaltaVik;

public class MyCommand {

	private Integer key;
	private Object value;
	private int delay;
	private Runnable callback;

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Runnable getCallback() {
		return callback;
	}

	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	public MyCommand(Integer key, Object value, Runnable callback, int delay) {
		super();
		this.key = key;
		this.value = value;
		this.delay = delay;
		this.callback = callback;
	}

}
