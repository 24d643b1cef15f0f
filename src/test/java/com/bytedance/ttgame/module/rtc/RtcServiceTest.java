/*
 * Covers the real-time voice service. Calls made before init return -1 or do nothing, and bad
 * arguments throw IllegalArgumentException. Joining a room configures a test RtcEngine, exposed as
 * RtcEngine.current() with a state map the tests read. The client role picks the mode, and a wired
 * headset switches off the speakerphone. Engine events reach the AudioCallback until the token
 * expires, which leaves the room and destroys the engine. The activity lifecycle mutes, restores
 * and releases audio. Without permissions, joining goes through ProxyPermissionActivity, which
 * hands the answer back.
 */
package com.bytedance.ttgame.module.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.ProxyPermissionActivity;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.ss.video.rtc.engine.RtcEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RtcServiceTest {
    /**
     * The service comes from ServiceManager, and every test except the first drives it through
     * init and joinRoom.
     */
    private final IRtcService rtc = ServiceManager.get().getService(IRtcService.class);
    /**
     * The controller is kept so that the tests can pause, resume, stop and destroy the activity
     * the room is bound to.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final List<String> heard = new ArrayList<>();
    private final AudioCallback callback = new AudioCallback() {
        public void onSuccess(AudioResult result) {
            heard.add("joined " + result.roomId + " as " + result.uid);
        }

        public void onError(int err, String msg) {
            heard.add("error " + err);
        }

        @Override
        public void onUserJoined(String userId, int elapsed) {
            heard.add("user " + userId);
        }

        @Override
        public void onLeaveChannel() {
            heard.add("left");
        }
    };

    /**
     * Only the app id and the client role are set. A config built with neither is rejected below.
     */
    private void init(int role) {
        rtc.init(new RtcConfig.Builder().setRtcAppId("app-1").setClientRole(role).build());
    }

    /**
     * Granting both permissions lets joinRoom go straight to the engine. Without them it starts
     * the proxy activity.
     */
    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns null for a key that was never set, and throws if no engine exists.
     */
    private static Object state(String key) {
        return RtcEngine.current().state.get(key);
    }

    private static void idle() {
        // Engine callbacks and broadcast handling are delivered on the main looper, so tests run
        // it before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nothingWorksBeforeInitAndBadArgumentsThrow() {
        RtcService fresh = new RtcService();
        // A service that has never been initialised answers -1 to setters, and a join creates no
        // engine at all.
        assertEquals(-1, fresh.setClientRole(1));
        assertEquals(-1, fresh.configTeamId("t"));
        assertEquals(-1, fresh.updateSelfPosition(1, 2, 3));
        fresh.joinRoom(activity, "r", "u", "t", callback);
        assertNull(RtcEngine.current());
        // Each of these must throw: a null config, a config with no app id, an empty uid to mute,
        // and an empty room id.
        for (Runnable bad : new Runnable[]{() -> fresh.init(null), () -> fresh.init(new RtcConfig.Builder().build()),
                () -> fresh.muteUserByUid("", true), () -> fresh.joinRoom(activity, "", "u", "t", callback)}) {
            try {
                bad.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void joiningConfiguresTheEngineAndEventsReachTheCallbackUntilTheTokenExpires() {
        init(2);
        grant();
        rtc.joinRoom(activity, "room-1", "u-1", "tok", callback);
        idle();
        assertEquals("app-1", state("appId"));
        // Role 2 gives the general mode. With no wired headset the speakerphone is turned on.
        assertEquals(RtcEngine.RtcMode.RTC_MODE_GENERAL, state("rtcMode"));
        assertEquals(2, state("clientRole"));
        assertEquals(true, state("speakerphone"));
        // Joining while already in a room reports error -3 through the callback. A user-joined
        // event is forwarded with its user id.
        rtc.joinRoom(activity, "room-2", "u-1", "tok", callback);
        RtcEngine.current().handler.onUserJoined("u-2", 5);
        idle();
        assertEquals(List.of("joined room-1 as u-1", "error -3", "user u-2"), heard);

        // When the token is about to expire, the service leaves the room, reports "left" and then
        // error -1000, and drops the engine. After that, setClientRole is back to -1.
        RtcEngine.current().handler.onTokenWillExpire();
        idle();
        assertNull(RtcEngine.current());
        assertEquals(List.of("left", "error -1000"), heard.subList(3, 5));
        assertEquals(-1, rtc.setClientRole(1));
    }

    @Test
    public void roomCallsAndTheActivitysLifeDriveTheEngine() {
        init(1);
        grant();
        // A team id set before joining is applied at join time. Setting one after joining returns
        // -1.
        assertEquals(0, rtc.configTeamId("team-9"));
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        rtc.joinRoom(activity, "room-1", "u-1", "tok", callback);
        // Role 1 gives the local-audio mode. The plugged-in headset turns the speakerphone off.
        assertEquals(RtcEngine.RtcMode.RTC_MODE_LOCAL_AUDIO, state("rtcMode"));
        assertEquals("team-9", state("teamId"));
        assertEquals(false, state("speakerphone"));
        assertEquals(-1, rtc.configTeamId("team-10"));

        // A headset-unplug broadcast with state 0 turns the speakerphone back on once the looper
        // runs.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertEquals(true, state("speakerphone"));
        assertEquals(0, rtc.setClientRole(2));
        assertEquals(0, rtc.muteUserByUid("u-3", true));
        rtc.adjustRemoteAudioVolume("u-3", 150);
        // Remote volume is clamped to 0..100, so 150 is stored as 100 and -5 as 0.
        assertEquals(100, state("remoteVolume:u-3"));
        rtc.adjustRemoteAudioVolume("u-3", -5);
        assertEquals(0, state("remoteVolume:u-3"));
        assertEquals(0, rtc.adjustRecordingSignalVolume(80));
        assertEquals(0, rtc.setAudioSendMode(RangeAudioMode.RANGE_AUDIO_MODE_TEAM));
        assertEquals(RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_TEAM, state("sendMode"));
        assertEquals(0, rtc.setAudioReceiveMode(RangeAudioMode.RANGE_AUDIO_MODE_WORLD));
        assertEquals(RtcEngine.RangeAudioMode.RANGE_AUDIO_MODE_WORLD, state("recvMode"));
        assertEquals(0, rtc.updateAudioReceiveRange(1, 50));
        // The receive range is stored as "min..max", so 1 and 50 become "1..50".
        assertEquals("1..50", state("recvRange"));

        assertEquals(0, rtc.disableMicrophone(false));
        controller.pause();
        // Pausing the activity mutes both the local microphone and all remote users.
        assertEquals(true, state("muteLocal"));
        assertEquals(true, state("muteAllRemote"));
        // Changing the engine's per-user entry by hand shows that resume sets it again from the
        // earlier muteUserByUid("u-3", true).
        RtcEngine.current().state.put("muteRemote:u-3", false);
        controller.resume();
        assertEquals(false, state("muteLocal"));
        assertEquals(false, state("muteAllRemote"));
        assertEquals(true, state("muteRemote:u-3"));
        int receivers = shadowOf(activity.getApplication()).getRegisteredReceivers().size();
        controller.pause().stop();
        assertEquals(false, state("audio"));
        // Stopping turns audio off and unregisters two of the application's receivers.
        assertEquals(receivers - 2, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
        controller.destroy();
        // Destroying the activity releases the engine, so later calls such as muteAllUsers return
        // -1.
        assertNull(RtcEngine.current());
        assertEquals(-1, rtc.muteAllUsers(true));
    }

    @Test
    public void withoutPermissionsTheProxyActivityAsksAndHandsTheAnswerBack() {
        init(1);
        // Both permissions denied gives error -1. With the first granted and the second denied,
        // the join still goes ahead.
        int[][] answers = {{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED},
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}};
        for (int[] answer : answers) {
            rtc.joinRoom(activity, "room-1", "u-1", "tok", callback);
            // With permissions missing, joinRoom starts ProxyPermissionActivity instead of
            // joining.
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProxyPermissionActivity.class.getName(), ask.getComponent().getClassName());
            ProxyPermissionActivity proxy = Robolectric.buildActivity(ProxyPermissionActivity.class, ask).setup().get();
            String[] asked = shadowOf(proxy).getLastRequestedPermission().requestedPermissions;
            // The proxy finishes once it has the result. The looper then delivers the outcome to
            // the callback.
            proxy.onRequestPermissionsResult(ProxyPermissionActivity.PERMISSION_REQUEST_CODE, asked, answer);
            assertTrue(proxy.isFinishing());
            idle();
        }
        assertEquals(List.of("error -1", "joined room-1 as u-1"), heard);
    }
}
