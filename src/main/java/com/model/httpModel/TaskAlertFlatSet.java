/*
 * Pairs a user code with a task flag. The only constructor takes both, so there is no empty
 * instance to fill through setters.
 */
package com.model.httpModel;

public class TaskAlertFlatSet {
	private String usCode;
	/**
	 * Boxed, so it can hold null, which toString prints as null.
	 */
	private Integer utTaskflag;

	public String getUsCode() {
		return usCode;
	}

	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}

	public Integer getUtTaskflag() {
		return utTaskflag;
	}

	public void setUtTaskflag(Integer utTaskflag) {
		this.utTaskflag = utTaskflag;
	}

	@Override
	public String toString() {
		return "TaskAlertFlatSet [usCode=" + usCode + ", utTaskflag="
				+ utTaskflag + "]";
	}

	public TaskAlertFlatSet(String usCode, Integer utTaskflag) {
		super();
		this.usCode = usCode;
		this.utTaskflag = utTaskflag;
	}

}
