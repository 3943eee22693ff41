package com.draletor.group.mountsummer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, against the portal stand-in: launches the
 * manifest's launcher screen as Android does, lets its two-second timer run and prints the screen
 * it opens. Not a test; run it with `mvn -q test -Dtest=AppLauncher`.
 */
public class AppLauncher extends PortalCase {
    @Test
    public void start() throws Exception {
        // Resolving the launcher intent finds the screen the manifest marks MAIN/LAUNCHER, so a
        // new entry screen needs no change here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("Started " + screen.getSimpleName() + " against the portal stand-in at " + portal.address);
        // The main looper only runs when idled; two seconds lets the splash's delayed hand-off
        // post its next screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity opened = open(nextStarted());
        System.out.println(splash.getClass().getSimpleName() + " opened " + opened.getClass().getSimpleName());
    }
}
