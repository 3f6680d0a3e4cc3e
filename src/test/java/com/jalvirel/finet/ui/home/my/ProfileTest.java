/*
 * Robolectric tests for the profile screen, its field edits, Weibo binding, avatar upload from the
 * album and the camera, file-provider URIs, and the password change reached from the member
 * centre. Most tests log in, open InfoNewActivity and wait until the phone field shows the
 * account. They then act on the screen, passing started intents and results between screens by
 * hand. Checks cover both the server's account object and the locally stored user from
 * UserUtil.getUserInfo. writePng and avatarRow supply the image bytes and the bottom-sheet tap
 * that both avatar paths share.
 */
package com.jalvirel.finet.ui.home.my;

import static com.jalvirel.finet.ui.home.my.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.utils.AppUtils;
import com.jalvirel.finet.utils.UserUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Profile view and edit with the avatar, member centre and password change, the file provider. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void fresh() {
        TestServer.freshStatics();
    }

    private static void writePng(OutputStream out) throws Exception {
        // A 20 by 20 PNG is enough for an upload; the stream is closed here whether it came from a
        // file or from a content URI.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Taps the avatar and then the bottom sheet's row (tv_1 camera, tv_2 album). */
    private static ShadowActivity.IntentForResult avatarRow(InfoNewActivity a, int row) {
        // The bottom sheet must close after a row is tapped, and the started intent is returned so
        // its result can be fed back.
        click(a, R.id.my_iv_headimg);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(row).performClick();
        assertFalse(sheet.isShowing());
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void profileShowsTheUserAndEditsNicknameAndAvatar() throws Exception {
        // This account's number carries an 86 prefix; the profile shows it without the prefix, as
        // the wait below expects.
        TestServer.login(RuntimeEnvironment.getApplication(), "8613911000041");
        JSONObject onServer = TestServer.get().accounts.byMobile("8613911000041");
        InfoNewActivity a = Robolectric.buildActivity(InfoNewActivity.class).setup().get();
        TestServer.await(() -> text(a, R.id.tv_phone).equals("13911000041"));
        assertEquals(onServer.getString("nickname"), text(a, R.id.tv_nickname));
        // The account has no email, so the mail row shows the no_email text.
        assertEquals(a.getString(R.string.no_email), text(a, R.id.tv_mail));

        click(a, R.id.rl_nick);
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        // The nickname row opens the editor with id "nick", which decides the field being edited.
        assertEquals("nick", edit.intent.getStringExtra("id"));
        EditInfoActivity e = Robolectric.buildActivity(EditInfoActivity.class, edit.intent).setup().get();
        type(e, R.id.et_input, "小明");
        click(e, R.id.top_save);
        TestServer.await(e::isFinishing);
        assertEquals("小明", onServer.getString("nickname"));
        // Handing the editor's result back makes the profile show the new nickname without
        // reloading it from the server.
        shadowOf(a).receiveResult(edit.intent, shadowOf(e).getResultCode(), null);
        assertEquals("小明", text(a, R.id.tv_nickname));

        ShadowActivity.IntentForResult pick = avatarRow(a, R.id.tv_2);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(a.getCacheDir(), "avatar.png");
        writePng(new FileOutputStream(png));
        // The picked image comes back as a file URI pointing at the PNG written to the cache.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload finishes asynchronously, and the stored user's avatar then points at an
        // "upload/file/" path equal to the one the server holds.
        TestServer.await(() -> UserUtil.getUserInfo(a).getHeadimg().contains("upload/file/"));
        assertEquals(onServer.getString("headimg"), UserUtil.getUserInfo(a).getHeadimg());
        assertEquals(a.getString(R.string.my_info_fix_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingAndUnbindingWeiboAndTheMailCheck() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13911000141");
        // third is the server's own object, so it reflects each bind and unbind.
        JSONObject third = TestServer.get().accounts.byMobile("13911000141").getJSONObject("thiredType");
        InfoNewActivity a = Robolectric.buildActivity(InfoNewActivity.class).setup().get();
        TestServer.await(() -> text(a, R.id.tv_phone).equals("13911000141"));
        click(a, R.id.iv_weibo);
        // A tap toggles the binding; the icon's selected state follows the server reply, and the
        // stored user and the server record follow too.
        TestServer.await(() -> a.findViewById(R.id.iv_weibo).isSelected());
        assertTrue(third.getBooleanValue("weibo"));
        assertTrue(UserUtil.getUserInfo(a).getThiredType().isWeibo());
        click(a, R.id.iv_weibo);
        TestServer.await(() -> !a.findViewById(R.id.iv_weibo).isSelected());
        assertFalse(third.getBooleanValue("weibo"));

        EditInfoActivity e = Robolectric.buildActivity(EditInfoActivity.class, new Intent().putExtra("id", "mail")).setup().get();
        // An address with no dot after the @ fails the email check before any request is sent.
        type(e, R.id.et_input, "ming@example");
        click(e, R.id.top_save);
        assertEquals(e.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        type(e, R.id.et_input, "ming@example.com");
        click(e, R.id.top_save);
        TestServer.await(e::isFinishing);
        // A valid address is saved on the server and in the stored user.
        assertEquals("ming@example.com", TestServer.get().accounts.byMobile("13911000141").getString("email"));
        assertEquals("ming@example.com", UserUtil.getUserInfo(e).getEmail());
    }

    @Test
    public void avatarCaptureAndApkInstallGoThroughTheFileProvider() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13911000241");
        // The storage permission is granted before the camera row is tapped, because Robolectric
        // reports permissions that were never granted as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        InfoNewActivity a = Robolectric.buildActivity(InfoNewActivity.class).setup().get();
        TestServer.await(() -> text(a, R.id.tv_phone).equals("13911000241"));
        ShadowActivity.IntentForResult capture = avatarRow(a, R.id.tv_1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera's output target is a content URI, not a file path, so the image is written
        // through the content resolver.
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        writePng(a.getContentResolver().openOutputStream(out));
        // A camera result carries no data; the screen reads the image from the output URI it gave.
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        JSONObject onServer = TestServer.get().accounts.byMobile("13911000241");
        TestServer.await(() -> onServer.getString("headimg").contains("upload/file/"));

        File apk = new File(Environment.getExternalStorageDirectory(), "Download/finet_1.5.3.apk");
        apk.getParentFile().mkdirs();
        // Two bytes stand in for the package, and the first one is read back below.
        new FileOutputStream(apk).write(new byte[]{'P', 'K'});
        AppUtils.instalApp(a, apk.getPath());
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        // The install intent must grant read access, since it hands the file over as a content
        // URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        InputStream in = a.getContentResolver().openInputStream(install.getData());
        // Reading the first byte through the resolver shows the URI maps to the file written
        // above.
        assertEquals('P', in.read());
        in.close();
    }

    @Test
    public void memberCentreChangesThePassword() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13911000042");
        MemberActivity m = Robolectric.buildActivity(MemberActivity.class).setup().get();
        click(m, R.id.member_ll_fix);
        Intent forget = shadowOf(m).getNextStartedActivity();
        ForgetActivity f = Robolectric.buildActivity(ForgetActivity.class, forget).setup().get();
        // Opened from the member centre, the shared forget-password screen is titled as a password
        // change.
        assertEquals(f.getString(R.string.my_fix_pwd), text(f, R.id.top_title));
        type(f, R.id.forget_et_phone, "13911000042");
        click(f, R.id.forget_tv_get);
        // The code is awaited on the server side and then typed in, just as a user would copy it
        // from a text message.
        TestServer.await(() -> TestServer.get().accounts.lastCode("13911000042") != null);
        type(f, R.id.forget_et_code, TestServer.get().accounts.lastCode("13911000042"));
        type(f, R.id.forget_et_pwd, "abc12345");
        click(f, R.id.forget_btn_sure);
        TestServer.await(f::isFinishing);
        // A successful change closes the screen and shows the success toast.
        assertEquals(f.getString(R.string.my_pwd_fix_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeChecks() {
        // No one is logged in here; the "kind" extra alone sets the screen up.
        ForgetActivity f = Robolectric.buildActivity(ForgetActivity.class, new Intent().putExtra("kind", 2)).setup().get();
        click(f, R.id.forget_tv_get);
        assertEquals(f.getString(R.string.my_input_phone), ShadowToast.getTextOfLatestToast());
        type(f, R.id.forget_et_phone, "13911000342");
        click(f, R.id.forget_btn_sure);
        // Local checks run in order: phone, then code, then password, then password format.
        assertEquals(f.getString(R.string.regi_input_code), ShadowToast.getTextOfLatestToast());
        type(f, R.id.forget_et_code, "1234");
        click(f, R.id.forget_btn_sure);
        assertEquals(f.getString(R.string.regi_input_pwd), ShadowToast.getTextOfLatestToast());
        type(f, R.id.forget_et_pwd, "abc");
        click(f, R.id.forget_btn_sure);
        assertEquals(f.getString(R.string.pwd_format), ShadowToast.getTextOfLatestToast());
        click(f, R.id.forget_tv_get);
        // Asking for a code for an unregistered number is refused by the server.
        TestServer.await(() -> "该账号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button shows its get-code label again.
        assertEquals(f.getString(R.string.forget_getcode), text(f, R.id.forget_tv_get));
    }

    @Test
    public void aNewEmailIsKeptWhenAnAccountIsBoundAfterIt() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13911000341");
        InfoNewActivity a = Robolectric.buildActivity(InfoNewActivity.class).setup().get();
        TestServer.await(() -> text(a, R.id.tv_phone).equals("13911000341"));
        click(a, R.id.rl_mail);
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        EditInfoActivity e = Robolectric.buildActivity(EditInfoActivity.class, edit.intent).setup().get();
        type(e, R.id.et_input, "xiaohong@example.com");
        click(e, R.id.top_save);
        TestServer.await(e::isFinishing);
        // The new email is saved before the binding, so the binding's reply must not bring back
        // the older value.
        shadowOf(a).receiveResult(edit.intent, shadowOf(e).getResultCode(), null);

        click(a, R.id.iv_weibo);
        TestServer.await(() -> a.findViewById(R.id.iv_weibo).isSelected());
        // The stored user still holds the email entered before the binding.
        assertEquals("xiaohong@example.com", UserUtil.getUserInfo(a).getEmail());
    }
}
