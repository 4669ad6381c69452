/*
 * Shows a ranking screen: a five-column grid of fixed ranking tabs above a paged list of ranked
 * entries, all fetched through one shared RankAsyPost. The starting tab comes from the "classId"
 * intent extra. Tapping a tab resets to page 1 and reloads, and tapping an entry opens
 * ModelHomeActivity. Every response lands in one callback, which uses doType to replace or append
 * rows, sets load-more from the total page count, and rebuilds both adapters through
 * setRankAdapter.
 */
package com.daldato.ciyuanxiu.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.RankAsyPost;
import com.daldato.ciyuanxiu.model.PhotoClasslyData;
import com.daldato.ciyuanxiu.model.RankData;
import com.daldato.ciyuanxiu.model.RankModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {

    @BoundView(R.id.rank_recy)
    private RecyclerView rank_recy;
    @BoundView(R.id.rank_xrecy)
    private XRecyclerView rank_xrecy;

    private RankClasslyAdapter rankClasslyAdapter;
    private RankListAdapter rankListAdapter;

    /**
     * index is the id of the selected tab and also the type sent with each request; pageNum is the
     * last page asked for, starting at 1.
     */
    private int index, pageNum = 1;
    /**
     * True when the next response should replace the list (first load or tab change), false when
     * it should be appended after a load-more.
     */
    private boolean doType = true;
    private PhotoClasslyData classlyData;
    /**
     * Filled once by initData and never cleared, so calling initData again would duplicate the
     * tabs.
     */
    private ArrayList<PhotoClasslyData> classlyDatas = new ArrayList<PhotoClasslyData>();
    private ArrayList<RankData> rankDatas = new ArrayList<RankData>();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.rank_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);

        setTitleName("排行榜");
        setLeftImg(R.mipmap.top_return);
        setStautBarColor(R.color.main_color);

        // The tabs must exist before the first response, because setRankAdapter re-adds
        // classlyDatas every time.
        initData();
        // Integer.parseInt throws NumberFormatException when the extra is missing or not a number.
        // An id outside 1 to 5 highlights no tab but is still sent as the request type.
        index = Integer.parseInt(getIntent().getStringExtra("classId"));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rank_recy.setLayoutManager(gridLayoutManager);
        rankClasslyAdapter = new RankClasslyAdapter(this, new OnClickInRank());
        rank_recy.setAdapter(rankClasslyAdapter);
        // No notify is needed yet, since the tab adapter stays empty until the first response adds
        // the tabs.
        rankClasslyAdapter.setIndex(index);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rank_xrecy.setLayoutManager(linearLayoutManager);
        rankListAdapter = new RankListAdapter(this, new OnClickInRank());
        rank_xrecy.setAdapter(rankListAdapter);

        // Both gestures start off; onSuccess turns load-more on only while more pages remain.
        rank_xrecy.setPullRefreshEnabled(false);
        rank_xrecy.setLoadingMoreEnabled(false);
        rank_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doType = true;
                pageNum = 1;
                rankAsyPost.type = index;
                rankAsyPost.page = pageNum;
                rankAsyPost.execute(false);
            }

            @Override
            public void onLoadMore() {
                doType = false;
                // The page is advanced before the request, and onFail steps it back if that page
                // fails.
                pageNum++;
                rankAsyPost.type = index;
                rankAsyPost.page = pageNum;
                rankAsyPost.execute(false);
            }
        });

        // First request, for page 1 of the starting tab; its result fills both the tabs and the
        // list.
        rankAsyPost.type = index;
        rankAsyPost.page = pageNum;
        rankAsyPost.execute();

    }

    /**
     * Receives taps from both adapters, told apart by the type string: "classly" from a tab,
     * "rank" from a list entry.
     */
    public class OnClickInRank implements OnTriggerListenInView {

        @Override
        public void getPositon(int position, String type, Object object) {

            // The "classly" case has no break, so it falls into the "rank" case, whose inner
            // switch on the same type sends tab taps to the reload branch. Tapping the tab that is
            // already selected skips the highlight update but still reloads page 1.
            switch (type) {
                case "classly":
                    PhotoClasslyData d = (PhotoClasslyData) object;
                    if (d.id != index) {
                        index = d.id;
                        rankClasslyAdapter.setIndex(index);
                        rankClasslyAdapter.notifyDataSetChanged();
                    }
                case "rank":
                    switch (type) {
                        case "classly":
                            doType = true;
                            pageNum = 1;
                            rankAsyPost.type = ((PhotoClasslyData) object).id;
                            rankAsyPost.page = pageNum;
                            rankAsyPost.execute(false);
                            break;
                        case "rank":
                            intent = new Intent();
                            // Here object is the entry's sessionId, so a null one makes toString
                            // throw.
                            intent.putExtra("modelId", object.toString());
                            startVerifyActivity(ModelHomeActivity.class, intent);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds both lists on each response: the five tabs are re-added, and the rows are all of
     * rankDatas or, when it is empty, one NoDataItem placeholder.
     */
    public void setRankAdapter() {
        rankClasslyAdapter.clear();
        rankListAdapter.clear();
        rankClasslyAdapter.notifyDataSetChanged();
        rankListAdapter.notifyDataSetChanged();
        rankClasslyAdapter.addList(classlyDatas);
        if (rankDatas.size() < 1) {
            NoDataItem noDataItem = new NoDataItem();
            rankListAdapter.addItem(noDataItem);
        } else {
            rankListAdapter.addList(rankDatas);
        }

    }

    private void initData() {
        for (int i = 0; i < 5; i++) {
            classlyData = new PhotoClasslyData();
            switch (i) {
                case 0:
                    classlyData = new PhotoClasslyData();
                    classlyData.title = "热销榜";
                    classlyData.id = 1;
                    break;
                case 1:
                    classlyData = new PhotoClasslyData();
                    classlyData.title = "经典榜";
                    classlyData.id = 2;
                    break;
                case 2:
                    classlyData = new PhotoClasslyData();
                    classlyData.title = "红人榜";
                    classlyData.id = 3;
                    break;
                case 3:
                    classlyData = new PhotoClasslyData();
                    classlyData.title = "新人榜";
                    classlyData.id = 4;
                    break;
                case 4:
                    classlyData = new PhotoClasslyData();
                    classlyData.title = "推荐榜";
                    classlyData.id = 5;
                    break;
            }
            classlyDatas.add(classlyData);
        }
    }


    /**
     * One request object serves every load, and callers set type and page on it just before each
     * execute. The callback reads doType and pageNum as they stand when the response arrives.
     */
    private RankAsyPost rankAsyPost = new RankAsyPost(new AsyCallBack<RankModel>() {
        @Override
        public void onSuccess(String toast, int type, RankModel model) throws Exception {

            if (doType) {
                rankDatas.clear();
                rankDatas.addAll(model.row);
                rank_xrecy.refreshComplete();
            } else {
                rankDatas.addAll(model.row);
                rank_xrecy.loadMoreComplete();
            }

            // With 3 total pages, load-more stays on after page 2 and is turned off after page 3.
            if (pageNum >= model.getTotalPage()) {
                rank_xrecy.setLoadingMoreEnabled(false);
            } else {
                rank_xrecy.setLoadingMoreEnabled(true);
            }

            setRankAdapter();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {

            // A failed first load or tab reload leaves rankDatas and the shown list unchanged.
            UtilToast.show(toast);
            // A failed page is given back, so the next load-more asks for it again.
            if (!doType) {
                rank_xrecy.loadMoreComplete();
                pageNum--;
            }

        }
    });


}
