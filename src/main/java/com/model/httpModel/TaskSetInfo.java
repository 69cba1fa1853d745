/*
 * Holds a user code with a memo, a mark time and an id. All four are Strings passed together to
 * the only constructor.
 */
package com.model.httpModel;

public class TaskSetInfo {
	private String usCode;
	private String tdMemo;
	/**
	 * Kept as text, so no time format is checked or parsed here.
	 */
	private String tdMarktime;
	private String tdId;

	public String getUsCode() {
		return usCode;
	}

	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}

	public String getTdMemo() {
		return tdMemo;
	}

	public void setTdMemo(String tdMemo) {
		this.tdMemo = tdMemo;
	}

	public String getTdMarktime() {
		return tdMarktime;
	}

	public void setTdMarktime(String tdMarktime) {
		this.tdMarktime = tdMarktime;
	}

	public String getTdId() {
		return tdId;
	}

	public void setTdId(String tdId) {
		this.tdId = tdId;
	}

	public TaskSetInfo(String usCode, String tdMemo, String tdMarktime,
			String tdId) {
		super();
		this.usCode = usCode;
		this.tdMemo = tdMemo;
		this.tdMarktime = tdMarktime;
		this.tdId = tdId;
	}

	@Override
	public String toString() {
		return "TaskSetInfo [usCode=" + usCode + ", tdMemo=" + tdMemo
				+ ", tdMarktime=" + tdMarktime + ", tdId=" + tdId + "]";
	}

}
