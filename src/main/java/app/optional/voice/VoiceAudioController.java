/*
 * Keeps at most one current MediaPlayer and one recorder; the play request and record config are
 * set beforehand through the two setRequest overloads. play stops any current playback, takes
 * audio focus, prepares asynchronously and reports through the request's PlayListener.
 * releasePlayer frees a player and gives up focus only if that player is still the current one.
 * Recording calls go to the recorder, which receives the latest config on each start.
 */
package app.optional.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;

import timber.log.Timber;

/**
 * Plays voice files with the platform player and records through MediaRecordManager. A long clip
 * takes the audio focus; a short one only ducks other sound.
 */
public class VoiceAudioController {
    private static final String TAG = "VoiceAudioController";
    private final AudioManager audioManager;
    private final RecordController recorder = new MediaRecordManager();
    private VoiceRequest playRequest;
    private RecordConfig recordConfig;
    private MediaPlayer player;

    public VoiceAudioController(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setRequest(VoiceRequest request) {
        playRequest = request;
    }

    public void setRequest(RecordConfig config) {
        recordConfig = config;
    }

    /**
     * Plays the file for the last play request, stopping what played before.
     */
    public void play(File file) {
        stopPlay();
        // playRequest must be set before play. The listener is captured now, so a later setRequest
        // does not redirect this playback's events.
        final PlayListener listener = playRequest.getCallback();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // The player is stored before preparing, so stopPlay and releasePlayer can recognize it as
        // current.
        player = mediaPlayer;
        // The focus request has no listener, so losing focus to another app is not reported to
        // this class.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                playRequest.getMode() == VoiceRequest.MODE_LONG ? AudioManager.AUDIOFOCUS_GAIN
                        : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        // This runs when prepareAsync finishes; playback starts only then, and onPlayStart follows
        // the start.
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            listener.onPlayStart();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            releasePlayer(mp);
            listener.onPlayFinished();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            releasePlayer(mp);
            listener.onPlayError(what);
            // Returning true marks the error as handled, so the completion listener is not called
            // after it.
            return true;
        });
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or player state fails here, before any callback runs. The player is freed
            // and the listener hears MEDIA_ERROR_UNKNOWN, because no player error code is
            // available.
            Timber.tag(TAG).e(e, "cannot play %s", file);
            releasePlayer(mediaPlayer);
            listener.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    public void stopPlay() {
        MediaPlayer current = player;
        if (current != null) {
            current.stop();
            releasePlayer(current);
            // The stop is reported to the callback of the request set now, not to the one captured
            // in play.
            playRequest.getCallback().onPlayStop();
        }
    }

    private void releasePlayer(MediaPlayer mp) {
        mp.release();
        // Only the current player clears the field and gives up focus, so freeing an older player
        // leaves a newer one untouched.
        if (player == mp) {
            player = null;
            audioManager.abandonAudioFocus(null);
        }
    }

    public boolean isRecording() {
        return recorder.isStarted();
    }

    public void startRecord() {
        // The config is passed on every start, so the latest setRequest(RecordConfig) applies.
        recorder.setConfig(recordConfig);
        recorder.start();
    }

    public void stopRecord() {
        recorder.stop();
    }

    public void cancelRecord() {
        recorder.discard();
    }

    /**
     * The recorder cannot pause, so leaving the foreground discards a recording in progress.
     */
    public void setRecordingResumed(boolean resumed) {
        if (!resumed && isRecording()) {
            recorder.discard();
        }
    }

    /**
     * Stops playback first, which reports onPlayStop if something is playing, then releases the
     * recorder.
     */
    public void release() {
        stopPlay();
        recorder.release();
    }
}
