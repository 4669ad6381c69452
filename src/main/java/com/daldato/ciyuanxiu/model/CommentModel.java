/*
 * Plain Gson holder of an avatar and nickname, outside the base envelope.
 */
package com.daldato.ciyuanxiu.model;

public class CommentModel {
    public String avatar;
    public String nickname;
}
