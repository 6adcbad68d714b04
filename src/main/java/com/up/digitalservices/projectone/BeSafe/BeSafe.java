package com.up.digitalservices.projectone.BeSafe;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.up.digitalservices.projectone.Modules.DirectionFinderListener;
import com.up.digitalservices.projectone.Modules.Route;
import com.up.digitalservices.projectone.R;
import com.up.digitalservices.projectone.Utilities.Config;
import com.up.digitalservices.projectone.Utilities.FetchRawData;
import com.up.digitalservices.projectone.Utilities.MyLocationUtil;
import com.up.digitalservices.projectone.Utilities.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BeSafe extends AppCompatActivity implements
        DirectionFinderListener, OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String TAG = "SafetyApp";
    static final int LOCATION_INTERVAL = 5000;
    static final float LOCATION_DISTANCE = 0f;
    /**
     * Request code for the combined request made by checkAndRequestPermissions;
     * onRequestPermissionsResult has no case for it, so that result is only logged.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;
    /**
     * Request code for the separate fine-location request in onCreate, answered in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    boolean sosFlag = false ;
    /**
     * Stored as "emergencyText" on first launch, when the preference is still empty.
     */
    public static final String DEFAULT_EMERGENCY_TEXT = "Am in Danger.Please Help Me!!!";

    public android.location.LocationListener locationListener;
    /**
     * Built at field initialisation with this activity; it is used only from click handlers, which
     * run after onCreate.
     */
    MyLocationUtil locationUtil = new MyLocationUtil(this);
    ImageButton iamfine, followme, sos,contacts;
    /**
     * Non-null only while a location settings check is pending; showLocationOnDialog uses null as
     * its guard and the result callback resets it.
     */
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    MediaPlayer mediaPlayer;
    public static LocationManager mLocationManager;
    FlowingDrawer mDrawer;
    WifiManager wifiManager;
    Location location;
    Marker mMarker;
    /**
     * Registered in onCreate for the global "BESAFE_FOLLOWME" action and unregistered in
     * onDestroy.
     */
    MyReciever myReciever = new MyReciever();


    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.besafe_with_menu_layout);
        Log.d(TAG,"onCreate() Called");
        // The same file name is used by Contacts and by the static sendFollowMeToContacts, so all
        // three see one mode, phone number and text; the editor is reused by the button handlers.
        sharedPreferences = this.getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Coarse location, internet and contacts are asked for in one dialog; fine location
        // follows separately, only on API 23+, where Context.checkSelfPermission and runtime
        // requests exist.
        checkAndRequestPermissions();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }
        }catch (Exception e){
            Log.d(TAG,"Besafe :Exception at requesting Location permission : "+e);
        }


        //side menu

        Utils myUtils = new Utils(this);
        mDrawer = myUtils.initializeMenuDrawer();
        ImageButton navButton = (ImageButton)findViewById(R.id.nav_but);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openMenu(true);
            }
        });




        iamfine = (ImageButton)findViewById(R.id.iamfine);
        iamfine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is saved before iAmFineButtonAction runs; apply writes in memory at
                // once, so later reads see BESAFE_FINE.
                editor.putString("besafemode", "BESAFE_FINE");
                editor.apply();
                Log.d(TAG,"AmFine pressed");
                iAmFineButtonAction();
                Toast.makeText(getApplicationContext(),"Shield Disabled",Toast.LENGTH_SHORT).show();
            }
        });
        followme = (ImageButton)findViewById(R.id.follomme);
        followme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Written first because sendFollowMeToContacts reads "besafemode" back for both
                // the button style and the requestType parameter. If location is off, the mode
                // stays saved, and onActivityResult later sends it or resets it to BESAFE_FINE.
                editor.putString("besafemode", "BESAFE_FOLLOWME");
                editor.apply();
                if(locationUtil.isLocationOn()){
                    Log.d(TAG,"Follow Me : Location is On");
                    sendFollowMeToContacts();
                }else{
                    showLocationOnDialog();
                }

            }
        });

        sos = (ImageButton)findViewById(R.id.sos);
        sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // SOS takes the same path as Follow me; only the stored mode differs, so the
                // request carries requestType=BESAFE_SOS and the SOS toast is shown.
                editor.putString("besafemode", "BESAFE_SOS");
                editor.apply();
                if(locationUtil.isLocationOn()){
                    Log.d(TAG,"SOS : Location is On");
                    sendFollowMeToContacts();
                }else{
                    showLocationOnDialog();
                }

            }
        });


        contacts = (ImageButton)findViewById(R.id.contacts);
        contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentLoadNewActivity = new Intent(BeSafe.this, Contacts.class);
                startActivity(intentLoadNewActivity);

            }
        });

        // An empty value means no mode was ever saved; BESAFE_FINE is written and used for this
        // start.
        String besafemode = sharedPreferences.getString("besafemode","");
        if(besafemode .equals("")){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("besafemode","BESAFE_FINE");
            editor.apply();
            besafemode = "BESAFE_FINE";

        }

        String emergencyText = sharedPreferences.getString("emergencyText","");
        if(emergencyText .equals("")){
            updateEmergencyText(DEFAULT_EMERGENCY_TEXT);
            Log.d(TAG,"emergencyText is null or empty");
        }

        // A stored value outside the three modes matches no branch, leaving the images and
        // clickability from the layout.
        if(besafemode.equals("BESAFE_FINE")){
            beSafeSetStyle("BESAFE_FINE");
        }else if(besafemode.equals("BESAFE_FOLLOWME")){
            beSafeSetStyle("BESAFE_FOLLOWME");
        }else if(besafemode.equals("BESAFE_SOS")){
            beSafeSetStyle("BESAFE_SOS");
        }
        // One receiver handles two local actions; both registrations are removed by the single
        // unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("SOS"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("BESAFE_TRACK"));

        // Registered on the global broadcast system, not LocalBroadcastManager, and paired with
        // unregisterReceiver in onDestroy.
        registerReceiver(myReciever, new IntentFilter ("BESAFE_FOLLOWME"));

    }

    private void updateEmergencyText(String text){

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("emergencyText",text);
        editor.apply();
    }

    // URL-encodes a query parameter value
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so returning the raw value is not expected
            // to happen.
            return value;
        }
    }

    /**
     * Repaints the buttons for the stored mode before the static method sends, so the screen
     * matches the request that goes out.
     */
    private void sendFollowMeToContacts(){
        beSafeSetStyle(sharedPreferences.getString("besafemode",""));
        sendFollowMeToContacts(this);
    }

    /** Starts LocationService and sends the alert of the stored besafemode; the ride panel's SOS sends it too. */
    public static void sendFollowMeToContacts(Context context){
        // The preferences are re-read from the given context, so this works without a BeSafe
        // instance.
        SharedPreferences sharedPreferences = context.getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE);
        context.startService(new Intent(context, LocationService.class));
        String phoneNum = sharedPreferences.getString("phonenum", "");
        String Name = sharedPreferences.getString("name", "");
        String emergencyText = sharedPreferences.getString("emergencyText", "");
        String requestType = sharedPreferences.getString("besafemode","");

        // Name and text are URL-encoded (for example "Ann Lee" becomes "Ann+Lee"), while phoneNum
        // and requestType are inserted as stored.
        String url = "http://backend.example/Newdirectory/firebase/mobility/sos.php?phoneNum=" + phoneNum + "&name=" + encode(Name) + "&requestType="+requestType+"&text=" + encode(emergencyText);
        // Replaces spaces left in the unencoded parts, for example a phone number "98 76" becomes
        // "98+76".
        String url1 = url.replaceAll(" ", "+");
        new FetchRawData(context.getApplicationContext()).execute(url1, "FOLLOWME");
        // For BESAFE_FINE or an empty mode the request is still sent, but no toast is shown.
        if(requestType.equals("BESAFE_FOLLOWME"))
            Toast.makeText(context.getApplicationContext(),"Shield is ON! Stay Safe",Toast.LENGTH_SHORT).show();
        else if(requestType.equals("BESAFE_SOS"))
            Toast.makeText(context.getApplicationContext(),"Help is on the way. Don't Panic",Toast.LENGTH_SHORT).show();
    }
    private void beSafeSetStyle(String style){

        if (style.equals("BESAFE_FINE") ) {
            iamfine.setImageResource(R.drawable.iamfine_2);
            iamfine.setClickable(false);
            sos.setClickable(true);
            sos.setImageResource(R.drawable.sos);
            followme.setClickable(true);
            followme.setImageResource(R.drawable.followme);
        } else if (style.equals("BESAFE_FOLLOWME")) {
            followme.setImageResource(R.drawable.followme_1);
            followme.setClickable(false);
            iamfine.setImageResource(R.drawable.iamfine);
            iamfine.setClickable(true);
            sos.setImageResource(R.drawable.sos);
            sos.setClickable(true);
        } else if (style.equals("BESAFE_SOS")) {
            iamfine.setImageResource(R.drawable.iamfine);
            iamfine.setClickable(true);
            followme.setImageResource(R.drawable.followme_1);
            followme.setClickable(false);
            sos.setImageResource(R.drawable.sos_1);
            sos.setClickable(false);
        }

    }



    /**
     * Receives the local "SOS" and "BESAFE_TRACK" broadcasts and logs their "message" extra.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            String action = intent.getAction();

            Log.d(TAG, "BroadCastReceiver : Got message : " + message);

            if(action.equals("SOS")){


            }

        }
    };
    /**
     * The mode was already set to BESAFE_FINE by the click handler. This repaints, stops
     * LocationService, then tells amFine.php using only the phone number, tagged BESAFE_FINE.
     */
    private void iAmFineButtonAction() {

        beSafeSetStyle("BESAFE_FINE");

        Intent intent = new Intent(this, LocationService.class);
        stopService(intent);


        String phoneNum = sharedPreferences.getString("phonenum", "");

        String url = "http://backend.example/Newdirectory/firebase/mobility/amFine.php?phoneNum=" + phoneNum;
        new FetchRawData(getApplicationContext()).execute(url, "BESAFE_FINE");


    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("BESAFE","Besafe : OnActivityResult requestcode = "+requestCode+" resultcode = "+resultCode+" data = "+data);
        // 1000 matches the request code passed to startResolutionForResult in
        // showLocationOnDialog.
        switch (requestCode) {
            // result of the location settings dialog
            case 1000:
                // The user turned location on, so the alert goes out with the mode that the click
                // handler stored.
                if(resultCode == RESULT_OK){
                    sendFollowMeToContacts();
                }else if(resultCode == RESULT_CANCELED){
                    // On cancel only the stored mode is reset. The buttons keep their look,
                    // because no repaint happened before the settings dialog.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("besafemode", "BESAFE_FINE");
                    editor.apply();
                }
                break;

        }

        // Handles an image pick only when it succeeded and returned a content URI.
        if(requestCode == Config.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && null != data && null != data.getData()) {
            Uri filePath = data.getData();
            Log.d(TAG,"filePath = "+filePath);
            try {
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compressed to JPEG at quality 50, decoded again and scaled to a fixed 320x320,
                // so non-square images are stretched.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                final byte[] byteData = baos.toByteArray();
                Bitmap profilePic = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(byteData, 0, byteData.length), 320, 320, true);

                //displaying photo on side menu
                CircleImageView navUserPhoto = (CircleImageView) findViewById(R.id.profile_image);
                navUserPhoto.setImageBitmap(profilePic);

                //upload profile pic
                String fileName = "profilePhoto.jpg";
                Utils u = new Utils(this);
                // The returned directory is joined with "/" and the file name to form the path
                // given to uploadMultipart.
                String path = u.saveToInternalStorage(profilePic,fileName);
                u.uploadMultipart(path+"/"+fileName);

            }catch (IOException e) {
                e.printStackTrace();
                Log.e("SafetyApp","uploadImage : "+e);
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG,"Activity onPause() called");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG,"Activity onRestart() Called");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"Activity onDestroy() Called");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(myReciever);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"Activity onResume() Called");
        // The instance is discarded, so any effect comes from the Utils constructor alone.
        new Utils(this);

    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG,"Activity onStop() Called");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG,"Activity onStart() Called");


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    @Override
    public void onDirectionFinderStart() {

    }

    @Override
    public void onDirectionFinderSuccess(List<Route> route) {


    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMove() {

    }



    /**
     * Collects whichever of the three permissions are not yet granted and requests them together
     * under code 1. Returns true only when all three were already granted.
     */
    private  boolean checkAndRequestPermissions() {
        int permissioninternet = ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET);
        int Permissionlocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissioninternet != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.INTERNET);
        }
        if (Permissionlocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }if (permissionContacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_CONTACTS);
        }
        boolean permission = true;
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_ACCOUNTS);
            permission = false;
        }
        return permission;
    }




    /**
     * Builds a client only when no check is pending, then asks Play services whether a
     * balanced-power request at 1 s intervals is satisfied. setAlwaysShow(true) shows the dialog
     * without a "never" option.
     */
    void showLocationOnDialog(){
        Log.d(TAG,"BeSafe : showLocationOnDialog");
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();

            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);



            // The outcome arrives in the callback below, which handles the two status codes shown.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(final LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        // run() is called directly, so startResolutionForResult executes within
                        // this callback; the user's answer comes back to onActivityResult with
                        // code 1000.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    try {

                                        status.startResolutionForResult(
                                                BeSafe.this,
                                                1000);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.run();

                            break;
                        // Any other status, including success, takes no action in this switch.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                    // checked: the next Follow me or SOS with location off checks again
                    googleApiClient.disconnect();
                    googleApiClient = null;
                }
            });
        }
    }

    /**
     * Every fix is posted through besafeTrack. An alarm is sent only while sosFlag is set, and the
     * flag is cleared at once, so one raise sends at most one alarm.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG,"BeSafe : onLocationChanged "+location);
        besafeTrack(location);
        if(sosFlag){
            sendAlarmToContacts(location);
            sosFlag = false;
        }

    }

    /**
     * Latitude and longitude are appended as Java double strings, for example 12.9716 and 77.5946,
     * and the request is tagged BESAFE_TRACK.
     */
    private void besafeTrack(Location location){

        String phoneNum = sharedPreferences.getString("phonenum", "");
        String url = "http://backend.example/Newdirectory/besafe/locationAdd.php?phoneNum=" + phoneNum + "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
        String url1 = url.replaceAll(" ", "+");
        new FetchRawData(getApplicationContext()).execute(url1, "BESAFE_TRACK");


    }
    private void sendAlarmToContacts(Location location){

        String phoneNum = sharedPreferences.getString("phonenum", "");
        String Name = sharedPreferences.getString("name", "");
        String emergencyText = sharedPreferences.getString("emergencyText", "");

        // Same sos.php endpoint as sendFollowMeToContacts, but it sends "lat,lng" as location
        // instead of requestType, tagged "SOS".
        String url = "http://backend.example/Newdirectory/firebase/mobility/sos.php?phoneNum=" + phoneNum + "&name=" + encode(Name) + "&location="+location.getLatitude()+","+location.getLongitude()+"&text=" + encode(emergencyText);
        String url1 = url.replaceAll(" ", "+");
        new FetchRawData(getApplicationContext()).execute(url1, "SOS");

    }

    /**
     * The client serves only the settings check, so failure and suspension are not acted on.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG,"Besafe : onConnected() called");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    /**
     * Only code 99 is handled; it asked for one permission, so grantResults[0] is fine location. A
     * denial shows a toast, and results for code 1 fall through the switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG,"Besafe : onRequestPermissionResult");
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_LOCATION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    }

                } else {
                    Toast.makeText(getApplicationContext(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;

        }
    }


}
