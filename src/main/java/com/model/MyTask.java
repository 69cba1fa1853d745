/*
 * Serializable holder for a daily task's time and description, both kept as plain strings.
 */
package com.model;

import java.io.Serializable;

/**表示一个日常事务任务<br/>
 * 时间，任务的描述
 *
 */
public class MyTask implements Serializable {
	/**
	 * A fixed version id keeps deserialization from depending on a compiler-computed value.
	 */
	private static final long serialVersionUID = -3973888068307030136L;
	private String taskString;
	private String taskTime;
	

	public String getTaskString() {
		return taskString;
	}
	public void setTaskString(String taskString) {
		this.taskString = taskString;
	}
	public String getTaskTime() {
		return taskTime;
	}
	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}
	
}
