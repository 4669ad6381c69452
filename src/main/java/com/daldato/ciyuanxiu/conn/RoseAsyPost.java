/*
 * Request for the cash/rose path that carries only a sessionId; the reply JSON is handed to Gson
 * and mapped onto a RoseModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.RoseModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/cash/rose")
public class RoseAsyPost extends BaseAsyPost<RoseModel> {
    public RoseAsyPost(AsyCallBack<RoseModel> callBack) {
        super(callBack);
    }

    public String sessionId;

    @Override
    protected RoseModel parserData(JSONObject jo) {
        // Gson builds a new RoseModel on each call; reply keys without a matching field are
        // skipped.
        return new Gson().fromJson(jo.toString(),RoseModel.class);
    }
}
