/*
 * Fetches the dashboard figures for one client, branch and user. getDashBoardData shows the
 * dialog, posts the three ids, and on reply reads each DASHBOARD_KEYS entry as an int. It passes
 * the 15 values on, and DataStoring stores them as dashboard0 to dashboard14. The dialog is
 * dismissed on both success and error.
 */
package com.draletor.group.mountsummer.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.draletor.group.mountsummer.databasehelper.DataStoring;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UtilFunctions {
    /**
     * The dashboard's figures, in the order DataStoring.dashBoardData keeps them.
     */
    static final String[] DASHBOARD_KEYS = {"total_students", "total_teachers", "total_staff", "present_students",
            "present_teachers", "present_staff", "perdayincome", "perdayexpense", "totalIncome", "totalexpense",
            "handover_cash", "handover_bank", "handover_monthly_cash", "handover_monthly_bank", "revenue"};

    public void getDashBoardData(Context context, final DataStoring dataStoring, final ProgressDialog progressDialog,
                                 final int clientID, final int branchID, final int userID) {
        progressDialog.show();
        String url = AppData.baseUrl + "dashboarddata/userapi";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when the reply is malformed.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // If any key is missing or not numeric, getInt throws and nothing is stored,
                    // since the save comes only after the loop.
                    int[] figures = new int[DASHBOARD_KEYS.length];
                    for (int i = 0; i < figures.length; i++) {
                        figures[i] = object.getInt(DASHBOARD_KEYS[i]);
                    }
                    dataStoring.dashBoardData(figures);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("dashboard", error.toString());
            }
        }) {
            // Same timing as the login request: 10 s initial timeout, up to 2 retries, backoff
            // multiplier 1.0.
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The ids go out as decimal strings in the form body.
                params.put("clientID", String.valueOf(clientID));
                params.put("branchID", String.valueOf(branchID));
                params.put("userID", String.valueOf(userID));
                return params;
            }
        };
        // A new request queue is created for each call.
        Volley.newRequestQueue(context).add(request);
    }
}
