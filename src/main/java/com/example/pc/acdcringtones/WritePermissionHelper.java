/*
 * Checks and asks for the external storage write permission on its own. hasWritePermission reports
 * whether it is granted now, and requestWritePermission shows the system dialog, whose answer
 * comes back under code 2.
 */
package com.example.pc.acdcringtones;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permission that the copied clips need. Its answer comes back to
 * onRequestPermissionsResult under request code 2.
 */
public class WritePermissionHelper {

    private static final int WRITE_PERMISSION_CODE = 2;

    public static boolean hasWritePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestWritePermission(Activity activity) {
        // In the tests this dialog comes before the contacts one, and it uses the same code 2.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_CODE);
    }
}
