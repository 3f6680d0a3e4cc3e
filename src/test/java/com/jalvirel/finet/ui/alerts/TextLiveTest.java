/*
 * Drives the second home tab of the main screen against the in-process server and checks its
 * text-live list. It checks the first page's time and day header, the next page loaded when the
 * list is scrolled to its end, and a pull-down that brings back only the first page. Day headers
 * are found by drawing the list onto a bitmap canvas and keeping the drawn text shaped like a
 * date, so the checks follow what the list paints rather than its child views. Each step waits
 * through TestServer.await, which idles the main looper until the server's replies are applied.
 */
package com.jalvirel.finet.ui.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextLiveTest {

    /**
     * Starting the shared server before any test points FinetApp's base URL at it before
     * MainActivity is built.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The day headers drawn over the list as it is now scrolled, top to bottom. */
    private static List<String> headers(RecyclerView list) {
        // An always-true condition just idles the main looper once, so pending layout and adapter
        // changes land before the draw.
        TestServer.await(() -> true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            String text = shadowOf(canvas).getDrawnTextEvent(i).text;
            // Only text like "20 Nov.2024" counts as a header: two digits, a space, a capitalised
            // three-letter month, a dot and a four-digit year; row times such as "16:10 " fail the
            // pattern.
            if (text.matches("\\d\\d [A-Z][a-z]{2}\\.\\d{4}")) {
                out.add(text);
            }
        }
        return out;
    }

    private static void touch(RecyclerView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, list.getWidth() / 2f, y, 0));
    }

    @Test
    public void readsTheTextLiveByDayWithRefreshAndMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.homeTab).findViewById(R.id.tab_recyclerView);
        TestServer.await(() -> tabs.getChildCount() > 1);
        tabs.getChildAt(1).performClick();
        // The view with id rv only exists once the tab's content is shown, so it is null-checked
        // first; 10 items is the first page the server returns.
        TestServer.await(() -> main.findViewById(R.id.rv) != null
                && ((RecyclerView) main.findViewById(R.id.rv)).getAdapter().getItemCount() == 10);
        RecyclerView list = main.findViewById(R.id.rv);
        TextView first = list.getChildAt(0).findViewById(R.id.text_live_time_after);
        assertEquals("16:10 ", first.getText().toString());
        // The whole list printing as "[20 Nov.2024]" means exactly one header is drawn at the top.
        assertEquals("[20 Nov.2024]", headers(list).toString());
        list.scrollToPosition(4);
        assertTrue(headers(list).contains("19 Nov.2024"));

        // Scrolled to its end, the list asks for the next page.
        list.scrollBy(0, 100000);
        // Growing from 10 to 12 items shows the second page added two entries after the first.
        TestServer.await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        // Headers come top to bottom, so the last one drawn after scrolling to the final item is
        // the oldest day.
        assertEquals("13 Nov.2024", headers(list).get(headers(list).size() - 1));

        // Pulled down at its top, it loads the first page again in place of the others.
        list.scrollToPosition(0);
        // The pull is only tried once the list can no longer scroll up, since a drag on a list
        // that is not at its top scrolls it instead.
        TestServer.await(() -> !list.canScrollVertically(-1));
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // The finger moves 80 dp, turned into pixels through the screen density, so the drag
        // length is the same at any density.
        touch(list, MotionEvent.ACTION_MOVE, 10 + 80 * main.getResources().getDisplayMetrics().density);
        touch(list, MotionEvent.ACTION_UP, 10 + 80 * main.getResources().getDisplayMetrics().density);
        // Dropping back to 10 items, not 22, shows the refresh replaced the loaded pages rather
        // than adding to them.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
    }
}
