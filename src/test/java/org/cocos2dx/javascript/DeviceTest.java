/*
 * Robolectric tests of AppActivity's static device calls, each run against the activity built in
 * start. They cover device and app info, ids and hashes, version order, the all-files storage
 * permission flow with its dialog and settings screens, the external key-value store,
 * notifications, the clipboard, and actor and player state. Results are read from the intents the
 * activity started, the shadow system services, files and shared preferences.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Device calls, from AppActivity's static calls on the started activity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Must equal the package under test: the settings intents and the storage path below are
     * checked against it.
     */
    private static final String PACKAGE = "com.belvovel.dust.jianghu";
    private AppActivity activity;

    @Before
    public void start() {
        // This flag is static, so it would carry over from an earlier test; it is cleared before
        // the activity starts.
        AppActivity.inCheckPermissions = false;
        // Robolectric's device has no external storage volume until one is added.
        ShadowEnvironment.addExternalDir("sdcard");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // All-files access then follows the MANAGE_EXTERNAL_STORAGE grant, as on a device.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, PACKAGE, AppOpsManager.MODE_DEFAULT);
    }

    @Test
    public void deviceInfoIsThisDeviceAndPackage() {
        assertEquals(Locale.getDefault().getLanguage(), AppActivity.getCurrentLanguage());
        assertEquals(Locale.getDefault().getCountry(), AppActivity.getCurrentDetailCountry());
        assertEquals(PACKAGE, AppActivity.getAppPackageName());
        assertEquals("1", AppActivity.getAppVersionCode());
        assertEquals("1.0.0", AppActivity.getAppVersion());
        assertEquals(Build.MANUFACTURER + "," + Build.MODEL + ",35", AppActivity.getPhoneDetail());
        // A number with locale separators followed by a unit. Total memory must contain a nonzero
        // digit, while available memory may be all zeros.
        assertTrue(AppActivity.getAvailMemory().matches("[0-9.,]+ [A-Z]+"));
        assertTrue(AppActivity.getTotalMemory(), AppActivity.getTotalMemory().matches("[0-9.,]*[1-9][0-9.,]* [A-Z]+"));
        assertEquals("system.gc", AppActivity.jsCallSystemGc());
    }

    @Test
    public void deviceIdHashAndVersionOrder() {
        String uuid = AppActivity.getUUID();
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
        // Each call makes a fresh 32-hex id, so two calls never match.
        assertNotEquals(uuid, AppActivity.getUUID());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppActivity.getMD5("abc", false));
        // The flag picks the case of the same MD5 digest of "abc".
        assertEquals("900150983CD24FB0D6963F7D28E17F72", AppActivity.getMD5("abc", true));
        // Each byte becomes two lowercase digits, read as unsigned: -1 gives ff and 10 gives 0a.
        assertEquals("ff0a", AppActivity.bytesToHex(new byte[] {-1, 10}, false));

        assertEquals(0, AppActivity.compareVersion("2.2.1", "2.2.1"));
        assertEquals(1, AppActivity.compareVersion("2.2.1", "2.2"));
        assertEquals(0, AppActivity.compareVersion("2.2", "2.2.0"));
        assertEquals(-1, AppActivity.compareVersion("2.2", "2.2.0.1"));
        assertEquals(1, AppActivity.compareVersion("2.10", "2.9"));
        assertEquals(-1, AppActivity.compareVersion("1.3.9", "1.4.0"));
    }

    @Test
    public void storagePermissionGrantedAnswersYes() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The string form gives YES or NO for JS, and isExternalStoragePermissionsAvaiable gives
        // the same answer as a boolean.
        assertEquals("YES", AppActivity.CheckExternalStoragePermissionsAvaiable());
        assertTrue(AppActivity.isExternalStoragePermissionsAvaiable());
    }

    @Test
    public void storagePermissionMissingIsRequestedOnce() {
        // WRITE_EXTERNAL_STORAGE alone does not give all-files access, so the check answers NO.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("NO", AppActivity.CheckExternalStoragePermissionsAvaiable());
        // The first NO also opens the all-files access screen for this package.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, intent.getAction());
        assertEquals("package:" + PACKAGE, intent.getDataString());
        // A second check answers NO again without starting another screen.
        assertEquals("NO", AppActivity.CheckExternalStoragePermissionsAvaiable());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppActivity.isExternalStoragePermissionsAvaiable());
    }

    @Test
    public void deniedWithoutRationaleOpensThisAppsSettings() {
        // Starts the request; deny() then sends the activity a denial as the result of request
        // code 1.
        AppActivity.CheckExternalStoragePermissionsAvaiable();
        deny();
        shadowOf(activity).clearNextStartedActivities(); // the all-files access screen
        // Without a rationale to show, the denial raises a dialog whose positive button opens this
        // app's details settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + PACKAGE, intent.getDataString());
        // The check is still marked as in progress after the settings screen opens.
        assertTrue(AppActivity.inCheckPermissions);
    }

    @Test
    public void deniedWithRationaleMayAskAgain() {
        // With the rationale allowed, a denial shows no dialog, and the next check starts the
        // all-files request again.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AppActivity.CheckExternalStoragePermissionsAvaiable();
        shadowOf(activity).clearNextStartedActivities();
        deny();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppActivity.CheckExternalStoragePermissionsAvaiable();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void keyValueStoreRoundTripsOnExternalStorageOnlyWithCardAndPermission() throws Exception {
        // The store works only with both a mounted card and the all-files grant.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The value comes first and the key second; the key is also the file name.
        AppActivity.nativeSetByKey("gold=5", "save1");
        File file = new File(Environment.getExternalStorageDirectory(),
                "data/Dust/Game/" + PACKAGE + "/userData/save1");
        assertEquals("gold=5", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("gold=5", AppActivity.nativeGetByKey("save1"));

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // With the grant withdrawn, or later with the card removed, reading gives "" rather than
        // the saved text.
        assertEquals("", AppActivity.nativeGetByKey("save1"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", AppActivity.nativeGetByKey("save1"));
    }

    @Test
    public void notificationChannelStateAndSettings() {
        // Creates the channel with the given id and no sound.
        AppActivity.createNotifyChannel(activity, "game");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = manager.getNotificationChannel("game");
        assertNull(channel.getSound());

        // "1" while notifications are enabled, "" once they are turned off.
        assertEquals("1", AppActivity.isNotificationEnabled());
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals("", AppActivity.isNotificationEnabled());

        AppActivity.openNotificationSetting();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This API level takes the per-app notification page, with the package sent as an extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(PACKAGE, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void copyToClipboardSetsPrimaryClip() {
        AppActivity.copyToClipboard("invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void firstActorSavesPrivacyFlagAndPlayerIdIsKept() {
        // The flag starts false and is set after the three actor calls below.
        assertFalse(privacyFlag());
        AppActivity.createActorWithId("actor-1");
        AppActivity.loginActorWithId("actor-1");
        AppActivity.submitActorInfo("{}");
        assertTrue(privacyFlag());

        // The last id given is the one returned.
        AppActivity.updatePlayerId("player-9");
        assertEquals("player-9", AppActivity.getCurPlayerId());
    }

    private boolean privacyFlag() {
        return activity.getSharedPreferences("privacy_file_v2", Activity.MODE_PRIVATE).getBoolean("privacy_key", false);
    }

    private void deny() {
        // Request code 1 and a single denied result stand for the system's answer to the storage
        // request.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
    }
}
