/*
 * Carries a user's task data as four Strings that the only constructor sets together. No
 * no-argument constructor exists.
 */
package com.model.httpModel;

public class TaskDetail {
	private String usCode;
	/**
	 * A single String rather than a collection, so any list structure lives inside the text and is
	 * not parsed here.
	 */
	private String taskDetalList;
	private String utTasknum;
	private String utTaskflag;

	public String getUsCode() {
		return usCode;
	}

	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}

	public String getTaskDetalList() {
		return taskDetalList;
	}

	public void setTaskDetalList(String taskDetalList) {
		this.taskDetalList = taskDetalList;
	}

	public String getUtTasknum() {
		return utTasknum;
	}

	public void setUtTasknum(String utTasknum) {
		this.utTasknum = utTasknum;
	}

	public String getUtTaskflag() {
		return utTaskflag;
	}

	public void setUtTaskflag(String utTaskflag) {
		this.utTaskflag = utTaskflag;
	}

	public TaskDetail(String usCode, String taskDetalList, String utTasknum,
			String utTaskflag) {
		super();
		this.usCode = usCode;
		this.taskDetalList = taskDetalList;
		this.utTasknum = utTasknum;
		this.utTaskflag = utTaskflag;
	}

	/**
	 * Prints the four fields in declaration order, with null fields shown as null.
	 */
	@Override
	public String toString() {
		return "TaskDetail [usCode=" + usCode + ", taskDetalList="
				+ taskDetalList + ", utTasknum=" + utTasknum + ", utTaskflag="
				+ utTaskflag + "]";
	}

}
