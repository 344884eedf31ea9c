/*
 * Gives every raw clip a length worked out from its bytes and registers it with ShadowMediaPlayer,
 * so MediaPlayer reports real durations. It then launches whatever activity the manifest's launch
 * intent names and draws its decor view into a bitmap. Last, it prints the name and duration text
 * of each row the list has laid out. The lengths are keyed by android.resource URIs built from the
 * package name and the resource id, so they only match players opened with a URI of that form. For
 * that reason host() must run before any activity is built.
 */
package com.example.pc.acdcringtones;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The start: runs the launcher activity that the manifest names under Robolectric, the Android
 * host here, writes a screenshot to target/screenshot.png and prints what the list shows.
 * {@link #host()} is the host's part, which the tests share: the media player learns each clip's
 * real length, and external storage is mounted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * These are the MPEG-1 Layer III bit rates in kbit/s, indexed by the 4-bit bit-rate field of a
     * frame header; index 0 is free format.
     */
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * These are the MPEG-2 and 2.5 Layer III rates, picked when the header's version bit says the
     * clip is not MPEG-1.
     */
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    /**
     * Public and static so the tests can do the same host preparation without running start().
     */
    public static void host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // R.raw's public static int fields hold every raw resource id, so each clip is read
        // without being listed by name.
        for (Field field : R.raw.class.getFields()) {
            int resId = field.getInt(null);
            byte[] clip;
            try (InputStream in = app.getResources().openRawResource(resId)) {
                clip = in.readAllBytes();
            }
            // A constant-bit-rate MP3 with no tag: its bits over the first frame header's bit rate.
            int[] kbps = (clip[1] & 0x08) != 0 ? MPEG1_KBPS : MPEG2_KBPS;
            // The upper four bits of byte 2 index the rate, and since kbit/s is bits per
            // millisecond, bits divided by kbps gives milliseconds; 20,000 bytes at 160 kbps is
            // 160,000 / 160 = 1000 ms, and 8L keeps the product in a long.
            int millis = (int) (clip.length * 8L / kbps[(clip[2] & 0xff) >> 4]);
            // The MediaInfo gives each clip this duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + resId),
                    new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
        // Public-directory lookups are pointed at the external storage directory, and its state is
        // marked mounted, so code that checks the state can go on.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void start() throws Exception {
        host();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, so the decor view
        // has been measured before it is drawn.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The size comes from the @Config qualifiers: 360×640 dp at xhdpi (2×), about 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory, and the target
        // folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println(activity.getTitle());
        ViewGroup list = activity.findViewById(R.id.recyclerviewRingtoneList);
        // Only rows the RecyclerView has laid out are its children, so rows below the screen are
        // not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.textviewRingtoneName)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.textviewRingtoneDuration)).getText());
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
