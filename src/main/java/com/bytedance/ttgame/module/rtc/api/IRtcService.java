package com.bytedance.ttgame.module.rtc.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * In RtcService, the int methods return -1 and the void methods do nothing when init has not run.
 * Invalid required arguments throw IllegalArgumentException.
 */
public interface IRtcService extends IService {
    /**
     * Shared log tag. RtcService passes it to every RtcLogger call.
     */
    String TAG = "{gsdk_voice}";
    /**
     * Must be called before any other method!
     */
    void init(RtcConfig rtcConfig);

    /**
     * Join a room
     */
    void joinRoom(Activity activity, @NonNull final String roomId, @NonNull final String uid, @NonNull final String token, @NonNull final AudioCallback audioCallback);

    /**
     * Exit a room.
     */
    void leaveRoom();

    /**
     * Set the role of the current user.
     */
    int setClientRole(int role);

    /**
     * Mute or unmute the local user.
     */
    int disableMicrophone(boolean mute);

    /**
     * Mute or unmute all remote user's audio stream
     */
    int muteAllUsers(boolean mute);

    /**
     * Mute or unmute the designated user.
     */
    int muteUserByUid(@NonNull final String uid, boolean mute);

    /**
     * Adjust the playback signal volume of the user's audio stream for playback.
     */
    void adjustRemoteAudioVolume(@NonNull final String uid, int volume);

    /**
     * Adjust the recording signal volume of the user's audio stream for recording.
     */
    int adjustRecordingSignalVolume(int volume);

    /**
     * Configure team ID.
     */
    int configTeamId(String teamId);

    /**
     * Set audio sending mode
     */
    int setAudioSendMode(RangeAudioMode mode);

    /**
     * Set audio receiving mode
     */
    int setAudioReceiveMode(RangeAudioMode mode);

    /**
     * Update minimum and maximum receiving ranges for volume attenuation.
     */
    int updateAudioReceiveRange(int minRange, int maxRange);

    /**
     * Update self current position.
     */
    int updateSelfPosition(int x, int y, int z);
}
