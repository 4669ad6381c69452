/*
 * Paged request for the newsList path whose only parameter field is page; it declares no session
 * field, and the reply is parsed into a NewestModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.NewestModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/newsList")
public class NewestAsyPost extends BaseAsyPost<NewestModel> {
    public NewestAsyPost(AsyCallBack<NewestModel> callBack) {
        super(callBack);
    }

    /**
     * If left unset, page is 0, the int default.
     */
    public int page;

    @Override
    protected NewestModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), NewestModel.class);
    }
}
