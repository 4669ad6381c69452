/*
 * Drives the daily sign-in screen and the task centre against the test backend, checking what the
 * screens show and the user's stored diamond total (integral). Each test registers a new user with
 * newUser, opens screens, clicks through Drive and then waits on toasts or view state. The helpers
 * scroll the task list so a row is laid out, and read the sign calendar, where a day counts as
 * signed only when its cell shows the gou check mark.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.daldato.ciyuanxiu.personal.TaskActivity;
import com.daldato.ciyuanxiu.qiandao.SignActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Backend;

import static com.daldato.ciyuanxiu.MoneyJobsTest.newUser;
import static com.daldato.ciyuanxiu.MoneyJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignTaskJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        // Each test keeps Drive's backend so the user's server-side integral can be read straight
        // after the screens act.
        backend = Drive.backend();
    }

    @Test
    public void dailySignInRecordsTodayAndTheMainScreensSignButtonFollows() {
        String id = newUser();
        ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        // Gives the main screen's startup work 500 ms before the sign button's visibility is
        // checked.
        Drive.pump(500);
        assertEquals(View.VISIBLE, nav.get().findViewById(R.id.navigation_sign_click).getVisibility());
        Drive.click(nav.get(), R.id.navigation_sign_click);
        SignActivity sign = Drive.next(SignActivity.class);
        String shown = Drive.describe(sign);
        // As the expected string shows, the description joins visible texts with " | ", so this
        // pins the seven day cells, the button and the rule text in that order.
        assertTrue(shown, shown.contains("第1天 | 第2天 | 第3天 | 第4天 | 第5天 | 第6天 | 第7天 | 签到 | 签到规则 | 每天签到可获得5次元钻 | 连续签到奖励更多"));
        assertFalse(signedDay(sign, 0));

        Drive.click(sign, R.id.sign_sumbit_click);
        // Cell 0 turns to the check mark only after the server answers, so it is polled for up to
        // 5000 ms rather than read once.
        assertTrue(Drive.until(() -> signedDay(sign, 0), 5000));
        assertEquals("签到成功", Drive.toast());
        assertFalse(sign.findViewById(R.id.sign_sumbit_click).isEnabled());
        assertEquals(5, backend.user(id).integral);
        // The main screen is paused and resumed so it reads the sign state again; after today's
        // sign-in its sign button must be GONE.
        nav.pause().resume();
        Drive.pump(300);
        assertEquals(View.GONE, nav.get().findViewById(R.id.navigation_sign_click).getVisibility());
    }

    @Test
    public void secondSignInTheSameDayIsRefusedByTheServer() {
        String id = newUser();
        // Both screens are opened before either signs, so the second one's button is still enabled
        // and the refusal has to come from the server.
        SignActivity first = Drive.open(SignActivity.class);
        SignActivity second = Drive.open(SignActivity.class);
        Drive.click(first, R.id.sign_sumbit_click);
        assertTrue(Drive.until(() -> "签到成功".equals(Drive.toast()), 5000));
        Drive.click(second, R.id.sign_sumbit_click);
        assertTrue(Drive.until(() -> "今天已经签到过了".equals(Drive.toast()), 5000));
        // The refused second sign-in adds nothing: the total stays at the 5 from the first.
        assertEquals(5, backend.user(id).integral);
    }

    @Test
    public void taskCentreShowsTheServersTasksAndEachButtonLeadsToItsJob() {
        String id = newUser();
        ActivityController<TaskActivity> c = Robolectric.buildActivity(TaskActivity.class).setup();
        TaskActivity task = c.get();
        Drive.pump(500);
        // The newcomer task is further down the list, so position 6 is scrolled into view before
        // the rows are described.
        scroll(task, 6);
        String shown = Drive.describe(task);
        assertTrue(shown, shown.contains("新人奖励 | 新用户专享 | 20次元钻 | (0/1)任务进度0%"));

        tap(task, "新人奖励");
        assertTrue(Drive.until(() -> "领取成功,获得20次元钻".equals(Drive.toast()), 5000));
        assertTrue(Drive.until(() -> Drive.describe(task).contains("新人奖励 | 新用户专享 | 20次元钻 | (1/1)任务进度100%"), 5000));
        // A second tap on the claimed reward is refused, and the total stays at 20, counted once.
        tap(task, "新人奖励");
        assertEquals("已经领取过了", Drive.toast());
        assertEquals(20, backend.user(id).integral);

        scroll(task, 0);
        tap(task, "每日签到");
        // The task centre is paused while SignActivity is in front, as it would be when a screen
        // starts on top of it.
        c.pause();
        SignActivity sign = Drive.next(SignActivity.class);
        Drive.click(sign, R.id.sign_sumbit_click);
        assertTrue(Drive.until(() -> "签到成功".equals(Drive.toast()), 5000));
        sign.finish();
        // The result is handed to the task centre by hand with request code 40201 and
        // RESULT_CANCELED before it resumes; the daily task must then read 1/1.
        shadowOf(task).callOnActivityResult(40201, Activity.RESULT_CANCELED, null);
        c.resume();
        assertTrue(Drive.until(() -> Drive.describe(task).contains("每日签到 | 每天签到一次 | 专辑两套 | (1/1)任务进度100%"), 5000));

        XRecyclerView list = task.findViewById(R.id.task_xrecy);
        // With the server offline, a pull-to-refresh must still leave its refreshing state within
        // 5000 ms.
        Drive.offline();
        Drive.pull(list);
        assertTrue(Drive.until(() -> !Drive.refreshing(list), 5000));
    }

    private static void scroll(TaskActivity task, int position) {
        ((RecyclerView) task.findViewById(R.id.task_xrecy)).scrollToPosition(position);
        // Pumps so the list lays out the rows at the new position before anything reads them.
        Drive.pump(200);
    }

    private static boolean signedDay(SignActivity sign, int day) {
        // getChildAt indexes laid-out children, so day matches the cell only while all seven are
        // on screen; a missing cell counts as unsigned.
        View cell = ((RecyclerView) sign.findViewById(R.id.sign_cgv)).getChildAt(day);
        return cell != null && shadowOf(((ImageView) cell.findViewById(R.id.sign_select_img)).getDrawable()).getCreatedFromResId() == R.mipmap.gou;
    }
}
