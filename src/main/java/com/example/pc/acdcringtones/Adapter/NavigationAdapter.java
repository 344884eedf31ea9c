/*
 * Fills the navigation drawer's list with one row per NavigationData entry, showing its name and
 * icon. A tap on a row passes that row's position to the DrawerActivity's openNavigationItemClick,
 * which decides what the tap does.
 */
package com.example.pc.acdcringtones.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pc.acdcringtones.DrawerActivity;
import com.example.pc.acdcringtones.PojoClass.NavigationData;
import com.example.pc.acdcringtones.R;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {

    /**
     * Rows follow this list's entries in order, so a row's position is also the index the activity
     * receives.
     */
    private ArrayList<NavigationData> navigationDataArrayList;
    private DrawerActivity drawerActivity;

    public NavigationAdapter(DrawerActivity drawerActivity, ArrayList<NavigationData> navigationDataArrayList) {
        this.navigationDataArrayList = navigationDataArrayList;
        this.drawerActivity = drawerActivity;
    }

    @NonNull
    @Override
    public NavigationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_list_item, parent, false);
        return new NavigationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationViewHolder holder, final int position) {

        NavigationData navigationData = navigationDataArrayList.get(position);
        holder.textNavigationName.setText(navigationData.getName());
        holder.imageViewNavigation.setImageResource(navigationData.getDrawableId());

        holder.linearLayoutNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position this row was bound with is passed on, so the activity has to read
                // indexes in the same order as the list it gave this adapter.
                drawerActivity.openNavigationItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return navigationDataArrayList.size();
    }

    public static class NavigationViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageViewNavigation;
        public TextView textNavigationName;
        public LinearLayout linearLayoutNavigation;

        /**
         * Finds the icon, the name and the clickable container of an inflated row once.
         */
        public NavigationViewHolder(View view) {
            super(view);
            imageViewNavigation = view.findViewById(R.id.imageViewNavigation);
            textNavigationName = view.findViewById(R.id.textNavigationName);
            linearLayoutNavigation = view.findViewById(R.id.linearLayoutNavigation);
        }
    }
}
