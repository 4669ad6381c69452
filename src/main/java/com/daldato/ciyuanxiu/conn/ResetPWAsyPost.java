/*
 * Request for the user/pass_update path, holding a userid and three password strings; the reply is
 * parsed into the generic BaseModle, and SetPWAsyPost uses the same field names except
 * yuan_password.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/pass_update")
public class ResetPWAsyPost extends BaseAsyPost<BaseModle> {
    public String userid;
    /**
     * This class performs no check on the three password fields.
     */
    public String yuan_password;
    public String xin_password;
    public String chong_password;


    public ResetPWAsyPost(AsyCallBack<BaseModle> callBack) {
        super(callBack);
    }

    @Override
    protected BaseModle parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), BaseModle.class);
    }
}
