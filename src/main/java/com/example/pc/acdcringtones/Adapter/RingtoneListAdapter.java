/*
 * Binds a list of ringtone items to RecyclerView rows, plays at most one ringtone at a time
 * through a single shared MediaPlayer, toggles favourites saved through Prefs, and narrows the
 * rows by a search string. The full list stays in ringtoneLists, while rows are read from
 * ringtoneListFilter, which the Filter replaces with a matching subset or the full list.
 * lastPosition ties the player to a row index in ringtoneListFilter, with -1 meaning nothing
 * plays. The play click, the completion listener, the pause callback and publishResults all read
 * and reset lastPosition together with each item's play flag. Tapping a row runs FbGeneral's
 * interstitial step and then opens RingtoneDetailActivity with that item.
 */
package com.example.pc.acdcringtones.Adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pc.acdcringtones.FbGeneral;
import com.example.pc.acdcringtones.PojoClass.RingtoneList;
import com.example.pc.acdcringtones.R;
import com.example.pc.acdcringtones.RingtoneDetailActivity;
import com.example.pc.acdcringtones.RingtoneListActivity;
import com.example.pc.acdcringtones.utils.Prefs;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements the activity's callback interface so the activity can stop playback on pause and
 * destroy, and Filterable so a search can narrow the rows.
 */
public class RingtoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RingtoneListActivity.AdapterCallback, Filterable {

    private RingtoneListActivity context;
    private ArrayList<RingtoneList> ringtoneLists;
    /**
     * Rows shown and indexed by adapter position; it starts as the same list object as
     * ringtoneLists and is replaced in publishResults.
     */
    private ArrayList<RingtoneList> ringtoneListFilter;
    private MediaPlayer mediaPlayer;
    /**
     * Holds the duration in milliseconds of the row last bound; each bind overwrites it just
     * before formatting it.
     */
    private long duration;
    private Prefs prefs;
    /**
     * Row index in ringtoneListFilter of the item whose player is active, or -1 when none plays.
     */
    private int lastPosition = -1;
    /**
     * Favourites loaded from Prefs at construction; edited in memory and written back whole on
     * each toggle.
     */
    private ArrayList<RingtoneList> favouriteRingtoneList;
    boolean isAd = false;


    /**
     * Both list fields start as the same list, so an empty search shows exactly the items passed
     * in here.
     */
    public RingtoneListAdapter(RingtoneListActivity context, ArrayList<RingtoneList> ringtoneLists) {
        this.context = context;
        this.ringtoneLists = ringtoneLists;
        this.ringtoneListFilter = ringtoneLists;
        this.prefs = new Prefs(context);
        favouriteRingtoneList = prefs.getFavouriteRingtones();
    }

    @Override
    public void onPauseCallback() {
        // When nothing plays, pausing changes nothing; otherwise the player is freed, the playing
        // row's flag cleared and every row rebound so its icon shows play.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Runs before lastPosition is reset to -1, because it uses lastPosition to find the
            // playing row.
            ringtoneListFilter.get(getRealPosition(lastPosition)).setPlay(false);
            notifyDataSetChanged();
            lastPosition = -1;
        }
    }

    @Override
    public void onDestroyCallback() {
        // Only frees the player; lastPosition and the item flags are left as they are.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


    /**
     * Looks up the row's child views once per inflated layout so each bind can reach them without
     * searching the view tree again.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder {

        TextView textviewRingtoneName, textviewRingtoneDuration;
        ImageView imageviewPlay, imageviewFavourite, imageviewMore;
        RelativeLayout constraintLayoutRingtoneDetail;

        public RingtoneViewHolder(@NonNull View itemView) {
            super(itemView);
            textviewRingtoneName = itemView.findViewById(R.id.textviewRingtoneName);
            textviewRingtoneDuration = itemView.findViewById(R.id.textviewRingtoneDuration);
            imageviewPlay = itemView.findViewById(R.id.imageviewPlay);
            imageviewFavourite = itemView.findViewById(R.id.imageviewFavourite);
            imageviewMore = itemView.findViewById(R.id.imageviewMore);
            constraintLayoutRingtoneDetail = itemView.findViewById(R.id.constraintLayoutRingtoneDetail);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ringtone_list_item, parent, false);
        return new RingtoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int listPosition) {

        Log.v("TAG", "listPosition " + listPosition + " " + getItemViewType(listPosition));

            // The cast holds because onCreateViewHolder only creates RingtoneViewHolder.
            RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) holder;
            ringtoneViewHolder.textviewRingtoneName.setText(ringtoneListFilter.get(getRealPosition(listPosition)).getDisplayName());

            duration = ringtoneListFilter.get(getRealPosition(listPosition)).getDuration();
            // Chooses a background by position modulo 5; every branch sets the item_1 drawable.
            int i = listPosition % 5;
            if(i==0){
                ringtoneViewHolder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
            }else if(i==1){
                ringtoneViewHolder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                                                                        
            }else if(i==2){
                ringtoneViewHolder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                                                                        
            }else if(i==3){
                ringtoneViewHolder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                                                                         
            }else if(i==4){
                ringtoneViewHolder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                                                                         
            }

            // Splits the duration into whole minutes and leftover seconds: 95000 ms gives 1 minute
            // and 95 - 60 = 35 seconds, shown as 01:35. Minutes are not capped at 59, so 3725000
            // ms shows 62:05.
            @SuppressLint("DefaultLocale") String hms = String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
            );

            ringtoneViewHolder.textviewRingtoneDuration.setText(hms);

            ringtoneViewHolder.imageviewPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a different row starts its ringtone; tapping the row that is already
                    // playing stops it in the else branch.
                    if (lastPosition != listPosition) {

                        // The previous player is released and its row unflagged before the new
                        // player is created, so only one row is ever flagged as playing.
                        if (lastPosition > -1) {
                            mediaPlayer.release();
                            ringtoneListFilter.get(getRealPosition(lastPosition)).setPlay(false);
                            notifyDataSetChanged();
                        }

                        int resourceId = ringtoneListFilter.get(getRealPosition(listPosition)).getResourceId();
                        // MediaPlayer.create returns a player already prepared from the raw
                        // resource, so start can follow directly.
                        mediaPlayer = MediaPlayer.create(context, resourceId);
                        mediaPlayer.start();

                        // When playback ends on its own, the player is freed and its row reset to
                        // play; the null check skips this if the player was already released and
                        // cleared elsewhere.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {

                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    ringtoneListFilter.get(getRealPosition(lastPosition)).setPlay(false);
                                    lastPosition = -1;
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        // Changes this holder's icon at once without a full rebind; the item flag
                        // set next keeps later binds showing pause.
                        ringtoneViewHolder.imageviewPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.pause_1));
                        ringtoneListFilter.get(getRealPosition(listPosition)).setPlay(true);
                        // Recorded last, so the completion listener, pause callback and filter all
                        // find this row through lastPosition.
                        lastPosition = listPosition;

                    } else {
                        // A second tap on the playing row stops and clears it the same way
                        // onPauseCallback does.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        ringtoneListFilter.get(getRealPosition(listPosition)).setPlay(false);
                        notifyDataSetChanged();
                        lastPosition = -1;
                    }
                }
            });

            // Icons come from the item flags on every bind, because a recycled holder still shows
            // the drawable of the row it held before.
            if (ringtoneListFilter.get(getRealPosition(listPosition)).isPlay()) {
                ringtoneViewHolder.imageviewPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.pause_1));
            } else {
                ringtoneViewHolder.imageviewPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.play_1));
            }

            if (ringtoneListFilter.get(getRealPosition(listPosition)).isFavourite()) {
                ringtoneViewHolder.imageviewFavourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));
            } else {
                ringtoneViewHolder.imageviewFavourite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border));
            }

            ringtoneViewHolder.imageviewFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the item's flag and mirrors the change in favouriteRingtoneList, which
                    // is then saved whole. Removal finds the item with indexOf, which compares by
                    // RingtoneList's equals.
                    if (ringtoneListFilter.get(getRealPosition(listPosition)).isFavourite()) {
                        ringtoneListFilter.get(getRealPosition(listPosition)).setFavourite(false);
                        int indexOf = favouriteRingtoneList.indexOf(ringtoneListFilter.get(getRealPosition(listPosition)));
                        favouriteRingtoneList.remove(indexOf);
                        prefs.setFavouriteRingtones(favouriteRingtoneList);
                    } else {
                        ringtoneListFilter.get(getRealPosition(listPosition)).setFavourite(true);
                        favouriteRingtoneList.add(ringtoneListFilter.get(getRealPosition(listPosition)));
                        prefs.setFavouriteRingtones(favouriteRingtoneList);
                    }
                    // Rebinds so the heart icon matches the new flag.
                    notifyDataSetChanged();
                }
            });

            ringtoneViewHolder.constraintLayoutRingtoneDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen opens only when FbGeneral invokes this callback, after its
                    // interstitial step.
                    FbGeneral.getInstance().displayFBInterstitial(context, new FbGeneral.FbCallback() {
                        @Override
                        public void callbackCall() {
                            Intent intent = new Intent(context, RingtoneDetailActivity.class);
                            // The item travels as an intent extra under the key selectedRingtone,
                            // which putExtra only accepts for a Parcelable or Serializable type.
                            intent.putExtra("selectedRingtone", ringtoneListFilter.get(getRealPosition(listPosition)));
                            context.startActivity(intent);
                        }
                    });
                }
            });

    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the row count shrinks while a search is active.
        return ringtoneListFilter.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread, so the shown list is only swapped in publishResults.
                ArrayList<RingtoneList> shown;
                // An empty query gives back the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    shown = ringtoneLists;
                } else {
                    ArrayList<RingtoneList> filteredList = new ArrayList<>();
                    for (RingtoneList row : ringtoneLists) {
                        // Matches by case-insensitive substring, so the query "black" matches
                        // "Back In Black" because its lowercase form "back in black" contains
                        // "black".
                        if (row.getDisplayName().toLowerCase().contains(charString.toLowerCase()) || row.getDisplayName().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Assigns the list produced by performFiltering, then rebinds every row. The playing
                // row keeps playing at its place in the new list, or stops as on pause if hidden.
                ArrayList<RingtoneList> shown = (ArrayList<RingtoneList>) filterResults.values;
                // Must run before ringtoneListFilter is replaced, since both lookups read the old
                // list. For example, if row 4 plays and the new list has that item at index 1,
                // lastPosition becomes 1. If the item is missing from the new list,
                // onPauseCallback stops it.
                if (lastPosition > -1 && !shown.contains(ringtoneListFilter.get(getRealPosition(lastPosition)))) {
                    onPauseCallback();
                } else if (lastPosition > -1) {
                    lastPosition = shown.indexOf(ringtoneListFilter.get(getRealPosition(lastPosition)));
                }
                ringtoneListFilter = shown;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Returns the position unchanged; every list lookup goes through it, so adapter positions map
     * one-to-one onto ringtoneListFilter.
     */
    private int getRealPosition(int position) {
        return  position;
    }

}
