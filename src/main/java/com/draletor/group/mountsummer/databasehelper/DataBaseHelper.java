/*
 * Keeps one SQLite table of notices on the device, each tagged with the user id, user type and
 * client it was saved for. saveLatestNotice adds rows one at a time. deleteNoitces clears one
 * user's rows and deleteNotice clears one notice id. getNotices reads everything back in insert
 * order.
 */
package com.draletor.group.mountsummer.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The latest notices of each user, kept on the device. Column 1 of a row is the notice id.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "latest_notices";

    public DataBaseHelper(Context context) {
        // Schema version 1; raising it makes Android run onUpgrade on existing installs.
        super(context, "mountsummer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column 0 is the autoincrement row id, which getNotices sorts on, so rows come back
        // oldest first.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, noticeID INTEGER, title TEXT,"
                + " notice TEXT, image TEXT, noticefor TEXT, noticetype TEXT, branchname TEXT, sendername TEXT,"
                + " startdate TEXT, insert_date TEXT, download TEXT, userID INTEGER, userType TEXT, clientID INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored notice and recreates the empty table; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void saveLatestNotice(int noticeID, String title, String notice, String image, String noticefor,
                                 String noticetype, String branchname, String sendername, String startdate,
                                 String insertDate, String download, int userID, String userType, int clientID) {
        ContentValues values = new ContentValues();
        values.put("noticeID", noticeID);
        values.put("title", title);
        values.put("notice", notice);
        values.put("image", image);
        values.put("noticefor", noticefor);
        values.put("noticetype", noticetype);
        values.put("branchname", branchname);
        values.put("sendername", sendername);
        values.put("startdate", startdate);
        values.put("insert_date", insertDate);
        values.put("download", download);
        values.put("userID", userID);
        values.put("userType", userType);
        values.put("clientID", clientID);
        // Each call adds a new row; nothing in the schema makes noticeID unique, so saving the
        // same notice twice stores it twice.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteNoitces(int userID, String userType, int clientID) {
        // All three values must match, so rows of other users, types or clients stay.
        getWritableDatabase().delete(TABLE, "userID = ? AND userType = ? AND clientID = ?",
                new String[]{String.valueOf(userID), userType, String.valueOf(clientID)});
    }

    public Cursor getNotices() {
        // Returns every user's rows, not only the current one's; the caller owns the cursor and
        // must close it.
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
    }

    public void deleteNotice(String id) {
        // Removes every row with that noticeID, across all users.
        getWritableDatabase().delete(TABLE, "noticeID = ?", new String[]{id});
    }
}
