/*
 * Runs the app's real start path under Robolectric in a 640x360dp landscape configuration with
 * native graphics, so views are measured and laid out and can be drawn into bitmaps.
 */
package melratro.vison.com.ceshi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the launcher activity of the package manager's launch intent,
 * with the manifest's application created first. Prints the text on screen and writes a
 * screenshot to target/. With -Dflight=SECONDS it then grants the permissions, presses Start and
 * prints the flight screen's text every second for that long, linked to the aircraft at the
 * address in res/values/link.xml.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher filter; it is null when no activity
        // declares one, and the next line would then throw NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, postCreate, resume and visible, so the decor view is laid
        // out before show draws it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("application " + app.getClass().getName() + ", launcher " + launcher.getName());
        show(activity);
        // Integer.getInteger reads the system property flight; an absent or non-numeric value
        // gives 0, which skips the flight part.
        int seconds = Integer.getInteger("flight", 0);
        if (seconds > 0) {
            // Permissions are granted before the click, so the screen's permission checks pass
            // without any dialog.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
            activity.findViewById(R.id.button_start).performClick();
            // Runs the work the click posted to the main looper before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Robolectric records started activities but does not launch them, so the flight
            // screen is built from the recorded intent.
            Activity flight = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < seconds; i++) {
                // A real one-second sleep lets the link threads receive data in wall time; the
                // idle then runs the main-thread work they posted, before the text is printed.
                Thread.sleep(1000);
                shadowOf(Looper.getMainLooper()).idle();
                show(flight);
            }
        }
    }

    private static void show(Activity activity) throws Exception {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println(activity.getClass().getSimpleName() + ":" + text);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a view that was never laid out has
        // width or height 0, and createBitmap would then throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity class, so each second's show of the flight screen
        // overwrites the same PNG. The target directory must already exist, or FileOutputStream
        // throws.
        File png = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    private static void collectText(View view, StringBuilder text) {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are collected; empty texts are left out.
        // Texts are appended in depth-first child order, e.g. " [A] [B]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
