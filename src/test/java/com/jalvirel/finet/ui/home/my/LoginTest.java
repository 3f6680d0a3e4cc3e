/*
 * Tests phone login with an SMS code, region selection and its result, the input checks and the
 * code countdown, and third-party login that binds a phone. The stub server's account store
 * provides the code that was sent and the stored account, so a test can type the real code and
 * compare the saved user with it. Screens are chained by building each next activity from the
 * intent the previous one recorded. Results between screens are delivered by hand, because
 * Robolectric never launches them itself.
 */
package com.jalvirel.finet.ui.home.my;

import static com.jalvirel.finet.ui.home.my.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.utils.UserUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login with phone and SMS code (region, agreement), third-party login and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void fresh() {
        TestServer.freshStatics();
    }

    /** Types the phone, asks for the code and types the code the server sent. */
    private static void phoneAndCode(Activity a, String phone) {
        type(a, R.id.login_et_phone, phone);
        click(a, R.id.get_code);
        // The code exists only once the server has handled the request, so the test waits before
        // reading it.
        TestServer.await(() -> TestServer.get().accounts.lastCode(phone) != null);
        type(a, R.id.login_et_code, TestServer.get().accounts.lastCode(phone));
    }

    @Test
    public void loginWithHongKongPhoneAfterReadingTheAgreement() {
        LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(a, R.id.tv_service);
        Intent agreement = shadowOf(a).getNextStartedActivity();
        FinetAgreementActivity f = Robolectric.buildActivity(FinetAgreementActivity.class, agreement).setup().get();
        // The agreement screen shows its text as HTML data, which includes the words 用户协议.
        assertTrue(shadowOf((WebView) f.findViewById(R.id.wv_detail)).getLastLoadDataWithBaseURL().data.contains("用户协议"));

        click(a, R.id.rl_region);
        ShadowActivity.IntentForResult region = shadowOf(a).getNextStartedActivityForResult();
        // Region selection is started for a result with request code 444.
        assertEquals(444, region.requestCode);
        SelectRegionActivity s = Robolectric.buildActivity(SelectRegionActivity.class, region.intent).setup().get();
        ListView all = s.findViewById(R.id.easyrecycler_view);
        // Six regions are expected before filtering.
        TestServer.await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 6);
        type(s, R.id.et_input, "香港");
        ListView found = s.findViewById(R.id.select_easyrecycler);
        // Typing filters into a second list, which holds the one match for 香港.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertTrue(s.isFinishing());
        // The result is passed back by hand, using the selector's result code and intent.
        shadowOf(a).receiveResult(region.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("HK+852", text(a, R.id.tv_regionname));

        phoneAndCode(a, "51100039");
        // The login button becomes selected only when both the phone and the code are filled in
        // and valid.
        assertTrue(a.findViewById(R.id.login_btn_login).isSelected());
        click(a, R.id.login_btn_login);
        TestServer.await(a::isFinishing);
        // A successful login finishes with result code 333 and stores the user.
        assertEquals(333, shadowOf(a).getResultCode());
        UserEntity user = UserUtil.getUserInfo(a);
        assertEquals("51100039", user.getMobile());
        assertEquals("phone", user.getLoginType());
        // The stored access token must equal the one the server holds for that mobile, which
        // proves the login response was saved.
        assertEquals(TestServer.get().accounts.byMobile("51100039").getString("accessToken"), user.getAccessToken());
    }

    @Test
    public void phoneAndCodeChecks() {
        LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(a, R.id.get_code);
        // Without a phone number, asking for a code shows the R.string.phone prompt.
        assertEquals(a.getString(R.string.phone), ShadowToast.getTextOfLatestToast());
        click(a, R.id.login_btn_login);
        assertEquals(a.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());

        type(a, R.id.login_et_phone, "12911000039");
        // The phone is checked as it is typed, so a number starting with 12 gives phone_error at
        // once.
        assertEquals(a.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        click(a, R.id.login_btn_login);
        // With a bad phone and no code, the login tap reports the missing code first.
        assertEquals(a.getString(R.string.code_not_empty), ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_et_code, "1234");
        assertFalse(a.findViewById(R.id.login_btn_login).isSelected());
        click(a, R.id.login_btn_login);
        // Once a code is typed, the bad phone is reported, and the button stays unselected.
        assertEquals(a.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        type(a, R.id.login_et_phone, "13911000139");
        assertTrue(a.findViewById(R.id.login_btn_login).isSelected());
        click(a, R.id.login_btn_login);
        // A valid phone and code still fail until a code has been asked for, with please_getcode.
        assertEquals(a.getString(R.string.please_getcode), ShadowToast.getTextOfLatestToast());

        phoneAndCode(a, "13911000139");
        String code = TestServer.get().accounts.lastCode("13911000139");
        // Types "1111" when the real code is "0000", and "0000" otherwise, so the code never
        // matches.
        type(a, R.id.login_et_code, code.equals("0000") ? "1111" : "0000");
        click(a, R.id.login_btn_login);
        TestServer.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // After the server rejects the code, the screen stays open and no user is stored.
        assertNull(UserUtil.getUserInfo(a));

        // While the countdown runs, the code button ends with 秒.
        assertTrue(text(a, R.id.get_code).endsWith("秒"));
        type(a, R.id.login_et_phone, "12911000139");
        // Moving the clock on 61 seconds and running the main looper lets the countdown finish.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(text(a, R.id.get_code).endsWith("秒"));
        // After the countdown, the code button's selected state follows the phone's validity: off
        // for the bad number typed above, and on again for a valid one.
        assertFalse(a.findViewById(R.id.get_code).isSelected());
        type(a, R.id.login_et_phone, "13911000139");
        assertTrue(a.findViewById(R.id.get_code).isSelected());
    }

    @Test
    public void thirdPartyLoginBindsAPhoneThenLogsInDirectly() {
        LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // The Facebook login finishes this screen and starts BindPhoneActivity, because no phone
        // is bound to that third-party id yet.
        click(a, R.id.login_ll_facebook);
        TestServer.await(a::isFinishing);
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("facebook-uid-1", bind.getStringExtra("thid"));

        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        phoneAndCode(b, "13911000040");
        click(b, R.id.login_btn_login);
        TestServer.await(b::isFinishing);
        assertEquals(333, shadowOf(b).getResultCode());
        assertEquals("facebook", UserUtil.getUserInfo(b).getLoginType());
        // The bound account is marked on the server under thiredType.facebook.
        assertTrue(TestServer.get().accounts.byMobile("13911000040").getJSONObject("thiredType").getBooleanValue("facebook"));

        // Logs out first, so the second Facebook login has to look the account up again.
        UserUtil.loginOut(b);
        LoginNewActivity again = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        click(again, R.id.login_ll_facebook);
        TestServer.await(again::isFinishing);
        // Now that the id is bound, no bind screen is started, and the stored user gets the bound
        // mobile.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("13911000040", UserUtil.getUserInfo(again).getMobile());
        assertEquals(333, shadowOf(again).getResultCode());
    }

    @Test
    public void bindPhoneChecks() {
        Intent bind = new Intent().putExtra("logintype", "wechat").putExtra("thid", "weixin-uid-1");
        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(b, R.id.login_et_phone, "13911000240");
        type(b, R.id.login_et_code, "1234");
        click(b, R.id.login_btn_login);
        // A code typed without first asking for one is refused locally with forget_getcode.
        assertEquals(b.getString(R.string.forget_getcode), ShadowToast.getTextOfLatestToast());

        phoneAndCode(b, "13911000240");
        // Replacing the first character with "x" keeps the length but makes sure the code differs
        // from the one sent.
        type(b, R.id.login_et_code, "x" + TestServer.get().accounts.lastCode("13911000240").substring(1));
        click(b, R.id.login_btn_login);
        TestServer.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
        assertNull(UserUtil.getUserInfo(b));
    }
}
