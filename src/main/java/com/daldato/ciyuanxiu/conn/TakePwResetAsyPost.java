/*
 * Request for the cash changePassword path that carries a session id, a mobile number, a
 * verification code and the new password twice; the JSON reply is mapped into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/cash/changePassword")
public class TakePwResetAsyPost extends BaseAsyPost<BaseModle>{
    public String sessionId;  //用户会话标识
    public String mobile;// 用户手机号
    /**
     * Held as an int, so parsing a typed code such as 0123 into it leaves 123.
     */
    public int code;//    	验证码
    public String password;//	新密码
    public String repassword;//	确认密码
    public TakePwResetAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }

    @Override
    protected BaseModle parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), BaseModle.class);
    }
}
