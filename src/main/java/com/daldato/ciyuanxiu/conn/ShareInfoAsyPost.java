/*
 * Request for the tools shareInfo path with no fields of its own; Gson maps its JSON reply into a
 * ShareInfoModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/shareInfo")
public class ShareInfoAsyPost extends BaseAsyPost<ShareInfoModel>{
    public ShareInfoAsyPost(AsyCallBack<ShareInfoModel> back) {
        super(back);
    }

    /**
     * Gson matches JSON keys to ShareInfoModel fields by name, skips unknown keys and leaves
     * absent ones at their defaults.
     */
    @Override
    protected ShareInfoModel parserData(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), ShareInfoModel.class);
    }
}
