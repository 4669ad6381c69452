/*
 * One list row holding the categories that MovieClasslyView lays out as a grid.
 */
package com.daldato.ciyuanxiu.movie;

import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;

public class MovieClasslyItem extends AppRecyclerAdapter.Item {
    public ArrayList<PhotoClasslyData> photoClasslyDatas=new ArrayList<>();
}
