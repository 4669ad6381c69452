/*
 * Robolectric tests that drive the app's content screens (model pages, search, rankings, the
 * newest feed, the business zone, daily recommendation and help) against the in-process Backend
 * from Drive. They check what those screens render and which activities they start. Each test
 * opens an activity, waits with Drive.until for backend data to appear, then taps or drags views
 * and reads the next recorded start through opened(). The helpers flatten view trees into " text
 * |" strings so assertions can match fragments, and tap and touch turn views into clicks and
 * gestures. Users, albums, collections and feedback persist in the shared backend, so tests
 * register random users and derive expected ids from the backend; Drive.offline and Drive.backend
 * switch whether requests get answers.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.ciyuanxiu.business.BsnsAlActivity;
import com.daldato.ciyuanxiu.business.BsnsListActivity;
import com.daldato.ciyuanxiu.faq.FAQActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.login.RegisteredActivity;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.newest.NewestActivity;
import com.daldato.ciyuanxiu.rank.RankActivity;
import com.daldato.ciyuanxiu.recommend.RecommendDailyActivity;
import com.daldato.ciyuanxiu.search.SearchActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.upimg.UpImgsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, items 7-13: model pages, search, rankings, newest, business zone, daily recommendation, help. */
@RunWith(RobolectricTestRunner.class)
public class ContentListsJobsTest {
    /**
     * Backend reference taken before each test; assertions read its users, albums, collections and
     * feedback to confirm what the app actually sent.
     */
    private Backend server;

    @Before
    public void up() {
        // The same call is used after Drive.offline() to answer requests again, so every test
        // starts with a reachable backend.
        server = Drive.backend();
    }

    @Test
    public void modelPageShowsProfileAndPostsAndOpensThem() {
        Activity a = Drive.open(intent(ModelHomeActivity.class).putExtra("modelId", "1001").putExtra("from", "first"));
        RecyclerView list = a.findViewById(R.id.modelhome_recy);
        // The album title only appears once the backend reply is bound into rows, so this wait
        // gates all the row lookups below.
        assertTrue(Drive.until(() -> rows(list).contains("琪琪 · 清新私房"), 10000));
        // shows only checks containment, so order is asserted only inside a " | "-joined fragment,
        // whose texts must be adjacent in view order.
        shows(rows(list), "琪琪", "身高:168", "三围:86/60/88", "写真模特", "平面模特", "视频 | 琪琪的舞蹈练习", "专辑 | 琪琪 · 海边");
        // Position 1 holds the profile with its background image, so the posts start at position
        // 2: the video here and the album at 3.
        ImageView video = row(list, 2).findViewById(R.id.newest_activity_item_img);
        // The picture loads asynchronously; the tap waits until a drawable is set.
        assertTrue("the video's picture shows", Drive.until(() -> video.getDrawable() != null, 10000));
        tap(video);
        opened(MoiveContentActivity.class, "id", "8");
        // The album post's thumbnail grid: its first child opens album 2.
        tap(((GridView) row(list, 3).findViewById(R.id.newest_activity_item_gv)).getChildAt(0).findViewById(R.id.per_photo_item_click));
        opened(PicActivity.class, "id", "2");
        tap(row(list, 3).findViewById(R.id.newest_activity_item_sc_click));
        // Nobody logs in during this test, so collecting is refused with this toast instead of a
        // request.
        assertEquals("请先登录..", Drive.toast());
    }

    @Test
    public void goddessOwnPageOffersUploadAndChangesBackground() throws Exception {
        // This account's upload intent carries userid 1001, so the page opens in its owner view.
        login("13800000001");
        Activity a = Drive.open(intent(ModelHomeActivity.class).putExtra("modelId", "1001").putExtra("from", "godness"));
        RecyclerView list = a.findViewById(R.id.modelhome_recy);
        // The owner view labels each album with its review state; waiting for that label means the
        // owner's list has loaded.
        assertTrue(Drive.until(() -> rows(list).contains("审核通过"), 10000));
        shows(rows(list), "琪琪的私房写真", "琪琪 · 海边");
        tap(find(popup(), "上传套图"));
        Intent up = opened(UpImgsActivity.class, "type", "creat");
        // Joined into one string so that a mismatch reports the user id, min, max and charge
        // extras together.
        assertEquals("1001|1|30|10", up.getStringExtra("userid") + "|" + up.getStringExtra("min") + "|" + up.getStringExtra("max") + "|" + up.getStringExtra("charge"));

        // Remembered so the check at the end proves the cover path was replaced rather than left
        // as it was.
        String before = server.album(1).spacepic;
        tap(row(list, 1).findViewById(R.id.modelhome_back_img));
        tap(find(popup(), "相册"));
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult pick;
        // Other for-result starts may come first; this skips them until the ACTION_PICK request,
        // or stops at null when none remain.
        do {
            pick = sa.getNextStartedActivityForResult();
        } while (pick != null && !Intent.ACTION_PICK.equals(pick.intent.getAction()));
        assertNotNull("the album picker is asked for", pick);
        File png = new File(a.getCacheDir(), "back.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 800x600 PNG is written so the app has an image it can decode from the
            // returned Uri.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the recorded pick request delivers the file Uri to the activity as if it had
        // been chosen in the album.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(Drive.until(() -> "封面修改成功".equals(Drive.toast()), 10000));
        // The server-side cover must now be an /upload/ path different from before, which shows
        // the image was uploaded and stored on album 1.
        assertTrue(server.album(1).spacepic.startsWith("/upload/") && !server.album(1).spacepic.equals(before));
    }

    @Test
    public void searchShowsHotListsSuggestsWhileTypingAndOpensResults() {
        SearchActivity a = Drive.open(SearchActivity.class);
        // The hot lists are the screen's first request; waiting for one of their tags means the
        // whole block has rendered.
        assertTrue(Drive.until(() -> Drive.describe(a).contains("cosplay"), 10000));
        shows(Drive.describe(a), "热门模特", "琪琪", "小雅", "Luna", "热门标签 | 清新 | 校园");
        tap(find(a, "Luna"));
        opened(ModelHomeActivity.class, "modelId", "1003");
        // Searching with an empty box only toasts and sends nothing.
        Drive.click(a, R.id.search_right_click);
        assertEquals("请输入关键字", Drive.toast());

        // Typing alone shows suggestions; the subscription label belongs only to full results, so
        // its absence proves no search ran yet.
        Drive.type(a, R.id.search_edit, "琪琪");
        assertTrue(Drive.until(() -> Drive.describe(a).contains("海边写真"), 10000));
        assertFalse(Drive.describe(a).contains("被订阅"));
        Drive.click(a, R.id.search_right_click);
        // Pressing search replaces the suggestions with full results, which carry the subscription
        // label.
        assertTrue(Drive.until(() -> Drive.describe(a).contains("被订阅"), 10000));
        shows(Drive.describe(a), "琪琪 | 认证模特 | 被关注", "2套套图|1段视频", "海边写真 | 私照 | 被订阅");
        // Each result kind opens its own page: album to PicActivity, video to
        // MoiveContentActivity, model to ModelHomeActivity.
        tap(find(a, "海边写真"));
        opened(PicActivity.class, "id", "2");
        tap(find(a, "舞蹈练习"));
        opened(MoiveContentActivity.class, "id", "8");
        tap(find(a, "琪琪"));
        opened(ModelHomeActivity.class, "modelId", "1001");
    }

    @Test
    public void searchTagsAndSuggestionTapsShowResultsAfterTyping() {
        SearchActivity a = Drive.open(SearchActivity.class);
        assertTrue(Drive.until(() -> Drive.describe(a).contains("cosplay"), 10000));
        // Typing and then clearing, with time for the replies, leaves an empty box after a
        // suggestion round-trip; the tag tap below must still produce full results.
        Drive.type(a, R.id.search_edit, "夏");
        Drive.pump(1000);
        Drive.type(a, R.id.search_edit, "");
        Drive.pump(500);
        tap(find(a, "校园"));
        // The screen text is the failure message, so a miss shows what was rendered.
        assertTrue(Drive.describe(a), Drive.until(() -> Drive.describe(a).contains("夏日校园 | 私照 | 被订阅"), 10000));

        Drive.type(a, R.id.search_edit, "夏");
        // Typing again swaps the full results back for suggestions, which lack the subscription
        // label.
        assertTrue(Drive.until(() -> !Drive.describe(a).contains("被订阅"), 10000));
        // Tapping a suggestion both opens the album and leaves the screen showing full results for
        // that title.
        tap(find(a, "夏日校园"));
        opened(PicActivity.class, "id", "3");
        assertTrue(Drive.describe(a), Drive.until(() -> Drive.describe(a).contains("夏日校园 | 私照 | 被订阅"), 10000));
    }

    @Test
    public void rankingsShowFiveTabsReloadPerTabAndOpenModels() {
        Activity a = Drive.open(intent(RankActivity.class).putExtra("classId", "1"));
        // The last tab's label appears only once all five tabs are built.
        assertTrue(Drive.until(() -> Drive.describe(a).contains("推荐榜"), 10000));
        shows(Drive.describe(a), "热销榜 | 经典榜 | 红人榜 | 新人榜 | 推荐榜", "琪琪", "小雅", "Luna");
        // Switching tabs reloads the list for that tab.
        tap(find(a, "新人榜"));
        RecyclerView list = a.findViewById(R.id.rank_xrecy);
        // Other test classes certify models too: the newest certified model heads this tab.
        Backend.User newest = null;
        // Walks ids upward from 1001 until the backend has no such user, keeping the last one with
        // isModel 1 and user_type 1; the ids must be contiguous. For example, if 1001 to 1006
        // exist and another test certified 1006, newest is 1006.
        for (int id = 1001; server.user("" + id) != null; id++) {
            Backend.User u = server.user("" + id);
            newest = u.isModel == 1 && u.user_type == 1 ? u : newest;
        }
        // rows puts a space before each text and " |" after it, so this matches the nickname
        // exactly as the first text of the first data row.
        String first = " " + newest.nickname + " |";
        assertTrue(Drive.until(() -> rows(list).startsWith(first), 10000));
        // rows skips position 0 because it has a negative view type, so position 1 is the row just
        // checked.
        tap(row(list, 1).findViewById(R.id.rank_list_item_click));
        opened(ModelHomeActivity.class, "modelId", newest.id);
    }

    @Test
    public void newestPagesAndOpensAlbumsVideosAndModels() {
        Activity a = Drive.open(NewestActivity.class);
        RecyclerView list = a.findViewById(R.id.newest_xrecy);
        // The first page holds exactly six items; the album checked below comes only with the next
        // page.
        assertTrue(Drive.until(() -> items(list) == 6, 10000));
        // The leading space anchors the publisher name as the first text of its row.
        shows(rows(list), " 星光传媒 | 2024-05-13 10:00 | 视频 | 星光传媒 | 收藏");
        assertFalse(rows(list).contains("琪琪 · 清新私房"));
        loadMore(list);
        assertTrue(rows(list).contains("琪琪 · 清新私房"));
        // After loading more, row 1 is a video with id 11, and row 5's grid child 1 opens album 7.
        tap(row(list, 1).findViewById(R.id.newest_activity_item_img));
        opened(MoiveContentActivity.class, "id", "11");
        tap(((GridView) row(list, 5).findViewById(R.id.newest_activity_item_gv)).getChildAt(1).findViewById(R.id.per_photo_item_click));
        opened(PicActivity.class, "id", "7");
        tap(row(list, 5).findViewById(R.id.newest_activity_item_head));
        opened(ModelHomeActivity.class, "modelId", "1004");
        tap(row(list, 5).findViewById(R.id.newest_activity_item_sc_click));
        // This screen's toast differs from the model page's by the trailing dots, so assertEquals
        // pins each screen's own text.
        assertEquals("请先登录", Drive.toast());
    }

    @Test
    public void newestCollectAfterLoadMoreKeepsTheFeed() {
        // A fresh random user starts with no collections, so the check on album 9 depends on this
        // tap alone.
        String me = register();
        Activity a = Drive.open(NewestActivity.class);
        RecyclerView list = a.findViewById(R.id.newest_xrecy);
        assertTrue(Drive.until(() -> items(list) == 6, 10000));
        loadMore(list);
        tap(row(list, 3).findViewById(R.id.newest_activity_item_sc_click));
        assertTrue(Drive.until(() -> "收藏成功".equals(Drive.toast()), 10000));
        assertTrue(server.collected(me, 9));
        // After a pause, an item from the second page must still be listed, so collecting must not
        // reload the feed back to page one.
        Drive.pump(1500);
        assertTrue(rows(list), rows(list).contains("拍摄幕后"));
    }

    @Test
    public void newestAndRankingsLoadAgainAfterAFailedPage() {
        // Going offline before opening makes the first load fail.
        Drive.offline();
        Activity a = Drive.open(NewestActivity.class);
        RecyclerView list = a.findViewById(R.id.newest_xrecy);
        // The loading cover must hide even though the request failed.
        assertTrue(Drive.until(() -> !a.findViewById(R.id.newest_fragment_before).isShown(), 10000));
        Drive.backend();
        // A 400 px downward drag pulls the list to refresh now that the server answers again.
        touch(list, list, 0, 400);
        assertTrue(Drive.until(() -> items(list) == 6, 10000));
        failedPage(list);
        assertTrue(rows(list).contains("琪琪 · 清新私房"));

        // Four newly certified users add ranking entries, so the ranking list fills a six-item
        // page and still has a next page to fail.
        for (int i = 0; i < 4; i++) {
            server.review("cert", register(), true, "");
        }
        Activity r = Drive.open(intent(RankActivity.class).putExtra("classId", "1"));
        RecyclerView ranks = r.findViewById(R.id.rank_xrecy);
        assertTrue(Drive.until(() -> items(ranks) == 6, 10000));
        failedPage(ranks);
    }

    @Test
    public void businessZoneAndGoddessListOpenTheirAlbums() {
        Activity a = Drive.open(intent(BsnsAlActivity.class).putExtra("title", "商务专区").putExtra("type", "business"));
        RecyclerView zone = a.findViewById(R.id.busal_xrecy);
        assertTrue(Drive.until(() -> rows(zone).contains("星光传媒专栏"), 10000));
        // A touch with no movement on row 1 is a tap delivered through the list's own touch
        // handling.
        touch(zone, row(zone, 1), 0, 0);
        // A hot column starts its list and the recommendation over it with one intent object, which
        // Robolectric records as it is (not a copy), so the first record reads as the second.
        Intent hot = opened(RecommendDailyActivity.class, "userid", "1004");
        assertEquals("1|business|星光传媒专栏", hot.getStringExtra("id") + "|" + hot.getStringExtra("type") + "|" + hot.getStringExtra("title"));
        // The second record of the pair is consumed, so later opened() calls don't read it.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView swiper = Drive.open(hot).findViewById(R.id.recommenddaily_recy);
        assertTrue(Drive.until(() -> items(swiper) == 1, 10000));
        // A 300 px left swipe on the only card opens the model page.
        touch(swiper, swiper, -300, 0);
        assertEquals("3", opened(ModelHomeActivity.class, "from", "bsns").getStringExtra("userid"));

        // A copy of the hot-column intent with its class switched, so the album list receives the
        // same id, type and title extras.
        Activity b = Drive.open(new Intent(hot).setClass(app(), BsnsListActivity.class));
        RecyclerView albums = b.findViewById(R.id.bsnslist_xrecy);
        assertTrue(Drive.until(() -> rows(albums).contains("星光·都市"), 10000));
        shows(rows(albums), "星光·校园");
        tap(row(albums, 1).findViewById(R.id.home_featured_img));
        Intent home = opened(ModelHomeActivity.class, "from", "bsns");
        // The model page gets the publisher's model id together with the album's user id 3.
        assertEquals("1004|3", home.getStringExtra("modelId") + "|" + home.getStringExtra("userid"));
        RecyclerView posts = Drive.open(home).findViewById(R.id.modelhome_recy);
        assertTrue(Drive.until(() -> rows(posts).contains("星光·校园"), 10000));
        // items leaves out the header and footer, so 3 is the profile row plus the album's two
        // posts.
        assertEquals("the album's two posts", 3, items(posts));

        Activity g = Drive.open(intent(BsnsListActivity.class).putExtra("title", "女神自传").putExtra("type", "godness"));
        RecyclerView goddesses = g.findViewById(R.id.bsnslist_xrecy);
        assertTrue(Drive.until(() -> rows(goddesses).contains("小雅的夏日"), 10000));
        // The goddess list carries personal albums only; no business album title may appear.
        assertTrue(rows(goddesses).contains("琪琪的私房写真") && !rows(goddesses).contains("星光"));
        tap(row(goddesses, 1).findViewById(R.id.home_featured_img));
        RecyclerView own = Drive.open(opened(ModelHomeActivity.class, "from", "gods")).findViewById(R.id.modelhome_recy);
        assertTrue(Drive.until(() -> rows(own).contains("琪琪 · 海边"), 10000));
    }

    @Test
    public void businessZoneHeaderOpensNothingAndAFailedRefreshEnds() {
        Activity a = Drive.open(intent(BsnsAlActivity.class).putExtra("title", "商务专区").putExtra("type", "business"));
        RecyclerView zone = a.findViewById(R.id.busal_xrecy);
        assertTrue(Drive.until(() -> rows(zone).contains("星光传媒专栏"), 10000));
        // While the test holds the backend, the pulled refresh header stays up to be tapped.
        synchronized (server) {
            // A downward drag pulls out the refresh header, then a still touch on position 0 taps
            // that header itself.
            touch(zone, zone, 0, 400);
            touch(zone, row(zone, 0), 0, 0);
        }
        // The header tap must start no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(Drive.until(() -> !Drive.describe(a).contains("正在刷新"), 10000));
        Drive.offline();
        touch(zone, zone, 0, 400);
        // With no server, the refresh indicator must still go away within five seconds.
        assertTrue(Drive.until(() -> !Drive.describe(a).contains("正在刷新"), 5000));
        Drive.backend();
    }

    @Test
    public void modelPagesWithoutTheirReplyOpenNothingAndEndAFailedRefresh() {
        login("13800000001");
        // With no server, the follow button and the owner's upload item get no reply, so nothing
        // may be started.
        Drive.offline();
        Activity gods = Drive.open(intent(ModelHomeActivity.class).putExtra("modelId", "1001").putExtra("from", "gods"));
        Drive.click(gods, R.id.modelhome_activity_guanzhu_click);
        Activity own = Drive.open(intent(ModelHomeActivity.class).putExtra("modelId", "1001").putExtra("from", "godness"));
        Drive.click(own, R.id.modelhome_title_right_click);
        tap(find(popup(), "上传套图"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        Activity first = Drive.open(intent(ModelHomeActivity.class).putExtra("modelId", "1001").putExtra("from", "first"));
        // Both public views must end a refresh that fails.
        for (Activity m : new Activity[]{gods, first}) {
            RecyclerView list = m.findViewById(R.id.modelhome_recy);
            touch(list, list, 0, 400);
            assertTrue(Drive.until(() -> !Drive.describe(m).contains("正在刷新"), 5000));
        }
        Drive.backend();
    }

    @Test
    public void dailyRecommendationSwipesThroughModelsAndOpensOne() {
        Activity a = Drive.open(intent(RecommendDailyActivity.class).putExtra("from", "login"));
        RecyclerView swiper = a.findViewById(R.id.recommenddaily_recy);
        // At least three cards, so the swipes below have cards to move past.
        assertTrue(Drive.until(() -> items(swiper) >= 3, 10000));
        ImageView first = row(swiper, 0).findViewById(R.id.recommend_item_img);
        // The first card's image must be loaded before the gestures begin.
        assertTrue(Drive.until(() -> first.getDrawable() != null, 10000));
        touch(swiper, swiper, 0, 0);
        // A still tap on the card shows the finish button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.recommend_finist_click).getVisibility());
        touch(swiper, swiper, 0, -300);
        touch(swiper, swiper, -300, 0);
        Intent home = opened(ModelHomeActivity.class, "from", "daily");
        // The model reached by the swipe is passed as sessionId 1002; coming from login, the
        // recommendation activity finishes.
        assertEquals("1002", home.getStringExtra("sessionId"));
        assertTrue(a.isFinishing());
        RecyclerView posts = Drive.open(home).findViewById(R.id.modelhome_recy);
        assertTrue(Drive.until(() -> rows(posts).contains("小雅 · 午后"), 10000));
    }

    @Test
    public void dailyRecommendationWithNothingToShowTakesSwipes() {
        Activity a = Drive.open(intent(RecommendDailyActivity.class).putExtra("userid", "1001"));
        RecyclerView swiper = a.findViewById(R.id.recommenddaily_recy);
        // Waits for the adapter rather than for items, since this user may get none to show.
        assertTrue(Drive.until(() -> swiper.getAdapter() != null, 10000));
        touch(swiper, swiper, 0, -300);
        touch(swiper, swiper, -300, 0);
        // Swiping over an empty stack must neither crash nor finish the activity.
        assertFalse(a.isFinishing());
    }

    @Test
    public void helpShowsServiceAndAnswersAndStoresFeedback() {
        String me = register();
        Activity a = Drive.open(FAQActivity.class);
        assertTrue(Drive.until(() -> Drive.describe(a).contains("Q : 如何成为VIP?"), 10000));
        shows(Drive.describe(a), "400-000-0000", "工作日 9:00-18:00", "10000", "Q : 什么是次元钻?");
        // Answers stay collapsed until their question is tapped.
        assertFalse(Drive.describe(a).contains("在我的-充值中"));
        tap(find(a, "Q : 如何成为VIP?"));
        assertTrue(Drive.describe(a).contains("在我的-充值中"));

        // Counting existing feedback first keeps the check independent of what other tests stored.
        int stored = server.feedback().size();
        Drive.click(a, R.id.faq_sub_click);
        // Validation order: the opinion first, then the contact number; nothing is stored until
        // both are filled in.
        assertEquals("请输入您的意见", Drive.toast());
        Drive.type(a, R.id.faq_edit, "希望多一些cos内容");
        Drive.click(a, R.id.faq_sub_click);
        assertEquals("请输入你的联系方式", Drive.toast());
        assertEquals(stored, server.feedback().size());
        Drive.type(a, R.id.faq_tel_edit, "13912345678");
        Drive.click(a, R.id.faq_sub_click);
        assertTrue(Drive.until(() -> server.feedback().size() > stored, 10000));
        String[] f = server.feedback().get(stored);
        // Feedback is stored as user id, contact number and text, in that order.
        assertEquals(me + "|13912345678|希望多一些cos内容", f[0] + "|" + f[1] + "|" + f[2]);
        // The opinion box is cleared after a successful submit.
        assertTrue(Drive.until(() -> ((EditText) a.findViewById(R.id.faq_edit)).length() == 0, 5000));
    }

    // ---- helpers ----

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(app(), cls);
    }

    private static void shows(String shown, String... parts) {
        for (String p : parts) {
            assertTrue(p + " in " + shown, shown.contains(p));
        }
    }

    /** The last activity the app started must be cls with the given extra. */
    private static Intent opened(Class<?> cls, String key, String value) {
        // A one-element array lets the lambda keep its result; each getNextStartedActivity call
        // consumes the oldest unread start, so successive calls walk the starts in order.
        Intent[] got = new Intent[1];
        Drive.until(() -> (got[0] = shadowOf(app()).getNextStartedActivity()) != null, 10000);
        assertNotNull("no " + cls.getSimpleName() + " was started", got[0]);
        // Compares the started component's class name with cls.
        assertEquals(cls.getName(), got[0].getComponent().getClassName());
        assertEquals(value, got[0].getStringExtra(key));
        return got[0];
    }

    private static String register() {
        // "139" plus eight zero-padded digits, for example nextInt 4521 gives 13900004521; a
        // random number keeps repeated registrations apart in the shared backend.
        String mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
        Activity a = Drive.open(RegisteredActivity.class);
        Drive.type(a, R.id.regist_mobile_edit, mobile);
        Drive.click(a, R.id.regist_code_click);
        // Waits until the backend has issued a code for this number, then types that code.
        assertTrue(Drive.until(() -> Drive.backend().lastCode(mobile) != null, 10000));
        Drive.type(a, R.id.regist_code_edit, Drive.backend().lastCode(mobile));
        Drive.type(a, R.id.regist_nn_edit, "看客");
        Drive.type(a, R.id.regist_opw_edit, "12345678");
        Drive.type(a, R.id.regist_tpw_edit, "12345678");
        Drive.click(a, R.id.regist_agree_click);
        Drive.click(a, R.id.regist_submit_click);
        // A non-empty stored token marks the registration as complete.
        assertTrue(Drive.until(() -> !App.prAccess.readToken().isEmpty(), 10000));
        // Clears the starts made during registration, so a test's opened() sees only its own.
        shadowOf(app()).clearNextStartedActivities();
        return App.prAccess.readUserId();
    }

    private static void login(String mobile) {
        Activity a = Drive.open(LoginActivity.class);
        Drive.type(a, R.id.login_account_edit, mobile);
        Drive.type(a, R.id.login_password_edit, "12345678");
        Drive.click(a, R.id.login_click);
        assertTrue(Drive.until(() -> !App.prAccess.readToken().isEmpty(), 10000));
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Data rows (an XRecyclerView adds its refresh header and loading footer). */
    private static int items(RecyclerView list) {
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        // An XRecyclerView's adapter counts a header and a footer, so 2 is subtracted, clamped at
        // 0; for example 8 gives 6.
        return list instanceof com.jcodecraeer.xrecyclerview.XRecyclerView ? Math.max(0, n - 2) : n;
    }

    /** Scrolls from the top to the end of the list, where it asks for the next page. */
    private static void loadMore(RecyclerView list) {
        int n = items(list);
        // Starting at the top and then smoothly scrolling to n + 1, the footer, triggers the next
        // page. With 6 items: header 0, data 1 to 6, footer 7.
        list.scrollToPosition(0);
        Drive.pump(100);
        list.smoothScrollToPosition(n + 1);
        assertTrue(Drive.until(() -> items(list) > n, 10000));
    }

    /** Asks for the next page with no server, then loads more again once it is back. */
    private static void failedPage(RecyclerView list) {
        Drive.offline();
        // Resetting toasts keeps an old toast from satisfying the wait for the failure toast.
        ShadowToast.reset();
        list.scrollToPosition(0);
        Drive.pump(100);
        list.smoothScrollToPosition(items(list) + 1);
        assertTrue(Drive.until(() -> Drive.toast() != null, 10000));
        Drive.backend();
        // With the server back, loading more must grow the list, so a failed page doesn't block
        // later pages.
        loadMore(list);
    }

    /** The row at an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int pos) {
        // Scrolling binds the holder; the pump lets layout run before the lookup.
        list.scrollToPosition(pos);
        Drive.pump(100);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    /** What the list shows, row by row. */
    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // The raw count includes the header and footer; the loop below skips negative view types
        // and unbound holders.
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            list.scrollToPosition(i);
            // A short idle after each scroll lets that position's holder be laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && h.getItemViewType() >= 0) {
                texts(h.itemView, sb, null);
            }
        }
        return sb.toString();
    }

    /** Collects the visible texts (inputs aside); with find set, returns the first view showing exactly it. */
    private static View texts(View v, StringBuilder sb, String find) {
        // Invisible and gone views contribute nothing, and neither do their children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditText is left out so typed input never matches or shows up in the text.
        if (v instanceof TextView && !(v instanceof EditText)) {
            String t = ((TextView) v).getText().toString().trim();
            // The trimmed text is compared before appending; the walk is depth-first in child
            // order, so the first match in layout order wins.
            if (t.equals(find)) {
                return v;
            }
            if (t.length() > 0) {
                sb.append(' ').append(t).append(" |");
            }
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = texts(((ViewGroup) v).getChildAt(i), sb, find);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View find(View root, String text) {
        return texts(root, new StringBuilder(), text);
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View popup() {
        // Reads the most recently shown popup window, so its menu must have just been opened.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Taps v, or the nearest view around it that handles taps. */
    private static void tap(View v) {
        assertNotNull("nothing to tap", v);
        // Climbs to the nearest ancestor with a click listener; if none has one, the top view's
        // performClick returns false and the assert fails.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        // Lets the click's posted work and requests run before the next check.
        Drive.pump(200);
    }

    /** A finger put down on the middle of target and moved by (dx, dy) within list, then lifted. */
    private static void touch(RecyclerView list, View target, int dx, int dy) {
        int[] l = new int[2], t = new int[2];
        list.getLocationOnScreen(l);
        target.getLocationOnScreen(t);
        // Center of target in list coordinates; for example, list at y 100 and target at y 300
        // with height 200 gives y = 300.
        float x = t[0] - l[0] + target.getWidth() / 2f, y = t[1] - l[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // All events share the same down time, with the move at +50 ms and the lift at +100 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // With no offset only down and up are sent, which makes a tap.
        if (dx != 0 || dy != 0) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Lets animations and handlers triggered by the gesture run.
        Drive.pump(300);
    }
}
