package com.up.digitalservices.projectone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): launches the manifest's launcher activity as Android does,
 * follows the screens it opens, and prints the screen shown and its texts.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        while (activity.isFinishing()) {
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " (closed)");
            activity = next(activity);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Texts: " + texts(activity));
    }
}
