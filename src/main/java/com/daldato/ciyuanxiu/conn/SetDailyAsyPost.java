/*
 * Request for the Useradmin/mmend path carrying a userid and a modeltype_str string; the reply is
 * parsed into the generic BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Useradmin/mmend")
public class SetDailyAsyPost extends BaseAsyPost<BaseModle> {
    public String userid;
    /**
     * modeltype_str is one String field; this class neither builds nor checks any structure inside
     * it.
     */
    public String modeltype_str;

    public SetDailyAsyPost(AsyCallBack<BaseModle> callBack) {
        super(callBack);
    }

    @Override
    protected BaseModle parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), BaseModle.class);
    }
}
