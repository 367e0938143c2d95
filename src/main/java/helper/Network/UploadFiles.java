/*
 * Sends the content behind one Uri as the raw body of an HTTP POST on AsyncTask's background
 * thread, and reports progress and the parsed JSON reply to a FileUploadListner. onPreExecute
 * opens a progress dialog or an ongoing notification, depending on progress_style. doInBackground
 * re-compresses images into a memory buffer, or reads other files fully into memory and copies
 * them in chunks while a timer publishes percentages. onProgressUpdate passes those percentages to
 * the dialog text, the listener and the notification, and onPostExecute removes the indicator and
 * routes the reply by its "Status" field. Failed calls register the task in
 * ICentApplication.api_links, and subclasses supply retry().
 */
package helper.Network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import dialog.CircluarProgressDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import models.ModelSharedConstants;

import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.ImageUtils;
import utils.MediaUtils;

/**
 * The String result is the response body with its lines joined by newlines, or null when an
 * exception ends the upload; onPostExecute receives that value and decides which listener callback
 * fires.
 */
public abstract class UploadFiles extends AsyncTask<String, Integer, String> {

    /**
     * progress_style is compared against these values, but only DIALOG_CIRCULAR and NOTIFICATION
     * get their own handling in this class; with styles 1 and 2 only the listener's uploadProgress
     * is called.
     */
    public static int PROGRESS_STYLE_HORIZONTAL = 1;
    public static int PROGRESS_STYLE_CIRCULAR = 2;
    public static int PROGRESS_STYLE_DIALOG_CIRCULAR = 3;
    public static int PROGRESS_STYLE_NOTIFICATION = 4;

    String progress_header = "";
    /**
     * response_code stays 0 until getResponseCode returns, so the "> 399 || < 199" checks in the
     * catch blocks also treat a failure that happens before any response as a server error.
     */
    int response_code = 0, progress_style;
    String response_string = "";
    HttpURLConnection conn = null;

    /**
     * Starts as null, and each read line is appended after a "\n", so a body of two lines "a" and
     * "b" becomes "a\nb".
     */
    private String result;

    private CircluarProgressDialog dialog;
    /**
     * In notification style this is replaced by a value taken from the clock in onPreExecute, and
     * onProgressUpdate and onPostExecute reuse it so that they update and cancel that same
     * notification.
     */
    private int id = 10; // notification_id
    private TextView percentage_counter;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String line;

    private Context context;
    private Uri uri;
    private String postUrl;
    private FileUploadListner fileUploadListner;
    private boolean progress_required;
    /**
     * Written by the copy loop on the background thread and read by the timer thread to compute
     * the percentage; it is not reset, so it counts bytes for the single run an AsyncTask allows.
     */
    private long bytesSent = 0;

    private AppDynamiceTheme appDynamiceTheme;

    /**
     * context is used for the theme, the dialog, the notification, the content resolver and
     * preferences, so it must be non-null; uri and postUrl fix what is sent and where for this one
     * task.
     */
    public UploadFiles(Context context, Uri uri, String postUrl, FileUploadListner fileUploadListner,
                       int progress_style, boolean progress_required, String progress_header) {
        this.context = context;
        this.uri = uri;
        this.postUrl = postUrl;
        this.fileUploadListner = fileUploadListner;
        this.progress_style = progress_style;
        this.progress_required = progress_required;
        this.progress_header = progress_header;

        appDynamiceTheme = new AppDynamiceTheme(context);

        context.getSharedPreferences(ModelSharedConstants.getSingleton().SHARED_EXACT_PREFERENCES,
                Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {

        try {
            // onPreExecute runs on the UI thread, so the dialog can be shown here;
            // percentage_counter is taken from the dialog so onProgressUpdate can write the
            // percentage, and it stays null in every other style.
            if (progress_style == PROGRESS_STYLE_DIALOG_CIRCULAR) {
                dialog = new CircluarProgressDialog(context, progress_header, "Uploading....",
                        true, true, appDynamiceTheme);
                dialog.setProgress_required(progress_required);
                dialog.show();
                percentage_counter = dialog.getProgress_tv();
            }

            if (progress_style == PROGRESS_STYLE_NOTIFICATION) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String CHANNEL_ID = "App ongoing Notifications";
                // Notification channels exist only from Android O; the channel is created once and
                // reused when it already exists, and it has sound, lights, vibration and badge
                // turned off so repeated progress updates stay silent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
                    if (mChannel == null) {
                        mChannel = new NotificationChannel(
                                CHANNEL_ID/*String id*/, CHANNEL_ID/*String name*/, importance);
                        // Configure the notification channel.
                        mChannel.setDescription("iCent ongoing notifications");
                        mChannel.setSound(null, null);
                        mChannel.enableLights(false);
                        mChannel.setLightColor(Color.BLUE);
                        mChannel.enableVibration(false);
                        mChannel.setShowBadge(false);
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                // The builder is kept in a field so onProgressUpdate can rebuild the same
                // notification; ongoing with auto-cancel off means it stays shown until
                // onPostExecute cancels it.
                notificationBuilder = new NotificationCompat.Builder(
                        context, CHANNEL_ID)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setProgress(100, 0, false)
                        .setContentTitle(progress_header)
                        .setDefaults(0)
                        .setSound(null)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setAutoCancel(false)
                        .setChannelId(CHANNEL_ID)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));

                try {
                    // The cast keeps only the low 32 bits of the millisecond clock, so uploads
                    // started in different milliseconds post separate notifications.
                    id = (int) System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                notificationManager.notify(id, notificationBuilder.build());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        try {
            // The text is set only when the dialog style supplied a counter; the catch still
            // forwards the value to the listener so that a failure while setting the text does not
            // stop progress from reaching it.
            if (percentage_counter != null) {
                percentage_counter.setText(values[0] + "%");
            }
            fileUploadListner.uploadProgress(values[0]);
        }catch (Exception e){
            e.printStackTrace();
            fileUploadListner.uploadProgress(values[0]);
        }

        // Reposting with the same id replaces the existing notification, for example showing "40%"
        // and a bar at 40 of 100.
        if (progress_style == PROGRESS_STYLE_NOTIFICATION) {
            notificationBuilder.setContentText(values[0] + "%");
            notificationBuilder.setProgress(100, values[0], false);
            notificationManager.notify(id, notificationBuilder.build());
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e("fileupload", "task cancelled");
    }

    @Override
    protected String doInBackground(String... strings) {
        InputStream inputStream = null;
        BufferedOutputStream output = null;
        ByteArrayOutputStream byteBuffer = null;

        try {

            // The arguments passed to execute are not read; the target URL and the Uri both come
            // from the constructor.
            String url = postUrl;
            SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences",
                    Context.MODE_PRIVATE);
            // The language code is read with the "flutter." key prefix, and an empty value falls
            // back to "en".
            String SharedUserSelectedLanguageID = sharedPreferences.getString("flutter." + ModelSharedConstants.getSingleton().SharedUserSelectedLanguageID, "");
            if(SharedUserSelectedLanguageID.equals("")){
                SharedUserSelectedLanguageID = "en";
            }
            // The default timezone's display name in English is sent as a header, next to the
            // offset that HttpClientPut computes.
            String timezone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
            Log.d("http_timezone", timezone);
            String UTCOffset = HttpClientPut.getCurrentTimezoneOffset();

            int bytesRead;
            // setDoOutput makes this connection carry a request body, and caching is disabled for
            // the POST.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "binary/octet-stream; application/json; charset=UTF-8");

            conn.setRequestProperty("UserRole", "1");
            conn.setRequestProperty("App-Version", "6.4.0");
            conn.setRequestProperty("Language-Code", SharedUserSelectedLanguageID);
            conn.setRequestProperty("Timezone", timezone);
            conn.setRequestProperty("UTCOffset", UTCOffset);
            conn.setRequestProperty("OSType", "Android");

            // Read permission on the Uri is granted to the package named in the call so that the
            // content resolver calls below can open it.
            context.grantUriPermission("com.welnetix.icent", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri.getAuthority();
            HttpPutDefaultConstants.appendLog("file inputstream one : authority" + uri, context);
            String extension = MediaUtils.getfileextension(uri, context);
            HttpPutDefaultConstants.appendLog("file inputstream one : extension " + uri + " : " + extension, context);

            String mimetype = MediaUtils.getmimetype(uri, context);
            HttpPutDefaultConstants.appendLog("file inputstream one : mimetype " + uri + " : " + mimetype, context);

            Bitmap bitmap = null;

            // The MIME type picks the path: any type containing "image" is decoded and re-encoded,
            // and everything else is streamed as raw bytes.
            if (mimetype.contains("image")) {
                try {
                    byteBuffer = new ByteArrayOutputStream();
                    bitmap = ImageUtils.getBitmap(uri, context);
                    // An empty extension counts as jpg, and any extension containing "png" keeps
                    // PNG while all others are sent as JPEG at quality 60; for example "webp" goes
                    // out as JPEG.
                    extension = extension.equals("") ? "jpg" : extension;
                    if (extension.contains("png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteBuffer);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteBuffer);
                    }
                    try {
                        // Content-Length is set from the compressed size before getOutputStream is
                        // called, because HttpURLConnection rejects request properties once it is
                        // connected.
                        conn.setRequestProperty("Content-Length", String.valueOf(byteBuffer.size()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    output = new BufferedOutputStream(conn.getOutputStream());
                    // The whole image is written in one call, so this path publishes no progress
                    // and the listener gets no uploadProgress calls for images.
                    byteBuffer.writeTo(output);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                inputStream = context.getContentResolver()
                        .openInputStream(uri);
                HttpPutDefaultConstants.appendLog("file inputstream one :" + uri, context);
                // available() is only an estimate of the size; it sizes the copy buffer and serves
                // as the denominator of the percentage.
                int bytesAvailable = inputStream.available();

                HttpPutDefaultConstants.appendLog("file inputstream two :" + uri + " size :" + bytesAvailable, context);
                int maxBufferSize = 1024;
                // a zero-length buffer would make read() return 0 forever
                int bufferSize = bytesAvailable > 0 ? Math.min(bytesAvailable, maxBufferSize) : maxBufferSize;
                byte[] buffer = new byte[bufferSize];
                // The file is read fully into memory and the stream is swapped for a
                // ByteArrayInputStream, so the copy loop reads from memory and Content-Length
                // matches the bytes written.
                byte[] body = ApiMethods.readAllBytes(inputStream);
                inputStream.close();
                inputStream = new ByteArrayInputStream(body);
                try {
                    // Content-Length is set from the number of bytes actually read from the
                    // stream, which is exactly what the loop writes.
                    conn.setRequestProperty("Content-Length", String.valueOf(body.length));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                output = new BufferedOutputStream(conn.getOutputStream());

                HttpPutDefaultConstants.appendLog("file inputstream three :" + uri + " size :" + bytesAvailable, context);

                Timer timer = new Timer();

                // reports upload progress once per second while the copy loop runs
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The percentage is the bytes sent divided by the size estimate; for
                        // example, 512 of 2048 bytes gives 25. publishProgress posts the value to
                        // the UI thread, where onProgressUpdate receives it.
                        int percentage = (int) (((float) bytesSent / (float) bytesAvailable) * 100f);
                        Log.d("upload_percentage_thre", "" + percentage);
                        publishProgress(percentage);
                    }
                };

                // The first run has no delay, so 0% is usually published at once, and the task
                // repeats every 1000 ms until the timer is cancelled.
                timer.schedule(timerTask, 0, 1000);

                try {
                    // Each read fills at most bufferSize bytes; a 2500-byte body with a 1024-byte
                    // buffer goes out as 1024, 1024 and then 452 bytes before read returns -1.
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        bytesSent += bytesRead;
                        // This value is only logged; percentages reach the UI through the timer
                        // task.
                        int percentage = (int) (((float) bytesSent / (float) bytesAvailable) * 100f);
                        Log.d("upload_percentage", "" + percentage);

                        output.write(buffer, 0, bytesRead);

                    }
                } finally {
                    // The timer is cancelled whether the loop ends normally or read or write throws.
                    timer.cancel();
                }

                HttpPutDefaultConstants.appendLog("file inputstream four :" + uri + " size :" + bytesAvailable, context);
            }
            // The body must be flushed and the stream closed before getResponseCode, which
            // completes the request and reads the status line.
            output.flush();
            if (inputStream != null) {
                inputStream.close();
            }

            if (byteBuffer != null) {
                byteBuffer.close();
            }

            // recycle releases the bitmap's pixel memory once its compressed bytes have been
            // written.
            if (bitmap != null) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            output.close();

            response_code = conn.getResponseCode();// 200 is OK
            response_string = conn.getResponseMessage();
            BufferedReader br;

            try {
                // Codes outside 199 to 399 are treated as errors: for example, a 404 reads the
                // error stream, keeps this task in api_links and shows the server-down dialog,
                // while a 200 reads the normal stream and removes the task.
                if (response_code > 399 || response_code < 199) {
                    ICentApplication.api_links.put(UploadFiles.this, UploadFiles.this);

                    InputStream is = conn.getErrorStream();
                    br = new BufferedReader(new InputStreamReader(is));

                    // All lines of the body are joined in result, so onPostExecute also parses a
                    // JSON object spread over several lines.
                    while ((line = br.readLine()) != null) {
                        Log.i("result", line);
                        result = result == null ? line : result + "\n" + line;
                    }
                    br.close();

                    AppUtilsMethods.showserverdowndialog(context, postUrl, response_code, response_string, "", false, false);
                } else {
                    ICentApplication.api_links.remove(UploadFiles.this);
                    InputStream is = conn.getInputStream();
                    br = new BufferedReader(new InputStreamReader(is));

                    while ((line = br.readLine()) != null) {
                        Log.i("result", line);
                        result = result == null ? line : result + "\n" + line;
                    }
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body is returned before the finally block runs, and that block also disconnects
            // and closes the streams on this path.
            conn.disconnect();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // UnknownHostException marks the app as offline and shows an error dialog on the
            // current activity; other exceptions store their message and show the server-down
            // dialog only while response_code is outside the accepted range, which includes the
            // initial 0.
            if (e instanceof UnknownHostException) {
                ICentApplication.internetconnected = false;
                ICentApplication.api_links.put(UploadFiles.this, UploadFiles.this);
                AppUtilsMethods.showerrordialog(ICentApplication.currentActivity, "");
            } else if (e instanceof SocketException) {
                response_string = e.getMessage();
                if (response_code > 399 || response_code < 199) {
                    ICentApplication.api_links.put(UploadFiles.this, UploadFiles.this);
                    AppUtilsMethods.showserverdowndialog(context, postUrl, response_code, response_string, "", false, false);
                }
            } else {
                response_string = e.getMessage();
                if (response_code > 399 || response_code < 199) {
                    ICentApplication.api_links.put(UploadFiles.this, UploadFiles.this);
                    AppUtilsMethods.showserverdowndialog(context, postUrl, response_code, response_string, "", false, false);
                }
            }
        } finally {
            // These closes run on every path, including the early return, so some of these objects
            // may already be closed here; each close has its own catch so that one failure does
            // not skip the rest.
            if (conn != null) {
                conn.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (byteBuffer != null) {
                try {
                    byteBuffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after the outer catch has handled an exception, so onPostExecute gets null
        // and reports uploadfailure(null).
        return null;
    }

    @Override
    public void onPostExecute(String response) {

        try {
            // The progress indicator is removed before any listener callback, whatever the
            // outcome.
            if (progress_style == PROGRESS_STYLE_DIALOG_CIRCULAR) {
                try {
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (progress_style == PROGRESS_STYLE_NOTIFICATION) {
                try {
                    notificationManager.cancel(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The reply must be a single JSON object; "Status" is compared case-insensitively, so
            // "true" counts as success. Error bodies with Status false also land here and go to
            // errorhandler and uploadfailure, while invalid JSON or a missing Status throws and
            // ends in uploadException.
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("Status").toUpperCase().contentEquals("TRUE")) {
                    fileUploadListner.uploadsuccess(jsonObject);
                } else {
                    AppUtilsMethods.errorhandler(jsonObject, context);
                    fileUploadListner.uploadfailure(jsonObject);
                }
            } else {
                fileUploadListner.uploadfailure(null);
            }
        } catch (Exception e) {
            fileUploadListner.uploadException(e);
        }
    }

    /**
     * Subclasses decide how to run the upload again; this class only registers itself in api_links
     * when a call fails.
     */
    public abstract void retry();

}
