/*
 * Keeps one shared MediaPlayer so that one audio source plays at a time, and reports its life to a
 * single listener. startPlay always stops the current playback first, then prepares a new player
 * asynchronously. The prepared, completion and error callbacks start the player, release it, and
 * report state 100, state 102 or an error. stopPlay releases the player and reports 101. release
 * is the only place the player is freed and the field cleared.
 */
package com.library.baseui.utils.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

/**
 * Plays one voice message at a time. States: 100 playing, 101 stopped, 102 finished.
 */
public class AudioPlayManager {

    public static final int STATE_PLAYING = 100;
    public static final int STATE_STOPPED = 101;
    public static final int STATE_COMPLETED = 102;

    private static AudioPlayManager instance;
    private MediaPlayer player;
    /**
     * Holds the source last chosen by startPlay. It stays set after playback ends and is reported
     * with each state.
     */
    private String filePath;
    private OnPlayListener listener;

    public static AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the local file when it exists, else the remote address.
     */
    public void startPlay(String url, String localPath) {
        stopPlay();
        // A local file is used only when its path is non-empty and the file exists; otherwise the
        // url is used, e.g. a deleted cache file falls back to the remote address.
        filePath = (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) ? localPath : url;
        // With no source nothing plays, and because stopPlay has already run, the earlier playback
        // stays stopped.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // The field is set before preparing, so a later stopPlay can also release a player that is
        // still preparing.
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (listener != null) {
                    listener.onPlayPrepared(mp, mp.getDuration());
                    listener.onPlayStateChanged(mp, STATE_PLAYING, filePath);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                if (listener != null) {
                    listener.onPlayStateChanged(mp, STATE_COMPLETED, filePath);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                if (listener != null) {
                    listener.onPlayError(mp, what, extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(filePath);
            // prepareAsync returns at once, and playback starts later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source or a wrong player state is reported with what and extra both set to 0.
            release();
            if (listener != null) {
                listener.onPlayError(mediaPlayer, 0, 0);
            }
        }
    }

    /**
     * Stops the playing message and reports 101.
     */
    public void stopPlay() {
        if (player == null) {
            return;
        }
        // The player is kept in a local variable because release clears the field, while the
        // listener should still receive the stopped instance.
        MediaPlayer mp = player;
        release();
        if (listener != null) {
            listener.onPlayStateChanged(mp, STATE_STOPPED, filePath);
        }
    }

    private void release() {
        if (player != null) {
            try {
                // stop can throw in states where stopping is not allowed; the exception is
                // swallowed so that release and clearing the field still happen.
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }

    public interface OnPlayListener {
        void onPlayStateChanged(MediaPlayer mediaPlayer, int state, String filePath);

        void onPlayPrepared(MediaPlayer mediaPlayer, int audioMaxTime);

        void onPlayProgress(MediaPlayer mediaPlayer, int currTime, int audioMaxTime);

        void onPlayError(MediaPlayer mediaPlayer, int what, int extra);
    }
}
