/*
 * Registration request for the user/registe path, carrying mobile, code, nickname, password and
 * channel; the reply is parsed into a RegisterRetModel instead of the LoginModel that the login
 * requests use.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.RegisterRetModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/registe")
public class RegisteAsyPost extends BaseAsyPost<RegisterRetModel> {
    public RegisteAsyPost(AsyCallBack<RegisterRetModel> callBack) {
        super(callBack);
    }

    public String mobile;
    /**
     * code is an int here, while MsgLoginAsyPost holds its code as a String.
     */
    public int code;
    public String nickname;
    public String password;
    public String channel;

    @Override
    protected RegisterRetModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), RegisterRetModel.class);
    }
}
