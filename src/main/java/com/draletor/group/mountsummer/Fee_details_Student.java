/*
 * Shows a dashboard of account figures fetched from the server: daily and monthly collections,
 * expenses, cash and bank handovers, and revenue. onCreate builds a non-cancelable progress
 * dialog, binds nine text views and two buttons, then calls getDashBoardData. getDashBoardData
 * posts the client, branch and user IDs from AppData and fills each text view from the JSON reply.
 * The dialog is shown before the request and dismissed on both the success and the error path. The
 * report button opens MainActivity with a relative page path as its "url" extra.
 */
package com.draletor.group.mountsummer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.draletor.group.mountsummer.control.AppData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fee_details_Student extends AppCompatActivity {
    /**
     * Each of the nine views is filled from one integer key of the reply, for example perdayincome
     * goes to txtTodaycollection and totalIncome to txtmonthlycollection.
     */
    TextView txtTodaycollection, txttodayexpense, txthandovercase, txthandowerbank,
            txtmonthlycollection, txtmonthlyexpenxe, txthandovermonhlybank, txthandovermonhlycase, txtrevenu;
    ImageButton backbtn;
    ImageView btnViewReport;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_details__student);
        progressDialog = new ProgressDialog(this);
        // Because the dialog is not cancelable, the back key cannot close it, so it stays up until
        // one of the two listeners dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        if (AppData.screenlock.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        btnViewReport = findViewById(R.id.btnViewReport);
        backbtn = findViewById(R.id.backbtn);
        txtTodaycollection = findViewById(R.id.txtTodaycollection);
        txttodayexpense = findViewById(R.id.txttodayexpense);
        txthandovercase = findViewById(R.id.txthandovercase);
        txthandowerbank = findViewById(R.id.txthandowerbank);
        txtmonthlycollection = findViewById(R.id.txtmonthlycollection);
        txtmonthlyexpenxe = findViewById(R.id.txtmonthlyexpenxe);
        txthandovermonhlybank = findViewById(R.id.txthandovermonhlybank);
        txthandovermonhlycase = findViewById(R.id.txthandovermonhlycase);
        txtrevenu = findViewById(R.id.txtrevenu);
        btnViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // Only the path is passed here, not a full address.
                intent.putExtra("url", "monthlyreport/account");
                startActivity(intent);
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fee_details_Student.this.finish();
            }
        });

        getDashBoardData();
    }

    /**
     * Shows the dialog, then queues one POST request. Everything after that runs later in the
     * Volley listeners on the main thread.
     */
    public void getDashBoardData() {
        progressDialog.show();
        String Url = AppData.baseUrl + "dashboarddata/userapi";
        StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Account details", response);
                // The dialog is dismissed before parsing, so a malformed reply still clears it
                // before the toast appears.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // All nine values are read before any text is set. A missing or non-numeric
                    // key therefore throws at its read and leaves every field unchanged. getInt
                    // also accepts numeric strings and truncates decimals, so "250" gives 250 and
                    // 12.75 gives 12.
                    int totalExpense = object.getInt("totalexpense");
                    int totalIncome = object.getInt("totalIncome");
                    int perDayIncome = object.getInt("perdayincome");
                    int perDayExpense = object.getInt("perdayexpense");
                    int handoverCash = object.getInt("handover_cash");
                    int handoverMonthlyCash = object.getInt("handover_monthly_cash");
                    int handoverBank = object.getInt("handover_bank");
                    int handoverMonthlyBank = object.getInt("handover_monthly_bank");
                    int revenue = object.getInt("revenue");

                    // Zero shows a dash. Any other value, negatives included, shows the rupee
                    // sign, a space and the number, so 1500 becomes "₹ 1500".
                    if(revenue == 0)
                        txtrevenu.setText("-");
                    else
                        txtrevenu.setText("\u20B9 " + revenue);

                    if(perDayExpense == 0)
                        txttodayexpense.setText("-");
                    else
                        txttodayexpense.setText("\u20B9 " + perDayExpense);

                    if(perDayIncome == 0)
                        txtTodaycollection.setText("-");
                    else
                        txtTodaycollection.setText("\u20B9 " + perDayIncome);

                    if(handoverCash == 0)
                        txthandovercase.setText("-");
                    else
                        txthandovercase.setText("\u20B9 " + handoverCash);

                    if(handoverBank == 0)
                        txthandowerbank.setText("-");
                    else
                        txthandowerbank.setText("\u20B9 " + handoverBank);

                    if(handoverMonthlyBank == 0)
                        txthandovermonhlybank.setText("-");
                    else
                        txthandovermonhlybank.setText("\u20B9 " + handoverMonthlyBank);

                    if(handoverMonthlyCash == 0)
                        txthandovermonhlycase.setText("-");
                    else
                        txthandovermonhlycase.setText("\u20B9 " + handoverMonthlyCash);

                    if(totalExpense == 0)
                        txtmonthlyexpenxe.setText("-");
                    else
                        txtmonthlyexpenxe.setText("\u20B9 " + totalExpense);

                    if(totalIncome == 0)
                        txtmonthlycollection.setText("-");
                    else
                        txtmonthlycollection.setText("\u20B9 " + totalIncome);


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong!!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This only dismisses the dialog: the text views keep their layout defaults and no
                // message is shown.
                progressDialog.dismiss();
            }
        }) {


            // A 10000 ms start timeout with 2 retries and a backoff multiplier of 1 gives attempts
            // that time out at 10 s, 20 s and 40 s.
            int MY_SOCKET_TIMEOUT_MS = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;

            }

            // The three IDs are read from AppData when the request body is built, and datatype is
            // always "accountsreport".
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("clientID", AppData.clientID);
                params.put("branchID", AppData.branchID);
                params.put("userID", AppData.userID);
                params.put("datatype", "accountsreport");
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Each call creates a new request queue bound to this activity and adds the request to it.
        Volley.newRequestQueue(Fee_details_Student.this).add(request);
    }
}
