package com.jalvirel.finet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvirel.finet.ui.home.StartActivity;
import com.jalvirel.finet.ui.home.my.GuideNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void startToMainAndScreenshotEachTab() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestServer.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideNewActivity.class.getName(), next.getComponent().getClassName());
        GuideNewActivity guide = Robolectric.buildActivity(GuideNewActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_vp_guide);
        pager.setCurrentItem(4);
        guide.findViewById(R.id.guide_tv_go).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView tabs = main.findViewById(R.id.homeTab).findViewById(R.id.tab_recyclerView);
        main.findViewById(R.id.first_guide).performClick();
        main.findViewById(R.id.two_guide).performClick();
        TestServer.await(() -> true);
        String[] names = {"home", "live", "quotation", "optional", "my"};
        for (int i = 0; i < 5; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            tabs.getChildAt(i).performClick();
            TestServer.await(() -> true);
            Thread.sleep(1500);
            TestServer.await(() -> true);
            save(main, "tab-" + i + "-" + names[i]);
        }
    }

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
