/*
 * Wraps one private SharedPreferences file. saveAll and getAll keep string groups under a prefix
 * plus an index. The rater state, the feature id, the dashboard figures and the screen lock each
 * use their own typed keys. Every write goes through apply, so it is visible to reads at once and
 * reaches disk in the background.
 */
package com.draletor.group.mountsummer.databasehelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps on the device between launches, in SharedPreferences. Groups of values are
 * stored under a prefix and their position, so the getters give them back in the order they were
 * saved. Before anything is saved every getter answers "" or 0.
 */
public class DataStoring {
    private final SharedPreferences preferences;

    public DataStoring(Context context) {
        preferences = context.getSharedPreferences("mountsummer", Context.MODE_PRIVATE);
    }

    /**
     * Writes values[i] under prefix + i in one editor, e.g. saveAll("token", t, r) sets token0 and
     * token1.
     */
    private void saveAll(String prefix, String... values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < values.length; i++) {
            editor.putString(prefix + i, values[i]);
        }
        editor.apply();
    }

    /**
     * count must match the group's size; any index past what was saved reads "".
     */
    private String[] getAll(String prefix, int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = preferences.getString(prefix + i, "");
        }
        return values;
    }

    /**
     * The signed-in user, read back by getUserData in this order.
     */
    public void saveData(String name, String imgpath, String userID, String apikey, String theme, String baseUrl,
                         String layout, String clientID, String role, String email, String password,
                         String classID, String branchID, String sectionID) {
        // Fourteen values as user0 to user13; name is user0 and role user8.
        saveAll("user", name, imgpath, userID, apikey, theme, baseUrl, layout, clientID, role, email, password,
                classID, branchID, sectionID);
    }

    public String[] getUserData() {
        // 14 matches the number of fields saveData writes.
        return getAll("user", 14);
    }

    /**
     * The stored user's role: "administrator", "instructor", "student", or "" when nobody is stored.
     */
    public String getUserDetail() {
        return getUserData()[8];
    }

    public void saveSchoolLogo(String schoolName, String address, String phone, String logo, String website) {
        saveAll("school", schoolName, address, phone, logo, website);
    }

    public String[] getSchoolLogo() {
        // 5 matches the fields saveSchoolLogo writes.
        return getAll("school", 5);
    }

    public void displaySlides(String status) {
        preferences.edit().putString("slides", status).apply();
    }

    public String getDisplayStatus() {
        return preferences.getString("slides", "");
    }

    /**
     * The portal's look and front-end settings.
     */
    public void saveAppData(String splashscreen, String loginbackground, String title, String primarycolor,
                            String secondarycolor, String banner1, String banner2, String banner3, String banner4,
                            String banner5, String insertDate, String modifiedDate, boolean screenlock,
                            String video1, String video1Preview, String video2, String video2Preview,
                            String supportCall, String enableFront) {
        // screenlock is left out of the group, so the 18 strings take app0 to app17.
        saveAll("app", splashscreen, loginbackground, title, primarycolor, secondarycolor, banner1, banner2, banner3,
                banner4, banner5, insertDate, modifiedDate, video1, video1Preview, video2, video2Preview, supportCall,
                enableFront);
        // The boolean goes through a second editor and apply of its own, under its own key.
        preferences.edit().putBoolean("screenlock", screenlock).apply();
    }

    public String getsplashdata() {
        // app0 holds the splashscreen argument of saveAppData.
        return preferences.getString("app0", "");
    }

    public void dashBoardData(int... figures) {
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < figures.length; i++) {
            // Stored as ints under dashboard0 upward, one key per figure in the order given.
            editor.putInt("dashboard" + i, figures[i]);
        }
        editor.apply();
    }

    public void saveAppRaterTime(long firstLaunch, int launchCount, int dontShowAgain) {
        // All three values go through one editor, so they are applied together.
        preferences.edit().putLong("rater_first_launch", firstLaunch).putInt("rater_launches", launchCount)
                .putInt("rater_never", dontShowAgain).apply();
    }

    /**
     * The first launch kept by saveAppRaterTime, the launches counted since, and 1 after "No,thanks".
     */
    public long[] getAppRaterTime() {
        // The two int values widen to long so all three fit one array; the defaults of 0 mean no
        // first launch kept, none counted, not declined.
        return new long[]{preferences.getLong("rater_first_launch", 0), preferences.getInt("rater_launches", 0),
                preferences.getInt("rater_never", 0)};
    }

    public void saveFeatureID(int featureID) {
        preferences.edit().putInt("featureID", featureID).apply();
    }

    public int getFeatureID() {
        return preferences.getInt("featureID", 0);
    }

    public void saveDeviceToken(String token, String registered) {
        // token0 is the token and token1 the registered flag.
        saveAll("token", token, registered);
    }

    public String[] getToken() {
        return getAll("token", 2);
    }

    public void setSessionId(String sessionId, String cookieId) {
        // Stored as session0 and session1.
        saveAll("session", sessionId, cookieId);
    }
}
