/*
 * Binds a list of NoticeModel notices to RecyclerView rows, and can show one notice in a
 * full-width dialog with the same fields and button rules as a row. The play and reply buttons
 * start MainActivity with a "url" extra. The download button resolves a URL and a timestamped file
 * name into shared fields, then starts DownloadFileFromURL. That task streams the file into the
 * CampusCover folder on external storage behind a progress dialog, then offers to open it through
 * a FileProvider URI. Each constructor call also reloads the shared static list of new notice IDs
 * from the database.
 */
package com.draletor.group.mountsummer.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draletor.group.mountsummer.MainActivity;
import com.draletor.group.mountsummer.R;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.control.UtilFunctions;
import com.draletor.group.mountsummer.databasehelper.DataBaseHelper;
import com.draletor.group.mountsummer.model.NoticeModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * RecyclerView adapter over noticeList. The constructor keeps the caller's list object as given,
 * so the caller owns it and must call a notify method after changing it.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {
    UtilFunctions utilFunctions;
    /**
     * Shared by every instance and cleared on each construction, so it holds the IDs read by the
     * newest adapter; deleteNewNoticeID removes entries from it.
     */
    public static ArrayList<String> newNoticesList = new ArrayList<>();
    Context context;
    DataBaseHelper dataBaseHelper;
    ArrayList<NoticeModel> noticeList;
    /**
     * Created in onPreExecute, then updated and dismissed by the same task; being a single field,
     * it belongs to the most recently started download.
     */
    ProgressDialog pDialog;
    /**
     * Set by a download click and read later by DownloadFileFromURL: doInBackground uses fileName
     * for the target file, and onPostExecute uses fileName and fileExt to name and open it. A
     * second click before the first task ends replaces them.
     */
    String fileUrl, fileName, fileExt;
    int color[] = {R.color.labelColor, R.color.nav_selecteditem_bg, R.color.labelColor, R.color.nav_selecteditem_bg
            , R.color.labelColor, R.color.nav_selecteditem_bg, R.color.labelColor, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg, R.color.transparent_color,
            R.color.nav_selecteditem_bg, R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg, R.color.transparent_color,
            R.color.nav_selecteditem_bg, R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg, R.color.transparent_color,
            R.color.nav_selecteditem_bg, R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg, R.color.transparent_color,
            R.color.nav_selecteditem_bg, R.color.transparent_color};
    String type;

    /**
     * context must be able to show dialogs, such as an Activity, because downloads and
     * dispalyNotice build dialogs on it. getNewNotices runs here, so every new adapter reloads the
     * shared ID list.
     */
    public NoticeAdapter(Context context, ArrayList<NoticeModel> noticeList, String type) {
        this.context = context;
        this.type = type;
        this.noticeList = noticeList;
        dataBaseHelper = new DataBaseHelper(context);
        utilFunctions = new UtilFunctions();
        getNewNotices();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_noticeadapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Lets a long message scroll inside its own TextView.
        holder.txtMessage.setMovementMethod(new ScrollingMovementMethod());
        // title repeated so the marquee keeps scrolling
        holder.txtTitle.setText(Html.fromHtml(noticeList.get(position).title)

                + "                                        " + noticeList.get(position).title
                + "                                        " + noticeList.get(position).title
                + "                                         " + noticeList.get(position).title
                + "                                  " + noticeList.get(position).title
                + "                                  " + noticeList.get(position).title
                + "                                        " + noticeList.get(position).title);
        // A marquee runs only while its TextView is selected. The first copy goes through
        // Html.fromHtml and becomes plain text when joined to a string; the other copies are the
        // raw title.
        holder.txtTitle.setSelected(true);
        // position is captured at bind time. Because getItemViewType returns the position, a
        // holder is only rebound to its own position, so the captured value stays right.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("url", noticeList.get(position).submission);
                context.startActivity(intent);
            }
        });
        // Notice bodies are parsed as HTML and shown as styled text.
        holder.txtMessage.setText(Html.fromHtml(noticeList.get(position).notice));
        holder.txtby.setText(noticeList.get(position).sendername);
        holder.txtNoticeFor.setText(noticeList.get(position).noticefor);
        // The first letter is upper-cased and the rest kept; an empty noticefor, as on the "View
        // All" row, stays empty. For example, "staff" becomes "Staff".
        String aliasNoticFor = noticeList.get(position).noticefor.isEmpty() ? "" : noticeList.get(position).noticefor.substring(0, 1).toUpperCase() + noticeList.get(position).noticefor.substring(1);
        holder.txtClass.setText(aliasNoticFor);
        holder.txtNoticeFor.setText(noticeList.get(position).noticefor);

        // Same rule as above for noticeType.
        String aliasType = noticeList.get(position).noticeType.isEmpty() ? "" : noticeList.get(position).noticeType.substring(0, 1).toUpperCase() + noticeList.get(position).noticeType.substring(1);
        holder.txtType.setText(aliasType);

        holder.txtSartDate.setText(noticeList.get(position).startdate);
        // Only the literal string "null" hides the branch label and its divider view; any other
        // value, even an empty one, is shown.
        if (noticeList.get(position).branchName.equals("null")) {
            holder.txtBranchName.setVisibility(View.GONE);
            holder.lastView.setVisibility(View.GONE);
        } else {
            holder.txtBranchName.setText(noticeList.get(position).branchName);
        }

        holder.btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("url", noticeList.get(position).videolink);
                context.startActivity(intent);
            }
        });

        holder.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared flag that marks a notice as being displayed.
                AppData.noticeDisplaying = false;
            }
        });
        // Rows with no attachment hide both the button and its wrapper, and right-align the start
        // date.
        if (noticeList.get(position).download.isEmpty()) {
            holder.btnDownlaod.setVisibility(View.GONE);
            holder.lbtnDownlaod.setVisibility(View.GONE);
            holder.txtSartDate.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }
        if (noticeList.get(position).videolink.isEmpty()) {

            holder.btnplay.setVisibility(View.GONE);
            holder.lbtnplay.setVisibility(View.GONE);
        }

        if (noticeList.get(position).submission.isEmpty()) {
            holder.reply.setVisibility(View.GONE);
            holder.lreply.setVisibility(View.GONE);
        }
        holder.btnDownlaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("file url", noticeList.get(position).download);
                // URLs on s3.amazonaws are used as given; anything else is treated as a path under
                // the server's admin folder. For example, "uploads/a.pdf" becomes AppData.baseUrl
                // + "admin/uploads/a.pdf".
                if (!noticeList.get(position).download.contains("s3.amazonaws")) {
                    fileUrl = AppData.baseUrl + "admin/" + noticeList.get(position).download;
                } else {
                    fileUrl = noticeList.get(position).download;
                }
                // The extension keeps its leading dot, for example "files/a.pdf" gives ".pdf". A
                // last path segment with no dot gives no extension.
                fileExt = fileUrl.substring(fileUrl.lastIndexOf("/")).contains(".") ? fileUrl.substring(fileUrl.lastIndexOf(".")) : "";
                // Names the saved file by the click time to the minute: "notice", twelve digits,
                // then the extension, for example "notice" + twelve digits + ".pdf". Two downloads
                // with the same extension in the same minute get the same name.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                fileName = sdf.format(new Date());
                fileName = "notice" + fileName + fileExt;

                // An AsyncTask instance can run only once, so each click creates a new one.
                new DownloadFileFromURL().execute(fileUrl);
            }
        });
        if (noticeList.get(position).download.isEmpty()) {
            holder.btnDownlaod.setVisibility(View.GONE);
            holder.lbtnDownlaod.setVisibility(View.GONE);
        }
        if (noticeList.get(position).videolink.isEmpty()) {

            holder.btnplay.setVisibility(View.GONE);
            holder.lbtnplay.setVisibility(View.GONE);
        }

        if (noticeList.get(position).submission.isEmpty()) {
            holder.reply.setVisibility(View.GONE);
            holder.lreply.setVisibility(View.GONE);
        }
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("url", noticeList.get(position).submission);
                context.startActivity(intent);
            }
        });
        holder.btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("url", noticeList.get(position).videolink);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per notice. The list is read live, so its size must match what the adapter was
        // last notified of.
        return noticeList.size();
    }


    /**
     * Takes column 1 of each cursor row as the notice ID. On SQLException the trace is printed,
     * and the list keeps whatever was read before the failure, which may be nothing since it was
     * cleared first.
     */
    private void getNewNotices() {
        newNoticesList.clear();
        try {
            Cursor notices = dataBaseHelper.getNotices();
            if (notices.moveToFirst()) {
                do {
                    newNoticesList.add(notices.getString(1));
                } while (notices.moveToNext());
            }
            notices.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the ID from both the shared list and the database table. List.remove(Object) drops
     * only the first equal entry.
     */
    private void deleteNewNoticeID(String id) {
        newNoticesList.remove(id);
        dataBaseHelper.deleteNotice(id);
        notifyDataSetChanged();
    }


    /**
     * Downloads one URL on a background thread and reports percent progress to pDialog on the UI
     * thread. It answers the URL on success or null on failure, and takes the target name from the
     * adapter's fileName field when the work starts.
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            // It is a horizontal bar that onProgressUpdate fills.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading... Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            int count;
            try {
                URL local_url = new URL(url[0]);

                // This connection only supplies the length. The bytes come from openStream(),
                // which opens a second connection to the same URL.
                URLConnection conection = local_url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(local_url.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(getSaveFilePath(fileName));

                // Reads in 1024-byte chunks; read returns -1 at the end of the stream, which ends
                // the loop.
                byte data[] = new byte[1024];

                // total is a long so that total * 100 cannot overflow an int on files over about
                // 21 MB. Example: after 512000 of 2048000 bytes, 51200000 / 2048000 = 25 percent.
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // length is unknown when the server sends no Content-Length
                    if (lenghtOfFile > 0) {
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                    }

                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();

            } catch (Exception e) {
                // A failure is logged and answers null, which onPostExecute reports. The streams
                // are closed only on the success path.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return null;
            }

            // The URL answers success: onPostExecute takes the file name from the fileName field.
            return url[0];
        }


        /**
         * Runs on the UI thread for each publishProgress call. progress[0] ranges from 0 to 100,
         * matching setMax(100).
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(progress[0]);
        }


        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before either path, so a failure does not leave the
            // non-cancelable dialog on screen.
            pDialog.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
                return;
            }

            // On success, asks whether to open the file. "Not now" only closes the prompt, and the
            // file stays saved.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("Download complete");
            alertDialog.setMessage(fileName + " is saved in internal storage. Do you want to open");
            alertDialog.setPositiveButton("Open",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                // Rebuilds the path getSaveFilePath wrote to (external storage
                                // root, CampusCover, fileName), because only the URL is passed
                                // back from the task.
                                File pictureFile = new File(
                                        Environment.getExternalStorageDirectory().getPath(), "/CampusCover/" + fileName);

                                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                // getUriForFile needs this authority to match a provider declared
                                // for the app, with paths that cover the folder; otherwise it
                                // throws and the outer catch shows the toast.
                                Uri photoURI = FileProvider.getUriForFile(context, "com.draletor.group.mountsummer.provider", pictureFile);
                                // fileExt keeps its dot, so substring(1) turns ".pdf" into "pdf"
                                // for the lookup. An empty fileExt makes substring(1) throw, which
                                // the outer catch turns into the toast. An unknown extension gives
                                // a null type.
                                String mimeType = myMime.getMimeTypeFromExtension(fileExt.substring(1));

                                Log.e("file path", photoURI.toString());

                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                newIntent.setDataAndType(photoURI, mimeType);
                                // The read grant lets the receiving app read the content URI.
                                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // A chooser lets the user pick the app each time. If no app can
                                // handle it, the inner catch only logs the error.
                                Intent chooser = Intent.createChooser(newIntent, "Open File");

                                try {
                                    context.startActivity(chooser);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "No Activity found to handle Intent", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            alertDialog.setNegativeButton("Not now",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.create().show();
        }

    }

    /**
     * mkdirs creates CampusCover under the external storage root when needed. Its false result
     * when the folder already exists is ignored, and the file itself is created by the caller's
     * output stream.
     */
    public static File getSaveFilePath(String filename) {
        File file = new File(Environment.getExternalStorageDirectory(), "CampusCover");
        file.mkdirs();
        return new File(file, filename);
    }


    /**
     * Looks up each row view once per holder and hides btnClose for every row. The field named
     * view is assigned with this. because the constructor parameter has the same name.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtClass, txtMessage, txtNoticeFor, txtType, txtby;
        Button btnDownlaod, btnplay, btnClose;
        TextView txtSartDate, txtBranchName;
        Button reply;
        View lastView;
        LinearLayout quizLayout, lbtnplay, lbtnDownlaod, lreply, view;


        public MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtClass = view.findViewById(R.id.txtClass);

            txtMessage = view.findViewById(R.id.txtMessage);
            txtNoticeFor = view.findViewById(R.id.txtNoticeFor);
            txtType = view.findViewById(R.id.txtType);
            txtby = view.findViewById(R.id.txtby);
            btnDownlaod = view.findViewById(R.id.btnDownlaod);
            btnplay = view.findViewById(R.id.btnplay);
            txtSartDate = view.findViewById(R.id.txtSartDate);
            txtBranchName = view.findViewById(R.id.txtBranchName);
            btnClose = view.findViewById(R.id.btnClose);
            reply = view.findViewById(R.id.reply);
            lastView = view.findViewById(R.id.lastView);

            btnClose.setVisibility(View.GONE);
            quizLayout = view.findViewById(R.id.quizLayout);
            lbtnplay = view.findViewById(R.id.lbtnplay);
            lbtnDownlaod = view.findViewById(R.id.lbtnDownlaod);

            lreply = view.findViewById(R.id.lreply);

            this.view = view.findViewById(R.id.view);
        }
    }

    /**
     * Shows the notice at position in a title-less, full-width dialog with the same fields and
     * button rules as a row, after cancelling all notifications this app has posted. The dialog
     * itself only ever clears AppData.noticeDisplaying.
     */
    public void dispalyNotice(final int position) {
        NotificationManager notif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notif.cancelAll();
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_display_notice);
        // Copies the window's current attributes and changes only width and height, so the dialog
        // spans the screen width and is as tall as its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        final TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        final TextView txtclass = dialog.findViewById(R.id.txtClass);
        final TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        final TextView txtNoticeFor = dialog.findViewById(R.id.txtNoticeFor);
        final TextView txtType = dialog.findViewById(R.id.txtType);
        TextView txtby = dialog.findViewById(R.id.txtby);
        Button btnDownlaod = dialog.findViewById(R.id.btnDownlaod);
        Button btnplay = dialog.findViewById(R.id.btnplay);
        TextView txtSartDate = dialog.findViewById(R.id.txtSartDate);
        TextView txtBranchName = dialog.findViewById(R.id.txtBranchName);
        Button btnClose = dialog.findViewById(R.id.btnClose);
        Button reply = dialog.findViewById(R.id.reply);
        View lastView = dialog.findViewById(R.id.lastView);
        btnClose.setVisibility(View.GONE);
        LinearLayout quizLayout = dialog.findViewById(R.id.quizLayout);
        LinearLayout lbtnplay = dialog.findViewById(R.id.lbtnplay);
        LinearLayout lbtnDownlaod = dialog.findViewById(R.id.lbtnDownlaod);
        LinearLayout lreply = dialog.findViewById(R.id.lreply);
        LinearLayout view = dialog.findViewById(R.id.view);
        quizLayout.setVisibility(View.GONE);

        txtMessage.setMovementMethod(new ScrollingMovementMethod());
        txtTitle.setText(String.valueOf(Html.fromHtml(noticeList.get(position).title))

                + "                                        " + noticeList.get(position).title
                + "                                        " + noticeList.get(position).title
                + "                                         " + noticeList.get(position).title
                + "                                  " + noticeList.get(position).title
                + "                                  " + noticeList.get(position).title
                + "                                        " + noticeList.get(position).title);
        txtTitle.setSelected(true);
        // A marquee scrolls only on a single line and while selected, so both are set.
        txtTitle.setSingleLine(true);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("url", noticeList.get(position).submission);
                context.startActivity(intent);
            }
        });
        txtMessage.setText(Html.fromHtml(noticeList.get(position).notice));
        txtby.setText(noticeList.get(position).sendername);
        txtNoticeFor.setText(noticeList.get(position).noticefor);
        String aliasNoticFor = noticeList.get(position).noticefor.isEmpty() ? "" : noticeList.get(position).noticefor.substring(0, 1).toUpperCase() + noticeList.get(position).noticefor.substring(1);
        txtclass.setText(aliasNoticFor);
        txtNoticeFor.setText(noticeList.get(position).noticefor);

        String aliasType = noticeList.get(position).noticeType.isEmpty() ? "" : noticeList.get(position).noticeType.substring(0, 1).toUpperCase() + noticeList.get(position).noticeType.substring(1);
        txtType.setText(aliasType);

        txtSartDate.setText(noticeList.get(position).startdate);
        if (noticeList.get(position).branchName.equals("null")) {
            txtBranchName.setVisibility(View.GONE);
            lastView.setVisibility(View.GONE);
        } else {
            txtBranchName.setText(noticeList.get(position).branchName);
        }

        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("url", noticeList.get(position).videolink);
                context.startActivity(intent);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppData.noticeDisplaying = false;
            }
        });
        // The close button is hidden, so AppData.noticeDisplaying is cleared however the dialog
        // is left, and another notice can be shown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppData.noticeDisplaying = false;
            }
        });
        if (noticeList.get(position).download.isEmpty()) {
            btnDownlaod.setVisibility(View.GONE);
            lbtnDownlaod.setVisibility(View.GONE);
            txtSartDate.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }
        if (noticeList.get(position).videolink.isEmpty()) {
            btnplay.setVisibility(View.GONE);
            lbtnplay.setVisibility(View.GONE);
        }

        if (noticeList.get(position).submission.isEmpty()) {
            reply.setVisibility(View.GONE);
            lreply.setVisibility(View.GONE);
        }
        btnDownlaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("file url", noticeList.get(position).download);
                // Same URL and file-name rules as the row's download button; the shared fields are
                // overwritten in the same way.
                if (!noticeList.get(position).download.contains("s3.amazonaws")) {
                    fileUrl = AppData.baseUrl + "admin/" + noticeList.get(position).download;
                } else {
                    fileUrl = noticeList.get(position).download;
                }
                fileExt = fileUrl.substring(fileUrl.lastIndexOf("/")).contains(".") ? fileUrl.substring(fileUrl.lastIndexOf(".")) : "";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                fileName = sdf.format(new Date());
                fileName = "notice" + fileName + fileExt;

                new DownloadFileFromURL().execute(fileUrl);
            }
        });
        dialog.show();
    }

    /**
     * Shows the notice image full size in a cancelable dialog, using the same URL rule as
     * downloads, with the app icon shown while it loads. An empty image hides the ImageView, but
     * Glide is still handed AppData.baseUrl + "admin/".
     */
    private void fullscreen(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.viewimage);
        dialog.setCancelable(true);
        ImageView image = dialog.findViewById(R.id.image);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        String url = "";
        if (noticeList.get(position).image.isEmpty()) {
            image.setVisibility(View.GONE);

        }
        if (noticeList.get(position).image.contains("s3.amazonaws")) {
            url = noticeList.get(position).image;
        } else {
            url = AppData.baseUrl + "admin/" + noticeList.get(position).image;
        }
        Glide.with(context).load(url).placeholder(R.drawable.appicon).into(image);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each position is its own view type, so RecyclerView never hands one position's holder to
     * another. This matters because onBindViewHolder only hides views and never shows them again,
     * and because click listeners capture the bound position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
