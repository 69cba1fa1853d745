/*
 * Plain record of a user's code, real name and password, filled through setters because only the
 * implicit empty constructor exists.
 */
package com.model.httpModel;

/**
 * 基础资料
 *
 */
public class User {
	private String usCode;//用户编号，身份证号18位
	private String usName;//真实姓名
	private String usPassword;//用户密码
	
	public String getUsName() {
		return usName;
	}
	public void setUsName(String usName) {
		this.usName = usName;
	}
	public String getUsCode() {
		return usCode;
	}
	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}
	public String getUsPassword() {
		return usPassword;
	}
	public void setUsPassword(String usPassword) {
		this.usPassword = usPassword;
	}
	/**
	 * Prints the name before the code, unlike the field order, and includes the password value.
	 */
	@Override
	public String toString() {
		return "User [usName=" + usName + ", usCode=" + usCode + ", usPassword="
				+ usPassword +"]";
	}
	
}
