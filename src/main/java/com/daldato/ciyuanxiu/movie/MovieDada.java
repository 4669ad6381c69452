/*
 * Data for one entry in the movie list: its ids, the poster's avatar and nickname, an image url
 * and type fields.
 */
package com.daldato.ciyuanxiu.movie;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class MovieDada extends AppRecyclerAdapter.Item {
    public String id;
    public String sessionId;
    public String avatar;
    public String nickname;
    public String picurl;
    public String type;
    public String typeName;
}
