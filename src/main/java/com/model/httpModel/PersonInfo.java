/*
 * Carries a user's profile as strings: sex, age, weight, height, step length, account and
 * nickname. Besides the setters there are an all-field constructor and a copy constructor. A
 * comparison method checks only the four body values.
 */
package com.model.httpModel;

import android.text.TextUtils;

public class PersonInfo {
	private String usSex;//性别
	private String usOld;//年龄
	private String usWeight;//体重
	private String usHigh;//身高
	private String usFoot;//步距
	
	private String usCode;//用户名/账号
	private String usName;//昵称

	public String getUsName() {
		return usName;
	}

	public void setUsName(String usName) {
		this.usName = usName;
	}

	public PersonInfo(){
		
	}
	public String getUsCode() {
		return usCode;
	}
	
	
	public PersonInfo(String usSex, String usOld, String usWeight,
			String usHigh, String usFoot, String usCode, String usName) {
		super();
		this.usSex = usSex;
		this.usOld = usOld;
		this.usWeight = usWeight;
		this.usHigh = usHigh;
		this.usFoot = usFoot;
		this.usCode = usCode;
		this.usName = usName;
	}
	/**
	 * Copies each field from pInfo. The String values are immutable, so the copy and its source
	 * can change fields independently. A null pInfo throws NullPointerException.
	 */
	public PersonInfo(PersonInfo pInfo){
		this.usSex = pInfo.usSex;
		this.usOld = pInfo.usOld;
		this.usWeight = pInfo.usWeight;
		this.usHigh = pInfo.usHigh;
		this.usFoot = pInfo.usFoot;
		this.usCode = pInfo.usCode;
		this.usName = pInfo.usName;
	}
	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}

	public String getUsSex() {
		return usSex;
	}

	public void setUsSex(String usSex) {
		this.usSex = usSex;
	}

	public String getUsOld() {
		return usOld;
	}

	public void setUsOld(String usOld) {
		this.usOld = usOld;
	}

	public String getUsWeight() {
		return usWeight;
	}

	public void setUsWeight(String usWeight) {
		this.usWeight = usWeight;
	}

	public String getUsHigh() {
		return usHigh;
	}

	public void setUsHigh(String usHigh) {
		this.usHigh = usHigh;
	}

	public String getUsFoot() {
		return usFoot;
	}

	public void setUsFoot(String usFoot) {
		this.usFoot = usFoot;
	}

	/**
	 * Returns Object's class-name-and-hash text, not the profile values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**四个属性，不包括footlen,username和uscode
	 */
	public int equalsIgnoreUscodeAndUsNameAndUsFoot(PersonInfo pinfo){
		// Returns 0 for a null argument, 1 when height, age, sex and weight all match, and -1
		// otherwise. TextUtils.equals treats two nulls as equal, so two profiles that both lack a
		// weight still match on it.
		if(pinfo==null)return 0;
		if(TextUtils.equals(this.usHigh, pinfo.getUsHigh())&&TextUtils.equals(this.usOld, pinfo.getUsOld())&&TextUtils.equals(this.usSex, pinfo.getUsSex())&&TextUtils.equals(this.usWeight, pinfo.getUsWeight())){
			return 1;
		}else{
			return -1;
		}
	}
}
