/*
 * Sets up the side navigation drawer of a host activity and manages the user's profile photo.
 * initializeMenuDrawer binds each menu button, fills in the name and phone number from the
 * mobilitySharedPreference preferences, and shows the photo through updateProfilePhoto. The photo
 * is kept as profilePhoto.jpg in the app's private imageDir. When that file is absent it is
 * downloaded by phone number. When the user picks a new photo, the host activity must pass the
 * chooser result to onProfilePhotoPicked, which shows, saves and uploads it. highlightButton
 * styles one menu entry as selected and the others as unselected.
 */
package com.up.digitalservices.projectone.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.squareup.picasso.Picasso;
import com.up.digitalservices.projectone.BeSafe.LocationService;
import com.up.digitalservices.projectone.Home;
import com.up.digitalservices.projectone.LoginActivity;
import com.up.digitalservices.projectone.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

public class Utils {

    Activity activity;
    /**
     * Request code for the image chooser; onProfilePhotoPicked ignores results that carry any
     * other code.
     */
    private int PICK_IMAGE_REQUEST = 1;

    public Utils(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Call this only after the activity has set a layout holding the drawer and every nav view,
     * because each is found by id and used without a null check. It returns the drawer so the
     * caller can open or close it.
     */
    public FlowingDrawer initializeMenuDrawer()
    {
        final FlowingDrawer mDrawer = (FlowingDrawer)activity.findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        // The listener only logs state changes and slide progress; it changes no state.
        mDrawer.setOnDrawerStateChangeListener(new ElasticDrawer.OnDrawerStateChangeListener()
        {
            @Override
            public void onDrawerStateChange(int oldState, int newState)
            {
                if (newState == ElasticDrawer.STATE_CLOSED)
                {
                    Log.i("Home", "Drawer STATE_CLOSED");
                }
            }

            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels)
            {
                Log.i("Home", "openRatio=" + openRatio + " ,offsetPixels=" + offsetPixels);
            }
        });

        ImageButton navCloseButton = (ImageButton)activity.findViewById(R.id.navCloseButton);
        navCloseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDrawer.closeMenu(true);
            }
        });

        Button homeButton = (Button) activity.findViewById(R.id.navHomeButton);
        homeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.startActivity(new Intent(activity, Home.class));
            }
        });

        Button navActiveButton = (Button) activity.findViewById(R.id.navActiveButton);
        navActiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openFollowMeListActivty();
            }
        });

        Button helpButton = (Button) activity.findViewById(R.id.navHelpButton);
        helpButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Help and About load the same page. Only the highlightButton extra differs, 3
                // here and 4 below, the same numbers highlightButton uses for these two entries.
                Intent intent = new Intent(activity, WebActivity.class);
                String url = "http://cityportal.example/Newdirectory/about.php";
                intent.putExtra("url", url);
                intent.putExtra("highlightButton", 3);
                activity.startActivity(intent);
            }
        });

        Button aboutButton = (Button) activity.findViewById(R.id.navAboutButton);
        aboutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                String url = "http://cityportal.example/Newdirectory/about.php";
                intent.putExtra("url", url);
                intent.putExtra("highlightButton", 4);
                activity.startActivity(intent);
            }
        });

        Button navLogoutButton = (Button) activity.findViewById(R.id.navLogoutButton);
        navLogoutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Preferences are cleared and the location service is stopped before the login
                // screen opens; the current activity itself is not finished.
                logout();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });

        ImageButton navPhotoEdit = (ImageButton) activity.findViewById(R.id.navPhotoEditImageButton);
        navPhotoEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The chooser result comes back to the host activity's onActivityResult, not here,
                // so the host must forward it to onProfilePhotoPicked.
                showFileChooser();
            }
        });

        TextView userName = (TextView) activity.findViewById(R.id.menuUserName);
        TextView userPhoneNum = (TextView) activity.findViewById(R.id.menuUserPhoneNum);

        // Missing keys default to empty strings, so both labels stay blank until a name and number
        // are stored.
        SharedPreferences mySharedPreferences = activity.getSharedPreferences("mobilitySharedPreference",Context.MODE_PRIVATE);

        String Name = mySharedPreferences.getString("name","");
        String phoneNum = mySharedPreferences.getString("phonenum","");

        userName.setText(Name);
        userPhoneNum.setText(phoneNum);

        // If no photo file exists yet, this may start a background download that fills in the
        // image later.
        updateProfilePhoto();
        return mDrawer;
    }

    /**
     * Index 1 is home, 2 active, 3 help, 4 about and 5 logout. The chosen button gets the white
     * strip style and the others get black, so highlightButton(3) leaves only Help white, with the
     * help1 icon. Any other index leaves every button unchanged.
     */
    public void highlightButton(int index)
    {
        switch (index)
        {
            case 1:
                setHomeNavigationButtonEnabled(true);
                setAboutNavigationButtonEnabled(false);
                setActiveNavigationButtonEnabled(false);
                setHelpNavigationButtonEnabled(false);
                setLogoutNavigationButtonEnabled(false);
                break;

            case 2:
                setHomeNavigationButtonEnabled(false);
                setAboutNavigationButtonEnabled(false);
                setActiveNavigationButtonEnabled(true);
                setHelpNavigationButtonEnabled(false);
                setLogoutNavigationButtonEnabled(false);
                break;

            case 3:
                setHomeNavigationButtonEnabled(false);
                setAboutNavigationButtonEnabled(false);
                setActiveNavigationButtonEnabled(false);
                setHelpNavigationButtonEnabled(true);
                setLogoutNavigationButtonEnabled(false);
                break;

            case 4:
                setHomeNavigationButtonEnabled(false);
                setAboutNavigationButtonEnabled(true);
                setActiveNavigationButtonEnabled(false);
                setHelpNavigationButtonEnabled(false);
                setLogoutNavigationButtonEnabled(false);
                break;

            case 5:
                setHomeNavigationButtonEnabled(false);
                setAboutNavigationButtonEnabled(false);
                setActiveNavigationButtonEnabled(false);
                setHelpNavigationButtonEnabled(false);
                setLogoutNavigationButtonEnabled(true);
                break;
        }
    }

    /**
     * Each set...Enabled helper changes only appearance (background, text colour, icon), not
     * whether the button can be clicked. For home, the selected state uses the home icon and the
     * unselected state uses home1.
     */
    private void setHomeNavigationButtonEnabled(boolean state)
    {
        Button homeButton = (Button) activity.findViewById(R.id.navHomeButton);
        if(state)
        {
            homeButton.setBackgroundResource(R.drawable.white_strip_background_button);
            homeButton.setTextColor(Color.BLACK);
            homeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home, 0,0,0);
        }
        else
        {
            homeButton.setBackgroundColor(Color.BLACK);
            homeButton.setTextColor(Color.WHITE);
            homeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home1, 0,0,0);
        }
    }
    /**
     * The icon pairing here is the reverse of home: active1 when selected, active otherwise. Help
     * follows the same pattern.
     */
    private void setActiveNavigationButtonEnabled(boolean state)
    {
        Button activeButton = (Button) activity.findViewById(R.id.navActiveButton);
        if(state)
        {
            activeButton.setBackgroundResource(R.drawable.white_strip_background_button);
            activeButton.setTextColor(Color.BLACK);
            activeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.active1, 0,0,0);
        }
        else
        {
            activeButton.setBackgroundColor(Color.BLACK);
            activeButton.setTextColor(Color.WHITE);
            activeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.active, 0,0,0);
        }
    }

    private void setHelpNavigationButtonEnabled(boolean state)
    {
        Button helpButton = (Button) activity.findViewById(R.id.navHelpButton);
        if(state)
        {
            helpButton.setBackgroundResource(R.drawable.white_strip_background_button);
            helpButton.setTextColor(Color.BLACK);
            helpButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.help1, 0,0,0);
        }
        else
        {
            helpButton.setBackgroundColor(Color.BLACK);
            helpButton.setTextColor(Color.WHITE);
            helpButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.help, 0,0,0);
        }
    }

    private void setAboutNavigationButtonEnabled(boolean state)
    {
        Button aboutButton = (Button) activity.findViewById(R.id.navAboutButton);
        if(state)
        {
            aboutButton.setBackgroundResource(R.drawable.white_strip_background_button);
            aboutButton.setTextColor(Color.BLACK);
            aboutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.about, 0,0,0);
        }
        else
        {
            aboutButton.setBackgroundColor(Color.BLACK);
            aboutButton.setTextColor(Color.WHITE);
            aboutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.about1, 0,0,0);
        }
    }

    /**
     * Logout switches only its background; its text colour and icon are left as they are.
     */
    private void setLogoutNavigationButtonEnabled(boolean state)
    {
        Button logoutButton = (Button) activity.findViewById(R.id.navLogoutButton);
        if(state)
        {
            logoutButton.setBackgroundResource(R.drawable.white_strip_background_button);
        }
        else
        {
            logoutButton.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Removes only the aadhar key and stops LocationService. name and phonenum stay stored, so the
     * drawer still shows them the next time initializeMenuDrawer runs. apply writes the change to
     * disk asynchronously.
     */
    private void logout()
    {
        activity.stopService(new Intent(activity, LocationService.class));
        SharedPreferences sharedPreferences = activity.getSharedPreferences("mobilitySharedPreference",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("aadhar");
        editor.apply();
    }

    /**
     * Shows the cached photo when it exists. Otherwise, if a phone number is stored, it fetches
     * <phone>.jpg from the server; with no phone number nothing is loaded. Exceptions are logged,
     * not thrown.
     */
    public void updateProfilePhoto()
    {
        try
        {
            Log.d(Config.TAG, "Activity Name : " + activity.getLocalClassName() + " " + 0);
            final ImageView userPhoto = (ImageView) activity.findViewById(R.id.profile_image);
            ContextWrapper cw = new ContextWrapper(activity);
            // path to /data/data/yourapp/app_imageDir
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            String fileName = "profilePhoto.jpg";
            File profilePhotoFile = new File(directory, fileName);

            if(!profilePhotoFile.exists())
            {
                Log.d(Config.TAG, "File not found : " + profilePhotoFile.getAbsolutePath());
                SharedPreferences mySharedPreferences = activity.getSharedPreferences("mobilitySharedPreference",Context.MODE_PRIVATE);
                final String phoneNum = mySharedPreferences.getString("phonenum","");

                if(!phoneNum.equals("")) {
                    final String profilePhotoUrl = "http://cityportal.example/Newdirectory/userImages/" + phoneNum + ".jpg";

                    // downloadFile starts its own thread, so this outer thread only launches that
                    // one and then ends.
                    new Thread(new Runnable() {
                        public void run() {
                            downloadFile(profilePhotoUrl);
                        }
                    }).start();
                }
            }
            else
            {
                // fit() sizes the image to the ImageView's bounds, so Picasso waits until the view
                // has been measured before loading.
                Picasso.with(activity).load(profilePhotoFile).fit().into(userPhoto);
            }
            Log.d(Config.TAG, "updateProfilePhoto update the picture");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(Config.TAG, "updateProfilePhoto : " + e);
        }
    }

    private void openFollowMeListActivty()
    {
        Intent intent = new Intent();
        // The activity is opened by its fully qualified class name, so this string must change if
        // that activity is moved or renamed.
        intent.setClassName("com.up.digitalservices.projectone", "com.up.digitalservices.projectone.BeSafe.FollowMeListActivity");
        activity.startActivity(intent);
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /** Takes the picture picked through the menu's chooser: shown in the menu, saved and uploaded. */
    public void onProfilePhotoPicked(int requestCode, int resultCode, Intent data)
    {
        // Returns early for other request codes, cancelled picks and results without data, so the
        // host can forward every onActivityResult here.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        try
        {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The pick is compressed to JPEG at quality 50 and decoded back, then scaled to 320 by
            // 320 without keeping the aspect ratio, e.g. a 640x480 image is squeezed into a
            // square.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteData = baos.toByteArray();
            Bitmap profilePic = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(byteData, 0, byteData.length), 320, 320, true);
            ((ImageView) activity.findViewById(R.id.profile_image)).setImageBitmap(profilePic);
            String fileName = "profilePhoto.jpg";
            // saveToInternalStorage returns the directory, not the file, so the file name is
            // appended to build the path that gets uploaded.
            uploadMultipart(saveToInternalStorage(profilePic, fileName) + "/" + fileName);
        }
        catch (IOException e)
        {
            Log.e(Config.TAG, "uploadImage : " + e);
        }
    }

    /**
     * Writes the bitmap as fileName in imageDir, replacing any earlier file, and returns the
     * directory's absolute path even when writing fails. The bitmap goes through another
     * quality-50 JPEG round trip and a 320x320 rescale before it is written at quality 100.
     */
    public String saveToInternalStorage(Bitmap bitmapImage, String fileName)
    {
        ContextWrapper cw = new ContextWrapper(activity);
        // path to /data/data/yourapp/app_imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory,fileName);

        Log.d(Config.TAG, "saveToInternalStorage : " + mypath.toString());
        FileOutputStream fos = null;

        try {
            // An existing file is deleted first; FileOutputStream would also overwrite it.
            if (mypath.exists())
            {
                Log.d(Config.TAG, "profilePhoto exists");
                if (mypath.delete())
                    Log.d(Config.TAG, "profilePhoto deleted");
            }
            fos = new FileOutputStream(mypath);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteData = baos.toByteArray();
            Bitmap profilePic = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
            Bitmap out = Bitmap.createScaledBitmap(profilePic,320,320,false);
            out.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Log.d(Config.TAG, "File saved to internal storage and applied");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(Config.TAG, "" + e);
        }
        finally {
            try {
                fos.close();
            } catch (IOException e)
            {
                e.printStackTrace();
                Log.e(Config.TAG, "" + e);
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Posts the file as form field image, with the stored phone number as phoneNum, to the upload
     * endpoint. The upload library runs the transfer in the background and retries up to 2 times.
     * The random id names this upload within that library. Errors raised while setting up the
     * request are shown as a toast.
     */
    public void uploadMultipart(String path)
    {
        Log.d(Config.TAG, "uploadMultiPart : Path = " + path);

        String uploadUrl = "http://cityportal.example/Newdirectory/userImages/uploadImage.php";
        SharedPreferences mySharedPreferences = activity.getSharedPreferences("mobilitySharedPreference",Context.MODE_PRIVATE);
        final String phoneNum = mySharedPreferences.getString("phonenum","");

        try
        {
            String uploadId = UUID.randomUUID().toString();

            //Creating a multi part request
            new MultipartUploadRequest(activity, uploadId, uploadUrl)
                    .addFileToUpload(path, "image")
                    .addParameter("phoneNum", phoneNum)
                    .setMaxRetries(2)
                    .startUpload();
        }
        catch (Exception exc)
        {
            Toast.makeText(activity, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads on a new thread and returns true at once, before anything is fetched, so the
     * return value says nothing about success.
     */
    public boolean downloadFile(final String path)
    {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        URL url = new URL(path);
                        URLConnection ucon = url.openConnection();
                        InputStream is = ucon.getInputStream();
                        BufferedInputStream inStream = new BufferedInputStream(is, 5 * 1024);
                        // Bytes are written to a .part file; any leftover file from an earlier
                        // attempt is deleted and created anew first.
                        File file = new File(activity.getDir("imageDir", Context.MODE_PRIVATE) + "/profilePhoto.jpg.part");

                        if (file.exists()) {
                            if (file.delete())
                                Log.d(Config.TAG, "File deleted");
                        }

                        if (file.createNewFile())
                            Log.d(Config.TAG, "created a new file");
                        FileOutputStream outStream = new FileOutputStream(file);
                        byte[] buff = new byte[5 * 1024];

                        int len;
                        // Copies in 5 KB chunks until read returns -1 at the end of the stream.
                        while ((len = inStream.read(buff)) != -1) {
                            outStream.write(buff, 0, len);
                        }

                        outStream.flush();
                        outStream.close();
                        inStream.close();
                        // only a whole photo takes the name that updateProfilePhoto looks for
                        final File photo = new File(activity.getDir("imageDir", Context.MODE_PRIVATE), "profilePhoto.jpg");
                        file.renameTo(photo);
                        // Picasso's into must be called on the main thread, so loading the new
                        // photo into the view is posted there.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Picasso.with(activity).load(photo).fit().into((ImageView) activity.findViewById(R.id.profile_image));
                            }
                        });
                    } catch (Exception e) {
                        // After a failure, at most the .part file remains, and updateProfilePhoto
                        // does not look for that name, so its next call tries the download again.
                        e.printStackTrace();
                        Log.d(Config.TAG, "" + e);
                    }
                }
            }).start();


        return true;
    }
}
