/*
 * Tests the feedback, about, settings and privacy screens against the stub server, with the static
 * state reset before each test by TestServer.freshStatics. Input and taps go through the helpers
 * imported from Screens. Settings that change the language, script or night mode finish
 * SetActivity and start a new one, so the test carries on with the rebuilt screen. Other switches
 * change settings in place. Each setting is checked through FinetSettings, not through the views,
 * so the stored value is what counts.
 */
package com.jalvirel.finet.ui.home.my;

import static com.jalvirel.finet.ui.home.my.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.UserUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Feedback, about and policies, settings, privacy and logout. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void fresh() {
        // Runs before each test, so the settings, login and toasts of one test do not leak into
        // the next.
        TestServer.freshStatics();
    }

    /**
     * Fills both fields before tapping publish, so each call checks the validation of one
     * combination.
     */
    private static void feed(FeedActivity f, String content, String contact) {
        type(f, R.id.feed_et_content, content);
        type(f, R.id.feed_et_contract, contact);
        click(f, R.id.feed_btn_publish);
    }

    private static String page(AboutActivity a) {
        // Returns the HTML last given to loadDataWithBaseURL, which is how the local texts and the
        // server texts are shown.
        return shadowOf((WebView) a.findViewById(R.id.about_wv_content)).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a setting that rebuilds the screen, and opens the new one. */
    private static SetActivity tapAndReopen(SetActivity s, int id) {
        click(s, id);
        // The tap must finish the current screen; the replacement is built from the intent it
        // recorded, and the caller keeps using the replacement.
        assertTrue(s.isFinishing());
        return Robolectric.buildActivity(SetActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
    }

    @Test
    public void feedbackIsSent() {
        FeedActivity f = Robolectric.buildActivity(FeedActivity.class).setup().get();
        feed(f, "行情刷新太慢", "feedback@example.com");
        // On success the screen closes after the server answers, and the success toast is shown.
        TestServer.await(f::isFinishing);
        assertEquals(f.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChecks() {
        FeedActivity f = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // Each empty or malformed case is rejected at once, before any request, so the toasts are
        // checked without waiting.
        feed(f, "", "");
        assertEquals(f.getString(R.string.feed_content), ShadowToast.getTextOfLatestToast());
        feed(f, "建议", "");
        assertEquals(f.getString(R.string.feed_input_phone), ShadowToast.getTextOfLatestToast());
        feed(f, "建议", "wechat:abc");
        // A contact that is neither an email nor a phone number gets the contract_format message.
        assertEquals(f.getString(R.string.contract_format), ShadowToast.getTextOfLatestToast());
        // Content of blanks passes the local check. The rejection arrives asynchronously, as a
        // literal text rather than a string resource, and the screen stays open.
        feed(f, "   ", "13911000047");
        TestServer.await(() -> "请填写反馈内容和联系方式".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(f.isFinishing());
    }

    @Test
    public void aboutShowsContactAndTheServersTexts() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The contact page is shown straight from setup, without a request.
        assertTrue(page(a).contains("客服邮箱"));
        click(a, R.id.about_tv_about);
        // About, strengths and disclaimer each load server text into the same WebView, so each one
        // is awaited in turn.
        TestServer.await(() -> page(a).contains("本應用提供香港及內地的財經新聞"));
        click(a, R.id.about_tv_strong);
        TestServer.await(() -> page(a).contains("每日閱讀市場快訊"));
        click(a, R.id.about_tv_disclaimer);
        TestServer.await(() -> page(a).contains("不構成任何投資建議"));
        click(a, R.id.tv_contact);
        assertTrue(page(a).contains("客服邮箱"));
        click(a, R.id.about_tv_learn);
        // The learning page is loaded by URL, not as data, and the shadow WebView only records
        // that URL.
        String learn = shadowOf((WebView) a.findViewById(R.id.about_wv_content)).getLastLoadedUrl();
        assertEquals(StaticApi.ABOUT_LEARN, learn);
        // Because the shadow never fetches the page, the test fetches the URL itself.
        // Try-with-resources closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(learn).build()).execute()) {
            assertTrue(r.body().string().contains("投资学堂"));
        }
    }

    @Test
    public void settingsAreStoredAndLogoutEndsTheSession() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13911000049");
        SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The exit button is shown only to a logged-in user; the cache test checks it is hidden
        // for a guest.
        assertEquals(View.VISIBLE, s.findViewById(R.id.set_btn_exit).getVisibility());

        // The language switch rebuilds the screen, so each check reads the new activity.
        s = tapAndReopen(s, R.id.set_ll_jan);
        assertTrue(FinetSettings.isLanguageCN(s));
        s = tapAndReopen(s, R.id.set_ll_hk);
        assertFalse(FinetSettings.isStyleCN(s));
        s = tapAndReopen(s, R.id.set_ll_cn);
        assertTrue(FinetSettings.isStyleCN(s));
        boolean day = FinetSettings.getDayOrNight(s);
        s = tapAndReopen(s, R.id.set_sw_night);
        // Night mode is compared with the value before the tap, so the test works from either
        // starting value.
        assertEquals(!day, FinetSettings.getDayOrNight(s));

        boolean green = FinetSettings.isGreenRise(s);
        // The K-line colour and the switches below change settings without rebuilding, so s stays
        // the same activity.
        click(s, R.id.set_sw_kline);
        assertEquals(!green, FinetSettings.isGreenRise(s));
        click(s, R.id.set_sw_push);
        assertFalse(FinetSettings.getPushStatus(s));
        // Turning push off also stops the JPush service.
        assertTrue(JPushInterface.isPushStopped(s));
        click(s, R.id.set_sw_wifi);
        assertTrue(FinetSettings.getWIFIStatus(s));
        SeekBar font = s.findViewById(R.id.set_seek_font);
        font.setProgress(80);
        // The listener is called by hand because setProgress alone does not end a drag. On
        // release, a progress of 80 snaps to 100, which stores FONT_SIZE_MAX.
        shadowOf(font).getOnSeekBarChangeListener().onStopTrackingTouch(font);
        assertEquals(100, font.getProgress());
        assertEquals(Constants.FONT_SIZE_MAX, FinetSettings.getFontSize(s));

        click(s, R.id.set_btn_exit);
        assertTrue(s.isFinishing());
        // Logging out finishes the screen with result code 222 and clears the stored user.
        assertEquals(222, shadowOf(s).getResultCode());
        assertFalse(UserUtil.isLogin(s));
    }

    @Test
    public void cacheIsClearedAndPrivacyShown() throws Exception {
        SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.GONE, s.findViewById(R.id.set_btn_exit).getVisibility());
        // Places a file under the image cache directory, so the clear can be proved by the file
        // being gone.
        File cached = new File(s.getCacheDir(), "image_manager_disk_cache/pic.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(s, R.id.set_ll_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.cache_tv_sure).performClick();
        // The start toast is shown at once; the end toast comes after the clearing finishes in the
        // background.
        assertEquals(s.getString(R.string.cache_clear_start), ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> s.getString(R.string.cache_clear_end).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        click(s, R.id.set_ll_policy);
        Intent secret = shadowOf(s).getNextStartedActivity();
        SecretActivity p = Robolectric.buildActivity(SecretActivity.class, secret).setup().get();
        // The privacy text is loaded into a TextView, so the test waits for its opening words.
        TestServer.await(() -> text(p, R.id.secret_tv_infos).startsWith("我們只收集"));
    }
}
