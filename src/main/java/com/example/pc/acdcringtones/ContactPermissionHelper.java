/*
 * Checks and requests the read and write contacts permissions as one pair. hasContactPermission is
 * true only when both are granted, and requestContactPermission asks for both in a single system
 * dialog whose answer returns under request code 2.
 */
package com.example.pc.acdcringtones;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The contacts permissions that setting a contact's ringtone needs. The answer comes back under
 * request code 2, where the contact flow carries on.
 */
public class ContactPermissionHelper {

    private static final int CONTACT_PERMISSION_CODE = 2;
    private static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /**
     * Returns false at the first permission that is not granted, so refusing either one makes the
     * whole answer false.
     */
    public static boolean hasContactPermission(Activity activity) {
        for (String permission : CONTACT_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestContactPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, CONTACT_PERMISSIONS, CONTACT_PERMISSION_CODE);
    }
}
