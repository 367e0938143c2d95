package com.welnetix.icent;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.URLUtil;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import dialog.CircluarProgressDialog;
import helper.Network.HttpPutDefaultConstants;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import utils.AccessPermissions;
import utils.Dialog_Utils;
import utils.ImageUtils;
import utils.MediaUtils;
import utils.StorageUtil;

public class FlutterEmbeddingActivity extends FlutterActivity  {
    boolean GPSPermissionAsked;
   ArrayList<String> fileChooserFileTypes;
    boolean fileChooserUseCamera,fileChooserCameraPermissionDenied;
    private String file_chooser_cache_name = "";
    boolean permissionasked=false;
    boolean locationPermissionasked;
    private MethodChannel.Result locationResult;
    SharedPreferences.Editor mFlutterEditor;
    CircluarProgressDialog progressDialog;
    private MethodChannel.Result fileManagerPendingResult;
    // i: image capture file index, v: video capture file index, l: location request retry count
    int i = 0;
    int v = 0;
    int l = 0;
    /**
     * Asks for camera and storage permissions and opens the file chooser
     */
    void manageFilePermission(){


        // With no requested types nothing is offered, and the chooser is never opened.
        if (fileChooserFileTypes != null && fileChooserFileTypes.size()>0) {
            ((ICentApplication) getApplication()).flutterFirstLaunch = false;
            boolean cameraPermissionGranted = false;

            // Once the camera is refused, this flag stays set so later calls skip the camera and
            // go on with storage only.
            if (!fileChooserCameraPermissionDenied) {
                if (fileChooserUseCamera && (fileChooserFileTypes.contains("Image") || fileChooserFileTypes.contains("Video"))) {
                    /**Just try to get camera permission**/
                    cameraPermissionGranted = AccessPermissions.askForPermission(android.Manifest.permission.CAMERA, 1, FlutterEmbeddingActivity.this, false);
                    // The camera request is async, and its answer comes back through
                    // onRequestPermissionsResult with code 1, which calls this method again.
                    // Returning here stops the storage prompt from stacking on top of the camera
                    // prompt.
                    if(!cameraPermissionGranted)
                        return;

                }
            }
            // Request code 2 also re-enters this method once granted. If storage is not granted
            // yet, no chooser is built on this pass.
            boolean storagePermissionGranted = AccessPermissions.askForPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 2, FlutterEmbeddingActivity.this, false);
            Intent cameraIntent = null,videoIntent = null;
            if (cameraPermissionGranted) {

                    if (fileChooserFileTypes.contains("Image")) {
                        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // toggle between two cache file names
                        i = (i==0)?1:0;
                        Uri outputFileUri = ImageUtils.getCaptureImageOutputOnlyCacheUri(FlutterEmbeddingActivity.this,"iCent_Image_"+i+".jpg");

                        // From Lollipop the URI grant flags on the intent reach the camera app.
                        // Older releases need an explicit grant to every app that can handle the
                        // capture.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                            List<ResolveInfo> resInfoList=getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        }
                    }
                    if (fileChooserFileTypes.contains("Video")) {
                        videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // Only the index toggles here. No output URI is set for video, and the
                        // receiver uses v to build iCent_Video_<v>.mp4.
                        v = (v==0)?1:0;
                        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
            }

            if (storagePermissionGranted) {
                    Intent fileIntent;
                    // ACTION_OPEN_DOCUMENT is used only on KitKat and Lollipop. Every other level
                    // uses ACTION_GET_CONTENT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        fileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    } else {
                        fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    }

                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    StringBuilder fileTypes = new StringBuilder();

                    for (int count = 0; count < fileChooserFileTypes.size(); count++) {
                        String fileType = fileChooserFileTypes.get(count).toLowerCase().trim();

                        if (fileType.contains("pdf")) {
                            fileTypes.append("application/pdf");
                        } else if (fileType.contains("word")) {
                            fileTypes.append("application/msword|application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                        } else if (fileType.contains("excel")) {
                            fileTypes.append("application/vnd.ms-excel|application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                        } else {
                            fileTypes.append(fileType).append("/*");
                        }

                        // This skips the separator after the last entry, so the list never ends
                        // with '|'.
                        if (count == fileChooserFileTypes.size() - 1) {
                            break;
                        }

                        fileTypes.append("|");
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    // EXTRA_MIME_TYPES needs one array entry per type, so the joined string is
                    // split back apart. A single type becomes a one-element array.
                    if(fileTypes.toString().contains("|"))
                    fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes.toString().split("\\|"));
                    else
                        fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{fileTypes.toString()});

                    }


                    if (fileTypes.toString().equals("")) {
                        return;
                    }

                    // setType gets the whole joined string. The per-type filtering on KitKat and
                    // later comes from EXTRA_MIME_TYPES.
                    fileIntent.setType(fileTypes.toString());


                // Records which app was picked in the chooser so the captured file name is known
                BroadcastReceiver broadcastReceiver =new BroadcastReceiver(){
                    public void onReceive(Context context, Intent intent){
                        // The receiver unregisters itself on its first broadcast, so each chooser
                        // launch handles exactly one selection.
                        unregisterReceiver(this);
                        try {
                            ComponentName componentName=intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                            String className=componentName.getShortClassName();
                            // The chosen app's class name decides which cache file the result is
                            // read from. Any app that is not a camera or video app clears the
                            // name, so a stale capture file is not used.
                            if(className.toLowerCase().trim().contains("video")){
                                file_chooser_cache_name = "iCent_Video_"+FlutterEmbeddingActivity.this.v+".mp4";
                            }
                            else if(className.toLowerCase().trim().contains("camera"))
                                file_chooser_cache_name = "iCent_Image_"+FlutterEmbeddingActivity.this.i+".jpg";
                            else
                                file_chooser_cache_name = "";

                            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onchooseResult "+file_chooser_cache_name+" className :"+componentName.getShortClassName(),FlutterEmbeddingActivity.this);
                        }catch(Exception e){
                            e.printStackTrace();
                            HttpPutDefaultConstants.appendLog("FlutterEmbedActivity onchooseResult "+e.getMessage(),FlutterEmbeddingActivity.this);
                        }
                    }

                };

                // The chooser fires this broadcast with EXTRA_CHOSEN_COMPONENT when the user picks
                // an app. That only happens on API 22 and later, because the callback is attached
                // only on that path.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(FlutterEmbeddingActivity.this, 0, new Intent("icent_intent_chooser"), PendingIntent.FLAG_UPDATE_CURRENT);

                Intent chooserIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    chooserIntent = Intent.createChooser(fileIntent, "Choose", pendingIntent.getIntentSender());
                }
                else
                    chooserIntent = Intent.createChooser(fileIntent, "Choose");

                // Camera and video capture appear as extra entries beside the document pickers.
                ArrayList<Intent> otherIntents = new ArrayList<>();

                if (cameraIntent != null)
                    otherIntents.add(cameraIntent);

                if (videoIntent != null)
                    otherIntents.add(videoIntent);

                if(otherIntents.size()>0){
                    Intent[] extraIntents = new Intent[otherIntents.size()];
                    for (int i=0;i<otherIntents.size();i++){
                        extraIntents[i]=otherIntents.get(i);
                    }
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                }
                // This preference is written before the chooser launches, so it is already set
                // when the Flutter side resumes.
                mFlutterEditor.putBoolean("flutter.intentcalled",true);
                mFlutterEditor.apply();
                // The receiver is registered just before launch, so it is live when the chooser
                // sends its broadcast.
                registerReceiver(broadcastReceiver,new IntentFilter("icent_intent_chooser"));
                startActivityForResult(chooserIntent, 3);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission of the request is checked. Every request code here asks for a
        // single permission.
        if (ContextCompat.checkSelfPermission(this,permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Storage (2) and camera (1) both re-run the chooser flow. That flow then asks for
                // whatever is still missing.
                case 2:
                case 1:
                    manageFilePermission();
                    break;
                case 204:
                    try {
                        permissionasked = false;
                        this.checkPermissions();

                    }
                    catch (SecurityException e){
                        e.printStackTrace();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try{
                        if(fileManagerPendingResult!=null)
                            fileManagerPendingResult.success(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
               case 104: //location service
                   checkLocationPermission();
                    break;
            }
        } else  {
            // A refused camera still allows a chooser without capture entries, so the flow runs
            // again with the denied flag set.
            if(requestCode==1){
                fileChooserCameraPermissionDenied = true;
                manageFilePermission();
            }
            else if(requestCode==4){
                try{
                    if(fileManagerPendingResult!=null)
                        fileManagerPendingResult.success(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (requestCode==104) {
                // A refused location completes the Flutter call with null. The result is then
                // cleared so it is never answered twice.
                if(locationResult!=null) {
                    Log.v("location", "request permission executed");
                    try{
                        locationResult.success(null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    locationResult = null;
                }
            }

        }
    }

    /**
     * Every branch completes result exactly once. false means the link was not handled natively.
     */
    public void manageWebNavigation(String url, MethodChannel.Result result, boolean showinlayer){
        if (url.startsWith("tel:")) {
            PackageManager manager = getPackageManager();
            // Devices without telephony cannot dial, so false is returned without starting an
            // activity.
            if (manager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse(url));
                startActivity(i);
                result.success(true);
            } else {
                result.success(false);
            }
        } else if(url.startsWith("mailto:")){
            MailTo mt = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("mailto:"));
            // Missing address, subject or body become empty strings, so no null extras are put on
            // the intent.
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo() != null ? mt.getTo() : ""});
            i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject() != null ? mt.getSubject() : "");
            i.putExtra(Intent.EXTRA_TEXT, mt.getBody() != null ? mt.getBody() : "");
            startActivity(Intent.createChooser(i, "Send email"));
            result.success(true);
        } else if(url.contains("maps.app.goo.gl")){
            // The real target comes from the "link" query parameter. Only the Google Maps app is
            // tried, and if it is absent the result is false.
            String link = Uri.parse(url).getQueryParameter("link");
            Intent googleMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            googleMapIntent.setPackage("com.google.android.apps.maps");
            if (googleMapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(googleMapIntent);
                result.success(true);
            } else
                result.success(false);
        } else if (URLUtil.isValidUrl(url) && MediaUtils.getmimetype(Uri.parse(url),this).contains("pdf")) {
            Layer_WebActivity.openNativeOrLayer(FlutterEmbeddingActivity.this,url);
            result.success(true);
        } else if(showinlayer) {
            Intent newIntent = new Intent(this, Layer_WebActivity.class);
            newIntent.putExtra("url_list", url);
            startActivity(newIntent);
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Copies the file at path into storage chosen by MIME type and extension. A null path or no
     * target folder reports false.
     */
    public void copyFileToPhoneStorage(String path, String intentMimeType, String fileName, MethodChannel.Result result) {

        if (path == null) {
            result.success(false);
            return;
        }

        boolean success = true;
        try {
            String extension = MediaUtils.getfileextension(Uri.parse(path),this);

            File target = StorageUtil.getFileBasedOnMimeType(path, fileName, intentMimeType.toLowerCase().trim(), extension);
            if (target == null) {
                success = false;
            }
            else {
                File source = new File(path);

                InputStream inputStream= null;

                try{
                    inputStream = new FileInputStream(source);
                }catch (FileNotFoundException fe){
                    fe.printStackTrace();
                }

                if (inputStream != null) {
                    try (OutputStream outputStream = new FileOutputStream(target)) {
                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        success = false;
                    } finally {
                        try {
                            inputStream.close();
                        }catch (IOException ioe){
                            ioe.printStackTrace();
                            // A failure to close the input stream also reports the copy as failed.
                            success = false;
                        }
                    }
                }
                else
                    return;

            }

            result.success(success);

        } catch (Exception ex) {
            ex.printStackTrace();
            result.success(false);
        }
    }

    /**
     * Callers reach this only after ACCESS_FINE_LOCATION is granted in checkLocationPermission.
     */
    @SuppressLint("MissingPermission")
    public void getUserCurrentLocation(){

        if(IndexPageActivity.isLocationServicesAvailable(this)) {

            final FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // One progress dialog is shared across retries. It is created only when none is
            // showing.
            if (progressDialog == null) {
                try {
                    progressDialog = new CircluarProgressDialog(this, getResources().getString(R.string.app_name), "Please wait", false, false, null);
                    progressDialog.show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // l counts update requests and allows at most 3. The counter goes back to 0 when a
            // location arrives or the attempts run out.
            if(l<3) {
                // High-accuracy updates are requested every 100 ms with a 50 m smallest
                // displacement. The callback is removed after the first location.
                LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(100).setSmallestDisplacement(50f).setFastestInterval(100);

                l++;

                fusedLocationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult1) {
                        if (locationResult1 == null) {
                            // A null result counts as a failed attempt and triggers another
                            // request, which is bounded by l.
                            getUserCurrentLocation();
                            return;
                        }
                        // only the first reported location is used
                        for (Location location : locationResult1.getLocations()) {
                            UpdateLocationToFlutter(location);
                            fusedLocationClient.removeLocationUpdates(this);
                            try {
                                if(progressDialog!=null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                    l = 0;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            break;
                        }
                    }
                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        super.onLocationAvailability(locationAvailability);
                    }
                },Looper.getMainLooper() );
            }
            else {
                // After 3 attempts the spinner is dismissed, and the pending Flutter result is not
                // completed on this path.
                l = 0;
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }

    private void UpdateLocationToFlutter(Location location) {
        if(location!=null) {

            l = 0;
            // The geocoder uses English, so address text does not depend on the device language.
            Geocoder geocoder = new Geocoder(FlutterEmbeddingActivity.this, Locale.ENGLISH);

            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1); // at most one result
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addresses != null && !addresses.isEmpty()) {
                String doorno = null, street = null, address2 = null, city = null, state = null, country = null, postalCode = null, address3 = null;
                Address address = addresses.get(0);
                doorno = addresses.get(0).getSubThoroughfare();
                street = addresses.get(0).getThoroughfare();
                address2 = addresses.get(0).getSubLocality();
                city = address.getLocality();
                state = addresses.get(0).getAdminArea();
                country = addresses.get(0).getCountryName();
                postalCode = address.getPostalCode();
                HashMap<String, String> currentAddress = new HashMap<>();

                StringBuilder str = new StringBuilder();

                // Address2 joins sub-locality, city, state, country and postal code, skipping
                // empty parts, then adds ".". For example, "Area, City, State, Country, 12345."
                // Without a postal code it ends in ", .".
                if (address2 != null && !address2.isEmpty()) {
                    str.append(address2).append(", ");
                }

                if (city != null && !city.isEmpty()) {
                    str.append(city).append(", ");
                }

                if (state != null && !state.isEmpty()) {
                    str.append(state).append(", ");
                }

                if (country != null && !country.isEmpty()) {
                    str.append(country).append(", ");
                }

                if (postalCode != null && !postalCode.isEmpty()) {
                    str.append(postalCode);
                }


                address2 = str.append(".").toString();


                str = new StringBuilder();

                // Address1 joins door number and street. With no street it ends in ", ", so "12"
                // gives "12, ".
                if (doorno != null && !doorno.isEmpty()) {
                    str.append(doorno).append(", ");
                }

                if (street != null && !street.isEmpty()) {
                    str.append(street);
                }

                address3 = str.toString();

                currentAddress.put("Address1", address3);
                currentAddress.put("Latitude", String.valueOf(location.getLatitude()));
                currentAddress.put("Longitude", String.valueOf(location.getLongitude()));
                currentAddress.put("Address2", address2);

                HttpPutDefaultConstants.appendLog("Location : location native address found", this);

                // The result is answered once and then cleared. If no address is found, it stays
                // pending.
                if (locationResult != null) {
                    HttpPutDefaultConstants.appendLog("Location : location native sent", this);
                    try{
                        locationResult.success(currentAddress);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    locationResult=null;
                }
            }

        }
    }

    /**
     * locationPermissionasked marks that the user was already prompted. Coming back still
     * ungranted ends the flow instead of prompting again.
     */
    private void checkLocationPermission(){
        if (locationPermissionasked && ContextCompat.checkSelfPermission(FlutterEmbeddingActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationPermissionasked = false;
            return;
        }

        boolean permissionGranted = AccessPermissions.askForPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 104, FlutterEmbeddingActivity.this, false);
        if(permissionGranted){
            locationPermissionasked = false;

            // After a round trip to GPS settings with GPS still off, the flow gives up instead of
            // showing the dialog again.
            if(GPSPermissionAsked && !IndexPageActivity.isLocationServicesAvailable(FlutterEmbeddingActivity.this)){
                locationPermissionasked = false;
                GPSPermissionAsked = false;
                return;
            }

            if(!IndexPageActivity.isLocationServicesAvailable(FlutterEmbeddingActivity.this)){
                Dialog_Utils.showalertdialogwithoutappthemecallbacks(FlutterEmbeddingActivity.this, "",true,"Your device GPS is currently disabled. To enable click on settings below", true,"Settings", true,"Cancel",true,false, new Callable() {
                    @Override
                    public Object call() {
                        // Cancel resets the flag, so a later request starts fresh.
                        locationPermissionasked = false;
                        return null;
                    }
                }, new Callable() {
                    @Override
                    public Object call() {
                        // The flags are set before opening settings, so the return path can tell
                        // this round trip happened.
                        locationPermissionasked = true;
                        GPSPermissionAsked = true;
                        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gpsOptionsIntent, 199);
                        return null;
                    }
                });
            }
            else {
                getUserCurrentLocation();
            }
        }
        else {
            locationPermissionasked = true;
        }
    }

}
