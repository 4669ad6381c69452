/*
 * Drives the search screen: on start it fetches hot models and labels and shows them as two headed
 * tag rows, and as the user types it asks the server for matches and lists them as plain name
 * rows. Submitting from the keyboard or the right button, tapping a tag, or tapping a suggestion
 * sends a full search whose reply replaces the list with detailed result rows. Both request kinds
 * go through one shared SearchResultAsyPost, and its callback picks how to render by reading
 * searchType when the reply arrives. Taps come back from SearchAdapter through OnClickInSearch,
 * which opens the model, photo or video screen or starts a search.
 */
package com.daldato.ciyuanxiu.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.HotSearchAsyPost;
import com.daldato.ciyuanxiu.conn.SearchResultAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.HotSearchModel;
import com.daldato.ciyuanxiu.model.SearchHotData;
import com.daldato.ciyuanxiu.model.SearchResultData;
import com.daldato.ciyuanxiu.model.SearchResultModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {
    private static final String TAG = "SearchActivity:";
    @BoundView(R.id.search_left_click)
    private TextView search_left_click;
    @BoundView(R.id.search_edit)
    private EditText search_edit;
    @BoundView(R.id.search_right_click)
    private LinearLayout search_right_click;
    @BoundView(R.id.search_xrcy)
    private XRecyclerView search_xrcy;
    /**
     * Empty-state view: shown only for a full search with no rows, and hidden again on every edit
     * of the field.
     */
    @BoundView(R.id.search_result_nodata)
    private LinearLayout search_result_nodata;
    private SearchAdapter searchAdapter;
    private Intent intent;
    /**
     * Replaced wholesale by the hot-search reply, then handed by reference to the model tag row in
     * setSearchAdapter.
     */
    private ArrayList<SearchTagItem.SearchTagInfo> modelTagList = new ArrayList<>();
    /**
     * Hot labels wrapped as SearchTagInfo with only nickname set; the tag row shows this list, and
     * tapping an entry searches its nickname.
     */
    private ArrayList<SearchTagItem.SearchTagInfo> keywordTagList = new ArrayList<>();
    /**
     * Scratch reference reused while wrapping labels; each loop pass assigns a new object, so
     * entries already added stay distinct.
     */
    private SearchTagItem.SearchTagInfo info;
    /**
     * Suggestion rows built from a mode-1 reply; cleared on each such reply before refilling.
     */
    private ArrayList<SearchHotData> searchHotDatas = new ArrayList<>();
    /**
     * Rows of the latest search reply, cleared and refilled on every successful reply whatever the
     * mode.
     */
    private ArrayList<SearchResultData> searchResultDatas = new ArrayList<>();
    private SearchHotData searchHotData;
    /**
     * Rendering mode for search replies: 0 shows result rows, 1 turns rows into name-only
     * suggestions. doSearch sets 0 and the text watcher sets 1, and the callback reads whatever
     * value is current when a reply lands.
     */
    private int searchType = 0;
    /**
     * Last Thread object built by the text watcher; only its run method is called, and finish and
     * onDestroy interrupt it.
     */
    private Thread thread;

    /**
     * Fetches hot models and labels; on success it fills the two tag lists and draws the default
     * layout.
     */
    private HotSearchAsyPost hotSearchAsyPost = new HotSearchAsyPost(new AsyCallBack<HotSearchModel>() {
        @Override
        public void onSuccess(String toast, int type, HotSearchModel hotSearchModel) throws Exception {
            // Code "600" closes the app's activities through AppManager and opens LoginActivity
            // instead of drawing anything; the search callback does the same.
            if (hotSearchModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                modelTagList = hotSearchModel.model;
                // Labels are appended and keywordTagList is never cleared; only onAsyLayoutInit
                // executes this request.
                for (String title : hotSearchModel.label) {
                    info = new SearchTagItem.SearchTagInfo();
                    info.nickname = title;
                    keywordTagList.add(info);
                }
                setSearchAdapter();
            }
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            UtilToast.show(s);
        }
    });
    private SearchResultAsyPost searchResultAsyPost = new SearchResultAsyPost(new AsyCallBack<SearchResultModel>() {
        @Override
        public void onSuccess(String toast, int type, SearchResultModel searchResultModel) throws Exception {
            if (searchResultModel.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                // The list is refilled before the switch so both modes read the same rows.
                searchResultDatas.clear();
                searchResultDatas.addAll(searchResultModel.row);
                switch (searchType) {
                    case 0://搜索结果
                        // With no rows only the empty-state layout is made visible; the adapter
                        // keeps whatever it showed before.
                        if (searchResultDatas.size() < 1) {
                            search_result_nodata.setVisibility(View.VISIBLE);
                        } else {
                            // Otherwise the adapter is emptied and the rows are added as
                            // SearchResultData, which SearchAdapter draws with SearchResultView.
                            searchAdapter.clear();
                            searchAdapter.notifyDataSetChanged();
                            searchAdapter.addList(searchResultDatas);
                        }
                        break;
                    case 1:
                        searchHotDatas.clear();
                        searchAdapter.clear();
                        searchAdapter.notifyDataSetChanged();
                        // An empty suggestion reply falls back to the hot models and labels
                        // instead of an empty list.
                        if (searchResultDatas == null || searchResultDatas.size() < 1) {
                            setSearchAdapter();
                        } else {
                            for (int i = 0; i < searchResultDatas.size(); i++) {
                                searchHotData = new SearchHotData();
                                // A non-null sessionId marks a model row: it keeps the session id
                                // and nickname and gets id -1, which the "hot" tap handler reads
                                // to open the model page. Example: a row with id 42 and type "视频"
                                // and no sessionId keeps both, and tapping it opens
                                // MoiveContentActivity with id "42".
                                if (searchResultDatas.get(i).sessionId != null) {
                                    searchHotData.sessionId = searchResultDatas.get(i).sessionId;
                                    searchHotData.id = -1;
                                    searchHotData.type = "";
                                    searchHotData.nickname = searchResultDatas.get(i).nickname;
                                } else {
                                    searchHotData.sessionId = "";
                                    searchHotData.id = searchResultDatas.get(i).id;
                                    searchHotData.type = searchResultDatas.get(i).type;
                                    searchHotData.nickname = searchResultDatas.get(i).title;
                                }
                                searchHotDatas.add(searchHotData);
                            }
                            if (searchHotDatas.size() < 1) {
                                NoDataItem noDataItem = new NoDataItem();
                                searchAdapter.addItem(noDataItem);
                            } else {
                                searchAdapter.addList(searchHotDatas);
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            UtilToast.show(s);
        }
    });

    /**
     * Receives taps from the list's rows, dispatched on the type string each row passes, and turns
     * them into navigation or a new search.
     */
    private class OnClickInSearch implements OnTriggerListenInView {
        @Override
        public void getPositon(final int position, String type, Object object) {
            switch (type) {
                // A hot model tag opens the model page with its sessionId as modelId.
                case "model":
                    intent = new Intent();
                    intent.putExtra("modelId", ((SearchTagItem.SearchTagInfo) object).sessionId);
                    startVerifyActivity(ModelHomeActivity.class, intent);
                    break;
                case "tag":
                    // Tapping a tag searches its label.
                    doSearch(((SearchTagItem.SearchTagInfo) object).nickname);
                    break;
                case "searchResult":
                    intent = new Intent();
                    SearchResultData searchResultData = (SearchResultData) object;
                    // Result rows whose fenlei is "模特" open the model page by sessionId; all
                    // others pass id as a string and pick the screen by type, and a type other
                    // than "私照" or "视频" opens nothing.
                    if (searchResultData.fenlei.equals("模特")) {
                        intent.putExtra("modelId", searchResultData.sessionId);
                        startVerifyActivity(ModelHomeActivity.class, intent);
                    } else {
                        intent.putExtra("id", searchResultData.id + "");
                        switch (searchResultData.type) {
                            case "私照":
                                startVerifyActivity(PicActivity.class, intent);
                                break;
                            case "视频":
                                startVerifyActivity(MoiveContentActivity.class, intent);
                                break;
                        }
                    }
                    break;
                case "hot":
                    intent = new Intent();
                    SearchHotData searchHotData = (SearchHotData) object;
                    // id -1 is the marker set for model rows when suggestions are built, so it
                    // chooses the model page over content.
                    if (searchHotData.id != -1) {
                        intent.putExtra("id", searchHotData.id + "");
                        switch (searchHotData.type) {
                            case "私照":
                                startVerifyActivity(PicActivity.class, intent);
                                break;
                            case "视频":
                                startVerifyActivity(MoiveContentActivity.class, intent);
                                break;
                        }
                    } else {
                        intent.putExtra("modelId", searchHotData.sessionId);
                        startVerifyActivity(ModelHomeActivity.class, intent);
                    }
                    // After starting the next screen it also fires a full search for the tapped
                    // name, which switches this list from suggestions to result rows when the
                    // reply arrives.
                    doSearch(searchHotData.nickname);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.search_activity_layout);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setStautBarColor(R.color.main_color);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        search_xrcy.setLayoutManager(layoutManager);
        searchAdapter = new SearchAdapter(this, new OnClickInSearch());
        search_xrcy.setAdapter(searchAdapter);
        // Pull-to-refresh and load-more are both off, so the list changes only through the adapter
        // calls in this class.
        search_xrcy.setLoadingMoreEnabled(false);
        search_xrcy.setPullRefreshEnabled(false);
        setSearchClick();
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = ((InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    final String keyWords = search_edit.getText().toString().trim();
                    // Blank input after trimming only shows a prompt toast; nothing is sent.
                    if (keyWords.equals("")) {
                        UtilToast.show("请输入关键字");
                    } else {
                        searchType = 0;
                        doSearch(keyWords);
                    }
                    return true;
                }
                return false;
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the empty-state view, so an old no-results message does not
                // linger over the new content.
                search_result_nodata.setVisibility(View.GONE);
                // Clearing the text restores the hot models and labels without a request.
                if (search_edit.getText().toString().trim().equals("") || search_edit.getText().toString().trim() == null) {
                    setSearchAdapter();
                } else {
                    // Each edit sends the current text in suggestion mode. The runnable runs here
                    // on the main thread, as a submit does, so the mode flag and keywords are
                    // never written from two threads.
                    if (thread != null) {
                        thread.interrupt();
                    }
                    thread = new Thread() {
                        @Override
                        public void run() {
                            searchType = 1;
                            searchResultAsyPost.keywords = search_edit.getText().toString().trim();
                            searchResultAsyPost.token = App.prAccess.readToken();
                            searchResultAsyPost.execute(false);
                        }
                    };
                    thread.run();
                }
            }
        });
        // The hot request goes out last, after searchAdapter exists, because its success callback
        // calls setSearchAdapter.
        hotSearchAsyPost.token = App.prAccess.readToken();
        hotSearchAsyPost.execute(false);
    }

    /**
     * Wires the back text to close the screen and the right button to run the same blank check and
     * full search as the keyboard action.
     */
    private void setSearchClick() {
        search_left_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String keyWords = search_edit.getText().toString().trim();
                if (keyWords.equals("")) {
                    UtilToast.show("请输入关键字");
                } else {
                    searchType = 0;
                    doSearch(keyWords);
                }

            }
        });
    }

    /**
     * Sends a full search, so the reply shows result rows.
     */
    private void doSearch(final String keyWords) {
        // Resetting the mode here is what makes tag and suggestion taps render result rows, since
        // those callers do not set it themselves.
        searchType = 0;
        searchResultAsyPost.keywords = keyWords;
        searchResultAsyPost.token = App.prAccess.readToken();
        searchResultAsyPost.execute(false);
    }

    /**
     * Rebuilds the default layout: a MODEL header, the hot model tags, a TAG header and the label
     * tags, in that order; the tagType values match the "model" and "tag" cases in
     * OnClickInSearch.
     */
    public void setSearchAdapter() {
        // Clearing first keeps repeated calls, from the hot reply, an emptied field and empty
        // suggestions, from stacking copies.
        searchAdapter.clear();
        SearchSubtileItem modelSubtile = new SearchSubtileItem();
        modelSubtile.backTitle = "MODEL";
        modelSubtile.subTitle = "热门模特";
        searchAdapter.addItem(modelSubtile);
        SearchTagItem searchModelTagItem = new SearchTagItem();
        searchModelTagItem.tagList = modelTagList;
        searchModelTagItem.tagType = "model";
        searchAdapter.addItem(searchModelTagItem);
        SearchSubtileItem tagSubtile = new SearchSubtileItem();
        tagSubtile.backTitle = "TAG";
        tagSubtile.subTitle = "热门标签";
        searchAdapter.addItem(tagSubtile);
        SearchTagItem searchTagItem = new SearchTagItem();
        searchTagItem.tagList = keywordTagList;
        searchTagItem.tagType = "tag";
        searchAdapter.addItem(searchTagItem);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // Both finish and onDestroy interrupt the last watcher Thread if one was built; onDestroy
        // repeats it for exits that do not go through finish.
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            thread.interrupt();
        }
    }
}
