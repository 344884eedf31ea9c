/*
 * Shows the saved favourite ringtones as rows with a name, an mm:ss duration, and play, remove,
 * detail and search-filter controls. The adapter keeps two lists: the full favourites list and the
 * list of rows on screen, which may be filtered. Every row action indexes into the on-screen list
 * by position. A single MediaPlayer plays one row at a time, and lastPosition records which
 * on-screen row it belongs to; that index is kept in step when rows are removed or the filter
 * changes. Removing a favourite writes the full list back through Prefs, and the owning activity
 * stops or releases playback through the pause and destroy callbacks.
 */
package com.example.pc.acdcringtones.Adapter;

import android.content.Intent;
import android.media.MediaPlayer;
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

import com.example.pc.acdcringtones.FavouriteRingtoneActivity;
import com.example.pc.acdcringtones.FbGeneral;
import com.example.pc.acdcringtones.PojoClass.RingtoneList;
import com.example.pc.acdcringtones.R;
import com.example.pc.acdcringtones.RingtoneDetailActivity;
import com.example.pc.acdcringtones.utils.Prefs;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FavouriteRingtoneAdapter extends RecyclerView.Adapter<FavouriteRingtoneAdapter.FavouriteRingtoneViewHolder> implements FavouriteRingtoneActivity.AdapterCallback, Filterable {
    /**
     * ringtoneLists is the caller's list of all favourites and is edited in place on removal;
     * ringtoneListFilter holds the rows on screen and starts as a separate copy, but after an
     * empty search it is the same list object.
     */
    private ArrayList<RingtoneList> ringtoneLists, ringtoneListFilter;
    private FavouriteRingtoneActivity context;
    /**
     * Index in ringtoneListFilter of the row whose sound is playing, or -1 when nothing plays; the
     * pause and completion paths index the list with it, so it has to match that row while
     * mediaPlayer is non-null.
     */
    private int lastPosition = -1;
    private MediaPlayer mediaPlayer;
    boolean isAd = true;
    /**
     * Scratch value holding the duration of the row currently being bound, used only to build its
     * text.
     */
    private long duration;
    private Prefs prefs;

    public FavouriteRingtoneAdapter(FavouriteRingtoneActivity context, ArrayList<RingtoneList> ringtoneLists) {
        this.context = context;
        this.ringtoneLists = ringtoneLists;
        this.ringtoneListFilter = new ArrayList<>(ringtoneLists);
        prefs = new Prefs(context);
        lastPosition = -1;
    }

    /**
     * Stops the current sound, clears the play flag on its row so the next bind shows the play
     * icon, and resets lastPosition; does nothing when no player exists.
     */
    @Override
    public void onPauseCallback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            ringtoneListFilter.get(lastPosition).setPlay(false);
            notifyDataSetChanged();
            lastPosition = -1;
        }
    }

    /**
     * Releases the player at teardown without touching the row flags or lastPosition.
     */
    @Override
    public void onDestroyCallback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @NonNull
    @Override
    public FavouriteRingtoneAdapter.FavouriteRingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_ringtone_list_item, parent, false);
        return new FavouriteRingtoneViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FavouriteRingtoneAdapter.FavouriteRingtoneViewHolder holder, int listPosition) {
        holder.textviewRingtoneName.setText(ringtoneListFilter.get(listPosition).getDisplayName());
        duration = ringtoneListFilter.get(listPosition).getDuration();

        // Example: 125000 ms gives 2 whole minutes and 125 − 120 = 5 seconds, shown as "02:05";
        // minutes are not capped, so 3725000 ms shows as "62:05".
        String durationText = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        holder.textviewRingtoneDuration.setText(durationText);// formatting duration

        // Chooses the background by position modulo 5; every remainder from 0 to 4 sets item_1.
        switch (listPosition % 5) {
            case 0:
                holder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                break;
            case 1:
                holder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                break;
            case 2:
                holder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                break;
            case 3:
                holder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                break;
            case 4:
                holder.constraintLayoutRingtoneDetail.setBackgroundResource(R.drawable.item_1);
                break;
        }

        // go to the details of the ringtone
        holder.constraintLayoutRingtoneDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RingtoneDetailActivity.class);
                // The RingtoneList object itself goes in the extra, so the detail screen reads the
                // whole item under the key "selectedRingtone".
                intent.putExtra("selectedRingtone", ringtoneListFilter.get(listPosition));
                context.startActivity(intent);
            }
        });

        // check whether the position item is playing or pausing and accordingly set the icon
        if (ringtoneListFilter.get(listPosition).isPlay()) {
            // The icon is taken from the item's play flag rather than from the holder, so a
            // recycled view shows the right state after notifyDataSetChanged.
            holder.imageviewPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.pause_1));
        } else {
            holder.imageviewPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.play_1));
        }

        // play the item and stop the last item if any is playing
        holder.imageviewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a different row switches playback to it; a tap on the row that is
                // already playing stops it.
                if (lastPosition != listPosition) {
                    // The previous player is released and its row cleared first, so only one sound
                    // plays and only one row shows a pause icon.
                    if (lastPosition > -1) {
                        mediaPlayer.release();
                        ringtoneListFilter.get(lastPosition).setPlay(false);
                        notifyDataSetChanged();
                    }
                    int resourceId = ringtoneListFilter.get(listPosition).getResourceId();
                    // MediaPlayer.create prepares the player synchronously from the raw resource
                    // id, so start can follow at once.
                    mediaPlayer = MediaPlayer.create(context, resourceId);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // The parameter shadows the field, so release acts on the finished
                            // player and the field is cleared explicitly; the null check skips
                            // this reset when a pause or a stop tap has already released and
                            // nulled the player.
                            if (FavouriteRingtoneAdapter.this.mediaPlayer != null) {
                                mediaPlayer.release();
                                FavouriteRingtoneAdapter.this.mediaPlayer = null;
                                ringtoneListFilter.get(lastPosition).setPlay(false);
                                lastPosition = -1;
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // Set directly so the tapped row changes icon at once; setPlay(true) keeps
                    // that state in later binds.
                    holder.imageviewPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.pause_1));

                    ringtoneListFilter.get(listPosition).setPlay(true);
                    lastPosition = listPosition;
                } else {
                    // Same row tapped again: stop and return every row to the play icon.
                    mediaPlayer.release();
                    // making mediaPlayer null and resetting the lastPosition No. and notifying the adapter
                    mediaPlayer = null;
                    ringtoneListFilter.get(listPosition).setPlay(false);
                    notifyDataSetChanged();
                    lastPosition = -1;
                }

            }
        });

        // removing the ringtone from the favourites list
        holder.imageviewFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A playing row that is removed stops as on pause; one below it moves up a place.
                if (lastPosition == listPosition) {
                    // This runs before the row is removed, while lastPosition still points at the
                    // right item for onPauseCallback.
                    onPauseCallback();
                } else if (lastPosition > listPosition) {
                    // Example: with row 4 playing and row 2 removed, the playing row becomes row
                    // 3.
                    lastPosition--;
                }

                // finding the ringtone in the full favourites list
                int index = ringtoneLists.indexOf(ringtoneListFilter.get(listPosition));
                // indexOf gives -1 when the item is not in the full list; in that case nothing is
                // removed from it.
                if (index > -1) {
                    ringtoneLists.remove(index);
                }

                // after an empty search both fields point to the same list
                if (ringtoneListFilter != ringtoneLists) {
                    ringtoneListFilter.remove(listPosition);
                }
                // The full list is saved, not the on-screen one, so removing a row during a search
                // keeps the favourites that the filter is hiding.
                prefs.setFavouriteRingtones(ringtoneLists);
                notifyDataSetChanged();
            }
        });

        // show an interstitial, then open the details of the ringtone
        holder.imageviewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen opens only when FbGeneral invokes callbackCall, and the item
                // is read from the on-screen list as it stands at that moment.
                FbGeneral.getInstance().displayFBInterstitial(context, new FbGeneral.FbCallback() {
                    @Override
                    public void callbackCall() {

                        Intent intent = new Intent(context, RingtoneDetailActivity.class);
                        intent.putExtra("selectedRingtone", ringtoneListFilter.get(listPosition));
                        context.startActivity(intent);

                    }
                });

            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts on-screen rows, so a search shrinks the view without touching the stored
        // favourites.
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
                // An empty query shows the full list itself rather than a copy, which is why the
                // remove handler checks whether both fields are the same object.
                if (charString.isEmpty()) {
                    shown = ringtoneLists;
                } else {
                    ArrayList<RingtoneList> filteredList = new ArrayList<>();
                    for (RingtoneList ringtoneList : ringtoneLists) {

                        // A row matches when its display name contains the query with both
                        // lowercased; the second test checks the raw query against the raw name.
                        if (ringtoneList.getDisplayName().toLowerCase().contains(charString.toLowerCase()) || ringtoneList.getDisplayName().contains(charSequence)) {
                            filteredList.add(ringtoneList);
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
                // Filter calls publishResults on the UI thread, so notifying the adapter here is
                // allowed. The playing row keeps playing at its place in the new list, or stops as
                // on pause if hidden.
                ArrayList<RingtoneList> shown = (ArrayList<RingtoneList>) filterResults.values;
                // The old list is still in place here, so lastPosition can be read from it.
                // Example: a playing row at index 3 that lands at index 1 in the new list moves
                // lastPosition to 1; a playing row missing from the new list stops playback before
                // the swap.
                if (lastPosition > -1 && !shown.contains(ringtoneListFilter.get(lastPosition))) {
                    onPauseCallback();
                } else if (lastPosition > -1) {
                    lastPosition = shown.indexOf(ringtoneListFilter.get(lastPosition));
                }
                ringtoneListFilter = shown;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row's child views once when the holder is created, so binding only sets text,
     * images and listeners.
     */
    public static class FavouriteRingtoneViewHolder extends RecyclerView.ViewHolder {

        TextView textviewRingtoneName, textviewRingtoneDuration;
        ImageView imageviewPlay, imageviewFavourite, imageviewMore;
        RelativeLayout constraintLayoutRingtoneDetail;

        public FavouriteRingtoneViewHolder(View view) {
            super(view);

            textviewRingtoneName = view.findViewById(R.id.textviewRingtoneName);
            textviewRingtoneDuration = view.findViewById(R.id.textviewRingtoneDuration);
            imageviewPlay = view.findViewById(R.id.imageviewPlay);
            imageviewFavourite = view.findViewById(R.id.imageviewFavourite);
            imageviewMore = view.findViewById(R.id.imageviewMore);
            constraintLayoutRingtoneDetail = view.findViewById(R.id.constraintLayoutRingtoneDetail);
        }
    }
}
