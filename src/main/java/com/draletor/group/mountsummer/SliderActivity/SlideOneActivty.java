/*
 * First onboarding slide: it asks the server for app settings, stores the week title format and
 * screen-lock setting in AppData, and lets the user go on to the second slide or skip straight to
 * their home screen. onCreate wires the views and queues checkForUpdate; the forward arrow and
 * Continue both open SlidetwoActivty, while Skip runs nextAction. nextAction copies the stored
 * user into AppData, requests a session through postReq when online, and opens the home activity
 * for the stored role. The screen-lock value fetched here is read from AppData by later screens
 * such as ViewLessonPlan.
 */
package com.draletor.group.mountsummer.SliderActivity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.draletor.group.mountsummer.Admin_HomeActivity;
import com.draletor.group.mountsummer.LoginActivity;
import com.draletor.group.mountsummer.R;
import com.draletor.group.mountsummer.Student_HomeActivity;
import com.draletor.group.mountsummer.Teacher_HomeActivity;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SlideOneActivty extends AppCompatActivity {
Button btnSkip,btnContinue,btnGotit;
    /**
     * Static, so it is shared by every instance of this activity and cleared whenever an update
     * response arrives.
     */
    static ArrayList<String> featuresList = new ArrayList<>();
    FrameLayout rootLayout;
    ImageView imageView,btnLeftArrow,btnRightArrow;
    DataStoring dataStoring;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_one_activty);
        dataStoring=new DataStoring(this);
        imageView=findViewById(R.id.imageview);
        btnSkip=findViewById(R.id.btnSkip);
        btnContinue=findViewById(R.id.btncontinue);
        btnGotit=findViewById(R.id.btnGotit);
        rootLayout=findViewById(R.id.rootLayout);
        btnLeftArrow=findViewById(R.id.btnLeftArrow);
        btnRightArrow=findViewById(R.id.btnRightArrow);
        // This is the first slide, so there is nothing to go back to and the back arrow is hidden.
        btnLeftArrow.setVisibility(View.GONE);
        checkForUpdate(this);
        // The update request above is only queued, so this test sees the screenlock value AppData
        // held before the reply; a newly fetched value takes effect on the next screen that checks
        // it.
        if (AppData.screenlock.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        btnRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),SlidetwoActivty.class);
                startActivity(intent);
            }

        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),SlidetwoActivty.class);
                startActivity(intent);
            }

        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction();
            }

        });


    }
    /**
     * Posts the package name to checkupdate and copies two settings from the reply into AppData.
     * The keys are read in order and the first missing one throws into the catch. So a missing
     * banner1 leaves both weektitle and screenlock unchanged, while a missing screenlock still
     * keeps the weektitle already stored.
     */
    public void checkForUpdate(final Context context) {
        String url = AppData.baseUrl+"checkupdate/userapi";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                featuresList.clear();
                Log.e("responsefordisable",response);
                try {
                    JSONObject Obj = new JSONObject(response);
                    // Values are read only to check that the keys exist; a missing one aborts parsing
                    Obj.getString("appversion");
                    Obj.getString("packageName");
                    Obj.getString("splashscreen");
                    Obj.getString("loginbackground");
                    Obj.getString("title");
                    Obj.getString("primarycolor");
                    Obj.getString("secondarycolor");
                    Obj.getString("banner1");
                    // weektitle becomes the timetable number format as is, with no check of its
                    // content.
                    AppData.timetablenumberformat = Obj.getString("weektitle");

                    // Only the exact strings "true" and "false" change AppData.screenlock; any
                    // other value, such as "TRUE", leaves the earlier setting in place.
                    String screenlock=Obj.getString("screenlock");
                    if (screenlock.equals("false")) {
                        AppData.screenlock="false";
                    }
                    if (screenlock.equals("true")) {
                        AppData.screenlock="true";
                    }

                    // newfeatures must be a JSON array; if it is not, the JSONException comes
                    // after both settings are already stored, so they stay.
                    Obj.getJSONArray("newfeatures");

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("appversion", error.toString());
            }
        }) {
            // A 10000 ms first timeout with 2 retries, used only by this update request.
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1F);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("packageName", context.getPackageName());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }
    /**
     * Called from Skip. The slides are marked as shown before routing, so the flag is saved even
     * when the role is unknown and no screen opens. An empty role opens LoginActivity and then
     * matches none of the checks below.
     */
    private void nextAction() {

        dataStoring.displaySlides("displayed");
        String checkCredentials = dataStoring.getUserDetail();
        if (checkCredentials.isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        }
        if (checkCredentials.equals("administrator")) {
            String data[] = dataStoring.getUserData();
            AppData.userType = "admin";
            // Entries 2 to 4 go into shared AppData fields that postReq and later screens read;
            // entries 0 and 1 travel only as extras to the home screen.
            AppData.userID = data[2];
            AppData.apikey = data[3];
            AppData.imstheme = data[4];
            // Connectivity decides only whether the session request is sent; the home screen below
            // opens either way.
            if (isIntentnetOn()) {
                postReq();
            }
            Intent gotoadmin = new Intent(getApplicationContext(), Admin_HomeActivity.class);
            gotoadmin.putExtra("imgpath", data[1]);
            gotoadmin.putExtra("username", data[0]);
            startActivity(gotoadmin);
        } else if (checkCredentials.equals("instructor")) {
            String data[] = dataStoring.getUserData();
            AppData.userType = "teacher";
            AppData.userID = data[2];
            AppData.apikey = data[3];
            AppData.imstheme = data[4];
            if (isIntentnetOn()) {
                postReq();
            }
            Intent gotoTeacher = new Intent(getApplicationContext(), Teacher_HomeActivity.class);
            gotoTeacher.putExtra("imgpath", data[1]);
            gotoTeacher.putExtra("username", data[0]);
            startActivity(gotoTeacher);
        } else if (checkCredentials.equals("student")) {

            String data[] = dataStoring.getUserData();
            AppData.userType = "student";
            AppData.userID = data[2];
            AppData.apikey = data[3];
            AppData.imstheme = data[4];
            if (isIntentnetOn()) {
                postReq();
            }
            Intent gotostudents = new Intent(getApplicationContext(), Student_HomeActivity.class);
            gotostudents.putExtra("imgpath", data[1]);
            gotostudents.putExtra("username", data[0]);
            startActivity(gotostudents);
        }
    }
    /**
     * Requests a session for the current user. The path carries AppData.userID and then
     * AppData.userType, for example .../directlogin/userapi/7/student, and the body carries the
     * API key. A reply with both session_id and cookie_id is saved through DataStoring; any other
     * outcome shows a toast and saves nothing.
     */
    private void postReq() {
        String url = AppData.baseUrl + "directlogin/userapi/" + AppData.userID + "/" + AppData.userType;
        Log.e("splash url", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONObject sessionObj = new JSONObject(response);
                    String session_id = sessionObj.getString("session_id");
                    String Cookie_id = sessionObj.getString("cookie_id");
                    dataStoring.setSessionId(session_id, Cookie_id);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went worng!!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("login activity", error.toString());
                Toast.makeText(getApplicationContext(), "Something went worng!!", Toast.LENGTH_LONG).show();
            }
        }) {
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1F);

            @Override
            public RetryPolicy getRetryPolicy() {
                // 10000 ms timeout, up to 2 retries, backoff multiplier 1, so each retry waits twice
                // as long as the try before.
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The API key goes in the POST body, not in the URL that is logged above.
                params.put("apikey", AppData.apikey);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
    /**
     * Returns true only for an active, connected network; otherwise it posts an indefinite
     * snackbar on rootLayout and returns false.
     */
    private boolean isIntentnetOn() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;
        } else {
            Snackbar snackbar = Snackbar.make(rootLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }
        return false;
    }

}
