/*
 * Keeps an ordered song list with a cursor (currentIndex, where -1 means no current song) and a
 * loop mode, and moves the cursor for playback. next and previous wrap around the list ends, or in
 * SHUFFLE mode pick a random index other than the current one when there is a choice.
 * ensureCurrentIndex sets an unset cursor to startIndex before first use. count is a cached size
 * kept in step by addSongs and setSongs, but not by changes made through the list that getSongs
 * returns. Every field except startIndex round-trips through a Parcel, with -1 marking a null date
 * or a null mode.
 */
package com.galvinex.play.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import unnamed.LoopModes;

/**
 * Ordered songs plus a cursor. addSongs and setSongs update count; readFromParcel reads it from
 * the parcel.
 */
public class PlayList implements Parcelable {
    private int playListId;
    /**
     * Cached song count; MusicPlayer.playAt validates indexes against this rather than
     * songs.size().
     */
    private int count;
    private String name;
    private boolean shuffle;
    private Date createdAt;
    private Date updatedAt;
    private List<Song> songs = new ArrayList();
    /**
     * -1 means no current song, and getCurrentSong then returns null.
     */
    private int currentIndex = -1;
    /**
     * Index that ensureCurrentIndex uses while the cursor is still -1; it is not written to the
     * parcel, so it resets to 0 after a round-trip.
     */
    public int startIndex = 0;
    /**
     * Loop mode; a null mode survives the parcel as ordinal -1.
     */
    private LoopModes mode = null;
    public static final Parcelable.Creator<PlayList> CREATOR = new Parcelable.Creator<PlayList>() {
        @Override // android.os.Parcelable.Creator
        public PlayList createFromParcel(Parcel parcel) {
            return new PlayList(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    // Picks a random index, avoiding the current one when there is a choice
    private int pickRandomIndex() {
        // Random.nextInt needs a bound above 0, so this relies on the list holding at least one
        // song.
        int nextInt = new Random().nextInt(this.songs.size());
        // Retries only when another index exists; with one song, 0 is returned even though it
        // equals currentIndex.
        if (this.songs.size() > 1 && nextInt == this.currentIndex) {
            return pickRandomIndex();
        }
        return nextInt;
    }

    public void addSongs(List<Song> list, int index) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Throws IndexOutOfBoundsException unless 0 <= index <= songs.size().
        this.songs.addAll(index, list);
        this.count = this.songs.size();
    }

    public Song getCurrentSong() {
        if (this.currentIndex != -1) {
            return this.songs.get(this.currentIndex);
        }
        return null;
    }

    public int getCount() {
        return this.count;
    }

    public LoopModes getMode() {
        return this.mode;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public List<Song> getSongs() {
        if (this.songs == null) {
            this.songs = new ArrayList();
        }
        return this.songs;
    }

    public boolean hasSongs() {
        return this.songs != null && !this.songs.isEmpty();
    }

    public boolean hasNext(boolean stopAtEnd) {
        if (this.songs.isEmpty()) {
            return false;
        }
        // Only a LIST-mode call with stopAtEnd true can stop at the end. For example, with 5 songs
        // and index 4, 4 + 1 < 5 is false.
        return !stopAtEnd || this.mode != LoopModes.LIST || this.currentIndex + 1 < this.songs.size();
    }

    public int indexOfSong(Song song) {
        return this.songs.indexOf(song);
    }

    public Song previous() {
        switch (this.mode) {
            case SHUFFLE:
                this.currentIndex = pickRandomIndex();
                break;
            default: {
                // Example: with 5 songs and index 0, the decrement gives -1, which wraps to 4.
                // From an unset cursor of -1 it gives -2, which also wraps to the last song.
                this.currentIndex--;
                if (this.currentIndex < 0) {
                    this.currentIndex = this.songs.size() - 1;
                }
                break;
            }
        }
        return this.songs.get(this.currentIndex);
    }

    public Song next() {
        switch (this.mode) {
            case SHUFFLE:
                this.currentIndex = pickRandomIndex();
                break;
            default: {
                // Example: with 5 songs and index 4, the increment gives 5, which wraps to 0. From
                // an unset cursor of -1 it gives 0, the first song.
                this.currentIndex++;
                if (this.currentIndex >= this.songs.size()) {
                    this.currentIndex = 0;
                }
                break;
            }
        }
        return this.songs.get(this.currentIndex);
    }

    public boolean ensureCurrentIndex() {
        if (this.songs.isEmpty()) {
            return false;
        }
        // startIndex is used as is, without a check against the list size.
        if (this.currentIndex == -1) {
            this.currentIndex = this.startIndex;
        }
        return true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other.
     */
    public void readFromParcel(Parcel parcel) {
        this.playListId = parcel.readInt();
        this.name = parcel.readString();
        this.count = parcel.readInt();
        this.shuffle = parcel.readByte() != 0;
        long created = parcel.readLong();
        this.createdAt = created == -1 ? null : new Date(created);
        long updated = parcel.readLong();
        this.updatedAt = updated != -1 ? new Date(updated) : null;
        this.songs = parcel.createTypedArrayList(Song.CREATOR);
        this.currentIndex = parcel.readInt();
        int modeOrdinal = parcel.readInt();
        // The ordinal is mapped back through values(), so reordering the LoopModes constants
        // changes which mode a stored parcel restores.
        this.mode = modeOrdinal == -1 ? null : LoopModes.values()[modeOrdinal];
    }

    public void setMode(LoopModes mode) {
        this.mode = mode;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /**
     * A null list becomes an empty list.
     */
    public void setSongs(List<Song> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The list is kept by reference, so later changes to it from outside show up here without
        // updating count.
        this.songs = list;
        this.count = list.size();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.playListId);
        parcel.writeString(this.name);
        parcel.writeInt(this.count);
        parcel.writeByte(this.shuffle ? (byte) 1 : (byte) 0);
        // -1 stands in for a null date, matching the check in readFromParcel.
        parcel.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1L);
        parcel.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1L);
        parcel.writeTypedList(this.songs);
        parcel.writeInt(this.currentIndex);
        parcel.writeInt(this.mode == null ? -1 : this.mode.ordinal());
    }

    public PlayList() {
    }

    public PlayList(Parcel parcel) {
        // Replaces the initial empty song list with the one read from the parcel.
        readFromParcel(parcel);
    }
}
