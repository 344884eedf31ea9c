/*
 * Carries one clip's names, raw resource id, duration, and play and favourite flags. Only the two
 * flags can change after construction. Equality and hashCode both go by the raw resource name
 * alone, so sets and maps agree with equals.
 */
package com.example.pc.acdcringtones.PojoClass;

import java.io.Serializable;

/**
 * One clip of res/raw. Passed to the detail screen as an extra, and saved by Prefs as JSON in the
 * favourites list.
 */
public class RingtoneList implements Serializable {

    private int id;
    /**
     * The raw resource's name, for example "shot_12"; it names the copied file too.
     */
    private String ringtoneName;
    private String displayName;
    private int resourceId;
    /**
     * The length in milliseconds. The detail screen's seek bar uses it as its maximum, for example
     * 3213 for shot_2 in the tests.
     */
    private int duration;
    /**
     * Transient, so a favourite saved while playing does not come back as playing.
     */
    private transient boolean play;
    /**
     * Saved along with the clip, so a favourite read back from Prefs keeps this flag set to true.
     */
    private boolean favourite;

    public RingtoneList(int id, String ringtoneName, String displayName, int resourceId, int duration, boolean play, boolean favourite) {
        this.id = id;
        this.ringtoneName = ringtoneName;
        this.displayName = displayName;
        this.resourceId = resourceId;
        this.duration = duration;
        this.play = play;
        this.favourite = favourite;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    /**
     * Equal when the raw resource name is, whatever the play and favourite flags, so a saved
     * favourite is found again in a freshly built list.
     */
    @Override
    public boolean equals(Object o) {
        // A null ringtoneName on this object throws here, so every instance needs a name.
        return o instanceof RingtoneList && ringtoneName.equals(((RingtoneList) o).ringtoneName);
    }

    @Override
    public int hashCode() {
        return ringtoneName.hashCode();
    }
}
