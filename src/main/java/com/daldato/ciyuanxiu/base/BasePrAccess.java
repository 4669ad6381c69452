/*
 * Typed wrapper over a preference store named "culturalcloud". Each save/read pair handles one
 * key; an unset string reads as "" and an unset boolean as false. The search history is stored as
 * a single JSON string that Gson writes and reads back.
 */
package com.daldato.ciyuanxiu.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BasePrAccess extends AppPreferences {

	public BasePrAccess(AppApplication application) {
		super("culturalcloud");
	}

	public void saveFirstLoad(String firstLoad) {
		putString("firstLoad", firstLoad);
	}

	public String getFirstLoad() {
		return getString("firstLoad", "");
	}

	/**
	 * Reads default to false, so before anything is saved the app counts as not guided.
	 */
	public void saveIsGuide(boolean isGuide){ putBoolean("isGuide",isGuide);}

	public boolean readIsGuide(){ return getBoolean("isGuide",false);}

	public void saveIsBind(String bind) {
		putString("isBind", bind);
	}

	public String readIsBind() {
		return getString("isBind", "");
	}

	public void saveToken(String token) {
		putString("token", token);
	}

	public String readToken() {
		return getString("token", "");
	}

	public void saveLoadType(boolean needWifi){ putBoolean("needWifi",needWifi);}

	public boolean readLoadType(){ return getBoolean("needWifi",false);}

	/**
	 * The value is stored under the key vipType, whatever the parameter is called.
	 */
	public void saveVipType(String token){ putString("vipType",token);}

	public String readVipType(){ return getString("vipType","");}

	public void savePicId(String picId){ putString("picId",picId);}

	public String readPicId(){return getString("picId","");}

	public void saveUserId(String userId){ putString("userId",userId);}

	public String readUserId(){return getString("userId","");}

	public void saveHistoryList(ArrayList<String> searchList){
		putString("history",new Gson().toJson(searchList));
	}

	/**
	 * A missing entry reads as "", which Gson parses to null, and that case returns a new empty
	 * list.
	 */
	public ArrayList<String> readHistoryList(){
		Type listType = new TypeToken<ArrayList<String>>(){}.getType();
		ArrayList<String> list = new Gson().fromJson(getString("history",""),listType);
		if(list == null){
			return new ArrayList<>();
		}else{
			ArrayList<String> searchList = new ArrayList<>();
			// Each element is parsed again by Gson as a String value before it goes into the
			// returned list.
			for(String objHis : list){
				searchList.add(new Gson().fromJson(objHis, String.class));
			}
			return searchList;
		}

	}

	public void saveIsSign(String isSign) {
		putString("isSign", isSign);
	}

	public String getIsSign() {
		return getString("isSign", "");
	}

	public void saveImgPath(String path){putString("path",path);}

	public String readImgPath(){return getString("path","");}

}
