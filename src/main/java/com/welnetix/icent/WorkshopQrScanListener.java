/*
 * Handles barcode scans on the workshop detail screen by decoding a Base64 JSON payload and
 * marking workshop attendance. onScanned moves to the UI thread, decodes and parses the payload,
 * then takes one of two branches chosen by PageURL and the activity's userRole. A user code
 * scanned with role 3 checks in the user named in the code. A workshop code scanned with role 1 or
 * 15 checks in the signed-in user, once the workshop id matches. Both branches play a tone and
 * call WorkshopDetailActivity.UpdateWorkshopAttendanceService, whose callback shows the outcome
 * and may disable the shared button.
 */
package com.welnetix.icent;

import android.os.Handler;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.Button;

import com.google.android.gms.vision.barcode.Barcode;

import helper.Network.ApiMethods;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Build;

import utils.AppUtilsMethods;
import utils.barcode.BarcodeReader;

class WorkshopQrScanListener implements BarcodeReader.BarcodeReaderListener {
    /**
     * Role, workshop id, model, preferences and theme are all read from this activity at the
     * moment each scan is handled.
     */
    final WorkshopDetailActivity workshopDetailActivity;
    /**
     * Handed to the attendance service, and disabled after a response when the role is 1 or 15.
     */
    final Button button;

     WorkshopQrScanListener(WorkshopDetailActivity workshopDetailActivity, Button button) {
        this.workshopDetailActivity = workshopDetailActivity;
        this.button = button;
    }

    @Override
    public void onScanned(final Barcode barcode) {

        // Copied out before the thread switch so the Runnable needs only the string.
        final String displayValue = barcode.displayValue;
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it, so all decoding, parsing and UI work happens on the main thread.
        workshopDetailActivity.runOnUiThread(new Runnable() {
            public void run() {
                String decodedString = null;

                try {
                    // Malformed Base64 throws IllegalArgumentException. The catch below handles
                    // it, leaving decodedString null.
                    byte[] decodedBytes = Base64.decode(displayValue, Base64.DEFAULT);


                    // The StandardCharsets constant is used only from API 19. Older devices look
                    // the charset up by name, which can throw the checked
                    // UnsupportedEncodingException.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        decodedString = new String(decodedBytes, StandardCharsets.UTF_8);
                    } else {
                        decodedString = new String(decodedBytes, "UTF-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null string means decoding failed, and the scan ends in the invalid QR toast
                // below.
                if (decodedString != null) {
                    try {
                        JSONObject jObj = new JSONObject(decodedString);
                        // getString throws JSONException when a key is missing. A payload without
                        // PageURL, UserID or WorkshopID therefore ends in the catch below, with no
                        // toast.
                        String pageUrl = jObj.getString("PageURL");
                        if (pageUrl != null && pageUrl.equals("UserQRCode") && workshopDetailActivity.userRole == 3
                        ) {

                            // The Handler is created on the main thread. The tone bytes are
                            // generated on a worker thread, and playback is posted back to the
                            // main thread.
                            final android.os.Handler handler = new android.os.Handler();
                            new Thread(new Runnable() {
                                public void run() {
                                    final byte[] soundzz = utils.AudioUtil.genTone(0.5);
                                    handler.post(new Runnable() {
                                        public void run() {
                                            utils.AudioUtil.playSound(soundzz);
                                        }
                                    });
                                }
                            }).start();

                            String userid = jObj.getString("UserID");
                            // The service takes a set of user ids; here it holds only the scanned
                            // user.
                            HashSet<String>  userList= new HashSet<>();
                            userList.add(userid);
                             // The workshop id comes from the activity, not from the code, so a
                             // user code marks attendance for whichever workshop is on screen.
                             WorkshopDetailActivity.UpdateWorkshopAttendanceService(workshopDetailActivity, userList,
                                    workshopDetailActivity.workshop_id, ((ActionBarTvActivity) workshopDetailActivity).institute_id,
                                    new ApiMethods.ObjectResponseListner<Boolean>() {
                                        @Override
                                        public void responseJson(Boolean status) {
                                            // status picks the checked-in or unchecked alert, and
                                            // both alerts show the subject of the workshop on
                                            // screen.
                                            if (status) {
                                                WorkshopDetailActivity.workshopAlert(workshopDetailActivity.getResources().getString(R.string.checked_in), workshopDetailActivity.workshopmodel.getSubject(), workshopDetailActivity);
                                            } else {
                                                WorkshopDetailActivity.workshopAlert(workshopDetailActivity.getResources().getString(R.string.unchecked), workshopDetailActivity.workshopmodel.getSubject(), workshopDetailActivity);
                                            }
                                            // userRole is read again when the response arrives.
                                            // For roles 1 and 15 the model records the status, and
                                            // the button is disabled and lightened by 0.3.
                                            if (workshopDetailActivity.userRole == 1 || workshopDetailActivity.userRole == 15) {
                                                workshopDetailActivity.workshopmodel.setAttendanceMarked(status);
                                                button.setEnabled(false);
                                                button.setBackgroundColor(AppUtilsMethods.lighter(workshopDetailActivity.appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), 0.3f));
                                            }
                                        }
                                    }, true, button);
                        }else if (pageUrl != null && pageUrl.equals("WorkshopQRCode") && (workshopDetailActivity.userRole == 1 || workshopDetailActivity.userRole == 15)) {

                            String workshop_id = jObj.getString("WorkshopID");

                            // Both ids are trimmed, so whitespace around either value does not
                            // cause a mismatch. A mismatch shows the invalid QR toast and sends no
                            // request.
                            if ( workshop_id.trim().equals(workshopDetailActivity.workshop_id.trim()

                            )) {

                                final android.os.Handler handler = new android.os.Handler();
                                new Thread(new Runnable() {
                                    public void run() {
                                        final byte[] soundzz = utils.AudioUtil.genTone(0.5);
                                        handler.post(new Runnable() {
                                            public void run() {
                                                utils.AudioUtil.playSound(soundzz);
                                            }
                                        });
                                    }
                                }).start();

                                HashSet<String> userList= new HashSet<>();
                                // This branch checks in the signed-in user from preferences rather
                                // than an id from the code, using an empty string if none is
                                // stored.
                                String userid = workshopDetailActivity.mSharedPreferences.getString(
                                        "SHARED_USER_ID", "");
                                userList.add(userid);
                                WorkshopDetailActivity.UpdateWorkshopAttendanceService(workshopDetailActivity, userList,
                                        workshop_id, ((ActionBarTvActivity) workshopDetailActivity).institute_id,
                                        new ApiMethods.ObjectResponseListner<Boolean>() {
                                            @Override
                                            public void responseJson(Boolean status) {
                                                if (status) {
                                                    WorkshopDetailActivity.workshopAlert(workshopDetailActivity.getResources().getString(R.string.checked_in), workshopDetailActivity.workshopmodel.getSubject(), workshopDetailActivity);
                                                } else {
                                                    WorkshopDetailActivity.workshopAlert(workshopDetailActivity.getResources().getString(R.string.unchecked), workshopDetailActivity.workshopmodel.getSubject(), workshopDetailActivity);
                                                }
                                                if (workshopDetailActivity.userRole == 1 || workshopDetailActivity.userRole == 15) {
                                                    workshopDetailActivity.workshopmodel.setAttendanceMarked(status);
                                                    button.setEnabled(false);
                                                    button.setBackgroundColor(AppUtilsMethods.lighter(workshopDetailActivity.appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), 0.3f));
                                                }
                                                // Whatever the status, this branch leaves the detail
                                                // screen once the response arrives.
                                                workshopDetailActivity.onBackPressed();
                                            }
                                        }, true, button);

                            } else {
                                AppUtilsMethods.showtoast(workshopDetailActivity.activity, workshopDetailActivity.getResources().getString(R.string.invalid_qr_code));

                            }

                        } else {
                            // Any other PageURL, or a known one scanned with a role that does not
                            // match its branch, is treated as an invalid code.
                            AppUtilsMethods.showtoast(workshopDetailActivity.activity, workshopDetailActivity.getResources().getString(R.string.invalid_qr_code));

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } else {
                    AppUtilsMethods.showtoast(workshopDetailActivity.activity, workshopDetailActivity.getResources().getString(R.string.invalid_qr_code));

                }


                System.out.println("Decoded string: " + decodedString);
            }
        });
    }

    /**
     * The multiple-barcode, bitmap and error callbacks are empty, so only single live scans mark
     * attendance.
     */
    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String errorMessage) {

    }

    @Override
    public void onCameraPermissionDenied() {

        // new Handler() binds to the calling thread's looper. The back navigation is therefore
        // queued and runs after this callback returns, not inside it.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                workshopDetailActivity.onBackPressed();
            }
        });

    }


}
