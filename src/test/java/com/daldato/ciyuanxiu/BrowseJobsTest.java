/*
 * Drives the app's browsing screens in Robolectric against the backend from Drive.backend(),
 * checking what each screen shows or starts against that server's own JSON answers. Each test logs
 * in a freshly registered user through login, then taps, drags and pumps the UI with the view-tree
 * helpers at the bottom, and reads started activities, dialogs and popups from Robolectric's
 * shadows. post talks to the server directly, both to learn what a screen should show and to set
 * up data. Drive.offline() and Drive.backend() bracket the steps that must fail for lack of
 * network.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.conn.RegisteAsyPost;
import com.daldato.ciyuanxiu.base.WebViewShowActivity;
import com.daldato.ciyuanxiu.faq.FAQActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.MovieMoreData;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.movie.MovieMoreViewAdapter;
import com.daldato.ciyuanxiu.newest.NewestActivity;
import com.daldato.ciyuanxiu.personal.IsBuyActivity;
import com.daldato.ciyuanxiu.personal.MessageActivity;
import com.daldato.ciyuanxiu.personal.RechargeActivity;
import com.daldato.ciyuanxiu.personal.SettingActivity;
import com.daldato.ciyuanxiu.personal.TaskActivity;
import com.daldato.ciyuanxiu.photo.PhotoVPItem;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sina.weibo.sdk.utils.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import cn.jzvd.JZVideoPlayer;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, jobs 1-6: the home, photo, activity and video tabs, the side menu, videos and albums. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BrowseJobsTest {
    /**
     * Static because JUnit makes a new instance for every test; the extra content from morePages
     * and moreVideos is added once per run and later tests see it too.
     */
    private static boolean morePages, moreVideos;
    /**
     * Gives each registration a random number, so users made in one run are unlikely to share a
     * mobile.
     */
    private final Random rnd = new Random();
    private Backend backend;
    /**
     * Set by login to the id of the user it registered; the tests pass it as sessionId to post and
     * look the user up with it.
     */
    private String uid;

    @Before
    public void setUp() {
        // The same call brings the network back after Drive.offline() in the tests below.
        backend = Drive.backend();
    }

    @Test
    public void homeShowsTheServerFeedAndOpensWhatIsTapped() throws Exception {
        NavigationActivity nav = login(false);
        // Page 1 of the home feed read straight from the server, the reference for what the tab
        // must show.
        JSONObject home = post("home/home", "page", "1");
        // The rank name view only appears once the feed has been bound.
        await(() -> nav.findViewById(R.id.home_rank_second_name) != null);
        // The home tab labels a column with its module title followed by >>.
        String column = home.getJSONArray("module").getJSONObject(0).getString("title") + ">>";
        assertEquals(home.getJSONObject("model").getJSONObject("newModel").getString("title"), text(nav, R.id.home_rank_second_name));

        // Kept so the end of the test can check by identity that the notice is not shown again.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog()).contains("欢迎来到次元秀"));
        tap(dialog(), "知道了");
        assertFalse(notice.isShowing());

        // The banner's pager is the banner view's first child; page 0 opens an album and page 1 a
        // web page with that banner's linkurl.
        ViewPager banner = (ViewPager) ((ViewGroup) nav.findViewById(R.id.home_banner_view)).getChildAt(0);
        tapPage(banner, 0);
        opens(PicActivity.class);
        tapPage(banner, 1);
        assertEquals(home.getJSONArray("banner").getJSONObject(1).getString("linkurl"), opens(WebViewShowActivity.class).getStringExtra("url"));
        tap(root(nav), column);
        opens(NewestActivity.class);
        Drive.click(nav, R.id.home_homerank_click);
        assertEquals("1", started().getStringExtra("classId"));

        GridView grid = featured(nav);
        assertEquals(home.getJSONArray("hotModel").length(), grid.getAdapter().getCount());
        // The second grid cell must pass the second hotModel entry's sessionId as modelId.
        grid.getChildAt(1).performClick();
        assertEquals(home.getJSONArray("hotModel").getJSONObject(1).getString("sessionId"), opens(ModelHomeActivity.class).getStringExtra("modelId"));

        // The notice was marked read on the server: showing the tab again brings no new one.
        Drive.click(nav, R.id.tab_photo_click);
        Drive.click(nav, R.id.tab_home_click);
        Drive.pump(1500);
        // Identity, not equals: the latest dialog is still the first notice, so no new one was
        // made.
        assertTrue(notice == ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeFollowsTheServerOnShowRefreshAndLoadMore() throws Exception {
        // Makes sure page 2 of the home feed exists before the list is scrolled.
        morePages();
        NavigationActivity nav = login(false);
        RecyclerView list = nav.findViewById(R.id.home_top_xrcy);
        // Page 1 fills the featured grid with six names.
        await(() -> names(nav).size() == 6);
        int total = 6 + post("home/home", "page", "2").getJSONArray("hotModel").length();
        // Dragging up 300 px at the bottom asks for page 2; pulling down 400 px at the top
        // refreshes, leaving page 1 alone.
        drag(list, 0, -300);
        await(() -> names(nav).size() == total);
        list.scrollToPosition(0);
        drag(list, 0, 400);
        await(() -> names(nav).size() == 6);

        // Called for its side effect: featured scrolls the list to its last row, so the next drag
        // starts at the bottom.
        names(nav);
        drag(list, 0, -300);
        await(() -> names(nav).size() == total);
        // A model certified now must show as the newest one after the tab is shown again.
        String newest = newModel()[1];
        Drive.click(nav, R.id.tab_photo_click);
        Drive.click(nav, R.id.tab_home_click);
        await(() -> text(nav, R.id.home_rank_second_name).equals(newest));
        // After the tab is shown again the grid holds page 1 only, in the server's order.
        List<String> page1 = new ArrayList<>();
        JSONArray hot = post("home/home", "page", "1").getJSONArray("hotModel");
        for (int i = 0; i < hot.length(); i++) {
            page1.add(hot.getJSONObject(i).getString("nickname"));
        }
        assertEquals(page1, names(nav));
    }

    @Test
    public void homeLoadsAgainAfterAFailedRefreshAndLoadMore() throws Exception {
        morePages();
        NavigationActivity nav = login(false);
        RecyclerView list = nav.findViewById(R.id.home_top_xrcy);
        await(() -> names(nav).size() == 6);
        int total = 6 + post("home/home", "page", "2").getJSONArray("hotModel").length();
        // While offline both the refresh and the first load-more fail; back online, a second
        // load-more must still append page 2.
        Drive.offline();
        list.scrollToPosition(0);
        drag(list, 0, 400);
        // Each names call scrolls back to the bottom before the next drag.
        names(nav);
        drag(list, 0, -300);
        Drive.backend();
        names(nav);
        drag(list, 0, -300);
        await(() -> names(nav).size() == total);
    }

    @Test
    public void vipColumnAndVipVideoOpenOnlyForVip() {
        NavigationActivity nav = login(false);
        // A user without VIP meets a dialog that leads to RechargeActivity.
        toColumn(nav, "VIP专区>>");
        assertTrue(texts(dialog()).contains("VIP专区只有VIP才能进入哦"));
        tap(dialog(), "成为VIP");
        opens(RechargeActivity.class);
        // Video 10 is VIP-only on the server; cancelling its dialog must finish the video screen.
        Activity video = Drive.open(new Intent(nav, MoiveContentActivity.class).putExtra("id", "10"));
        await(() -> texts(dialog()).contains("VIP视频只有VIP才能观看哦"));
        tap(dialog(), "取消");
        assertTrue(video.isFinishing());

        // A second user, paid up to VIP in login, passes both checks.
        NavigationActivity vipNav = login(true);
        // Either no newer dialog, or a newer one that is not showing, counts as no VIP prompt.
        Dialog before = ShadowDialog.getLatestDialog();
        toColumn(vipNav, "VIP专区>>");
        assertEquals("vip", opens(IsBuyActivity.class).getStringExtra("type"));
        video = Drive.open(new Intent(vipNav, MoiveContentActivity.class).putExtra("id", "10"));
        Drive.pump(1500);
        assertTrue(before == ShadowDialog.getLatestDialog() || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(video.isFinishing());
    }

    @Test
    public void sideMenuOpensEachScreen() {
        NavigationActivity nav = login(false);
        Drive.click(nav, R.id.home_left_click);
        // The side menu is the latest popup; its header shows the nickname once the server
        // answers.
        View menu = popup().getContentView();
        String nick = backend.user(uid).nickname;
        await(() -> find(menu, nick) != null);
        // screens and entries are parallel: tapping entries[i] must start screens[i].
        Class<?>[] screens = {RecommendDailyActivity.class, RechargeActivity.class, TaskActivity.class, IsBuyActivity.class,
                MessageActivity.class, FAQActivity.class, SettingActivity.class};
        String[] entries = {"每日推荐", "会员充值", "我的任务", "已购买", "消息", "帮助", "设置"};
        for (int i = 0; i < entries.length; i++) {
            tap(menu, entries[i]);
            opens(screens[i]);
        }
        // For a logged-in user the nickname in the header starts nothing.
        tap(menu, nick);
        assertNull(started());
        tap(menu, "分享");
        await(() -> popup() instanceof FenxiangPopWindow && popup().isShowing());
    }

    @Test
    public void sideMenuSendsGuestsToLogin() {
        // Opened without logging in, so the menu answers with toasts and its header offers login.
        NavigationActivity nav = Drive.open(NavigationActivity.class);
        Drive.click(nav, R.id.home_left_click);
        View menu = popup().getContentView();
        tap(menu, "已购买");
        assertEquals("需要先登录哦", Drive.toast());
        tap(menu, "会员充值");
        assertEquals("您还没有登录!", Drive.toast());
        tap(menu, "点击登录");
        opens(LoginActivity.class);
    }

    @Test
    public void photoTabAndCategoryScreenShowEachCategory() throws Exception {
        morePages();
        NavigationActivity nav = login(false);
        Drive.click(nav, R.id.tab_photo_click);
        // Category 11 is the first tab; its page 1 decides how many pages the pager has and the
        // first page's six cells.
        JSONObject first = post("modellist/piclist", "id", "11", "page", "1");
        ViewPager pages = nav.findViewById(R.id.photo_vp);
        await(() -> pages.getAdapter() != null && cells(pages, 0).size() == 6);
        assertEquals(first.getJSONArray("module").length(), pages.getAdapter().getCount());
        assertTrue(texts(nav.findViewById(R.id.photo_recy)).startsWith("清新|校园|都市|"));
        // Tapping 校园 in the strip must move the pager to page 1, which fills with category 12's
        // sets.
        tap(nav.findViewById(R.id.photo_recy), "校园");
        settle(pages);
        assertEquals(1, pages.getCurrentItem());
        JSONArray second = post("modellist/piclist", "id", "12", "page", "1").getJSONArray("modelpic");
        await(() -> cells(pages, 1).size() == second.length());
        // The first cell's image opens the album whose id is the first set's id.
        pageList(pages, 1).findViewById(R.id.home_featured_img).performClick();
        assertEquals(second.getJSONObject(0).getString("id"), opens(PicActivity.class).getStringExtra("id"));

        tap(nav.findViewById(R.id.photo_recy), "清新");
        settle(pages);
        // The strip asks for no new layout once laid out; the pages belong to the tab, not to the screen.
        assertFalse(nav.findViewById(R.id.photo_recy).isLayoutRequested());
        assertTrue(nav.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PhotoVPItem));
        // Kept to check both the load-more retry and that showing the tab again puts a new list in
        // that page.
        XRecyclerView grid = (XRecyclerView) pageList(pages, 0);
        Drive.offline();
        Drive.loadMore(grid);
        Drive.backend();
        Drive.loadMore(grid);
        // Six cells from page 1 plus page 2's sets.
        int all = 6 + post("modellist/piclist", "id", "11", "page", "2").getJSONArray("modelpic").length();
        await(() -> cells(pages, 0).size() == all);
        Drive.click(nav, R.id.tab_home_click);
        Drive.click(nav, R.id.tab_photo_click);
        // After the tab is shown again page 0 holds a different list with page 1 alone.
        await(() -> pageList(pages, 0) != grid && cells(pages, 0).size() == 6);

        // A category's home column opens its screen on that category, whose cells share.
        Drive.click(nav, R.id.tab_home_click);
        await(() -> find(root(nav), "都市>>") != null);
        tap(root(nav), "都市>>");
        // Robolectric only records a started intent, so the category screen is opened from it
        // here.
        Activity screen = Drive.open(started());
        ViewPager tabs = screen.findViewById(R.id.photo_vp);
        // Asked without a page, and the category screen must show that many cells on its third
        // page.
        int n = post("modellist/piclist", "id", "13").getJSONArray("modelpic").length();
        await(() -> tabs.getAdapter() != null && cells(tabs, 2).size() == n);
        // The screen opens on the category of the tapped column, index 2 (都市).
        assertEquals(2, tabs.getCurrentItem());
        // Remembered so the share tap is proved to open a new popup.
        PopupWindow before = popup();
        pageList(tabs, 2).findViewById(R.id.home_featured_share).performClick();
        await(() -> popup() != before && popup() instanceof FenxiangPopWindow);
    }

    @Test
    public void activityTabOpensAShareableWebPage() throws Exception {
        NavigationActivity nav = login(false);
        Drive.click(nav, R.id.tab_activity_click);
        // The second row of page 1; its title is tapped and its linkurl must be what the web view
        // loads.
        JSONObject row = post("modellist/huodonglist", "page", "1").getJSONArray("row").getJSONObject(1);
        View list = nav.findViewById(R.id.activity_xrecy);
        await(() -> find(list, row.optString("title")) != null);
        tap(list, row.getString("title"));
        Activity page = Drive.open(started());
        assertTrue(Drive.describe(page).contains("活动详情"));
        // The web view is added as the first child of webview_layout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_layout)).getChildAt(0);
        assertEquals(row.getString("linkurl"), shadowOf(web).getLastLoadedUrl());
        Drive.click(page, R.id.base_right_click);
        await(() -> popup() instanceof FenxiangPopWindow && popup().isShowing());
    }

    @Test
    public void activityAndVideoTabsLoadMoreAfterAFailureAndReloadPageOneInPlace() throws Exception {
        // Makes sure the 最新 video category has a second page.
        moreVideos();
        NavigationActivity nav = login(false);
        Drive.click(nav, R.id.tab_activity_click);
        XRecyclerView acts = nav.findViewById(R.id.activity_xrecy);
        await(() -> find(acts, "夏日写真大赛") != null);
        pagesLoadInPlace(nav, R.id.tab_activity_click, acts);

        Drive.click(nav, R.id.tab_moive_click);
        XRecyclerView list = nav.findViewById(R.id.movie_xrecy);
        await(() -> texts(list).contains("精选推荐"));
        // The row count of the recommended view, which tapping 推荐 must restore exactly.
        int recommended = list.getAdapter().getItemCount();
        tap(list, "最新");
        // The expected count is two fewer than the recommended view plus six, e.g. 10 rows become
        // 14.
        await(() -> list.getAdapter().getItemCount() == recommended - 2 + 6);
        pagesLoadInPlace(nav, R.id.tab_moive_click, list);
        tap(list, "推荐");
        await(() -> list.getAdapter().getItemCount() == recommended);
    }

    @Test
    public void moreVideosRowShowsANameAfterAnEmptyOne() {
        // One view holder is bound to a nameless item and then reused for a named one; texts skips
        // hidden views and empty texts, so the row must read exactly the name and its separator.
        MovieMoreViewAdapter more = new MovieMoreViewAdapter(RuntimeEnvironment.getApplication(), null);
        MovieMoreData unnamed = new MovieMoreData(), named = new MovieMoreData();
        unnamed.name = "";
        named.name = "舞蹈练习";
        more.addList(java.util.Arrays.asList(unnamed, named));
        AppRecyclerAdapter.ViewHolder row = more.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        more.onBindViewHolder(row, 0);
        more.onBindViewHolder(row, 1);
        assertEquals("舞蹈练习|", texts(row.itemView));
    }

    @Test
    public void videoTabListsCategoriesAndPlaysAVideo() throws Exception {
        NavigationActivity nav = login(false);
        Drive.click(nav, R.id.tab_moive_click);
        View list = nav.findViewById(R.id.movie_xrecy);
        await(() -> texts(list).contains("精选推荐"));
        assertTrue(texts(list).contains("最新|推荐|cosplay|"));
        // typeId 3 is what the list shows on entry and after tapping 推荐; cosplay is typeId 4.
        JSONArray shown = post("modellist/videolist", "typeId", "3", "page", "1").getJSONArray("videolist");
        assertEquals(shown.length(), named(list, R.id.movie_content_name).size());
        JSONArray cos = post("modellist/videolist", "typeId", "4", "page", "1").getJSONArray("videolist");
        String cosName = cos.getJSONObject(0).getString("nickname");
        tap(list, "cosplay");
        await(() -> named(list, R.id.movie_content_name).size() == cos.length() && texts(list).contains(cosName));
        tap(list, "推荐");
        await(() -> named(list, R.id.movie_content_name).size() == shown.length());
        // findViewById returns the first image in the list, whose click must start the first
        // video's id.
        list.findViewById(R.id.movie_content_img).performClick();
        assertEquals(shown.getJSONObject(0).getString("id"), started().getStringExtra("id"));

        // Video 8 is free to watch, so the player gets its source without a dialog.
        Activity video = Drive.open(new Intent(nav, MoiveContentActivity.class).putExtra("id", "8"));
        JZVideoPlayer player = video.findViewById(R.id.moivecontent_video);
        // dataSourceObjects is filled once the screen has handed the player its URL.
        await(() -> player.dataSourceObjects != null);
        assertEquals(backend.url() + "/video/v8.mp4", player.getCurrentUrl());
        // The player's static Wi-Fi tip flag is set beforehand, so the start tap is not held by
        // that tip.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        player.startButton.performClick();
        Drive.pump(500);
        // Either state passes, since preparing need not finish within 500 ms.
        assertTrue(player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING || player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void pricedVideoOpensOnlyAfterPayingDiamonds() {
        NavigationActivity nav = login(false);
        // Video 9 costs 5 diamonds, which a new user does not have.
        Drive.open(new Intent(nav, MoiveContentActivity.class).putExtra("id", "9"));
        await(() -> texts(dialog()).contains("需要购买后才能观看"));
        tap(dialog(), "次元钻购买(5)");
        await(() -> texts(dialog()).contains("次元钻不足"));
        tap(dialog(), "确定");

        // A code worth 10 is created and redeemed through the server's exchange path; after the
        // 5-diamond purchase the user's integral must be 5.
        backend.addExchangeCode("EX" + uid, 10);
        post("exchange/exchange", "sessionId", uid, "code", "EX" + uid);
        Drive.open(new Intent(nav, MoiveContentActivity.class).putExtra("id", "9"));
        await(() -> texts(dialog()).contains("次元钻购买(5)"));
        tap(dialog(), "次元钻购买(5)");
        await(() -> texts(dialog()).contains("购买成功"));
        assertEquals(5, backend.user(uid).integral);
        // Once bought, opening video 9 again must make no new dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        Drive.open(new Intent(nav, MoiveContentActivity.class).putExtra("id", "9"));
        Drive.pump(1500);
        assertTrue(last == ShadowDialog.getLatestDialog());
    }

    @Test
    public void albumSwipesItsPicturesWithTheirDanmu() throws Exception {
        login(false);
        JSONArray pics = post("Modelpic/picshow", "id", "1").getJSONArray("picContent");
        for (int i = 0; i < 3; i++) {
            // Three danmu on the first picture are posted before the album opens, so they come
            // with its data.
            post("modelpic/talk", "sessionId", uid, "picId", "1", "picurl", pics.getJSONObject(0).getString("picurl"), "content", "弹幕" + i);
        }
        Activity album = album("1");
        await(() -> text(album, R.id.recommend_title_name).equals("1/" + pics.length()));
        Drive.click(album, R.id.recommend_danmu_click);
        View danmu = album.findViewById(R.id.recommend_danmu);
        await(() -> texts(danmu).contains("弹幕0"));
        // Every 3 s the first danmu moves to the end; each still shows once.
        String before = texts(danmu);
        // 4 s passes at least one move, so the order must change, while indexOf equal to
        // lastIndexOf proves each danmu appears exactly once.
        Drive.pump(4000);
        String shown = texts(danmu);
        assertNotEquals(before, shown);
        for (int i = 0; i < 3; i++) {
            assertTrue(shown, shown.indexOf("弹幕" + i) >= 0 && shown.indexOf("弹幕" + i) == shown.lastIndexOf("弹幕" + i));
        }

        ViewPager vp = album.findViewById(R.id.recommend_vp);
        // A 200 px swipe left turns to the next picture, which has no danmu.
        drag(vp, -200, 0);
        await(() -> text(album, R.id.recommend_title_name).equals("2/" + pics.length()));
        assertFalse(texts(danmu).contains("弹幕"));
        // Each page's loading view must be 128 scaled by ScaleScreenHelperFactory.
        for (int i = 0; i < vp.getChildCount(); i++) {
            assertEquals(ScaleScreenHelperFactory.getInstance().getWidthHeight(128),
                    vp.getChildAt(i).findViewById(R.id.my_img_loading).getLayoutParams().width);
        }
        Drive.click(album, R.id.recommend_title_right_click);
        // 1001 is the model that album 1 belongs to on the server.
        assertEquals("1001", opens(ModelHomeActivity.class).getStringExtra("modelId"));
    }

    @Test
    public void paidAlbumStopsAtItsPreviewAndFreeAlbumEndsWithADialog() {
        login(false);
        // Album 2 has five pictures, but only two can be seen before buying.
        Activity paid = album("2");
        ViewPager vp = paid.findViewById(R.id.recommend_vp);
        await(() -> text(paid, R.id.recommend_title_name).equals("1/5"));
        drag(vp, -200, 0);
        await(() -> text(paid, R.id.recommend_title_name).equals("2/5"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.recommend_activity_bottom_paytitle).getVisibility());
        // The third swipe is refused: the counter stays at 2/5 and the buy dialog shows.
        drag(vp, -200, 0);
        await(() -> texts(dialog()).contains("需要购买后才能观看"));
        assertEquals("2/5", text(paid, R.id.recommend_title_name));
        assertTrue(texts(dialog()).contains("次元钻购买(5)|会员浏览|马上充值|下次再说|"));
        tap(dialog(), "会员浏览");
        await(() -> texts(dialog()).contains("您还不是VIP会员"));
        tap(dialog(), "马上充值");
        opens(RechargeActivity.class);

        // Album 4 is free with three pictures; swiping past the last one shows a renewal dialog.
        Activity free = album("4");
        ViewPager pages = free.findViewById(R.id.recommend_vp);
        await(() -> text(free, R.id.recommend_title_name).equals("1/3"));
        for (int i = 2; i <= 3; i++) {
            drag(pages, -200, 0);
            String at = i + "/3";
            await(() -> text(free, R.id.recommend_title_name).equals(at));
        }
        // One swipe beyond 3/3.
        drag(pages, -200, 0);
        await(() -> texts(dialog()).contains("续费拿好礼"));
    }

    @Test
    public void albumRewardPanelCountsTheCostFromTheServerRatio() {
        login(false);
        Activity album = album("1");
        await(() -> text(album, R.id.recommend_title_name).length() > 0);
        Drive.click(album, R.id.recommend_dashang_click);
        assertEquals(View.VISIBLE, album.findViewById(R.id.activity_pic_dashang_layout).getVisibility());
        // The cost line must name one gold rose and the server's ratio for this album.
        String ratio = post("Modelpic/picshow", "id", "1").optString("ratio");
        String cost = text(album, R.id.activity_pic_dashang_cost);
        assertTrue(cost, cost.contains("1支金玫瑰") && cost.contains("消耗" + ratio));
        // The plus button raises the count from 1 to 2.
        Drive.click(album, R.id.activity_pic_dashang_plus);
        assertEquals("2", text(album, R.id.activity_pic_dashang_use));
        // Sending with a new user's balance leads to RechargeActivity.
        Drive.click(album, R.id.activity_pic_dashang_sub_click);
        opens(RechargeActivity.class);
    }

    // ---- helpers ----

    /** Registers a fresh user through the app's own requests (a VIP after a paid order) and logs in on LoginActivity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private NavigationActivity login(boolean vip) {
        // 139 and eight zero-padded digits, e.g. 42 gives 13900000042.
        String mobile = "139" + String.format("%08d", rnd.nextInt(100000000));
        // An array so the anonymous callback can count; each request adds one when it ends.
        int[] done = {0};
        AsyCallBack counted = new AsyCallBack() {
            @Override
            public void onEnd(String toast, int type) {
                done[0]++;
            }
        };
        GetCodeAsyPost code = new GetCodeAsyPost(counted);
        code.mobile = mobile;
        code.execute(false);
        await(() -> done[0] == 1);
        RegisteAsyPost reg = new RegisteAsyPost(counted);
        reg.mobile = mobile;
        // The code is read back from the server; parseInt throws if it is not all digits.
        reg.code = Integer.parseInt(backend.lastCode(mobile));
        // MD5 applied twice to the plain password.
        reg.password = MD5.hexdigest(MD5.hexdigest("abc12345"));
        reg.execute(false);
        await(() -> done[0] == 2);
        uid = backend.userByMobile(mobile).id;
        if (vip) {
            // Places a type 1 order and marks the server's last order paid; markOrderPaid must
            // return true.
            post("alipay/orderlist", "sessionId", uid, "type", "1");
            assertTrue(backend.markOrderPaid(backend.lastOrder()));
        }
        Activity login = Drive.open(LoginActivity.class);
        Drive.type(login, R.id.login_account_edit, mobile);
        Drive.type(login, R.id.login_password_edit, "abc12345");
        Drive.click(login, R.id.login_click);
        // Drive.next waits for the activity that the login tap starts.
        NavigationActivity nav = Drive.next(NavigationActivity.class);
        // Drains the intents started after login so that opens and started in the test see only
        // what it triggers next.
        while (started() != null) {
            Drive.pump(10);
        }
        return nav;
    }

    /** A new certified model, registered and reviewed through the server's own paths: {id, nickname}. */
    private String[] newModel() {
        // The 138 prefix keeps these models apart from the 139 users that login makes.
        String mobile = "138" + String.format("%08d", rnd.nextInt(100000000)), nick = "新模特" + rnd.nextInt(100000);
        post("user/mobileCode", "mobile", mobile);
        // The password does not matter here; the returned sessionId is the new user's id.
        String id = post("user/registe", "mobile", mobile, "code", backend.lastCode(mobile), "password", "x", "nickname", nick).optString("sessionId");
        // Certification is submitted and then approved on the server, which makes the user a
        // certified model.
        post("authentication/personcommit", "userId", id);
        backend.review("cert", id, true, "");
        return new String[]{id, nick};
    }

    /** Content for a second page: four more models (home feed) and four more sets in the first photo category. */
    private void morePages() throws Exception {
        if (morePages) {
            return;
        }
        morePages = true;
        // owner ends as the last of the four models; its album and uploads carry the new sets.
        String owner = null;
        for (int i = 0; i < 4; i++) {
            owner = newModel()[0];
        }
        post("Useradmin/album_add", "userid", owner, "title", "新人专辑", "picurl", "alb1", "spacepic", "albs1");
        for (int i = 0; i < 4; i++) {
            // Each upload names two pictures joined by &; post URL-encodes it, so it stays one
            // value.
            post("Useradmin/upload_arr", "userid", owner, "pic_arr", "np" + i + "a&np" + i + "b");
        }
        // Every listed set of the owner is approved so it appears in the lists.
        JSONArray rows = post("Useradmin/album_index", "userid", owner, "type", "1").getJSONObject("data").getJSONArray("row");
        for (int i = 0; i < rows.length(); i++) {
            backend.review("set", rows.getJSONObject(i).getString("id"), true, "");
        }
    }

    /** Six more videos in the 最新 category, for a second page: a new model's sets, made videos as the site's staff would. */
    private void moreVideos() {
        if (moreVideos) {
            return;
        }
        moreVideos = true;
        String owner = newModel()[0];
        post("Useradmin/album_add", "userid", owner, "title", "新人视频", "picurl", "alb2", "spacepic", "albs2");
        for (int i = 0; i < 6; i++) {
            post("Useradmin/upload_arr", "userid", owner, "pic_arr", "nv" + i);
        }
        // Each uploaded item is approved and then made a video in category 2 by setting type and
        // cat.
        for (Backend.Item it : backend.items(owner)) {
            backend.review("set", "" + it.id, true, "");
            // Changed under the backend's monitor, since the server answers requests on its own
            // thread.
            synchronized (backend) {
                it.type = 2;
                it.cat = 2;
            }
        }
    }

    /** A tab's list with two pages: a load-more that fails (no network) can be tried again, and showing the tab again shows page 1 alone. */
    private static void pagesLoadInPlace(NavigationActivity nav, int tab, XRecyclerView list) {
        // Expects the next page to add one row: e.g. 10 rows become 11 after the retried
        // load-more.
        int page1 = list.getAdapter().getItemCount();
        Drive.offline();
        Drive.loadMore(list);
        Drive.backend();
        Drive.loadMore(list);
        // The load-more that failed offline must not stop a second one from loading.
        await(() -> list.getAdapter().getItemCount() == page1 + 1);
        Drive.click(nav, R.id.tab_home_click);
        Drive.click(nav, tab);
        // Showing the tab again drops the added page and reloads page 1 in the same list.
        await(() -> list.getAdapter().getItemCount() == page1);
        Drive.loadMore(list);
        await(() -> list.getAdapter().getItemCount() == page1 + 1);
    }

    /** A request on the server's own path, as the user's other device would send it. */
    private JSONObject post(String path, String... kv) {
        try {
            String body = "";
            // kv is read as name, value pairs and an odd last name is dropped; each pair starts
            // with &, e.g. &page=1.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                body += "&" + kv[i] + "=" + URLEncoder.encode(kv[i + 1], "UTF-8");
            }
            // Every request goes to this prefix on the server plus the given path.
            URLConnection c = new URL(backend.url() + "/second/public/index.php/index/" + path).openConnection();
            // Sending a body makes the request a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
            // With the \A delimiter the scanner returns the whole response as one token, parsed as
            // one JSON object.
            return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fails the test if the condition is still false after 10 s.
     */
    private static void await(BooleanSupplier cond) {
        assertTrue(Drive.until(cond, 10000));
    }

    private static Activity album(String id) {
        return Drive.open(new Intent(RuntimeEnvironment.getApplication(), PicActivity.class).putExtra("id", id));
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent opens(Class<?> screen) {
        Intent i = started();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty new View when no dialog is showing, so texts on it gives an empty
        // string and find gives null.
        return d == null || !d.isShowing() ? new View(RuntimeEnvironment.getApplication()) : d.getWindow().getDecorView();
    }

    /** The home feed's featured grid, scrolled into view. */
    private static GridView featured(NavigationActivity nav) {
        RecyclerView list = nav.findViewById(R.id.home_top_xrcy);
        // Scrolls to the last row, where the grid sits, and pumps so it is laid out before it is
        // read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Drive.pump(100);
        return nav.findViewById(R.id.home_featured_grid);
    }

    private static List<String> names(NavigationActivity nav) {
        return named(featured(nav), R.id.home_featured_name);
    }

    /** Swipes the home column cards on until the one with the title is in front, and taps it. */
    private static void toColumn(NavigationActivity nav, String title) {
        await(() -> nav.findViewById(R.id.home_viewpager_item) != null);
        ViewPager cards = nav.findViewById(R.id.home_viewpager_item);
        // At most ten swipes of half the width leftward; tap then fails its assertion if the title
        // never appears.
        for (int i = 0; i < 10 && find(root(nav), title) == null; i++) {
            drag(cards, -cards.getWidth() / 2, 0);
        }
        tap(root(nav), title);
    }

    /** Taps the banner's page at position. */
    private static void tapPage(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbour pages as children too, so the current one is the child
            // whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                break;
            }
        }
    }

    /** The list on the category page at position. */
    private static RecyclerView pageList(ViewPager pages, int position) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // Child order need not follow page order, so each child's offset from the scroll is
            // compared with (position - current) * (width + margin), e.g. 1080 for width 1080,
            // margin 0, current 0 and position 1. Returns null if that page is not laid out.
            if (page.getLeft() - pages.getScrollX() == (position - pages.getCurrentItem()) * (pages.getWidth() + pages.getPageMargin())) {
                return page.findViewById(R.id.photo_fragmetn_item_xrecy);
            }
        }
        return null;
    }

    private static List<String> cells(ViewPager pages, int position) {
        return named(pageList(pages, position), R.id.home_featured_name);
    }

    /** The texts the views with the id show under v. */
    private static List<String> named(View v, int id) {
        List<String> l = new ArrayList<>();
        // A null or hidden view gives an empty list, so a page that is missing reads as having no
        // cells.
        if (v != null && v.getVisibility() == View.VISIBLE) {
            if (v.getId() == id) {
                l.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                l.addAll(named(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return l;
    }

    /** A finger drag over the view by dx, dy, as a user scrolls or swipes. */
    private static void drag(View v, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts half the move back from the centre so the gesture is centred on the view, e.g.
        // width 400 and dx -200 go from x 300 to 100.
        float x = v.getWidth() / 2f - dx / 2f, y = v.getHeight() / 2f - dy / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, then the finger lifts at 110 ms.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle(v);
    }

    /** The host draws no frames, so a view's settling scroll is stepped here as drawing would. */
    private static void settle(View v) {
        // Twenty steps of 25 ms, 500 ms in all.
        for (int i = 0; i < 20; i++) {
            Drive.pump(25);
            v.computeScroll();
        }
    }

    private static View find(View v, String text) {
        // Hidden subtrees never match; the search is depth first and returns the first exact text
        // match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the shown text: the click goes to the nearest view around it that handles clicks. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no \"" + text + "\" in " + texts(root), v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Lets the work the click queued run before the caller checks its result.
        Drive.pump(200);
    }

    /** The visible texts under a view, in layout order. */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each non-empty text is followed by |, so a strip reads e.g. 最新|推荐|, and hidden views add
        // nothing.
        StringBuilder sb = new StringBuilder(v instanceof TextView && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
