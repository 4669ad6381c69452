/*
 * Paged request for the tools/modelNum path with an int page and an int type; the reply is mapped
 * by Gson onto a RankModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.RankModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/modelNum")
public class RankAsyPost extends BaseAsyPost<RankModel> {
    public RankAsyPost(AsyCallBack<RankModel> callBack) {
        super(callBack);
    }

    public int page;
    /**
     * No named constants for type are defined here; if unset it is 0.
     */
    public int type;

    @Override
    protected RankModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), RankModel.class);
    }
}
