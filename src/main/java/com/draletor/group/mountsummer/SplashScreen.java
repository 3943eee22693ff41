/*
 * Splash activity that sets a full-screen layout and starts several background Volley POSTs: a
 * Sunday-only update check, front-end settings and a base URL lookup, each writing its result into
 * static AppData fields. It also works out the screen diagonal in inches and, from it, the
 * floating-button sizes that other screens read from AppData. After the runtime permission check
 * it schedules a 2-second delayed task. That task reads the stored display status and user role
 * from DataStoring, fills AppData with the saved session, and opens the slides, the login screen
 * or the matching home screen. The requests are asynchronous, so their AppData values may arrive
 * after that routing has already happened.
 */
package com.draletor.group.mountsummer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.draletor.group.mountsummer.SliderActivity.SlideOneActivty;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.control.UtilFunctions;
import com.draletor.group.mountsummer.databasehelper.DataStoring;
import com.draletor.group.mountsummer.utilclass.BDMReciever;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashScreen extends AppCompatActivity {
    /**
     * Replaced in onCreate by an instance built on the application context, and that instance is
     * the one the delayed routing task and postReq later read from and write to.
     */
    DataStoring dataStoring;
    ImageView splashImg;
    LinearLayout rootLayout;
    String splashscreen;
    BDMReciever bdmReciever;

    /**
     * Runtime permissions checked on every launch; each one not yet granted is added to
     * listPermissionsNeeded and requested in a single batch.
     */
    String[] permissions = new String[]{
            INTERNET,
            ACCESS_NETWORK_STATE,
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            CAMERA

    };
    public static final int MULTIPLE_PERMISSIONS = 5;
    /**
     * Filled only by checkPermissions and read again in onRequestPermissionsResult to build the
     * denial message, so it holds exactly the permissions that were asked for.
     */
    List<String> listPermissionsNeeded = new ArrayList<>();
    String enable_front;
    ProgressDialog progressDialog;
    /**
     * Static, so it is shared by all instances of this activity; checkForUpdate clears it at the
     * start of each successful response.
     */
    static ArrayList<String> featuresList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        splashImg = findViewById(R.id.splashImg);
        rootLayout = findViewById(R.id.rootLayout);
        AppData.packagename = this.getPackageName();

        // Calendar.getInstance uses the device's default time zone and locale, so the Sunday test
        // follows local time.
        Calendar calendar = Calendar.getInstance();


        // Update check runs on Sundays only
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // Runs before getBASEURLData, so its URL is built from whatever AppData.baseUrl holds
            // at this moment.
            checkForUpdate(SplashScreen.this);

        }
        IntentFilter intentFilter = new IntentFilter("com.proict.llc.imsbdmlogin");
        bdmReciever = new BDMReciever();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // This first instance, built on the activity context, only serves the getsplashdata call;
        // its return value is not kept.
        dataStoring = new DataStoring(this);
        dataStoring.getsplashdata();

        dataStoring = new DataStoring(getApplicationContext());
        // These two requests are only queued here; their responses land on the main thread later
        // and write to AppData and enable_front.
        this.getBASEURLData();
        frontenddata(this);


        // When a request dialog is shown, checkPermissions returns false and runThread is started
        // from onRequestPermissionsResult instead, so the delayed routing starts from one place or
        // the other.
        if (checkPermissions()) {

            runThread();
            //permission granted.
        }

        // This runs synchronously inside onCreate, before the 2-second delay can end, so the
        // AppData button sizes are set before any next screen opens.
        getScreenSize();
    }

    /**
     * Treats pixels divided by the physical dots-per-inch as inches on each axis and uses
     * Pythagoras for the diagonal, rounded to one decimal. For example, 1080 by 1920 px at 400 dpi
     * gives 2.7 and 4.8, a diagonal of about 5.507, then 55.07 rounds to 55 and becomes 5.5.
     */
    public void getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float widthDpi = metrics.xdpi;
        float heightDpi = metrics.ydpi;
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        double widthDp = widthPixels / widthDpi;
        double heightDp = heightPixels / heightDpi;
        double screenDiagonal = Math.sqrt((widthDp * widthDp) + (heightDp * heightDp));
        double tensSize = screenDiagonal * 10;
        // Math.round returns a long, which is widened back to double so the division by 10 keeps
        // its decimal place.
        tensSize = Math.round(tensSize);
        screenDiagonal = tensSize / 10;

        AppData.screenSize = screenDiagonal;
        Log.e("screensize in", screenDiagonal + "");

        getFabDemin();
    }

    private void getFabDemin() {


        // Tablets get a smaller arc radius on small screens; phones always get radius 300. Every
        // path sets the same 270 to 360 angle range and zero bottom margin.
        if (isTablet(this)) {

            // A tablet at 8.4 inches or less, for example 7.0, gets 140/120, radius 250 and peek
            // height 500. Above 8.4 the peek height is not assigned and keeps its earlier AppData
            // value.
            if (AppData.screenSize > 8.4) {
                AppData.fabDimens = 150;
                AppData.subfabDimens = 150;
                AppData.radious = 300;

            } else {
                AppData.fabDimens = 140;
                AppData.subfabDimens = 120;
                AppData.radious = 250;
                AppData.bottomSheetPeekHeigh = 500;

            }
            AppData.startAngle = 270;
            AppData.endAngle = 360;
            AppData.marginBottom = 0;

        } else {
            // The ranges are open at both ends, so exact values fall through to the last branch. A
            // 5.5 phone gets 160/140 with peek 460 and a 4.5 phone gets 100/100 with peek 220. A
            // 3.5 phone gets 100/100 with peek unchanged. 4.0, 5.2 or 2.8 get 130/130, and exactly
            // 5.0 gets 150/150 with peek 410.
            if (AppData.screenSize > 5.4) {

                AppData.fabDimens = 160;
                AppData.subfabDimens = 140;
                AppData.bottomSheetPeekHeigh = 460;
            } else if (AppData.screenSize > 4.0 && AppData.screenSize < 5.0) {

                AppData.fabDimens = 100;
                AppData.subfabDimens = 100;
                AppData.bottomSheetPeekHeigh = 220;
            } else if (AppData.screenSize > 3.0 && AppData.screenSize < 4.0) {

                AppData.fabDimens = 100;
                AppData.subfabDimens = 100;
            } else {

                AppData.fabDimens = 130;
                AppData.subfabDimens = 130;
                if (AppData.screenSize == 5.0) {
                    AppData.fabDimens = 150;
                    AppData.subfabDimens = 150;
                    AppData.bottomSheetPeekHeigh = 410;

                }

            }

            AppData.radious = 300;
            AppData.startAngle = 270;
            AppData.endAngle = 360;
            AppData.marginBottom = 0;
        }
    }

    private boolean isTablet(Context context) {
        // The size bits are masked out of screenLayout, so only the LARGE and XLARGE size classes
        // count as tablet; NORMAL and SMALL return false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    private void runThread() {

        Handler handler = new Handler();
        // Runs on the main thread after the 2000 ms delay. Whichever branch it takes ends by
        // finishing the splash, so Back from the next screen does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent intenthome;


                // Any status other than "displayed", compared case-insensitively, sends the user
                // to the first slide screen instead of restoring a session.
                if (dataStoring.getDisplayStatus().equalsIgnoreCase("displayed")) {

                    String usersess = dataStoring.getUserDetail();
                    // getSchoolLogo must return at least four entries; index 3 is stored as the
                    // logo and index 0 as the school name.
                    String[] logo = dataStoring.getSchoolLogo();
                    AppData.schoolLogo = logo[3];
                    AppData.schoolName = logo[0];

                    // An empty session matches none of the role strings below, so only the login
                    // screen is started before finish.
                    if (usersess.isEmpty()) {

                        intenthome = new Intent(SplashScreen.this, LoginActivity.class);

                        startActivity(intenthome);
                    }

                    if (usersess.equals("administrator")) {

                        // The getUserData array must have at least 13 entries. Indexes 0, 1, 9 and
                        // 10 go into the intent extras, 2 to 5, 7, 8 and 12 go into AppData, and 5
                        // becomes the base URL with a trailing slash.
                        String[] data = dataStoring.getUserData();
                        AppData.userType = "admin";
                        AppData.userID = data[2];
                        AppData.apikey = data[3];
                        AppData.imstheme = data[4];
                        AppData.clientID = data[7];
                        AppData.userRole = data[8];
                        AppData.branchID = data[12];

                        // This call runs before baseUrl is replaced from data[5], so it queries
                        // the previous base URL; the call after postReq uses the stored one.
                        getBASEURLData();
                        // A stored value X becomes "X/", which the request methods rely on when
                        // they append paths such as "actual_baseurl/userapi".
                        AppData.baseUrl = data[5] + "/";
                        UtilFunctions utilFunctions = new UtilFunctions();
                        // Integer.parseInt throws NumberFormatException unless each ID is a plain
                        // integer string, so an empty or non-numeric stored ID stops the routing
                        // here.
                        utilFunctions.getDashBoardData(SplashScreen.this, dataStoring, progressDialog, Integer.parseInt(AppData.clientID), Integer.parseInt(AppData.branchID), Integer.parseInt(AppData.userID));
                        // When offline, isIntentnetOn shows the snackbar and the session request
                        // is skipped, but the home screen below still opens.
                        if (isIntentnetOn()) {
                            postReq();
                        }

                        SplashScreen.this.getBASEURLData();

                        intenthome = new Intent(getApplicationContext(), Admin_HomeActivity.class);
                        intenthome.putExtra("imgpath", data[1]);
                        intenthome.putExtra("username", data[0]);
                        intenthome.putExtra("email", data[9]);
                        intenthome.putExtra("password", data[10]);
                        startActivity(intenthome);

                    } else if (usersess.equals("instructor")) {

                        // The teacher and student branches follow the admin one, except that
                        // baseUrl is set before any request and no dashboard data is fetched.
                        String data[] = dataStoring.getUserData();
                        AppData.userType = "teacher";
                        AppData.userID = data[2];
                        AppData.apikey = data[3];
                        AppData.imstheme = data[4];
                        AppData.clientID = data[7];
                        AppData.userRole = data[8];
                        AppData.baseUrl = data[5] + "/";
                        AppData.branchID = data[12];

                        if (isIntentnetOn()) {
                            postReq();

                        }
                        SplashScreen.this.getBASEURLData();

                        intenthome = new Intent(getApplicationContext(), Teacher_HomeActivity.class);
                        intenthome.putExtra("imgpath", data[1]);
                        intenthome.putExtra("username", data[0]);
                        intenthome.putExtra("email", data[9]);
                        intenthome.putExtra("password", data[10]);
                        startActivity(intenthome);

                    } else if (usersess.equals("student")) {

                        String data[] = dataStoring.getUserData();
                        AppData.userType = "student";
                        AppData.userID = data[2];
                        AppData.apikey = data[3];
                        AppData.imstheme = data[4];
                        AppData.clientID = data[7];
                        AppData.userRole = data[8];
                        AppData.baseUrl = data[5] + "/";
                        AppData.branchID = data[12];


                        if (isIntentnetOn()) {
                            postReq();
                        }
                        SplashScreen.this.getBASEURLData();

                        intenthome = new Intent(getApplicationContext(), Student_HomeActivity.class);
                        intenthome.putExtra("imgpath", data[1]);
                        intenthome.putExtra("username", data[0]);
                        intenthome.putExtra("email", data[9]);
                        intenthome.putExtra("password", data[10]);
                        startActivity(intenthome);
                    }


                } else {

                    // The application context is used here, so the intent carries no extras and
                    // the slides start without session data.
                    intenthome = new Intent(getApplicationContext(), SlideOneActivty.class);
                    startActivity(intenthome);

                }

                SplashScreen.this.finish();
            }
        }, 2000); // Millisecond 1000 = 1 sec
    }

    private void postReq() {

        // The user ID and type go into the path. For example, userID "42" as a teacher posts to
        // baseUrl + "directlogin/userapi/42/teacher".
        String session_url = AppData.baseUrl + "directlogin/userapi/" + AppData.userID + "/" + AppData.userType;
        StringRequest request = new StringRequest(Request.Method.POST, session_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Both keys must be present; a missing key or non-JSON body throws, which
                    // shows the same failure toast as a network error and leaves the stored
                    // session unchanged.
                    JSONObject jsonObject = new JSONObject(response);
                    String session_id = jsonObject.getString("session_id");
                    String cookie_id = jsonObject.getString("cookie_id");
                    dataStoring.setSessionId(session_id, cookie_id);


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("login activity", error.toString());
                Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley's DefaultRetryPolicy gives a 10-second first timeout and two retries; with
            // multiplier 1.0 each retry doubles the previous timeout.
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            // The form body is built from AppData when Volley sends the request, not when it is
            // queued, so later changes to these fields before sending are included.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("apikey", AppData.apikey);
                map.put("name", AppData.name);
                map.put("password", AppData.password);
                return map;
            }
        };
        // A fresh request queue is created for each call rather than shared across the three
        // request methods.
        Volley.newRequestQueue(SplashScreen.this).add(request);
    }

    private boolean isIntentnetOn() {
        ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // before isConnected.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            // LENGTH_INDEFINITE keeps the snackbar on rootLayout until it is dismissed or the
            // activity goes away.
            Snackbar.make(rootLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE).show();
            return false;
        }
    }

    private boolean checkPermissions() {
        int result;
        // Each permission is checked individually against the application context; granted ones
        // are skipped, so a second run only requests what is still missing.
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), p);

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request code is the MULTIPLE_PERMISSIONS constant, which
            // onRequestPermissionsResult matches to recognise this batch.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // Only the first result is checked, and both branches call runThread, so the
                // splash moves on whether or not the permissions were granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runThread();
                } else {
                    String permissionsDenied = "";
                    // Each requested permission goes on its own line after the prefix, so the
                    // toast lists everything that was asked for in this batch.
                    for (String per : listPermissionsNeeded) {
                        permissionsDenied += "\n" + per;
                    }
                    Toast.makeText(getApplicationContext(), "Permissions denied:" + permissionsDenied, Toast.LENGTH_LONG).show();
                    runThread();
                }
                return;
            }
        }
    }

    public void checkForUpdate(final Context context) {

        // Sends the app's package name and reads back the week title and screen-lock flag into
        // AppData; errors are only logged.
        String url = AppData.baseUrl + "checkupdate/userapi";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responsewee", response);
                featuresList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "weektitle" is missing, so the screen-lock flag below is
                    // then not read either.
                    AppData.timetablenumberformat = jsonObject.getString("weektitle");


                    // Only the exact strings "true" and "false" update AppData.screenlock; any
                    // other value leaves its previous setting in place.
                    String str = jsonObject.getString("screenlock");
                    if (str.equals("false")) {
                        AppData.screenlock = "false";
                    }
                    if (str.equals("true")) {
                        AppData.screenlock = "true";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("appversion", error.toString());

            }
        }) {

            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("packageName", context.getPackageName());
                return map;
            }
        };
        Volley.newRequestQueue(context).add(request);
    }

    public void frontenddata(final Context context) {

        // The path segment is used exactly as spelled, since the endpoint name is part of the
        // request URL.
        String url = AppData.baseUrl + "forntend/userapi";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Each key is read with getString, which throws JSONException if it is absent.
                    // Because these come before "enable_front", a response missing any of them
                    // leaves AppData.enable unchanged.
                    String error = jsonObject.getString("error");
                    String video1 = jsonObject.getString("video1");
                    String video1_preview = jsonObject.getString("video1_preview");
                    String video2 = jsonObject.getString("video2");
                    String video2_preview = jsonObject.getString("video2_preview");
                    String default_mobile = jsonObject.getString("support_call");

                    // Of the values parsed here, only this flag is kept, both in the activity
                    // field and in AppData.enable.
                    enable_front = jsonObject.getString("enable_front");
                    AppData.enable = enable_front;
                    String content1 = jsonObject.getString("content1");
                    String content2 = jsonObject.getString("content2");
                    String banner0 = jsonObject.getString("banner0");


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("appversion", error.toString());

            }
        }) {

            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("packageName", context.getPackageName());
                return map;
            }
        };
        Volley.newRequestQueue(context).add(request);
    }

    private void getBASEURLData() {

        // Posts the client and user IDs, a fixed "homework" data type and the package name, and
        // stores the returned base path in AppData.baseNewUrl.
        String url = AppData.baseUrl + "actual_baseurl/userapi";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response", response);

                try {
                    JSONObject jsonobject = new JSONObject(response);
                    // A response without "basepath" or one that is not JSON falls through to the
                    // catch, which writes the same fixed default as the error listener.
                    AppData.baseNewUrl = jsonobject.getString("basepath");
                } catch (Exception e) {
                    e.printStackTrace();
                    AppData.baseNewUrl = "https://www.school-portal.example/";
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Main activity", error.toString());
                // On a network or server error the built-in default is stored, so
                // AppData.baseNewUrl always gets a value once the request finishes.
                AppData.baseNewUrl = "https://www.school-portal.example/";
                Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
            }
        }) {


            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // These are read from AppData when the request is sent, so the IDs are whatever
                // the routing task has stored by then, or their earlier values when it has not yet
                // run.
                map.put("clientID", AppData.clientID);
                map.put("userID", AppData.userID);
                map.put("datatype", "homework");
                map.put("packageName", getPackageName());

                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Volley.newRequestQueue(SplashScreen.this).add(request);

    }
}
