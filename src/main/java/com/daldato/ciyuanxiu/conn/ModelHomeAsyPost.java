/*
 * Request for the modelSpace path, carrying a sessionId and a page number; parserData turns the
 * reply JSONObject back into text and lets Gson fill a ModelHomeModel from it.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.ModelHomeModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/modelSpace")
public class ModelHomeAsyPost extends BaseAsyPost<ModelHomeModel> {
    public ModelHomeAsyPost(AsyCallBack<ModelHomeModel> callBack) {
        super(callBack);
    }

    public String sessionId;
    public int page;

    @Override
    protected ModelHomeModel parserData(JSONObject jo) {
        // A new Gson is built on each call; JSON keys with no matching field are ignored, and
        // missing keys leave fields unset.
        return new Gson().fromJson(jo.toString(), ModelHomeModel.class);
    }
}
