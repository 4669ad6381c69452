/*
 * Request object for the enterprise_sub path. It holds a company registration form as public
 * String fields, each null until set, and maps the reply into a BaseModle.
 */
package com.daldato.ciyuanxiu.conn;

import com.google.gson.Gson;
import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("/second/public/index.php/index/authentication/enterprise_sub")
public class BusinessRegidteAsyPost extends BaseAsyPost<BaseModle> {

	/**
	 * Spelled userId with a capital I, unlike the userid fields used by other requests in this
	 * package, so callers must match this exact name.
	 */
	public String userId;
	// 公司名称
	public String name;
	// 信用码
	public String license;
	// 公司地址
	public String address;
	// 联系人
	public String contacts;
	// 联系人身份证号
	public String carded;
	// 联系电话
	public String tel;
	// 联系qq
	public String qq;
	// 联系邮箱
	public String email;
	// 坐席个数
	public String seat_number;
	// 信用代码影印件
	public String pic;
	// 介绍
	public String text;
	
	public BusinessRegidteAsyPost(AsyCallBack<BaseModle> back) {
		super(back);
	}

	@Override
	protected BaseModle parserData(JSONObject obj) {
		return new Gson().fromJson(obj.toString(), BaseModle.class);
	}

}
