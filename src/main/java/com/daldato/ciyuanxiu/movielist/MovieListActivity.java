/*
 * Screen with two lists: a two-column grid of categories above a vertical XRecyclerView of
 * MovieDada rows. After the layout is set in onCreate, onAsyLayoutInit sets up the title bar,
 * creates both adapters, each with its own click listener, and fills them from classlyDatas and
 * movieDadas. Tapping a category moves the selected index and redraws the grid. A list tap with
 * action "list" opens MoiveContentActivity.
 */
package com.daldato.ciyuanxiu.movielist;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.movie.MovieDada;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class MovieListActivity extends BaseActivity {

    @BoundView(R.id.movielist_recy)
    private RecyclerView movielist_recy;
    @BoundView(R.id.movielist_xrecy)
    private XRecyclerView movielist_xrecy;

    private MovieClassAdapter movieClasslyAdapter;
    private MovieListAdapter movieListAdapter;
    /**
     * Position of the selected category, kept equal to MovieClassAdapter.index; both start at 0.
     */
    private int index = 0;

    private String url = "http://e.hiphotos.baidu.com/image/pic/item/8c1001e93901213fe4c06e3958e736d12e2e9567.jpg";
    private ArrayList<PhotoClasslyData> classlyDatas = new ArrayList<>();

    private ArrayList<MovieDada> movieDadas = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are only touched in onAsyLayoutInit, never here.
        setContentViewAsy(R.layout.movielist_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setLeftImg(R.mipmap.top_return);
        setStautBarColor(R.color.tran_all);
        setTitleBackColor(R.color.tran_all);
        setTitleName("视频");
        // The category grid uses two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
        movielist_recy.setLayoutManager(gridLayoutManager);

        movieClasslyAdapter = new MovieClassAdapter(this,new OnClickInMovieList());
        movielist_recy.setAdapter(movieClasslyAdapter);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        movielist_xrecy.setLayoutManager(linearLayoutManager);
        movieListAdapter = new MovieListAdapter(this,new OnClickInList());
        movielist_xrecy.setAdapter(movieListAdapter);

        setMovieListAdapter();
    }

    /**
     * Must run after both adapters exist. When movieDadas is empty, a single NoDataItem is added
     * and drawn by NoDataView, which MovieListAdapter registers; otherwise all movie items are
     * added.
     */
    private void setMovieListAdapter() {
        movieClasslyAdapter.addList(classlyDatas);

        if(movieDadas.size()<1){
            NoDataItem noDataItem = new NoDataItem();
            movieListAdapter.addItem(noDataItem);
        }else{
            movieListAdapter.addList(movieDadas);
        }

    }


    private class OnClickInMovieList implements OnTriggerListenInView {


        @Override
        public void getPositon(int position, String action, Object object) {
            // A tap on the category that is already selected is ignored, so repeated taps cause no
            // redraw and no toast.
            if(action.equals("classly") && position != index){
                index = position;
                movieClasslyAdapter.setIndex(index);
                // A full refresh is needed so that the old row hides its bar and the new row shows
                // it.
                movieClasslyAdapter.notifyDataSetChanged();
                UtilToast.show(index+"");
            }
        }
    }

    private class OnClickInList implements OnTriggerListenInView{


        @Override
        public void getPositon(int position, String action, Object object) {
            // Only "list" is handled, and the object sent with it is not used; all other actions
            // do nothing.
            switch (action){
                case "list":
                    startVerifyActivity(MoiveContentActivity.class);
                    break;
            }
        }
    }


}
