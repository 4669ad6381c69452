/*
 * Item that carries only a title, displayed by MovieSubtitleView.
 */
package com.daldato.ciyuanxiu.movie;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;

public class MovieSubtitleItem extends AppRecyclerAdapter.Item {
    public String title;
}
