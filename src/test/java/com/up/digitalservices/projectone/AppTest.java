package com.up.digitalservices.projectone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.gotev.uploadservice.UploadService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the back-end replacement, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() throws ReflectiveOperationException {
        // one instance per process: LocalBroadcastManager would keep the receivers of earlier tests,
        // and Picasso its dispatcher thread, which Robolectric ends after each test
        for (Field instance : new Field[]{LocalBroadcastManager.class.getDeclaredField("mInstance"), Picasso.class.getDeclaredField("singleton")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
        int port = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        BackendServer.reset();
    }

    /** Starts a screen as Android does: one that finishes in onCreate is neither started nor resumed. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        waitFor(() -> true);
        return controller.get();
    }

    /** Starts the screen that the given one opened last. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE);
    }

    protected static void login(String name, String phone, String aadhar) {
        prefs().edit().putString("name", name).putString("phonenum", phone).putString("aadhar", aadhar).commit();
    }

    /** Picks a picture with the side menu's photo button: it is shown scaled, saved and uploaded. */
    protected static void pickProfilePhoto(Activity screen) throws IOException {
        File photo = new File(new ContextWrapper(screen).getDir("imageDir", Context.MODE_PRIVATE), "profilePhoto.jpg");
        waitFor(photo::exists); // the stored photo of this user is downloaded first
        photo.delete();

        screen.findViewById(R.id.navPhotoEditImageButton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/drawable/user_icon.png"))));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        assertTrue(photo.length() > 0);
        assertEquals(320, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.profile_image)).getDrawable()).getBitmap().getWidth());
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> BackendServer.log().contains("/Newdirectory/userImages/uploadImage.php?phoneNum=" + prefs().getString("phonenum", "")));
    }

    /** Runs the main looper until the condition holds, while background work (downloads) goes on. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts (or hints of empty fields) a user sees on a screen, in view order. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
