package com.galvinex.play.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.galvinex.play.model.PlayList;
import com.galvinex.play.model.Song;

import unnamed.LoopModes;

/**
 * Started and bound service around the process's MusicPlayer, so a recitation goes on while its
 * screen is gone; stopping the service pauses it.
 */
public class PlaybackService extends Service {

    public class LocalBinder extends Binder {
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private MusicPlayer player;

    /** Starts the service (args as its extras) and binds conn to it. */
    public static void bind(Context context, Bundle args, ServiceConnection conn) {
        Intent intent = new Intent(context, PlaybackService.class);
        if (args != null) {
            intent.putExtras(args);
        }
        context.startService(intent);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MusicPlayer.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        player.pause();
        super.onDestroy();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public Song getPlayingSong() {
        return player.getCurrentSong();
    }

    public PlayList getPlayList() {
        return player.getPlayList();
    }

    public void setPlayList(PlayList playList) {
        player.setPlayList(playList);
    }

    public void setPlayMode(LoopModes mode) {
        player.setLoopMode(mode);
    }

    public boolean playNext() {
        return player.skipNext();
    }

    public boolean playPrevious() {
        return player.skipPrevious();
    }

    public boolean play() {
        return player.play();
    }

    public boolean pause() {
        return player.pause();
    }

    public boolean seekTo(int position) {
        return player.seekTo(position);
    }

    public boolean playSong(Song song) {
        return player.playSong(song);
    }

    public void registerCallback(Player.Listener listener) {
        player.addListener(listener);
    }

    public void unregisterCallback(Player.Listener listener) {
        player.removeListener(listener);
    }

    /** 0 while no song was chosen: the media player has no source to be asked about yet. */
    public int getDuration() {
        return player.getCurrentSong() == null ? 0 : player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentSong() == null ? 0 : player.getCurrentPosition();
    }
}
