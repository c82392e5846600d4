/*
 * Bound service that owns a single MediaPlayer and drives it through the methods of MediaBinder.
 * Each start, pause, stop and completion is announced to every registered ActionCallbacks: start
 * calls onPlayStart, pause calls onCancel, stop calls onConfirm and completion calls onDismiss.
 * playUrl resumes when asked for the URL already loaded, and otherwise replaces the player with a
 * fresh one prepared from that URL. onDestroy drops the listeners and stops and releases the
 * player.
 */
package com.zalnovo.Kindergarten.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.zalnovo.Kindergarten.callback.ActionCallbacks;
import com.zalnovo.Kindergarten.activity.UtilitySleepMusicActivity;

import java.util.HashSet;

public class MediaService extends Service {

    /**
     * Resource IDs for play(), which creates its player from sounds[0].
     */
    static final int[] sounds = {  };

    private MediaPlayer player;
    private MediaBinder binder;
    /**
     * A set, so registering the same callback twice keeps one entry; like the binder, it is
     * created in onCreate.
     */
    private HashSet<ActionCallbacks> listeners;
    /**
     * Created in the constructor and attached to each player that play and playUrl create
     * successfully.
     */
    MediaPlayer.OnCompletionListener completionListener;
    /**
     * URL of the loaded player. It is reset to empty when loading fails, so the next playUrl call
     * reloads instead of resuming.
     */
    private String currentPath = "";
    private boolean ready = true;


    public MediaService() {
        completionListener = new MediaCompletionListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        listeners = new HashSet<ActionCallbacks>();
        binder = new MediaBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listeners.clear();
        // MediaPlayer.stop throws IllegalStateException in some states; catching it lets release
        // still run below.
        try {
            if(player != null) player.stop();
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-broadcasts the start intent's action, if it has one, as a plain broadcast with no
        // extras.
        if( intent != null && intent.getAction() != null )
            sendBroadcast(new Intent(intent.getAction()));
        return super.onStartCommand(intent, flags, startId);
    }

    private void notifyStarted(){
        for(ActionCallbacks callbacks : listeners){
            callbacks.onPlayStart();
        }
    }

    private void notifyPaused(){
        for(ActionCallbacks callbacks : listeners){
            callbacks.onCancel();
        }
    }

    private void notifyStopped(){
        for(ActionCallbacks callbacks : listeners){
            callbacks.onConfirm();
        }
    }

    final void notifyCompleted() {
        for (ActionCallbacks ch : listeners) ch.onDismiss();
    }

    //binder
    public class MediaBinder extends Binder {
        /**
         * Accepts a UtilitySleepMusicActivity, which the set holds as an ActionCallbacks; null is
         * ignored.
         */
        public void addListener( UtilitySleepMusicActivity callbacks ) {
            if(callbacks != null)
                listeners.add(callbacks);
        }
        public void removeListener( ActionCallbacks callbacks ) {
            if(callbacks != null)
                listeners.remove(callbacks);
        }
        public void play() {
            if(player == null){
                player = MediaPlayer.create(MediaService.this, sounds[0]);
                player.setOnCompletionListener(completionListener);
            }
            player.start();
            notifyStarted();
        }
        public void playUrl(String url) {
            // The same URL with an existing player resumes from the current position; any other
            // URL, or no player, starts over from the URL.
            if(player != null && url.equals(currentPath)) {
                //继续播放
                player.start();
            } else {
                currentPath = url;
                if(player != null) {
                    //先停，再重新
                    player.stop();
                    player.release();
                }

                //结束再重新创建
                player = new MediaPlayer();
                player.reset();
                try {
                    player.setDataSource(url);
                    player.prepare();
                    player.start();

                    //从0开始
                    seekTo(0);
                } catch (Exception e) {
                    // On any failure, the half-built player is released and the path cleared. The
                    // method then returns before notifying listeners, so a failed load announces
                    // nothing.
                    e.printStackTrace();
                    player.release();
                    player = null;
                    currentPath = "";
                    return;
                }

                player.setOnCompletionListener(completionListener);
            }
            notifyStarted();
        }
        public void pause() {
            if(player != null){
                player.pause();
            }
            // Listeners are told of the pause even when there is no player; stop below behaves the
            // same way.
            notifyPaused();
        }
        public void stop() {
            if(player != null) {
                player.stop();
                player.release();
                player = null;
            }
            notifyStopped();
        }
        public boolean isPlaying() {
            return player!=null?player.isPlaying():false;
        }
        public int getDuration() {
            // -1 here and from getCurrentPosition means no player exists.
            return player!=null?player.getDuration():-1;
        }
        public int getCurrentPosition() {
            return player!=null?player.getCurrentPosition():-1;
        }
        public void seekTo(int msec) {
            if(player != null){
                try {
                    player.seekTo(msec);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        //快进5秒
        public void skipForward() {
            if(player != null){
                try {
                    // Positions are in milliseconds, so 5000 moves five seconds ahead; back below
                    // moves five seconds the other way.
                    seekTo(player.getCurrentPosition() + 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        public void back() {
            if(player != null){
                try {
                    seekTo(player.getCurrentPosition() - 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
