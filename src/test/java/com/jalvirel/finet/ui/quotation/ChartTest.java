/*
 * Robolectric tests of the charts: the small chart on a stock page, the full-screen K-line screen
 * started from it, and a full screen built straight from an intent for an index. Each chart is
 * first waited on with `loaded`. The decor view is then drawn into a bitmap so the bars get
 * placed. `press` holds a touch on the chart's middle, which must fill the date and last-price
 * fields from the bar under it. ACTION_UP is expected to restore the quote. Indicator rows are
 * switched by tapping and are checked by their text colour.
 */
package com.jalvirel.finet.ui.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.ui.kline.KLineModel;
import com.jalvirel.finet.ui.kline.fragment.FullKLineActivity;
import com.jalvirel.finet.ui.quotation.stockcenter.StockDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The charts: intraday, five days and K-lines from the server's bars, full screen, indicators. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /**
     * Runs once before any test in the class.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Draws the window, which places the bars on the chart as a screen does. */
    private static void draw(View v) {
        // The bitmap has the view's own size. A view not yet laid out has width or height 0, and
        // `createBitmap` then throws IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
    }

    private static void touch(View v, int action) {
        // Down time and event time are both now, the point is the view's centre (540, 300 for a
        // 1080 by 600 view), and metaState is 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** Holds a finger on the middle of the chart: the data line shows the bar under it. */
    private static void press(View chart) {
        touch(chart, MotionEvent.ACTION_DOWN);
        // Advances the main looper by one second, so delayed work queued by the DOWN event runs
        // while the finger is still down. No UP is sent here, so callers send ACTION_UP
        // themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean loaded(View chart, View root) {
        // Ready means the chart is visible and `tv_loading` is not, whether it is gone or
        // invisible.
        return chart.getVisibility() == View.VISIBLE && root.findViewById(R.id.tv_loading).getVisibility() != View.VISIBLE;
    }

    /**
     * On the 700.HKEX stock page the minute chart loads first, with `kDataInfoView` gone, and 日K
     * switches to `k_chart_touch`. A down then up on `ll_kLine` must start FullKLineActivity with
     * kChartType day, code 700 and a KData whose close is 518.5.
     */
    @Test
    public void stockChartsLoadEachPeriodAndOpenFullScreen() {
        StockDetailActivity a = StockDetailTest.open("700", "HKEX");
        View small = a.findViewById(R.id.kLineView);
        Ui.await(() -> loaded(small.findViewById(R.id.minuteTouchLayout), small));
        assertEquals(View.GONE, small.findViewById(R.id.kDataInfoView).getVisibility());
        Ui.tap(small, "日K");
        View kLines = small.findViewById(R.id.k_chart_touch);
        Ui.await(() -> loaded(kLines, small));
        // a tap on the chart opens it in full screen on the same period, with the stock's quote
        View chart = small.findViewById(R.id.ll_kLine);
        touch(chart, MotionEvent.ACTION_DOWN);
        touch(chart, MotionEvent.ACTION_UP);
        Intent full = Ui.started(a, FullKLineActivity.class);
        assertEquals("day", full.getStringExtra("kChartType"));
        assertEquals("700", full.getStringExtra("stockCode"));
        // Delta 0 means the close must equal 518.5 exactly as a float.
        assertEquals(518.5f, ((KLineModel.KData) full.getSerializableExtra("currentData")).close_price, 0);

        FullKLineActivity f = Robolectric.buildActivity(FullKLineActivity.class, full).setup().get();
        View k = f.findViewById(R.id.kLineView);
        // The quote line shows name and padded code, last to three decimals, then change and
        // percent. 518.5 minus the 6.5 change gives a previous close of 512, and 6.5 over 512 is
        // the 1.270% shown.
        assertEquals("騰訊控股(00700)", text(k, R.id.kLine_name));
        assertEquals("518.500", text(k, R.id.kLine_last));
        assertEquals("+6.500(+1.270%)", text(k, R.id.kLine_chg));
        // Keeps the first 10 characters of the quote's date. Later checks compare bar dates
        // against them with startsWith and compareTo, treating them as text that sorts in date
        // order.
        String session = text(k, R.id.kLine_date).substring(0, 10);
        Ui.await(() -> loaded(k.findViewById(R.id.k_chart_touch), k));
        draw(f.getWindow().getDecorView());
        View day = k.findViewById(R.id.ll_kLine);
        press(day);
        String bar = text(k, R.id.kLine_date);
        // A day bar's date ends in 00:00. The middle bar is expected to differ from the latest
        // close, which shows the data line replaced the quote.
        assertTrue(bar, bar.endsWith(" 00:00") && !text(k, R.id.kLine_last).equals("518.500"));
        touch(day, MotionEvent.ACTION_UP);
        // Lifting the finger must put the quote's last price back.
        assertEquals("518.500", text(k, R.id.kLine_last));

        // intraday: the minutes of the quote's session; five days: minutes of earlier sessions too
        Ui.tap(k, f.getString(R.string.kline_minute));
        View minutes = k.findViewById(R.id.minuteTouchLayout);
        Ui.await(() -> loaded(minutes, k));
        draw(f.getWindow().getDecorView());
        press(minutes);
        assertTrue(text(k, R.id.kLine_date), text(k, R.id.kLine_date).startsWith(session));
        touch(minutes, MotionEvent.ACTION_UP);
        Ui.tap(k, "五日");
        Ui.await(() -> loaded(minutes, k));
        draw(f.getWindow().getDecorView());
        press(minutes);
        // For five days the middle bar should fall on an earlier session, so its date sorts before
        // the saved day.
        assertTrue(text(k, R.id.kLine_date), text(k, R.id.kLine_date).compareTo(session) < 0);
    }

    /**
     * An empty KData is passed as currentData, so the last price 23600.370 must come from the
     * index itself; the name keeps the unpadded code HSI. On 周K the indicator list shows, and each
     * of its nine rows is tapped and drawn.
     */
    @Test
    public void indexChartTakesItsCloseFromTheIndexAndSwitchesIndicators() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FullKLineActivity.class).putExtra("stockCode", "HSI")
                .putExtra("stockExchange", "HKEX").putExtra("kChartType", "minute01").putExtra("currentData", new KLineModel.KData());
        FullKLineActivity f = Robolectric.buildActivity(FullKLineActivity.class, i).setup().get();
        View k = f.findViewById(R.id.kLineView);
        Ui.await(() -> loaded(k.findViewById(R.id.minuteTouchLayout), k) && text(k, R.id.kLine_last).equals("23600.370"));
        assertEquals("恆生指數(HSI)", text(k, R.id.kLine_name));

        Ui.tap(k, "周K");
        Ui.await(() -> loaded(k.findViewById(R.id.k_chart_touch), k));
        RecyclerView indices = k.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, indices.getVisibility());
        // SMA, BB, SAR on the K-lines; MACD, OBV, VOL, ROC, RWI, RSI below them: each drawn in turn
        for (int row = 0; row < 9; row++) {
            Ui.tapRow(indices, row);
            // Drawing after every tap makes each chosen indicator paint at least once.
            draw(f.getWindow().getDecorView());
        }
        int blue = f.getResources().getColor(R.color.text_blue_cn);
        // After row 8 is tapped again it must turn `text_blue_cn`. Row 3, another indicator shown
        // below the K-lines, must then not be blue.
        Ui.tapRow(indices, 8);
        Ui.await(() -> ((TextView) indices.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.tv_name)).getCurrentTextColor() == blue);
        draw(f.getWindow().getDecorView());
        assertNotEquals(blue, ((TextView) indices.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_name)).getCurrentTextColor());
    }
}
