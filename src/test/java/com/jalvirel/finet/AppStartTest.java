/*
 * Drives one fresh install through the real screens under Robolectric. The start screen writes its
 * first-run settings and device id and then opens the guide. The guide's last page opens the main
 * screen, and each bottom tab is then tapped in turn and saved as a picture. The screens render
 * with native graphics on a 360 by 640 dp screen at xxhdpi.
 */
package com.jalvirel.finet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvirel.finet.db.UUIDModel;
import com.jalvirel.finet.ui.alerts.AlertFragment;
import com.jalvirel.finet.ui.home.HomeFragment;
import com.jalvirel.finet.ui.home.StartActivity;
import com.jalvirel.finet.ui.home.my.GuideNewActivity;
import com.jalvirel.finet.ui.home.my.MyFragment;
import com.jalvirel.finet.ui.optional.OptionalFragment;
import com.jalvirel.finet.ui.quotation.QuotationFragment;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app from its launcher on a fresh install: the guide, the main
 * screen and its five tabs, each saved as target/screenshots/tab-n-name.png (README's start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    @BeforeClass
    public static void server() {
        // Obtained once, before any test in the class runs.
        TestServer.get();
    }

    @Test
    public void freshInstallGoesThroughTheGuideToTheFiveTabs() throws Exception {
        TestServer.freshStatics();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // First run on an en-US device: traditional Chinese, HK appearance, green for rises.
        assertEquals(Constants.LANGUAGE_HK, FinetSettings.getLanguage(start));
        assertEquals(Constants.APPEAEANCE_HK, FinetSettings.getAppearanceStyle(start));
        assertEquals(Constants.CODE_SETTINGS_GREEN, FinetSettings.getCodeSetting(start));
        // The device mark, kept in SQLite and in the preferences.
        String uuid = SharePrefUtil.getString(start, "uuid", "");
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, new UUIDModel(start).findItem());

        // Peeking leaves the intent queued, so the getNextStartedActivity call that follows still
        // returns it.
        TestServer.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharePrefUtil.getBoolean(start, "isFirst", false));

        GuideNewActivity guide = Robolectric.buildActivity(GuideNewActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_vp_guide);
        assertEquals(5, pager.getAdapter().getCount());
        // On pages 1 to 4 the go button shows only on the last page, index 4, and the skip button
        // shows on none of them.
        for (int i = 1; i < 5; i++) {
            pager.setCurrentItem(i);
            assertEquals(i == 4, guide.findViewById(R.id.guide_tv_go).isShown());
            assertFalse(guide.findViewById(R.id.guide_tv_skip).isShown());
        }
        guide.findViewById(R.id.guide_tv_go).performClick();
        // Tapping go finishes the guide, and the intent it started becomes the main screen's
        // launch intent.
        assertTrue(guide.isFinishing());

        next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The two first-use hints, each gone on a tap.
        assertTrue(main.findViewById(R.id.first_guide).isShown());
        main.findViewById(R.id.first_guide).performClick();
        assertTrue(main.findViewById(R.id.two_guide).isShown());
        main.findViewById(R.id.two_guide).performClick();
        assertFalse(main.findViewById(R.id.two_guide).isShown());
        assertTrue(SharePrefUtil.getBoolean(main, Constants.HOME_GUEST, false));

        // The tab bar's RecyclerView has one child per tab, in the same order as names and
        // screens.
        RecyclerView tabs = main.findViewById(R.id.homeTab).findViewById(R.id.tab_recyclerView);
        String[] names = {"home", "live", "quotation", "optional", "my"};
        Class<?>[] screens = {HomeFragment.class, AlertFragment.class, QuotationFragment.class,
                OptionalFragment.class, MyFragment.class};
        for (int i = 0; i < 5; i++) {
            TestServer.tap(tabs.getChildAt(i));
            // Each tab's fragment is tagged with its class name.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(screens[i].getName());
            TestServer.await(() -> shown.isVisible());
            // Let the screen's requests come back and its delayed posts run before it is drawn.
            for (int t = 0; t < 15; t++) {
                // Fifteen rounds, each of 100 ms real sleep plus 100 ms of main-looper time, give
                // 1.5 s of each. This lets background replies land and delayed posts run.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            save(main, "tab-" + i + "-" + names[i]);
        }
    }

    /**
     * Draws the whole decor view into an ARGB bitmap of the view's current size and writes it as a
     * PNG. The screenshot.dir system property overrides the output folder, and the quality
     * argument has no effect on this lossless format.
     */
    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
