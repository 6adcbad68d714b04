/*
 * Runs the ride-booking map screen. It takes a pickup and a drop point, checks that both fall in
 * the served area, saves them to the "mobilitySharedPreference" file and opens FareActivity. The
 * pickup comes either from the Places autocomplete picker (onActivityResult) or from the map
 * centre when the camera stops (onCameraIdle, then getAddress, then validateAddress). The drop
 * comes only from the picker. onMapReady starts the location flow: showLocationOnDialog builds the
 * GoogleApiClient, onConnected asks for updates, and the first onLocationChanged centres the map
 * and then stops updates. Route results arrive through the DirectionFinderListener callbacks,
 * which redraw markers and lines and show a fare or calorie figure, while driver details are
 * parsed from the static notificationMessage.
 */
package com.up.digitalservices.projectone.Autos;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.up.digitalservices.projectone.LoginActivity;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Acts as the listener for map readiness, camera moves, Play services connection, fused location
 * fixes and direction results. Every callback therefore shares the same fields: mMap,
 * googleApiClient, the marker lists and the static pickup and drop values.
 */
public class AutosActivity extends AppCompatActivity implements DirectionFinderListener, OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, GoogleApiClient.ConnectionCallbacks,
                                                                GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Request code passed to requestPermissions in onCreate and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Static, so these values outlive a single instance of the activity. notificationMessage must
     * hold the ';'-separated driver message before addDriverDetailsLayout or cancelRide runs.
     */
    public static String token, destinationAddress, destinationLatLng, sourceLatLng, notificationMessage;
    public String TAG = "Kiran";
    ProgressDialog progressDialog;
    Button bookRideButton, driverContinueButton, cancelRideButton;
    SharedPreferences sharedPreferences;
    View driverDetailsView;
    ConstraintLayout constraintLayout;
    DrawerLayout mDrawerLayout;
    /**
     * price holds the whole-number fare last computed in onDirectionFinderSuccess.
     */
    int added = 0, price;
    FlowingDrawer mDrawer;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    Location location;
    /**
     * Distance and duration text of the last route handled by onDirectionFinderSuccess.
     */
    String duration, distance;
    Marker mMarker;
    static String currentLocation;
    /**
     * Static pickup and drop coordinates. srcLatLng is written both by a picker result and by
     * every camera idle, so whichever happens last wins.
     */
    static LatLng destLatLng, srcLatLng;
    private  EditText destinationText, sourceText;
    /**
     * Route graphics. onDirectionFinderStart removes them from the map, and
     * onDirectionFinderSuccess replaces the lists with new ones.
     */
    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarkers = new ArrayList<>();
    private List<Polyline> polylinePaths = new ArrayList<>();
    private ViewPager viewPager;
    private ImageButton navButton;
    private AutoCompleteTextView source;
    private ImageButton getDirectionsButton;
    /**
     * onDirectionFinderSuccess shows calories only when this equals "Start Walking"; with the
     * value "Book Ride" it shows a fare.
     */
    String ride = "Book Ride";
    /**
     * Markers that addMarkers draws for auto positions. They are removed as a group before each
     * redraw.
     */
    private List<Marker> originAutoMarkers = new ArrayList<>();
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Static and null until onMapReady assigns it. Methods that use it without a null check depend
     * on the map having loaded first.
     */
    static GoogleMap mMap = null;
    public static String exceptAadhar = "";
    /**
     * Pickup label used until a place is picked or the camera settles over a served address. It is
     * also sent in the ContinueRide request.
     */
    public static String sourceAddress = "Pin Location";
    static int exceptAadharCount = 0;
    /**
     * Request codes that let onActivityResult tell the pickup picker's result from the drop
     * picker's result.
     */
    int SOURCE_PLACE_AUTOCOMPLETE_REQUEST_CODE = 1, DESTINATION_PLACE_AUTOCOMPLETE_REQUEST_CODE = 2;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "AutosActivity : onCreate");

        // Private preference file for the ride flow. The aadhar and token values are read from it,
        // and the pickup, drop and ride keys are written to it.
        sharedPreferences = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE);

        String aadhar = sharedPreferences.getString("aadhar", "");

        token = sharedPreferences.getString("token", "");
        Log.e("Kiran", "Token present = "+ !token.isEmpty());
        Log.e("Kiran", "aadhar present = "+ !aadhar.isEmpty());

        // An empty aadhar means nobody is signed in, so the login screen is started. onCreate
        // neither returns nor finishes here, so the map screen is still built underneath it.
        if (aadhar.isEmpty()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

        }
        setContentView(R.layout.autolayout);

        constraintLayout = (ConstraintLayout) findViewById(R.id.mobility);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        Utils myUtils = new Utils(this);

        mDrawer = myUtils.initializeMenuDrawer();

        // From API 23 on, fine location is a runtime permission. The user's answer arrives in
        // onRequestPermissionsResult, which starts location updates and turns on the my-location
        // layer.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getApplicationContext().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);

                }
            }
        }catch (Exception e){
            Log.d("Kiran", ""+e);
        }


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady fires once the map has loaded and drives the rest of the location setup.
        mapFragment.getMapAsync(this);


        navButton = (ImageButton) findViewById(R.id.nav_but);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openMenu(true);
            }
        });
        destinationText = (EditText) findViewById(R.id.destination);

        sourceText = (EditText) findViewById(R.id.source);

        bookRideButton = (Button) findViewById(R.id.bookRideButton);

        // Runs on every creation, so a new booking never starts from the previous ride's
        // addresses, fare or driver values.
        resetSharedPreferences();

        // The picker opens when the field gains focus, not on a click. onActivityResult clears
        // focus from both fields, so a later tap gains focus again and reopens the picker.
        sourceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.w(TAG, "AutosActivity: Source Text Field OnFocus Change Called");
                if (sourceText.hasFocus()) {
                    // Calling run() instead of start() executes the body on the calling thread.
                    // The picker is therefore launched from the UI thread that delivered the focus
                    // event.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Intent intent = null;
                            // overlay mode, biased to the service area
                            try {
                                // Results are limited to country code IN and only biased toward
                                // these bounds, not restricted to them. Places outside the bounds
                                // can still come back and are filtered afterwards by
                                // validateAddress.
                                AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                                        .setCountry("IN")
                                        .build();
                                intent =
                                        new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                                                .setBoundsBias(new LatLngBounds(
                                                        new LatLng(18.3926874, 79.09143449999999), new LatLng(18.4769227, 79.1748619)))
                                                .setFilter(typeFilter)
                                                .build(AutosActivity.this);
                                startActivityForResult(intent, SOURCE_PLACE_AUTOCOMPLETE_REQUEST_CODE);
                            } catch (GooglePlayServicesRepairableException
                                    | GooglePlayServicesNotAvailableException e) {
                                e.printStackTrace();
                            }
                        }
                    }.run();
                }
            }
        });


        destinationText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.w(TAG, "AutosActivity: Destination Text Field OnFocus Change Called");
                // Same flow as the pickup field, but with the drop request code, so the result is
                // handled in the destination branch of onActivityResult.
                if (destinationText.hasFocus()) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Intent intent = null;
                            try {
                                AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                                        .setCountry("IN")
                                        .build();
                                intent =
                                        new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                                                .setBoundsBias(new LatLngBounds(
                                                        new LatLng(18.3926874, 79.09143449999999), new LatLng(18.4769227, 79.1748619)))
                                                .setFilter(typeFilter)
                                                .build(AutosActivity.this);
                                startActivityForResult(intent, DESTINATION_PLACE_AUTOCOMPLETE_REQUEST_CODE);
                            } catch (GooglePlayServicesRepairableException e) {
                                e.printStackTrace();
                            } catch (GooglePlayServicesNotAvailableException e) {
                                e.printStackTrace();
                            }
                        }
                    }.run();

                }
            }
        });

        bookRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once both fields have text, the button is disabled so further taps are ignored;
                // onResume re-enables it when this screen returns.
                if (validatePickUpDrop()) {
                    bookRideButton.setEnabled(false);
                    startActivity(new Intent(AutosActivity.this, FareActivity.class));
                }

            }
        });

    }

    /**
     * Loads a slide transition for entering and a fade for leaving from resources. Window
     * transitions need API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {
        Log.d(TAG, "" + getLocalClassName());
        Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.activity_slide);
        getWindow().setEnterTransition(slide);

        Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.activity_fade);
        getWindow().setExitTransition(fade);

    }

    /**
     * Writes an empty string to each ride key instead of removing it, so getString on these keys
     * returns "" whatever default the caller passes.
     */
    private void resetSharedPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("srcLatLngLatitude", "");
        editor.putString("srcLatLngLongitude", "");
        editor.putString("destLatLngLatitude", "");
        editor.putString("destLatLngLongitude", "");
        editor.putString("srcAddress", "");
        editor.putString("destAddress", "");
        editor.putString("price", "");
        editor.putString("distance", "");
        editor.putString("time", "");
        editor.putString("id", "");
        editor.putString("driverAadhar", "");
        editor.putString("driverAutoNum", "");
        editor.putString("driverPhoneNum", "");
        editor.apply();
    }

    /**
     * Checks only that both text fields are non-empty, and shows a toast naming the first empty
     * one. Coordinates are not checked here; they are stored only for addresses that have passed
     * validateAddress.
     */
    private boolean validatePickUpDrop(){
        boolean valid_inputs = false;

        Log.d(TAG, "AutosActivity : validatePickUpDrop");
        String srcText = String.valueOf(sourceText.getText());
        String destText = String.valueOf(destinationText.getText());

        if(srcText.equals(""))
            Toast.makeText(getApplicationContext(),"Enter the Pick Up Location", Toast.LENGTH_SHORT).show();
        else if(destText.equals(""))
            Toast.makeText(getApplicationContext(),"Enter the Drop Location", Toast.LENGTH_SHORT).show();
        else
            valid_inputs = true;

        return valid_inputs;

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "AutosActivity : onResume");
        // Re-enables the button that the booking click disabled, so booking works again after
        // coming back from FareActivity.
        if(bookRideButton!=null)
            bookRideButton.setEnabled(true);

        Utils myUtils = new Utils(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "AutosActivity : onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d(TAG, "AutosActivity : onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are removed before the client disconnects, because removeLocationUpdates needs
        // the client. removeUpdates does nothing when the client is null.
        removeUpdates(googleApiClient);
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    /**
     * Handles three kinds of result: a gallery image for the profile photo, a pickup place and a
     * drop place. Any other request code, including 1000 from the location-settings dialog, only
     * clears focus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "AutosActivity : onActivityResult");

        // Dropping focus lets the next tap on either field fire onFocusChange with focus, which
        // reopens the picker.
        sourceText.clearFocus();
        destinationText.clearFocus();

        if (requestCode == Config.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Log.d(TAG, "filePath = "+data.getData());
            Uri filePath = data.getData();
            try {

                //getting image from gallery
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                //Convert bitmap to byte array
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes the image as JPEG at quality 50 and decodes it back. The bitmap shown
                // and saved carries that compression and is then scaled to exactly 320 by 320
                // pixels, whatever its original aspect ratio.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] byteData = baos.toByteArray();

                Bitmap b = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
                Bitmap profilePic = Bitmap.createScaledBitmap(b, 320, 320, true);

                CircleImageView navUserPhoto = (CircleImageView) findViewById(R.id.profile_image);

                navUserPhoto.setImageBitmap(profilePic);
                String fileName = "profilePhoto" + ".jpg";
                Utils u = new Utils(this);
                // The returned path is treated as a directory: the file name is appended after '/'
                // before the upload.
                String path = u.saveToInternalStorage(profilePic, fileName);
                u.uploadMultipart(path + "/" + fileName);

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "uploadImage : " + e);
            }

        }
        else if (requestCode == SOURCE_PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                sourceAddress = (String) place.getName();

                // Joins the place name and its formatted address, so the area check can find the
                // city name in either one.
                String fullAddress = sourceAddress+" "+place.getAddress().toString();
                Log.i(TAG, "AutosActivity:Place Selected for source is : " + sourceAddress + " latlng = " +srcLatLng);
                // Only a place whose text contains "Karimnagar" updates the field, the camera and
                // the stored pickup. Any other place keeps the previous pickup and shows a toast.
                if(validateAddress(fullAddress)) {
                    sourceText.setText(sourceAddress);
                    srcLatLng = place.getLatLng();
                    //Move the map to place location with zoom level = 18
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(srcLatLng, 18.0f));

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("srcAddress", sourceAddress);
                    editor.putString("srcLatLngLatitude", String.valueOf(srcLatLng.latitude));
                    editor.putString("srcLatLngLongitude", String.valueOf(srcLatLng.longitude));
                    editor.apply();
                } else {
                    showOutOfAreaToast();
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
        else if (requestCode == DESTINATION_PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                destinationAddress = (String) place.getName();
                Log.i(TAG, "AutosActivity:Place Selected for destination is : " + destinationAddress + "latlng = "+destLatLng);
                String fullAddress = destinationAddress+" "+place.getAddress().toString();
                // Same area check as the pickup. Choosing a drop point does not move the camera.
                if(validateAddress(fullAddress)) {
                    destinationText.setText(destinationAddress);
                    destLatLng = place.getLatLng();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("destAddress", destinationAddress);
                    editor.putString("destLatLngLatitude", String.valueOf(destLatLng.latitude));
                    editor.putString("destLatLngLongitude", String.valueOf(destLatLng.longitude));
                    editor.apply();
                } else {
                    showOutOfAreaToast();
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
            }
        }

    }

    private void showOutOfAreaToast() {
        Toast.makeText(this, "Sorry, we dont have service here", Toast.LENGTH_SHORT).show();
    }

    /**
     * Encodes a value for a query string as UTF-8, which every Java platform supports, so the
     * catch is not expected to run. String.valueOf turns a null into the text "null"; for example,
     * "Pin Location" becomes "Pin+Location".
     */
    static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A case-sensitive substring match on "Karimnagar". An empty string returns false, so a failed
     * geocode counts as outside the area.
     */
    private boolean validateAddress(String fullAddress) {
        if (fullAddress.contains("Karimnagar"))
            return true;

        return false;
    }

    /**
     * Inflates the driver card into the root layout, the full screen width and 360 raw pixels
     * tall, anchored above the source field. It then fills the card from notificationMessage and
     * wires its two buttons.
     */
    void addDriverDetailsLayout() {

        Log.d(TAG, "AutosActivity : addDriverDetailsLayout");
        try {

            Log.e("Kiran", "addDriverDetailsLayout");

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(width, 360);
            clp.bottomToTop = R.id.source;
            clp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            clp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            driverDetailsView = inflater.inflate(R.layout.driverdetails, null);

            constraintLayout.addView(driverDetailsView, clp);
            driverContinueButton = (Button) findViewById(R.id.driverContinue);
            cancelRideButton = (Button) findViewById(R.id.cancelRide);
            TextView nameTextView = (TextView) findViewById(R.id.driverNameTextView);
            TextView autoNumTextView = (TextView) findViewById(R.id.autoNumTextView);
            TextView phoneNumTextView = (TextView) findViewById(R.id.phoneNumTextView);

            // The message is made of ';'-separated "key=value" fields, and the value after '=' is
            // used. Fields 1, 2 and 3 fill name, auto number and phone, field 7 gives the ride id,
            // and field 6 is read in the continue handler. If the message has fewer than eight
            // fields, an index error is thrown and caught below, after the card has already been
            // added.
            String[] s = notificationMessage.split(";");
            String[] name = s[1].split("=");
            String[] autoNum = s[2].split("=");
            String[] phoneNum = s[3].split("=");
            final String[] id = s[7].split("=");


            nameTextView.setText("Name : " + name[1]);
            autoNumTextView.setText("Auto Number : " + autoNum[1]);
            phoneNumTextView.setText("Phone Number : " + phoneNum[1]);

            driverContinueButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reads the token again from preferences at click time, rather than using the
                    // static token.
                    String myToken = getSharedPreferences("mobilitySharedPreference", MODE_PRIVATE).getString("token", "");
                    String[] s = notificationMessage.split(";");
                    String[] fromToken = s[6].split("=");

                    // Sends ContinueRide with the pickup name and the sourceLatLng string, the
                    // driver's token from field 6 as toToken, this user's token as fromToken, and
                    // the ride id. Each value is URL-encoded, so a null sourceLatLng is sent as
                    // "null".
                    String url = "http://mobility-backend.example/Newdirectory/firebase/driver/rideAccept.php?message=ContinueRide&location=" + encodeParam(sourceAddress) + "&sourceLatLng=" + encodeParam(sourceLatLng) + "&toToken=" + encodeParam(fromToken[1]) + "&fromToken=" + encodeParam(myToken) + "&id=" + encodeParam(id[1]);
                    FetchRawData rawData = new FetchRawData(getApplicationContext());
                    // The second argument labels the request for FetchRawData.
                    rawData.execute(url, "CONTINUERIDE");
                }
            });

            cancelRideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelRide();
                }

            });

        } catch (Exception e) {
            Log.w("Kiran", "" + e);
        }

    }

    /**
     * An empty notificationMessage means the ride has already been cancelled, so a repeated call
     * returns at once. The message is emptied at the end to set up that guard.
     */
    void cancelRide() {

        Log.d(TAG, "AutosActivity : cancelRide");
        if (notificationMessage.isEmpty())
            return; // cancelled already
        String fromToken = notificationMessage.substring(notificationMessage.lastIndexOf(";FromToken=") + 11, notificationMessage.lastIndexOf(";id="));
        String id = notificationMessage.substring(notificationMessage.lastIndexOf(";id=") + 4);
        String senderToken = sharedPreferences.getString("driverAadhar", "");
        id = sharedPreferences.getString("id", "");
        // The cancel request goes to the driverAadhar value and the ride id stored in preferences,
        // not to the values just cut out of the message.
        String url = "http://mobility-backend.example/Newdirectory/firebase/driver/cancelRide.php?toToken=" + encodeParam(senderToken) + "&id=" + encodeParam(id);
        FetchRawData rawData = new FetchRawData(getApplicationContext());
        rawData.execute(url, "CANCELRIDE");
        notificationMessage = "";
    }

    @Override
    public void onDirectionFinderStart() {

        // Shows an indeterminate progress dialog and removes the previous route's markers and
        // lines from the map. The lists themselves are replaced in onDirectionFinderSuccess.
        Log.d(TAG, "AutosActivity : directionFinderStart");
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

        Log.d(TAG, "AutosActivity : directionFinderSuccess");
        // Dismisses the dialog created in onDirectionFinderStart, so a success call must come
        // after a start call.
        progressDialog.dismiss();

        polylinePaths = new ArrayList<>();
        originMarkers = new ArrayList<>();
        destinationMarkers = new ArrayList<>();


        // Each route moves the camera to its start at zoom 13 and overwrites the distance, time
        // and price labels. With several routes, the labels show the last one, while markers and
        // lines for all of them stay on the map.
        for (Route route : routes) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.startLocation, 13));

            distance = route.distance.text;

            duration = route.duration.text;

            ((TextView) findViewById(R.id.distanceTextView)).setText("Distance : " + distance);
            ((TextView) findViewById(R.id.timeTextView)).setText("Time : " + duration);

            if(ride.equals("Start Walking")){

                // Commas are removed and the last two characters are cut off; a leftover trailing
                // space is ignored by parseDouble. For example, "1,250 m" becomes 1250 / 1000 =
                // 1.25, and "2.5 km" becomes 2.5.
                String dist = route.distance.text.replace(",", ""); // ',' groups thousands
                String d = dist.substring(0, dist.length() - 2);
                double temp = Double.parseDouble(d) / (dist.endsWith(" m") ? 1000 : 1); // a short route's text is in metres
                double x = 68;
                // Calories are the distance divided by 1.6 and multiplied by 68, then truncated.
                // For example, 2.5 km gives 1.5625 × 68 = 106.25, shown as 106.
                double temp2 = (temp / 1.6) * x;
                int calories = (int)temp2;
                ((TextView) findViewById(R.id.priceTextView)).setText("Calories : " + calories);
            }
            else {
                String dist = route.distance.text.replace(",", ""); // ',' groups thousands
                String d = dist.substring(0, dist.length() - 2);
                double distance = Double.parseDouble(d) / (dist.endsWith(" m") ? 1000 : 1); // a short route's text is in metres
                Log.e("Kiran", "dist = " + distance);
                double fixedFare = 30;
                // The fare is a flat 30 up to 3 km, then 7 for each extra km, truncated to an int.
                // For example, 5.4 km gives 30 + 2.4 × 7 = 46.8, which becomes 46, and exactly 3
                // km gives 30.
                if (distance <= 3)
                    price = 30;
                else
                    price = (int) (fixedFare + (distance - 3) * 7);


                Log.e("Kiran", "Price == " + price);


                ((TextView) findViewById(R.id.priceTextView)).setText("Price : " + String.valueOf(price));
            }

            originMarkers.add(mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_blue))
                    .title(route.startAddress)
                    .position(route.startLocation)));
            destinationMarkers.add(mMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_green))
                    .title(route.endAddress)
                    .position(route.endLocation)));

            PolylineOptions polylineOptions = new PolylineOptions().
                    geodesic(true).
                    color(getResources().getColor(R.color.polylineColor)).
                    width(10);

            for (int i = 0; i < route.points.size(); i++)
                polylineOptions.add(route.points.get(i));

            polylinePaths.add(mMap.addPolyline(polylineOptions));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.e("Kiran", "AutosActivity : onMapReady() called");
        mMap = googleMap;
        if (mMap != null) {
            // Registering the camera listeners starts onCameraIdle, which fills the pickup from
            // the map centre.
            mMap.setOnCameraIdleListener(this);
            mMap.setOnCameraMoveListener(this);
        }
        else
            Log.w(TAG, "onCreate() : mMap is NULL");

        // Builds and connects the client only on the first call. Its connection then leads through
        // onConnected to requestUpdates.
        showLocationOnDialog();
        // Below API 23, permissions are granted at install, so the layer is always enabled there.
        // On 23 and above it is enabled only if permission is already granted; otherwise
        // onRequestPermissionsResult enables it later.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if( ContextCompat.checkSelfPermission( getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                mMap.setMyLocationEnabled(true);
            }
        }
        else
        {
            mMap.setMyLocationEnabled(true);
        }
        // Centres the map on the last known fix, if there is one, without waiting for new updates.
        // The camera move also fires onCameraIdle and so fills the pickup.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null && mMap != null) {
                            Log.d(TAG, "Last Known Location = " +location);
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                            mMap.animateCamera(CameraUpdateFactory.zoomTo(14));
                        }
                    }
                });

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e("Kiran", "AutosActivity : onConnected() called");
        // Runs after connect() on a client built by showLocationOnDialog or buildGoogleApiClient.
        requestUpdates(googleApiClient, locationRequest);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("Kiran", "AutosActivity : onConnectionSuspended() called");

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("Kiran", "AutosActivity : onConnectionFailed() called");

    }

    /**
     * Registers this activity for fixes using a request built here (1 s interval and fastest
     * interval, balanced power), not the locationRequest argument. It does nothing without
     * fine-location permission or with a null client.
     */
    public void requestUpdates(GoogleApiClient googleApiClient, LocationRequest locationRequest) {

        Log.d(TAG, "AutosActivity : requestUpdates");
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if ( ContextCompat.checkSelfPermission( getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
            if (googleApiClient != null) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);

            }

        }
    }


    /**
     * Stops the fixes that requestUpdates registered for this listener.
     */
    public void removeUpdates(GoogleApiClient googleApiClient) {

        Log.d(TAG, "AutosActivity : removeUpdates");
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }

    }

    /**
     * Removes the markers from the map but keeps the list. addMarkers replaces the list right
     * after calling this.
     */
    public void removeMarkers() {
        Log.d(TAG, "AutosActivity : removeMarkers");
        if (originAutoMarkers != null) {
            for (Marker marker : originAutoMarkers) {
                marker.remove();
            }
        }

    }

    /**
     * Reads a '?'-separated string of name, latitude, longitude triples and draws one auto marker
     * per triple. For example, "A?17.9?79.1" gives one marker titled A at (17.9, 79.1). A trailing
     * group of fewer than three tokens is parsed but not drawn, and a non-numeric coordinate
     * throws NumberFormatException after the earlier markers are already drawn.
     */
    public void addMarkers(String res) {

        Log.d(TAG, "AutosActivity : addMarkers");
        removeMarkers();
        // tokens come in groups of three: name, latitude, longitude
        StringTokenizer st = new StringTokenizer(res, "?");
        String name = "";
        double srcLat = 0, srcLng = 0;
        LatLng source = new LatLng(0, 0);
        int flag = 0;
        originAutoMarkers = new ArrayList<>();

        while (st.hasMoreTokens()) {

            // flag selects which field the next token fills: 0 for name, 1 for latitude, 2 for
            // longitude. It resets to 0 once a marker is added.
            if (flag == 0) {
                name = st.nextToken();
            }
            if (flag == 1) { //srclat
                srcLat = Double.parseDouble(st.nextToken());
            }
            if (flag == 2) { //srclng
                srcLng = Double.parseDouble(st.nextToken());
                source = new LatLng(srcLat, srcLng);
            }


            flag++;

            if (flag == 3) {

                originAutoMarkers.add(mMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.auto_icon))
                        .title(name)
                        .position(source)));
                flag = 0;
            }
        }
    }

    protected synchronized void  buildGoogleApiClient() {
        Log.d(TAG, "AutosActivity : buildGoogleApiClient");
        // Connects a new client with the same callbacks but no settings check; its onConnected
        // then requests updates.
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * Centres the map on a fix and then removes updates, so the camera follows the device only
     * once. After that the user's own panning decides the pickup.
     */
    @Override
    public void onLocationChanged(final Location location) {
        Log.d(TAG, "AutosActivity : onLocationChanged");
        //Move the camera to the current location once
        if (mMap != null && location != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(14));
            removeUpdates(googleApiClient);
        }
    }

    /**
     * Does anything only while googleApiClient is null, so later calls do nothing. It builds and
     * connects the client, creates the 1 s balanced-power locationRequest, and checks the device
     * location settings against it.
     */
    void showLocationOnDialog(){

        Log.d(TAG, "AutosActivity : showLocationOnDialog");
        if(googleApiClient==null) {
            googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleApiClient.connect();

            locationRequest=LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);


            // The settings check uses the client just built, and the result arrives later in the
            // callback below.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();

                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            //  a dialog.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // Show the dialog by calling startResolutionForResult(),
                                        status.startResolutionForResult(AutosActivity.this, 1000);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.run();
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "AutosActivity : onRequestPermissionResult");
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // A grant starts updates and enables the my-location layer if the map exists. If
                // googleApiClient is still null at this point, requestUpdates does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        requestUpdates(googleApiClient, locationRequest);
                        if (mMap != null)
                            mMap.setMyLocationEnabled(true);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "permission denied", Toast.LENGTH_LONG).show();

                }
                return;
            }
        }
    }

    @Override
    public void onCameraIdle() {

        Log.d(TAG, "onCameraIdle() called");
        if(sourceText!=null) {
            // Takes the map centre as the pickup. srcLatLng changes even if the lookup below then
            // fails or is out of area.
            srcLatLng = mMap.getCameraPosition().target;

            // Only points with positive latitude and longitude are looked up, so the initial (0,0)
            // view is skipped.
            if(srcLatLng.latitude > 0 && srcLatLng.longitude > 0) {
                try {
                    // The lookup runs synchronously here, wrapped in a progress dialog. An empty
                    // result means the lookup failed or the address is outside the area, and then
                    // the field and the stored address stay as they were.
                    sourceAddress = getAddress(srcLatLng.latitude, srcLatLng.longitude);

                    if (!sourceAddress.equals("")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Any line breaks in the address line become spaces before it is stored
                        // and shown in the single-line field.
                        sourceAddress = sourceAddress.replace('\n', ' ');
                        editor.putString("srcAddress", sourceAddress);
                        editor.putString("srcLatLngLatitude", String.valueOf(srcLatLng.latitude));
                        editor.putString("srcLatLngLongitude", String.valueOf(srcLatLng.longitude));
                        editor.apply();
                        sourceText.setText(sourceAddress);
                    }

                } catch (IOException e) {
                    Log.w(TAG,"" + e);
                }
            }
            Log.d(TAG, "onCameraIdle() : sourceText is not NULL : "+sourceText.getText());
        } else {
            Log.d(TAG, "onCameraIdle() : sourceText is NULL");
        }
    }

    @Override
    public void onCameraMove() {
        Log.d(TAG, "onCameraMove() called");
    }

    /**
     * Reverse-geocodes one result. It joins the address line, country, country code, admin area,
     * postal code, sub-admin area, locality and sub-thoroughfare with newlines only to test them
     * with validateAddress, and returns just the first address line. A missing part is appended as
     * "null".
     */
    public String getAddress(double lat, double lng) throws IOException {

        Log.d(TAG, "AutosActivity : getAddress");
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

        String add = "";
        String customAddress = "";

        // Replaces any dialog already showing; it is closed once the lookup finishes.
        showProgressDialog("Getting Location Name..");

        try {
            // An empty result list throws IndexOutOfBoundsException, which is caught, so add stays
            // "" and also fails the area check. The user then sees both toasts and gets "" back.
            Address address = geocoder.getFromLocation(lat, lng, 1).get(0);
             add = address.getAddressLine(0);
            add = add + "\n" + address.getCountryName();
            add = add + "\n" + address.getCountryCode();
            add = add + "\n" + address.getAdminArea();
            add = add + "\n" + address.getPostalCode();
            add = add + "\n" + address.getSubAdminArea();
            add = add + "\n" + address.getLocality();
            add = add + "\n" + address.getSubThoroughfare();

            customAddress = address.getAddressLine(0);
            Log.d(TAG,"customAddress"+customAddress);
            Log.d(TAG, "address : obj : "+address);

        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(this, "Please move the map again to get place details", Toast.LENGTH_SHORT).show();
        }

        closeProgressDialog();
        //validate whether service available in this location or not
        if (!validateAddress(add)) {
            showOutOfAreaToast();
            customAddress = "";
        }
        return customAddress;
    }

    /**
     * Dismisses only a dialog that is currently showing, so it is harmless to call when none is
     * open.
     */
    private void closeProgressDialog() {
        Log.d(TAG, "closeProgressDialog "+ getLocalClassName());
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses the current dialog first, so progressDialog always refers to the one being shown.
     */
    private void showProgressDialog(String message) {
        Log.d(TAG, "show ProgressDialog" + getLocalClassName());
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(this, "Please wait.",
                message, true);
    }
}
