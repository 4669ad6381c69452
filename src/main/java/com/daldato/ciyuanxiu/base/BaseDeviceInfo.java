/*
 * Plain bean that describes the device and the app: version, network type, identifiers, brand,
 * model, OS details, resolution, language and user type. It has getters and setters for each field
 * and a helper that turns a bean into a JSON string with fastjson.
 */
package com.daldato.ciyuanxiu.base;

import com.alibaba.fastjson.JSON;

public class BaseDeviceInfo {

	/**
	 * Every field starts null and stays null until its setter is called, so callers fill in what
	 * they know before serializing.
	 */
	private String appVersion;
	private String networkType;
	private String devIMEI;
	private String devBrand;
	private String devModel;
	private String devMAC;
	private String devOS;
	private String devOSVer;
	private String devOSCustom;
	private String devOSVerCustom;
	private String devRes;
	private String devLanguage;
	private String userType;

	/**
	 * Serializes the argument, not this object. fastjson reads the getters, so the keys follow the
	 * getter names, and by default it leaves null fields out of the output.
	 */
	public String getBaseDeviceInfoString(BaseDeviceInfo baseDeviceInfo){
		return JSON.toJSONString(baseDeviceInfo);
	}

	public String getUserType(){
		return userType;
	}
	public void setUserType(String userType){
		this.userType = userType;
	}

	public String getAppVersion(){
		return appVersion;
	}
	public void setAppVersion(String appVersion){
		this.appVersion = appVersion;
	}

	public String getNetworkType(){
		return networkType;
	}
	public void setNetworkType(String networkType){
		this.networkType = networkType;
	}

	public String getDevIMEI(){
		return devIMEI;
	}
	public void setDevIMEI(String devIMEI){
		this.devIMEI = devIMEI;
	}


	public String getDevBrand(){
		return devBrand;
	}
	public void setDevBrand(String devBrand){
		this.devBrand = devBrand;
	}

	public String getDevModel(){
		return devModel;
	}
	public void setDevModel(String devModel){
		this.devModel = devModel;
	}

	public String getDevMAC(){
		return devMAC;
	}
	public void setDevMAC(String devMAC){
		this.devMAC = devMAC;
	}


	public String getDevOS(){
		return devOS;
	}
	public void setDevOS(String devOS){
		this.devOS = devOS;
	}


	public String getDevOSVer(){
		return devOSVer;
	}
	public void setDevOSVer(String devOSVer){
		this.devOSVer = devOSVer;
	}


	public String getDevOSCustom(){
		return devOSCustom;
	}
	public void setDevOSCustom(String devOSCustom){
		this.devOSCustom = devOSCustom;
	}

	public String getDevOSVerCustom(){
		return devOSVerCustom;
	}
	public void setDevOSVerCustom(String devOSVerCustom){
		this.devOSVerCustom = devOSVerCustom;
	}


	public String getDevRes(){
		return devRes;
	}
	public void setDevRes(String devRes){
		this.devRes = devRes;
	}

	public String getDevLanguage(){
		return devLanguage;
	}
	public void setDevLanguage(String devLanguage){
		this.devLanguage = devLanguage;
	}
}
