/*
 * Parcelable song record holding title, artist, album, thumbnail, path, length, track number and a
 * favorite flag. Equality uses uniqueKey when this song has one and path otherwise, and
 * PlayList.indexOfSong and MusicPlayer's same-song checks depend on that. uniqueKey is not written
 * to the parcel, so a song rebuilt from a parcel compares by path.
 */
package com.galvinex.play.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {
    private String album;
    private String artist;
    private boolean favorite;
    private String path;
    private String thumbnail;
    private int track_length;
    private int track_no;
    private String track_title;
    public String uniqueKey = null;
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override // android.os.Parcelable.Creator
        public Song createFromParcel(Parcel parcel) {
            return new Song(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.track_title;
    }

    @Override
    public boolean equals(Object obj) {
        // Without a key on this side, any Song whose path equals this path matches, even one that
        // has its own key.
        if (this.uniqueKey == null) {
            if (obj == null || !(obj instanceof Song) || !((Song) obj).path.equals(this.path)) {
                return false;
            }
            return true;
        }
        // With a key on this side, only a Song with an equal key matches; a Song without a key
        // never does.
        return obj instanceof Song && this.uniqueKey.equals(((Song) obj).uniqueKey);
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    public void readFromParcel(Parcel parcel) {
        this.track_title = parcel.readString();
        this.artist = parcel.readString();
        this.album = parcel.readString();
        this.thumbnail = parcel.readString();
        this.path = parcel.readString();
        this.track_length = parcel.readInt();
        this.track_no = parcel.readInt();
        // favorite travels as the int 1 for true and 0 for false.
        this.favorite = parcel.readInt() == 1;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.track_title = title;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.track_title);
        parcel.writeString(this.artist);
        parcel.writeString(this.album);
        parcel.writeString(this.thumbnail);
        parcel.writeString(this.path);
        parcel.writeInt(this.track_length);
        parcel.writeInt(this.track_no);
        parcel.writeInt(this.favorite ? 1 : 0);
    }

    public Song() {
    }

    public Song(Parcel parcel) {
        readFromParcel(parcel);
    }
}
