/*
 * Shows a screen that fetches a list of downloadable items from the server and lists them.
 * onCreate sets up the layout, the optional secure-window flag and the back button, then calls
 * downloadlist. downloadlist posts the app's package name. On reply it refills the static
 * PageModuleVideoModel.shortCutItemList from the JSON "list" array and binds that list to the list
 * view through PageDownloadAdapter. Network errors are only logged, while parse errors show a
 * toast.
 */
package com.draletor.group.mountsummer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.model.PageModuleVideoModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPageActivity extends AppCompatActivity {
    ListView listview;
    ImageButton backbtn;
    String fileUrl;
    String fileName;
    String fileExt;
    PageDownloadAdapter pageDownloadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_page);
        listview = findViewById(R.id.listview);
        backbtn = findViewById(R.id.backbtn);
        // When AppData.screenlock is exactly "true", FLAG_SECURE marks the window content as
        // secure, keeping it out of screenshots and non-secure displays.
        if (AppData.screenlock.equals("true")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadPageActivity.this.finish();
            }
        });

        downloadlist(this);

    }


    public void downloadlist(final Context context) {
        String Url = AppData.baseUrl + "download_list/userapi";

        StringRequest request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is static and shared, so clearing it first keeps a repeated response
                // from adding copies of earlier items.
                PageModuleVideoModel.shortCutItemList.clear();
                Log.e("response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // If "list" is missing or not an array, this throws into the catch, which
                    // shows the toast and leaves the shared list empty.
                    JSONArray jarray = object.getJSONArray("list");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        String url = jsonObject.getString("url");
                        PageModuleVideoModel downloadItem = new PageModuleVideoModel(title, url);
                        PageModuleVideoModel.shortCutItemList.add(downloadItem);
                        // The adapter is rebuilt over the same shared list on each pass, so after
                        // the loop the view shows every item, and an empty array sets no adapter.
                        // If item three fails to parse, items one and two stay in the list and on
                        // screen.
                        pageDownloadAdapter = new PageDownloadAdapter(DownloadPageActivity.this, PageModuleVideoModel.shortCutItemList);
                        listview.setAdapter(pageDownloadAdapter);
                        pageDownloadAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong!!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("appversion", error.toString());
            }
        }) {


            // A 10000 ms start timeout with 2 retries and the default backoff multiplier of 1
            // gives timeouts of 10 s, 20 s and 40 s across at most three attempts.
            int MY_SOCKET_TIMEOUT_MS = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;

            }

            // Sent as form fields in the POST body, and only the package name is sent.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("packageName", context.getPackageName());
                return params;
            }
        };


        Volley.newRequestQueue(context).add(request);
    }
}
