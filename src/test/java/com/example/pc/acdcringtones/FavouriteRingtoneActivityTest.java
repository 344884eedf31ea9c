/*
 * Tests the favourites screen against favourites made the way a user makes them. Before each test
 * the list screen opens and the hearts of its first three rows are tapped, which saves Gun Sound
 * 1, 2 and 10 through Prefs. Each test then builds the favourites screen and checks one area: the
 * rows, playback icons and player release; search combined with removal and saving; or opening the
 * detail screen directly, or through More after the interstitial.
 */
package com.example.pc.acdcringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.pc.acdcringtones.PojoClass.RingtoneList;
import com.example.pc.acdcringtones.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavouriteRingtoneActivityTest extends AppTest {

    /**
     * Each test gets a new controller; setup() runs the activity from creation through resume.
     */
    private final ActivityController<FavouriteRingtoneActivity> controller = Robolectric.buildActivity(FavouriteRingtoneActivity.class);

    /** Gun Sounds 1, 2 and 10 made favourites from the list, as a user does. */
    @Before
    public void favouriteAllFromTheList() {
        RingtoneListActivity list = Robolectric.buildActivity(RingtoneListActivity.class).setup().get();
        // The hearts are tapped in list order, and the favourites screen later shows them in that
        // same order.
        for (int position = 0; position < 3; position++) {
            row(list, position).findViewById(R.id.imageviewFavourite).performClick();
        }
    }

    /**
     * Reads through a new Prefs, so the result is what reached storage and not what the adapter
     * holds.
     */
    private List<String> saved() {
        List<String> names = new ArrayList<>();
        for (RingtoneList ringtone : new Prefs(RuntimeEnvironment.getApplication()).getFavouriteRingtones()) {
            names.add(ringtone.getDisplayName());
        }
        return names;
    }

    @Test
    public void showsTheFavouritesAndPlaysStopsAndStopsOnPause() {
        FavouriteRingtoneActivity activity = controller.setup().get();
        assertEquals(Arrays.asList("Gun Sound 1", "Gun Sound 2", "Gun Sound 10"), names(activity));
        // A favourite's heart shows the filled icon.
        assertEquals(R.drawable.ic_favorite, shown(row(activity, 0), R.id.imageviewFavourite));

        row(activity, 0).findViewById(R.id.imageviewPlay).performClick();
        // Starting row 1 stops row 0, so only one row plays at a time, as the two icons checked
        // next show.
        row(activity, 1).findViewById(R.id.imageviewPlay).performClick();
        assertEquals(R.drawable.play_1, shown(row(activity, 0), R.id.imageviewPlay));
        assertEquals(R.drawable.pause_1, shown(row(activity, 1), R.id.imageviewPlay));
        // A second tap on the row that is playing stops it.
        row(activity, 1).findViewById(R.id.imageviewPlay).performClick();
        assertEquals(R.drawable.play_1, shown(row(activity, 1), R.id.imageviewPlay));

        row(activity, 2).findViewById(R.id.imageviewPlay).performClick();
        // Pausing while row 2 plays must reset its icon and leave no player unreleased.
        controller.pause();
        assertEquals(R.drawable.play_1, shown(row(activity, 2), R.id.imageviewPlay));
        assertEquals(0, unreleased());
    }

    @Test
    public void playbackFollowsItsRowThroughSearchAndRemoval() throws InterruptedException {
        FavouriteRingtoneActivity activity = controller.setup().get();
        // Row 2 is Gun Sound 10.
        row(activity, 2).findViewById(R.id.imageviewPlay).performClick();
        // Gun Sound 10 moves to row 1, then to row 0 when Gun Sound 1 is removed; its button stops it.
        search(activity, "sound 1", 2);
        row(activity, 0).findViewById(R.id.imageviewFavourite).performClick();
        // This button belongs to the row that has shifted, so its tap must reach the player that
        // was started from position 2.
        row(activity, 0).findViewById(R.id.imageviewPlay).performClick();
        assertEquals(R.drawable.play_1, shown(row(activity, 0), R.id.imageviewPlay));

        // Removing the row that plays stops it.
        row(activity, 0).findViewById(R.id.imageviewPlay).performClick();
        // The tap above started Gun Sound 10 again; removing it must release that player.
        row(activity, 0).findViewById(R.id.imageviewFavourite).performClick();
        assertEquals(0, unreleased());
    }

    @Test
    public void removingSavesAtOnceAndKeepsFavouritesHiddenBySearch() throws InterruptedException {
        FavouriteRingtoneActivity activity = controller.setup().get();
        // The filter ignores case, so "SOUND 1" matches the same two rows that "sound 1" does.
        assertEquals(Arrays.asList("Gun Sound 1", "Gun Sound 10"), search(activity, "SOUND 1", 2));
        row(activity, 0).findViewById(R.id.imageviewFavourite).performClick();
        assertEquals(Arrays.asList("Gun Sound 10"), names(activity));
        // The removal is saved at once, and Gun Sound 2 stays saved even though the search hides
        // it.
        assertEquals(Arrays.asList("Gun Sound 2", "Gun Sound 10"), saved());

        // An empty query brings back every favourite that is left.
        assertEquals(Arrays.asList("Gun Sound 2", "Gun Sound 10"), search(activity, "", 2));
        row(activity, 1).findViewById(R.id.imageviewFavourite).performClick();
        assertEquals(Arrays.asList("Gun Sound 2"), names(activity));
        assertEquals(Arrays.asList("Gun Sound 2"), saved());
    }

    @Test
    public void rowOpensTheDetailScreenAndMoreDoesAfterTheInterstitial() {
        FavouriteRingtoneActivity activity = controller.setup().get();
        // A tap on a row opens the detail screen at once, with the clip in the "selectedRingtone"
        // extra.
        row(activity, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("shot_2", ((RingtoneList) detail.getSerializableExtra("selectedRingtone")).getRingtoneName());

        row(activity, 2).findViewById(R.id.imageviewMore).performClick();
        // More waits for the interstitial, so nothing starts until the main looper runs the ad's
        // outcome.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle();
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("shot_10", ((RingtoneList) detail.getSerializableExtra("selectedRingtone")).getRingtoneName());
        // The detail screen is started exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
