package app.optional.voice;

import android.content.Context;

public interface VoiceLifecycleListener {
    /**
     * Called with false when a headset is plugged in, true when it is pulled out.
     */
    void setSpeakerphoneOn(boolean speakerOn);

    void onAttached(Context context);

    void onDestroyed();
}
