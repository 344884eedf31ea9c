/*
 * Base class of the Robolectric tests. Before each test it calls RunApp.host and records every
 * MediaPlayer the app creates, so a test can check that all of them were released. The helpers
 * drain the main looper before they read any views, so posted adapter updates and layout have run
 * first. They then read rows of recyclerviewRingtoneList, the rows' names and images, or type a
 * query into the toolbar search.
 */
package com.example.pc.acdcringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the host set up as the start does, and ways to read and touch a list
 * screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Every media player that the app makes. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpHost() throws Exception {
        RunApp.host();
        // The listener is registered before any activity of the test exists, so no player is
        // missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** How many of the app's media players still hold their resources. */
    int unreleased() {
        // release() leaves a player in the END state; a player in any other state counts as
        // unreleased.
        return (int) players.stream().filter(player -> player.getState() != ShadowMediaPlayer.State.END).count();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity activity, int position) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerviewRingtoneList);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // call on that null throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> names(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerviewRingtoneList);
        List<String> names = new ArrayList<>();
        // Reads only the children that are laid out, in their screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textviewRingtoneName)).getText().toString());
        }
        return names;
    }

    /** The drawable resource that an image of a row shows. */
    static int shown(View row, int imageViewId) {
        // getCreatedFromResId gives the resource id that the drawable was loaded from.
        return shadowOf(((ImageView) row.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    static SearchView searchView(DrawerActivity activity) {
        idle();
        return (SearchView) activity.toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    /** Types a query into the toolbar's search and waits for the filter to show the rows. */
    static List<String> search(DrawerActivity activity, String query, int rows) throws InterruptedException {
        SearchView searchView = searchView(activity);
        // The search view is expanded first, as a tap on the search icon would do.
        searchView.setIconified(false);
        searchView.setQuery(query, false);
        // Android's Filter works on a background thread, so the loop polls every 10 ms, at most
        // 300 times (about 3 s), until the row count matches. It returns the names either way, so
        // the caller's assertion reports any mismatch.
        for (int i = 0; i < 300 && names(activity).size() != rows; i++) {
            Thread.sleep(10);
        }
        return names(activity);
    }
}
