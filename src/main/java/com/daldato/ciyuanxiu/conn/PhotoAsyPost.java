/*
 * Paged picture list request for the modellist/piclist path, carrying a title, a page number and
 * an int id; the reply is mapped onto a PhotoModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.PhotoModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/piclist")
public class PhotoAsyPost extends BaseAsyPost<PhotoModel> {
    public PhotoAsyPost(AsyCallBack<PhotoModel> callBack) {
        super(callBack);
    }
    public String title;
    public int page;
    /**
     * id and page are ints and default to 0; title stays null if unset.
     */
    public int id;
    @Override
    protected PhotoModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(),PhotoModel.class);
    }
}
