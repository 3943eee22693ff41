/*
 * Drives the four slide screens under Robolectric and checks which activity each arrow or button
 * starts, which controls each slide hides, and what the slides store and ask the portal for. Each
 * test builds its activities with Robolectric.setupActivity, clicks through helpers inherited from
 * PortalCase, and reads the next started intent to learn where the app went. Results that arrive
 * from the portal, such as the screen-lock flag or the banner fetch, are waited for rather than
 * asserted at once.
 */
package com.draletor.group.mountsummer;

import android.view.WindowManager;

import com.draletor.group.mountsummer.SliderActivity.SlideFourActivity;
import com.draletor.group.mountsummer.SliderActivity.SlideOneActivty;
import com.draletor.group.mountsummer.SliderActivity.SlideThreeActivity;
import com.draletor.group.mountsummer.SliderActivity.SlidetwoActivty;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SlidesTest extends PortalCase {

    /**
     * Gives the class name of the component in the next started intent, so a test can compare it
     * with SomeActivity.class.getName().
     */
    private String next() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void slidesGoOnAndBackAndGotItOpensLogin() throws Exception {
        SlideOneActivty one = Robolectric.setupActivity(SlideOneActivty.class);
        assertFalse(shown(one.findViewById(R.id.btnLeftArrow)));
        assertFalse(shown(one.findViewById(R.id.btnGotit)));
        click(one, R.id.btnRightArrow);
        SlidetwoActivty two = open(nextStarted());
        assertTrue(shown(two.findViewById(R.id.btnLeftArrow)));
        // Back from slide two only has to start slide one, so the test checks the intent and goes
        // on clicking the same slide two instance.
        click(two, R.id.btnLeftArrow);
        assertEquals(SlideOneActivty.class.getName(), next());
        // On slide two the forward step is btncontinue, while slide three moves on with
        // btnRightArrow.
        click(two, R.id.btncontinue);
        SlideThreeActivity three = open(nextStarted());
        click(three, R.id.btnLeftArrow);
        assertEquals(SlidetwoActivty.class.getName(), next());
        click(three, R.id.btnRightArrow);
        SlideFourActivity four = open(nextStarted());
        // The last slide hides all three ways forward: right arrow, skip and continue.
        assertFalse(shown(four.findViewById(R.id.btnRightArrow)));
        assertFalse(shown(four.findViewById(R.id.btnSkip)));
        assertFalse(shown(four.findViewById(R.id.btncontinue)));
        click(four, R.id.btnLeftArrow);
        assertEquals(SlideThreeActivity.class.getName(), next());
        // Got it must both open login and store "displayed"; with that status and no stored user
        // the splash goes to login instead of the slides.
        click(four, R.id.btnGotit);
        assertEquals(LoginActivity.class.getName(), next());
        assertEquals("displayed", new DataStoring(app).getDisplayStatus());
    }

    @Test
    public void skipOpensAStoredStudentsHomeWithASession() throws Exception {
        // An empty base URL and a cleared display status mean the assertion at the end only passes
        // if Skip itself writes "displayed".
        SplashScreenTest.storeUser(new DataStoring(app), "3", "key-student-3", "student", "");
        new DataStoring(app).displaySlides("");
        SlidetwoActivty two = Robolectric.setupActivity(SlidetwoActivty.class);
        click(two, R.id.btnSkip);
        assertEquals(Student_HomeActivity.class.getName(), next());
        assertEquals("displayed", new DataStoring(app).getDisplayStatus());
        // Skip also starts a session for the stored user, seen as a directlogin request for user 3
        // with the role segment "student".
        waitForRequest("directlogin/userapi/3/student");
    }

    @Test
    public void updateCheckSetsTheScreenLock() throws Exception {
        // The "app" object is what the portal returns for checkupdate, so it has to be changed
        // before the first slide runs its update check.
        portal.data.getJSONObject("app").put("screenlock", "true");
        Robolectric.setupActivity(SlideOneActivty.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppData.screenlock.equals("true");
            }
        });
        // FLAG_SECURE is checked on a second instance, created only after AppData.screenlock has
        // become "true".
        SlideOneActivty again = Robolectric.setupActivity(SlideOneActivty.class);
        assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void slideFourShowsTheFourthBanner() throws Exception {
        Robolectric.setupActivity(SlideFourActivity.class);
        waitForRequest("admin/school.png?banner4");
    }
}
