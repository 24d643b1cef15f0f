/*
 * Covers speech recognition from start to end. With the microphone granted, init succeeds. A
 * record and stop then uploads the clip in three requests: upload parameters, the object upload,
 * and registration. The final result carries the server's voice id, and the saved file can be
 * played back by that id. It also checks a failed parameter fetch, an unparsable engine message,
 * repeated unInit, and calls made on an engine that is not initialised. The second test covers a
 * refused microphone, which shows a toast, and an init that fails because the voice directory
 * cannot be created.
 */
package com.bytedance.ttgame.module.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.asr.api.ASRInitConfig;
import com.bytedance.ttgame.module.asr.api.IASRInitListener;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionServiceTest {
    /**
     * Static, so the answers registered by one upload round replace the earlier ones on the same
     * shared server.
     */
    private static final LocalServer server = LocalServer.gsdk();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ISpeechRecognitionService asr = ServiceManager.get().getService(ISpeechRecognitionService.class);
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback becomes a short string in heard. The tests assert on the exact sequence of
     * these strings.
     */
    private final IASRInitListener listener = new IASRInitListener() {
        public void initSuccess(String initResult) {
            heard.add("init ok");
        }

        public void initFiled(int errorCode, String errorMsg) {
            heard.add("init failed " + errorCode);
        }

        public void engineStart(String result) {
            heard.add("start");
        }

        public void engineStop(String result) {
            heard.add("stop");
        }

        public void engineError(String result) {
            heard.add("error " + result);
        }

        public void finalResultSuccess(String requestId, String result) {
            heard.add("final " + result);
        }

        public void finalResultFailed(String requestId, int errorCode, String errorMsg) {
            heard.add("final failed " + errorCode);
        }
    };
    /**
     * Only onStart is recorded, so playback shows up as one "playing" entry.
     */
    private final IPlayVoiceListener player = new IPlayVoiceListener() {
        public void onStart(String voiceId) {
            heard.add("playing " + voiceId);
        }

        public void onError(int code, String message) {
        }

        public void onComplete(String voiceId) {
        }

        public void onDownLoadSuccess(String voiceId, java.io.File file) {
        }
    };

    private void init() {
        asr.init(new ASRInitConfig(activity, listener, 0, player));
    }

    /**
     * upload_params returns a domain that points back at this same server, so the object upload to
     * "/upload" and the registration both reach LocalServer. paramsStatus lets a round fail at its
     * first step, and the second round below uses 500.
     */
    private void answerUpload(int paramsStatus) {
        server.answer("/gsdk/voice/upload_params", paramsStatus, ("{\"code\":0,\"message\":\"success\",\"data\":{\"domain\":\""
                + server.url("") + "\",\"auth\":\"a\",\"user_key\":\"k\"}}").getBytes());
        server.answer("/upload", 200, "{\"key\":\"tos-5\"}".getBytes());
        server.answer("/gsdk/voice/upload", 200, "{\"code\":0,\"message\":\"success\",\"data\":{\"voice_id\":\"srv-5\"}}".getBytes());
    }

    @Test
    public void aRecognisedRecordingIsUploadedAndPlaysBack() throws Exception {
        // Granting the permission before init means init needs no permission request and reports
        // success at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        init();
        assertEquals(List.of("init ok"), heard);
        answerUpload(200);
        asr.startRecord();
        asr.stopRecord();
        // Recording and the upload run off the test thread, so the test waits until start, stop
        // and the final result have all arrived.
        LocalServer.await(() -> heard.size() == 4);
        // The final result is the id from registration ("srv-5"), not the object key "tos-5".
        assertEquals(List.of("init ok", "start", "stop", "final srv-5"), heard);

        File saved = new File(activity.getExternalFilesDir("ASR"), "voice/srv-5.m4a");
        // The clip is saved under the ASR external files directory as voice/<voice id>.m4a and is
        // 32000 bytes long.
        assertEquals(32000, saved.length());
        // Robolectric's MediaPlayer needs media info for the path before it can play it: here a
        // 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        asr.playVoice(List.of("srv-5"));
        // Playback starts on the main looper, so it is advanced by 100 ms before the fifth entry
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("playing srv-5", heard.get(4));
        asr.stopVoice();

        answerUpload(500);
        asr.startRecord();
        asr.stopRecord();
        // A 500 from upload_params ends the round with finalResultFailed and code -103.
        LocalServer.await(() -> heard.contains("final failed -103"));
        // A 1203 message from the engine with the payload "{}" must reach engineError carrying the
        // JSONException text.
        SpeechEngine.current().listener.onSpeechMessage(1203, "{}".getBytes(), 2);
        assertTrue(heard.get(heard.size() - 1).startsWith("error org.json.JSONException"));
        asr.unInit();
        // A second unInit must not throw. Afterwards startRecord reports engineError
        // "Uninitialized Engine".
        asr.unInit();
        asr.startRecord();
        assertEquals("error Uninitialized Engine", heard.get(heard.size() - 1));
    }

    @Test
    public void aRefusedMicrophoneShowsAToastAndRefusesToRecordAsDoesAFailedEngine() throws Exception {
        // Without RECORD_AUDIO granted, init asks for it and does not report success yet.
        init();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The denial goes through PermissionMediator, which is how the activity's permission
        // result reaches the service.
        PermissionMediator.dispatchPermissionResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(com.bytedance.ttgame.module.voice.impl.R.string.gsdk_webview_audio_permission),
                ShadowToast.getTextOfLatestToast());
        asr.startRecord();
        asr.unInit();
        // After the denial the engine never starts: startRecord reports one error and unInit adds
        // nothing.
        assertEquals(List.of("error Uninitialized Engine"), heard);
        heard.clear();

        // Turning the voice path into a plain file makes engine init fail with -1 even though the
        // permission is granted.
        File blocker = new File(activity.getExternalFilesDir("ASR"), "voice");
        blocker.delete();
        blocker.createNewFile();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        init();
        asr.startRecord();
        asr.stopRecord();
        // After the failed init, both startRecord and stopRecord report "Uninitialized Engine".
        assertEquals(List.of("init failed -1", "error Uninitialized Engine", "error Uninitialized Engine"), heard);
    }
}
