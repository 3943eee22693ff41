/*
 * Drives AppData's update check and token upload against PortalCase's fake portal. Asynchronous
 * replies are awaited with waitFor, and the dialogs they raise are read through Robolectric
 * shadows. The tests cover a newer app version, which shows the update dialog, and the same
 * version, which shows new features until they are closed. They also cover a blocked device id,
 * whose popup signs the user out.
 */
package com.draletor.group.mountsummer;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppDataTest extends PortalCase {

    /**
     * Polls until any dialog exists, then returns the newest one.
     */
    private static Dialog waitForDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() throws Exception {
        AppData.clientID = "10";
        // Sets the portal's reported appversion to 1.1, which the test expects to take the update
        // branch.
        portal.data.getJSONObject("app").put("appversion", "1.1");
        AppData.checkForUpdate(Robolectric.setupActivity(LoginActivity.class));
        Dialog update = waitForDialog();
        assertFalse(shown(update.findViewById(R.id.ratelayout)));
        assertEquals(2, ((LinearLayout) update.findViewById(R.id.linearLayout)).getChildCount());
        update.findViewById(R.id.txtUpdate).performClick();
        Intent market = nextStarted();
        // The update button opens the store page for this package.
        assertEquals("market://details?id=com.draletor.group.mountsummer", market.getDataString());
        // Tapping update also saves a rater first-launch time.
        assertTrue(new DataStoring(app).getAppRaterTime()[0] > 0);
    }

    @Test
    public void theSameVersionShowsNewFeaturesUntilClosed() throws Exception {
        AppData.clientID = "10";
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        AppData.checkForUpdate(screen);
        Dialog features = waitForDialog();
        assertTrue(shown(features.findViewById(R.id.ratelayout)));
        assertFalse(shown(features.findViewById(R.id.updateLayout)));
        assertEquals(2, ((LinearLayout) features.findViewById(R.id.linearLayout)).getChildCount());
        features.findViewById(R.id.btnClose).performClick();
        // Closing saves feature id 2, so the second check below must show nothing.
        assertEquals(2, new DataStoring(app).getFeatureID());
        ShadowDialog.reset();
        AppData.checkForUpdate(screen);
        // Waits for two logged responses under the test tag, so the second check has finished
        // before asserting that no dialog appeared.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowLog.getLogsForTag("responsefortest").size() == 2;
            }
        });
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBlockedDeviceGetsThePopupThatSignsOut() throws Exception {
        final DataStoring dataStoring = new DataStoring(app);
        // Stores a signed-in student with user id 3, so sign-out has something to clear.
        SplashScreenTest.storeUser(dataStoring, "3", "key-student-3", "student", "");
        AppData.userID = "3";
        AppData.userType = "student";
        AppData.clientID = "10";
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        AppData.sendTokenToServer(screen, "student");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second token slot becomes "true" once the upload is accepted.
                return dataStoring.getToken()[1].equals("true");
            }
        });
        assertNull(ShadowDialog.getLatestDialog());

        // A new ANDROID_ID gives the device an id the fake portal treats as blocked.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "blocked-device");
        AppData.sendTokenToServer(screen, "student");
        Dialog popup = waitForDialog();
        assertEquals("You are not allowed to access your account on this device", text(popup.getWindow().getDecorView(), R.id.popuptext).trim());
        popup.findViewById(R.id.btnRateApp).performClick();
        // The popup's button clears the stored user, so the role reads "", and then starts the
        // login screen.
        assertEquals("", dataStoring.getUserDetail());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, popup.findViewById(R.id.updateLayout).getVisibility());
        // Expects the unregister call for client 10, user 3, type student and the blocked device
        // id.
        waitForUnregistered("10/3/student/blocked-device");
    }
}
