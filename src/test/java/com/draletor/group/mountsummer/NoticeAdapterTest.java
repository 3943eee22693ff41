/*
 * Checks how NoticeAdapter and AppData.getNoticeData handle the notices the portal sends to a
 * signed-in student. The tests cover what is saved to the database, which parts of a row each
 * notice shows or hides, the intents its buttons start, the view-all row, attachment downloads and
 * the single-notice dialog. Tests that change portal.data do so before signing in, because the
 * home fetches notices as it opens. A new portal per test keeps those changes from carrying over.
 */
package com.draletor.group.mountsummer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draletor.group.mountsummer.adapters.NoticeAdapter;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataBaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeAdapterTest extends PortalCase {

    /**
     * Signs in as the student and waits until the list holds exactly the number of rows the test
     * expects from the portal data.
     */
    private RecyclerView studentNotices(int rows) throws Exception {
        Student_HomeActivity home = signIn("student");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        HomeTest.waitForRows(list, rows);
        return list;
    }

    @Test
    public void latestNoticesAreSavedAndShownByTheirRules() throws Exception {
        RecyclerView list = studentNotices(2);
        // The fetched notices are saved in this order, with the notice id in column 1.
        Cursor saved = new DataBaseHelper(app).getNotices();
        assertTrue(saved.moveToFirst());
        assertEquals("101", saved.getString(1));
        assertTrue(saved.moveToNext());
        assertEquals("102", saved.getString(1));
        assertFalse(saved.moveToNext());

        // row binds a fresh holder, so it shows what the list would at that position without
        // scrolling.
        View full = row(list, 0);
        assertTrue(text(full, R.id.txtTitle).startsWith("Holiday list"));
        assertEquals("Student", text(full, R.id.txtClass));
        assertEquals("General", text(full, R.id.txtType));
        assertEquals("Asha Rao", text(full, R.id.txtby));
        assertEquals("Main", text(full, R.id.txtBranchName));
        // The first notice carries a download, a video and a reply, so all three buttons show,
        // while the close button stays hidden in list rows.
        assertTrue(shown(full.findViewById(R.id.btnDownlaod)) && shown(full.findViewById(R.id.btnplay))
                && shown(full.findViewById(R.id.reply)));
        assertFalse(shown(full.findViewById(R.id.btnClose)));

        // The second notice lacks those parts, so its row hides the branch name and the layouts
        // around each button.
        View bare = row(list, 1);
        assertEquals("Class 5", text(bare, R.id.txtClass));
        assertFalse(shown(bare.findViewById(R.id.txtBranchName)));
        assertFalse(shown(bare.findViewById(R.id.lbtnDownlaod)));
        assertFalse(shown(bare.findViewById(R.id.lbtnplay)));
        assertFalse(shown(bare.findViewById(R.id.lreply)));

        full.findViewById(R.id.btnplay).performClick();
        // The play button starts a screen with the video address as its url extra.
        assertEquals("https://video.school-portal.example/holidays", nextStarted().getStringExtra("url"));
        full.findViewById(R.id.reply).performClick();
        Intent reply = nextStarted();
        assertEquals(MainActivity.class.getName(), reply.getComponent().getClassName());
        // The reply opens MainActivity with a relative homework path built from the notice id 101.
        assertEquals("homework/submit/101", reply.getStringExtra("url"));
    }

    @Test
    public void aNoticeAnswerAfterLogoutKeepsTheSavedNotices() throws Exception {
        RecyclerView list = studentNotices(2);
        // Blanking the ids as a logout does, then fetching again, tests an answer that arrives for
        // no user.
        AppData.userID = AppData.userType = AppData.clientID = "";
        AppData.getNoticeData(list.getContext(), list, (NoticeAdapter) list.getAdapter());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test takes four lines under this log tag as both fetches having been
                // answered.
                return ShadowLog.getLogsForTag("response noitce").size() == 4;
            }
        });
        // Both the list and the saved rows still hold the two notices, so the answer for a blank
        // user replaced nothing.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, new DataBaseHelper(app).getNotices().getCount());
    }

    @Test
    public void moreThanSevenNoticesEndInAViewAllRow() throws Exception {
        for (int i = 0; i < 8; i++) {
            // Each copy goes through toString and back, so changing its noticeID leaves the
            // original notice untouched; eight copies with ids 200 to 207 make ten notices.
            portal.data.getJSONArray("notices").put(new JSONObject(portal.data.getJSONArray("notices").getJSONObject(1).toString())
                    .put("noticeID", String.valueOf(200 + i)));
        }
        RecyclerView list = studentNotices(9);
        // With ten notices the list shows nine rows, and the last one, at position 8, is View All.
        View viewAll = row(list, 8);
        assertTrue(text(viewAll, R.id.txtTitle).startsWith("View All"));
        assertEquals("", text(viewAll, R.id.txtClass));
        assertEquals("", text(viewAll, R.id.txtType));
        ((NoticeAdapter) list.getAdapter()).dispalyNotice(8);
        // Showing the view-all row in the dialog keeps the class text blank there too.
        assertEquals("", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtClass));
    }

    @Test
    public void anAttachmentIsSavedAndOfferedToOpen() throws Exception {
        RecyclerView list = studentNotices(2);
        row(list, 0).findViewById(R.id.btnDownlaod).performClick();
        // The download runs in the background; this waits past the progress dialog for the
        // completion prompt.
        AlertDialog prompt = waitForDownloadPrompt();
        // The prompt's message begins with the file name, and notice files are saved in the
        // CampusCover folder of external storage.
        File saved = downloaded(prompt, "CampusCover");
        // Names are notice, twelve digits and the attachment's extension.
        assertTrue(saved.getName().matches("notice\\d{12}\\.txt"));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("Holidays of the winter term"));
        // The positive button offers the file through a chooser that wraps a view intent.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = view.getData();
        // The file is handed out as a content address under the app's provider authority, with a
        // text/plain type.
        assertEquals("content://com.draletor.group.mountsummer.provider", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void aMissingAttachmentIsReportedAsFailed() throws Exception {
        // A path the portal has no file for makes the download fail; the change goes in before
        // sign-in so that the first fetch carries it.
        portal.data.getJSONArray("notices").getJSONObject(0).put("download", "uploads/missing.txt");
        row(studentNotices(2), 0).findViewById(R.id.btnDownlaod).performClick();
        // A failure shows its toast and leaves only the closed progress dialog, with no completion
        // prompt.
        waitForFailedDownload();
    }

    @Test
    public void displayNoticeShowsOneNoticeInADialog() throws Exception {
        RecyclerView list = studentNotices(2);
        ((NoticeAdapter) list.getAdapter()).dispalyNotice(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(text(content, R.id.txtTitle).startsWith("Holiday list"));
        assertEquals("The holiday list for the term.", text(content, R.id.txtMessage));
        assertEquals("Student", text(content, R.id.txtClass));
        assertFalse(shown(content.findViewById(R.id.btnClose)));
        assertFalse(shown(content.findViewById(R.id.quizLayout)));
        // Set by hand just before cancel so the reset can be seen; the cancel listener runs from
        // the main looper, hence the idle.
        AppData.noticeDisplaying = true;
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppData.noticeDisplaying);
    }
}
