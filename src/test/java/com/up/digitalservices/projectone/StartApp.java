package com.up.digitalservices.projectone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the manifest's launcher activity as Android does,
 * follows the screens it opens, and prints the screen shown and its texts.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            waitFor(() -> true);
            System.out.println("Screen: " + screen.getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
            if (!activity.isFinishing()) System.out.println("Texts: " + texts(activity));
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
    }
}
