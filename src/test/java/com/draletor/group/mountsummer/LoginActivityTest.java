/*
 * Drives LoginActivity through its form and checks what each portal answer leads to. submit fills
 * both fields on a fresh activity and taps btnLogin, then the test waits on the looper for the
 * answer. A success stores the user in DataStoring and hands over to SplashScreen, which routes to
 * the role's home. A refusal or a network error only shows a toast and stores nothing, and empty
 * fields are caught before any request leaves.
 */
package com.draletor.group.mountsummer;

import android.widget.EditText;

import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends PortalCase {

    /**
     * Every call builds a new activity, so two submits in one test come from separate screens;
     * click idles the looper once, enough for a local check but not for a network answer.
     */
    private LoginActivity submit(String username, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtUsername)).setText(username);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        click(login, R.id.btnLogin);
        return login;
    }

    /**
     * Only the latest toast is read, so an earlier toast with the same text does not end the wait.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void signInStoresTheUserAndHandsOverToTheSplash() throws Exception {
        final LoginActivity login = submit("teacher", "teacher-pass");
        // The login screen finishing is the sign that the portal accepted the user and the splash
        // was started.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(SplashScreen.class.getName(), nextStarted().getComponent().getClassName());
        DataStoring dataStoring = new DataStoring(app);
        // The indexes checked below are fixed positions in the stored array; index 5 holds the
        // portal address without its final slash, hence the added "/".
        String[] user = dataStoring.getUserData();
        assertEquals("Ben Okafor", user[0]);
        assertEquals("2", user[2]);
        assertEquals("key-teacher-2", user[3]);
        assertEquals(portal.address, user[5] + "/");
        assertEquals("10", user[7]);
        assertEquals("instructor", dataStoring.getUserDetail());
        assertEquals("teacher-pass", user[10]);
        assertEquals("20", user[12]);
        assertEquals("Mount Summer School", dataStoring.getSchoolLogo()[0]);
        // The logo is stored as a full address under the portal's admin/ path.
        assertEquals(portal.address + "admin/school.png?logo", dataStoring.getSchoolLogo()[3]);
        // With the slides marked as displayed, the splash opens the teacher's home.
        dataStoring.displaySlides("displayed");
        assertEquals(Teacher_HomeActivity.class.getName(), runSplash().getComponent().getClassName());
        // The teacher's sign-in then calls directlogin with user id 2 and the type teacher.
        waitForRequest("directlogin/userapi/2/teacher");
    }

    @Test
    public void anEmptyFieldShowsAMessageAndSendsNothing() throws Exception {
        // An empty password ends in the toast straight away, with no request sent.
        submit("student", "");
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        submit("student", "wrong");
        waitForRequest("login/userapi");
        // Exactly one request, from the second submit, proves the empty submit sent nothing.
        assertEquals(1, portal.requests.size());
    }

    @Test
    public void aRefusalShowsThePortalsMessageAndStoresNothing() throws Exception {
        LoginActivity login = submit("student", "wrong");
        waitForToast("Invalid username or password");
        assertFalse(login.isFinishing());
        assertEquals("", new DataStoring(app).getUserDetail());
    }

    @Test
    public void aNetworkErrorShowsAMessage() throws Exception {
        // Port 1 on the loopback refuses the connection, so the request fails without reaching the
        // portal, whose log stays empty.
        AppData.baseUrl = "http://127.0.0.1:1/";
        LoginActivity login = submit("student", "student-pass");
        waitForToast("Something went wrong!!");
        assertFalse(login.isFinishing());
        assertTrue(portal.requests.isEmpty());
    }
}
