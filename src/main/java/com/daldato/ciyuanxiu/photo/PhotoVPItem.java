/*
 * Shows one pager page of photo entries in a two-column XRecyclerView, loading them page by page
 * through one shared PhotoAsyPost whose callback fills list and rebuilds the adapter. Pull to
 * refresh resets to page 1 and replaces the list, load more raises pageNum and appends, and a
 * failed load more steps the page back. A scroll listener records a starting offset. It then runs
 * a background thread that steps scale down while the list is scrolled past that offset, and
 * another that steps it back up on return. Each step goes through handler to onTriggerListenInView
 * as a "scorll" event.
 */
package com.daldato.ciyuanxiu.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.conn.PhotoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.FeaturedData;
import com.daldato.ciyuanxiu.model.PhotoModel;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PhotoVPItem extends AppV4Fragment {
    @BoundView(R.id.photo_fragmetn_item_xrecy)
    private XRecyclerView photo_fragmetn_item_xrecy;

    private PhotoXrecyAdapter photoXrecyAdapter;
    private ArrayList<FeaturedData> list = new ArrayList<>();

    private Context context;
    private OnTriggerListenInView onTriggerListenInView;
    private int id;
    private String title;

    /**
     * With this constructor title stays null, so doPost puts a null title on the request.
     */
    public PhotoVPItem(Context context, OnTriggerListenInView onTriggerListenInView, int id) {
        this.onTriggerListenInView = onTriggerListenInView;
        this.context = context;
        this.id = id;
    }

    public PhotoVPItem(Context context, OnTriggerListenInView onTriggerListenInView, int id, String title) {
        this.onTriggerListenInView = onTriggerListenInView;
        this.context = context;
        this.id = id;
        this.title = title;
    }
    //存储title沉浸式缩小的比例
    private float scale = 1;
    //设置沉浸式
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onTriggerListenInView.getPositon(1, "scorll", scale);
            return false;
        }
    });
    private int height = ScaleScreenHelperFactory.getInstance().getWidthHeight(100);

    //存储每次滑动多少了
    private int scrolled = 0;
    boolean isDo = true;

    /**
     * oldtop is the scroll offset taken as the resting position: scrolling beyond it shrinks,
     * coming back to it or above restores.
     */
    int oldtop, oldsec;
    //是否为缩放状态
    private boolean titleType;
    //启动动画的线程
    private Thread shrinkThread;
    //恢复动画的线程
    private Thread restoreThread;
    //判断是否为第一次执行
    boolean isfirst;
    //------------------------------------------请求数据，设置适配器----------------------------------------//

    private int pageNum = 1;
    //默认为true，true时下拉刷新，false时为上拉加载
    private boolean doType = true;
    /**
     * One request object serves both refresh and load more; doType, read when the reply arrives,
     * decides whether the page replaces list or extends it.
     */
    private PhotoAsyPost photoAsyPost = new PhotoAsyPost(new AsyCallBack<PhotoModel>() {
        @Override
        public void onSuccess(String toast, int type, PhotoModel model) throws Exception {
            // A code of 600 closes the app's activities through AppManager and opens LoginActivity
            // instead of showing data.
            if (model.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getActivity());
                startVerifyActivity(LoginActivity.class);
            } else {
                if (doType) {
                    list.clear();
                    list.addAll(model.modelpic);
                    photo_fragmetn_item_xrecy.refreshComplete();
                } else {
                    list.addAll(model.modelpic);
                    photo_fragmetn_item_xrecy.loadMoreComplete();
                }
                //判断是否为最后一页
                if (pageNum >= model.getTotalPage()) {
                    // Example: with totalPage 3, the reply to page 3 turns load more off, and a
                    // later refresh back to page 1 turns it on again.
                    photo_fragmetn_item_xrecy.setLoadingMoreEnabled(false);
                } else {
                    photo_fragmetn_item_xrecy.setLoadingMoreEnabled(true);
                }

                // Runs after both branches so the adapter shows the whole list, whether it was
                // replaced or appended.
                setPhotoAdapter();
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // Refresh completion is signalled on every failure, including a failed load more.
            photo_fragmetn_item_xrecy.refreshComplete();
            // A failed load more gives its page back, so the next attempt asks for it again.
            if (!doType) {
                pageNum--;
                photo_fragmetn_item_xrecy.loadMoreComplete();
            }
        }
    });

    /**
     * Rebuilds the adapter from scratch: it empties it, notifies, then hands it the whole list, so
     * each reply redraws every item rather than only the new ones.
     */
    private void setPhotoAdapter() {
        photoXrecyAdapter.clear();
        photoXrecyAdapter.notifyDataSetChanged();
        photoXrecyAdapter.addList(list);
    }

    //------------------------------------------请求数据，设置适配器----------------------------------------//
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContent();
        // The pager may show this page again with a new view: it starts over at page 1.
        doType = true;
        pageNum = 1;
        doPost();
    }

    /**
     * Copies the current id, title, pageNum and stored token into the shared request before
     * starting it, so callers set pageNum and doType first, as onRefresh and onLoadMore do.
     */
    private void doPost() {
        photoAsyPost.id = id;
        photoAsyPost.title = title;
        photoAsyPost.page = pageNum;
        photoAsyPost.token = App.prAccess.readToken();
        photoAsyPost.execute(false);
    }

    /**
     * Must run before doPost: the success callback calls setPhotoAdapter, which needs the
     * photoXrecyAdapter built here.
     */
    private void initContent() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        photo_fragmetn_item_xrecy.setLayoutManager(gridLayoutManager);
        photoXrecyAdapter = new PhotoXrecyAdapter(this, onTriggerListenInView);
        photoXrecyAdapter.setShow(true);
        photo_fragmetn_item_xrecy.setAdapter(photoXrecyAdapter);

        photo_fragmetn_item_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doType = true;
                pageNum = 1;
                doPost();
            }

            @Override
            public void onLoadMore() {
                doType = false;
                // pageNum moves ahead before the reply, e.g. from 2 to 3, and is only compared
                // with totalPage once onSuccess runs.
                pageNum++;
                doPost();
            }
        });

        photo_fragmetn_item_xrecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling toward later items, so scrolled grows as the list
                // moves up and shrinks as it moves back.
                scrolled += dy;
                //存储顶部最初始的位置
                if (!isDo) {
                    oldtop = photo_fragmetn_item_xrecy.computeVerticalScrollOffset(); //获取recyclerView的滑动距离
                    isDo = true;
                }
                // The baseline is taken once, on the first event after more than 1 pixel of net
                // scrolling; until then isfirst is false and neither animation starts.
                if (scrolled > 1) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!isfirst) {
                        oldtop = photo_fragmetn_item_xrecy.computeVerticalScrollOffset(); //获取recyclerView的滑动距离
                        isfirst = true;
                    }
                }

                //当向上滑动时，并且滑动了指定距离
                if (photo_fragmetn_item_xrecy.computeVerticalScrollOffset() > oldtop && !titleType) {
                    if (isfirst) {
                        //关闭下拉刷新
                        photo_fragmetn_item_xrecy.setPullRefreshEnabled(false);
                        // Both animation threads are interrupted before a new one starts, so they
                        // stop and the new thread alone writes scale.
                        if (shrinkThread != null) shrinkThread.interrupt();
                        if (restoreThread != null) restoreThread.interrupt();
                        shrinkThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 100 steps of about 1 ms each lower scale from 1.0 (i = 0) to
                                // 0.505 (i = 99); each step sends a message so the handler passes
                                // the new value on.
                                for (int i = 0; i < 100; i++) {
                                    try {
                                        Thread.sleep(1);
                                        scale = (200f - i) / 200f;
                                        Message msg = new Message();
                                        msg.obj = i;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }
                                // Reached whether the loop finished or broke on interrupt, so
                                // pull-to-refresh comes back once shrinking stops.
                                photo_fragmetn_item_xrecy.setPullRefreshEnabled(true);
                            }
                        });
                        shrinkThread.start();
                        titleType = true;
                    }
                }

                //当向下滑动时并且回到了原始位置
                if (photo_fragmetn_item_xrecy.computeVerticalScrollOffset() <= oldtop && titleType) {
                    // Restoring does not touch pull-to-refresh; a shrink thread interrupted here
                    // still re-enables it on its way out.
                    if (isfirst) {
                        if (shrinkThread != null) shrinkThread.interrupt();
                        if (restoreThread != null) restoreThread.interrupt();
                        restoreThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 100; i++) {
                                    try {
                                        Thread.sleep(1);
                                        // Raises scale from 0.5 (i = 0) to 0.995 (i = 99), so it
                                        // starts from half size whatever value an interrupted
                                        // shrink left behind.
                                        scale = 1 - (100 - i) / 200f;
                                        Message msg = new Message();
                                        msg.obj = i;
                                        handler.sendMessage(msg);
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }
                            }
                        });
                        restoreThread.start();
                        titleType = false;
                    }
                }
            }
        });

    }

    @Override
    protected int layoutId() {
        return R.layout.photo_fragment_item;
    }
}
