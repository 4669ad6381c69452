/*
 * Request for the user/pass_set path with a userid and two password strings; it matches
 * ResetPWAsyPost except for the path and the missing yuan_password field.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/pass_set")
public class SetPWAsyPost extends BaseAsyPost<BaseModle> {
    public String userid;
    /**
     * No check in this class compares xin_password with chong_password.
     */
    public String xin_password;
    public String chong_password;


    public SetPWAsyPost(AsyCallBack<BaseModle> callBack) {
        super(callBack);
    }

    @Override
    protected BaseModle parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), BaseModle.class);
    }
}
