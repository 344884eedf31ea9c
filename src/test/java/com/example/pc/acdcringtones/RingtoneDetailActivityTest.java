/*
 * Tests the detail screen as the list opens it: open builds the list, taps a row and starts
 * RingtoneDetailActivity with the intent the list sent. The tests cover the preview player and
 * seek bar, the toolbar's back arrow, setting the clip as ringtone, alarm, notification and
 * contact ringtone, the permission steps before these, and sharing. The permission dialogs, the
 * settings page and the contact picker are answered by hand through the shadow activity. Cursors
 * set on the shadow resolver give the rows that the app's queries return, and inserts, updates and
 * deletes are read back from the resolver.
 */
package com.example.pc.acdcringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class RingtoneDetailActivityTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final ShadowContentResolver shadowResolver = shadowOf(resolver);
    /**
     * Set by open, so a test can drive pause, stop and destroy on the same screen.
     */
    private ActivityController<RingtoneDetailActivity> controller;

    /** Opens the detail screen from a row of the list, as the app does. */
    private RingtoneDetailActivity open(int position) {
        RingtoneListActivity list = Robolectric.buildActivity(RingtoneListActivity.class).setup().get();
        row(list, position).performClick();
        idle();
        // The list's started intent carries the chosen clip, so the detail screen gets the same
        // extra it would get in the app.
        controller = Robolectric.buildActivity(RingtoneDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        idle();
        // Drops the list's started intent so that it cannot be read again later.
        shadowOf(list).clearNextStartedActivities();
        return controller.get();
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets the click's posted work run before the test looks at the result.
        idle();
    }

    private File copy(String name) {
        // The path where the app is expected to copy a clip: a Ringtones folder inside the public
        // ringtones directory, named after the raw resource. For example, shot_1 becomes
        // Ringtones/shot_1.mp3.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Ringtones/" + name + ".mp3");
    }

    private byte[] raw(int resId) throws Exception {
        try (InputStream in = app.getResources().openRawResource(resId)) {
            // The clip's bytes, which the copy and the shared stream must match exactly.
            return in.readAllBytes();
        }
    }

    /** Answers the app's permission request as the system's dialog does, granting or refusing all. */
    private void answer(Activity activity, boolean grant, String... permissions) {
        // requestPermissions starts the system's permission activity for a result, so the request
        // shows up here with its code and permission names.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Storage and contacts are both requested under code 2.
        assertEquals(2, request.requestCode);
        assertArrayEquals(permissions, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        int[] results = new int[permissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The permissions are granted before the answer arrives, so any check the handler
            // makes sees them as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        // The answer is delivered as the platform returns a dialog's result, with the names and
        // results in extras; the activity turns this into onRequestPermissionsResult.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private static RoboCursor cursor(String[] columns, Object... row) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns));
        // The cursor holds a single row, laid out in the order of the given columns.
        cursor.setResults(new Object[][]{row});
        return cursor;
    }

    /** The MediaStore row that the app registered its copy of the clip as. */
    private Uri registered(String name) {
        List<ShadowContentResolver.InsertStatement> inserts = shadowResolver.getInsertStatements();
        // The most recent insert is the app's registration of its copy, and its DATA column must
        // be the copy's absolute path.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(copy(name).getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // Rebuilds the Uri that the shadow resolver returned for that insert. Its ids count up
        // from 1, so the last of n inserts has id n.
        return Uri.parse(insert.getUri() + "/" + inserts.size());
    }

    @Test
    public void previewPlaysPausesAndTheSeekBarFollowsAndSeeks() {
        RingtoneDetailActivity activity = open(1);
        ImageView play = activity.findViewById(R.id.imageViewPlay);
        SeekBar seekBar = activity.findViewById(R.id.seekBarRingtone);
        assertEquals("Gun Sound 2", ((TextView) activity.findViewById(R.id.textviewRingtoneName)).getText().toString());
        // The bar's maximum is the clip's duration in milliseconds.
        assertEquals(3213, seekBar.getMax());
        // No ad loads in the test, so the error path hides the native ad's layout.
        assertEquals(View.GONE, activity.findViewById(R.id.fbNativeLarge).getVisibility());

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of playback the bar reads 1000, which shows that it counts milliseconds
        // and is moved by tasks on the main looper.
        assertEquals(1000, seekBar.getProgress());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A drag to 2.5 s: the clip ends within the next second, and the screen is reset.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2500, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, seekBar.getProgress());
        assertEquals(R.drawable.start, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Play for a second, pause, then wait another second: the bar stays at 1000 while paused.
        assertEquals(1000, seekBar.getProgress());
        assertEquals(R.drawable.start, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        // Pausing the screen stops the preview and shows the start icon again.
        controller.pause();
        assertEquals(R.drawable.start, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Back while it plays: the player is released and the bar's timer stops with the screen.
        controller.resume();
        play.performClick();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(0, unreleased());
        idle();
        // A zero next-task time means the main looper has nothing left scheduled, so the bar's
        // timer has stopped.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void toolbarArrowGoesBackWithTheDrawerLocked() {
        RingtoneDetailActivity activity = open(0);
        assertEquals("Set Ringtone", activity.toolbar.getTitle().toString());
        // The detail screen keeps the drawer locked closed, so swipes cannot open it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).getDrawerLockMode(GravityCompat.START));
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            // The navigation button is the toolbar's ImageButton child; it shows the back arrow,
            // and a click on it finishes the screen.
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                assertEquals(R.drawable.ic_arrow_back, shadowOf(((ImageButton) activity.toolbar.getChildAt(i)).getDrawable()).getCreatedFromResId());
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setsRingtoneAlarmAndNotificationFromTheCopiedClip() throws Exception {
        RingtoneDetailActivity activity = open(0);
        tap(activity, R.id.linearLayoutSetRingtone);
        // Nothing is copied until storage is granted.
        assertFalse(copy("shot_1").exists());
        answer(activity, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertArrayEquals(raw(R.raw.shot_1), Files.readAllBytes(copy("shot_1").toPath()));
        Uri inserted = registered("shot_1");
        // The Uri of the registered copy becomes the system ringtone.
        assertEquals(inserted.toString(), Settings.System.getString(resolver, Settings.System.RINGTONE));
        assertEquals("Gun Sound 1 Ringtone Updated", ShadowToast.getTextOfLatestToast());

        // The clip is copied already: its MediaStore row is found by path and reused.
        shadowResolver.setCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor(new String[]{"_id", "_data", "title", "mime_type"},
                1, copy("shot_1").getAbsolutePath(), "shot_1", "audio/mp3"));
        // Storage is held already, so no dialog appears this time.
        tap(activity, R.id.linearLayoutSetAlarm);
        assertEquals(inserted.toString(), Settings.System.getString(resolver, Settings.System.ALARM_ALERT));
        assertEquals("Gun Sound 1 Alarm Sound Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowResolver.getInsertStatements().size());

        tap(activity, R.id.linearLayoutSetNotification);
        assertEquals(inserted.toString(), Settings.System.getString(resolver, Settings.System.NOTIFICATION_SOUND));
        assertEquals("Gun Sound 1 Notification Sound Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheSettingsRightItIsAskedForThenStorageThenTheRingtoneIsSet() throws Exception {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED on the write-settings app op makes the app see the settings right as
        // missing, so the tap opens the settings page first.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        RingtoneDetailActivity activity = open(2);
        tap(activity, R.id.linearLayoutSetRingtone);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertFalse(copy("shot_10").exists());

        // The right is allowed before the user returns, and the page's result code is
        // RESULT_CANCELED. The flow still goes on to the storage dialog, because what decides it
        // is the right itself.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        answer(activity, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertArrayEquals(raw(R.raw.shot_10), Files.readAllBytes(copy("shot_10").toPath()));
        assertEquals(registered("shot_10").toString(), Settings.System.getString(resolver, Settings.System.RINGTONE));
        assertEquals("Gun Sound 10 Ringtone Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsThePickedContactsRingtoneOnceAllowedAndPicked() {
        RingtoneDetailActivity activity = open(1);
        tap(activity, R.id.linearLayoutSetContactRingtone);
        answer(activity, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The contact flow asks for storage first and contacts second. Refusing contacts starts no
        // picker.
        answer(activity, false, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        tap(activity, R.id.linearLayoutSetContactRingtone);
        // On the second tap storage is held, so only contacts are asked for; granting them opens
        // the contact picker.
        answer(activity, true, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the picker changes no contact.
        assertTrue(shadowResolver.getUpdateStatements().isEmpty());

        tap(activity, R.id.linearLayoutSetContactRingtone);
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        // Contact 7 has a phone number, that number is looked up, and the lookup gives the id and
        // key that form the Uri of the update.
        shadowResolver.setCursor(contact, cursor(new String[]{"_id", "has_phone_number"}, 7, "1"));
        shadowResolver.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor(new String[]{"data1"}, "5550100"));
        shadowResolver.setCursor(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "5550100"),
                cursor(new String[]{"_id", "lookup"}, 7L, "key7"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(contact));

        ShadowContentResolver.UpdateStatement update = shadowResolver.getUpdateStatements().get(0);
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "key7"), update.getUri());
        // The contact's custom ringtone is the Uri of the registered copy of shot_2.
        assertEquals(registered("shot_2").toString(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Gun Sound 2 Contact Ringtone Updated", ShadowToast.getTextOfLatestToast());

        // Set again: the clip's row is reused, not deleted, so what was set to it keeps its sound.
        Uri row = registered("shot_2");
        // The media store query by the copy's path now returns the copy's existing row id.
        shadowResolver.setCursor(MediaStore.Audio.Media.getContentUriForPath(copy("shot_2").getAbsolutePath()),
                cursor(new String[]{"_id"}, Long.parseLong(row.getLastPathSegment())));
        tap(activity, R.id.linearLayoutSetContactRingtone);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertTrue(shadowResolver.getDeleteStatements().isEmpty());
        // No row is deleted and no second insert is made, so a ringtone already set to this Uri
        // keeps working.
        assertEquals(1, shadowResolver.getInsertStatements().size());
        assertEquals(row.toString(), shadowResolver.getUpdateStatements().get(1).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void sharesTheCopiedClipAsAContentUriThatCanThenBeSet() throws Exception {
        RingtoneDetailActivity activity = open(2);
        tap(activity, R.id.linearLayoutShare);
        // Share opens a chooser around an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The clip goes out as a content Uri from the app's own provider authority, not as a file
        // path.
        assertEquals("com.example.pc.acdcringtones.provider", stream.getAuthority());
        try (InputStream in = resolver.openInputStream(stream)) {
            // Reading the shared Uri gives the raw clip's bytes.
            assertArrayEquals(raw(R.raw.shot_10), in.readAllBytes());
        }

        // The shared copy is not in MediaStore yet: setting it registers it first.
        tap(activity, R.id.linearLayoutSetRingtone);
        answer(activity, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The copy made for sharing gets registered in the media store on its first use as a
        // ringtone.
        assertEquals(registered("shot_10").toString(), Settings.System.getString(resolver, Settings.System.RINGTONE));
    }
}
