/*
 * Shows a list of lesson-plan entries as cards and lets one entry open in a full-width dialog with
 * play and download actions. onBindViewHolder fills each recycled card from itemList.
 * dispalyNotice builds the dialog for one index. Its download button sets the shared fileUrl,
 * fileExt and fileName fields and starts DownloadFileFromURL. That task streams the file into
 * getSaveFilePath, drives pDialog from the background copy, then offers to open the saved file
 * through a FileProvider content URI. Because those fields live on the adapter, the download click
 * must run before the task that reads them.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draletor.group.mountsummer.MainActivity;
import com.draletor.group.mountsummer.R;
import com.draletor.group.mountsummer.control.AppData;
import com.draletor.group.mountsummer.control.UtilFunctions;
import com.draletor.group.mountsummer.model.LessonPlanData;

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

public class LessonPlanAdapter extends RecyclerView.Adapter<LessonPlanAdapter.ViewHolder> {
    Context context;
    /**
     * Backing list read by index in every bind and dialog method; positions and indexes passed in
     * must be within its bounds.
     */
    ArrayList<LessonPlanData> itemList;
    String fileUrl;
    /**
     * Written by the download click and read later on the main thread by onPostExecute and its
     * Open button, so a second download started before the first finishes changes the name the
     * first one reports.
     */
    String fileExt, fileName;
    /**
     * Created in onPreExecute and used by onProgressUpdate and onPostExecute; only one task's
     * dialog is held at a time.
     */
    ProgressDialog pDialog;
    UtilFunctions utilFunctions;
    int[] color = {R.color.labelColor, R.color.nav_selecteditem_bg,
            R.color.labelColor, R.color.nav_selecteditem_bg,
            R.color.labelColor, R.color.nav_selecteditem_bg,
            R.color.labelColor, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg,
            R.color.transparent_color, R.color.nav_selecteditem_bg, R.color.transparent_color};

    /**
     * The list reference is kept as given, so changes made to it outside must be followed by a
     * notify call before the RecyclerView sees them.
     */
    public LessonPlanAdapter(Context context, ArrayList<LessonPlanData> itemList) {
        this.context = context;
        this.itemList = itemList;
        utilFunctions = new UtilFunctions();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false; the RecyclerView attaches the row itself and adding it
        // here would fail.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_noticeadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Holders are recycled, so every visibility is set again on each bind rather than relying
        // on what an earlier row left behind.
        holder.btnplay.setVisibility(View.GONE);

        holder.view.setVisibility(View.GONE);

        holder.btnClose.setVisibility(View.GONE);
        holder.quizLayout.setVisibility(View.GONE);
        holder.txtMessage.setMovementMethod(new ScrollingMovementMethod());

        holder.lastView.setVisibility(View.GONE);

        // The chapter name is joined seven times with runs of spaces; only the first copy passes
        // through Html.fromHtml, and concatenating the Spanned result turns it into plain text, so
        // markup in the other six copies shows as written.
        holder.txtTitle.setText(Html.fromHtml(itemList.get(position).chaptername)+
                "                                        "
                +itemList.get(position).chaptername+
                "                                        "
                +itemList.get(position).chaptername+
                "                                         "
                +itemList.get(position).chaptername+
                "                                  "
                +itemList.get(position).chaptername+
                "                                  "
                +itemList.get(position).chaptername+
                "                                        "
                +itemList.get(position).chaptername);
        // A single-line TextView only runs marquee scrolling while it is selected, which is why
        // selection is set here.
        holder.txtTitle.setSelected(true);
        holder.txtTitle.setSingleLine(true);
        holder.txtMessage.setText(Html.fromHtml(itemList.get(position).topic));
        holder.txtBranchName.setText(Html.fromHtml(itemList.get(position).amounttaught));
        holder.txtType.setText(itemList.get(position).sessio_date);
        holder.txtType.setVisibility(View.VISIBLE);


        holder.txtType.setTextSize(12);
        holder.txtby.setTextSize(12);
        holder.txtClass.setTextSize(12);



        holder.txtNoticeFor.setText(itemList.get(position).cname);
        holder.txtClass.setText(itemList.get(position).sbname);
        holder.txtby.setText(itemList.get(position).sendername);
        holder.btnDownlaod.setVisibility(View.GONE);
        holder.lbtnDownlaod.setVisibility(View.GONE);
        // Right-aligns the start-date text, the same alignment the dialog uses when an entry has
        // no download.
        holder.txtSartDate.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        holder.btnplay.setVisibility(View.GONE);
        holder.lbtnplay.setVisibility(View.GONE);



    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so it reflects the list size at the time RecyclerView
        // asks.
        return itemList.size();
    }

    /**
     * Looks up each child view once when the row is created so binds only set text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtClass, txtMessage, txtNoticeFor, txtType, txtby;
        TextView txtBranchName, txtSartDate;
        Button btnDownlaod, btnplay, btnClose, reply;

        View lastView;
        LinearLayout quizLayout, lbtnplay, lbtnDownlaod, lreply,view;
        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle =  itemView.findViewById(R.id.txtTitle);
            txtClass =  itemView.findViewById(R.id.txtClass);
            txtMessage =  itemView.findViewById(R.id.txtMessage);
            txtNoticeFor =  itemView.findViewById(R.id.txtNoticeFor);
            txtType =  itemView.findViewById(R.id.txtType);
            txtby =  itemView.findViewById(R.id.txtby);
            btnDownlaod =  itemView.findViewById(R.id.btnDownlaod);
            btnplay =  itemView.findViewById(R.id.btnplay);
            txtSartDate =  itemView.findViewById(R.id.txtSartDate);
            txtBranchName =  itemView.findViewById(R.id.txtBranchName);
            btnClose =  itemView.findViewById(R.id.btnClose);
            reply =  itemView.findViewById(R.id.reply);
            lastView = itemView.findViewById(R.id.lastView);
            // Hidden at creation as well as in every bind.
            btnClose.setVisibility(View.GONE);
            quizLayout = itemView.findViewById(R.id.quizLayout);
            lbtnplay = itemView.findViewById(R.id.lbtnplay);
            lbtnDownlaod = itemView.findViewById(R.id.lbtnDownlaod);
            lreply = itemView.findViewById(R.id.lreply);
            view = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Builds and shows a dialog for itemList.get(index); index must be in range and the entry's
     * videolink and image must be non-null, since isEmpty is called on both.
     */
    public void dispalyNotice(final int index){
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted as soon as an entry is opened.
        nMgr.cancelAll();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.layout_display_notice);


        // Copies the window's current attributes first so only width and height change; this runs
        // after setContentView so the dialog window already exists.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        Button btnplay = dialog.findViewById(R.id.btnplay);
        final TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        final TextView txtClass = dialog.findViewById(R.id.txtClass);
        final TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        final TextView txtNoticeFor = dialog.findViewById(R.id.txtNoticeFor);
        final TextView txtType = dialog.findViewById(R.id.txtType);
        final TextView txtBy = dialog.findViewById(R.id.txtby);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        Button btnDownlaod = dialog.findViewById(R.id.btnDownlaod);
        final TextView txtSartDate = dialog.findViewById(R.id.txtSartDate);
        TextView txtBranchName = dialog.findViewById(R.id.txtBranchName);
        LinearLayout view = dialog.findViewById(R.id.view);


        LinearLayout lreply = dialog.findViewById(R.id.lreply);
        LinearLayout lbtnDownlaod = dialog.findViewById(R.id.lbtnDownlaod);
        LinearLayout lbtnPlay = dialog.findViewById(R.id.lbtnplay);

        lreply.setVisibility(View.GONE);

        FrameLayout frameLayout = dialog.findViewById(R.id.framelayout);
        frameLayout.setVisibility(View.GONE);
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the video link to whatever app handles ACTION_VIEW; with none installed
                // the exception is swallowed and the tap does nothing.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(itemList.get(index).videolink));
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
             }
        });

        // An empty link hides only the button here; the check further down also hides its
        // container.
        if(itemList.get(index).videolink.isEmpty()){
            btnplay.setVisibility(View.GONE);
        }

        Button btnClose = dialog.findViewById(R.id.btnClose);
        View lastView = dialog.findViewById(R.id.lastView);

        btnClose.setVisibility(View.GONE);
        LinearLayout quizLayout = dialog.findViewById(R.id.quizLayout);
        quizLayout.setVisibility(View.GONE);
        txtMessage.setMovementMethod(new ScrollingMovementMethod());

        lastView.setVisibility(View.GONE);

        txtTitle.setText(Html.fromHtml(itemList.get(index).chaptername)+
                "                                        "
                +itemList.get(index).chaptername+
                "                                        "
                +itemList.get(index).chaptername+
                "                                         "
                +itemList.get(index).chaptername+
                "                                  "
                +itemList.get(index).chaptername+
                "                                  "
                +itemList.get(index).chaptername+
                "                                        "
                +itemList.get(index).chaptername);
        txtTitle.setSelected(true);
        txtTitle.setSingleLine(true);
        txtMessage.setText(Html.fromHtml(itemList.get(index).topic));
        txtType.setText(itemList.get(index).sessio_date);
        // Unlike the list row, the session date is set but kept hidden in the dialog.
        txtType.setVisibility(View.GONE);

        txtBy.setTextSize(12);

        txtNoticeFor.setText(itemList.get(index).cname);
        txtClass.setText(itemList.get(index).sbname);
        txtBy.setText(itemList.get(index).sendername);

        // Replaces the listener set above, so a tap opens MainActivity with the link in the "url"
        // extra instead of sending it to an external viewer.
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("url", itemList.get(index).videolink);
                context.startActivity(intent);
            }
        });


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clears the shared flag that marks a notice as on screen.
                AppData.noticeDisplaying = false;

            }
        });
        // The button is hidden above, so leaving the dialog in any way resets the flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppData.noticeDisplaying = false;
            }
        });

        // With no attachment the download button and its container are removed, and the start date
        // moves to the end of its line.
        if(itemList.get(index).image.isEmpty()){
            btnDownlaod.setVisibility(View.GONE);
            lbtnDownlaod.setVisibility(View.GONE);
            txtSartDate.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }
        if(itemList.get(index).videolink.isEmpty()){
            btnplay.setVisibility(View.GONE);
            lbtnPlay.setVisibility(View.GONE);
        }

        btnDownlaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the stored path as-is when it already names an S3 host; otherwise it is
                // treated as relative and placed under the server's admin path.
                Log.e("file url", itemList.get(index).image);
                 if(!itemList.get(index).image.contains("s3.amazonaws")) {
                      fileUrl = AppData.baseUrl + "admin/" + itemList.get(index).image;
                  }else
                      fileUrl = itemList.get(index).image;

                // Takes the extension only from the last path segment. For ".../files/plan.pdf"
                // the segment "/plan.pdf" holds a dot, so fileExt is ".pdf"; for ".../files/plan"
                // it is "", even if the host name holds dots.
                fileExt = fileUrl.substring(fileUrl.lastIndexOf("/")).contains(".") ? fileUrl.substring(fileUrl.lastIndexOf(".")) : "";
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
                Date now = new Date();
                // Names the file "notice" plus a minute-resolution timestamp plus the extension,
                // so two downloads in the same minute with the same extension write to the same
                // file, and FileOutputStream overwrites the first.
                fileName = formatter.format(now);
                fileName = "notice" + fileName + fileExt;
                // Passes fileUrl as the single task argument; the task reads it as fileUrl[0].
                new DownloadFileFromURL().execute(fileUrl);
            }
        });

        dialog.show();
    }


    /**
     * Downloads one URL off the main thread; onPreExecute, onProgressUpdate and onPostExecute run
     * on the main thread and share pDialog with the adapter.
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading... Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the progress dialog stays until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... fileUrl) {
            // Bytes returned by the latest read, or -1 once the stream ends.
            int count;
            try {
                // Only the first argument is used.
                URL url = new URL(fileUrl[0]);
                // Opens a connection just to read the content length; url.openStream below opens
                // its own connection for the body.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                OutputStream output = new FileOutputStream(getSaveFilePath(fileName));
                // Reads in 1024-byte chunks while the buffered stream underneath holds up to 8192
                // bytes.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    // length is unknown when the server sends no Content-Length
                    if (lenghtOfFile > 0) {
                        // The product is computed in long before dividing to avoid int overflow on
                        // large files. For 512 of 2048 bytes, 512*100/2048 = 25.
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                    }
                    // Writes only the bytes this read returned, since the last chunk is usually
                    // shorter than the buffer.
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                // These closes run only on success; the catch returns without them.
                input.close();
            } catch (Exception e) {
                // e.getMessage() may be null, and Log.e does not accept a null message. A failure
                // answers null, which onPostExecute reports.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                return null;
            }
            // Any non-null result means success; onPostExecute does not use the value otherwise.
            return fileUrl[0];
        }

        /**
         * Runs on the main thread for each publishProgress call; values are percentages 0 to 100
         * against a max of 100.
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground returns, whether or not the download
            // succeeded; a failure, a null file_url, is only reported. It reads fileName and
            // fileExt from the adapter at that moment, not as they were when the download started.
            pDialog.dismiss();
            // Ends here on failure, so no open prompt appears for a missing file.
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
                return;
            }
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle("Download complete");
            b.setMessage(fileName + " is saved in internal storage. Do you want to open");
            b.setPositiveButton("Open", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        File file = getSaveFilePath(fileName);
                        // The authority string must match the provider declared for this app, or
                        // getUriForFile throws and the outer catch shows the toast.
                        Uri contentUri = FileProvider.getUriForFile(context, "com.draletor.group.mountsummer.provider", file);

                        // Drops the leading dot to get a bare extension; an empty fileExt makes
                        // substring(1) throw, which also ends in the outer catch's toast.
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.substring(1));
                        Log.e("file path", contentUri.toString());
                        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                        openFileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        openFileIntent.setDataAndType(contentUri, mimeType);
                        // Lets the receiving app read the content URI without any storage
                        // permission of its own.
                        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // A chooser lets the user pick among apps that can view this MIME type.
                        Intent chooser = Intent.createChooser(openFileIntent, "Open File");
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
            b.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            b.create().show();
        }
    }

    /**
     * Builds the path in a "CAMPUS COVER" folder at the external storage root, used both for
     * writing the download and for opening it afterwards.
     */
    public static File getSaveFilePath(String fileName) {
        File filedir = new File(Environment.getExternalStorageDirectory(), "CAMPUS COVER");
        // Creates the folder and any missing parents; when it already exists this does nothing,
        // and the result is not checked.
        filedir.mkdirs();
        return new File(filedir, fileName);
    }

    /**
     * Shows the entry's image in a cancelable dialog, using the same S3-or-admin-path rule as the
     * download click.
     */
    private void fullscreen(int index) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.viewimage);
        dialog.setCancelable(true);

        final ImageView imageView = dialog.findViewById(R.id.image);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // An empty image only hides the view; Glide is still asked to load the base admin URL
        // below.
        if(itemList.get(index).image.isEmpty()){
            imageView.setVisibility(View.GONE);
        }

        String imageUrl = itemList.get(index).image.contains("s3.amazonaws")
                ? itemList.get(index).image :AppData.baseUrl + "admin/" + itemList.get(index).image;
        // Shows the app icon while loading, then puts the loaded image into the view.
        Glide.with(context).load(imageUrl).placeholder(R.drawable.appicon).into(imageView);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

}
