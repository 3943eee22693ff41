/*
 * Checks each role's home screen after signIn walks through login and the splash. It covers the
 * shortcut grid's size and targets, the notice list, the calls the home makes to the portal,
 * logout, the exit prompt and when the rate prompt appears. PortalCase gives every test a new
 * portal and blank AppData. The rate state lives in DataStoring, so the rate test writes it itself
 * before signing in. The helpers here are static so the other test classes can reuse waitForRows.
 */
package com.draletor.group.mountsummer;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends PortalCase {

    /**
     * The last dialog Robolectric recorded; a later assertSame against it proves that no newer
     * dialog appeared in between.
     */
    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls through PortalCase.waitFor, which runs the main looper between checks, until the
     * adapter exists and holds exactly rows items; any other count keeps waiting until the
     * 15-second limit fails the test.
     */
    static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** Taps a shortcut of a home's grid and answers the screen it opens. */
    static String shortcut(Admin_HomeActivity home, int position) {
        GridView grid = home.findViewById(R.id.gridView);
        // performItemClick needs a view, so the adapter builds a fresh one for that position, and
        // the position doubles as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Each tap starts one screen and this pops its intent, so the next tap's intent is the
        // next one read.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void adminHomeShowsTheSchoolShortcutsAndNotices() throws Exception {
        Admin_HomeActivity home = signIn("admin");
        assertEquals("Mount Summer School", text(home.getWindow().getDecorView(), R.id.txtSchoolName));
        assertEquals(3, ((GridView) home.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(ViewLessonPlan.class.getName(), shortcut(home, 0));
        assertEquals(DownloadPageActivity.class.getName(), shortcut(home, 1));
        assertEquals(Fee_details_Student.class.getName(), shortcut(home, 2));
        // Notices load after the home opens, so the row count is only checked once the looper has
        // delivered them.
        waitForRows((RecyclerView) home.findViewById(R.id.recyclerView), 1);
        // These calls go out in the background after the home opens; each wait passes once any
        // request path starts with the given one, so their order does not matter.
        waitForRequest("checkupdate/userapi");
        waitForRequest("registerdevice/userapi");
        waitForRequest("directlogin/userapi/1/admin");
        // The request log holds every path the portal saw; the admin's password must appear in
        // none of them, even though directlogin carries the user id and type.
        assertFalse(portal.requests.toString().contains("admin-pass"));
    }

    @Test
    public void teacherHomeLeavesOutTheAccounts() throws Exception {
        Teacher_HomeActivity home = signIn("teacher");
        // Two shortcuts, where the admin's grid has three.
        assertEquals(2, ((GridView) home.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void logoutClearsStorageAndOpensLogin() throws Exception {
        Student_HomeActivity home = signIn("student");
        // Waits for the registration first, so the later unregister check cannot pass before the
        // device was ever registered.
        waitForRequest("registerdevice/userapi");
        click(home, R.id.btnLogout);
        // Logout asks first; pressing the dialog's btnLogut confirms it.
        latestDialog().findViewById(R.id.btnLogut).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        DataStoring dataStoring = new DataStoring(app);
        // After logout the stored user detail and school name read back as empty strings, and the
        // static AppData.userID is blanked too.
        assertEquals("", dataStoring.getUserDetail());
        assertEquals("", dataStoring.getSchoolLogo()[0]);
        assertEquals("", AppData.userID);
        // The key is clientID/userID/userType/deviceID, with phone-1 being the ANDROID_ID that
        // PortalCase sets.
        waitForUnregistered("10/3/student/phone-1");
    }

    @Test
    public void backAsksBeforeClosingTheApp() throws Exception {
        Student_HomeActivity home = signIn("student");
        home.onBackPressed();
        Dialog dialog = latestDialog();
        assertEquals("Are you sure you want to exit ?", text(dialog.getWindow().getDecorView(), R.id.txtmessage));
        // The exit prompt uses the same btnLogut id for its confirm button; pressing it finishes
        // the home.
        dialog.findViewById(R.id.btnLogut).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratePromptComesAfterDaysAndLaunchesAndNeverAfterNoThanks() throws Exception {
        DataStoring dataStoring = new DataStoring(app);
        // Five days back in milliseconds; the L keeps the arithmetic in long, like
        // currentTimeMillis.
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000;
        // The second and third values read back as getAppRaterTime()[1] and [2]. With the time
        // five days old and [1] at 3, signing in shows the prompt.
        dataStoring.saveAppRaterTime(fiveDaysAgo, 3, 0);
        dataStoring.saveFeatureID(2);
        signIn("admin");
        Dialog rate = latestDialog();
        assertEquals("Rate this app", text(rate.getWindow().getDecorView(), R.id.txtTitle));
        rate.findViewById(R.id.txtNo).performClick();
        // Pressing txtNo sets [1] back to 0.
        assertEquals(0, dataStoring.getAppRaterTime()[1]);
        open(new android.content.Intent(app, Admin_HomeActivity.class));
        // Reopening raises [1] to 1 and shows no new dialog, since the latest one is still the
        // first prompt.
        assertEquals(1, dataStoring.getAppRaterTime()[1]);
        assertSame(rate, latestDialog());

        // Restoring the old time and [1] at 3 brings the prompt back for the next open.
        dataStoring.saveAppRaterTime(fiveDaysAgo, 3, 0);
        open(new android.content.Intent(app, Admin_HomeActivity.class));
        Dialog again = latestDialog();
        again.findViewById(R.id.txtNever).performClick();
        // Pressing txtNever stores 1 at index 2; with [1] at 9 and the time still five days old,
        // the next open still shows no new prompt.
        assertEquals(1, dataStoring.getAppRaterTime()[2]);
        dataStoring.saveAppRaterTime(fiveDaysAgo, 9, 1);
        open(new android.content.Intent(app, Admin_HomeActivity.class));
        assertSame(again, latestDialog());
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtNever).getVisibility());
    }
}
