/*
 * Search request for the tools/searchList path with a single keywords string and no page field;
 * the reply is mapped by Gson onto a SearchResultModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.SearchResultModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/tools/searchList")
public class SearchResultAsyPost extends BaseAsyPost<SearchResultModel> {
    public SearchResultAsyPost(AsyCallBack<SearchResultModel> callBack) {
        super(callBack);
    }
    /**
     * keywords stays null unless a caller assigns it.
     */
    public String keywords;

    @Override
    protected SearchResultModel parserData(JSONObject jo) {
        return new Gson().fromJson(jo.toString(), SearchResultModel.class);
    }
}
