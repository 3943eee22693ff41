/*
 * Runs the splash screen under Robolectric and checks where it sends each kind of stored user,
 * what it writes into AppData's static fields, how it asks for runtime permissions and what it
 * fetches from the portal. storeUser seeds DataStoring with a user and marks the slides as seen,
 * and runSplash, inherited from PortalCase, gives the intent the splash starts. AppData's fields
 * are static, so frontEndSettingsSetEnable clears AppData.enable before it launches.
 */
package com.draletor.group.mountsummer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.draletor.group.mountsummer.SliderActivity.SlideOneActivty;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends PortalCase {

    /**
     * The slides are marked "displayed" first so that the splash routes on the role. Among the
     * saveData arguments, the first becomes the username extra, "face.png" the imgpath, "secret"
     * the password and "20" AppData.branchID, as the administrator test reads them back.
     */
    static void storeUser(DataStoring dataStoring, String userID, String apikey, String role, String baseUrl) {
        dataStoring.displaySlides("displayed");
        dataStoring.saveData("Name " + userID, "face.png", userID, apikey, "blue", baseUrl, "grid", "10", role,
                "user" + userID + "@mountsummer.example", "secret", "5", "20", "2");
    }

    @Test
    public void freshInstallOpensTheSlidesAndMeasuresTheScreen() {
        // With nothing stored the splash starts the first slide and measures the screen on the
        // way.
        assertEquals(SlideOneActivty.class.getName(), runSplash().getComponent().getClassName());
        assertTrue(AppData.screenSize > 0);
        // At the default test configuration the radius comes out as exactly 300.
        assertEquals(300, AppData.radious);
        assertTrue(AppData.fabDimens >= 100);
    }

    @Test
    public void storedAdministratorOpensTheAdminHomeWithASessionAndTheDashboard() throws Exception {
        DataStoring dataStoring = new DataStoring(app);
        // The base URL is stored without its trailing "/", and the splash adds it back: the portal
        // address minus "/" gives AppData.baseUrl equal to the full address again.
        storeUser(dataStoring, "1", "key-admin-1", "administrator", portal.address.substring(0, portal.address.length() - 1));
        dataStoring.saveSchoolLogo("Mount Summer School", "", "", "logo.png", "");
        Intent home = runSplash();
        assertEquals(Admin_HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Name 1", home.getStringExtra("username"));
        assertEquals("face.png", home.getStringExtra("imgpath"));
        assertEquals("secret", home.getStringExtra("password"));
        // The stored role "administrator" becomes the user type "admin", as "instructor" becomes
        // "teacher" below.
        assertEquals("admin", AppData.userType);
        assertEquals("20", AppData.branchID);
        assertEquals(portal.address, AppData.baseUrl);
        assertEquals("Mount Summer School", AppData.schoolName);
        assertEquals("logo.png", AppData.schoolLogo);
        // The session and the dashboard figures arrive asynchronously in the "mountsummer"
        // preferences. The wait ends on both, so dashboard0 can be read straight after it.
        final SharedPreferences stored = app.getSharedPreferences("mountsummer", 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !stored.getString("session0", "").isEmpty() && stored.getInt("dashboard14", 0) == 35500;
            }
        });
        // The session comes from a directlogin request that carries the user ID and the role
        // segment "admin".
        assertTrue(portal.requests.contains("directlogin/userapi/1/admin"));
        assertEquals(420, stored.getInt("dashboard0", 0));
    }

    @Test
    public void otherRolesOpenTheirHomesAndNobodyOpensLogin() {
        DataStoring dataStoring = new DataStoring(app);
        // Slides seen but no user stored: the splash falls back to login.
        dataStoring.displaySlides("displayed");
        assertEquals(LoginActivity.class.getName(), runSplash().getComponent().getClassName());
        // These launches point at a base URL other than the portal's, so only routing, user type
        // and the added "/" are checked.
        storeUser(dataStoring, "2", "key-teacher-2", "instructor", "http://127.0.0.1:1");
        assertEquals(Teacher_HomeActivity.class.getName(), runSplash().getComponent().getClassName());
        assertEquals("teacher", AppData.userType);
        assertEquals("http://127.0.0.1:1/", AppData.baseUrl);
        storeUser(dataStoring, "3", "key-student-3", "student", "http://127.0.0.1:1");
        assertEquals(Student_HomeActivity.class.getName(), runSplash().getComponent().getClassName());
        assertEquals("student", AppData.userType);
    }

    @Test
    public void withoutPermissionsTheSplashAsksAndGoesOnOnceGranted() {
        // With CAMERA denied, after the splash delay the only intent started is the permission
        // request, and nothing follows until a result comes in.
        shadowOf(app).denyPermissions(CAMERA);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertNull(nextStarted());
        assertArrayEquals(new String[]{CAMERA}, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions);
        // A grant is passed in with the splash's own request code, after which the splash goes on
        // to the slides within two seconds.
        splash.get().onRequestPermissionsResult(SplashScreen.MULTIPLE_PERMISSIONS, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SlideOneActivty.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAreToldAndTheSplashGoesOn() {
        shadowOf(app).denyPermissions(CAMERA);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onRequestPermissionsResult(SplashScreen.MULTIPLE_PERMISSIONS, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Each denied permission is listed in the toast after "Permissions denied:" and a newline,
        // and the splash still continues to the slides.
        assertEquals("Permissions denied:\n" + CAMERA, ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SlideOneActivty.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void frontEndSettingsSetEnable() throws Exception {
        AppData.enable = "";
        // The "frontend" object is what the portal answers on the "forntend" path, and its
        // enable_front value ends up in AppData.enable.
        portal.data.getJSONObject("frontend").put("enable_front", "false");
        Robolectric.buildActivity(SplashScreen.class).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppData.enable.equals("false");
            }
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void screenHelpersGiveWidthAndPixels() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(540, AppData.screenWidth(splash));
        assertEquals(15, AppData.convertDpToPixel(10, splash));
    }
}
