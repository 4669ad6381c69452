/*
 * Checks the helper library's rules through the app's own request and adapter classes, against a
 * local HttpServer started fresh for each test. The server records each request's path, body and
 * Content-Type in arrival order and answers every request with whatever reply holds at that
 * moment. Each test sets reply, executes a request, waits on Seen until the callback chain reaches
 * onEnd, then asserts on the recorded lists by index, so the order of requests matters. A separate
 * test checks the sizes BitmapUtils returns.
 */
package com.daldato.ciyuanxiu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.daldato.ciyuanxiu.base.BaseAsyPost;
import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.conn.ChangeAvatarAsyPost;
import com.daldato.ciyuanxiu.conn.HomeAsyPost;
import com.daldato.ciyuanxiu.conn.NormalLoginAsyPost;
import com.daldato.ciyuanxiu.conn.TelcodeAsyPost;
import com.daldato.ciyuanxiu.home.HomeFragmentAdapter;
import com.daldato.ciyuanxiu.home.HomeRankItem;
import com.daldato.ciyuanxiu.home.HomeRankView;
import com.daldato.ciyuanxiu.model.ChangeAvatarModel;
import com.daldato.ciyuanxiu.model.HomeData;
import com.daldato.ciyuanxiu.model.LoginModel;
import com.daldato.ciyuanxiu.utils.BitmapUtils;
import com.fenrilio.helper.http.AsyCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The helper library's rules that every job rests on, through the app's own request and adapter classes. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    /**
     * Filled by the server's handler thread in arrival order, so index n is the n-th request that
     * reached the server in this test.
     */
    private HttpServer server;
    private final List<String> paths = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private final List<String> types = new ArrayList<>();
    /**
     * Must be set before a request is executed; the handler reads it only when the request
     * arrives.
     */
    private String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; a backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            // The three lists are appended together under one lock, so the same index in each
            // describes the same request.
            synchronized (this) {
                paths.add(ex.getRequestURI().getPath());
                bodies.add(body.toString("UTF-8"));
                types.add(ex.getRequestHeaders().getFirst("Content-Type"));
            }
            byte[] out = reply.getBytes("UTF-8");
            // The HTTP status is always 200; success or failure for the app is decided by
            // error_code inside the JSON.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // Points the app at this server for the test; tearDown clears the property again, so no
        // test inherits it.
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // stop(0) shuts the server down without waiting for exchanges still in progress.
        System.clearProperty("app.server");
    }

    /** Records what reaches the callback. */
    static class Seen<T> extends AsyCallBack<T> {
        /**
         * Each hook only records: success keeps the last parsed model, fail keeps the last failure
         * text, and ended marks that onEnd was reached.
         */
        T success;
        String fail;
        boolean ended;

        @Override
        public void onSuccess(String toast, int type, T t) {
            success = t;
        }

        @Override
        public void onFail(String toast, int type) {
            fail = toast;
        }

        @Override
        public void onEnd(String toast, int type) {
            ended = true;
        }

        /** Waits for the reply and returns what succeeded; a failure fails the test. */
        T await() {
            // Fails if onEnd is not reached within 10 s or if onFail was called; returns null when
            // onSuccess never ran.
            assertTrue(Drive.until(() -> ended, 10000));
            assertNull(fail);
            return success;
        }
    }

    @Test
    public void requestPostsPublicFieldsToTheSettingHostAndSplitsRepliesByCode() {
        Seen<LoginModel> seen = new Seen<>();
        NormalLoginAsyPost post = new NormalLoginAsyPost(seen);
        // Public fields of the request object become form fields; the password with a space checks
        // form encoding, where the space travels as '+'.
        post.mobile = "13900000001";
        post.password = "abc def";
        reply = "{\"error_code\":\"200\",\"error_msg\":\"登录成功\",\"sessionId\":\"7\",\"token\":\"t\"}";
        post.execute(false);
        Drive.until(() -> seen.ended, 10000);
        // The device description goes out encrypted as loginInfo and reaches no log in plain text.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(App.deviceInfo)));
        assertEquals("/second/public/index.php/index/user/login", paths.get(0));
        String body = bodies.get(0);
        // typeFrom is never set by the test, so it must come from the request class itself.
        assertTrue(body, body.contains("mobile=13900000001") && body.contains("password=abc+def") && body.contains("typeFrom=phone"));
        assertTrue(types.get(0).startsWith("application/x-www-form-urlencoded"));
        // sessionId from the reply JSON must arrive parsed in the model that onSuccess receives.
        assertEquals("7", seen.success.sessionId);

        // "600" still reaches onSuccess (the screens handle it); any other code fails with error_msg.
        Seen<LoginModel> taken = new Seen<>();
        reply = "{\"error_code\":\"600\",\"error_msg\":\"x\"}";
        new NormalLoginAsyPost(taken).execute(false);
        Drive.until(() -> taken.ended, 10000);
        assertTrue(taken.success != null && taken.fail == null);

        reply = "{\"error_code\":\"400\",\"error_msg\":\"密码错误\"}";
        // The same request object runs again with a changed field, so fields are read at execute
        // time; this is the third request, body index 2.
        post.password = "other";
        post.execute(false);
        // Waits on fail rather than ended, because ended is already true from this Seen's first
        // run.
        Drive.until(() -> seen.fail != null, 10000);
        assertEquals("密码错误", seen.fail);
        assertTrue(bodies.get(2).contains("password=other"));
    }

    @Test
    public void hiddenFieldsGoOnceFilesGoMultipartAndAPathlessRequestFails() throws Exception {
        // Every request in this test gets this same success reply with an empty error_msg.
        reply = "{\"error_code\":\"200\",\"error_msg\":\"\"}";
        Seen<HomeData> home = new Seen<>();
        HomeAsyPost homePost = new HomeAsyPost(home);
        homePost.token = "tok";
        homePost.execute(false);
        Drive.until(() -> home.ended, 10000);
        String body = bodies.get(0);
        // First and last index match only when token appears at most once, and the next check
        // rules out zero.
        assertEquals(body.indexOf("token="), body.lastIndexOf("token="));
        assertTrue(body, body.contains("token=tok"));

        // Three bytes are enough, because only the multipart part headers are checked, not the
        // file's content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        Seen<ChangeAvatarModel> avatar = new Seen<>();
        ChangeAvatarAsyPost avatarPost = new ChangeAvatarAsyPost(avatar);
        avatarPost.avatar = file;
        avatarPost.sessionId = "9";
        avatarPost.execute(false);
        Drive.until(() -> avatar.ended, 10000);
        // A File field switches the request to multipart: the file part carries its file name, and
        // the other fields go as named parts.
        assertTrue(types.get(1).startsWith("multipart/form-data"));
        assertTrue(bodies.get(1).contains("filename=\"a.png\"") && bodies.get(1).contains("name=\"sessionId\""));

        Seen<Object> none = new Seen<>();
        // A bare BaseAsyPost has no path: it must end without onSuccess and without reaching the
        // server, which the path count staying at 2 shows.
        new BaseAsyPost<Object>(none).execute(false);
        Drive.until(() -> none.ended, 10000);
        assertNull(none.success);
        assertEquals(2, paths.size());

        Seen<BaseModle> code = new Seen<>();
        TelcodeAsyPost tel = new TelcodeAsyPost(code);
        tel.mobile = "13900000002";
        tel.execute(false);
        // await also asserts that onFail was not called, which the bare until() waits above do not
        // check.
        code.await();
        assertEquals("/second/public/index.php/index/user/mobileCode", paths.get(2));
        assertTrue(bodies.get(2).contains("mobile=13900000002"));
    }

    @Test
    public void bitmapHelpersKeepTheirResultAtTheSameSizeAndStopAtQualityZero() throws Exception {
        // Seeded random pixels with full alpha make an opaque image that compresses poorly, giving
        // the size and quality helpers real work.
        Bitmap noise = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Random rnd = new Random(1);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 400; y++) {
                noise.setPixel(x, y, rnd.nextInt() | 0xFF000000);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noise.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // From 300×400 to 300×200 the result must be exactly the requested size, not a
        // proportional scale.
        Bitmap cut = BitmapUtils.compressZoom(file.getPath(), 300, 200, 1000);
        assertEquals(300, cut.getWidth());
        assertEquals(200, cut.getHeight());
        // Zooming to the bitmap's own size must still hand back a bitmap that is not recycled.
        assertFalse(BitmapUtils.zoomBitmap(BitmapFactory.decodeFile(file.getPath()), 300, 400).isRecycled());
        // Quality 0 is the lowest setting, and the helper must still return a bitmap of the
        // original height.
        assertEquals(400, BitmapUtils.compressQuality(noise, 0).getHeight());
    }

    @Test
    public void adapterMakesTheHolderRegisteredForEachItemClass() {
        // Each added item's class selects the view type reported for its position.
        HomeFragmentAdapter adapter = new HomeFragmentAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.addItem(new NoDataItem());
        adapter.addItem(new HomeRankItem());
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view type of a position is fed back to onCreateViewHolder, as RecyclerView does, and
        // must produce the holder class registered for that item's class.
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        assertEquals(NoDataView.class, first.getClass());
        assertEquals(HomeRankView.class, second.getClass());
        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }
}
