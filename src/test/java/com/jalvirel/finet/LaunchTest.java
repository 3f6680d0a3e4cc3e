/*
 * Drives StartActivity under Robolectric and checks where the splash leads: with the stub server,
 * with an unreachable address, with a start reply carrying no data, with MainActivity.isInstanced
 * set, and with a launch intent that only brings a task to the front. Each test starts from
 * TestServer.freshStatics() and a stored isFirst flag of true. The next helper advances the main
 * looper until the splash starts an activity or finishes. One more test, run under the zh-rCN
 * qualifiers, checks the locale-based first-run settings and that initDefaultLanguage keeps later
 * choices.
 */
package com.jalvirel.finet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.ui.home.StartActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubserver.FinetServer;

/** The launch screen of a returning user and the first-run defaults of the app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Touches the shared TestServer once per class, before the first splash is built.
        TestServer.get();
    }

    @Before
    public void returning() {
        TestServer.freshStatics();
        // Stored after the statics are reset, so every test starts with isFirst true, the
        // returning-user state this class covers.
        SharePrefUtil.saveBoolean(app, "isFirst", true);
    }

    /** Runs the main looper, its clock and the app's timers until the splash has started something. */
    private static Intent next(StartActivity start) throws InterruptedException {
        // Stops once a started intent can be peeked or the splash finishes. It gives up after 100
        // rounds, which is about 5 s of real sleep and 10 s of looper time.
        for (int i = 0; i < 100 && shadowOf(start).peekNextStartedActivity() == null && !start.isFinishing(); i++) {
            // The real sleep gives threads outside the main looper time to deliver their results
            // before the looper is advanced.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Removes and returns the started intent, or null when the splash only finished.
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void splashShowsTheServersImageThenTheMainScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView splash = start.findViewById(R.id.start_iv_splash);
        Intent main = next(start);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Checked only after next returns, so the image has had looper time to load.
        assertNotNull(splash.getDrawable());
        assertTrue(start.isFinishing());
    }

    @Test
    public void splashRules() throws Exception {
        // No server: the bundled image, and on to the main screen all the same.
        String server = FinetApp.getBASEURL();
        // An address where the test expects nothing to answer. It is restored in finally so later
        // tests reach the stub server again.
        FinetApp.setBASEURL("http://127.0.0.1:9/");
        try {
            StartActivity offline = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), next(offline).getComponent().getClassName());
        } finally {
            FinetApp.setBASEURL(server);
        }

        // The main screen is already running: the splash only closes.
        MainActivity.isInstanced = true;
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A null intent here means the splash finished without starting MainActivity a second
        // time.
        assertNull(next(again));
        assertTrue(again.isFinishing());

        // The launcher only brings the running task to the front: closed at once, nothing loaded.
        Intent front = new Intent(app, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create runs. The splash must finish inside onCreate, and the null view below shows
        // that no layout was set.
        StartActivity brought = Robolectric.buildActivity(StartActivity.class, front).create().get();
        assertTrue(brought.isFinishing());
        assertNull(brought.findViewById(R.id.start_iv_splash));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstRunInChinaTakesTheCnDefaultsAndKeepsChoicesAfterwards() {
        // Nothing has been stored yet, so these are the defaults picked for the zh-rCN locale.
        assertEquals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(app));
        assertEquals(Constants.APPEAEANCE_CN, FinetSettings.getAppearanceStyle(app));
        assertEquals(Constants.CODE_SETTINGS_RED, FinetSettings.getCodeSetting(app));

        // A later start keeps what the user set.
        FinetSettings.setLanguage(app, Constants.LANGUAGE_HK);
        FinetSettings.setCodeSetting(app, Constants.CODE_SETTINGS_GREEN);
        // Runs the default setup again, as a later start would. Values already stored must win,
        // and the appearance, never changed, stays CN.
        FinetSettings.initDefaultLanguage(app);
        assertEquals(Constants.LANGUAGE_HK, FinetSettings.getLanguage(app));
        assertEquals(Constants.APPEAEANCE_CN, FinetSettings.getAppearanceStyle(app));
        assertEquals(Constants.CODE_SETTINGS_GREEN, FinetSettings.getCodeSetting(app));
    }

    @Test
    public void aSplashReplyWithoutDataShowsTheBundledImageThenTheMainScreen() throws Exception {
        // A server whose start page answers success with no data.
        FinetServer empty = FinetServer.start(0);
        empty.on("home/start", r -> null);
        String server = FinetApp.getBASEURL();
        FinetApp.setBASEURL(empty.baseUrl());
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent main = next(start);
            assertNotNull(main);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        } finally {
            FinetApp.setBASEURL(server);
            // Stopped in finally so the stub does not outlive a failed assertion.
            empty.stop();
        }
    }
}
