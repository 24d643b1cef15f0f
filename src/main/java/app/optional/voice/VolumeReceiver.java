/*
 * Receives the system's volume-change broadcast and writes which stream changed, and its new
 * level, to the voice log.
 */
package app.optional.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Logs the system volume changes the room plays under.
 */
public class VolumeReceiver extends BroadcastReceiver {
    static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private final VoiceLifecycleListener listener;

    public VolumeReceiver(VoiceLifecycleListener listener) {
        this.listener = listener;
    }

    public IntentFilter intentFilter() {
        return new IntentFilter(VOLUME_CHANGED_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras default to -1, so a broadcast without them logs -1. For example, stream 3
        // set to 7 logs "volume of stream 3 is now 7".
        RtcLogger.info("{gsdk_voice}", "RtcVoice: volume of stream %d is now %d.",
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1),
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1));
    }
}
