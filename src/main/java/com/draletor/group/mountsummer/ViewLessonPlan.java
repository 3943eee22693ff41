/*
 * Shows the lesson plans the server returns for the current user in a vertical list. onCreate
 * wires the views, chooses which home button to show from AppData.userType, binds a
 * LessonPlanAdapter to the shared lessonPlanList and then calls getLessonPlan. getLessonPlan
 * empties the list, shows a blocking progress dialog and posts the user and branch identifiers. On
 * reply it fills the list from the lessonplan array and tells the adapter to redraw.
 */
package com.draletor.group.mountsummer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.draletor.group.mountsummer.adapters.LessonPlanAdapter;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;
import com.draletor.group.mountsummer.model.LessonPlanData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewLessonPlan extends AppCompatActivity {
    RecyclerView recyclerView;
    Button btnHome,btnHome1;
    /**
     * Public and static, so the list outlives this activity and is shared between instances. The
     * adapter holds this same object, which is why getLessonPlan clears and refills it in place
     * instead of replacing it.
     */
    public static ArrayList<LessonPlanData> lessonPlanList = new ArrayList<>();
    LessonPlanAdapter lessonPlanAdapter;
    ProgressDialog progressDialog;
    TextView txt,txtActionBartitle;
    DataStoring dataStoring;
    ImageButton backbtn;
    LinearLayout headerLayout,mainhead,linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview);
        init();
        // Created before getLessonPlan runs, since that method shows it; with setCancelable(false)
        // the back key cannot close it, so it stays until the response or error listener dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        if (AppData.screenlock.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        headerLayout.setVisibility(View.GONE);

        LinearLayoutManager llm = new LinearLayoutManager(ViewLessonPlan.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        dataStoring=new DataStoring(this);
        txt=findViewById(R.id.txt);
        txt.setText("No Lesson Plan");
        txtActionBartitle=findViewById(R.id.txtActionBartitle);
        txtActionBartitle.setText(AppData.schoolName);
        dataStoring=new DataStoring(this);
        // btnHome starts hidden; teachers get btnHome1 and students get btnHome. For any other
        // user type btnHome stays hidden and btnHome1 keeps the visibility the layout gives it.
        btnHome.setVisibility(View.GONE);
        if (AppData.userType.equals("teacher")){
            btnHome.setVisibility(View.GONE);
            btnHome1.setVisibility(View.VISIBLE);
        }
        if (AppData.userType.equals("student")){
            btnHome.setVisibility(View.VISIBLE);
            btnHome1.setVisibility(View.GONE);
        }
        // The adapter receives the list object itself, so adding to lessonPlanList and calling
        // notifyDataSetChanged is enough to show new rows.
        lessonPlanAdapter = new LessonPlanAdapter(ViewLessonPlan.this,lessonPlanList);
        recyclerView.setAdapter(lessonPlanAdapter);
        mainhead.setVisibility(View.GONE);
        getLessonPlan();
    }


    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setVisibility(View.GONE);
        linearLayout=findViewById(R.id.linearLayout);
        btnHome=findViewById(R.id.btnHome);
        mainhead=findViewById(R.id.mainhead);
        backbtn=findViewById(R.id.backbtn);
        btnHome1=findViewById(R.id.btnHome1);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The student home button opens MainActivity on lesson/subject/, and the teacher button
        // below opens it on lesson/subject/add.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("url", "lesson/subject/");
                startActivity(intent);
            }
        });
        btnHome1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("url", "lesson/subject/add");
                startActivity(intent);
            }
        });
    }

    /**
     * Clearing first means the list holds only this reply's rows; if the request fails, it stays
     * empty.
     */
    private void getLessonPlan() {
        lessonPlanList.clear();
        progressDialog.show();
        String url = AppData.baseUrl + "get_lesson_plan/userapi";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // A bare [] reply shows the "No Lesson Plan" text. That reply is an array, so the
                // JSONObject parse below throws and the list stays empty; an object whose
                // lessonplan array is empty does not show the text.
                if (response.equals("[]")){
                    txt.setVisibility(View.VISIBLE);
                }
                Log.e("resposne",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("lessonplan");
                    // Each item must hold all twelve keys read below; the first missing key throws
                    // and stops the loop at that item.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);
                        String planID=object.getString("planID");
                        String holidaysNo=object.getString("holidaysno");
                        String amountTaught=object.getString("amounttaught");
                        String teachernotes=object.getString("teachernotes");
                        String cname=object.getString("cname");
                        String sbname=object.getString("sbname");
                        String chaptername=object.getString("chaptername");
                        String videoLink=object.getString("videolink");
                        String image=object.getString("image");
                        String topic=object.getString("topic");
                        String date=object.getString("sessio_date");
                        String sendername=object.getString("sendername");

                        // Arguments follow the order in which the keys are read, ending with the
                        // session date and the sender name.
                        lessonPlanList.add(new LessonPlanData(planID,
                                holidaysNo,
                                amountTaught,
                                teachernotes,
                                cname,
                                sbname,chaptername,videoLink,image,topic,date,sendername));
                    }
                    lessonPlanAdapter.notifyDataSetChanged();
                }
                catch (Exception e){
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only closes the dialog; the list stays empty and the empty-list text
                // is left as it was.
                progressDialog.dismiss();
            }
        }){
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1f);

            @Override
            public RetryPolicy getRetryPolicy() {
                // Timeout of 10000 ms with up to 2 retries and a backoff multiplier of 1, so each
                // retry waits twice as long: 10, 20, then 40 seconds. The request keeps this one
                // policy, so its retries run out.
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                // The user ID is sent twice, as teacher_id and as userID, whatever the user type.
                params.put("teacher_id",AppData.userID);
                params.put("clientID",AppData.clientID);
                params.put("userType",AppData.userType);
                params.put("userID",AppData.userID);
                params.put("branchID", AppData.branchID);
                params.put("return", "true");
                return params;
            }
        };
        Volley.newRequestQueue(ViewLessonPlan.this).add(request);
    }
}
