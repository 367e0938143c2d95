package com.welnetix.icent;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.google.android.material.snackbar.Snackbar;
import helper.Network.ApiMethods;
import helper.Network.DownloadTask;
import helper.UnCaughtException;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import utils.AccessPermissions;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;
import utils.MediaUtils;
import utils.StorageUtil;

public class FlutterEmbeddingActivity extends FlutterActivity {

    TextToSpeech tts;

    AppDynamiceTheme appDynamiceTheme;
    SharedPreferences mFlutterSharePref;

    public void initTextToSpeach(MethodChannel.Result result, String texttoread) {
        // The engine is created once and speaks only after onInit fires. Later calls reuse it and
        // toggle directly.
        if (tts == null) {
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int i) {
                    Log.d("ttf", i + "");
                    toggleTextToSpeach(result, texttoread);
                }
            });
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                }

                @Override
                public void onDone(String s) {
                }

                @Override
                public void onError(String s) {
                }
            });

        } else {
            toggleTextToSpeach(result, texttoread);
        }
    }

    public void toggleTextToSpeach(MethodChannel.Result result, String text) {
        // Each call toggles: a call while speech is playing stops it and reports false. Otherwise
        // the text is spoken and the call reports true.
        if (tts.isSpeaking()) {
            tts.stop();
            result.success(false);
        } else {
            // The engine rejects input longer than its maximum, so the text is split into pieces
            // of at most maxlength. Older platforms without the query fall back to 3999.
            int maxlength = 3999;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                maxlength = TextToSpeech.getMaxSpeechInputLength();
            }
            String totalString = "";
            // The length check uses the untrimmed text while the cut uses the trimmed text. The
            // first chunk stops at maxlength - 1.
            if (text.length() > maxlength) {
                totalString = text.trim().substring(0, maxlength - 1);
            } else {
                totalString = text.trim();
            }
            int index = 0;
            tts.speak(totalString.trim(), TextToSpeech.QUEUE_FLUSH, null);
            // queue the rest of the text in chunks the engine accepts
            for (index = maxlength; text.trim().length() > index; index = index + maxlength) {
                try {
                    int i = 0;
                    if ((text.trim().length() - index) <= maxlength) {
                        i = text.trim().length();
                    } else {
                        i = index + maxlength;
                    }
                    String totaltxt = text.trim().substring(index, i);
                    tts.speak(totaltxt.trim(), TextToSpeech.QUEUE_ADD, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.success(true);
        }
    }

    int i = 0;

    public void downloadWebFiles(String url) {
        try {
            if (AccessPermissions.askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 118, FlutterEmbeddingActivity.this)) {
                // Data URLs are decoded and written locally. Any other URL goes to DownloadManager
                // under the app's external downloads folder.
                if (url.trim().startsWith("data:")) {
                    createAndSaveFileFromBase64Url(url.trim());
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.trim()));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    request.setDestinationInExternalFilesDir(FlutterEmbeddingActivity.this, Environment.DIRECTORY_DOWNLOADS, MediaUtils.getName(url.trim()));

                    DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                    Toast.makeText(FlutterEmbeddingActivity.this, "Downloading File", Toast.LENGTH_LONG).show();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            UnCaughtException.collectMessage(this, e);
            try {
                if (AccessPermissions.askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 118, FlutterEmbeddingActivity.this)) {
                    String downloadurl = url;
                    String filename = downloadurl.substring(downloadurl.lastIndexOf('/') + 1);
                    if (filename.isEmpty()) {
                        filename = System.currentTimeMillis() + "";
                    } else {
                        // This assumes the name contains a dot, since lastIndexOf returns -1
                        // otherwise.
                        filename = filename.substring(0, filename.lastIndexOf('.'));
                    }
                    String fileextension = MediaUtils.getfileextension(Uri.parse(url), FlutterEmbeddingActivity.this);
                    ApiMethods.downloadfile(FlutterEmbeddingActivity.this,
                            StorageUtil.getFileBasedOnMimeType("", filename, MediaUtils.getmimetype(Uri.parse(url), FlutterEmbeddingActivity.this).toLowerCase().trim(), fileextension),
                            DownloadTask.PROGRESS_STYLE_DIALOG_CIRCULAR, appDynamiceTheme, url);
                }
            } catch (final Exception e2) {
                e2.printStackTrace();
                UnCaughtException.collectMessage(FlutterEmbeddingActivity.this, e2);
                AppUtilsMethods.showtoast(FlutterEmbeddingActivity.this, "Something went wrong try again later");
            }
        }

    }

    public String createAndSaveFileFromBase64Url(String url) {
        File downloadsdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // For "data:image/png;base64,...", the text between the first '/' and ';' gives the
        // extension "png". The text after ',' is the payload.
        final String filetype = url.substring(url.indexOf("/") + 1, url.indexOf(";"));
        final String filename = System.currentTimeMillis() + "." + filetype;
        final File file = new File(downloadsdir, filename);
        try {
            // Rejects a name whose canonical parent is not the downloads directory, so the
            // extension cannot move the file elsewhere.
            File parentdir = file.getCanonicalFile().getParentFile();
            if (parentdir == null || !parentdir.equals(downloadsdir.getCanonicalFile())) {
                throw new IOException("Invalid file name " + filename);
            }
            if (!downloadsdir.exists()) {
                downloadsdir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            String base64EncodedString = url.substring(url.indexOf(",") + 1);
            byte[] decodedBytes = Base64.decode(base64EncodedString, Base64.DEFAULT);
            OutputStream fos = new FileOutputStream(file);
            fos.write(decodedBytes);
            fos.close();
            // The scan makes the new file visible to media apps and gallery listings.
            MediaScannerConnection.scanFile(FlutterEmbeddingActivity.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            Snackbar.make((ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0), getResources().getString(R.string.btn_txt_success), Snackbar.LENGTH_LONG)
                    .setAction("Open", new View.OnClickListener() {
                        public void onClick(final View view) {
                            final String filemimetype = url.substring(url.indexOf(":") + 1, url.indexOf(";"));
                            final Intent shareIntent = new Intent();
                            (shareIntent).setAction(Intent.ACTION_VIEW);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The file is shared through this app's FileProvider with a read
                            // grant, so the viewer app can open it.
                            Uri newFileUri = FileProvider.getUriForFile(FlutterEmbeddingActivity.this, FlutterEmbeddingActivity.this.getApplicationContext().getPackageName() + ".provider", file);
                            try {
                                shareIntent.setDataAndType(newFileUri, !filemimetype.contains("application") ? filemimetype + "/*" : filemimetype);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent shareIntentNew = Intent.createChooser(shareIntent, "Open File");
                                if (shareIntentNew.resolveActivity(getPackageManager()) != null) {
                                    startActivity(shareIntentNew);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(FlutterEmbeddingActivity.this, "Unable to open the file. Find your downloaded file in downloads", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .show();
        } catch (IOException e) {
            Log.w("ExternalStorage", "Error writing " + file, e);
            Toast.makeText(getApplicationContext(), "Error downloading the file try after sometime", Toast.LENGTH_LONG).show();
        }
        // The path is returned even when writing failed.
        return file.toString();
    }

    public void openplaystoreicent() {
        try {
            // Opens the store listing. If no store app can handle it, a dialog offers a direct
            // download instead.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welnetix.icent")), 195);
        } catch (ActivityNotFoundException anfe) {
            // A stored "true" in flutter.AppForceUpgrade, in any case and with spaces trimmed, is
            // passed on as the force-upgrade flag for the dialog.
            String aa = mFlutterSharePref.getString("flutter.AppForceUpgrade", "");
            boolean isforceupgrade = false;
            if (aa != null && aa.toLowerCase().trim().equals("true")) {
                isforceupgrade = true;
            }
            Dialog_Utils.showalertdialogwithoutappthemecallbacks(FlutterEmbeddingActivity.this,
                    getResources().getString(R.string.update_available),
                    true, "It looks like you don't have access to playstore, click the below button for direct download",
                    true, "Direct Download",
                    true, "", false, false, null, new Callable() {
                        @Override
                        public Object call() throws Exception {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse("https://downloads.vendor.example/app-release.apk"));
                            startActivityForResult(browserIntent, 195);
                            return null;
                        }
                    }, isforceupgrade);
        }
    }

    public void addEventsToCalendar(String stadate, String statime, String eddate, String edtime, String title, String des) {
        String Tstadate = "", Tedate = "";
        try {
            // Converts dates like "Mar-05-2024" into "03/05/2024", which is split on '/' further
            // down. On failure both strings stay empty.
            SimpleDateFormat inputFormatter = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
            SimpleDateFormat outputFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date date = inputFormatter.parse(stadate);
            Date date2 = inputFormatter.parse(eddate);
            Tstadate = outputFormatter.format(date);
            Tedate = outputFormatter.format(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String Ttstatime = null, Ttedtime = null;
        try {
            // Input times such as "02:30 PM" are re-emitted as "02:30:00". A parse failure leaves
            // that time null, so the defaults further down apply.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            try {
                Ttstatime = (statime != null) ? sdf2.format(sdf.parse(statime)) : null;
            } catch (ParseException e) {
                e.printStackTrace();
                Ttstatime = null;
            }
            try {
                Ttedtime = (edtime != null) ? sdf2.format(sdf.parse(edtime)) : null;
            } catch (ParseException e) {
                e.printStackTrace();
                Ttedtime = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final SimpleDateFormat format = new SimpleDateFormat("MMM-dd-yyyy h:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            // The cutoff prefers the end date and falls back to the start date. A missing time
            // counts as 11:59 PM, so an event dated today without a time is still accepted.
            if (eddate != null && !eddate.equals("")) {
                if (edtime != null && !edtime.equals("")) {
                    date = format.parse(eddate + " " + edtime);
                } else {
                    date = format.parse(eddate + " 11:59 PM");
                }
            } else if (stadate != null && !stadate.equals("")) {
                if (statime != null && !statime.equals("")) {
                    date = format.parse(stadate + " " + statime);
                } else {
                    date = format.parse(stadate + " 11:59 PM");
                }
            } else {
                date = new Date();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Events whose end, or start when no end is given, is already past are dropped without any
        // prompt. If the date parse above failed, date is still null here.
        if (System.currentTimeMillis() > date.getTime()) {
            return;
        }

        // Tstadate must hold "MM/dd/yyyy" by this point. If the first parse failed it is empty,
        // and indexing the split result throws.
        final String[] startdate = Tstadate.split("/");
        final int smonth = Integer.parseInt(startdate[0]);
        final int sday = Integer.parseInt(startdate[1]);
        final int syear = Integer.parseInt(startdate[2]);
        int emonth;
        int eday;
        int eyear;
        // Only a null end date reuses the start date's parts. An empty end date still goes through
        // Tedate.
        if (eddate == null) {
            emonth = Integer.parseInt(startdate[0]);
            eday = Integer.parseInt(startdate[1]);
            eyear = Integer.parseInt(startdate[2]);
        } else {
            final String[] enddate = Tedate.split("/");
            emonth = Integer.parseInt(enddate[0]);
            eday = Integer.parseInt(enddate[1]);
            eyear = Integer.parseInt(enddate[2]);
        }

        final int shour;
        final int smin;
        final int ssec;
        // With no start time, the start defaults to 9:00:00. With no end time, the end defaults to
        // 23:59:59 below.
        if (Ttstatime == null) {
            shour = 9;
            smin = 0;
            ssec = 0;
        } else {
            final String[] starttime = Ttstatime.split(":");
            shour = Integer.parseInt(starttime[0]);
            smin = Integer.parseInt(starttime[1]);
            ssec = Integer.parseInt(starttime[2]);
        }
        final Calendar cals = Calendar.getInstance();
        final Calendar calsp = Calendar.getInstance();
        int ehour;
        int emin;
        int esec;
        if (Ttedtime == null) {
            ehour = 23;
            emin = 59;
            esec = 59;
        } else {
            final String[] endtime = Ttedtime.split(":");
            ehour = Integer.parseInt(endtime[0]);
            emin = Integer.parseInt(endtime[1]);
            esec = Integer.parseInt(endtime[2]);
        }
        cals.set(syear, smonth, sday, shour, smin, ssec);
        calsp.set(eyear, emonth, eday, ehour, emin, esec);
        // Rounds the span between the two calendars up to whole days, so 1.2 days gives 2.
        // eventAdd uses this count as the number of daily events to insert.
        final int hours = (int) Math.round(Math.ceil(((float) (calsp.getTimeInMillis() - cals.getTimeInMillis())) / (24 * 60 * 60 * 1000)));

        // For a single-day event, the month is shifted down by one because Calendar months are
        // zero-based, so 03 (March) is set as 2. One event then spans from the start time to the
        // end time.
        if (stadate.equals(eddate)) {
            cals.set(syear, smonth - 1, sday, shour, smin);
            calsp.set(eyear, emonth - 1, eday, ehour, emin);
            final long startTime = cals.getTimeInMillis();
            final long endTime = calsp.getTimeInMillis();
            if (AccessPermissions.askForPermission(Manifest.permission.WRITE_CALENDAR, 125, this)) {
                addEvent(startTime, endTime, title, des);
            }
        } else {
            // For a multi-day range, both calendars are set on the start day: one at the start
            // time and one at the end time. eventAdd then adds a day to both on each pass, so the
            // result is one event per day at the same hours.
            final Calendar calendar = Calendar.getInstance();
            final Calendar calendars = Calendar.getInstance();

            calendar.set(syear, smonth - 1, sday, shour, smin, ssec);
            calendars.set(syear, smonth - 1, sday, ehour, emin, esec);
            if (AccessPermissions.askForPermission(Manifest.permission.WRITE_CALENDAR, 125, this)) {
                eventAdd(calendar, calendars, hours, title, des);
            }
        }
    }

    public void evetAdder(long startTime, final long endTime, String title, String des) {
        try {
            Uri EVENTS_URI;
            // SDK 7 and below use the older provider authority. Every later level uses
            // com.android.calendar.
            if (Build.VERSION.SDK_INT <= 7) {
                EVENTS_URI = Uri.parse("content://calendar/events");
            } else {
                EVENTS_URI = Uri.parse("content://com.android.calendar/events");
            }
            ContentResolver cr = getContentResolver();
            TimeZone timeZone = TimeZone.getDefault();
            // Inserting an event in calendar.
            ContentValues values = new ContentValues();
            // Events always go into calendar id 1 with a ten-minute alert reminder. They use the
            // device's default time zone.
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, des);
            values.put(CalendarContract.Events.ALL_DAY, 0);
            // event starts at
            values.put(CalendarContract.Events.DTSTART, startTime);
            // ends at
            values.put(CalendarContract.Events.DTEND, endTime);
            // time zone
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            // The reminder needs the new event's id, which is the last path segment of the
            // returned URI. If insert returns null, the exception is caught below and no reminder
            // is added.
            Uri event = cr.insert(EVENTS_URI, values);
            Uri REMINDERS_URI = Uri.parse(getCalendarUriBase(true) + "reminders");
            values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(event.getLastPathSegment()));
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            values.put(CalendarContract.Reminders.MINUTES, 10);
            cr.insert(REMINDERS_URI, values);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void eventAdd(final Calendar calendar, final Calendar calendars, final int hours, final String title, final String des) {
        AlertDialog builder = new AlertDialog.Builder(this, 3).create();
        builder.setTitle(title);
        builder.setMessage(getResources().getString(R.string.add_to_calendar));
        builder.setCancelable(true);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The inserts run off the UI thread because one is done per day and each needs two
                // provider calls. The toast is posted back to the UI thread afterwards. The
                // calendars are advanced in place, so they end one day per pass past where they
                // began.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < hours; i++) {
                            final long startTime = calendar.getTimeInMillis();
                            final long endtime = calendars.getTimeInMillis();
                            evetAdder(startTime, endtime, title, des);
                            calendar.add(Calendar.DAY_OF_MONTH, +1);
                            calendars.add(Calendar.DAY_OF_MONTH, +1);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_added), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                ((ICentApplication) getApplication()).trackEvent("Basic event calendar", title + ", Added to Calendar", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public void addEvent(final long startTime, final long endTime, final String title, final String des) {
        AlertDialog builder = new AlertDialog.Builder(this, 3).create();
        builder.setTitle(title);
        builder.setMessage(getResources().getString(R.string.add_to_calendar));
        builder.setCancelable(true);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                evetAdder(startTime, endTime, title, des);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_added), Toast.LENGTH_SHORT).show();
                ((ICentApplication) getApplication()).trackEvent("Basic event calendar", title + ", Added to Calendar", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private String getCalendarUriBase(boolean eventUri) {
        Uri calendarURI = null;
        try {
            // With eventUri true, the base ends in '/', so appending "reminders" gives the
            // reminders table.
            if (Build.VERSION.SDK_INT <= 7) {
                calendarURI = (eventUri) ? Uri.parse("content://calendar/") : Uri.parse("content://calendar/calendars");
            } else {
                calendarURI = (eventUri) ? Uri.parse("content://com.android.calendar/") : Uri.parse("content://com.android.calendar/calendars");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendarURI.toString();
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }
}
