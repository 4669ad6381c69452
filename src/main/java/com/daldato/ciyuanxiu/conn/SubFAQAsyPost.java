/*
 * Request for the help create path that carries a user id, a phone number and opinion text, and
 * maps the JSON reply into the shared BaseModle type.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/help/create")
public class SubFAQAsyPost extends BaseAsyPost<BaseModle>{
    public String userid; //	用户id	string
    public String tel;//	手机号	string
    /**
     * Free text from the user; this class makes no length or empty check.
     */
    public String opinion;
    public SubFAQAsyPost(AsyCallBack<BaseModle> back) {
        super(back);
    }

    @Override
    protected BaseModle parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), BaseModle.class);
    }
}
