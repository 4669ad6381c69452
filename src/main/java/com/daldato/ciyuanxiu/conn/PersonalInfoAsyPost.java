/*
 * Request for the selfCenter path using a sessionId; the reply JSON is mapped by Gson onto a
 * PersonalModel.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.model.PersonalModel;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/modellist/selfCenter")
public class PersonalInfoAsyPost extends BaseAsyPost<PersonalModel> {
    public PersonalInfoAsyPost(AsyCallBack<PersonalModel> callBack) {
        super(callBack);
    }
    public String sessionId;

    @Override
    protected PersonalModel parserData(JSONObject jo) {
        // A Gson parse failure surfaces as an unchecked JsonSyntaxException thrown from here; this
        // method does not catch it.
        return new Gson().fromJson(jo.toString(), PersonalModel.class);
    }
}
