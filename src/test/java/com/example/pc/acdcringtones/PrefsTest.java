/*
 * Checks that Prefs keeps the favourites list and the start button click count. A fresh install
 * reads an empty list and zero. Values written through one Prefs are read back through a new one,
 * so they come from storage. The saved favourite keeps its names, resource id, duration and
 * favourite flag. Its transient play flag comes back false.
 */
package com.example.pc.acdcringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.pc.acdcringtones.PojoClass.RingtoneList;
import com.example.pc.acdcringtones.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class PrefsTest extends AppTest {

    @Test
    public void favouritesAndTheStartClickCountAreSaved() {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getFavouriteRingtones().isEmpty());
        assertEquals(0, prefs.getCountStartButtonClick());

        ArrayList<RingtoneList> favourites = new ArrayList<>();
        // Saved with play set to true, so the read-back can show that the flag is dropped.
        favourites.add(new RingtoneList(4, "shot_2", "Gun Sound 2", R.raw.shot_2, 3213, true, true));
        prefs.setFavouriteRingtones(favourites);
        prefs.setCountStartButtonClick(3);

        // A second instance, so nothing read back can come from the first one's memory.
        Prefs again = new Prefs(RuntimeEnvironment.getApplication());
        RingtoneList saved = again.getFavouriteRingtones().get(0);
        assertEquals("Gun Sound 2", saved.getDisplayName());
        assertEquals(R.raw.shot_2, saved.getResourceId());
        assertEquals(3213, saved.getDuration());
        assertTrue(saved.isFavourite());
        assertFalse("a favourite saved while playing comes back stopped", saved.isPlay());
        assertEquals(3, again.getCountStartButtonClick());
    }
}
