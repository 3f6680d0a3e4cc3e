/*
 * Builds MainActivity under Robolectric and drives its tab strip, the floating menu opened from a
 * tab's logo, the channel drawer and its broadcast receiver. The helpers find each tab fragment by
 * a tag equal to its class name and tap tabs by their child index in the strip's RecyclerView.
 * They also draw frames by hand so the drawer's slide can finish. The tests check the tab id and
 * the visible fragment, the drawer lock per tab, the quit hint and the restart after a
 * ConfigChangedEvent. They also check the saved channel selection and that two system broadcasts
 * return a playing video to its normal state.
 */
package com.jalvirel.finet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.finet.adapter.GuideAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.event.ConfigChangedEvent;
import com.jalvirel.finet.ui.alerts.AlertFragment;
import com.jalvirel.finet.ui.home.HomeFragment;
import com.jalvirel.finet.ui.home.channel.ChannelUtil;
import com.jalvirel.finet.ui.home.my.LoginNewActivity;
import com.jalvirel.finet.ui.home.my.MyFragment;
import com.jalvirel.finet.ui.optional.OptionalFragment;
import com.jalvirel.finet.ui.quotation.QuotationFragment;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.view.HomeTabLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen: tabs, the floating menu and the channel drawer, the screen-off receiver. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void start() {
        TestServer.freshStatics();
    }

    private static Fragment tab(MainActivity main, Class<? extends Fragment> type) {
        // Relies on each tab fragment being added with its class name as tag. A fragment added
        // under another tag yields null here.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static void tapTab(MainActivity main, int position) {
        // Child index equals tab position only while every tab is laid out as a child of this
        // RecyclerView.
        RecyclerView tabs = main.findViewById(R.id.homeTab).findViewById(R.id.tab_recyclerView);
        TestServer.tap(tabs.getChildAt(position));
    }

    /** Opens the floating menu from the tab's "finet" logo and taps one entry. */
    private static void menu(MainActivity main, Class<? extends Fragment> from, int entry) {
        tab(main, from).getView().findViewById(R.id.finet).performClick();
        // The menu must be the newest dialog. Tapping an entry has to dismiss it, which the next
        // assertions check.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(entry).performClick();
        assertFalse(menu.isShowing());
        // Called with a condition that already holds, as these tests do after a UI action before
        // reading its result.
        TestServer.await(() -> true);
    }

    @Test
    public void tabsShowTheirScreenBackAsksOnceAndSettingsRestartIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        HomeTabLayout tabs = main.findViewById(R.id.homeTab);
        Class<?>[] screens = {HomeFragment.class, AlertFragment.class, QuotationFragment.class,
                OptionalFragment.class, MyFragment.class};
        // Indexes 0 to 4 match the order of screens, and the same index is expected back from
        // getCurrentId. Counting down ends the loop on the home tab.
        for (int i = 4; i >= 0; i--) {
            tapTab(main, i);
            assertEquals(i, tabs.getCurrentId());
            for (Class<?> screen : screens) {
                // Exactly one fragment, the one at the tapped index, may be visible. Every other
                // tab fragment must exist but stay hidden.
                assertEquals(screen == screens[i], tab(main, screen.asSubclass(Fragment.class)).isVisible());
            }
            DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
            // The channel drawer main.sf can be opened only on the home tab and is locked closed
            // on the other four.
            assertEquals(i == 0 ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                    drawer.getDrawerLockMode(main.sf));
        }
        // A single back press shows the quit hint instead of closing, as the toast text proves.
        main.onBackPressed();
        assertEquals(main.getString(R.string.quit_hint), ShadowToast.getTextOfLatestToast());

        // A changed setting restarts the main screen when it comes back.
        RxBus.getInstance().post(new ConfigChangedEvent());
        // The event alone does nothing visible. Only on resume must the activity start a new
        // MainActivity and finish itself.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuSwitchesToTheTabItNames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTabLayout tabs = main.findViewById(R.id.homeTab);
        // Each menu call opens from the fragment of the tab shown at that moment, so the from
        // class must match the current tab.
        tapTab(main, 3);
        menu(main, OptionalFragment.class, R.id.menu_quotation);
        assertEquals(2, tabs.getCurrentId());
        assertTrue(tab(main, QuotationFragment.class).isVisible());
        // The info entry leads to index 1, the AlertFragment tab.
        menu(main, QuotationFragment.class, R.id.menu_info);
        assertEquals(1, tabs.getCurrentId());
        tapTab(main, 2);
        menu(main, QuotationFragment.class, R.id.menu_optional);
        assertEquals(3, tabs.getCurrentId());
        menu(main, OptionalFragment.class, R.id.menu_home);
        assertEquals(0, tabs.getCurrentId());

        // "Chat": in the HK appearance the last tab; in the CN appearance the chat room, after a login.
        tapTab(main, 2);
        menu(main, QuotationFragment.class, R.id.menu_chat);
        assertEquals(4, tabs.getCurrentId());
        // Changed while MainActivity is running, so the next chat tap must read the new appearance
        // without a restart.
        FinetSettings.setAppearanceStyle(main, Constants.APPEAEANCE_CN);
        tapTab(main, 3);
        menu(main, OptionalFragment.class, R.id.menu_chat);
        // In the CN appearance the tab stays where it was, 3, and the login screen starts instead.
        assertEquals(3, tabs.getCurrentId());
        assertEquals(LoginNewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the drawer slide: the host draws no frames by itself, so the test draws them. */
    private static void frames(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this needs a decor view that
        // setup has already measured and laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 rounds of 20 ms give the drawer 800 ms of looper time, with a frame drawn after each
        // step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    @Test
    public void drawerMarksChannelsAndSavesThemOnClose() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        HomeFragment home = (HomeFragment) tab(main, HomeFragment.class);
        home.getView().findViewById(R.id.home_rl_my).performClick();
        frames(main);
        assertTrue(drawer.isDrawerOpen(main.sf));
        // The channel list is taken as the drawer's first child.
        RecyclerView channels = (RecyclerView) main.sf.getChildAt(0);
        // Waits for six channel rows, which come in after the drawer opens.
        TestServer.await(() -> channels.getAdapter().getItemCount() == 6);
        View yaowen = MessageTest.row(channels, 1);
        assertEquals("要闻", ((TextView) yaowen.findViewById(R.id.tv_name)).getText().toString());
        // Marks the channel at position 1.
        yaowen.performClick();

        drawer.closeDrawer(main.sf);
        frames(main);
        assertFalse(drawer.isDrawerOpen(main.sf));
        // Closing the drawer writes the marked channel ids as a JSON array; 要闻 is saved as "101".
        assertEquals("[\"101\"]", ChannelUtil.getHomeSelectChannel(main));

        // The home page now has only the marked channel; the drawer shows the mark next time, and its
        // home tile takes the pager back to the feed.
        ViewPager pages = home.getView().findViewById(R.id.vp_info);
        // The pager adapter is rebuilt after the drawer closes. Two pages are expected: the feed
        // at 0 and the one marked channel at 1.
        TestServer.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertEquals("要闻", pages.getAdapter().getPageTitle(1).toString());
        // Moved off the feed first, so the later return to item 0 proves the home tile did it.
        pages.setCurrentItem(1);
        main.OpenDraw(true);
        frames(main);
        TestServer.await(() -> channels.getAdapter().getItemCount() == 6);
        // Reopened, the drawer must show the saved mark on the same row.
        assertTrue(((GuideAdapter) channels.getAdapter()).getItem(1).isSelect());
        MessageTest.row(channels, 0).performClick();
        frames(main);
        assertFalse(drawer.isDrawerOpen(main.sf));
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void screenOffAndHomeKeyReleaseThePlayingVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built with null attributes and a local address.
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(main, null);
        player.setUp("http://127.0.0.1/v.mp4", JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        // The same reason extra is attached to both actions, so each broadcast is delivered with
        // it.
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_CLOSE_SYSTEM_DIALOGS}) {
            player.startButton.performClick();
            // Registered after the click, because the receiver is expected to act on the player
            // held in FinetApp.instance.VideoPlaying.
            FinetApp.instance.VideoPlaying = player;
            assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
            app.sendBroadcast(new Intent(action).putExtra("reason", "homekey"));
            TestServer.await(() -> true);
            assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        }
        // Cleared because FinetApp.instance outlives this test and would hand the player to later
        // ones.
        FinetApp.instance.VideoPlaying = null;
    }
}
