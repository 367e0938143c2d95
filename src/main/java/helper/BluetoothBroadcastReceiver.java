/*
 * Starts a Bluetooth LE scan when the adapter turns on, and reports the device's location to the
 * server once an advertisement carrying the configured beacon UUID is heard. onReceive calls
 * setupibecon on STATE_ON. setupibecon reads AppInstituteConfig from shared preferences, checks
 * the tracking setting, BLE support and an enabled adapter, builds the callbacks with
 * setmScanCallback and starts the scan. On a UUID match the scan callback connects a
 * GoogleApiClient and stops the scan. Once connected, the client sends the last known location, or
 * else one fresh high-accuracy fix, to ApiMethods.UpdateUserGeoLocation.
 */
package helper;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import helper.Network.ApiMethods;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import models.ModelSharedConstants;

import utils.AppInstituteConfig;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BluetoothBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set on each onReceive and setupibecon call. The location callbacks use it later to build the
     * client and call the API.
     */
    Context context;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothLeScanner mLEScanner;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private ScanCallback mScanCallback;
    protected SharedPreferences mSharedPreferences;
    /**
     * Rebuilt on each setupibecon call. It supplies both the tracking switch and the beacon ID
     * that the scan callback compares against.
     */
    AppInstituteConfig appInstituteConfig;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context=context;
        final String action = intent.getAction();
        try {
            // Only the transition to STATE_ON starts a scan. The other states are matched but do
            // nothing.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        setupibecon(context);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setupibecon(Context context){
        this.context=context;
        mSharedPreferences	=  context.getSharedPreferences(ModelSharedConstants.getSingleton().SHARED_PREFS_NAME, 0);
        appInstituteConfig= new AppInstituteConfig(mSharedPreferences);
        // Nothing happens unless geolocation tracking is on in the stored config and the API level
        // is above 18.
        if (appInstituteConfig.isTrackGeoLocation() && android.os.Build.VERSION.SDK_INT > 18) {

            // Use this check to determine whether BLE is supported on the device.  Then you can
            // selectively disable BLE-related features.
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Log.d("ibecon_support", "This device does not support ibecons");
                return ;
            }

            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() ) {
                return;
            }

            // Must run before either scan starts, because both scans pass the callback fields that
            // this call fills.
            setmScanCallback();

            if (Build.VERSION.SDK_INT >= 21) {
                mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                if(mLEScanner==null){
                    return;
                }
                // Low-latency mode scans most often, trading battery use for faster detection.
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
                // An empty filter list lets every advertisement reach the callback, which does its
                // own matching.
                List<ScanFilter> filters = new ArrayList<ScanFilter>();
                try {
                    mLEScanner.startScan(filters, settings, mScanCallback);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Before API 21 the legacy scan is used, and its callback only logs the device.
            if (Build.VERSION.SDK_INT < 21) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }


    /**
     * Fills a manufacturer-data pattern: two fixed leading bytes, then the 16 UUID bytes at
     * offsets 2 to 17, with the mask set over the first 18 positions.
     */
    private ScanFilter setScanFilter(){
        ScanFilter.Builder builder = new ScanFilter.Builder();
        ByteBuffer manufacturerData = ByteBuffer.allocate(23);
        ByteBuffer manufacturerDataMask = ByteBuffer.allocate(24);
        byte[] uuid = asBytes(UUID.fromString("B0702880-A295-A8AB-F734-031A98A512DE"));
        manufacturerData.put(0, (byte)0xBE);
        manufacturerData.put(1, (byte)0xAC);
        for (int i=2; i<=17; i++) {
            manufacturerData.put(i, uuid[i-2]);
        }
        for (int i=0; i<=17; i++) {
            manufacturerDataMask.put((byte)0x01);
        }
        builder.setManufacturerData(224, manufacturerData.array(), manufacturerDataMask.array());
        ScanFilter cf = builder.build();
        return cf;
    }
    /**
     * Packs the UUID into 16 bytes, most significant half first. ByteBuffer is big-endian by
     * default, so the bytes follow the hex digits of the UUID string in order.
     */
    public byte[] asBytes(UUID uuid) {
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        return bb.array();
    }

    public void setmScanCallback() {
        if(Build.VERSION.SDK_INT>=21){
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(final int callbackType, final ScanResult result) {
                    Log.i("callbackType", String.valueOf(callbackType));
                    Log.i("result", result.toString());
                    BluetoothDevice btDevice = result.getDevice();

                    boolean startByte=false;
                    int skipCount=0;

                    //Search from beginning upto 15 data bytes is available
                    for(skipCount=2; (skipCount<=5) ; skipCount++){

                        // Looks for 0x02 then 0x15 at offsets skipCount+2 and skipCount+3 for
                        // skipCount 2 to 5, so the header may start at record offsets 4 to 7. On a
                        // match, break keeps skipCount at that value. Otherwise the loop ends with
                        // skipCount at 6 and startByte still false.
                        if ( ((result.getScanRecord().getBytes()[skipCount+2]) & 0xff) == 0x02 &&  //Identifies an iBeacon
                                ((result.getScanRecord().getBytes()[skipCount + 3]) & 0xff) == 0x15) { //Identifies correct data length
                            startByte=true;
                            break;
                        }
                    }
                    if(startByte) {
                        byte[] proximityUUID = new byte[16];
                        // The 16 UUID bytes follow the header directly. With skipCount 5 they are
                        // record bytes 9 to 24, major is bytes 25 and 26, and minor is bytes 27
                        // and 28.
                        System.arraycopy(result.getScanRecord().getBytes(), skipCount + 4, proximityUUID, 0, 16);
                        String hexString = bytesToHex(proximityUUID);
                        // Splits the 32 uppercase hex digits 8-4-4-4-12 into the dashed UUID form.
                        // The match below is a case-sensitive string compare, so the configured ID
                        // must use the same uppercase dashed form.
                        String ibeacon_uuid=hexString.substring(0,8) + "-" +
                                hexString.substring(8,12) + "-" +
                                hexString.substring(12,16) + "-" +
                                hexString.substring(16,20) + "-" +
                                hexString.substring(20,32);

                        // Major and minor are big-endian 16-bit values: bytes 0x01 and 0x2C give
                        // 1*256 + 44 = 300. Masking with 0xff keeps bytes above 0x7F from turning
                        // negative.
                        int major =  (((result.getScanRecord().getBytes()[skipCount + 20]) & 0xff) * 0x100) + ((result.getScanRecord().getBytes()[skipCount + 21]) & 0xff);
                        int minor =  (((result.getScanRecord().getBytes()[skipCount + 22]) & 0xff) * 0x100) + ((result.getScanRecord().getBytes()[skipCount + 23]) & 0xff);

                        Log.i("ibecaon", "UUID: "+ibeacon_uuid+"\\nmajor: "+major+"\\nminor"+minor);

                        if(ibeacon_uuid.equals(appInstituteConfig.getIBeconID())){

                            // A new client is built on each match, and the connection callbacks
                            // below report the location.
                            bluetooth_mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).addConnectionCallbacks(bluetooth_connectionAddListener).addOnConnectionFailedListener(bluetooth_connectionFailedListener).build();
                            bluetooth_mGoogleApiClient.connect();


                            // Stopping here means only the first matching advertisement after a
                            // setup call triggers a report.
                            mLEScanner.stopScan(mScanCallback);

                        }

                    }

                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    for (ScanResult sr : results) {
                        Log.i("ScanResult - Results", sr.toString());
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    Log.e("Scan Failed", "Error Code: " + errorCode);
                }
            };
        }else{
            // Legacy callback for API levels below 21. It only logs and does no beacon matching.
            mLeScanCallback =
                    new BluetoothAdapter.LeScanCallback() {

                        @Override
                        public void onLeScan(final BluetoothDevice device, int rssi,
                                             byte[] scanRecord) {
                            Log.i("onLeScan", device.toString());
                        }
                    };
        }

    }


    GoogleApiClient bluetooth_mGoogleApiClient ;
    private GoogleApiClient.ConnectionCallbacks bluetooth_connectionAddListener = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnected(Bundle arg0) {
            Log.i("LOCATION_CONNECTED", "onConnected");

            try {

                // Tries the cached fix first. A null result means none is available, so a fresh
                // update is requested instead.
                Location mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(bluetooth_mGoogleApiClient);

                if (mCurrentLocation != null) {
                    ApiMethods.UpdateUserGeoLocation( mCurrentLocation,  context);
                    Log.d("ibecon_support", "API CALLED THRROUGH LASTKNOW LOCATION");
                }

                else {
                    // setNumUpdates(1) makes the request deliver a single fix and then end.
                    final LocationRequest locationRequest0 = LocationRequest.create()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                            .setNumUpdates(1);

                    LocationListener locationListener = new LocationListener() {

                        @Override
                        public void onLocationChanged(Location newLocation) {

                            if (newLocation != null) {
                                ApiMethods.UpdateUserGeoLocation( newLocation,  context);
                                Log.d("ibecon_support", "API CALLED THROUGH LOCATION REQUEST");
                            }
                        }
                    };


                    LocationServices.FusedLocationApi.requestLocationUpdates(bluetooth_mGoogleApiClient,
                            locationRequest0, locationListener);
                }
            } catch (SecurityException e) {
                // SecurityException is thrown when location permission is not granted. Like any
                // other failure here, it is only logged.
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectionSuspended(int arg0) {
            Log.e("GOOGLE_CONNECTION", "onConnectionSuspended");
        }
    };

    private GoogleApiClient.OnConnectionFailedListener bluetooth_connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

        @Override
        public void onConnectionFailed(ConnectionResult arg0) {

            Log.e("GOOGLE_CONNECTION", "onConnectionFailed");
        }
    };


    static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Turns each byte into two hex digits, high nibble first, so 0xA5 becomes "A5". The & 0xFF
     * keeps negative bytes from producing a negative index.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


}
