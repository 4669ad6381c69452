/*
 * Login request for the user wxLogin path that carries a code and a login channel and is built on
 * BaseAsyPost; Gson maps the JSON reply into a LoginModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/user/wxLogin")
public class WeiXinLoginAsyGet extends BaseAsyPost<LoginModel>{
    public String code;//String 微信code
    public String channel;//String	登录渠道

    public WeiXinLoginAsyGet(AsyCallBack<LoginModel> back) {
        super(back);
    }

    /**
     * Gson is created inline on each call and its result is returned directly.
     */
    @Override
    protected LoginModel parserData(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), LoginModel.class);
    }
}
