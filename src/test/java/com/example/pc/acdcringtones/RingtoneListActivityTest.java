/*
 * Robolectric tests that drive RingtoneListActivity through the real lifecycle and check the
 * list's order and lengths, play and pause across rows and searches, favourites kept in Prefs
 * across a new activity, the search filter and back key, the row tap into the detail screen, and
 * the drawer. Each test builds its activity with setup() before touching rows. A few tests then
 * build a second activity to check what survived or where navigation leads. The row, search and
 * idle helpers come from AppTest.
 */
package com.example.pc.acdcringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pc.acdcringtones.PojoClass.RingtoneList;
import com.example.pc.acdcringtones.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

public class RingtoneListActivityTest extends AppTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own activity,
     * and controller.pause() acts on that one.
     */
    private final ActivityController<RingtoneListActivity> controller = Robolectric.buildActivity(RingtoneListActivity.class);

    @Test
    public void listsEveryClipInNumberOrderWithItsLength() {
        RingtoneListActivity activity = controller.setup().get();
        // The order is by number, not by text: a string sort would put "Gun Sound 10" before "Gun
        // Sound 2".
        assertEquals(Arrays.asList("Gun Sound 1", "Gun Sound 2", "Gun Sound 10"), names(activity));
        // Gun Sound 1 lasts 1.67 s and shows "00:01", so seconds are cut off, not rounded up to
        // "00:02".
        assertEquals("00:01", ((TextView) row(activity, 0).findViewById(R.id.textviewRingtoneDuration)).getText().toString());
        // Row 2 is Gun Sound 10, which lasts 65 s and so shows one minute and five seconds.
        assertEquals("01:05", ((TextView) row(activity, 2).findViewById(R.id.textviewRingtoneDuration)).getText().toString());
    }

    @Test
    public void playSwitchesStopsEndsAndStopsOnPause() {
        RingtoneListActivity activity = controller.setup().get();
        row(activity, 0).findViewById(R.id.imageviewPlay).performClick();
        assertEquals(R.drawable.pause_1, shown(row(activity, 0), R.id.imageviewPlay));

        // Starting another row must return the first row to the play icon, so only one clip plays
        // at a time.
        row(activity, 1).findViewById(R.id.imageviewPlay).performClick();
        assertEquals(R.drawable.play_1, shown(row(activity, 0), R.id.imageviewPlay));
        assertEquals(R.drawable.pause_1, shown(row(activity, 1), R.id.imageviewPlay));
        // Tapping the row that is playing stops it.
        row(activity, 1).findViewById(R.id.imageviewPlay).performClick();
        assertEquals(R.drawable.play_1, shown(row(activity, 1), R.id.imageviewPlay));

        // Gun Sound 1 lasts 1.67 s: its row shows play again when it ends.
        row(activity, 0).findViewById(R.id.imageviewPlay).performClick();
        // Two seconds of main-looper time pass the clip's 1.67 s, so its end is reached; a shorter
        // wait would leave the pause icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.play_1, shown(row(activity, 0), R.id.imageviewPlay));

        row(activity, 2).findViewById(R.id.imageviewPlay).performClick();
        // Pausing while Gun Sound 10 plays must reset its icon and leave no player unreleased.
        controller.pause();
        assertEquals(R.drawable.play_1, shown(row(activity, 2), R.id.imageviewPlay));
        assertEquals(0, unreleased());
    }

    @Test
    public void playbackFollowsItsRowThroughASearch() throws InterruptedException {
        RingtoneListActivity activity = controller.setup().get();
        // Gun Sound 2 plays; a search that hides its row stops it.
        row(activity, 1).findViewById(R.id.imageviewPlay).performClick();
        // After the filter only Gun Sound 1 and Gun Sound 10 remain, so index 1 now holds Gun
        // Sound 10, not the hidden Gun Sound 2.
        search(activity, "sound 1", 2);
        row(activity, 1).findViewById(R.id.imageviewPlay).performClick();
        assertEquals(R.drawable.pause_1, shown(row(activity, 1), R.id.imageviewPlay));

        // Gun Sound 10 plays on from its new place, and pause stops it there.
        search(activity, "", 3);
        // With the filter cleared, Gun Sound 10 is back at index 2 and index 1 is Gun Sound 2
        // again, so both must show play: the playing mark moved with the clip, not with the index.
        controller.pause();
        assertEquals(R.drawable.play_1, shown(row(activity, 1), R.id.imageviewPlay));
        assertEquals(R.drawable.play_1, shown(row(activity, 2), R.id.imageviewPlay));
        assertEquals(0, unreleased());
    }

    @Test
    public void favouriteIsSavedMarkedAfterAStartAgainAndUnmarked() {
        RingtoneListActivity activity = controller.setup().get();
        row(activity, 2).findViewById(R.id.imageviewFavourite).performClick();
        assertEquals(R.drawable.ic_favorite, shown(row(activity, 2), R.id.imageviewFavourite));
        // The favourite is kept under its stored name, shot_10, not the display name Gun Sound 10.
        assertEquals("shot_10", new Prefs(activity).getFavouriteRingtones().get(0).getRingtoneName());

        // A separate, new activity has only Prefs to go on, so this shows the mark outlasts the
        // first screen.
        RingtoneListActivity again = Robolectric.buildActivity(RingtoneListActivity.class).setup().get();
        assertEquals(R.drawable.ic_favorite_border, shown(row(again, 0), R.id.imageviewFavourite));
        assertEquals(R.drawable.ic_favorite, shown(row(again, 2), R.id.imageviewFavourite));
        row(again, 2).findViewById(R.id.imageviewFavourite).performClick();
        assertEquals(R.drawable.ic_favorite_border, shown(row(again, 2), R.id.imageviewFavourite));
        // Unmarking removes the only saved entry, so the list ends empty.
        assertTrue(new Prefs(again).getFavouriteRingtones().isEmpty());
    }

    @Test
    public void searchFiltersByNameAndBackClosesItFirst() throws InterruptedException {
        RingtoneListActivity activity = controller.setup().get();
        // The match ignores case and takes the text anywhere in the name: "gUN sound 1" keeps Gun
        // Sound 1 and Gun Sound 10 but drops Gun Sound 2.
        assertEquals(Arrays.asList("Gun Sound 1", "Gun Sound 10"), search(activity, "gUN sound 1", 2));
        // An empty query brings back all three rows.
        assertEquals(3, search(activity, "", 3).size());

        // The first back press only collapses the open search view; the second one finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(searchView(activity).isIconified());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowOpensTheDetailScreenOnceAfterTheInterstitialWithNoBanner() {
        RingtoneListActivity activity = controller.setup().get();
        row(activity, 1).performClick();
        // Nothing starts on the tap itself: the detail screen waits for the interstitial's
        // outcome, which the ad stubs deliver later through the main looper.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is Gun Sound 2, so the RingtoneList passed under "selectedRingtone" must be
        // shot_2.
        assertEquals("shot_2", ((RingtoneList) detail.getSerializableExtra("selectedRingtone")).getRingtoneName());
        // A second poll finds nothing, so the detail screen starts exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The banner stub never gets an ad, so the banner view must stay GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.fbBanner).getVisibility());
    }

    @Test
    public void drawerOpensTheFavouritesAndTheList() {
        RingtoneListActivity activity = controller.setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START);
        RecyclerView menu = activity.findViewById(R.id.recyclerViewNavigation);
        idle();
        // Entry 1 of the navigation list must be Favourites.
        assertEquals("Favourites", ((TextView) menu.getChildAt(1).findViewById(R.id.textNavigationName)).getText().toString());
        menu.getChildAt(1).performClick();
        assertEquals(FavouriteRingtoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Moving to the favourites screen also finishes the list screen.
        assertTrue(activity.isFinishing());

        FavouriteRingtoneActivity favourites = Robolectric.buildActivity(FavouriteRingtoneActivity.class).setup().get();
        idle();
        ((RecyclerView) favourites.findViewById(R.id.recyclerViewNavigation)).getChildAt(0).performClick();
        assertEquals(RingtoneListActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }
}
