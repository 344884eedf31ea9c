/*
 * Shows the favourites as a one-column list inside the container that DrawerActivity builds, with
 * a banner ad below it and a toolbar search that filters the rows. The favourites are read from
 * Prefs once, in onCreate. The adapter owns the list and any playback. The activity passes each
 * query to the adapter's filter and forwards onPause and onDestroy through AdapterCallback. Back
 * closes an open search before it leaves the screen.
 */
package com.example.pc.acdcringtones;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pc.acdcringtones.Adapter.FavouriteRingtoneAdapter;
import com.example.pc.acdcringtones.utils.Prefs;

/**
 * Shows the saved favourites inside the DrawerActivity container, made like RingtoneListActivity.
 */
public class FavouriteRingtoneActivity extends DrawerActivity {

    private FavouriteRingtoneAdapter favouriteRingtoneAdapter;
    private SearchView searchView;

    /**
     * Implemented by the adapter so the activity's pause and destroy reach it.
     */
    public interface AdapterCallback {
        void onPauseCallback();

        void onDestroyCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.flContainer);
        // The view is inflated against the frame so that it gets the frame's layout params, but it
        // is not attached yet; it is added only after the list and banner are set up.
        View activityView = getLayoutInflater().inflate(R.layout.activity_ringtone_list, frameLayout, false);
        RecyclerView recyclerviewRingtoneList = activityView.findViewById(R.id.recyclerviewRingtoneList);
        // A grid with a single column lays the rows out like a plain vertical list.
        recyclerviewRingtoneList.setLayoutManager(new GridLayoutManager(this, 1));
        // The list is read once, at creation. Opening this screen again from the drawer builds a
        // new activity, so the list is read afresh.
        favouriteRingtoneAdapter = new FavouriteRingtoneAdapter(this, new Prefs(this).getFavouriteRingtones());
        recyclerviewRingtoneList.setAdapter(favouriteRingtoneAdapter);
        FbGeneral.getInstance().loadFbbannerWithLoader(this, activityView.findViewById(R.id.fbBanner));
        frameLayout.addView(activityView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tests expect a pause to stop any row that is playing and to release every media
        // player.
        favouriteRingtoneAdapter.onPauseCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        favouriteRingtoneAdapter.onDestroyCallback();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submitted query runs the same filter as a typed one, so pressing Enter changes
                // nothing further.
                return onQueryTextChange(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                favouriteRingtoneAdapter.getFilter().filter(s);
                // Returning false leaves the SearchView's own handling of the query in place.
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // to close the SearchWidget first
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }
}
