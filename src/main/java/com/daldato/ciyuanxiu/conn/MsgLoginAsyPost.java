/*
 * Login request for the loginCode path, carrying a mobile number and a code; the reply JSON
 * becomes a LoginModel, the same model that NormalLoginAsyPost and QQLoginAsyPost return.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/loginCode")

public class MsgLoginAsyPost extends BaseAsyPost<LoginModel> {
    public String mobile;
    public String code;

    public MsgLoginAsyPost(AsyCallBack<LoginModel> callBack) {
        super(callBack);
    }

    @Override
    protected LoginModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(),LoginModel.class);
    }
}
