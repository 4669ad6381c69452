/*
 * Request for the user/login path, carrying mobile and password; the reply is parsed into
 * LoginModel, which MsgLoginAsyPost and QQLoginAsyPost also return.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/login")
public class NormalLoginAsyPost extends BaseAsyPost<LoginModel> {
    public String mobile;
    public String password;

    public NormalLoginAsyPost(AsyCallBack<LoginModel> callBack) {
        super(callBack);
    }

    @Override
    protected LoginModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), LoginModel.class);
    }
}
