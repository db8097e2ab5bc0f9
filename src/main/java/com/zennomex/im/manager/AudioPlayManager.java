/*
 * Keeps one MediaPlayer in a process-wide singleton, together with the playing URI and its
 * listener. startPlay first stops and reports any clip that is playing. It then prepares the new
 * clip synchronously and records it only once it has started. Completion, stop and failure each
 * clear the state before the listener is told.
 */
package com.zennomex.im.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one voice clip at a time: starting another stops the one playing.
 */
public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * The clip playing now, or null.
     */
    public Uri getPlayingUri() {
        return playingUri;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setOnCompletionListener(mp -> {
                // Read before release, because release nulls the field.
                IAudioPlayListener done = this.listener;
                release();
                if (done != null) {
                    done.onComplete(uri);
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            if (listener != null) {
                listener.onStop(uri);
            }
            return;
        }
        mediaPlayer = player;
        playingUri = uri;
        this.listener = listener;
        if (listener != null) {
            listener.onStart(uri);
        }
    }

    public void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        // Kept before release clears them, so onStop still receives the clip and reaches its
        // listener. Inside that call getPlayingUri already returns null.
        Uri uri = playingUri;
        IAudioPlayListener stopped = listener;
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        release();
        if (stopped != null) {
            stopped.onStop(uri);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playingUri = null;
        listener = null;
    }
}
