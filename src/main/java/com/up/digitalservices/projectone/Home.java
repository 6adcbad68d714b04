/*
 * Serves as the signed-in landing screen. onCreate checks for a stored "aadhar" value; if it is
 * missing, the activity closes itself and opens LoginActivity. Otherwise it inflates the layout,
 * starts a user-count fetch and wires the home buttons to the feature activities. The fetched
 * count comes back as a local broadcast with action "COUNT", which mMessageReceiver handles; the
 * receiver is registered at the end of onCreate and unregistered in onDestroy. The Autos button,
 * onActivityResult and onRequestPermissionsResult can all lead to openAutosActivity. A picked
 * image result is shrunk, shown, saved and uploaded.
 */
package com.up.digitalservices.projectone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.squareup.picasso.Picasso;
import com.up.digitalservices.projectone.Autos.AutosActivity;
import com.up.digitalservices.projectone.Autos.FareActivity;
import com.up.digitalservices.projectone.BeSafe.BeSafe;
import com.up.digitalservices.projectone.Grievances.Grieveances;
import com.up.digitalservices.projectone.Tourism.Tourism;
import com.up.digitalservices.projectone.Utilities.Config;
import com.up.digitalservices.projectone.Utilities.FetchRawData;
import com.up.digitalservices.projectone.Utilities.MyLocationUtil;
import com.up.digitalservices.projectone.Utilities.Utils;
import com.up.digitalservices.projectone.Utilities.WebActivity;
import com.up.digitalservices.projectone.WhereCanIFind.FindHomeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class Home extends AppCompatActivity {
    public static final String TAG = "Ravi";
    /**
     * Holds the most recent full-size bitmap decoded by onActivityResult or loadImageFromStorage;
     * only a scaled copy is ever displayed.
     */
    private Bitmap bitmap;
    FlowingDrawer mDrawer;
    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;
    private static final int STORAGE_PERMISSION_CODE = 123;
    CircleImageView navUserPhoto;
    String phoneNum;
    SharedPreferences sharedPreferences;
    int updateProfileImage=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every preference read in this class comes from this private file; the autos button and
        // loadImageFromStorage reopen it by name instead of using this field, so
        // isNotificationMessageEmpty depends on this assignment having run.
        sharedPreferences = getSharedPreferences("mobilitySharedPreference",Context.MODE_PRIVATE);
        String aadhar = sharedPreferences.getString("aadhar","");
        // Copies the stored token into AutosActivity's static field so it is set before any autos
        // screen opens; a missing key leaves it as an empty string rather than null.
        AutosActivity.token = sharedPreferences.getString("token","");
        // Logs only whether each value is non-empty, never the values themselves.
        Log.e(TAG, "Token present = "+!AutosActivity.token.isEmpty());
        Log.e(TAG, "aadhar present = "+!aadhar.isEmpty());
        if(aadhar.isEmpty()) {

            // Calling finish first keeps Home off the back stack, so pressing back on the login
            // screen does not return here; setContentView is skipped, so no views or receiver
            // exist on this path.
            finish();
            Intent intent = new Intent(Home.this, LoginActivity.class);
            startActivity(intent);

        }
        else {

            setContentView(R.layout.activity_main);
            String url = "http://smartup.example/Newdirectory/getUserCount.php";
            // The second argument "COUNT" matches the action that mMessageReceiver filters on
            // below, which is how the fetched count reaches userCountTextView.
            new FetchRawData(getApplicationContext()).execute(url,"COUNT");
            phoneNum = sharedPreferences.getString("phonenum", "");
            String name = sharedPreferences.getString("name", "");
            navUserPhoto = (CircleImageView) findViewById(R.id.profile_image);
            Utils myUtils = new Utils(this);
            // The drawer returned by Utils is kept in mDrawer so the navigation button's listener
            // can open it later.
            mDrawer = myUtils.initializeMenuDrawer();

            TextView userNameHomeTV = (TextView) findViewById(R.id.userNameHomeTextView);
            // With no stored name the greeting reads "Hi, " with nothing after it.
            userNameHomeTV.setText(String.format("Hi, %s", name));


            ImageButton tourism = (ImageButton) findViewById(R.id.homeTourismButton);
            tourism.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentLoadNewActivity = new Intent(Home.this, Tourism.class);
                    startActivity(intentLoadNewActivity);
                }
            });

            ImageButton navButton = (ImageButton) findViewById(R.id.homeNavigationButton);
            navButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawer.openMenu(true);
                }
            });

            ImageButton eventsButton = (ImageButton) findViewById(R.id.homeEventsButton);
            eventsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentLoadNewActivity = new Intent(Home.this, WebActivity.class);
                    String url = "http://smartup.example/Newdirectory/eventspolls/eventspolls.php";
                    intentLoadNewActivity.putExtra("url", url);
                    startActivity(intentLoadNewActivity);
                }
            });

            ImageButton autosButton = (ImageButton) findViewById(R.id.homeAutosButton);
            autosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bottomLayoutSwitcher is only logged here; it does not affect which activity
                    // opens.
                    String bottomLayoutSwitcher = getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE).getString("bottomLayoutSwitcher", "");
                    Log.d(TAG, "Home: AutosActivity : bottomLayoutSwitcher : " + bottomLayoutSwitcher);

                    MyLocationUtil locationUtil = new MyLocationUtil(Home.this);
                    // With no stored notification message, AutosActivity opens from this click
                    // only if location permissions are already granted; otherwise the click starts
                    // nothing itself, and AutosActivity can be reached later through
                    // onRequestPermissionsResult or through onActivityResult with request code 1.
                    if (isNotificationMessageEmpty()) {
                        if (locationUtil.isLocationPermissionsGranted()) {
                            openAutosActivity();
                        }

                    } else {
                            // Any non-empty stored autoNotificationMessage sends the user to
                            // FareActivity instead, with no permission check.
                            Intent intentLoadNewActivity = new Intent(Home.this, FareActivity.class);
                            startActivity(intentLoadNewActivity);
                    }
                }

            });

            ImageButton grievancesButton = (ImageButton) findViewById(R.id.homeGrievancesButton);
            grievancesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentLoadNewActivity = new Intent(Home.this, Grieveances.class);
                    startActivity(intentLoadNewActivity);
                }
            });

            ImageButton besafeButton = (ImageButton) findViewById(R.id.homeBesafeButton);
            besafeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Home.this, BeSafe.class));
                }
            });

            ImageButton findButton = (ImageButton) findViewById(R.id.homeWhereCanIFindButton);
            findButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Home.this, FindHomeActivity.class));
                }
            });

            // Registered only on the signed-in branch, after setContentView, because onReceive
            // looks up userCountTextView.
            LocalBroadcastManager.getInstance(this).
                    registerReceiver(mMessageReceiver,new IntentFilter("COUNT"));

        }

    }

    //Handles the user count broadcast
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            String action = intent.getAction();
            Log.d(TAG, "BroadCastReceiver : Got message : " +message);

            if(action.equals("COUNT")) {
                // Only messages containing "success" update the view; null and empty messages are
                // ignored.
                if (message != null && !message.isEmpty() && message.contains("success")) {
                    // Newlines become spaces, the text is split on "@", and the second piece is
                    // shown as the count. For example, "success@1520\n" becomes "success@1520 ",
                    // which splits into ["success", "1520 "], so "1520 " is displayed. A message
                    // that contains "success" but no "@" gives a single piece, and msg[1] then
                    // throws ArrayIndexOutOfBoundsException.
                    String[] msg = message.replaceAll("\n", " ").split("@");
                    TextView userCount = (TextView) findViewById(R.id.userCountTextView);
                    userCount.setText(msg[1]);
                }
            }
        }
    };


    private void saveImageFromUrlToInternalStorage(String source_url, String fileName) {
        Log.d(TAG, "saveImageFromUrlToInternalStorage :" +
                "source_url = "+source_url +" fileName = "+fileName);

        // Loads the image at source_url into navUserPhoto, resized to fit the view's bounds;
        // nothing is written to storage, and fileName appears only in the log line.
        Picasso.with(getApplicationContext()).load(source_url).fit().into(navUserPhoto);
        Picasso.with(getApplicationContext()).setLoggingEnabled(true);
    }



    private boolean isNotificationMessageEmpty() {

        // A missing key defaults to "", so the method returns true both when the key was never
        // stored and when it holds an empty string.
        String notificationMessage = sharedPreferences.getString("autoNotificationMessage", "");
        if (notificationMessage.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public void openAutosActivity() {
        Intent intentLoadNewActivity = new Intent(Home.this, AutosActivity.class);
        startActivity(intentLoadNewActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils myUtils = new Utils(this);
        // Runs on every return to the foreground, so Utils.highlightButton is applied again with 1
        // after coming back from any activity opened here.
        myUtils.highlightButton(1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "Home : OnActivityResult");
        // Every check must pass: the matching request code, RESULT_OK, and a non-null intent
        // carrying a Uri; a cancelled picker returns no data and falls through to the next branch.
        if (requestCode==Config.PICK_IMAGE_REQUEST && resultCode==RESULT_OK && data!=null && data.getData()!=null ) {

            Log.d(TAG, "filePath = "+data.getData());
            try {
                // An IOException from any step in this try block is caught and logged, with no
                // retry.
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),data.getData());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encoding as JPEG at quality 50 and decoding the bytes back reduces the image
                // data before scaling.
                bitmap.compress(Bitmap.CompressFormat.JPEG,50, baos);
                byte[] byteData = baos.toByteArray();
                // createScaledBitmap stretches the image to exactly 320 by 320 whatever the source
                // aspect ratio, and true turns on filtering for smoother scaling.
                Bitmap profilePic = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(
                        byteData, 0, byteData.length), 320, 320, true);
                navUserPhoto.setImageBitmap(profilePic);
                String fileName = "profilePhoto.jpg";
                Utils u = new Utils(Home.this);
                // The 320 by 320 copy, not the full-size bitmap, is what gets saved as
                // profilePhoto.jpg and uploaded.
                String path=u.saveToInternalStorage(profilePic,fileName);

                // The path returned by saveToInternalStorage is joined with the file name to build
                // the location handed to uploadMultipart.
                String url = path+"/"+fileName;
                u.uploadMultipart(url);




            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "uploadImage : "+e);
            }

        }
        else if (requestCode == 1 && resultCode == RESULT_OK){
            // Request code 1 has the same value as MY_PERMISSIONS_REQUEST_ACCOUNTS; a RESULT_OK
            // result for it opens AutosActivity directly, without checking permissions again.
            Log.d(TAG, "Location permission granted");
            openAutosActivity();
        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(TAG, "Home : onRequestPermissionResult");
        switch (requestCode) {
            // Only this request code is handled; results for STORAGE_PERMISSION_CODE (123) or any
            // other code leave the switch with no action.
            case MY_PERMISSIONS_REQUEST_ACCOUNTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Even after this grant, the decision to open AutosActivity rests on
                    // MyLocationUtil's own check, not only on grantResults[0].
                    MyLocationUtil locationUtil = new MyLocationUtil(Home.this);
                    if (locationUtil.isLocationPermissionsGranted()) {
                        openAutosActivity();
                    }
                } else {
                    // Covers both an explicit denial and a cancelled request, which arrives as an
                    // empty grantResults array.
                    Toast.makeText(getApplicationContext(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }


        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so LocalBroadcastManager no longer holds this
        // activity's receiver after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    public String getPath(Uri uri) {
        // Resolves a document Uri to a file path in two queries. The first reads column 0 of the
        // Uri's row and keeps the text after the last ':', so "image:42" becomes "42"; with no
        // ':', lastIndexOf returns -1 and the whole string is kept.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":")+1);
        cursor.close();

        // The second query looks up that ID among external images and returns the DATA column;
        // both queries read the first row, so each must return at least one row.
        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * The permission request with code 123 is made only when READ_EXTERNAL_STORAGE is not already
     * granted.
     */
    private void requestStoragePermission(){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.READ_EXTERNAL_STORAGE)){
            }
            ActivityCompat.requestPermissions(this,new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_CODE);
        }

    }

    private void loadImageFromStorage() {
        String profPic = getSharedPreferences("mobilitySharedPreference",Context.MODE_PRIVATE).getString("profileLoc","");
        try {
            // Reads profile.jpg from the app-private directory "imageDir", which getDir creates if
            // it is absent; the profileLoc preference read above does not feed into this path.
            File directory=new ContextWrapper(getApplicationContext()).getDir("imageDir",Context.MODE_PRIVATE);
            File f=new File(directory,"profile.jpg");
            bitmap=MediaStore.Images.Media.getBitmap(getContentResolver(),Uri.fromFile(f));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG,50, baos);
            byte[] byteData = baos.toByteArray();
            // Uses the same quality-50 JPEG round trip as onActivityResult, but scales to 320 by
            // 320 without filtering.
            Bitmap profilePic = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(
                    byteData, 0, byteData.length), 320, 320, false);
            navUserPhoto.setImageBitmap(profilePic);

        } catch (IOException e) {
            // If the file is missing or unreadable, the default user icon is shown instead.
            navUserPhoto.setImageResource(R.drawable.user_icon);
            e.printStackTrace();
            Log.e(TAG, "loadImage : "+e);
        }
    }



}
