/*
 * Request for the authentication/personcommit path: its fields hold a person's details, pictures
 * and ID data as one form, and the server's answer is parsed only into the generic BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/authentication/personcommit")
public class PersonalRegdistAsyPost extends BaseAsyPost<BaseModle> {
    public String description;
    public String personPic;
    public String lifePic;
    public String cardNum;
    public String realname;
    /**
     * sex is an int, so it is 0 unless set; the other fields are Strings and stay null when unset.
     */
    public int sex;
    public String qq;
    public String email;
    public String address;
    public String mobile;
    public String birthday;
    public String cardpic1;
    public String cardpic2;
    /**
     * userId is camel-cased here, unlike the userid field in the Useradmin and password requests.
     */
    public String userId;

    public PersonalRegdistAsyPost(AsyCallBack<BaseModle> callBack) {
        super(callBack);
    }

    @Override
    protected BaseModle parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), BaseModle.class);
    }
}
