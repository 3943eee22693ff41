/*
 * Builds the signed-in home screen from static shortcut tables and shared AppData state. onCreate
 * binds the views and fills the grid with the first `shortcuts` names, so a tap's position picks
 * its screen. It then loads notices into the list through AppData, and runs the update check, the
 * token upload and the launch count, in that order. Subclasses change only the field shortcuts,
 * through an instance initializer, which runs before onCreate reads it.
 */
package com.draletor.group.mountsummer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.draletor.group.mountsummer.adapters.HomeAdapter;
import com.draletor.group.mountsummer.adapters.NoticeAdapter;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;
import com.draletor.group.mountsummer.model.NoticeModel;

import java.util.Arrays;

/**
 * The home of a signed-in user: the school name, a grid of shortcuts and the latest notices. The
 * administrator sees every shortcut; the teacher's and student's homes show the first two.
 */
public class Admin_HomeActivity extends AppCompatActivity {
    /**
     * The three arrays are parallel: index i of names, images and screens is the same shortcut, so
     * a grid position needs no lookup.
     */
    static final String[] SHORTCUT_NAMES = {"Lesson Plans", "Downloads", "Accounts"};
    static final int[] SHORTCUT_IMAGES = {R.drawable.ic_lesson_plan, R.drawable.ic_download, R.drawable.accountsepartment};
    static final Class<?>[] SHORTCUT_SCREENS = {ViewLessonPlan.class, DownloadPageActivity.class, Fee_details_Student.class};
    /**
     * Read only in onCreate; a subclass must set it before then, as Teacher_HomeActivity's
     * initializer sets it to 2.
     */
    int shortcuts = 3;
    TextView txtSchoolName;
    GridView gridView;
    RecyclerView recyclerView;
    Button btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        txtSchoolName = findViewById(R.id.txtSchoolName);
        gridView = findViewById(R.id.gridView);
        recyclerView = findViewById(R.id.recyclerView);
        btnLogout = findViewById(R.id.btnLogout);
        txtSchoolName.setText(AppData.schoolName);
        // Arrays.copyOf keeps the leading names, e.g. 2 keeps Lesson Plans and Downloads; the
        // images stay whole, and AdaptersTest shows HomeAdapter counting rows by the names.
        gridView.setAdapter(new HomeAdapter(this, Arrays.copyOf(SHORTCUT_NAMES, shortcuts), SHORTCUT_IMAGES));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is the shortcut index, so position 0 opens ViewLessonPlan and
                // position 2 opens Fee_details_Student.
                startActivity(new Intent(getApplicationContext(), SHORTCUT_SCREENS[position]));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the process-wide NoticeModel.noticeList in its "latest" mode and is
        // handed to AppData.getNoticeData together with the list view.
        AppData.getNoticeData(this, recyclerView, new NoticeAdapter(this, NoticeModel.noticeList, "latest"));
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.logout(Admin_HomeActivity.this);
            }
        });
        AppData.checkForUpdate(this);
        AppData.sendTokenToServer(this, AppData.userType);
        countLaunch();
    }

    /**
     * Counts this launch for the rate prompt, which shows once enough days and launches have
     * passed since the first launch kept, and never after "No,thanks".
     */
    private void countLaunch() {
        DataStoring dataStoring = new DataStoring(this);
        long[] rater = dataStoring.getAppRaterTime();
        // rater[2] is 1 once the user declined for good; then the launch is neither counted nor
        // saved.
        if (rater[2] == 1) {
            return;
        }
        long now = System.currentTimeMillis();
        // A first-launch time of 0 means none was saved yet, so this launch becomes the first.
        long firstLaunch = rater[0] == 0 ? now : rater[0];
        int launches = (int) rater[1] + 1;
        // Saved before the check, so the count grows on every launch whether or not the dialog
        // then shows.
        dataStoring.saveAppRaterTime(firstLaunch, launches, 0);
        // The 24L makes the product long, so it cannot overflow int; e.g. 3 days gives 3 * 24 * 60
        // * 60 * 1000 = 259,200,000 ms.
        if (launches >= AppData.LAUNCHES_UNTIL_PROMPT
                && now >= firstLaunch + AppData.DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            AppData.showRateDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through AppData.closeApp instead of the default finish.
        AppData.closeApp(this);
    }
}
