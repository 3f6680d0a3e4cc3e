/*
 * Robolectric tests for the My tab: the user header, the daily sign-in, which entries need a login
 * first, a lost session, favourites and browsing history. Each test logs a user in through
 * TestServer, builds real activities with Robolectric and drives them with the Screens helpers. It
 * then checks both what the screen shows and the account records held by the server. myTab() opens
 * the main screen on its fifth tab. collect() posts favourites straight to the server so the
 * screens find them when they load. History is read back as a JSON list from the "newsHistory"
 * preference.
 */
package com.jalvirel.finet.ui.home.my;

import static com.jalvirel.finet.ui.home.my.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.entity.CollectEntity;
import com.jalvirel.finet.entity.HistoryEntity;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.ui.home.my.portfolio.GroupActivity;
import com.jalvirel.finet.utils.ClickUtil;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.UserUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The My tab and the daily sign-in, favourites, browsing history. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Runs once for the class, before any test, so every baseUrl and account lookup below goes to
     * the same TestServer instance.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void fresh() {
        // Called before every test, because static fields survive from one test to the next in the
        // same JVM while each test builds its own activities.
        TestServer.freshStatics();
    }

    /** The app's main screen with its fifth tab, My, tapped. */
    private static MainActivity myTab() throws Exception {
        // ClickUtil's last tap is static and outlives a test's app (the clock starts again): a new start has none.
        Field lastTap = ClickUtil.class.getDeclaredField("mLastClickTime");
        // setAccessible lets the reflective write past Java's access checks on the declared field.
        lastTap.setAccessible(true);
        // The instance argument is null because the field is static.
        lastTap.setLong(null, 0);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moving the clock one second puts the tab tap a full second after the zeroed last tap, so
        // ClickUtil does not treat it as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((RecyclerView) a.findViewById(R.id.homeTab).findViewById(R.id.tab_recyclerView)).getChildAt(4).performClick();
        // Runs the work the click posted to the main looper, so the page switch is done before the
        // check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.my_tv_name).isShown());
        return a;
    }

    /** Favourites the user makes from an article or video screen (POST collect). */
    private static void collect(UserEntity user, String id, String type) throws Exception {
        String body = "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"access_token\":\"" + user.getAccessToken() + "\"}";
        // The call is synchronous and its response is closed, so the favourite exists on the
        // server before any screen is built.
        new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().baseUrl() + "collect")
                .post(RequestBody.create(MediaType.parse("text"), body)).build()).execute().close();
    }

    @Test
    public void myTabShowsTheUserAndSignsInOncePerDay() throws Exception {
        // The returned UserEntity supplies the nickname and access token that the later checks
        // compare against.
        UserEntity user = TestServer.login(RuntimeEnvironment.getApplication(), "13911000043");
        // One favourite, so the header's favourites count should read "1".
        collect(user, "1001", "1");
        MainActivity a = myTab();
        // Name and count arrive from the server after the screen opens, so both are awaited before
        // anything is asserted.
        TestServer.await(() -> text(a, R.id.my_tv_name).equals(user.getNickname()) && text(a, R.id.my_tv_collect).equals("1"));
        assertEquals("0", text(a, R.id.my_integral_num));
        assertEquals(a.getString(R.string.my_sign), text(a, R.id.my_tv_sign));

        click(a, R.id.my_rl_sign);
        // The label turns to the done text only after the sign-in request succeeds; the balance
        // then goes from 0 to 10 both on screen and in the server record.
        TestServer.await(() -> text(a, R.id.my_tv_sign).equals(a.getString(R.string.my_sign_done)));
        assertEquals("10", text(a, R.id.my_integral_num));
        assertEquals("10", TestServer.get().accounts.byMobile("13911000043").getString("available"));

        // A second MainActivity on the same day has to learn the signed-in state from the server,
        // because it shares no views with the first one.
        MainActivity later = myTab();
        TestServer.await(() -> text(later, R.id.my_tv_sign).equals(a.getString(R.string.my_sign_done))
                && text(later, R.id.my_integral_num).equals("10"));
        click(later, R.id.my_rl_sign);
        // A second tap only shows the already-signed toast; the unchanged balance of 10 shows no
        // second reward was granted.
        assertEquals(a.getString(R.string.my_sign_ed), ShadowToast.getTextOfLatestToast());
        assertEquals("10", TestServer.get().accounts.byMobile("13911000043").getString("available"));
    }

    @Test
    public void myTabOpensItsScreensAndAsksForALoginFirst() throws Exception {
        MainActivity a = myTab();
        // No user is logged in in this test, so the header shows the login prompt instead of a
        // name.
        assertEquals(a.getString(R.string.login_click), text(a, R.id.my_tv_name));
        int[] gated = {R.id.my_ll_member, R.id.my_iv_headimg, R.id.my_rl_collect, R.id.my_rl_sign, R.id.my_ll_points, R.id.my_tv_name, R.id.my_ll_groups};
        for (int id : gated) {
            click(a, id);
            // startedClass consumes the next started intent, so each pass of the loop checks the
            // intent from its own tap.
            assertEquals(LoginNewActivity.class.getName(), startedClass(a));
        }
        // Feed, history, about and settings open without a login.
        click(a, R.id.my_ll_feed);
        assertEquals(FeedActivity.class.getName(), startedClass(a));
        click(a, R.id.my_ll_history);
        assertEquals(HistoryActivity.class.getName(), startedClass(a));
        click(a, R.id.my_ll_about);
        assertEquals(AboutActivity.class.getName(), startedClass(a));
        click(a, R.id.my_rl_set);
        assertEquals(SetActivity.class.getName(), startedClass(a));

        // The login happens while the same activity stays open, so the gated entries must check
        // the login state when tapped, not when the tab was built.
        TestServer.login(a, "13911000143");
        click(a, R.id.my_ll_member);
        assertEquals(MemberActivity.class.getName(), startedClass(a));
        click(a, R.id.my_iv_headimg);
        assertEquals(InfoNewActivity.class.getName(), startedClass(a));
        click(a, R.id.my_rl_collect);
        assertEquals(CollectActivity.class.getName(), startedClass(a));
        click(a, R.id.my_ll_points);
        assertEquals(PointsCNActivity.class.getName(), startedClass(a));
        click(a, R.id.my_ll_groups);
        assertEquals(GroupActivity.class.getName(), startedClass(a));
    }

    @Test
    public void aLostSessionLogsOut() throws Exception {
        UserEntity user = TestServer.login(RuntimeEnvironment.getApplication(), "13911000243");
        // A second server-side login of the same number makes the token the app holds unknown to
        // the server, as the last check confirms.
        TestServer.get().accounts.login("13911000243");
        MainActivity a = myTab();
        // Loading the tab with the stale token has to end with the app logged out; this is awaited
        // because it follows a server reply.
        TestServer.await(() -> !UserUtil.isLogin(a));
        assertEquals(a.getString(R.string.login_click), text(a, R.id.my_tv_name));
        assertNull(TestServer.get().accounts.find(user.getAccessToken()));
    }

    @Test
    public void favouritesOpenDeleteOneAndClear() throws Exception {
        UserEntity user = TestServer.login(RuntimeEnvironment.getApplication(), "13911000044");
        collect(user, "1001", "1");
        collect(user, "1002", "1");
        collect(user, "1003", "1");
        CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // The first row must exist and have a title, meaning the list has loaded; row() lays the
        // list out first.
        TestServer.await(() -> row(a, R.id.recycler_list, 0) != null && ((TextView) row(a, R.id.recycler_list, 0).findViewById(R.id.collect_tv_title)).length() > 0);
        row(a, R.id.recycler_list, 0).performClick();
        Intent news = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailMuiltActivity.class.getName(), news.getComponent().getClassName());
        // Row 0 is the favourite posted last, "1003", so the list runs newest first.
        assertEquals("1003", news.getStringExtra("newsId"));

        row(a, R.id.recycler_list, 0).performLongClick();
        // In this delete dialog the confirming action sits on the negative button.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        TestServer.await(() -> ShadowToast.showedToast(a.getString(R.string.collect_delete_success)));
        JSONObject count = JSONObject.parseObject(new OkHttpClient().newCall(new Request.Builder()
                .url(TestServer.get().baseUrl() + "collect/count/" + user.getAccessToken()).build()).execute().body().string());
        // The server's count drops from 3 to 2 after one delete.
        assertEquals(2, count.getJSONObject("data").getIntValue("count"));
        // The local list drops the deleted row too, so "1002" moves up to the top.
        assertEquals("1002", ((CollectEntity) adapter(a, R.id.recycler_list).getItem(0)).getNid());

        click(a, R.id.top_right);
        // Clearing also confirms with the negative button, and afterwards the adapter is empty.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        TestServer.await(() -> ShadowToast.showedToast(a.getString(R.string.clear_collect_success2)));
        assertEquals(0, adapter(a, R.id.recycler_list).getCount());
        click(a, R.id.top_right);
        // With nothing left, tapping clear only shows the empty toast.
        assertEquals(a.getString(R.string.collect_empty), ShadowToast.getTextOfLatestToast());
    }

    /** Opens a detail screen and waits until it has put what it loaded at the top of the history. */
    private static void read(Class<? extends Activity> screen, Intent intent, String id) {
        // setup() creates, starts and resumes the screen, and the screen records the item once its
        // data has loaded.
        Robolectric.buildActivity(screen, intent).setup();
        // New entries go to the head of the list, so the head showing this id means the visit was
        // stored.
        TestServer.await(() -> id.equals(history().get(0).getNewsId()));
    }

    private static List<HistoryEntity> history() {
        String stored = SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "newsHistory", "");
        // A missing preference falls back to the given default, which reads as no history at all.
        return stored.isEmpty() ? Collections.<HistoryEntity>emptyList() : JSON.parseArray(stored, HistoryEntity.class);
    }

    @Test
    public void historyRecordsWhatWasOpenedNewestFirstDeletesOneAndClears() {
        Activity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(0, adapter(empty, R.id.recycler_list).getCount());
        click(empty, R.id.top_right);
        // With no history, tapping clear only shows the empty toast.
        assertEquals(empty.getString(R.string.hitsoty_empty), ShadowToast.getTextOfLatestToast());

        read(NewsDetailMuiltActivity.class, new Intent().putExtra("newsId", "1001"), "1001");
        read(NewsDetailMuiltActivity.class, new Intent().putExtra("newsId", "1002"), "1002");
        read(VideoNewDetailActivity.class, new Intent().putExtra("videoId", "2002").putExtra("thumbimg", ""), "2002");
        // Reading "1001" again moves it to the top instead of adding a second entry, which is why
        // the count below is 3 and the order is 1001, 2002, 1002.
        read(NewsDetailMuiltActivity.class, new Intent().putExtra("newsId", "1001"), "1001");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(3, adapter(a, R.id.recycler_list).getCount());
        assertEquals("2002", ((HistoryEntity) adapter(a, R.id.recycler_list).getItem(1)).getNewsId());
        assertEquals("1002", ((HistoryEntity) adapter(a, R.id.recycler_list).getItem(2)).getNewsId());
        row(a, R.id.recycler_list, 1).performClick();
        // A video entry reopens with a videoId extra, and an article entry with newsId.
        assertEquals("2002", shadowOf(a).getNextStartedActivity().getStringExtra("videoId"));
        row(a, R.id.recycler_list, 0).performClick();
        assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("newsId"));

        row(a, R.id.recycler_list, 0).performLongClick();
        // Unlike favourites, history deletions confirm with the positive button.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, history().size());
        // After row 0 ("1001") is deleted, the stored list holds 2 entries and "2002" is at the
        // head.
        assertEquals("2002", history().get(0).getNewsId());
        click(a, R.id.top_right);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Clearing stores an empty string rather than removing the key; a missing key would return
        // the default "x".
        assertEquals("", SharePrefUtil.getString(a, "newsHistory", "x"));
        assertEquals(0, adapter(a, R.id.recycler_list).getCount());
    }
}
