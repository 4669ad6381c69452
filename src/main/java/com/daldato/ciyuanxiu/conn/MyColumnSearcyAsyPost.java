/*
 * Search variant of the column list: it shares the Useradmin/lists path and the MyClumnListModel
 * reply with MyClumnListAsyPost, and adds a search string next to userid and page.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.MyClumnListModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/Useradmin/lists")
public class MyColumnSearcyAsyPost extends BaseAsyPost<MyClumnListModel> {

    public String userid;
    public int page;
    /**
     * This is the only field that sets this class apart from MyClumnListAsyPost; otherwise the two
     * match field for field.
     */
    public String search;

    public MyColumnSearcyAsyPost(AsyCallBack<MyClumnListModel> callBack) {
        super(callBack);
    }

    @Override
    protected MyClumnListModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), MyClumnListModel.class);
    }
}
