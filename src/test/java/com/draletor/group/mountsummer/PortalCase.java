package com.draletor.group.mountsummer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draletor.group.mountsummer.control.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import portal.PortalStub;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh portal stand-in for each test, the app pointed at it with the
 * permissions a user grants, and ways to wait for its answers and follow the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalCase {
    /** One external storage for the whole run, as a device has: FileProvider keeps the roots it first saw. */
    static Path storage;
    /**
     * A new one for each test, stopped in stopPortal.
     */
    PortalStub portal;
    Application app;

    @Before
    public void startPortal() throws Exception {
        portal = new PortalStub();
        app = RuntimeEnvironment.getApplication();
        // Made once for the whole JVM; a new directory per test would fall outside the root
        // FileProvider kept from the first.
        if (storage == null) {
            storage = Files.createTempDirectory("mountsummer-storage");
        }
        // Set for each test so every test sees the same directory.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // The permissions the app checks before network, storage and camera use.
        shadowOf(app).grantPermissions(INTERNET, ACCESS_NETWORK_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        // This ANDROID_ID becomes the device part of the registration key, as in
        // "10/3/student/phone-1".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        // AppData fields are static and outlive a test; resetting them keeps one test's sign-in
        // from reaching the next.
        AppData.baseUrl = portal.address;
        AppData.baseNewUrl = "";
        AppData.userID = AppData.userType = AppData.clientID = AppData.branchID = AppData.screenlock = "";
        AppData.name = AppData.password = "";
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Runs the main looper, where Volley and AsyncTask deliver, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, "timed out");
    }

    static void waitFor(Callable<Boolean> condition, String message) throws Exception {
        // Fails 15 seconds after the wait starts; a condition already true returns without running
        // the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue(message, System.currentTimeMillis() < end);
            // Runs pending main-looper tasks, then sleeps 10 ms so network threads can post their
            // answers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the portal to be asked for a path that starts with the given one. */
    void waitForRequest(final String path) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Holds the list's lock for the whole loop, so additions made under the same lock
                // cannot interleave with it.
                synchronized (portal.requests) {
                    for (String request : portal.requests) {
                        // A prefix match, so paths with trailing ids or queries count.
                        if (request.startsWith(path)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, "no " + path + " in " + portal.requests);
    }

    /** Waits until the portal no longer holds the device registration, as clientID/userID/userType/deviceID. */
    void waitForUnregistered(final String device) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !portal.devices.contains(device);
            }
        }, device + " still registered");
    }

    /** Waits for a failed download to end in its toast, with no "Download complete" prompt. */
    static void waitForFailedDownload() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Download failed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The last alert dialog must still be the dismissed progress dialog: no "Download
        // complete" prompt came after it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Waits for a download to end in its "Download complete" prompt. */
    static AlertDialog waitForDownloadPrompt() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                // ProgressDialog is an AlertDialog too, so it is passed over until another dialog
                // appears.
                return latest != null && !(latest instanceof ProgressDialog);
            }
        });
        assertEquals("Download complete", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The file a "Download complete" prompt names, in the given folder of external storage. */
    static File downloaded(AlertDialog prompt, String folder) {
        // The prompt's message begins with the file name, which ends at the first space.
        String name = shadowOf(prompt).getMessage().toString().split(" ")[0];
        return new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
    }

    /** The next screen the app started, after the looper has run. */
    Intent nextStarted() {
        // Idling first records starts that were posted to the looper.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // Unchecked cast: a caller expecting the wrong type fails with ClassCastException where it
        // assigns the result.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Launches the splash and lets its two-second timer run; answers the screen it opened. */
    Intent runSplash() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return nextStarted();
    }

    /** Signs in through the login screen and follows the splash to that role's home. */
    <T extends Activity> T signIn(String username) throws Exception {
        // Marks the slides as seen so the splash opens the home directly.
        new com.draletor.group.mountsummer.databasehelper.DataStoring(app).displaySlides("displayed");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.edtUsername)).setText(username);
        ((android.widget.EditText) login.findViewById(R.id.edtPassword)).setText(username + "-pass");
        click(login, R.id.btnLogin);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Drops the splash intent the login started; runSplash builds its own splash.
        nextStarted();
        return open(runSplash());
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The row a list adapter shows at a position, bound as RecyclerView binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds the holder directly so any position can be read, laid out or not.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
