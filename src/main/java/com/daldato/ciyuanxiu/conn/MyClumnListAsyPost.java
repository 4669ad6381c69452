/*
 * Paged list request for the Useradmin/lists path, keyed by userid and page; MyColumnSearcyAsyPost
 * posts to the same path with the same reply model and one added search field.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.MyClumnListModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Useradmin/lists")
public class MyClumnListAsyPost extends BaseAsyPost<MyClumnListModel> {
    public String userid;
    public int page;
    public MyClumnListAsyPost(AsyCallBack<MyClumnListModel> callBack) {
        super(callBack);
    }

    @Override
    protected MyClumnListModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), MyClumnListModel.class);
    }
}
