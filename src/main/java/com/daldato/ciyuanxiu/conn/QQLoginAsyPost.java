/*
 * Login request for the qqLogin path, built from the openid, nickname, avatar and sex fields; the
 * reply is parsed into the same LoginModel as the mobile login requests.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/qqLogin")
public class QQLoginAsyPost extends BaseAsyPost<LoginModel> {
    public String openid;
    public String nickname;
    public String avatar;
    /**
     * sex is a String here, whereas PersonalRegdistAsyPost holds it as an int.
     */
    public String sex;

    public QQLoginAsyPost(AsyCallBack<LoginModel> callBack) {
        super(callBack);
    }

    @Override
    protected LoginModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), LoginModel.class);
    }
}
