/*
 * Listens for the wired-headset plug broadcast and turns its state extra into a speakerphone
 * setting for the listener.
 */
package app.optional.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the listener when a wired headset is plugged in or pulled out.
 */
public class HeadsetReceiver extends BroadcastReceiver {
    private final VoiceLifecycleListener listener;

    public HeadsetReceiver(VoiceLifecycleListener listener) {
        this.listener = listener;
    }

    public IntentFilter intentFilter() {
        return new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state extra is 1 when a headset is plugged in. Plugging in gives false (speaker
        // off), while unplugging or a missing extra (default 0) gives true.
        listener.setSpeakerphoneOn(intent.getIntExtra("state", 0) != 1);
    }
}
