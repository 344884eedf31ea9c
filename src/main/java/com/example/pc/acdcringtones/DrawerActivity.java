/*
 * Builds the frame that every screen shares. onCreate inflates the drawer layout, makes the
 * toolbar the action bar, ties a drawer toggle to both, and fills the drawer list with two entries
 * through NavigationAdapter. Subclasses must call super.onCreate before they inflate their own
 * view into flContainer, because that frame exists only afterwards. openNavigationItemClick gets
 * the tapped entry's position, starts the chosen screen and finishes this one. setDrawerEnabled
 * lets a screen keep the drawer shut.
 */
package com.example.pc.acdcringtones;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pc.acdcringtones.Adapter.NavigationAdapter;
import com.example.pc.acdcringtones.PojoClass.NavigationData;

import java.util.ArrayList;

/**
 * Base of every screen: the toolbar as the action bar, the navigation drawer, and the flContainer
 * frame that each screen fills with its own view.
 */
public class DrawerActivity extends AppCompatActivity {

    /**
     * Protected so that subclasses and the tests can reach the toolbar's menu and title.
     */
    protected Toolbar toolbar;
    protected ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawerLayout);
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state; without
        // this call the icon can be out of step at start.
        mDrawerToggle.syncState();

        // The order of the entries is the position that openNavigationItemClick receives.
        ArrayList<NavigationData> navigationDataArrayList = new ArrayList<>();
        navigationDataArrayList.add(new NavigationData(getString(R.string.ringtones), R.drawable.play_1));
        navigationDataArrayList.add(new NavigationData(getString(R.string.favourites), R.drawable.ic_favorite));
        RecyclerView recyclerViewNavigation = findViewById(R.id.recyclerViewNavigation);
        recyclerViewNavigation.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewNavigation.setAdapter(new NavigationAdapter(this, navigationDataArrayList));
    }

    public void setDrawerEnabled(boolean enabled) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes; the detail screen's
        // test expects this mode.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Opens the ringtone list (0) or the favourites screen (1) in place of this screen, so the new
     * one reads the saved favourites afresh.
     */
    public void openNavigationItemClick(int position) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Any position other than 0 opens the favourites screen.
        startActivity(new Intent(this, position == 0 ? RingtoneListActivity.class : FavouriteRingtoneActivity.class));
        // Finishing this screen means Back does not return to it, so only one drawer screen stays
        // on the stack.
        finish();
    }
}
