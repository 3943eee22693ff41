/*
 * Signs a user in against the portal API. The button checks that both fields are filled, and login
 * posts them with the package name. A successful reply is written through DataStoring and AppData
 * before the splash screen starts and this screen finishes. A reply whose "error" is "true" shows
 * the server's msg. A network error, a reply that is not JSON, or one lacking a field read here
 * shows a generic toast.
 */
package com.draletor.group.mountsummer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.databasehelper.DataStoring;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText edtUsername, edtPassword;
    Button btnLogin;
    DataStoring dataStoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dataStoring = new DataStoring(this);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the username is trimmed; the password is sent exactly as typed, so leading
                // or trailing spaces count.
                String username = edtUsername.getText().toString().trim();
                String password = edtPassword.getText().toString();
                if (username.isEmpty() || password.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter username and password", Toast.LENGTH_LONG).show();
                } else {
                    login(username, password);
                }
            }
        });
    }

    private void login(final String username, final String password) {
        String url = AppData.baseUrl + "login/userapi";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject user = new JSONObject(response);
                    // Compared as the string "true"; any other value, such as "false", is taken as
                    // success.
                    if (user.getString("error").equals("true")) {
                        Toast.makeText(getApplicationContext(), user.getString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The splash reads the user back by position and asks for a portal session
                    // with these credentials.
                    AppData.name = username;
                    AppData.password = password;
                    // The role lands in the ninth slot (index 8), the one getUserDetail reads
                    // back; the argument order must match saveData's parameters.
                    dataStoring.saveData(user.getString("name"), user.getString("image"), user.getString("userID"),
                            user.getString("apikey"), user.getString("theme"), user.getString("baseurl"),
                            user.getString("layout"), user.getString("clientID"), user.getString("role"),
                            user.getString("email"), password, user.getString("classID"),
                            user.getString("branchID"), user.getString("sectionID"));
                    dataStoring.saveSchoolLogo(user.getString("schoolname"), user.getString("address"),
                            user.getString("phone"), user.getString("logo"), user.getString("website"));
                    // finish removes the login screen, so back from the splash does not return
                    // here.
                    startActivity(new Intent(getApplicationContext(), SplashScreen.class));
                    finish();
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
            // Kept as a field of the anonymous request so getRetryPolicy returns the same object:
            // 10 s initial timeout, up to 2 retries, backoff multiplier 1.0.
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, sending the captured final
                // username and password as form fields.
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("packageName", getPackageName());
                return params;
            }
        };
        // A new request queue is created for each login attempt.
        Volley.newRequestQueue(LoginActivity.this).add(request);
    }
}
