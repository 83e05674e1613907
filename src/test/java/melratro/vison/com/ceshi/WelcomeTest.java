/*
 * Robolectric tests of the welcome screen and the screens it opens. They cover the launcher entry,
 * the version and firmware text, starting the flight screen once permissions are granted, help,
 * protocol settings and the permission helper. launch finds the launcher activity through the
 * package manager rather than naming a class, so each test also checks the manifest entry. The
 * firmware test writes static PlayInfo fields, which tearDown clears.
 */
package melratro.vison.com.ceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;
import melratro.vison.com.ceshi.activity.HelpActivity;
import melratro.vison.com.ceshi.activity.SettingActivity;
import melratro.vison.com.ceshi.activity.WelcomeActivity;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.manager.PermissionManager;
import melratro.vison.com.ceshi.mode.ProtocolEnum;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    /**
     * Granting all three of these lets start go straight to the flight screen.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @After
    public void tearDown() {
        // These statics outlive the test and would change the version text in later tests. The
        // idle after clearing them runs work that is still posted.
        PlayInfo.firmwareVer = null;
        PlayInfo.deviceType = null;
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in the manifest's launch intent, so the test follows
        // whatever the manifest names.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup creates, starts and resumes the activity and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void launcherStartsWelcomeWithTheApplication() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof WelcomeActivity);
        // The application Robolectric built is the same one MyApplication exposes.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertEquals("app ver: 1.2.8", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString());
    }

    @Test
    public void firmwareLineCarriesTheDeviceSuffix() throws Exception {
        TextView version = launch().findViewById(R.id.version_tv);
        PlayInfo.firmwareVer = "V3.2";
        PlayInfo.deviceType = "FH_720";
        // The 500 ms step lets the screen pick up the new PlayInfo values. FH_720 gives the suffix
        // _720P, and after the change FH_1080 gives _1080P.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("app ver: 1.2.8\nfirmware ver: V3.2_720P", version.getText().toString());
        PlayInfo.deviceType = "FH_1080";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("app ver: 1.2.8\nfirmware ver: V3.2_1080P", version.getText().toString());
    }

    @Test
    public void startWithPermissionsOpensTheFlightScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity activity = launch();
        activity.findViewById(R.id.button_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ControlGpsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starting also leaves the save directory in place.
        assertTrue(new File(BaseApplication.SAVE_PATH).isDirectory());
    }

    @Test
    public void refusedPermissionShowsTheToast() throws Exception {
        // Only fine location is granted, so two of the three permissions are still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = launch();
        activity.findViewById(R.id.button_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The platform's permission screen answers: the two that were asked for, one refused.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The app asks only for the two not yet granted.
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(2, asked.length);
        // The answer grants the first and denies the second, so start stops with a toast and opens
        // nothing.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error! Please open permissions", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void helpOpensAndItsImageClosesIt() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.button_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help activity is built from the intent the welcome screen sent.
        Activity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpActivity.findViewById(R.id.img_help).performClick();
        assertTrue(helpActivity.isFinishing());
    }

    @Test
    public void protocolChoiceIsSavedOnCloseAndRestoredAtStart() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.button_setting).performClick();
        Intent setting = shadowOf(activity).getNextStartedActivity();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, setting).setup();
        // lg_rb is the default choice.
        assertTrue(((RadioButton) controller.get().findViewById(R.id.lg_rb)).isChecked());
        ((RadioButton) controller.get().findViewById(R.id.vison_rb)).setChecked(true);
        // Closing the settings screen is what saves the choice.
        controller.pause().stop().destroy();
        // The static is set to the other value, so the relaunch itself must set it back to Vison.
        MyApplication.protocol = ProtocolEnum.LanGuang;
        launch();
        assertEquals(ProtocolEnum.Vison, MyApplication.protocol);
        // A fresh settings screen shows the saved choice.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.vison_rb)).isChecked());
    }

    @Test
    public void permissionManagerRequestsAndOffersTheSettingsPage() throws Exception {
        Activity activity = launch();
        PermissionManager.getInstance().CheckLocalPermission(7, activity);
        // The request code passed in comes back with the request, and coarse location is the first
        // permission asked for.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        PermissionManager.getInstance().CheckStoragePermission(8, activity);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Clears the intents recorded so far, so the next one read is the settings page.
        shadowOf(activity).clearNextStartedActivities();
        // These calls take no activity, yet the settings intent is recorded on the activity passed
        // to the checks above.
        PermissionManager.getInstance().openStorageDetails();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The target is the app's own details page, addressed as package:<name>.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        PermissionManager.getInstance().openAppDetails();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and opens nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
