/*
 * Drives ReportActivity through a stub server and checks what it shows: a report fetched as a PDF,
 * a report shown as HTML text, and a report reopened from the downloads list. The file-based test
 * has a fixed order. Storage permission must be granted before the PDF loads. The download must
 * finish before DownloadActivity lists it. Each next screen is built from the intent the previous
 * one recorded, because Robolectric only records started activities and never launches them.
 */
package com.jalvirel.finet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.TestServer;
import com.jalvirel.finet.ui.home.my.DownloadActivity;
import com.jalvirel.finet.utils.SharePrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Runs once before the class's tests, so whatever TestServer.get() prepares exists before the
     * first activity sends a request.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static ReportActivity report(String id, int option) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already under way when it returns.
        return Robolectric.buildActivity(ReportActivity.class,
                new Intent().putExtra("id", id).putExtra("option", option)).setup().get();
    }

    /** What the PDF viewer shows: the file name and the page of the page count. */
    private static String pdf(android.app.Activity a) {
        // Child 0 of the viewer must be a TextView, or the cast fails. It reads as the empty
        // string while no file has been shown.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.pdfView_report)).getChildAt(0)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void readsAReportDownloadsItAndOpensItFromTheDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        // Without storage permission it is asked for and no PDF is fetched.
        ReportActivity denied = report("5002", 1);
        // The denied activity is kept only to prove that it asked for the permission and never got
        // as far as loading a file.
        TestServer.await(() -> Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]));
        assertEquals("", pdf(denied));

        // The grant is made on the application, so only activities built after this line see it;
        // the denied one stays empty.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReportActivity r = report("5002", 1);
        // The viewer text joins the file name and the page counter with a newline, so the whole
        // string is matched.
        TestServer.await(() -> pdf(r).equals("report-5002.pdf\n1 / 1"));
        // Title and time are looked up from the decor view, because they sit outside the PDF
        // viewer's own hierarchy.
        assertTrue(text(r.getWindow().getDecorView(), R.id.report_tv_title).contains("工商"));
        assertEquals("2024-11-19 09:00:00", text(r.getWindow().getDecorView(), R.id.report_tv_time));

        // Off Wi-Fi the download is confirmed first.
        r.findViewById(R.id.top_down).performClick();
        // Only the latest dialog is checked; the message must be the no-Wi-Fi warning, which
        // appears before anything is queued.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.down_dialog_nowifi), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast arrives asynchronously, once the positive button has queued the
        // download.
        TestServer.await(() -> app.getString(R.string.report_detail_down_add_success).equals(ShadowToast.getTextOfLatestToast()));

        r.findViewById(R.id.top_list).performClick();
        // The downloads screen is built from the intent that tapping the list button recorded.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
        ListView tasks = downloads.findViewById(R.id.listView);
        // List rows exist only after layout, so the test waits for both the single row and its
        // finished state.
        TestServer.await(() -> tasks.getChildCount() == 1
                && app.getString(R.string.down_status_finished).equals(text(tasks.getChildAt(0), R.id.down_tv_state)));
        assertTrue(text(tasks.getChildAt(0), R.id.down_tv_name).contains("工商"));
        r.findViewById(R.id.top_down).performClick();
        // Checked straight after the tap with no wait: for a report that is already downloaded,
        // the button answers at once with a toast and no dialog.
        assertEquals(app.getString(R.string.report_detail_downed), ShadowToast.getTextOfLatestToast());

        tasks.performItemClick(tasks.getChildAt(0), 0, 0);
        // Tapping a finished task starts ReportActivity again, marked by the boolean extra
        // "isOpen".
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("isOpen", false));
        ReportActivity local = Robolectric.buildActivity(ReportActivity.class, open).setup().get();
        TestServer.await(() -> pdf(local).equals("report-5002.pdf\n1 / 1"));
        // When the report is opened from a local file, the title and the download button are both
        // hidden.
        assertEquals(View.GONE, local.findViewById(R.id.report_tv_title).getVisibility());
        assertEquals(View.GONE, local.findViewById(R.id.top_down).getVisibility());
    }

    @Test
    public void aReportWithoutFileIsShownAsTextWithoutDownload() {
        // Report 5003 has no file, so the WebView is used instead of the PDF viewer.
        ReportActivity r = report("5003", 2);
        WebView page = r.findViewById(R.id.report_wv_content);
        // Waits until something is loaded with a base URL; before that the shadow returns null and
        // the assertions below would fail.
        TestServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The wrapper markup is matched literally, so any change to the font size or colour in the
        // page template breaks this check.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p style='font-size:80%'><font color='#666666'>"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("2025"));
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.top_down).getVisibility());
        // Opening a report puts it first in the "newsHistory" preference, as JSON whose first
        // entry carries kind "4" and the report's id.
        assertTrue(SharePrefUtil.getString(r, "newsHistory", "").startsWith("[{\"kind\":\"4\",\"newsId\":\"5003\""));
    }
}
