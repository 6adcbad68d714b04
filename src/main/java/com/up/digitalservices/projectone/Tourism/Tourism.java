/*
 * Shows nineteen tourist spots as markers on a map and as cards and images in a list. Tapping a
 * card or image replaces the map area with a detail view of that spot. onCreate sends all
 * thirty-eight views to one click listener, which picks the spot by view id. That listener fills
 * the shared title, picture and text views, adds a map fragment built from the spot's coordinates
 * and rebinds the share button. onMapReady places the markers and fits the camera to them.
 * showLocationOnDialog connects a location client; the first fix after the map is ready recentres
 * the camera and stops updates.
 */
package com.up.digitalservices.projectone.Tourism;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.up.digitalservices.projectone.R;

/**
 * The activity is its own map, connection and location listener, so one instance receives
 * onMapReady, onConnected, onConnectionFailed and onLocationChanged. The fields below are the
 * state those callbacks and the click handler share.
 */
public class Tourism extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * The toolbar whose title is set to the name of whichever spot was opened last.
     */
    Toolbar SpotHeading;
    SupportMapFragment mapFragment;
    /**
     * Holds 0 while the map and list are shown and 1 once any spot's detail view is opened.
     * onBackPressed reads it to choose between restarting the activity and finishing it.
     */
    int flag=0;
    SupportMapFragment mapFragment1;
    Marker mCurrLocationMarker;
    SupportMapFragment mapFrag;
    LocationRequest mLocationRequest;
    ImageButton share;
    Animation animation1;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;
    /**
     * Set by sharelocation, which each share handler calls on the line before reading it. It
     * therefore holds the link built for the most recent share tap.
     */
    String uri;
    double latitude;
    int count=0;
    double longitude;
    LatLng pos;
    Location location;
    TextView SpotDescriptionMatter;
    /**
     * The list container found by R.id.hide. Every spot case hides it along with the map wrapper.
     */
    LinearLayout scroll;
    TextView SpotDescription;
    String spotTitle;
    private static final String TAG = Tourism.class.getSimpleName();
    CameraPosition Liberty;
    /**
     * A framework FragmentManager, not the support manager that holds the main map. The detail
     * fragments are added through it, so TourismDesActivity has to be an android.app.Fragment type
     * for those add calls to compile.
     */
    FragmentManager manager;
    LocationManager lm;
    View view;
    Typeface font;
    Location l;
    /**
     * Filled in showLocationOnDialog and used there only to build the location settings check.
     */
    LocationRequest locationRequest;
    String Description="0";
    /**
     * Its background is set from images[] to the picture of the opened spot.
     */
    ImageView mImageView;
    /**
     * Null until onMapReady assigns it. onLocationChanged moves the camera only when it is set.
     */
    GoogleMap mMap;
    /**
     * Spot pictures in the same order as the click cases and the markers: tcard1/elgandal reads
     * index 0 and tcard19/waterfalls reads index 18. A new spot needs its picture, case and marker
     * added at matching positions, or a case index runs past the end.
     */
    int[] images= new int[]{
            R.drawable.elgandalfort,
            R.drawable.deerpark,
            R.drawable.ujwalapark,
            R.drawable.snakestatue,
            R.drawable.lowermanairdam,
            R.drawable.molanguru_fort,
            R.drawable.laxmi_narsimha_swamy_temple,
            R.drawable.nagunur_fort,
            R.drawable.ramagirifort,
            R.drawable.koneru,
            R.drawable.kothakonda,
            R.drawable.dhulikatta,
            R.drawable.silverfiligree,
            R.drawable.ramagundam_dam,
            R.drawable.saibaba_temple,
            R.drawable.stp,
            R.drawable.anjaneya_swamy_temple,
            R.drawable.sree_rama_temple,
            R.drawable.waterfalls
    };
    /**
     * Order matters here. The layout is inflated first, the map is requested, and then every view
     * id below is looked up. If the layout lacks any of those ids, findViewById returns null and
     * the following setOnClickListener call throws NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tourism_startpage);
        // getMapAsync returns at once and onMapReady arrives later on the main thread. mMap is
        // therefore still null for the rest of onCreate.
        mapFragment=(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.main_map);
        mapFragment.getMapAsync(this);
        share=(ImageButton)findViewById(R.id.share);
        scroll = (LinearLayout)findViewById(R.id.hide);
        manager=getFragmentManager();
        mImageView=(ImageView)findViewById(R.id.tourismimages);
        // SpotDescription and SpotDescriptionMatter are separate views; the click cases write only
        // into SpotDescriptionMatter.
        SpotDescription=(TextView)findViewById(R.id.SpotDescription);
        SpotDescriptionMatter=(TextView)findViewById(R.id.SpotDescriptionMatter);
        SpotHeading=(Toolbar)findViewById(R.id.SpotHeading);
        manager=getFragmentManager();
        // Starts the location client and settings check before any listener is attached. Its
        // results arrive through callbacks after this method has run on.
        showLocationOnDialog();
        // Cards tcard1 to tcard19 and the images below form pairs for the same nineteen spots.
        // Each pair falls through to one shared case in onClickListener.
        CardView c1 =(CardView)findViewById(R.id.tcard1);
        CardView c2 =(CardView)findViewById(R.id.tcard2);
        CardView c3 =(CardView)findViewById(R.id.tcard3);
        CardView c4 =(CardView)findViewById(R.id.tcard4);
        CardView c5 =(CardView)findViewById(R.id.tcard5);
        CardView c6 =(CardView)findViewById(R.id.tcard6);
        CardView c7 =(CardView)findViewById(R.id.tcard7);
        CardView c8 =(CardView)findViewById(R.id.tcard8);
        CardView c9 =(CardView)findViewById(R.id.tcard9);
        CardView c10 =(CardView)findViewById(R.id.tcard10);
        CardView c11 =(CardView)findViewById(R.id.tcard11);
        CardView c12 =(CardView)findViewById(R.id.tcard12);
        CardView c13 =(CardView)findViewById(R.id.tcard13);
        CardView c14 =(CardView)findViewById(R.id.tcard14);
        CardView c15 =(CardView)findViewById(R.id.tcard15);
        CardView c16 =(CardView)findViewById(R.id.tcard16);
        CardView c17 =(CardView)findViewById(R.id.tcard17);
        CardView c18 =(CardView)findViewById(R.id.tcard18);
        CardView c19 =(CardView)findViewById(R.id.tcard19);
        // All thirty-eight views share one listener object, which tells them apart only by
        // getId(). A view whose id has no case in its switch does nothing when tapped.
        c1.setOnClickListener(onClickListener);
        c2.setOnClickListener(onClickListener);
        c3.setOnClickListener(onClickListener);
        c4.setOnClickListener(onClickListener);
        c5.setOnClickListener(onClickListener);
        c6.setOnClickListener(onClickListener);
        c7.setOnClickListener(onClickListener);
        c8.setOnClickListener(onClickListener);
        c9.setOnClickListener(onClickListener);
        c10.setOnClickListener(onClickListener);
        c11.setOnClickListener(onClickListener);
        c12.setOnClickListener(onClickListener);
        c13.setOnClickListener(onClickListener);
        c14.setOnClickListener(onClickListener);
        c15.setOnClickListener(onClickListener);
        c16.setOnClickListener(onClickListener);
        c17.setOnClickListener(onClickListener);
        c18.setOnClickListener(onClickListener);
        c19.setOnClickListener(onClickListener);


        // The image ids use their own short names, but they pair with the cards in order. For
        // example, the image dbss shares the twelfth case with tcard12.
        ImageView i1 =(ImageView) findViewById(R.id.elgandal);
        ImageView i2 =(ImageView) findViewById(R.id.deerpark);
        ImageView i3=(ImageView) findViewById(R.id.ujwalapark);
        ImageView i4 =(ImageView) findViewById(R.id.snakestatue);
        ImageView i5=(ImageView) findViewById(R.id.lowermanairdam);
        ImageView i6 =(ImageView) findViewById(R.id.molangurufort);
        ImageView i7 =(ImageView) findViewById(R.id.lnst);
        ImageView i8=(ImageView) findViewById(R.id.nagunurfort);
        ImageView i9 =(ImageView) findViewById(R.id.ramagiri_fort);
        ImageView i10 =(ImageView) findViewById(R.id.koneru);
        ImageView i11 =(ImageView) findViewById(R.id.kothakonda);
        ImageView i12=(ImageView) findViewById(R.id.dbss);
        ImageView i13 =(ImageView) findViewById(R.id.hsf);
        ImageView i14 =(ImageView) findViewById(R.id.ramagundam);
        ImageView i15 =(ImageView) findViewById(R.id.saibaba);
        ImageView i16 =(ImageView) findViewById(R.id.textiles);
        ImageView i17 =(ImageView) findViewById(R.id.anjaneya);
        ImageView i18=(ImageView) findViewById(R.id.sitaram);
        ImageView i19=(ImageView) findViewById(R.id.waterfalls);

        // Registering the images as well as the cards makes a tap on either part of a list entry
        // open the same detail view.
        i1.setOnClickListener(onClickListener);
        i2.setOnClickListener(onClickListener);
        i3.setOnClickListener(onClickListener);
        i4.setOnClickListener(onClickListener);
        i5.setOnClickListener(onClickListener);
        i6.setOnClickListener(onClickListener);
        i7.setOnClickListener(onClickListener);
        i8.setOnClickListener(onClickListener);
        i9.setOnClickListener(onClickListener);
        i10.setOnClickListener(onClickListener);
        i11.setOnClickListener(onClickListener);
        i12.setOnClickListener(onClickListener);
        i13.setOnClickListener(onClickListener);
        i14.setOnClickListener(onClickListener);
        i15.setOnClickListener(onClickListener);
        i16.setOnClickListener(onClickListener);
        i17.setOnClickListener(onClickListener);
        i18.setOnClickListener(onClickListener);
        i19.setOnClickListener(onClickListener);


    }
    /**
     * With a detail view open (flag 1), the activity finishes and relaunches from its own intent,
     * so onCreate rebuilds the map-and-list screen from scratch. The overridePendingTransition(0,
     * 0) calls around startActivity turn off the exit and enter animations so the switch looks
     * instant. With flag 0, back just finishes.
     */
    public void onBackPressed() {

        if(flag==1) {
            finish();
            overridePendingTransition( 0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
            // This resets the flag of the instance being finished. The relaunched instance starts
            // at 0 from its field initializer regardless.
            flag=0;
        }

        else {
            finish();
        }

    }
    public void sharelocation(double lat,double lng,String title)
    {
        latitude=lat;
        longitude=lng;
        spotTitle=title;
        uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + spotTitle + ")";
    }
    /**
     * A field initializer, so the listener exists before onCreate passes it to the views. Each
     * case runs the same steps for one spot: set flag, keep the tapped view, add a detail map
     * fragment, hide the map wrapper and the list, show the detail layout, then set picture, title
     * and text and rebind share.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {



        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view's id. Card and image ids for a spot are stacked as two
            // labels that fall through to one body.
            switch(v.getId()){

                case R.id.elgandal:
                case R.id.tcard1:
                    // Marks a detail view as open, so the next back press restarts the activity
                    // instead of leaving it.
                    flag=1;
                    view=v;
                    // These coordinates must equal marker p1 in onMapReady and the sharelocation
                    // call in the share handler below. The three copies are kept in step by hand.
                    TourismDesActivity mapfragment1 =new TourismDesActivity(18.4210,79.0408);
                    // This transaction is committed only after the views are switched below. In
                    // the other cases it is committed first, which makes no visible difference
                    // because commit() only schedules the work.
                    FragmentTransaction t1 = manager.beginTransaction();
                    // maphide wraps the main map and tourismdes is the detail layout. Swapping
                    // their visibility is the only thing that switches the screen between overview
                    // and detail.
                    LinearLayout map = (LinearLayout)findViewById(R.id.maphide);
                    map.setVisibility(View.GONE);
                    RelativeLayout places = (RelativeLayout)findViewById(R.id.tourismdes);
                    places.setVisibility(View.VISIBLE);
                    // Index 0 of images[] belongs to this first spot.
                    mImageView.setBackgroundResource(images[0]);
                    // spotTitle is a field shared by every case; the share handler reads it at click time,
                    // so it holds the title of the most recently opened spot.
                    spotTitle=getResources().getString(R.string.eh);
                    SpotHeading.setTitle(spotTitle);
                    // Each spot's description is read from string resources at tap time, so it
                    // follows the device's locale resources.
                    String M= getResources().getString(R.string.edes);
                    SpotDescriptionMatter.setText(M);
                    scroll.setVisibility(View.GONE);

                    // The fragment goes into the tourism_map container under the tag "D". commit()
                    // schedules the transaction, so the fragment is attached after this handler
                    // returns, not on this line.
                    t1.add(R.id.tourism_map,mapfragment1,"D");
                    t1.commit();
                    // Replaces whatever listener share had, so the button sends the spot opened
                    // last. The coordinates are repeated inside the handler because it runs later,
                    // at tap time.
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Builds a plain-text ACTION_SEND whose body is the maps link.
                            // createChooser makes the user pick the target app on every share.
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            // Refills uri just before the next lines read it. spotTitle is read
                            // when share is tapped, not when this listener was set.
                            sharelocation(18.4210,79.0408,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard2:
                case R.id.deerpark:
                    flag=1;
                    view=v;
                    // Spot 2, the same position as marker p2 "Deer Park" and images[1]. From here
                    // on, the cases commit the transaction before switching views.
                    TourismDesActivity mapfragment2 =new TourismDesActivity(18.4072,79.1332);
                    FragmentTransaction t2 = manager.beginTransaction();
                    t2.add(R.id.tourism_map,mapfragment2,"D");
                    t2.commit();
                    LinearLayout map1 = (LinearLayout)findViewById(R.id.maphide);
                    map1.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places1 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places1.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[1]);
                    spotTitle=getResources().getString(R.string.dphead);
                    SpotHeading.setTitle(spotTitle);
                    String M1= getResources().getString(R.string.deerparkdes);
                    SpotDescriptionMatter.setText(M1);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.4072,79.1332,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard3:
                case R.id.ujwalapark:
                    flag=1;
                    view=v;
                    // Spot 3 matches marker p3 "Ujwala Park" and images[2]. It lies about 0.003
                    // degrees from spot 2, so the two markers nearly overlap at the fitted zoom.
                    TourismDesActivity mapfragment3 =new TourismDesActivity(18.4044,79.1298);
                    FragmentTransaction t3 = manager.beginTransaction();
                    t3.add(R.id.tourism_map,mapfragment3,"D");
                    t3.commit();
                    LinearLayout map2 = (LinearLayout)findViewById(R.id.maphide);
                    map2.setVisibility(View.GONE);
                    RelativeLayout places2 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places2.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[2]);

                    spotTitle=getResources().getString(R.string.uph);
                    SpotHeading.setTitle(spotTitle);
                    scroll.setVisibility(View.GONE);

                    getResources().getString(R.string.updes);
                    // Passes the resource id itself, which the TextView resolves. The other cases
                    // pass a String fetched through getResources(), with the same displayed
                    // result.
                    SpotDescriptionMatter.setText(R.string.updes);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.4044,79.1298,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard4:
                case R.id.snakestatue:
                    flag=1;
                    view=v;
                    // Spot 4 matches marker p4 "Snake Statue" and images[3], and is the only
                    // marker drawn with the snake icon.
                    TourismDesActivity mapfragment4 =new TourismDesActivity(18.4435,78.8748);
                    FragmentTransaction t4 = manager.beginTransaction();
                    t4.add(R.id.tourism_map,mapfragment4,"D");
                    t4.commit();
                    LinearLayout map3 = (LinearLayout)findViewById(R.id.maphide);
                    map3.setVisibility(View.GONE);
                    RelativeLayout places3 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places3.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[3]);
                    scroll.setVisibility(View.GONE);

                    spotTitle=getResources().getString(R.string.ssh);
                    SpotHeading.setTitle(spotTitle);
                    String M3=getResources().getString(R.string.ssdes);
                    SpotDescriptionMatter.setText(M3);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.4435,78.8748,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });

                    break;

                case R.id.tcard5:
                case R.id.lowermanairdam:
                    flag=1;
                    view=v;
                    // Spot 5 matches marker p5 "Lower Manair" and images[4].
                    TourismDesActivity mapfragment5 =new TourismDesActivity(18.3997,79.1311);
                    FragmentTransaction t5 = manager.beginTransaction();
                    t5.add(R.id.tourism_map,mapfragment5,"D");
                    t5.commit();
                    LinearLayout map4 = (LinearLayout)findViewById(R.id.maphide);
                    map4.setVisibility(View.GONE);
                    RelativeLayout places4 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places4.setVisibility(View.VISIBLE);
                    scroll.setVisibility(View.GONE);
                    mImageView.setBackgroundResource(images[4]);

                    spotTitle=getResources().getString(R.string.lmh);
                    SpotHeading.setTitle(spotTitle);
                    String M4=getResources().getString(R.string.lmdes);
                    SpotDescriptionMatter.setText(M4);
                    LinearLayout scroll4 = (LinearLayout)findViewById(R.id.hide);
                    scroll4.setVisibility(View.GONE);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.3997,79.1311,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;
                case R.id.tcard6:
                case R.id.molangurufort:
                    flag=1;
                    view=v;
                    // Spot 6 matches marker p6 "Molangur Fort" and images[5]. Its coordinates
                    // carry six decimals, where the first five spots carry four.
                    TourismDesActivity mapfragment6 =new TourismDesActivity(18.301687,79.333687);
                    FragmentTransaction t6 = manager.beginTransaction();
                    t6.add(R.id.tourism_map,mapfragment6,"D");
                    t6.commit();
                    LinearLayout map5 = (LinearLayout)findViewById(R.id.maphide);
                    map5.setVisibility(View.GONE);
                    RelativeLayout places5 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places5.setVisibility(View.VISIBLE);
                    scroll.setVisibility(View.GONE);
                    mImageView.setBackgroundResource(images[5]);
                    spotTitle=getResources().getString(R.string.mfh);
                    SpotHeading.setTitle(spotTitle);
                    String M5=getResources().getString(R.string.mfdes);
                    SpotDescriptionMatter.setText(M5);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.301687,79.333687,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;
                case R.id.tcard7:
                case R.id.lnst:
                    flag=1;
                    view=v;
                    // Spot 7 matches marker p7 "Sri Lakshmi Narasimhaswamy Temple" and images[6].
                    TourismDesActivity mapfragment7 =new TourismDesActivity(18.371108,79.154756);
                    FragmentTransaction t7 = manager.beginTransaction();
                    t7.add(R.id.tourism_map,mapfragment7,"D");
                    t7.commit();
                    LinearLayout map6 = (LinearLayout)findViewById(R.id.maphide);
                    map6.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places6 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places6.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[6]);
                    spotTitle=getResources().getString(R.string.lsh);
                    SpotHeading.setTitle(spotTitle);
                    String M6=getResources().getString(R.string.lsdes);
                    SpotDescriptionMatter.setText(M6);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.371108,79.154756,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;
                case R.id.tcard8:
                case R.id.nagunurfort:
                    flag=1;
                    view=v;
                    // Spot 8 matches marker p8 "Nagunur Fort" and images[7].
                    TourismDesActivity mapfragment8 =new TourismDesActivity(18.5062976,79.1388291);
                    FragmentTransaction t8 = manager.beginTransaction();
                    t8.add(R.id.tourism_map,mapfragment8,"D");
                    t8.commit();
                    LinearLayout map7 = (LinearLayout)findViewById(R.id.maphide);
                    map7.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places7 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places7.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[7]);
                    spotTitle=getResources().getString(R.string.nfh);
                    SpotHeading.setTitle(spotTitle);
                    String M7=getResources().getString(R.string.nfdes);
                    SpotDescriptionMatter.setText(M7);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.5062976,79.1388291,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;
                case R.id.tcard9:
                case R.id.ramagiri_fort:
                    flag=1;
                    view=v;
                    // Spot 9 matches marker p9 "Ramagiri Fort" and images[8]. Its longitude
                    // 79.5499999 is the largest of all nineteen, so this marker sets the east edge
                    // of the fitted bounds.
                    TourismDesActivity mapfragment9 =new TourismDesActivity(18.5796422,79.5499999);
                    FragmentTransaction t9 = manager.beginTransaction();
                    t9.add(R.id.tourism_map,mapfragment9,"D");
                    t9.commit();
                    LinearLayout map8 = (LinearLayout)findViewById(R.id.maphide);
                    map8.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places8 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places8.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[8]);
                    spotTitle=getResources().getString(R.string.rfh);
                    SpotHeading.setTitle(spotTitle);
                    String M8=getResources().getString(R.string.rfdes);
                    SpotDescriptionMatter.setText(M8);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.5796422,79.5499999,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;
                case R.id.tcard10:
                case R.id.koneru:
                    flag=1;
                    view=v;
                    // Spot 10 matches marker p10 "Koneru" and images[9].
                    TourismDesActivity mapfragment10 =new TourismDesActivity(18.5087733,79.0100142);
                    FragmentTransaction t10 = manager.beginTransaction();
                    t10.add(R.id.tourism_map,mapfragment10,"D");
                    t10.commit();
                    LinearLayout map9 = (LinearLayout)findViewById(R.id.maphide);
                    map9.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places9 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places9.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[9]);
                    spotTitle=getResources().getString(R.string.kh);
                    SpotHeading.setTitle(spotTitle);
                    String M9=getResources().getString(R.string.kdes);
                    SpotDescriptionMatter.setText(M9);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.5087733,79.0100142,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;
                case R.id.tcard11:
                case R.id.kothakonda:

                    flag=1;
                    view=v;
                    // Spot 11 matches marker p11 and images[10]. At latitude 17.987 it is the
                    // southernmost spot and sets the south edge of the bounds.
                    TourismDesActivity mapfragment11 =new TourismDesActivity(17.9871170,79.1161907);
                    FragmentTransaction t11 = manager.beginTransaction();
                    t11.add(R.id.tourism_map,mapfragment11,"D");
                    t11.commit();
                    LinearLayout map10 = (LinearLayout)findViewById(R.id.maphide);
                    map10.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places10 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places10.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[10]);
                    spotTitle=getResources().getString(R.string.kkh);
                    SpotHeading.setTitle(spotTitle);
                    String M10=getResources().getString(R.string.kkdes);
                    SpotDescriptionMatter.setText(M10);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(17.9871170,79.1161907,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard12:
                case R.id.dbss:
                    flag=1;
                    view=v;
                    // Spot 12 matches marker p12 "Dhulikatta Buddhist Centre" and images[11], the
                    // only marker with the buddha icon.
                    TourismDesActivity mapfragment12 =new TourismDesActivity(18.6098366,79.2694660);
                    FragmentTransaction t12 = manager.beginTransaction();
                    t12.add(R.id.tourism_map,mapfragment12,"D");
                    t12.commit();
                    LinearLayout map11 = (LinearLayout)findViewById(R.id.maphide);
                    map11.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places11 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places11.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[11]);
                    spotTitle=getResources().getString(R.string.dh);
                    SpotHeading.setTitle(spotTitle);
                    String M11=getResources().getString(R.string.ddes);
                    SpotDescriptionMatter.setText(M11);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.6098366,79.2694660,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard13:
                case R.id.hsf:
                    flag=1;
                    view=v;
                    // Spot 13 matches marker p13 "Hastkala Silver Filigree" and images[12], the
                    // only marker with the silver works icon.
                    TourismDesActivity mapfragment13 =new TourismDesActivity(18.4336325,79.1334187);
                    FragmentTransaction t13 = manager.beginTransaction();
                    t13.add(R.id.tourism_map,mapfragment13,"D");
                    t13.commit();
                    LinearLayout map12 = (LinearLayout)findViewById(R.id.maphide);
                    map12.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places12 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places12.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[12]);
                    spotTitle=getResources().getString(R.string.sfh);
                    SpotHeading.setTitle(spotTitle);
                    String M12=getResources().getString(R.string.sfdes);
                    SpotDescriptionMatter.setText(M12);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.4336325,79.1334187,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard14:
                case R.id.ramagundam:

                    flag=1;
                    view=v;
                    // Spot 14 matches marker p14 "Ramagundam Dam" and images[13]. Its latitude
                    // 18.749 is the largest, so it sets the north edge of the bounds.
                    TourismDesActivity mapfragment14 =new TourismDesActivity(18.7494977,79.4266214);
                    FragmentTransaction t14 = manager.beginTransaction();
                    t14.add(R.id.tourism_map,mapfragment14,"D");
                    t14.commit();
                    LinearLayout map13 = (LinearLayout)findViewById(R.id.maphide);
                    map13.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places13 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places13.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[13]);
                    spotTitle=getResources().getString(R.string.rh);
                    SpotHeading.setTitle(spotTitle);
                    String M13=getResources().getString(R.string.rdes);
                    SpotDescriptionMatter.setText(M13);
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.7494977,79.4266214,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;


                case R.id.tcard15:
                case R.id.saibaba:

                    flag=1;
                    view=v;
                    // Spot 15 matches marker p15 "Shiridi SaiBaba Temple" and images[14].
                    TourismDesActivity mapfragment15 =new TourismDesActivity(18.4284295,79.1074691);
                    FragmentTransaction t15 = manager.beginTransaction();
                    t15.add(R.id.tourism_map,mapfragment15,"D");
                    t15.commit();
                    LinearLayout map14 = (LinearLayout)findViewById(R.id.maphide);
                    map14.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places14 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places14.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[14]);
                    spotTitle=getResources().getString(R.string.sth);
                    SpotHeading.setTitle(spotTitle);
                    String M14=getResources().getString(R.string.stdes);
                    SpotDescriptionMatter.setText(M14);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.4284295,79.1074691,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard16:
                case R.id.textiles:

                    flag=1;
                    view=v;
                    // Spot 16 matches marker p16 "Sircilla Textile Park" and images[15]. Its
                    // longitude 78.7898869 is the smallest, so it sets the west edge of the
                    // bounds.
                    TourismDesActivity mapfragment16 =new TourismDesActivity(18.3325921,78.7898869);
                    FragmentTransaction t16 = manager.beginTransaction();
                    t16.add(R.id.tourism_map,mapfragment16,"D");
                    t16.commit();
                    LinearLayout map15 = (LinearLayout)findViewById(R.id.maphide);
                    map15.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places15 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places15.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[15]);

                    spotTitle=getResources().getString(R.string.stph);
                    SpotHeading.setTitle(spotTitle);
                    String M15=getResources().getString(R.string.stpdes);
                    SpotDescriptionMatter.setText(M15);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.3325921,78.7898869,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard17:
                case R.id.anjaneya:
                    flag=1;
                    view=v;
                    // Spot 17 matches marker p17 "Sri Jodi Anjaneya Swamy Temple" and images[16].
                    TourismDesActivity mapfragment17 =new TourismDesActivity(18.6794557,78.9207128);
                    FragmentTransaction t17 = manager.beginTransaction();
                    t17.add(R.id.tourism_map,mapfragment17,"D");
                    t17.commit();
                    LinearLayout map16 = (LinearLayout)findViewById(R.id.maphide);
                    map16.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places16 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places16.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[16]);

                    spotTitle=getResources().getString(R.string.ash);
                    SpotHeading.setTitle(spotTitle);
                    String M16=getResources().getString(R.string.asdes);
                    SpotDescriptionMatter.setText(M16);

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.6794557,78.9207128,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });

                    break;

                case R.id.tcard18:
                case R.id.sitaram:
                    flag=1;
                    view=v;
                    // Spot 18 matches marker p18 "Sree Sita Rama Chandra Swamy Temple" and
                    // images[17].
                    TourismDesActivity mapfragment18 =new TourismDesActivity(18.4321072,79.1235530);
                    FragmentTransaction t18 = manager.beginTransaction();
                    t18.add(R.id.tourism_map,mapfragment18,"D");
                    t18.commit();
                    LinearLayout map17 = (LinearLayout)findViewById(R.id.maphide);
                    map17.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places17 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places17.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[17]);
                    spotTitle=getResources().getString(R.string.srh);
                    SpotHeading.setTitle(spotTitle);
                    String M17=getResources().getString(R.string.srdes);
                    SpotDescriptionMatter.setText(M17);


                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.4321072,79.1235530,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;

                case R.id.tcard19:
                case R.id.waterfalls:
                    flag=1;
                    view=v;
                    // Spot 19 matches marker p19 "Pandava Lanka Waterfalls" and images[18], the
                    // last index of the array. It lies about 0.002 degrees from spot 9, so those
                    // two markers nearly overlap.
                    TourismDesActivity mapfragment19 =new TourismDesActivity(18.5819850,79.5493053);
                    FragmentTransaction t19 = manager.beginTransaction();
                    t19.add(R.id.tourism_map,mapfragment19,"D");
                    t19.commit();
                    LinearLayout map18 = (LinearLayout)findViewById(R.id.maphide);
                    map18.setVisibility(View.GONE);
                    scroll.setVisibility(View.GONE);
                    RelativeLayout places18 = (RelativeLayout)findViewById(R.id.tourismdes);
                    places18.setVisibility(View.VISIBLE);
                    mImageView.setBackgroundResource(images[18]);
                    spotTitle=getResources().getString(R.string.wfh);
                    SpotHeading.setTitle(spotTitle);
                    String M18=getResources().getString(R.string.wfdes);
                    SpotDescriptionMatter.setText(M18);


                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String ShareSub = "Tourism Spot Loction";
                            sharelocation(18.5819850,79.5493053,spotTitle);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,ShareSub);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Runs once the map from getMapAsync in onCreate is ready. It adds the nineteen markers, fits
     * the camera around them, and then turns on the my-location layer according to the granted
     * permissions.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so onLocationChanged can move the camera later. Until this line runs, location
        // fixes are passed over.
        mMap = googleMap;
        // Seven icons are decoded from drawables and shared among the nineteen markers; for
        // example, six markers use park and six use temple.
        BitmapDescriptor fort=BitmapDescriptorFactory.fromResource(R.drawable.fort);
        BitmapDescriptor fort2=BitmapDescriptorFactory.fromResource(R.drawable.fort2);
        BitmapDescriptor temple=BitmapDescriptorFactory.fromResource(R.drawable.temple);
        BitmapDescriptor sw=BitmapDescriptorFactory.fromResource(R.drawable.silver_works);
        BitmapDescriptor park=BitmapDescriptorFactory.fromResource(R.drawable.park);
        BitmapDescriptor buddha=BitmapDescriptorFactory.fromResource(R.drawable.buddha);
        BitmapDescriptor snake=BitmapDescriptorFactory.fromResource(R.drawable.snake);
        // Collects every marker position so the camera can be fitted to all of them at once.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Liberty = CameraPosition.builder()
                .target(new LatLng(18.43902, 79.12832))
                .zoom(9)
                .bearing(0)
                .tilt(50)
                .build();
        // Marker positions must stay equal to the coordinates used in the matching click case and
        // its share call. Tapping a marker does not open the detail view, because the markers have
        // no click listener here.
        Marker p1=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.4210,79.0408))
                .title("Elgandal Fort")
                .icon(fort));
        builder.include(p1.getPosition());

        Marker p2 = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.4072, 79.1332))
                .title("Deer Park")
                .icon(park));
        builder.include(p2.getPosition());

        Marker p3=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.4044,79.1298))
                .title("Ujwala Park")
                .icon(park));
        builder.include(p3.getPosition());

        Marker p4=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.4435,78.8748))
                .title("Snake Statue")
                .icon(snake));
        builder.include(p4.getPosition());

        Marker p5=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.3997,79.1311))
                .title("Lower Manair")
                .icon(park));
        builder.include(p5.getPosition());

        Marker p6=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.301687,79.333687))
                .title("Molangur Fort")
                .icon(fort2));
        builder.include(p6.getPosition());

        Marker p7=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.371108,79.154756))
                .title("Sri Lakshmi Narasimhaswamy Temple")
                .icon(temple));
        builder.include(p7.getPosition());

        Marker p8=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.5062976,79.1388291))
                .title("Nagunur Fort")
                .icon(fort2));
        builder.include(p8.getPosition());


        Marker p9=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.5796422,79.5499999))
                .title("Ramagiri Fort")
                .icon(fort));
        builder.include(p9.getPosition());
        Marker p10=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.5087733,79.0100142))
                .title("Koneru")
                .icon(temple));
        builder.include(p10.getPosition());

        Marker p11=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(17.9871170,79.1161907))
                .title("Sri Kothakonda Veerabhadra Swamy Temple")
                .icon(temple));
        builder.include(p11.getPosition());

        Marker p12=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.6098366,79.2694660))
                .title("Dhulikatta Buddhist Centre")
                .icon(buddha));
        builder.include(p12.getPosition());
        Marker p13=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.4336325,79.1334187))
                .title("Hastkala Silver Filigree")
                .icon(sw));
        builder.include(p13.getPosition());

        Marker p14=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.7494977,79.4266214))
                .title("Ramagundam Dam")
                .icon(park));
        builder.include(p14.getPosition());

        Marker p15=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.4284295,79.1074691))
                .title("Shiridi SaiBaba Temple")
                .icon(temple));
        builder.include(p15.getPosition());

        Marker p16=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.3325921,78.7898869))
                .title("Sircilla Textile Park")
                .icon(park));
        builder.include(p16.getPosition());
        Marker p17=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.6794557,78.9207128))
                .title("Sri Jodi Anjaneya Swamy Temple")
                .icon(temple));
        builder.include(p17.getPosition());
        Marker p18=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.4321072,79.1235530))
                .title("Sree Sita Rama Chandra Swamy Temple")
                .icon(temple));
        builder.include(p18.getPosition());
        Marker p19=googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(18.5819850,79.5493053))
                .title("Pandava Lanka Waterfalls")
                .icon(park));
        builder.include(p19.getPosition());

        // build() throws IllegalStateException when no point was included; the nineteen include
        // calls above rule that out. With the extremes traced in the cases, the bounds span
        // latitude 17.987 to 18.749 and longitude 78.790 to 79.550.
        LatLngBounds bounds = builder.build();
        // These are the display's pixel sizes, not the map view's size, so the fit is computed for
        // the whole screen even if the map occupies only part of it.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // Padding is a tenth of the screen width, cast down to whole pixels. For example, 1080
        // pixels wide gives 108 pixels kept clear between the bounds and each edge of the fitted
        // box.
        int padding = (int) (width * 0.10);
        // The overload that takes an explicit width and height does not depend on the map view
        // having been measured.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        // moveCamera jumps without animation. A later location fix replaces this view with a
        // zoom-12 view of the device.
        mMap.moveCamera(cu);

        // When fine location is granted and coarse is not, the layer is enabled at once. Any other
        // combination falls to the branches below.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            googleMap.setMyLocationEnabled(true);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0 and later, only the fine location permission decides; without it the
            // layer stays off and no permission request is made here.
            int hasFineLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        } else {
            // Below Android 6.0, permissions are granted at install time, so the layer is enabled
            // without a check.
            mMap.setMyLocationEnabled(true);
        }

    }

    /**
     * Starts updates once the client from showLocationOnDialog, kept as mGoogleApiClient, is connected.
     */
    @Override
    public void onConnected(Bundle bundle) {
        requestUpdates(mGoogleApiClient,mLocationRequest);
    }

    /**
     * Does nothing. Updates requested before a suspension are not requested again here.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Does nothing on failure, so onConnected never runs. No updates are requested and the camera
     * stays on the fitted bounds.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    /**
     * Receives fused updates registered in requestUpdates. Once the map exists, the first fix
     * zooms to level 12 on the device and stops updates, so the camera follows the device only
     * once per connection.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Kept as the latest fix received, including fixes that arrive before the map is ready.
        mLastLocation = location;
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        // The fix is copied into a LatLng because the camera factory takes map coordinates, not a
        // Location.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // mMap is set in onMapReady; a fix arriving before the map is ready is passed over, and
        // updates go on until one finds the map.
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng , 12));
            // Removing updates here means later movement of the device no longer moves the camera,
            // and the one-second polling stops draining power.
            removeUpdates(mGoogleApiClient);
        }
    }

    /**
     * Updates are removed through the client before it is disconnected, because the removal goes
     * through that client. The null check guards against a client that was never built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeUpdates(mGoogleApiClient);
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    /**
     * Builds its own high-accuracy request with a 1000 ms interval and fastest interval, then
     * registers this activity as the listener. It does this only when fine location is granted;
     * otherwise it returns without requesting anything.
     */
    public void requestUpdates(GoogleApiClient client,LocationRequest request) {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // FusedLocationApi
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A null client leaves updates unrequested silently.
            if (client != null) {
                // requestLocationUpdates expects a connected client, which is why this method is
                // reached from onConnected and not right after connect().
                LocationServices.FusedLocationApi.requestLocationUpdates(client,
                        mLocationRequest, this);
            }
        }
    }

    // remove GPS location updates
    public void removeUpdates(GoogleApiClient client) {
        // A null client is skipped, so onDestroy can call this even when no client was built.
        if (client != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
        }
    }
    /**
     * Builds and connects a new client with this activity as both callbacks, and writes it into
     * mGoogleApiClient, replacing any client already held there.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();}
    /**
     * Checks only the GPS provider. When GPS is off, it asks the user through
     * buildAlertMessageNoGps; otherwise it does nothing.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            buildAlertMessageNoGps();
        }
    }
    /**
     * setCancelable(false) stops the back key from dismissing the dialog, so the user must choose.
     * Yes opens the system location source settings and No only closes the dialog.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Everything happens only when mGoogleApiClient is still null. Each activity instance
     * therefore builds one client and runs one settings check, and the restart from onBackPressed
     * gets a fresh one.
     */
    void showLocationOnDialog() {
        Log.d(TAG, "AutosActivity : showLocationOnDialog");
        // The client built here is used for the settings check and kept as mGoogleApiClient
        GoogleApiClient googleApiClient = mGoogleApiClient;
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this.getApplicationContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient = googleApiClient;
            // connect() returns before the connection completes; this client registers the
            // activity's callbacks, so onConnected later requests updates through mGoogleApiClient.
            googleApiClient.connect();

            // Describes, for the settings check only, what location quality is wanted: balanced
            // power, one-second intervals. requestUpdates registers a separate high-accuracy
            // request of its own.
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationRequest.setInterval(1000);
            locationRequest.setFastestInterval(1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks for the resolution dialog to be shown whenever the settings do not meet this
            // request.
            builder.setAlwaysShow(true);

            // The check is queued on the client, which may still be connecting. The answer comes
            // back through the callback below, on the main thread.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(final LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    // Only RESOLUTION_REQUIRED leads to any action. On SUCCESS and on
                    // SETTINGS_CHANGE_UNAVAILABLE, nothing further is done here.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // Shows the system dialog for changing location settings.
                                        // The user's answer comes back to the activity's result
                                        // callback with request code 1000.
                                        status.startResolutionForResult(Tourism.this, 1000);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            // Calling run() rather than start() executes the body on the current
                            // thread, so the resolution is launched from the result callback
                            // itself.
                            thread.run();
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                    }
                }
            });
        }
    }


}
