/*
 * Answers two questions for the game's notification prompts. areNotificationsEnabled reads the
 * system's per-app switch through NotificationManagerCompat, and openNotificationSetting builds
 * the settings screen to show and picks it by API level, so the caller needs no version check of
 * its own.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether this app may post notifications, and the way to its notification settings.
 */
public class NotificationsCheckUtil {
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSetting(Context context) {
        Intent intent;
        // From API 26 there is a notification page per app, chosen by the package-name extra
        // rather than by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // Before O there is no notification page of its own; the app's details page holds it.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller passes an Activity context, as
        // AppActivity's static call does in DeviceTest.
        context.startActivity(intent);
    }
}
