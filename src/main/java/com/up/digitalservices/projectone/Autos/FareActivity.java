/*
 * Shows the fare estimate for a pickup and drop saved in the "mobilitySharedPreference"
 * preferences, books an auto, and follows the ride through the driver details, ride start and ride
 * finish. onMapReady sends the saved coordinates to DirectionFinder, whose success callback draws
 * the route, works out distance and price, and enables the button that calls newBookRide. Server
 * requests go out through FetchRawData with a tag string, and mMessageReceiver handles local
 * broadcasts with those same actions plus "pushNotification", whose stored text
 * checkNotificationMessage turns into the next bottom panel. The preferences are the state shared
 * across restarts: bottomLayoutSwitcher records the panel shown, the driver fields feed calls,
 * tracking and cancelling, and clearPreferences resets them when a ride ends.
 */
package com.up.digitalservices.projectone.Autos;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.squareup.picasso.Picasso;
import com.up.digitalservices.projectone.BeSafe.BeSafe;
import com.up.digitalservices.projectone.Home;
import com.up.digitalservices.projectone.Modules.DirectionFinder;
import com.up.digitalservices.projectone.Modules.DirectionFinderListener;
import com.up.digitalservices.projectone.Modules.Route;
import com.up.digitalservices.projectone.R;
import com.up.digitalservices.projectone.Utilities.Config;
import com.up.digitalservices.projectone.Utilities.FetchRawData;
import com.up.digitalservices.projectone.Utilities.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map callback and DirectionFinder listener; the route lookup is started only from
 * onMapReady, so mMap is already set when the route callbacks draw on it.
 */
public class FareActivity extends AppCompatActivity implements OnMapReadyCallback, DirectionFinderListener {

    private String TAG = "AutosDev";
    private GoogleMap mMap = null;
    /**
     * Markers and polylines of the last drawn route; onDirectionFinderStart removes them from the
     * map and onDirectionFinderSuccess starts fresh lists.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarkers = new ArrayList<>();
    private List<Polyline> polylinePaths = new ArrayList<>();
    /**
     * Polling thread made by startDriverTracking; null means none exists, and stopDriverTracking
     * interrupts it and sets it back to null.
     */
    Thread DriverTrackingThread;
    /**
     * Last text read from the "autoNotificationMessage" preference; checkNotificationMessage picks
     * its branch from this text.
     */
    String notificationMessage = "";
    /**
     * Used by both the route lookup and the booking wait; each show replaces the reference, so a
     * later dismiss closes the most recent dialog.
     */
    ProgressDialog progressDialog;
    private Button estimateContinue = null, driverContinueButton = null, cancelRideButton = null;
    ConstraintLayout constraintLayout = null;
    /**
     * Bottom panel currently added to constraintLayout, kept so addRideLayout can remove it before
     * adding the ride panel.
     */
    View view = null;
    /**
     * Count of drivers that rejected the current booking, with their ids joined by ';' and sent as
     * exceptAadhar; newBookRide gives up and resets both once the count passes 3.
     */
    int exceptAadharCount = 0;
    String exceptAadhar = "";
    ViewSwitcher simpleViewSwitcher;
    /**
     * driverDetailsLayoutAdded stops a repeated RideAccepted notification from adding a second
     * driver panel; layoutAdded is only logged.
     */
    private boolean driverDetailsLayoutAdded = false, layoutAdded = false;
    int bottomLayoutSwithcer = 0;//0- original fare layout,1-dirverDetailsLayout, 2- RideDetailsStartRide.
    /**
     * Opened in onCreate; most methods read ride state through this field rather than reopening
     * the preferences.
     */
    SharedPreferences sharedPreferences;
    ViewFlipper viewFlipper;
    FlowingDrawer mDrawer;
    /**
     * Driver position marker; each DRIVER_TRACK reply removes the old one and adds a new one, so
     * at most one is on the map.
     */
    Marker autoMarker = null;
    /**
     * Route distance and duration text from the last DirectionFinder result, shown as they arrive.
     */
    String distance,duration;
    /**
     * Fare in rupees worked out from the route distance in onDirectionFinderSuccess.
     */
    int price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fare_with_menu_layout);
        estimateContinue = (Button) findViewById(R.id.estimateContinue);
        // Stays disabled until onDirectionFinderSuccess has stored a price, so a booking cannot
        // start before distance and fare exist.
        estimateContinue.setEnabled(false);

        Log.d(TAG, "fareActivity : onCreate()");

        sharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);
        // Restores the panel index saved by onPause, falling back to 0 when nothing has been saved
        // yet.
        String bottomLS = sharedPreferences.getString("bottomLayoutSwitcher", "");
        if (bottomLS != null && bottomLS != "") {
            bottomLayoutSwithcer = Integer.parseInt(bottomLS);
        } else
            bottomLayoutSwithcer = 0;
        Log.d(TAG, "bottomLayoutSwitcher : " + bottomLayoutSwithcer);


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The route lookup starts in onMapReady once the map is ready, not here.
        mapFragment.getMapAsync(this);

        constraintLayout = (ConstraintLayout) findViewById(R.id.fareLayout);

        estimateContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the fields, so a booking after rejections carries the count and the list
                // of drivers to skip.
                newBookRide(exceptAadharCount, exceptAadhar);
            }
        });
        simpleViewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);


        Utils myUtils = new Utils(this);

        // The drawer returned here is opened by the nav button below.
        mDrawer = myUtils.initializeMenuDrawer();

        ImageButton navButton = (ImageButton) findViewById(R.id.nav_but);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawer.openMenu(true);
            }
        });

        // One receiver handles all five actions and tells them apart by the Intent action; the
        // tags passed to FetchRawData use the same strings.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("pushNotification"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("BOOKRIDE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("CANCELRIDE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("CONTINUERIDE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("DRIVER_TRACK"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an image picked with Config.PICK_IMAGE_REQUEST that came back with a
        // content Uri.
        if (requestCode == Config.PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Log.d(TAG, "filePath = " + data.getData());
            try {
                //Getting the Bitmap from the picked image
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes the picture as JPEG at quality 50 and decodes it again before scaling
                // to 320 by 320, so the saved and uploaded file is the small profile picture.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] byteData = baos.toByteArray();
                Bitmap profilePic = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(byteData, //Array
                        0, byteData.length), // Offset, Length
                        320,                 // Width
                        320,                 // Height
                        true);
                CircleImageView navUserPhoto = (CircleImageView) findViewById(R.id.profile_image);
                navUserPhoto.setImageBitmap(profilePic);
                String fileName = "profilePhoto.jpg";
                Utils u = new Utils(this);
                // The returned directory joined with the file name gives the full path handed to
                // uploadMultipart.
                String path = u.saveToInternalStorage(profilePic, fileName);
                u.uploadMultipart(path + "/" + fileName);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "uploadImage : " + e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "fareActivity : onDestroy()");
        try {
            // Unregistering the receiver drops all five filters added in onCreate; a failure is
            // only logged so tracking is still stopped below.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            Log.w(TAG, "" + e);
        }
        // Interrupts the polling thread so it stops sending requests once the activity is gone.
        stopDriverTracking();
    }

    /**
     * Replaces the bottom panel with the started-ride panel, called when a RideStarted
     * notification is found.
     */
    void addRideLayout() {
        Log.d(TAG, "addRideLayout called");
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // The panel spans the screen width and a quarter of the height plus 50 px, pinned to
            // the bottom of the parent; a 1920 px tall screen gives 480 + 50 = 530 px.
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(width, (height / 4) + 50);
            clp.bottomToBottom = ConstraintSet.PARENT_ID;
            clp.rightToRight = ConstraintSet.PARENT_ID;
            clp.leftToLeft = ConstraintSet.PARENT_ID;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View oldView = view; // the driver details panel, or the ride panel of an earlier call
            view = inflater.inflate(R.layout.start_ride_layout, null);
            constraintLayout.removeView(oldView);
            constraintLayout.addView(view, clp);

            // Tracking, panel index 2 and the SOS handler are set up only when a location
            // permission is granted; without one the panel is shown and nothing else changes.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mMap != null)
                    mMap.setMyLocationEnabled(true);
                // Does nothing new when a tracking thread already exists and is alive, so it is
                // safe to call after addDriverDetailsLayout started one.
                startDriverTracking();
                bottomLayoutSwithcer = 2;

                Button sos = (Button) findViewById(R.id.rideSosButton);
                sos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets BESAFE_SOS mode and, when no emergency text is saved, BeSafe's
                        // default text, applying both before sendFollowMeToContacts is called.
                        SharedPreferences.Editor editor = sharedPreferences.edit().putString("besafemode", "BESAFE_SOS");
                        if (sharedPreferences.getString("emergencyText", "").equals(""))
                            editor.putString("emergencyText", BeSafe.DEFAULT_EMERGENCY_TEXT);
                        editor.apply();
                        BeSafe.sendFollowMeToContacts(FareActivity.this);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while building the panel is only logged; nothing is rethrown to the
            // caller.
            Log.e(TAG, "addRideLayout : " + e);
        }

    }

    /**
     * Request code passed by checkPermissions and matched in onRequestPermissionsResult.
     */
    private final static int PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the phone-call request is handled; the number is reread from preferences because
        // the one captured by the click handler is not available in this callback.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CALL_PHONE: {

                // An empty grantResults array, which Android gives when the request is
                // interrupted, is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        String phoneNumber = sharedPreferences.getString("driverPhoneNumber", "");
                        callPhoneTo(phoneNumber);
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), "permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Rebuilds the driver panel from the driver fields already saved by
     * processDriverDetailsNotificationMessage, without needing the notification text.
     */
    void processDriverDetailsSavedData() {
        Log.d(TAG, "fareActivity : processDriverDetailsSavedData()");
        SharedPreferences mySharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);
        String driverName = mySharedPreferences.getString("driverName", "");
        String driverAutoNumber = mySharedPreferences.getString("driverAutoNumber", "");
        String driverPhoneNum = mySharedPreferences.getString("driverPhoneNumber", "");
        String id = mySharedPreferences.getString("driverId", "");
        Log.d(TAG, "fareActivity : Data = " + driverName + " " + driverAutoNumber + " " + driverPhoneNum + " " + id);
        addDriverDetailsLayout(driverName, driverAutoNumber, driverPhoneNum, id);
    }

    void processDriverDetailsNotificationMessage() {
        // The notification message holds ';'-separated key=value fields
        Log.d(TAG, "fareActivity : processDriverDetailsNotification Message()");
        // Fields are read by position, 1 name, 2 auto number, 3 phone, 6 driver token and 7 driver
        // id, each value being the text after '='; a message with fewer than eight fields throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        String[] s = notificationMessage.split(";");
        String[] name = s[1].split("=");
        String[] autoNum = s[2].split("=");
        String[] phoneNum = s[3].split("=");
        String[] id = s[7].split("=");
        String[] fromToken = notificationMessage.split(";")[6].split("=");
        SharedPreferences mySharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Saves the driver fields so the saved-data rebuild, the phone-call permission callback,
        // the tracking thread and cancelRide can read them later.
        editor.putString("driverName", "" + name[1]);
        editor.putString("driverAutoNumber", autoNum[1]);
        editor.putString("driverPhoneNumber", phoneNum[1]);
        editor.putString("driverId", id[1]);
        editor.putString("driverToken", fromToken[1]);
        editor.apply();
        addDriverDetailsLayout(name[1], autoNum[1], phoneNum[1], id[1]);
    }

    void addDriverDetailsLayout(String name, String autoNum, String phoneNum, String id) {
        Log.d(TAG, "fareActivity : addDriverDetailsLayout() : " + name + " " + autoNum + " " + phoneNum + " " + id);
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // Tracking uses the driver phone number already saved in preferences; when none is
            // saved the thread ends at once without polling.
            startDriverTracking();
            // Same size and anchors as the ride panel: full width, a quarter of the height plus 50
            // px, pinned to the bottom.
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(width, (height / 4 + 50));
            clp.bottomToBottom = ConstraintSet.PARENT_ID;
            clp.rightToRight = ConstraintSet.PARENT_ID;
            clp.leftToLeft = ConstraintSet.PARENT_ID;

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The new panel becomes view, so a later addRideLayout removes it before adding the
            // ride panel.
            view = inflater.inflate(R.layout.driverdetails, null);
            View oldView = inflater.inflate(R.layout.estimatedlayout, null);
            constraintLayout.removeView(oldView);
            constraintLayout.addView(view, clp);
            // Marks the panel as added for this activity instance and sets panel index 1, which
            // onPause saves and onBackPressed reads.
            driverDetailsLayoutAdded = true;
            bottomLayoutSwithcer = 1;

            // These views are found through the activity because the driver panel has just been
            // added to its layout.
            driverContinueButton = (Button) findViewById(R.id.driverContinue);
            cancelRideButton = (Button) findViewById(R.id.cancelRide);
            TextView nameTextView = (TextView) findViewById(R.id.driverNameTextView);
            TextView autoNumTextView = (TextView) findViewById(R.id.autoNumTextView);
            TextView phoneNumTextView = (TextView) findViewById(R.id.phoneNumTextView);
            ImageView driverImage = (ImageView) findViewById(R.id.driverImageView);
            // The driver photo is loaded by phone number from the server's driverFiles folder and
            // fitted to the ImageView.
            Picasso.with(this)
                    .load("http://autos.example/Newdirectory/driverFiles/" + phoneNum + "_PROFILE.jpg")
                    .fit()
                    .into(driverImage);

            nameTextView.setText("Name : " + name);
            autoNumTextView.setText("Auto Number : " + autoNum);
            phoneNumTextView.setText(Html.fromHtml("Phone Number : <u>" + phoneNum + " </u>"));

            // If the pickup location was already sent, as recorded by the CONTINUERIDE reply, the
            // rebuilt panel shows the waiting text instead of the continue button.
            boolean isPickUpLocationSentPreviously = sharedPreferences.getBoolean("pickUpLocationSent", false);
            if (isPickUpLocationSentPreviously) {
                driverContinueButton.setVisibility(View.INVISIBLE);
                TextView driverWaitTextView = (TextView) findViewById(R.id.driverWaitTextView);
                driverWaitTextView.setVisibility(View.VISIBLE);
            }
            // Final copies so the anonymous listeners below can capture them.
            final String phoneNumber = phoneNum;
            final String driverId = id;
            phoneNumTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "PhoneNumber clicked");
                    // When permission is missing, checkPermissions asks for it and the call is
                    // placed from onRequestPermissionsResult; when it is already granted the call
                    // is placed here.
                    checkPermissions();
                    if (ActivityCompat.checkSelfPermission(FareActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        callPhoneTo(phoneNumber);
                    }
                }
            });
            driverContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);

                    String myToken = sharedPreferences.getString("token", "");
                    String fromToken = sharedPreferences.getString("driverToken", "");
                    String latitude = sharedPreferences.getString("srcLatLngLatitude", "");
                    String longitude = sharedPreferences.getString("srcLatLngLongitude", "");


                    // Tells the driver where to pick up: toToken is the driver token saved from
                    // the acceptance message, fromToken this device's token, and sourceLatLng the
                    // pickup as "lat,lng".
                    String url = "http://autos.example/Newdirectory/firebase/driver/rideAccept.php?message=ContinueRide&sourceLatLng="
                            + latitude + "," + longitude + "&toToken=" + fromToken + "&fromToken=" + myToken + "&id=" + driverId;
                    // Spaces become '+', as in the other request URLs; no other characters are
                    // encoded.
                    url = url.replaceAll(" ", "+");
                    new FetchRawData(getApplicationContext()).execute(url, "CONTINUERIDE");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Saves panel index 2 to preferences as soon as the request is sent, before
                    // any reply; the in-memory bottomLayoutSwithcer is not changed here.
                    editor.putString("bottomLayoutSwitcher", "2");
                    editor.apply();
                }
            });
            cancelRideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelRide();
                }
            });

        } catch (Exception e) {
            // Any failure while building the panel is only logged.
            Log.e(TAG, "addDriverDetailsLayout() : " + e);
        }


    }

    private void startDriverTracking() {
        // A thread is built only when none exists, so the repeated calls from both panel methods
        // share one poller.
        if (DriverTrackingThread == null) {
            DriverTrackingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The phone number is read once when the thread runs; with no saved driver
                    // number the run returns immediately.
                    String phoneNum = sharedPreferences.getString("driverPhoneNumber", "");
                    if (!phoneNum.equals("")) {
                        while (!Thread.currentThread().isInterrupted()) {
                            String url = "http://autos.example/Newdirectory/getData.php?phno=" + phoneNum;
                            // Asks for the driver position every 2 seconds, tagged DRIVER_TRACK,
                            // the action mMessageReceiver handles by moving autoMarker.
                            new FetchRawData(getApplicationContext()).execute(url, "DRIVER_TRACK");
                            try {
                                Thread.sleep(2 * 1000);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt(); // stopDriverTracking: ends the loop
                            }

                        }
                    }
                }
            });
        }
        // A thread that is already running is left alone instead of being started again.
        if (!DriverTrackingThread.isAlive()) {
            DriverTrackingThread.start();
        }
    }

    /**
     * ACTION_CALL dials straight away without the dialer's confirmation, so it needs CALL_PHONE;
     * without the permission nothing happens and nothing is shown.
     */
    private void callPhoneTo(String phoneNumber) {
        String callerClass = getLocalClassName();
        Log.d(TAG, "" + callerClass);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            startActivity(intent);
    }

    /**
     * Returns true when CALL_PHONE is already granted; otherwise it asks for it and returns false,
     * and the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        int permissionCALLPHONE = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCALLPHONE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,

                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSIONS_REQUEST_CALL_PHONE);
            return false;
        }

        return true;
    }

    /**
     * Sends the cancel request for the saved driver token and id, then clears the ride state
     * locally without waiting; the activity closes only when the CANCELRIDE broadcast reports
     * "CancelledRide".
     */
    void cancelRide() {
        Log.d(TAG, "fareActivity : cancelRide()");
        SharedPreferences mySharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);
        String senderToken = mySharedPreferences.getString("driverToken", "");
        String id = mySharedPreferences.getString("driverId", "");
        String url = "http://autos.example/Newdirectory/firebase/driver/cancelRide.php?toToken=" + senderToken + "&id=" + id;
        url = url.replaceAll(" ", "+");
        new FetchRawData(getApplicationContext()).execute(url, "CANCELRIDE");
        // Clearing here, before the reply, means a failed cancel still leaves the ride preferences
        // emptied.
        clearPreferences();
        notificationMessage = "";
        stopDriverTracking();
    }

    /**
     * Resets every ride key to empty, pickUpLocationSent to false and the panel index to "0"; the
     * user's "token" and "aadhar" are left in place so a new booking can be made.
     */
    private void clearPreferences() {
        SharedPreferences mySharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("bottomLayoutSwitcher", "0");
        editor.putString("driverName", "");
        editor.putString("driverAutoNumber", "");
        editor.putString("driverPhoneNumber", "");
        editor.putString("driverId", "");
        editor.putString("srcLatLngLatitude", "");
        editor.putString("srcLatLngLongitude", "");
        editor.putString("destLatLngLatitude", "");
        editor.putString("destLatLngLongitude", "");
        editor.putString("srcAddress", "");
        editor.putString("destAddress", "");
        editor.putString("price", "");
        editor.putString("distance", "");
        editor.putString("time", "");
        editor.putString("autoNotificationMessage", "");
        editor.putBoolean("pickUpLocationSent", false);
        editor.apply();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "fareActivity : onMapReady()");
        mMap = googleMap;

        // Both ends are built as "lat,lng"; when neither key is saved the string is just "," of
        // length 1, which the check below treats as missing and skips the lookup.
        String latitude = sharedPreferences.getString("srcLatLngLatitude", "");
        String longitude = sharedPreferences.getString("srcLatLngLongitude", "");
        String srcLocation = latitude + "," + longitude;
        latitude = sharedPreferences.getString("destLatLngLatitude", "");
        longitude = sharedPreferences.getString("destLatLngLongitude", "");
        String destLocation = latitude + "," + longitude;

        Log.d("AutosDev", "srcLocation : " + srcLocation + " destLocation : " + destLocation);
        if (srcLocation != null && destLocation != null && srcLocation.length() > 1 && destLocation.length() > 1)
            try {
                // DirectionFinder reports back through onDirectionFinderStart and
                // onDirectionFinderSuccess on this activity.
                new DirectionFinder(this, srcLocation, destLocation).execute();
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure no route is drawn and the estimate button stays disabled.
                e.printStackTrace();
            }
    }

    void newBookRide(int exceptAadharCount, String exceptAadhar) {
        Log.d(TAG, "fareActivity : newBookRide()");
        // Retries stop on the fourth rejection, when the count reaches 4: the user is told to try
        // later, the waiting dialog is closed and the skip list reset for a fresh attempt.
        if (exceptAadharCount > 3) {
            Toast.makeText(this.getApplicationContext(), "Unable to assign driver to you right now! Please Try after sometime.", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            this.exceptAadharCount = 0;
            this.exceptAadhar = "";
        } else {

            if (sharedPreferences == null) {
                Log.w(TAG, "newnewBookRide() : mySharedPreferences is NULL");
            } else {
                String token = sharedPreferences.getString("token", "");
                String aadhar = sharedPreferences.getString("aadhar", "");
                String srcLatitude = sharedPreferences.getString("srcLatLngLatitude", "");
                String srcLongitude = sharedPreferences.getString("srcLatLngLongitude", "");
                String destLatitude = sharedPreferences.getString("destLatLngLatitude", "");
                String destLongitude = sharedPreferences.getString("destLatLngLongitude", "");
                String srcAddress = sharedPreferences.getString("srcAddress", "");
                String destAddress = sharedPreferences.getString("destAddress", "");
                String price = sharedPreferences.getString("price", "");
                String distance = sharedPreferences.getString("distance", "");
                String time = sharedPreferences.getString("time", "");
                // Without the user's token or aadhar the booking is skipped and only a warning is
                // logged.
                if (token.isEmpty()) {
                    Log.w(TAG, "newBookRide() : token is Empty");
                } else if (aadhar.isEmpty()) {
                    Log.w(TAG, "newBookRide() : aadhar is Empty");
                } else {
                    Log.d(TAG, "srcAddress = " + srcAddress);
                    // All four coordinates and both addresses must be present; price, distance and
                    // time may be empty.
                    if (srcLatitude != "" && srcLongitude != "" && destLatitude != "" && destLongitude != "" && srcAddress != "" && destAddress != "") {
                        // Addresses go through AutosActivity.encodeParam while other values are
                        // appended as they are; exceptAadhar lists drivers to skip, for example
                        // ";A;B" after two rejections.
                        String url1 = "http://autos.example/Newdirectory/firebase/driver/bookride.php?lat=" + srcLatitude +
                                "&lng=" + srcLongitude + "&price=" + price + "&distance=" + distance +
                                "&senderToken=" + token + "&userAadhar=" + aadhar + "&destinationAddress=" + AutosActivity.encodeParam(destAddress) +
                                "&destinationLatLng=" + destLatitude + "," + destLongitude +
                                "&exceptAadhar=" + exceptAadhar + "&sourceAddress=" + AutosActivity.encodeParam(srcAddress);
                        url1 = url1.replaceAll(" ", "+");
                        new FetchRawData(this.getApplicationContext()).execute(url1, "BOOKRIDE");
                        // The non-cancelable dialog stays up until a "No Drivers" reply, a null
                        // reply, a RideAccepted notification or the retry limit dismisses it.
                        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Contacting...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    } else {
                        Log.w(TAG, "newBookRide() : PickUp or drop details not available");
                        Log.w(TAG, "newBookRide() : PickUp details are " + srcLatitude + "," + srcLongitude + " Drop Details are " + destLatitude + "," + destLongitude);
                    }
                }
            }
        }
    }

    @Override
    public void onDirectionFinderStart() {
        // Shows the wait dialog that onDirectionFinderSuccess dismisses, then removes the previous
        // route from the map.
        progressDialog = ProgressDialog.show(this, "Please wait.",
                "Finding direction..!", true);

        if (originMarkers != null) {
            for (Marker marker : originMarkers) {
                marker.remove();
            }
        }

        if (destinationMarkers != null) {
            for (Marker marker : destinationMarkers) {
                marker.remove();
            }
        }

        if (polylinePaths != null) {
            for (Polyline polyline : polylinePaths) {
                polyline.remove();
            }
        }
    }

    @Override
    public void onDirectionFinderSuccess(List<Route> routes) {
        // Expects at least one route, since the camera bounds below read the first origin and
        // destination marker.
        progressDialog.dismiss();
        polylinePaths = new ArrayList<>();
        originMarkers = new ArrayList<>();
        destinationMarkers = new ArrayList<>();

        // Each route sets the texts, price and saved values in turn, so with several routes the
        // last one wins, while the camera bounds use the first route's markers.
        for (Route route : routes) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.startLocation, 13));

            distance = route.distance.text;
            duration = route.duration.text;
            ((TextView) findViewById(R.id.distanceTextView)).setText(""+distance);
            ((TextView) findViewById(R.id.timeTextView)).setText(""+duration);
            String dist = route.distance.text.replace(",", ""); // ',' groups thousands
            double distance = Double.parseDouble(dist.substring(0,dist.length()-2)) / (dist.endsWith(" m") ? 1000 : 1); // a short route's text is in metres
            // The fare is a flat 30 up to 3 km, then 7 for each further km, cut to whole rupees:
            // "12.5 km" gives 30 + 9.5 × 7 = 96.5, stored as 96, and "850 m" gives 0.85 km and 30.
            if(distance <= 3){
                price = 30;
            }else{
                price = (int) (30 + (distance-3)*7);
            }
            ((TextView) findViewById(R.id.priceTextView)).setText("Rs "+String.valueOf(price)+"/-");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Saves the local double in km, not the route text, as "distance"; "time" keeps the
            // duration text.
            editor.putString("distance",""+distance);
            editor.putString("price",""+price);
            editor.putString("time",""+duration);
            editor.apply();
            // A price now exists, so booking may proceed.
            estimateContinue.setEnabled(true);
            // Green pin at the start and red pin at the end, titled with the route addresses.
            originMarkers.add(mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_green))
                    .title(route.startAddress)
                    .position(route.startLocation)));
            destinationMarkers.add(mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_red))
                    .title(route.endAddress)
                    .position(route.endLocation)));

            int color = getResources().getColor(R.color.polylineColor);
            PolylineOptions polylineOptions = new PolylineOptions().
                    geodesic(true).
                    color(color).
                    width(7);

            // The route's points, in order, become one geodesic polyline 7 px wide.
            for (int i = 0; i < route.points.size(); i++)
                polylineOptions.add(route.points.get(i));

            polylinePaths.add(mMap.addPolyline(polylineOptions));
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(originMarkers.get(0).getPosition());
        builder.include(destinationMarkers.get(0).getPosition());

        LatLngBounds bounds = builder.build();

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // For a 1080 px wide screen the padding is 216 px on each side of the bounds.
        int padding = (int) (width * 0.20); // offset from edges of the map 20% of screen

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mMap.animateCamera(cu);


    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "fareActivity : onResume()");
        SharedPreferences mySharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);
        String bls = mySharedPreferences.getString("bottomLayoutSwitcher", "");
        Log.d(TAG, "fareActivity : onResume() : bls=" + bls + " Layout Added = " + layoutAdded);

        // A notification that arrived while the activity was away is read back from preferences
        // and handled now, so the panel matches the ride's latest state.
        notificationMessage = sharedPreferences.getString("autoNotificationMessage", "");
        if (notificationMessage != null && !notificationMessage.equals("")) {
            checkNotificationMessage();
        }

        new Utils(this);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            String action = intent.getAction();
            Log.d("AutosDev", "BroadCastReceiver : Got message : " + message);
            // A null message is treated as a failed request: the toast and dismissal run, then the
            // switch still runs and each case that needs the text skips it.
            if (message == null) {
                Toast.makeText(getApplicationContext(), "Network Failure. Retry!", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (action != null) {
                switch (action) {
                    case "pushNotification":
                        // The notification text is read from preferences by
                        // checkNotificationMessage, not from this intent.
                        checkNotificationMessage();
                        break;
                    case "BOOKRIDE":
                        // Only a "No Drivers" reply is handled; any other reply leaves the dialog
                        // up until the driver's answer arrives as a notification.
                        if (message != null && message.contains("No Drivers")) {
                            progressDialog.setCancelable(true);
                            progressDialog.dismiss();
                            AlertDialog alertDialog = new AlertDialog.Builder(FareActivity.this, R.style.AppCompatAlertDialogStyle).create();
                            alertDialog.setTitle("Up! Autos");
                            alertDialog.setMessage("Drivers are not available near you");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                SharedPreferences sharedPreferences = getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor myEditor = sharedPreferences.edit();
                                                // Panel index 0 is saved before closing, so the next
                                                // start shows the fare layout.
                                                myEditor.putString("bottomLayoutSwitcher", "0");
                                                myEditor.apply();
                                                dialog.dismiss();
                                                finish();

                                            } catch (Exception e) {
                                                Log.w(TAG, "alertDialog() : " + e);
                                            }
                                        }
                                    });
                            alertDialog.show();

                        }
                        break;
                    case "CANCELRIDE":
                        // The cancel counts as done only when the reply contains "CancelledRide";
                        // AutosActivity is then opened in place of this one.
                        if (message != null && message.contains("CancelledRide")) {
                            finish();
                            startActivity(new Intent(FareActivity.this, AutosActivity.class));
                        } else {
                            Log.e("AutosDev", "BroadCastReceiver : Something wrong in CancellingRide");
                            Toast.makeText(getApplicationContext(), "Something Wrong in Cancelling Ride", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "CONTINUERIDE":
                        // The server echo "ContinueRide" confirms the pickup was sent; the flag
                        // saved here keeps the waiting state if the driver panel is rebuilt.
                        if (message != null && message.contains("ContinueRide")) {
                            SharedPreferences.Editor myEdit = sharedPreferences.edit();
                            myEdit.putBoolean("pickUpLocationSent", true);
                            myEdit.apply();
                            Button continueRide = (Button) findViewById(R.id.driverContinue);
                            continueRide.setVisibility(View.INVISIBLE);
                            TextView driverWaitTextView = (TextView) findViewById(R.id.driverWaitTextView);
                            driverWaitTextView.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("AutosDev", "BroadCastReceiver : Something worng in ContinueRide");
                            Toast.makeText(getApplicationContext(), "Something Worng in Continue Ride", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "DRIVER_TRACK":
                        if (message != null && mMap != null) {
                            String driverName = sharedPreferences.getString("driverName", "");
                            String loc[] = message.split("@");
                            if (autoMarker != null)
                                autoMarker.remove();
                            autoMarker = mMap.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_green))
                                    .title(driverName)
                                    .position(new LatLng(Double.parseDouble(loc[1].trim()), Double.parseDouble(loc[2].trim()))));
                        }
                        break;
                }
            }
        }
    };

    void checkNotificationMessage() {
        Log.d(TAG, "fareActivity : chechNotificationMessage()");
        // Rereads the stored text, so a push and onResume both act on the latest saved
        // notification, and returns when nothing is stored.
        notificationMessage = sharedPreferences.getString("autoNotificationMessage", "");
        if (notificationMessage == "" || notificationMessage == null)
            return;

        // The checks run in this order and the first substring found picks the branch.
        if (notificationMessage.contains("RideAccepted")) {
            Log.d("AutosDev", "checkNotificationMessage() : onResume Inside the Ride Accepted");
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // The waiting dialog is closed and the driver panel is built at most once per activity
            // instance.
            if (isDriverDetailsLayoutAdded() == false) {
                processDriverDetailsNotificationMessage();
            }

        } else if (notificationMessage.contains("RideRejected")) {
            Log.d("AutosDev", "checkNotificationMessage() : onResume Inside the Ride Rejected");
            // The stored message is cleared first, so a later onResume does not count the same
            // rejection again.
            sharedPreferences.edit().putString("autoNotificationMessage", "").apply();
            Toast.makeText(this.getApplicationContext(), "Ride Rejected by Driver", Toast.LENGTH_LONG).show();
            // remember the rejecting driver so the next booking skips it
            exceptAadhar = exceptAadhar + ";" + notificationMessage.substring(notificationMessage.lastIndexOf("=") + 1);
            // With an earlier list ";A" and a message ending "=B", the list becomes ";A;B" and the
            // count goes from 1 to 2 before the booking is sent again.
            exceptAadharCount += 1;
            newBookRide(exceptAadharCount, exceptAadhar);
        } else if (notificationMessage.contains("RideStarted")) {
            Log.d(TAG, "checkNotificationMessage: RideStarted");
            // The message is not cleared here, so each onResume during the ride calls
            // addRideLayout again, which replaces its own earlier panel.
            addRideLayout();
        } else if (notificationMessage.contains("RideFinished")) {
            Log.d(TAG, "checkNotificationMessage: RideFinished");
            Toast.makeText(this.getApplicationContext(), "Your Ride is Successfully Finished", Toast.LENGTH_LONG).show();
            // The amount is the text after '=' in the third ';' field, so "a;b;x=96" shows 96.
            String[] s = notificationMessage.split(";");
            String[] priceSplit = s[2].split("=");
            AlertDialog alertDialog = new AlertDialog.Builder(FareActivity.this, R.style.AppCompatAlertDialogStyle).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Ride Finished. Pay this Amount:" + priceSplit[1]);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming clears the ride again, stops tracking and closes the
                            // activity.
                            clearPreferences();
                            stopDriverTracking();
                            dialog.dismiss();
                            finish();
                        }
                    });
            alertDialog.show();
            // Preferences are cleared as soon as the dialog is shown, so the finished ride is not
            // handled again on resume even if the dialog is never confirmed.
            clearPreferences();
        }
    }

    private void stopDriverTracking() {
        // Interrupting wakes the thread from its sleep; its catch sets the flag again, so the
        // while test ends the loop.
        if (DriverTrackingThread != null && DriverTrackingThread.isAlive()) {
            try {
                DriverTrackingThread.interrupt();
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e);
            }
        }
        // Clearing the field lets a later startDriverTracking build a fresh thread, since a Java
        // thread can be started only once.
        DriverTrackingThread = null;
    }

    public boolean isDriverDetailsLayoutAdded() {
        Log.d(TAG, "fareActivity : isDriverDetailsLayoutAdded()");
        // True once addDriverDetailsLayout has run for this activity instance; it is never reset
        // here.
        return driverDetailsLayoutAdded;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only logs; the panel state is rebuilt from preferences in onCreate and onResume instead.
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "fareActivity : onRestoreInstanceState()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "fareActivity : onPause()");
        SharedPreferences mySharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Saves the in-memory panel index, which onCreate and onBackPressed read back.
        editor.putString("bottomLayoutSwitcher", "" + bottomLayoutSwithcer);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "fareActivity : onBackPressed()");
        // Reads the saved index, so a value written by a button handler counts even before the
        // next onPause.
        bottomLayoutSwithcer = Integer.parseInt(sharedPreferences.getString("bottomLayoutSwitcher", "0"));
        if (bottomLayoutSwithcer == 1) {
            Toast.makeText(this.getApplicationContext(), "Please continue or cancel the ride", Toast.LENGTH_SHORT).show();
            // While a driver is assigned the activity is kept alive and sent to the background
            // instead of being closed.
            moveTaskToBack(true);
        } else if (bottomLayoutSwithcer == 2) {
            // During a ride, back closes this screen and opens Home; with index 0 it behaves as a
            // normal back press.
            finish();
            startActivity(new Intent(FareActivity.this, Home.class));
        } else
            super.onBackPressed();
    }
}
