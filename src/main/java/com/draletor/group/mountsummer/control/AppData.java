/*
 * Holds app-wide session and display state in static fields, and gives other screens static
 * helpers for dialogs and server requests. Each POST helper builds a Volley StringRequest to
 * baseUrl plus an endpoint and runs it on a new queue. getParams reads the static IDs when the
 * request is sent, and the callbacks read them again when the reply arrives. checkForUpdate fills
 * the shared featuresList and then hands off to askForUpdate or displayFeaturesList, and
 * sendTokenToServer may open popup. logout and popup end a session in the same order: deleteToken
 * first, then blank the IDs and stored data, then open the login screen.
 */
package com.draletor.group.mountsummer.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.draletor.group.mountsummer.LoginActivity;
import com.draletor.group.mountsummer.R;
import com.draletor.group.mountsummer.adapters.NoticeAdapter;
import com.draletor.group.mountsummer.databasehelper.DataBaseHelper;
import com.draletor.group.mountsummer.databasehelper.DataStoring;
import com.draletor.group.mountsummer.model.NoticeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppData {

    /**
     * Session IDs used by every request here. An empty clientID keeps the rate and feature dialogs
     * hidden, and logout and popup reset userID, userType and clientID to empty. getNoticeData
     * parses userID and clientID as ints, so they must hold digits when it runs.
     */
    public static String clientID = "";
    public static String branchID = "";
    public static String section_id = "";
    public static String class_id = "";
    public static String layout = "";
    public static String userID = "";
    public static String userType = "";
    public static String imgpath = "admin/assets/android/";
    /**
     * Every endpoint here is this prefix plus a path such as checkupdate/userapi, so the prefix
     * must end with a slash.
     */
    public static String baseUrl = "https://www.schoolapp.example/";
    public static String baseNewUrl = "";
    public static String imstheme;
    public static String loginbackground;
    public static String enable = "";
    public static double screenSize;
    public static String userRole = "";
    public static String noticeActivity = "";
    public static int fabDimens, subfabDimens, radious;
    public static boolean noticeDisplaying = false;
    public static int bottomSheetPeekHeigh = 200;
    public static String schoolLogo;
    public static String schoolName;
    public static String packagename = "";
    public static String screenlock = "";
    public static String name = "";
    public static String password = "";
    public static String timetablenumberformat = "";
    public static int DAYS_UNTIL_PROMPT = 4;//Min number of days
    public static int LAUNCHES_UNTIL_PROMPT = 4;//Min number of launches
    /**
     * Filled by checkForUpdate and read directly by askForUpdate. It is cleared at the start of
     * each update response.
     */
    static ArrayList<String> featuresList = new ArrayList<>();
    public static String baner1;
    public static String baner2;
    public static String baner3;
    public static String baner4;
    public static String baner5;
    public static String splash;
    public static String title;
    public static String apikey;
    public static int endAngle, startAngle, marginBottom;

    /**
     * Needs an Activity context, because the cast fails for an application or service context.
     * Returns the default display's width in pixels, for example 1080 on a 1080x1920 screen.
     */
    public static int screenWidth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowmanager = ((Activity) mContext)
                .getWindowManager();
        Display display = windowmanager.getDefaultDisplay();

        display.getMetrics(dm);
        return dm.widthPixels;

    }

    public static int convertDpToPixel(int dp, Context context) {
        Resources resources = context.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();

        int screenDesity = metrics.densityDpi;

        // DENSITY_DEFAULT is 160, so a 480 dpi screen gives a factor of 3.0 and 24 dp becomes 72
        // px. The int cast drops any fraction: 3 dp at 213 dpi is 3.99 and becomes 3.
        float fact = (float) screenDesity / DisplayMetrics.DENSITY_DEFAULT;

        return (int) (fact * dp);
    }

    /**
     * Builds the full-width rating dialog from layout_alertdialog and sets its three choices. Rate
     * now opens the store page. Remind later and No,thanks both record the current time through
     * saveAppRaterTime and differ only in the last argument, 0 or 1.
     */
    public static void showRateDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alertdialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Copying the window's current attributes first keeps its other settings, so only width
        // and height change when the attributes are applied back.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView txtNever = dialog.findViewById(R.id.txtNever);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        TextView txtNo = dialog.findViewById(R.id.txtNo);
        TextView txtYes = dialog.findViewById(R.id.txtYes);
        txtNo.setVisibility(View.VISIBLE);
        txtYes.setVisibility(View.VISIBLE);
        txtNever.setVisibility(View.VISIBLE);
        txtTitle.setText("Rate this app");
        txtMessage.setText("If you find this app useful, go ahead and give us a five star rating.");
        txtYes.setText("Rate now");
        txtNo.setText("Remind later");
        txtNever.setText("No,thanks");
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market scheme needs an installed store app. Without one, startActivity
                    // throws ActivityNotFoundException, and the same package opens as a web page
                    // instead.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long date_firstLaunch = System.currentTimeMillis();
                new DataStoring(mContext).saveAppRaterTime(date_firstLaunch, 0, 0);
                dialog.dismiss();
            }
        });
        txtNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long date_firstLaunch = System.currentTimeMillis();
                new DataStoring(mContext).saveAppRaterTime(date_firstLaunch, 0, 1);
                dialog.dismiss();
            }


        });
        // With no client logged in, the dialog is built but never shown.
        if (clientID.isEmpty() == false) {
            dialog.show();
        }
    }

    /**
     * Unregisters this device's push token on the server. On success the token is saved again with
     * the flag "false"; the error listener is empty, so a failure leaves nothing behind.
     */
    public static void deleteToken(final Context context) {
        final DataStoring dataStoring = new DataStoring(context);
        final String base_url = baseUrl + "deleteandroidtoken/userapi";
        // The first element of the array from getToken is the token sent in both the request and
        // the success callback.
        final String postToken[] = dataStoring.getToken();
        // ANDROID_ID and the manufacturer-plus-model string identify this device to the server
        // alongside the token.
        final String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String deviceName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        // The IDs as they are now: a logout clears them before the request is sent.
        final String[] ids = {userID, userType, clientID};
        StringRequest request = new StringRequest(Request.Method.POST, base_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dataStoring.saveDeviceToken(postToken[0], "false");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            // Timeout of 10 s, 2 retries and a backoff multiplier of 1.0, so each try waits 10 s
            // and an unreachable server costs about 30 s before the error listener runs.
            // Overriding getRetryPolicy returns this field whenever Volley asks for the policy.
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", postToken[0]);
                params.put("email", "");
                params.put("userID", ids[0]);
                params.put("userType", ids[1]);
                params.put("devicePlatform", "android");
                params.put("deviceID", android_id);
                params.put("deviceName", deviceName);
                params.put("clientID", ids[2]);
                return params;
            }
        };
        // A new RequestQueue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Posts the session IDs and the package name. The reply must carry appversion, packageName, a
     * digits-only featureID and a newfeatures array. A missing key or a non-number throws into the
     * catch, so no dialog appears.
     */
    public static void checkForUpdate(final Context context) {
        final String base_url = baseUrl + "checkupdate/userapi";
        StringRequest request = new StringRequest(Request.Method.POST, base_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Cleared first so repeated checks do not append the same features twice, since
                // askForUpdate reads this shared list.
                featuresList.clear();
                Log.e("responsefortest", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String appversion = jsonObject.getString("appversion");
                    String packageName = jsonObject.getString("packageName");
                    int featureID = Integer.parseInt(jsonObject.getString("featureID"));
                    JSONArray newFeaturesArray = jsonObject.getJSONArray("newfeatures");
                    for (int i = 0; i < newFeaturesArray.length(); i++) {
                        featuresList.add(newFeaturesArray.getString(i));
                    }

                    // A reply naming another package is ignored once the list has been filled.
                    if (packageName.equalsIgnoreCase(context.getPackageName())) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        // Both versions go through value before the comparison. Installed 1.2.3
                        // gives 10203 and server 1.2.10 gives 10210, so askForUpdate runs. An
                        // equal or newer install shows the feature list instead.
                        final Float version = Float.valueOf(value(packageInfo.versionName));
                        if (version < Float.valueOf(value(appversion))) {
                            askForUpdate(context);
                        } else {
                            displayFeaturesList(context, featuresList, featureID);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("appversion", volleyError.toString());
            }
        }) {
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("clientID", clientID);
                params.put("branchID", branchID);
                params.put("userType", userType);
                params.put("userID", userID);
                params.put("packageName", context.getPackageName());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }

    // Turns a dotted version string into a number, two decimal digits per part
    private static long value(String string) {
        // Each call splits off the last dotted part, so 1.2.3 becomes value(1.2)*100 + 3 =
        // (1*100+2)*100+3 = 10203. Each extra part multiplies the rest by 100, so compared strings
        // must have the same number of parts: 1.3 gives 103, below 1.2.9 at 10209. A part of 100
        // or more carries over, so 1.100 and 2.0 both give 200. An empty or non-numeric part makes
        // Long.valueOf throw NumberFormatException.
        string = string.trim();
        if (string.contains(".")) {

            final int index = string.lastIndexOf(".");

            return value(string.substring(0, index)) * 100 + value(string
                    .substring(index + 1));

        } else {

            return Long.valueOf(string);

        }

    }

    /**
     * Shows the new-features list without the update controls. The dialog is built in any case but
     * shown only when featureID is greater than the stored one and a client is logged in.
     */
    public static void displayFeaturesList(final Context context, ArrayList<String> features, final int featureID) {
        final DataStoring dataStoring = new DataStoring(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_featureslist);
        // Not cancelable, so the dialog closes only through Close or Rate.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        LinearLayout updateLayout = dialog.findViewById(R.id.updateLayout);
        updateLayout.setVisibility(View.GONE);
        LinearLayout bottomLayout = dialog.findViewById(R.id.bottomLayout);
        bottomLayout.setVisibility(View.GONE);
        TextView txtUpdateTitle = dialog.findViewById(R.id.txtUpdateTitle);
        txtUpdateTitle.setVisibility(View.GONE);
        TextView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the ID keeps this list from showing again until the server sends a
                // higher featureID. Leaving through Rate stores nothing, so the list can return on
                // the next check.
                dataStoring.saveFeatureID(featureID);
                dialog.dismiss();


            }
        });
        Button btnRate = dialog.findViewById(R.id.btnRateApp);
        // Below API 23 the rate button gets an explicit colorPrimary background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            btnRate.setBackgroundResource(R.color.colorPrimary);
        }
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Same fallback from store app to web page as in the rating dialog.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
            }
        });
        LinearLayout linearLayout = dialog.findViewById(R.id.linearLayout);
        // Each feature becomes a horizontal row: a 20x20 bullet and 17sp black text. The bullet
        // size and the paddings are raw pixels, not dp, so they look smaller on denser screens.
        for (int i = 0; i < features.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setPadding(20, 15, 5, 10);
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.ic_fiber_manual_record_black_24dp);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(17);
            textView.setText(features.get(i));
            textView.setPadding(10, 0, 0, 0);
            linearLayout1.addView(imageView);
            linearLayout1.addView(textView);
            linearLayout.addView(linearLayout1);
        }
        // Compares against the last ID stored by Close. With 3 stored, a server featureID of 4
        // shows the list and 3 does not.
        if (featureID > dataStoring.getFeatureID()) {
            if (clientID.isEmpty() == false) {
                dialog.show();
            }
        }

    }

    /**
     * Update prompt that reuses layout_featureslist with the rate row and image hidden, listing
     * featuresList as filled by checkForUpdate. It cannot be cancelled, and only the update button
     * has a listener, so pressing it is the only way the dialog closes.
     */
    private static void askForUpdate(final Context context) {
        final DataStoring dataStoring = new DataStoring(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_featureslist);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        LinearLayout rateLayout = dialog.findViewById(R.id.ratelayout);
        rateLayout.setVisibility(View.GONE);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        TextView btnUpdateApp = dialog.findViewById(R.id.txtUpdate);

        btnUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping update also resets the rating reminder time, with the same arguments as
                // Remind later in showRateDialog.
                long date_firstLaunch_rate = System.currentTimeMillis();
                dataStoring.saveAppRaterTime(date_firstLaunch_rate, 0, 0);
                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
            }
        });
        LinearLayout linearLayout = dialog.findViewById(R.id.linearLayout);
        for (int i = 0; i < featuresList.size(); i++) {
            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout1.setPadding(20, 15, 5, 10);
            ImageView imageView1 = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
            imageView1.setLayoutParams(layoutParams);
            imageView1.setImageResource(R.drawable.ic_fiber_manual_record_black_24dp);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(17);
            textView.setText(featuresList.get(i));
            textView.setPadding(10, 0, 0, 0);
            linearLayout1.addView(imageView1);
            linearLayout1.addView(textView);
            linearLayout.addView(linearLayout1);
        }
        dialog.show();


    }


    /**
     * Asks before signing out, showing the image at schoolLogo with the app icon as placeholder
     * while it loads.
     */
    public static void logout(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alertdialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        LinearLayout linearLayout = dialog.findViewById(R.id.firstlayout);
        // The shared alert layout holds two variants. Hiding firstlayout and showing lagoutLayout
        // selects the one with a logo and two buttons.
        linearLayout.setVisibility(View.GONE);
        FrameLayout frameLayout = dialog.findViewById(R.id.lagoutLayout);
        frameLayout.setVisibility(View.VISIBLE);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        Button btnLogut = dialog.findViewById(R.id.btnLogut);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        imageView.setPadding(10, 10, 10, 10);
        Glide.with(activity).load(AppData.schoolLogo).asBitmap().placeholder(R.drawable.appicon).into(imageView);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnLogut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: deleteToken takes the IDs before the next three lines blank them.
                AppData.deleteToken(activity);
                userID = "";
                userType = "";
                clientID = "";

                DataStoring dataStoring = new DataStoring(activity);
                // Stored profile, app settings, logo and dashboard counts are overwritten with
                // blanks and zeros, so no stored value from this session remains.
                dataStoring.saveData("", "", "", "", "", "", "", "", "", "", "", "", "", "");
                dataStoring.saveAppData("", "", "", "", "", "", "", "", "", "", "", "", false,"", "", "", "", "","");
                dataStoring.saveSchoolLogo("", "", "", "", "");
                dataStoring.dashBoardData(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                // The login screen is started on top; the current activity is not finished here.
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Reuses the logout variant of the alert layout, changing its message and its logout button
     * into an exit confirmation.
     */
    public static void closeApp(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alertdialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView txtmessage = dialog.findViewById(R.id.txtmessage);
        LinearLayout linearLayout = dialog.findViewById(R.id.firstlayout);
        linearLayout.setVisibility(View.GONE);
        FrameLayout frameLayout = dialog.findViewById(R.id.lagoutLayout);
        frameLayout.setVisibility(View.VISIBLE);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        Button btnLogut = dialog.findViewById(R.id.btnLogut);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        imageView.setPadding(10, 10, 10, 10);
        Glide.with(activity).load(AppData.schoolLogo).asBitmap().placeholder(R.drawable.appicon).into(imageView);
        txtmessage.setText("Are you sure you want to exit ?");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnLogut.setText("Exit");
        btnLogut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity needs API 16. On older devices the button only dismisses the
                // dialog, and the app stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.finishAffinity();
                }
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Registers the device token with the server. The userType parameter shadows the static field
     * and is the value sent, while userID, clientID and branchID come from the statics.
     */
    public static void sendTokenToServer(final Context context, final String userType) {
        final DataStoring dataStoring = new DataStoring(context);
        final String postToken[] = dataStoring.getToken();
        final String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final String deviceName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        final String base_url = baseUrl + "registerdevice/userapi";
        Log.e("registerdevice", base_url);
        StringRequest request = new StringRequest(Request.Method.POST, base_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("responsecheckfor device", s);
                try {
                    // The token is marked "true" before the body is parsed, so any reply that
                    // arrives, even one that is not JSON, counts as registered.
                    dataStoring.saveDeviceToken(postToken[0], "true");
                    JSONObject jsonObject = new JSONObject(s);
                    // This local enable shadows the static field, which stays unchanged. The value
                    // "false" opens the blocking popup.
                    String enable = jsonObject.getString("enable");
                    jsonObject.getString("msg");
                    if (enable.equals("false")) {
                        popup(context);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", postToken[0]);
                params.put("email", "");
                params.put("userID", userID);
                params.put("userType", userType);

                params.put("devicePlatform", "android");

                params.put("deviceID", android_id);

                params.put("deviceName", deviceName);

                params.put("clientID", clientID);

                params.put("branchID", branchID);


                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Fetches the latest notices, replaces this user's cached notices and the shared
     * NoticeModel.noticeList, then attaches the adapter to the list.
     */
    public static void getNoticeData(final Context context, final RecyclerView recyclerView, final NoticeAdapter noticeAdapter) {
        final DataBaseHelper dataBaseHelper = new DataBaseHelper(context);
        final String base_url = baseUrl + "latestnotice/userapi";
        Log.e("response noitce", base_url);
        StringRequest request = new StringRequest(Request.Method.POST, base_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("response noitce", s);

                try {

                    // Parsing comes before the delete, so a reply that is not a JSON array leaves
                    // the cache and the list untouched. An empty or non-numeric userID or clientID
                    // throws on the next line, also before anything is deleted.
                    JSONArray jsonArray = new JSONArray(s);
                    dataBaseHelper.deleteNoitces(Integer.parseInt(userID), userType, Integer.parseInt(clientID));
                    NoticeModel.noticeList.clear();

                    // At most eight notices, indices 0 to 7, are listed and cached. A missing key
                    // or a non-numeric noticeID stops the loop and keeps the notices before it,
                    // and the adapter is then not attached.
                    for (int i = 0; i <= 7 && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String noticeID = jsonObject.getString("noticeID");
                        String title = jsonObject.getString("title");
                        String notice = jsonObject.getString("notice");
                        String image = jsonObject.getString("image");
                        String noticeFor = jsonObject.getString("noticefor");
                        String noticeType = jsonObject.getString("noticetype");
                        String branchName = jsonObject.getString("branchname");
                        String senderName = jsonObject.getString("sendername");
                        String startDate = jsonObject.getString("startdate");
                        String insert_date = jsonObject.getString("insert_date");
                        String download = jsonObject.getString("download");
                        String videoLink = jsonObject.getString("videolink");
                        String submission = jsonObject.getString("submission");
                        NoticeModel noticeModel = new NoticeModel(noticeID, title, notice, image, noticeFor, noticeType, branchName, senderName, startDate, insert_date, download, videoLink, submission);
                        NoticeModel.noticeList.add(noticeModel);
                        dataBaseHelper.saveLatestNotice(Integer.parseInt(noticeID), title, notice, image, noticeFor, noticeType, branchName, senderName, startDate, insert_date, download, Integer.parseInt(userID), userType, Integer.parseInt(AppData.clientID));
                    }
                    // A View All entry with empty fields is appended when the server sent more
                    // than seven notices. Ten notices give 8 rows plus View All, and exactly 8
                    // give all 8 plus View All.
                    if (jsonArray.length() > 7) {
                        NoticeModel noticeModel = new NoticeModel("", "View All", "", "", "", "", "", "", "", "", "", "", "");
                        NoticeModel.noticeList.add(noticeModel);
                    }

                    // Setting the adapter on each response and then notifying it redraws the list
                    // from the refilled static list.
                    recyclerView.setAdapter(noticeAdapter);
                    noticeAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            RetryPolicy policy = new DefaultRetryPolicy(10000, 2, 1.0f);

            @Override
            public RetryPolicy getRetryPolicy() {
                return policy;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("clientID", "");
                params.put("userID", userID);
                params.put("userType", userType);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Blocks use on this device with a non-cancelable dialog from layoutblock. Its Close button
     * only dismisses it, while btnRateApp signs the user out in the same order as logout.
     */
    public static void popup(final Context context) {
        final DataStoring dataStoring = new DataStoring(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layoutblock);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        LinearLayout updateLayout = dialog.findViewById(R.id.updateLayout);
        updateLayout.setVisibility(View.GONE);
        LinearLayout bottomLayout = dialog.findViewById(R.id.bottomLayout);
        bottomLayout.setVisibility(View.GONE);
        TextView txtUpdateTitle = dialog.findViewById(R.id.txtUpdateTitle);
        txtUpdateTitle.setVisibility(View.GONE);
        TextView btnClose = dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();


            }
        });
        Button btnRate = dialog.findViewById(R.id.btnRateApp);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            btnRate.setBackgroundResource(R.color.colorPrimary);
        }
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppData.deleteToken(context);
                AppData.userID = "";
                AppData.userType = "";
                AppData.clientID = "";

                DataStoring dataStoring = new DataStoring(context);
                dataStoring.saveData("", "", "", "", "", "", "", "", "", "", "", "", "", "");
                dataStoring.saveAppData("", "", "", "", "", "", "", "", "", "", "", "", false,"", "", "", "", "","");
                dataStoring.saveSchoolLogo("", "", "", "", "");
                dataStoring.dashBoardData(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        LinearLayout linearLayout = dialog.findViewById(R.id.linearLayout);
        ImageView popupimage = dialog.findViewById(R.id.popupimage);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView textView = dialog.findViewById(R.id.popuptext);
        // Parsed twice: the inner fromHtml turns markup into styled text, toString keeps only its
        // plain characters, and the outer call parses that plain text again.
        textView.setText(Html.fromHtml(Html.fromHtml(" You are not allowed to access your account on this device").toString()));

        dialog.show();
    }
}
