/*
 * Request for the Useradmin/images path keyed by userid and an id, both held as Strings; the reply
 * is parsed into a ResetImgsModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.ResetImgsModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Useradmin/images")
public class ResetImgsAsyPost extends BaseAsyPost<ResetImgsModel>{
    public String userid;
    /**
     * id is a String here, unlike the int ids in PhotoAsyPost and RatioAsyPost.
     */
    public String id;

    public ResetImgsAsyPost(AsyCallBack<ResetImgsModel> callBack) {
        super(callBack);
    }

    @Override
    protected ResetImgsModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), ResetImgsModel.class);
    }
}
