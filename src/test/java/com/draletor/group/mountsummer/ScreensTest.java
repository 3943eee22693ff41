/*
 * Covers the other screens a home opens. These are lesson plans with their dialog and downloads,
 * the retries against a refusing server, the empty plan list, the downloads list, the accounts
 * figures with their report, and MainActivity's web page. Most tests sign in first so AppData
 * carries the user each screen sends. The downloads and web page tests open their screens
 * directly, with the blank AppData that PortalCase leaves. The retry test swaps the portal for its
 * own HttpServer, which answers every request with 403.
 */
package com.draletor.group.mountsummer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.draletor.group.mountsummer.adapters.LessonPlanAdapter;
import com.draletor.group.mountsummer.control.AppData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends PortalCase {

    @Test
    public void teacherLessonPlansShowRowsADialogAndDownloads() throws Exception {
        // Signing in as the teacher fills AppData, so the plans are requested for that user.
        signIn("teacher");
        ViewLessonPlan plans = open(new Intent(app, ViewLessonPlan.class));
        final RecyclerView list = plans.findViewById(R.id.recyclerView);
        HomeTest.waitForRows(list, 1);
        View row = row(list, 0);
        assertTrue(text(row, R.id.txtTitle).startsWith("Plants"));
        assertEquals("Class 5", text(row, R.id.txtNoticeFor));
        assertEquals("Science", text(row, R.id.txtClass));
        assertEquals("Ben Okafor", text(row, R.id.txtby));
        // With plans present, btnHome1 shows while btnHome and the empty message txt stay hidden.
        assertTrue(shown(plans.findViewById(R.id.btnHome1)));
        assertFalse(shown(plans.findViewById(R.id.btnHome)));
        assertFalse(shown(plans.findViewById(R.id.txt)));

        // Set before the dialog opens so that cancelling it later can be seen to clear the flag.
        AppData.noticeDisplaying = true;
        ((LessonPlanAdapter) list.getAdapter()).dispalyNotice(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ben Okafor", text(dialog.getWindow().getDecorView(), R.id.txtby));
        dialog.findViewById(R.id.btnplay).performClick();
        assertEquals("https://video.school-portal.example/plants", nextStarted().getStringExtra("url"));
        dialog.findViewById(R.id.btnDownlaod).performClick();
        AlertDialog prompt = waitForDownloadPrompt();
        // Lesson plan files land in the CAMPUS COVER folder, not in the CampusCover folder used
        // for notices.
        assertTrue(downloaded(prompt, "CAMPUS COVER").isFile());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // As with notices, the file is opened through the app's provider authority.
        assertEquals("com.draletor.group.mountsummer.provider", view.getData().getAuthority());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppData.noticeDisplaying);

        // The plan's image now points at a missing file; a new ViewLessonPlan fetches the plans
        // again, so the next download fails.
        portal.data.getJSONArray("lessonplans").getJSONObject(0).put("image", "uploads/missing.txt");
        ViewLessonPlan again = open(new Intent(app, ViewLessonPlan.class));
        RecyclerView againList = again.findViewById(R.id.recyclerView);
        HomeTest.waitForRows(againList, 1);
        ((LessonPlanAdapter) againList.getAdapter()).dispalyNotice(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownlaod).performClick();
        waitForFailedDownload();
    }

    @Test
    public void aRefusingPortalEndsTheLoadAfterTwoRetries() throws Exception {
        final AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                tries.incrementAndGet();
                byte[] refusal = "{\"error\":\"true\"}".getBytes("UTF-8");
                // Every request gets a 403 with a body that flags an error.
                exchange.sendResponseHeaders(403, refusal.length);
                exchange.getResponseBody().write(refusal);
                exchange.close();
            }
        });
        refusing.start();
        try {
            AppData.baseUrl = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
            // No sign-in here: the screen loads straight from the refusing server with blank
            // AppData.
            final ViewLessonPlan plans = Robolectric.setupActivity(ViewLessonPlan.class);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The progress dialog closing marks the end of the load.
                    return !plans.progressDialog.isShowing();
                }
            });
            // Three tries means the request was sent once and retried twice.
            assertEquals(3, tries.get());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound.
            refusing.stop(0);
        }
    }

    @Test
    public void noPlansShowNoLessonPlan() throws Exception {
        // For the admin the plan list comes back empty, and the screen shows its txt message.
        signIn("admin");
        final ViewLessonPlan plans = open(new Intent(app, ViewLessonPlan.class));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(plans.findViewById(R.id.txt));
            }
        });
        assertEquals("No Lesson Plan", text(plans.getWindow().getDecorView(), R.id.txt));
        assertEquals(0, ((RecyclerView) plans.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void downloadsListTheirTitlesAndOpenTheTappedOne() throws Exception {
        // Opened without sign-in; the list fills once the portal answers with its two files.
        DownloadPageActivity downloads = Robolectric.setupActivity(DownloadPageActivity.class);
        final ListView list = downloads.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Holiday list", text(first, R.id.textView));
        assertEquals("Plants notes", text(list.getAdapter().getView(1, null, list), R.id.textView));
        // Tapping a row starts ACTION_VIEW on the file's full address under admin/.
        first.performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(portal.address + "admin/uploads/holidays.txt", open.getDataString());
        click(downloads, R.id.backbtn);
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void accountsShowTheFiguresADashForZeroAndTheReport() throws Exception {
        signIn("admin");
        final Fee_details_Student accounts = open(new Intent(app, Fee_details_Student.class));
        final View screen = accounts.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All the figures come from one answer, so once revenue shows, the others can be
                // read. Amounts carry the currency sign and a space, and a zero shows as a dash.
                return text(screen, R.id.txtrevenu).equals("\u20B9 35500");
            }
        });
        assertEquals("\u20B9 1500", text(screen, R.id.txtTodaycollection));
        assertEquals("-", text(screen, R.id.txttodayexpense));
        assertEquals("\u20B9 27000", text(screen, R.id.txthandovermonhlybank));
        waitForRequest("dashboarddata/userapi");
        // View report starts MainActivity, opened here so that its WebView loads the report under
        // monthlyreport/account at the portal address.
        click(accounts, R.id.btnViewReport);
        MainActivity report = open(nextStarted());
        assertEquals(portal.address + "monthlyreport/account", shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void portalPagesLoadFullAddressesAsTheyAreAndCloseOnBack() throws Exception {
        // A full address in the url extra is loaded exactly as given, with nothing put in front of
        // it.
        MainActivity page = open(new Intent(app, MainActivity.class).putExtra("url", "https://video.school-portal.example/plants"));
        assertEquals("https://video.school-portal.example/plants",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The back button finishes the screen.
        click(page, R.id.backbtn);
        assertTrue(page.isFinishing());
    }
}
