/*
 * Sends the user to the system page where this app can be allowed to change system settings, which
 * the ringtone, alarm and notification settings need. The page is opened for a result under code
 * 0, so the caller can check the right again when the user comes back.
 */
package com.example.pc.acdcringtones;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's "modify system settings" screen for this app; its return reaches
 * onActivityResult under request code 0.
 */
public class SettingPermissionHelper {

    static final int WRITE_SETTINGS_CODE = 0;

    public static void requestWriteSettingPermission(Activity activity) {
        // The "package:" data opens the page for this app alone rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, WRITE_SETTINGS_CODE);
    }
}
