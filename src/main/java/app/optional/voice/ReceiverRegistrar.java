/*
 * Registers a volume receiver and a headset receiver on the application context, both reporting to
 * the same VoiceLifecycleListener, and unregisters them again. Receivers are created lazily on
 * register and set to null on unregister, so the next register after an unregister builds fresh
 * instances.
 */
package app.optional.voice;

import android.content.Context;

/**
 * 音量与耳机插拔的广播注册
 */
public class ReceiverRegistrar {

    private VoiceLifecycleListener listener;
    private VolumeReceiver volumeReceiver;
    private HeadsetReceiver headsetReceiver;

    public ReceiverRegistrar(VoiceLifecycleListener listener) {
        this.listener = listener;
    }

    public void registerReceivers(Context context) {
        RtcLogger.warn("{gsdk_voice}", "RtcVoice: register volume and headset broadcastreceiver.");
        if (volumeReceiver == null) {
            volumeReceiver = new VolumeReceiver(listener);
        }
        // Both registration and removal go through the application context, so the receiver is
        // removed from the same context it was added to, whatever Context the caller passes.
        Context appContext = context.getApplicationContext();
        appContext.registerReceiver(volumeReceiver, volumeReceiver.intentFilter());

        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver(listener);
        }
        appContext.registerReceiver(headsetReceiver, headsetReceiver.intentFilter());
    }

    public void unregisterReceivers(Context context) {
        RtcLogger.warn("{gsdk_voice}", "RtcVoice: unregister volume and headset broadcastreceiver.");
        Context appContext = context.getApplicationContext();
        if (volumeReceiver != null) {
            appContext.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
        if (headsetReceiver != null) {
            appContext.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }
}
