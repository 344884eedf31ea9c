/*
 * Shows one ringtone passed in by intent and lets the user preview it with a play button and seek
 * bar, set it as the default ringtone, alarm or notification sound, give it to a contact, or share
 * it. Each set action first stores its code in pendingAction and then acts only in the FbGeneral
 * interstitial callback. Setting copies the raw resource to an mp3 under the public Ringtones
 * folder, in a subfolder named after the app, finds or inserts that file's MediaStore row, and
 * passes the row's URI to RingtoneManager or to the contact's custom ringtone column. Missing
 * permissions are requested, and a granted result for request code 2 resumes the stored
 * pendingAction. The play button, the one-second timer, the completion listener and the seek bar
 * all share one MediaPlayer, which becomes null once back is pressed.
 */
package com.example.pc.acdcringtones;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.example.pc.acdcringtones.PojoClass.RingtoneList;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hosts its own inflated layout inside the drawer activity's flContainer frame. It uses the
 * inherited toolbar and mDrawerToggle, keeps the drawer disabled and shows a back arrow in its
 * place.
 */
public class RingtoneDetailActivity extends DrawerActivity
{

    /**
     * The inflated detail layout. Every widget below is looked up in it, and it is added to
     * frameLayout only as the last step of onCreate.
     */
    private View activityView;
    private FrameLayout frameLayout;
    private LinearLayout banner_container;
    private LinearLayout linearLayoutSetRingtone, linearLayoutSetNotification, linearLayoutSetAlarm,
            linearLayoutSetContactRingtone, linearLayoutShare;

    private LayoutInflater layoutInflater;

    private ImageView imageViewPlay;

    /**
     * Tracks whether the play button last started playback. The button, the completion listener
     * and onPause keep it in step with the player.
     */
    private boolean isPlay;

    private SeekBar seekBarRingtone;
    private RingtoneList ringtoneList;
    private TextView textviewRingtoneName;
    /**
     * Action codes that are stored in pendingAction and passed to setRingtone. SET_CONTACT goes
     * through the contact picker instead and is never handed to setRingtone by this class.
     */
    private final int SET_RINGTONE = 0;
    private final int SET_ALARM = 1;
    private final int SET_NOTIFICATION = 2;
    private final int SET_CONTACT = 3;
    /**
     * Request code for the contact picker, matched in onActivityResult against a RESULT_OK result.
     */
    private final int REQUEST_CONTACT_ID = 100;
    /**
     * The last action tapped, read again when a permission result comes back. It starts at 0,
     * which equals SET_RINGTONE, so a granted result before any tap would set the default
     * ringtone.
     */
    private int pendingAction;

    /**
     * Placeholder instance that is released and replaced in onCreate once the ringtone resource is
     * known.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /*Handler to update UI timer, progress bar etc,. */
    private Handler mHandler = new Handler();
    boolean isAd = true;
    private LinearLayout linearLayoutAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        frameLayout = findViewById(R.id.flContainer);
        layoutInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and attached only after all listeners and the native ad are
        // wired up.
        activityView = layoutInflater.inflate(R.layout.activity_ringtone_detail,
                null, false);
        toolbar.setTitle(getString(R.string.set_ringtone));
        // The drawer icon is swapped for a back arrow whose click runs onBackPressed, which also
        // releases the player.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back, getTheme());

        mDrawerToggle.setHomeAsUpIndicator(drawable);
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setDrawerEnabled(false);

        // Callers must put a RingtoneList under selectedRingtone. The player, the name label and
        // every action below read ringtoneList.
        if (getIntent().getExtras() != null) {
            ringtoneList = (RingtoneList) getIntent().getSerializableExtra("selectedRingtone");
        }

        seekBarRingtone = activityView.findViewById(R.id.seekBarRingtone);
        imageViewPlay = activityView.findViewById(R.id.imageViewPlay);
        linearLayoutSetRingtone = activityView.findViewById(R.id.linearLayoutSetRingtone);
        linearLayoutSetContactRingtone = activityView.findViewById(R.id.linearLayoutSetContactRingtone);
        linearLayoutSetNotification = activityView.findViewById(R.id.linearLayoutSetNotification);
        linearLayoutSetAlarm = activityView.findViewById(R.id.linearLayoutSetAlarm);
        linearLayoutShare = activityView.findViewById(R.id.linearLayoutShare);
        textviewRingtoneName = activityView.findViewById(R.id.textviewRingtoneName);
        // The player is built straight from the raw resource of the passed-in ringtone and
        // replaces the instance created at field setup, which is released.
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(RingtoneDetailActivity.this, ringtoneList.getResourceId());

        // The seek bar's range is the duration in milliseconds, the same unit as
        // getCurrentPosition and seekTo, so a 30-second tone gives a maximum of 30000 and a
        // progress of 15000 is the midpoint.
        seekBarRingtone.setMax(mediaPlayer.getDuration());
        textviewRingtoneName.setText(ringtoneList.getDisplayName());

        linearLayoutSetRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = SET_RINGTONE;
                // The chosen action runs only in the callback after the interstitial, and
                // pendingAction is recorded first so a permission round trip can resume it.
                FbGeneral.getInstance().displayFBInterstitial(RingtoneDetailActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {

                        setRingtone(SET_RINGTONE, ringtoneList);

                    }
                });

            }
        });

        // Permissions are checked in order: storage write first, then contacts, then the picker
        // opens. Each missing permission is requested and this click stops there, and
        // onRequestPermissionsResult carries on from pendingAction.
        linearLayoutSetContactRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingAction = SET_CONTACT;
                FbGeneral.getInstance().displayFBInterstitial(RingtoneDetailActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {

                        if (!WritePermissionHelper.hasWritePermission(RingtoneDetailActivity.this)) {
                            WritePermissionHelper.requestWritePermission(RingtoneDetailActivity.this);
                        } else {
                            if (!ContactPermissionHelper.hasContactPermission(RingtoneDetailActivity.this)) {
                                ContactPermissionHelper.requestContactPermission(RingtoneDetailActivity.this);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, REQUEST_CONTACT_ID);
                            }
                        }

                    }
                });

            }
        });

        // Same pattern as the ringtone button, but with the notification sound as the target.
        linearLayoutSetNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                pendingAction = SET_NOTIFICATION;
                FbGeneral.getInstance().displayFBInterstitial(RingtoneDetailActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        setRingtone(SET_NOTIFICATION, ringtoneList);

                    }
                });
            }
        });

        // Same pattern again, with the default alarm sound as the target.
        linearLayoutSetAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                pendingAction = SET_ALARM;
                FbGeneral.getInstance().displayFBInterstitial(RingtoneDetailActivity.this, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {
                        setRingtone(SET_ALARM, ringtoneList);

                    }
                });

            }
        });
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between playing and paused according to isPlay, not according to the
                // player's own state.
                if (!isPlay) {
                    mediaPlayer.start();
                    isPlay = true;
                    imageViewPlay.setImageDrawable(getResources().getDrawable(R.drawable.pause));

                    // Called from the click handler, so this runnable runs at once on the UI
                    // thread. It then reposts itself through mHandler every 1000 ms and copies the
                    // playback position into the seek bar while a player exists.
                    RingtoneDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null) {
                                seekBarRingtone.setProgress(mediaPlayer.getCurrentPosition());
                            }

                            mHandler.postDelayed(this, 1000);
                        }
                    });

                    // Set again on every start, replacing the previous listener. At the end of the
                    // tone it puts the seek bar back at zero and shows the start icon, so the next
                    // tap plays from the beginning.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer player) {

                            if (mediaPlayer!=null){
                                isPlay = false;
                                mHandler.removeMessages(0);
                                seekBarRingtone.setProgress(0);
                                imageViewPlay.setImageDrawable(getResources().getDrawable(R.drawable.start));
                            }



                        }
                    });
                } else {

                    // Pausing keeps the current position, so the next start resumes where playback
                    // stopped.
                    mediaPlayer.pause();
                    mHandler.removeMessages(0);
                    isPlay = false;
                    imageViewPlay.setImageDrawable(getResources().getDrawable(R.drawable.start));

                }

            }
        });

        seekBarRingtone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Only touches from the user seek the player. Progress set by the timer or on
                // completion arrives with fromUser false, so it never feeds back into seekTo.
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Share writes the raw resource to the same path that setRingtone and the contact flow
        // use, overwriting any earlier copy. It then hands that file to other apps as a content
        // URI.
        linearLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputStream inputStream = getResources().openRawResource(ringtoneList.getResourceId());
                byte[] audio = null;
                try {
                    // The buffer is sized from available() and filled by a single read call.
                    audio = new byte[inputStream.available()];
                    inputStream.read(audio);
                    inputStream.close();
                } catch (IOException e1) {
                }

                // The path has the form of the public Ringtones directory, then the app name as a
                // subfolder, then the ringtone name with .mp3, for example
                // Ringtones/AppName/tone.mp3.
                String mediaPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + "/" + getString(R.string.app_name) + "/";
                String ringtonePath = ringtoneList.getRingtoneName() + ".mp3";


                // mkdirs creates any missing parent folders too, so the file write below has a
                // directory to go into.
                if (!new File(mediaPath).exists()) {
                    new File(mediaPath).mkdirs();
                }
                try {
                    FileOutputStream outputStream = new FileOutputStream(mediaPath + ringtonePath);
                    outputStream.write(audio);
                    outputStream.flush();
                    outputStream.close();

                } catch (IOException e) {
                    // Nothing is shared when the copy could not be written.
                    return;
                }

                // The authority is the package name plus .provider, and it must match a
                // FileProvider declared with that authority whose paths cover this folder;
                // otherwise getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(RingtoneDetailActivity.this, RingtoneDetailActivity.this.getPackageName() + ".provider", new File(mediaPath + ringtonePath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The wildcard audio type lets any audio-capable app appear in the chooser.
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Ringtone"));
            }
        });
        // The large native ad is loaded into its placeholder in the detail layout before the
        // layout is shown.
        NativeAdLayout fbNativeAdLayout = activityView.findViewById(R.id.fbNativeLarge);

        FbGeneral.getInstance().loadFbAdNativeWithLoader(this, fbNativeAdLayout);
        frameLayout.addView(activityView);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // The contact flow still needs contacts permission after storage, so that is
                // requested next when missing. Otherwise the picker opens straight away.
                if (pendingAction == SET_CONTACT) {
                    if (!ContactPermissionHelper.hasContactPermission(this)) {
                        ContactPermissionHelper.requestContactPermission(this);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, REQUEST_CONTACT_ID);
                    }
                } else {
                    // setRingtone rechecks settings access and storage itself, so it asks again if
                    // either is still missing.
                    setRingtone(pendingAction, ringtoneList);
                }

            }
        } else {
            if (requestCode == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingAction == SET_CONTACT) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, REQUEST_CONTACT_ID);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WRITE_SETTINGS_CODE arrives on return from the system settings screen. If settings access
        // is now granted but storage write is not, storage write is asked for next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == SettingPermissionHelper.WRITE_SETTINGS_CODE) {
                if (Settings.System.canWrite(this) && !WritePermissionHelper.hasWritePermission(this)) {
                    WritePermissionHelper.requestWritePermission(this);
                }
            }
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_CONTACT_ID) {

            // The picked contact's URI. A RESULT_OK from the picker is expected to carry data.
            Uri contactData = data.getData();
            String contactPhoneNumber = "";

            Cursor c = getContentResolver().query(contactData, null, null, null, null);
            // If the contact row cannot be read, contactPhoneNumber stays empty and the phone
            // lookup below finds no contact.
            if (c.moveToFirst()) {

                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = c.getString(
                        c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is read as a string and compared with 1. A contact without a
                // number keeps an empty phone number.
                if (hasPhone.equalsIgnoreCase("1")) {
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                            null, null);
                    phones.moveToFirst();
                    // Reads the contact's first phone number.
                    contactPhoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.close();
                }
            }
            c.close();

            // The same path scheme as share and setRingtone, so a copy written by either of them
            // is reused here.
            String mediaPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + "/" + getString(R.string.app_name) + "/";
            String ringtonePath = ringtoneList.getRingtoneName() + ".mp3";

            File file = new File(mediaPath, ringtonePath);

            if (!new File(mediaPath).exists()) {
                new File(mediaPath).mkdirs();
            }

            // The raw resource is copied only when no file exists at the path yet.
            if (!file.exists()) {
                InputStream inputStream = getResources().openRawResource(ringtoneList.getResourceId());
                byte[] audio = null;
                try {

                    audio = new byte[inputStream.available()];
                    try {
                        inputStream.read(audio);
                        inputStream.close();
                    } catch (IOException e) {
                    }
                } catch (IOException e1) {
                }
                try {
                    FileOutputStream outputStream = new FileOutputStream(mediaPath + ringtonePath);
                    outputStream.write(audio);
                    outputStream.flush();
                    outputStream.close();

                } catch (IOException e) {
                    // Without the copy there is nothing to set.
                    return;
                }
            }

            ContentValues values = new ContentValues();
            ContentResolver resolver = getContentResolver();
            // Reuses the MediaStore row already pointing at this path instead of inserting a fresh
            // one below, so one file is not listed twice and what is already set to it still sounds.
            Cursor existing = resolver.query(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()),
                    new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()}, null);

            // The contact is found again by phone number through the PhoneLookup filter, and its
            // _ID and LOOKUP_KEY form the lookup URI that gets updated. With an empty number or no
            // match, nothing is changed and no toast appears.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contactPhoneNumber);
            String[] projection_lookup = {ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY};
            Cursor cursorContactId = getContentResolver().query(uri, projection_lookup, null, null, null);
            if (cursorContactId != null) {
                if (cursorContactId.moveToFirst()) {

                    Uri uriContact = ContactsContract.Contacts.getLookupUri(cursorContactId.getLong(0), cursorContactId.getString(1));

                    // These values are inserted only when no MediaStore row exists yet. The same
                    // object later carries CUSTOM_RINGTONE into the contact update.
                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, ringtoneList.getRingtoneName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    // Uses the existing row id when the path query found one, and otherwise the
                    // URI from the insert. A null result from the insert skips the contact update.
                    Uri newUri = existing != null && existing.moveToFirst()
                            ? ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), existing.getLong(0))
                            : resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);


                    if (newUri != null) {
                        String newUriString = newUri.toString();

                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUriString);


                        Log.e("Uri String for " + ContactsContract.Contacts.CONTENT_URI, newUriString);

                        // Stores the ringtone's MediaStore URI string as the contact's custom
                        // ringtone, through the lookup URI.
                        resolver.update(uriContact, values, null, null);
                        Toast.makeText(this, ringtoneList.getDisplayName() + " Contact Ringtone Updated", Toast.LENGTH_SHORT).show();

                    }
                }
                cursorContactId.close();
            }
            // Closed after the contact work, because its first row is read inside the contact
            // branch.
            if (existing != null) {
                existing.close();
            }

        }


    }

    /**
     * Writes the system setting for the chosen sound type, so it first needs write-settings access
     * (on Android 6.0 and up) and storage write. It then makes sure the mp3 exists and has a
     * MediaStore row, and passes that row's URI to RingtoneManager.
     */
    public void setRingtone(int setRingtoneId, RingtoneList ringtoneList) {

        boolean hasWriteSettings = true;
        // Below Android 6.0 there is no runtime write-settings check, so only storage write is
        // tested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteSettings = Settings.System.canWrite(this);
        }
        if (!hasWriteSettings || !WritePermissionHelper.hasWritePermission(this)) {
            // Settings access is asked for before storage. When the settings screen returns,
            // onActivityResult requests storage next, and a granted storage result calls this
            // method again through pendingAction.
            if (!hasWriteSettings) {
                SettingPermissionHelper.requestWriteSettingPermission(this);

            } else if (!WritePermissionHelper.hasWritePermission(this))
                WritePermissionHelper.requestWritePermission(this);
            // Nothing is written during this call while settings access or storage is missing.
            return;
        }
        String mediaPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + "/" + getString(R.string.app_name) + "/";
        String ringtonePath = ringtoneList.getRingtoneName() + ".mp3";

        File file = new File(mediaPath, ringtonePath);

        if (!new File(mediaPath).exists()) {
            new File(mediaPath).mkdirs();
        }

        ContentValues values = new ContentValues();
        Uri uri;
        // A fresh copy gets a new row flagged as ringtone, notification and alarm at once,
        // whichever action was chosen, so the same row serves later actions too.
        if (!file.exists()) {
            InputStream inputStream = getResources().openRawResource(ringtoneList.getResourceId());
            byte[] audio = null;
            try {

                audio = new byte[inputStream.available()];
                try {
                    inputStream.read(audio);
                    inputStream.close();
                } catch (IOException e) {
                }
            } catch (IOException e1) {
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(mediaPath + ringtonePath);
                outputStream.write(audio);
                outputStream.flush();
                outputStream.close();

            } catch (IOException e) {
                // Without the copy nothing is registered or set.
                return;
            }

            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ringtoneList.getRingtoneName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        } else {
            // The file already exists, so its MediaStore row is found by path and the same flags
            // are written back. A file with no row, such as the copy that share writes, is copied
            // and registered afresh.
            uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // The row is matched by its DATA path with LIKE against the absolute path.
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + " Like ? ",
                    new String[]{file.getAbsolutePath()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                Log.v("TAG", "" + cursor.getColumnCount() + cursor);

                values.put(MediaStore.MediaColumns.DATA, cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                values.put(MediaStore.MediaColumns.TITLE, cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE)));
                values.put(MediaStore.MediaColumns.MIME_TYPE, cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
                values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);


                // The URI passed to RingtoneManager is the volume's audio collection URI with the
                // row id appended.
                uri = ContentUris.withAppendedId(uri, cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                getContentResolver().update(uri, values,
                        MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);

            }
            if (cursor != null) {
                cursor.close();
            }
            // An empty values means no row matched the existing file, as with a copy written by
            // share. The file is deleted and the method calls itself, so the second pass takes the
            // missing-file branch, copies the resource and inserts a row.
            if (values.size() == 0 && file.delete()) {
                setRingtone(setRingtoneId, ringtoneList);
                return;
            }
        }
        // Any failure while setting the default sound is only logged, and then no toast is shown.
        try {
            Log.v("TAG", "Set Ringtone " + setRingtoneId);
            String text = null;
            // Any id other than SET_RINGTONE, SET_ALARM and SET_NOTIFICATION sets nothing and
            // leaves text null.
            if (setRingtoneId == SET_RINGTONE) {
                RingtoneManager.setActualDefaultRingtoneUri(RingtoneDetailActivity.this,
                        RingtoneManager.TYPE_RINGTONE,
                        uri);
                text = ringtoneList.getDisplayName() + " Ringtone Updated";

            } else if (setRingtoneId == SET_ALARM) {
                RingtoneManager.setActualDefaultRingtoneUri(RingtoneDetailActivity.this,
                        RingtoneManager.TYPE_ALARM,
                        uri);
                text = ringtoneList.getDisplayName() + " Alarm Sound Updated";

            } else if (setRingtoneId == SET_NOTIFICATION) {
                RingtoneManager.setActualDefaultRingtoneUri(RingtoneDetailActivity.this,
                        RingtoneManager.TYPE_NOTIFICATION,
                        uri);
                text = ringtoneList.getDisplayName() + " Notification Sound Updated";

            }
            // Confirms which default was changed, with the display name in front of the sound
            // type.
            Toast.makeText(RingtoneDetailActivity.this, text, Toast.LENGTH_SHORT).show();

        } catch (Throwable t) {
            Log.e("TAG", "catch exception" + t.getMessage());
        }


    }

    @Override
    public void onBackPressed() {
        // Releasing here, before the activity finishes, is what lets the later callbacks find the
        // player null.
        if (mediaPlayer != null) {
            // The player is released and set to null when leaving, so the timer, completion and
            // seek callbacks skip it through their null checks.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                isPlay = false;
                mediaPlayer.pause();
                mHandler.removeMessages(0);
                imageViewPlay.setImageDrawable(getResources().getDrawable(R.drawable.start));

            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The seek bar's timer stops, and a player not released by back is released.
        mHandler.removeMessages(0);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }
}
