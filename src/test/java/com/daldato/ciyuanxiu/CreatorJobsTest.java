/*
 * Drives the app's creator features end to end under Robolectric: each test builds an account
 * through the app's own request classes, walks the screens by clicking views and typing, and then
 * checks both the toasts shown and what the backend in b recorded. The private helpers at the
 * bottom are shared by every test. register and certifiedModel build accounts, and refuses repeats
 * a click until a given toast appears. choose answers the picture chooser with generated
 * single-colour PNGs, and tone reads that colour back from the server's stored upload, so picture
 * order can be asserted as a string such as GRW.
 */
package com.daldato.ciyuanxiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldato.ciyuanxiu.base.BaseModle;
import com.daldato.ciyuanxiu.certivfiaction.BusEditorActivity;
import com.daldato.ciyuanxiu.certivfiaction.CerEditorActivity;
import com.daldato.ciyuanxiu.certivfiaction.EdAmtActivity;
import com.daldato.ciyuanxiu.conn.AlbumSubAsyPost;
import com.daldato.ciyuanxiu.conn.GetCodeAsyPost;
import com.daldato.ciyuanxiu.conn.PersonalRegdistAsyPost;
import com.daldato.ciyuanxiu.conn.RegisteAsyPost;
import com.daldato.ciyuanxiu.conn.UpImgAsyPost;
import com.daldato.ciyuanxiu.conn.UploadImgAllAsyPost;
import com.daldato.ciyuanxiu.login.CodeLoginActivity;
import com.daldato.ciyuanxiu.login.ForgetActivity;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.manager.BusinessManagerActivity;
import com.daldato.ciyuanxiu.manager.CreateMyAlbumActivity;
import com.daldato.ciyuanxiu.manager.GoddessManagerActivity;
import com.daldato.ciyuanxiu.model.PicModel;
import com.daldato.ciyuanxiu.model.RegisterRetModel;
import com.daldato.ciyuanxiu.model.StringModel;
import com.daldato.ciyuanxiu.model.UpPicData;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.personal.CertivficationActivity;
import com.daldato.ciyuanxiu.upimg.ShowImgActivity;
import com.daldato.ciyuanxiu.upimg.UpImgsActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.sina.weibo.sdk.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: certification, picture sets, albums and the column managers, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CreatorJobsTest {
    /**
     * PW is the plain password typed on the login screen, while register sends it hashed twice
     * with MD5; CAMERA and ALBUM are the chooser labels that choose passes to tapText.
     */
    private static final String PW = "abc12345", CAMERA = "相机", ALBUM = "相册";
    /**
     * Each colour is saturated in one channel and WHITE is the only one over 200 in all three, so
     * tone can tell them apart from a single centre pixel.
     */
    private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, WHITE = Color.WHITE;
    /**
     * Read by the assertions and by tone to see what the app actually sent and stored.
     */
    private Backend b;

    @Before
    public void up() {
        // Fetched before every test, so register, album and the review calls in each test act on
        // the backend Drive hands out at that moment.
        b = Drive.backend();
    }

    @Test
    public void gateSendsToPhoneBindingThenPasswordThenCertification() {
        String m = register();
        Backend.User u = b.userByMobile(m);
        u.mobile = "";                       // as a QQ sign-up leaves an account: no phone, no password
        u.isSet = 0;
        // Both the phone and the password flag are missing here, so getting the phone refusal
        // proves phone binding is checked before the password.
        Drive.click(personal(), R.id.personal_certification_click);
        assertEquals("请先绑定手机号", Drive.toast());
        Intent bind = Drive.next(CodeLoginActivity.class).getIntent();
        // The two extras are joined into one string so a single assertion covers both the bind
        // mode and the screen it came from.
        assertEquals("band|renzheng", bind.getStringExtra("type") + "|" + bind.getStringExtra("from"));
        // Restoring only the phone moves the gate on to its second check, the missing login
        // password.
        u.mobile = m;
        Drive.click(personal(), R.id.personal_certification_click);
        assertEquals("请先设置登录密码", Drive.toast());
        assertEquals("设置登录密码", Drive.next(ForgetActivity.class).getIntent().getStringExtra("title"));
        u.isSet = 1;
        // With both conditions met, certification() must get through the dialog to the list, whose
        // rows name both kinds.
        String rows = Drive.describe(certification());
        assertTrue(rows, rows.contains("个人认证 | 商务认证 |"));
    }

    @Test
    public void personalCertificationUploadsAndDeletesPhotosAndWaitsForReview() throws IOException {
        String m = register();
        CertivficationActivity cert = certification();
        tapText(cert.findViewById(R.id.cer_xrecy), "个人认证");
        CerEditorActivity e = Drive.next(CerEditorActivity.class);
        int sub = R.id.editor_submit_click;
        // The refusals below pin the editor's validation order: agreement, name, id number, phone,
        // email, front and back card photos, personal photos, life photos, description; reordering
        // the checks changes which toast comes first and fails the test.
        refuses(e, sub, "您需要先同意个人认证协议");
        Drive.click(e, R.id.editor_agreement_click);
        EdAmtActivity amt = Drive.next(EdAmtActivity.class);
        // The agreement text arrives after the screen opens, so its content is polled rather than
        // read once.
        assertTrue(Drive.until(() -> text(amt.findViewById(R.id.edamt_tex)).contains("个人认证协议"), 5000));
        // Agreement is given on the editor itself, not on the agreement screen opened above it.
        Drive.click(e, R.id.editor_agree_click);
        refuses(e, sub, "请输入真实姓名");
        Drive.type(e, R.id.activity_editor_edit, "林小雨");
        // The editor_text_edit fields in view order: 0 id number, 1 phone, 2 left empty, 3 email,
        // 4 city; no refusal ever names field 2, so leaving it blank is accepted.
        List<View> rows = all(e.findViewById(R.id.editor_xrecy), R.id.editor_text_edit);
        // Each bad value is just short of valid: ten digits for the id, ten for the phone, and an
        // email without a domain suffix.
        String[] typed = {"1101011990", "1391234567", "", "lin@example", "上海"};
        for (int i = 0; i < typed.length; i++) {
            ((EditText) rows.get(i)).setText(typed[i]);
        }
        refuses(e, sub, "请输入正确的身份证号码");
        ((EditText) rows.get(0)).setText("11010119900307123X");
        refuses(e, sub, "请输入正确的手机号码");
        ((EditText) rows.get(1)).setText("13912345678");
        refuses(e, sub, "请输入正确的电子邮箱地址");
        ((EditText) rows.get(3)).setText("lin@example.com");
        refuses(e, sub, "请上传身份证正面照片");
        Drive.click(e, R.id.idcard_zhegnmian_click);
        choose(e, CAMERA, RED);
        refuses(e, sub, "请上传身份证背面照片");
        Drive.click(e, R.id.idcard_fan_click);
        choose(e, CAMERA, GREEN);
        refuses(e, sub, "请上传本人照片");
        View per = e.findViewById(R.id.per_photo_recy);
        // Each pass taps the last cell, which is the add cell, and adds a blue photo, so the count
        // n includes that add cell: two cells after the first photo, three after the second.
        for (int n = 2; n <= 3; n++) {
            last(all(per, R.id.per_photo_item_click)).performClick();
            choose(e, CAMERA, BLUE);
            // Copies n into an effectively final local so the lambda below can read it.
            int cells = n;
            assertTrue(Drive.until(() -> all(per, R.id.per_photo_item_click).size() == cells, 5000));
        }
        // A long click switches the grid into delete mode, and the pump lets the delete buttons
        // appear before the first one is pressed, leaving one personal photo.
        all(per, R.id.per_photo_item_click).get(0).performLongClick();
        Drive.pump(100);
        all(per, R.id.per_photo_item_delete).get(0).performClick();
        // The refusal has moved on to life photos, so one remaining personal photo satisfies the
        // check.
        refuses(e, sub, "请上传生活照");
        last(all(e.findViewById(R.id.live_photo_recy), R.id.per_photo_item_click)).performClick();
        choose(e, CAMERA, WHITE);
        refuses(e, sub, "请输入自我描述");
        Drive.type(e, R.id.activity_editor_miaoshu, "平面模特");
        // submit confirms, dismisses the success dialog and passes the editor's result back to
        // cert.
        submit(e, sub, cert);

        Map<String, String> app = b.application(b.userByMobile(m).id);
        // The digits of the first card upload give its number k. The assertions rely on uploads
        // being numbered in order: k front, k+1 back, k+2 and k+3 the blue photos. For example,
        // cardpic1 /upload/u7.png gives k=7, the deleted photo u9 and the kept one u10.
        int k = Integer.parseInt(app.get("cardpic1").replaceAll("\\D", ""));
        // sex is never set in this test, so 2 is what the form sends without input.
        assertEquals("林小雨|2|11010119900307123X|13912345678|lin@example.com|平面模特|/upload/u" + (k + 3) + ".png",
                app.get("realname") + "|" + app.get("sex") + "|" + app.get("cardNum") + "|" + app.get("mobile") + "|"
                        + app.get("email") + "|" + app.get("description") + "|" + app.get("personPic"));
        // Deleting a photo in the grid must also remove its upload from the server, not just hide
        // the cell.
        assertNull("the deleted photo is gone from the server", b.upload("/upload/u" + (k + 2) + ".png"));
        Drive.click(personal(), R.id.personal_certification_click);
        String state = Drive.describe(Drive.next(CertivficationActivity.class));
        // Reopening certification now shows the personal row as under review, ahead of the
        // business row.
        assertTrue(state, state.contains("个人认证 | 审核中 | 商务认证 |"));
    }

    @Test
    public void businessCertificationIsRecordedAndARejectionReopensTheEditor() throws IOException {
        String m = register();
        CertivficationActivity cert = certification();
        tapText(cert.findViewById(R.id.cer_xrecy), "商务认证");
        BusEditorActivity e = Drive.next(BusEditorActivity.class);
        int sub = R.id.editor_bus_submit_click;
        // The business editor's validation order: agreement, company name, personal photo, licence
        // photo, description.
        refuses(e, sub, "您需要先同意商务认证协议");
        Drive.click(e, R.id.editor_bus_agree_click);
        refuses(e, sub, "请输入公司或工作室名称");
        // Field ids and the values in typed are paired by index, so both arrays must stay in the
        // same order.
        int[] field = {R.id.activity_bus_editor_edit, R.id.activity_bus_addr_edit, R.id.activity_bus_con_edit, R.id.activity_bus_card_edit,
                R.id.activity_bus_mobile_edit, R.id.activity_bus_mail_edit};
        String[] typed = {"星河影像", "杭州", "周明", "330106198805061234", "13700001111", "zm@example.com"};
        for (int i = 0; i < field.length; i++) {
            Drive.type(e, field[i], typed[i]);
        }
        refuses(e, sub, "请上传本人照片");
        last(all(e.findViewById(R.id.bus_per_photo_recy), R.id.per_photo_item_click)).performClick();
        choose(e, CAMERA, BLUE);
        refuses(e, sub, "请上传营业执照照片");
        last(all(e.findViewById(R.id.bus_live_photo_recy), R.id.per_photo_item_click)).performClick();
        choose(e, CAMERA, GREEN);
        refuses(e, sub, "请输入自我描述");
        Drive.type(e, R.id.activity_editor_miaoshu, "商业摄影");
        submit(e, sub, cert);

        Backend.User u = b.userByMobile(m);
        Map<String, String> app = b.application(u.id);
        // The empty seat_number shows an unsent field stays blank; pic and license are told apart
        // by colour (blue, green), and user_check is read as it stands after submission.
        assertEquals("星河影像|13700001111||B|G|2", app.get("name") + "|" + app.get("tel") + "|" + app.get("seat_number") + "|"
                + tone(app.get("pic")) + "|" + tone(app.get("license")) + "|" + u.user_check);
        // An operator rejection with a reason must show on the certification list and make the
        // business row open the editor again.
        b.review("cert", u.id, false, "营业执照不清晰");
        Drive.click(personal(), R.id.personal_certification_click);
        CertivficationActivity again = Drive.next(CertivficationActivity.class);
        assertTrue(Drive.describe(again), Drive.describe(again).contains("商务认证 | 驳回 |"));
        tapText(again.findViewById(R.id.cer_xrecy), "商务认证");
        Drive.next(BusEditorActivity.class);
    }

    @Test
    public void modelCreatesHerAlbumFromTheGoddessManagerOrHerHome() throws IOException {
        String id = certifiedModel(false);
        // Opened directly with the title extra, not from a menu.
        GoddessManagerActivity g = (GoddessManagerActivity) Drive.open(new Intent(RuntimeEnvironment.getApplication(),
                GoddessManagerActivity.class).putExtra("title", "我的专辑"));
        // The model has no album yet, so the empty view is shown.
        assertTrue(g.findViewById(R.id.activity_godness_nodata).isShown());
        Drive.click(g, R.id.activity_godness_creat_click);
        CreateMyAlbumActivity left = Drive.next(CreateMyAlbumActivity.class);
        // The create screen is told it came from the goddess manager.
        assertEquals("godness", left.getIntent().getStringExtra("from"));
        Drive.click(left, R.id.create_title_left_click);
        // Back from the create screen only closes it and submits nothing.
        assertTrue("Back leaves the screen", left.isFinishing());

        ModelHomeActivity home = modelHome();
        // Model home also shows an empty view while the album list is loading or empty, and offers
        // the same create button id.
        assertTrue(Drive.until(() -> home.findViewById(R.id.activity_godness_no).isShown(), 5000));
        Drive.click(home, R.id.activity_godness_creat_click);
        CreateMyAlbumActivity c = Drive.next(CreateMyAlbumActivity.class);
        int sub = R.id.create_submit_click;
        // Album validation order: name, then featured cover, then album cover.
        refuses(c, sub, "请输入专辑名称");
        Drive.type(c, R.id.create_album_name_edit, "小雨的夏天");
        refuses(c, sub, "请上传推荐封面图");
        Drive.click(c, R.id.create_photo_fea_click);
        choose(c, CAMERA, RED);
        refuses(c, sub, "请上传专辑封面图");
        Drive.click(c, R.id.create_photo_hom_click);
        choose(c, CAMERA, GREEN);
        // Once a picture is in place the cover view drops its click listener; the test waits for
        // that as the sign that the upload finished.
        assertTrue(Drive.until(() -> !c.findViewById(R.id.create_photo_hom_click).hasOnClickListeners(), 5000));
        // A long click exposes the featured cover's delete button; the refusal below shows the
        // deleted cover counts as missing.
        c.findViewById(R.id.create_photo_fea_click).performLongClick();
        Drive.click(c, R.id.create_photo_fea_delete);
        Drive.click(c, sub);
        assertEquals("a deleted cover is not submitted", "请上传推荐封面图", Drive.toast());
        Drive.click(c, R.id.create_photo_fea_click);
        choose(c, CAMERA, BLUE);
        // Waits for the blue replacement to land before submitting.
        assertTrue(Drive.until(() -> !c.findViewById(R.id.create_photo_fea_click).hasOnClickListeners(), 5000));
        Drive.click(c, sub);
        assertTrue(Drive.until(c::isFinishing, 5000));
        // Toast and result code are joined so one assertion checks both.
        assertEquals("提交成功,请等待审核|40011", Drive.toast() + "|" + shadowOf(c).getResultCode());
        Backend.Album a = b.albums(id).get(0);
        // The stored album keeps the replacement (blue) as picurl and the green as spacepic, with
        // isShow 0 until reviewed.
        assertEquals("小雨的夏天|B|G|0", a.title + "|" + tone(a.picurl) + "|" + tone(a.spacepic) + "|" + a.isShow);
        // Handing the create screen's result code back to model home makes it show the waiting
        // dialog.
        shadowOf(home).receiveResult(c.getIntent(), 40011, null);
        assertEquals("专辑尚未通过审核,请耐心等待", text(inDialog(R.id.shape_exchange_dialog_tex)));
    }

    @Test
    public void modelPublishesASetPickedReorderedAndTrimmed() throws IOException {
        String id = certifiedModel(true);
        modelHome();
        // Set upload is reached through model home's popup menu.
        tapText(popup(), "上传套图");
        UpImgsActivity up = Drive.next(UpImgsActivity.class);
        RecyclerView grid = up.findViewById(R.id.upimg_recy);
        // Position -1 means the add cell at the end of the grid.
        touch(grid, cell(grid, -1), 0, 0);
        // The album picks three pictures and the camera adds a fourth, giving RGBW in grid order.
        choose(up, ALBUM, RED, GREEN, BLUE);
        touch(grid, cell(grid, -1), 0, 0);
        choose(up, CAMERA, WHITE);
        // upimg_right_click is pressed before and after each drag or delete, so those gestures
        // happen inside the mode it switches.
        Drive.click(up, R.id.upimg_right_click);
        // An 800 ms hold starts a drag, then the finger moves one cell pitch plus 5 px right, so
        // cell 0 passes cell 1: RGBW becomes GRBW.
        touch(grid, cell(grid, 0), 800, cell(grid, 1).getLeft() - cell(grid, 0).getLeft() + 5);
        Drive.click(up, R.id.upimg_right_click);
        // Tapping cell 2 (B) opens the viewer, which reports the third of four pictures.
        touch(grid, cell(grid, 2), 0, 0);
        ShowImgActivity show = Drive.next(ShowImgActivity.class);
        assertEquals("3/4", text(show.findViewById(R.id.simg_vp_tex)));
        Drive.click(show, R.id.simg_vp_right_click);
        Drive.click(show, R.id.simg_vp_left_click);
        // The viewer's own result intent is fed back; the final GRW shows the opened picture, B,
        // has left the set.
        shadowOf(up).receiveResult(show.getIntent(), 40018, shadowOf(show).getResultIntent());
        int sub = R.id.upimg_sub_click;
        refuses(up, sub, "您需要先同意发布协议");
        Drive.click(up, R.id.upimg_agree_click);
        // Set validation order: agreement, then description.
        refuses(up, sub, "请输入套图描述");
        Drive.type(up, R.id.upimg_describe_ed, "夏日海边");
        // Choosing no charge is why the stored amount is 0.
        Drive.click(up, R.id.upimg_check_no_click);
        Drive.click(up, sub);
        assertTrue(Drive.until(up::isFinishing, 10000));
        assertEquals("发布成功,请等待审核|40017", Drive.toast() + "|" + shadowOf(up).getResultCode());
        Backend.Item set = b.items(id).get(0);
        // The stored set has the typed description, no amount, check 0, and pictures in the
        // rearranged order.
        assertEquals("夏日海边|0|0|GRW", set.descript + "|" + set.amount + "|" + set.check + "|" + tones(set.pics));
    }

    @Test
    public void setCountLimitsHoldAndARetriedPublishSendsEachPictureOnce() throws IOException {
        String id = certifiedModel(false);
        // Opened directly with min 2, max 3 and charge extras, so the count rule is exercised
        // without model home.
        UpImgsActivity up = (UpImgsActivity) Drive.open(new Intent(RuntimeEnvironment.getApplication(), UpImgsActivity.class)
                .putExtra("title", "上传套图").putExtra("from", "model").putExtra("userid", id).putExtra("type", "creat")
                .putExtra("min", "2").putExtra("max", "3").putExtra("charge", "2"));
        Drive.click(up, R.id.upimg_agree_click);
        Drive.type(up, R.id.upimg_describe_ed, "街拍");
        RecyclerView grid = up.findViewById(R.id.upimg_recy);
        int sub = R.id.upimg_sub_click;
        touch(grid, cell(grid, -1), 0, 0);
        choose(up, ALBUM, RED);
        // One picture is under the minimum of 2.
        refuses(up, sub, "套图限制最少2个,最多3个");
        touch(grid, cell(grid, -1), 0, 0);
        // Three more make four, over the maximum of 3, and the same refusal appears.
        choose(up, ALBUM, GREEN, BLUE, WHITE);
        refuses(up, sub, "套图限制最少2个,最多3个");
        Drive.click(up, R.id.upimg_right_click);
        // Deleting index 3, the white picture, leaves RGB, exactly the maximum.
        all(grid, R.id.per_photo_item_delete).get(3).performClick();
        Drive.click(up, sub);
        // The count check now passes and the server refuses because the model has no album yet.
        assertTrue("exactly the maximum is sent", Drive.until(() -> "请先创建专辑".equals(Drive.toast()), 10000));
        album(id);
        // The retry after creating an album must not upload the pictures again; the stored set is
        // exactly RGB.
        Drive.click(up, sub);
        assertTrue(Drive.until(up::isFinishing, 10000));
        assertEquals("RGB", tones(b.items(id).get(0).pics));
    }

    @Test
    public void modelEditsARejectedSetKeepingItsServerPictures() throws IOException {
        String id = certifiedModel(true);
        // Two pictures uploaded straight through the upload request, so the set starts with server
        // paths only.
        UpPicData red = upload(RED), green = upload(GREEN);
        HelperRulesTest.Seen<BaseModle> r = new HelperRulesTest.Seen<>();
        UpImgAsyPost post = new UpImgAsyPost(r);
        post.userid = id;
        post.descript = "雨天";
        post.ispay = 1;
        // pic_arr and thumb_picarr list the paths joined with &, in the same order.
        post.pic_arr = red.picurl + "&" + green.picurl;
        post.thumb_picarr = red.thumbnail + "&" + green.thumbnail;
        post.execute(false);
        r.await();
        Backend.Item set = b.items(id).get(0);
        // Rejecting the set makes model home show its rejected state with a link to the reason.
        b.review("set", "" + set.id, false, "请调整顺序");
        ModelHomeActivity home = modelHome();
        assertTrue(Drive.until(() -> Drive.describe(home).contains("驳回(查看原因)"), 5000));
        // Only the shown set button is clicked, since rows can hold hidden copies of the same id.
        for (View v : all(home.findViewById(R.id.modelhome_recy), R.id.newest_activity_item_set_click)) {
            if (v.isShown()) {
                v.performClick();
            }
        }
        UpImgsActivity up = Drive.next(UpImgsActivity.class);
        // The editor is filled from the existing set once its data arrives.
        assertTrue(Drive.until(() -> "雨天".equals(text(up.findViewById(R.id.upimg_describe_ed))), 5000));
        RecyclerView grid = up.findViewById(R.id.upimg_recy);
        Drive.click(up, R.id.upimg_right_click);
        Drive.pump(100);
        // Deleting index 0 drops red and the camera adds blue, giving GB.
        all(grid, R.id.per_photo_item_delete).get(0).performClick();
        Drive.click(up, R.id.upimg_right_click);
        touch(grid, cell(grid, -1), 0, 0);
        choose(up, CAMERA, BLUE);
        Drive.click(up, R.id.upimg_agree_click);
        Drive.click(up, R.id.upimg_sub_click);
        assertTrue(Drive.until(up::isFinishing, 10000));
        // Editing keeps one set rather than creating a second.
        assertEquals(1, b.items(id).size());
        // The green picture is resent as its existing server path, not reuploaded, and the check
        // goes back to 0.
        assertEquals(green.picurl + "|GB|0", set.pics.get(0) + "|" + tones(set.pics) + "|" + set.check);
        shadowOf(home).receiveResult(up.getIntent(), 40017, null);
        assertTrue(Drive.until(() -> Drive.describe(home).contains("待审核"), 5000));
        // Remembers the latest dialog; tapping the type labels of a set under review must not open
        // another.
        Dialog shown = ShadowDialog.getLatestDialog();
        for (View v : all(home.findViewById(R.id.modelhome_recy), R.id.newest_activity_item_pictype)) {
            v.performClick();
        }
        assertTrue("a set under review shows no old rejection", shown == ShadowDialog.getLatestDialog());

        UpImgsActivity again = (UpImgsActivity) Drive.open(up.getIntent());
        RecyclerView g = again.findViewById(R.id.upimg_recy);
        // Three adapter items: the two pictures plus the add cell.
        assertTrue(Drive.until(() -> g.getAdapter() != null && g.getAdapter().getItemCount() == 3, 5000));
        Drive.click(again, R.id.upimg_right_click);
        // Same drag as before, swapping GB into BG with only server pictures in the set.
        touch(g, cell(g, 0), 800, cell(g, 1).getLeft() - cell(g, 0).getLeft() + 5);
        Drive.click(again, R.id.upimg_right_click);
        Drive.click(again, R.id.upimg_agree_click);
        Drive.click(again, R.id.upimg_sub_click);
        assertTrue("server pictures alone, reordered, can be sent again", Drive.until(again::isFinishing, 10000));
        assertEquals("BG", tones(set.pics));
    }

    @Test
    public void businessListsSearchesAndSetsTheDailyRecommendation() {
        // The test expects this login to see the albums that b lists under user 1004, in the order
        // checked below.
        login("13800000004", "12345678");
        Drive.click(personal(), R.id.personal_manager_click);
        BusinessManagerActivity bm = Drive.next(BusinessManagerActivity.class);
        assertTrue(Drive.until(() -> Drive.describe(bm).contains("星光·校园 | 星光·都市 |"), 5000));
        // Two rounds on the same album: the first marks it (1|1), the second taps it again and
        // unmarks it (1|0), while the first album stays hot throughout.
        for (int hot : new int[]{1, 0}) {
            Drive.click(bm, R.id.bus_right_click);
            tapText(popup(), "设置每日推荐");
            View title = find(bm.findViewById(R.id.activity_godness_xrecy), "星光·都市");
            // Climbs from the title text to the card that holds the select button.
            while (title.findViewById(R.id.bus_item_select_click) == null) {
                title = (View) title.getParent();
            }
            title.findViewById(R.id.bus_item_select_click).performClick();
            // Clearing toasts keeps an earlier success toast from satisfying the wait below.
            ShadowToast.reset();
            Drive.click(bm, R.id.bus_right_click);
            assertTrue(Drive.until(() -> "设置成功".equals(Drive.toast()), 5000));
            assertEquals("1|" + hot, b.albums("1004").get(0).isHot + "|" + b.albums("1004").get(1).isHot);
        }
        // An empty search is refused before any request.
        refuses(bm, R.id.bus_search_click, "请输入搜索内容");
        Drive.type(bm, R.id.bus_search_edit, "都市");
        Drive.click(bm, R.id.bus_search_click);
        // The search result must drop the non-matching album and keep the matching one.
        assertTrue(Drive.until(() -> !Drive.describe(bm).contains("星光·校园") && Drive.describe(bm).contains("星光·都市"), 5000));
    }

    @Test
    public void businessCancelUndoesMarksAndEachListPagesFromOneToItsEnd() {
        for (int i = 0; i < 6; i++) {
            // Two pages of six are implied by the counts below: the first page shows 6 and the
            // scroll brings the total to 8.
            album("1004");                   // six more, all "小雨的专辑": eight albums, two pages
        }
        login("13800000004", "12345678");
        Drive.click(personal(), R.id.personal_manager_click);
        BusinessManagerActivity bm = Drive.next(BusinessManagerActivity.class);
        RecyclerView grid = bm.findViewById(R.id.activity_godness_xrecy);
        assertTrue(Drive.until(() -> items(grid) == 6, 5000));
        Drive.click(bm, R.id.bus_right_click);
        tapText(popup(), "设置每日推荐");
        View card = find(grid, "星光·都市");
        while (card.findViewById(R.id.bus_item_select_click) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.bus_item_select_click).performClick();
        // The left button cancels the mode, and the mark made in it must be dropped.
        Drive.click(bm, R.id.bus_left_click);
        Drive.click(bm, R.id.bus_right_click);
        tapText(popup(), "设置每日推荐");
        ShadowToast.reset();
        // Re-entering the mode and confirming without marks leaves the earlier state, 1|0.
        Drive.click(bm, R.id.bus_right_click);
        assertTrue(Drive.until(() -> "设置成功".equals(Drive.toast()), 5000));
        assertEquals("a cancelled mark is not kept", "1|0", b.albums("1004").get(0).isHot + "|" + b.albums("1004").get(1).isHot);

        more(grid);
        // The search image opens the tag list, and choosing all must reload from page one, 6
        // items, not append.
        Drive.click(bm, R.id.upimg_search_img);
        tapText(grid, "全部");
        assertTrue("the whole list starts again at its first page", Drive.until(() -> items(grid) == 6, 5000));
        more(grid);
        // A new search likewise starts at its first page.
        Drive.type(bm, R.id.bus_search_edit, "小雨");
        Drive.click(bm, R.id.bus_search_click);
        assertTrue("a new search shows its first page alone", Drive.until(() -> items(grid) == 6, 5000));
        // The six matching albums fill exactly one page, so scrolling to the end must send
        // nothing; offline, any request would surface as a toast.
        Drive.offline();
        ShadowToast.reset();
        grid.smoothScrollToPosition(7);
        Drive.pump(500);
        assertNull("nothing is asked past the last page", Drive.toast());
        // A copy opened while offline never gets its first page.
        BusinessManagerActivity off = (BusinessManagerActivity) Drive.open(bm.getIntent());
        Drive.click(off, R.id.upimg_search_img);   // the first page never came
        // Drive.backend() is called again before the tag tap, and the list then loads its six
        // items.
        Drive.backend();
        RecyclerView tags = off.findViewById(R.id.activity_godness_xrecy);
        tapText(tags, "全部");
        assertTrue(Drive.until(() -> items(tags) == 6, 5000));
    }

    @Test
    public void certificationFormOffersAnEmailKeyboardAndSendsOnlyRealDates() {
        CerEditorActivity e = (CerEditorActivity) Drive.open(new Intent(RuntimeEnvironment.getApplication(), CerEditorActivity.class)
                .putExtra("title", "个人认证"));
        EditText mail = (EditText) all(e.findViewById(R.id.editor_xrecy), R.id.editor_text_edit).get(3);
        // The email field must open the email keyboard.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, mail.getInputType());
        // Each step is a picker letter and a value. Choosing April after the 31st clamps to 30,
        // giving 2024-04-30; the 29th of February 2024, then the year 2023, clamps to 28.
        String[] steps = {"Y2024 M1 D31 M4", "Y2024 M2 D29 Y2023"}, shown = {"2024-04-30", "2023-02-28"};
        for (int r = 0; r < steps.length; r++) {
            Drive.click(e, R.id.activity_editor_time_click);
            for (String step : steps[r].split(" ")) {
                char w = step.charAt(0);
                NumberPicker p = (NumberPicker) inDialog(w == 'Y' ? R.id.dialog_timer_year : w == 'M' ? R.id.dialog_timer_month : R.id.dialog_timer_day);
                for (int c = 0; c < p.getChildCount(); c++) {
                    if (p.getChildAt(c) instanceof EditText) {   // the field a tap on the wheel's middle opens
                        p.getChildAt(c).requestFocus();
                        ((EditText) p.getChildAt(c)).setText(step.substring(1));
                        p.getChildAt(c).clearFocus();
                    }
                }
            }
            // Only the submitted date reaches the form, and it must be a real date.
            inDialog(R.id.dialog_timer_submit).performClick();
            assertEquals(shown[r], text(e.findViewById(R.id.activity_editor_time_tex)));
        }
    }

    /** A fresh account, made through the app's own register requests and logged in; returns its phone number. */
    private String register() {
        // An 8-digit zero-padded suffix gives an 11-digit number: nextInt returning 42 yields
        // 13900000042.
        String m = "139" + String.format("%08d", new Random().nextInt(100000000));
        HelperRulesTest.Seen<BaseModle> code = new HelperRulesTest.Seen<>();
        GetCodeAsyPost get = new GetCodeAsyPost(code);
        get.mobile = m;
        get.execute(false);
        code.await();
        HelperRulesTest.Seen<RegisterRetModel> reg = new HelperRulesTest.Seen<>();
        RegisteAsyPost post = new RegisteAsyPost(reg);
        post.mobile = m;
        // The code is read back from the backend rather than from an SMS.
        post.code = Integer.parseInt(b.lastCode(m));
        // The register request carries the password hashed twice, while login below types it
        // plain.
        post.password = MD5.hexdigest(MD5.hexdigest(PW));
        post.execute(false);
        reg.await();
        login(m, PW);
        return m;
    }

    /**
     * Logs in through the screen and waits until the login screen finishes.
     */
    private static void login(String mobile, String pw) {
        LoginActivity l = Drive.open(LoginActivity.class);
        Drive.type(l, R.id.login_account_edit, mobile);
        Drive.type(l, R.id.login_password_edit, pw);
        Drive.click(l, R.id.login_click);
        assertTrue(Drive.until(l::isFinishing, 10000));
        // Clears the recorded started activities, so a later Drive.next does not pick up screens
        // started during login.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static NavigationActivity personal() {
        NavigationActivity nav = Drive.open(NavigationActivity.class);
        Drive.click(nav, R.id.tab_personal_click);
        // The personal tab counts as loaded once the id label shows its prefix.
        assertTrue(Drive.until(() -> text(nav.findViewById(R.id.personal_quan_id)).startsWith("次元号:"), 10000));
        return nav;
    }

    private static CertivficationActivity certification() {
        Drive.click(personal(), R.id.personal_certification_click);
        // A first visit shows a two-button dialog whose right button leads to certification.
        assertEquals("马上认证", text(inDialog(R.id.dlog_twobtn_right_tex)));
        inDialog(R.id.dlog_twobtn_right_btn).performClick();
        return Drive.next(CertivficationActivity.class);
    }

    /**
     * Confirms the submit dialog, checks the success text, and dismisses it, after which the
     * editor must have finished.
     */
    private static void submit(Activity editor, int submit, CertivficationActivity cert) {
        Drive.click(editor, submit);
        inDialog(R.id.shape_dialog_submit_click).performClick();
        assertEquals("提交成功\n认证需要3-5 个工作日请耐心等待", text(inDialog(R.id.shape_exchange_dialog_tex)));
        inDialog(R.id.shape_exchange_dialog_click).performClick();
        assertTrue(editor.isFinishing());
        // Passes the editor's result code to the certification list, which must then close as
        // well.
        shadowOf(cert).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        assertTrue(cert.isFinishing());
    }

    /** A model certified by the app's own submission and the operators' review, logged in; with an approved album if asked. */
    private String certifiedModel(boolean withAlbum) {
        // The model is certified through the app's own request plus an approving review, not by
        // editing backend fields.
        String id = b.userByMobile(register()).id;
        HelperRulesTest.Seen<BaseModle> c = new HelperRulesTest.Seen<>();
        PersonalRegdistAsyPost post = new PersonalRegdistAsyPost(c);
        post.userId = id;
        post.realname = "林小雨";
        post.execute(false);
        c.await();
        b.review("cert", id, true, "");
        if (withAlbum) {
            // The id that album returns is what the album review needs.
            b.review("album", album(id), true, "");
        }
        return id;
    }

    private static String album(String userId) {
        HelperRulesTest.Seen<StringModel> r = new HelperRulesTest.Seen<>();
        AlbumSubAsyPost post = new AlbumSubAsyPost(r);
        post.userid = userId;
        post.title = "小雨的专辑";
        post.picurl = "alb1";
        post.spacepic = "albs1";
        post.execute(false);
        // The returned row is the new album's id, used by certifiedModel for review.
        return r.await().row;
    }

    private static ModelHomeActivity modelHome() {
        Drive.click(personal(), R.id.personal_manager_click);
        return Drive.next(ModelHomeActivity.class);
    }

    /**
     * Uploads one solid-colour picture directly and returns its server paths.
     */
    private static UpPicData upload(int color) throws IOException {
        HelperRulesTest.Seen<PicModel> r = new HelperRulesTest.Seen<>();
        UploadImgAllAsyPost post = new UploadImgAllAsyPost(r);
        post.picture = image(null, color);
        post.execute(false);
        return r.await().data;
    }

    /** Clicks until the screen answers with this refusal (an upload may still be on its way). */
    private static void refuses(Activity a, int id, String toast) {
        // The click sits inside the polled condition, so it is repeated until the expected toast
        // appears, covering an upload that has not yet finished.
        assertTrue(toast, Drive.until(() -> {
            Drive.click(a, id);
            return toast.equals(Drive.toast());
        }, 5000));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The view with this id in the latest dialog showing one. */
    private static View inDialog(int id) {
        // A one-element array lets the lambda store its find; the loop keeps the last showing
        // dialog that holds the id.
        View[] v = new View[1];
        assertTrue(Drive.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                v[0] = d.isShowing() && d.findViewById(id) != null ? d.findViewById(id) : v[0];
            }
            return v[0] != null;
        }, 5000));
        return v[0];
    }

    private static View popup() {
        // The pump lets the popup appear before its content view is read.
        Drive.pump(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the shown text as a finger would: the nearest view around it that takes clicks. */
    private static void tapText(View root, String text) {
        // Waits for the text to show, then climbs parents until one has a click listener, as a
        // finger on that text would.
        assertTrue(text, Drive.until(() -> find(root, text) != null, 5000));
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Drive.pump(100);
    }

    /**
     * Depth-first search for the first shown TextView whose trimmed text equals the target, or
     * null if none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(text(v).trim()) && v.isShown()) {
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

    /**
     * Pre-order, root included and children in order, so the index-based picks in the tests follow
     * view order.
     */
    private static List<View> all(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** Scrolls the business grid to its end, where it asks for the second and last page. */
    private static void more(RecyclerView grid) {
        // Position 7 is the last of eight albums; reaching it loads page two.
        grid.smoothScrollToPosition(7);
        assertTrue(Drive.until(() -> items(grid) == 8, 5000));
        // The grid must keep its scroll place after the second page arrives.
        assertTrue("the next page keeps the place", ((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /** Data rows of an XRecyclerView (it adds a refresh header and a loading footer). */
    private static int items(RecyclerView list) {
        // A null adapter counts as 0; otherwise the two extra rows are subtracted, so an adapter
        // of 10 means 8 albums.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    private static View last(List<View> l) {
        return l.get(l.size() - 1);
    }

    /** The laid-out cell at an adapter position (-1: the add cell). */
    private static View cell(RecyclerView rv, int position) {
        Drive.pump(100);
        // -1 maps to the last adapter position, where the add cell sits.
        return rv.getLayoutManager().findViewByPosition(position < 0 ? rv.getAdapter().getItemCount() - 1 : position);
    }

    /** A finger on a cell: held for holdMs, then moved dx sideways in a few steps, then lifted. */
    private static void touch(RecyclerView rv, View cell, long holdMs, float dx) {
        // The cell's centre in RecyclerView coordinates.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Drive.pump(holdMs);
        // Three moves of dx/3 each; dx 0 skips them, making the gesture a tap or a plain hold.
        for (int i = 1; dx != 0 && i <= 3; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 3, y, 0));
            Drive.pump(50);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        // The pause after lifting lets the grid settle before the next step reads it.
        Drive.pump(300);
    }

    /** Picks 相机 or 相册 in the chooser; hands back what the camera would write or the image grid return. */
    private static void choose(Activity a, String how, int... colors) throws IOException {
        // The camera path writes a PNG of colors[0] at the file the app asked for in EXTRA_OUTPUT.
        // The album path instead returns one ImageItem per colour under the extra_result_items
        // key. The result is delivered as RESULT_OK.
        tapText(popup(), how);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Intent result = null;
        if (how.equals(CAMERA)) {
            image(new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), colors[0]);
        } else {
            assertEquals(ImageGridActivity.class.getName(), r.intent.getComponent().getClassName());
            ArrayList<ImageItem> items = new ArrayList<>();
            for (int c : colors) {
                ImageItem item = new ImageItem();
                item.path = image(null, c).getPath();
                items.add(item);
            }
            result = new Intent().putExtra("extra_result_items", items);
        }
        // Cleared so later lookups for the next started activity do not see the chooser's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, result);
        Drive.pump(300);
    }

    private static File image(File f, int color) throws IOException {
        // A null file gets a unique name in the cache dir from the nanosecond clock.
        f = f != null ? f : new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        // A small 40x60 bitmap is enough, since tone reads only the centre pixel.
        Bitmap bmp = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The colour of an uploaded picture as the server holds it: R, G, B or W. */
    private char tone(String path) {
        byte[] png = b.upload(path);
        Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
        int c = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2), r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
        // White needs every channel over 200; otherwise the largest channel wins, ties going to
        // red then green. Pure red (255,0,0) gives R.
        return r > 200 && g > 200 && bl > 200 ? 'W' : r >= g && r >= bl ? 'R' : g >= bl ? 'G' : 'B';
    }

    /**
     * Tones in list order, so the string shows the picture order stored on the server.
     */
    private String tones(List<String> pics) {
        StringBuilder s = new StringBuilder();
        for (String p : pics) {
            s.append(tone(p));
        }
        return s.toString();
    }
}
