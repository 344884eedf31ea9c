/*
 * Builds a list of every sound in the raw resources, shows it in a one-column grid inside the
 * drawer's container, and lets a search box filter it. Each raw resource is found by reflection
 * over R.raw and briefly opened in a MediaPlayer to read its duration. It is then matched against
 * the favourites saved in Prefs. The list is sorted by the number at the end of each display name.
 * Playback lives in RingtoneListAdapter; this activity forwards pause and destroy events to it
 * through AdapterCallback and sends each query to its filter.
 */
package com.example.pc.acdcringtones;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pc.acdcringtones.Adapter.RingtoneListAdapter;
import com.example.pc.acdcringtones.PojoClass.RingtoneList;
import com.example.pc.acdcringtones.utils.Prefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RingtoneListActivity extends DrawerActivity {

    private Field[] fields;
    private ArrayList<RingtoneList> ringtoneLists, favouriteRingtoneLists;
    private MediaPlayer mediaPlayer;
    private RingtoneList ringtone;
    private RecyclerView recyclerviewRingtoneList;
    private GridLayoutManager layoutManager;
    private RingtoneListAdapter ringtoneListAdapter;
    private FrameLayout frameLayout;
    private LayoutInflater layoutInflater;
    private View activityView;
    private int index;
    private Prefs prefs;
    private SearchView searchView;
    private LinearLayout banner_container;

    /**
     * Contract the list adapter implements, so the activity can stop playback on pause and release
     * the player on destroy.
     */
    public interface AdapterCallback {
        void onPauseCallback();

        void onDestroyCallback();
    }

    private AdapterCallback mAdapterCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeControls();
    }

    private void initializeControls() {
        frameLayout = findViewById(R.id.flContainer);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The screen's own layout is inflated separately and only attached to flContainer after
        // the list, adapter and banner are set up.
        activityView = layoutInflater.inflate(R.layout.activity_ringtone_list, null, false);
        recyclerviewRingtoneList = activityView.findViewById(R.id.recyclerviewRingtoneList);

        prefs = new Prefs(this);
        favouriteRingtoneLists = prefs.getFavouriteRingtones();
        // creating RingtoneList
        fields = R.raw.class.getFields();
        ringtoneLists = new ArrayList<>();
        // Each public field of R.raw holds a resource id, so each raw file becomes one entry;
        // getInt ignores its argument because these fields are static.
        for (int i = 0; i < fields.length; i++) {
            try {
                Log.v("TAG", " " + fields[i].getName().substring(fields[i].getName().lastIndexOf("_") + 1) + " " + fields[i].getName());
                // A player is created only to read the sound's duration in milliseconds and is
                // released at the end of each pass.
                mediaPlayer = MediaPlayer.create(RingtoneListActivity.this, fields[i].getInt(fields[i]));

                // Example: a field named sound_12 gives the display name "Gun Sound 12", since
                // only the text after the last underscore is kept.
                ringtone = new RingtoneList(i, fields[i].getName(), "Gun Sound " + fields[i].getName().substring(fields[i].getName().lastIndexOf("_") + 1), fields[i].getInt(fields[i]), mediaPlayer.getDuration(), false, false);
                // Favourites are found with indexOf, so the match depends on RingtoneList's
                // equality; an empty favourites list skips the search.
                if (favouriteRingtoneLists.size() > 0) {
                    index = favouriteRingtoneLists.indexOf(ringtone);
                    if (index > -1) {
                        ringtone.setFavourite(true);
                    }
                }
                ringtoneLists.add(ringtone);

                mediaPlayer.release();
            } catch (IllegalAccessException e) {
                // A field whose value cannot be read is skipped, and the loop moves on.
                e.printStackTrace();
            }
        }

        // setting up the layoutManager
        layoutManager = new GridLayoutManager(RingtoneListActivity.this, 1);
        recyclerviewRingtoneList.setLayoutManager(layoutManager);

        // setting up the recyclerView
        Collections.sort(ringtoneLists, new Comparator<RingtoneList>() {
            @Override
            public int compare(RingtoneList first, RingtoneList second) {
                // Sorts numerically by the integer after the last space, so "Gun Sound 3" comes
                // before "Gun Sound 12" (3 − 12 is negative); each display name has to end in an
                // integer or parseInt throws.
                return Integer.parseInt(first.getDisplayName().substring(first.getDisplayName().lastIndexOf(" ") + 1)) - Integer.parseInt(second.getDisplayName().substring(second.getDisplayName().lastIndexOf(" ") + 1));
            }
        });
        ringtoneListAdapter = new RingtoneListAdapter(RingtoneListActivity.this, ringtoneLists);
        recyclerviewRingtoneList.setAdapter(ringtoneListAdapter);
        LinearLayout banner_container = activityView.findViewById(R.id.fbBanner);

        FbGeneral.getInstance().loadFbbannerWithLoader(this, banner_container);

        frameLayout.addView(activityView);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing sound when the screen leaves the foreground.
        mAdapterCallback = ringtoneListAdapter;
        mAdapterCallback.onPauseCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapterCallback = ringtoneListAdapter;
        mAdapterCallback.onDestroyCallback();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // initializing the SearchManager
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search box use all the available width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both submitting and each change of text refilter the list, so results follow
                // typing; returning false leaves the SearchView's default handling in place.
                ringtoneListAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                ringtoneListAdapter.getFilter().filter(s);
                return false;
            }

        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handling the menu items
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item expands its own action view, so the click is only consumed here.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // to close the SearchWidget first
        if (searchView != null && !searchView.isIconified()) {
            // The first back press collapses an open search box; only the next one leaves the
            // screen.
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
