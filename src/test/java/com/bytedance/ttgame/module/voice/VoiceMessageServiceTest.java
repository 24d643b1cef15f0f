/*
 * These tests drive the voice message service through configuration, recording with a countdown, a
 * three-step upload and playback. The local server answers the upload parameters, the storage
 * upload, the registration and the download-URL lookup. Listeners built in config() append text
 * lines to heard, and each test compares those lines in order. Each voice file gets a duration
 * registered with ShadowMediaPlayer for its path. Advancing the main looper with idle() then plays
 * it out and drives the recording countdown. Threads run in the background, so the tests pair
 * short sleeps with LocalServer.await before they assert. release runs after every test.
 */
package com.bytedance.ttgame.module.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

import app.optional.voice.CloudVoiceRepository;
import app.optional.voice.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessageServiceTest {
    private static final LocalServer server = LocalServer.gsdk();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IVoiceMessageService voice = ServiceManager.get().getService(IVoiceMessageService.class);
    /**
     * The store sits under the activity's external files directory "voices". Record and download
     * files are placed inside it through FileUtils.
     */
    private final String store = activity.getExternalFilesDir("voices").getPath();
    private final List<String> heard = new ArrayList<>();

    @After
    public void release() {
        voice.release();
    }

    private VoiceMessageConfig.Builder config(String path) {
        return new VoiceMessageConfig.Builder().setVoiceStorePath(path)
                .setPlayVoiceListener(new IPlayVoiceListener() {
                    public void onStart(String voiceId) {
                        heard.add("start " + voiceId);
                    }

                    public void onError(int code, String message) {
                        heard.add("play error " + code);
                    }

                    public void onComplete(String voiceId) {
                        heard.add("complete " + voiceId);
                    }

                    public void onDownLoadSuccess(String voiceId, File file) {
                        heard.add("downloaded " + voiceId + " " + file.getName());
                    }
                })
                .setRecordVoiceListener(new IRecordVoiceListener() {
                    public void onStart() {
                        heard.add("record start");
                    }

                    public void onError(int code, String message) {
                        heard.add("record error " + code);
                    }

                    public void onTick(long millisUntilFinished) {
                        heard.add("tick");
                    }

                    public void onTickFinish() {
                        heard.add("tick finish");
                    }

                    public void onComplete(long duration) {
                        heard.add("record complete");
                    }

                    public void onUploadSuccess(String voiceId) {
                        heard.add("uploaded " + voiceId);
                    }
                });
    }

    private void init() {
        voice.initWithConfig(activity, config(store).build());
    }

    /**
     * Writes three bytes at the record or download path for id. It then registers a media duration
     * of seconds*1000 ms with a 10 ms preparation delay, so playing the file completes once the
     * looper has advanced that long.
     */
    private File voiceFile(String id, int seconds, boolean download) throws Exception {
        File file = download ? FileUtils.getDownloadFile(store, id) : FileUtils.getRecordFile(store, id);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 10));
        return file;
    }

    /**
     * The parameters answer sets the domain to the server's root, so the storage upload reaches
     * this server at /upload. There it gets the key tos-77, which the registration request later
     * carries as voice_id. The registration answer returns voiceId.
     */
    private void answerUpload(String voiceId) {
        server.answer("/gsdk/voice/upload_params", 200, ("{\"code\":0,\"message\":\"success\",\"data\":{\"domain\":\""
                + server.url("") + "\",\"auth\":\"auth-1\",\"user_key\":\"key-1\"}}").getBytes());
        server.answer("/upload", 200, "{\"key\":\"tos-77\"}".getBytes());
        server.answer("/gsdk/voice/upload", 200, ("{\"code\":0,\"message\":\"success\",\"data\":{\"voice_id\":\"" + voiceId + "\"}}").getBytes());
    }

    private static IUploadVoiceListener into(List<String> upload) {
        return new IUploadVoiceListener() {
            public void onError(int code, String message) {
                upload.add("error " + code);
            }

            public void onUploadSuccess(String voiceId) {
                upload.add("uploaded " + voiceId);
            }
        };
    }

    /**
     * Waits until the server has more than the given number of requests and their answers are in.
     */
    private static void answered(int requests) throws InterruptedException {
        // Polls every 10 ms until a new request is seen. The 300 ms sleep then lets its answer
        // reach the caller.
        while (server.requests.size() <= requests) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void initNeedsAPathTakesTheFirstConfigClearsExpiredFilesAndAsksForStorage() throws Exception {
        // A null config and a config with an empty store path are each rejected with
        // IllegalArgumentException.
        for (VoiceMessageConfig bad : new VoiceMessageConfig[]{null, config("").build()}) {
            try {
                voice.initWithConfig(activity, bad);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        File old = voiceFile("old", 1, false);
        // The record file is dated eight days back and the download file is new. After init, only
        // the old file is expected to be deleted.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        File fresh = voiceFile("fresh", 1, true);
        VoiceMessageConfig first = config(store).build();
        voice.initWithConfig(activity, first);
        // A second init before release is ignored, so getConfig still returns the first config.
        voice.initWithConfig(activity, config(store + "/other").build());
        assertSame(first, ((VoiceMessageService) voice).getConfig());
        LocalServer.await(() -> !old.exists());
        assertTrue(fresh.exists());

        voice.release();
        // With a store under shared external storage, play asks for WRITE_EXTERNAL_STORAGE, and no
        // listener hears anything.
        String shared = new File(Environment.getExternalStorageDirectory(), "game/voices").getPath();
        VoiceMessageConfig second = config(shared).build();
        voice.initWithConfig(activity, second);
        assertNotSame(first, ((VoiceMessageService) voice).getConfig());
        voice.play("fresh");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void aRecordingCountsDownToItsEndIsUploadedAndKeptUnderTheServersId() throws Exception {
        answerUpload("srv-1");
        init();
        voice.beginRecord();
        // The sleep lets the recorder start off the main thread. Idling 61 seconds then runs the
        // countdown to its end, which finishes and uploads the recording.
        Thread.sleep(300);
        idle(61);
        LocalServer.await(() -> heard.contains("uploaded srv-1"));
        // heard holds record start, the ticks, then tick finish, record complete and the upload
        // line, so the ticks number size minus 4.
        int ticks = heard.size() - 4;
        assertTrue(ticks >= 10);
        assertEquals(List.of("record start", "tick finish", "record complete", "uploaded srv-1"),
                List.of(heard.get(0), heard.get(ticks + 1), heard.get(ticks + 2), heard.get(ticks + 3)));
        assertEquals(ticks, heard.stream().filter("tick"::equals).count());
        // Once registered, the recording is kept under the id the server returned.
        assertTrue(FileUtils.getRecordFile(store, "srv-1").exists());
        // requests and bodies share indexes, so the index of the registration path selects its
        // body.
        String registered = new String(server.bodies.get(server.requests.indexOf("/gsdk/voice/upload")), "UTF-8");
        assertTrue(registered, registered.contains("voice_id=tos-77") && registered.contains("language_code=en")
                && registered.contains("region_code=US"));

        heard.clear();
        voice.beginRecord();
        // Ending right after beginning yields record error -101.
        voice.endRecordAndUpload();
        LocalServer.await(() -> heard.contains("record error -101"));
        heard.clear();
        voice.beginRecord();
        Thread.sleep(300);
        idle(5);
        // After a cancel at five seconds, only record start is expected: no tick, completion or
        // upload.
        voice.cancelRecord();
        Thread.sleep(300);
        LocalServer.await(() -> true);
        assertEquals(List.of("record start"), heard);
    }

    @Test
    public void aRecordingStoppedTwiceCompletesOnceAndOneThatCannotBeWrittenFails() throws Exception {
        answerUpload("srv-3");
        init();
        voice.beginRecord();
        Thread.sleep(300);
        idle(2);
        voice.endRecordAndUpload();
        // The second end must not produce a second completion.
        voice.endRecordAndUpload();
        LocalServer.await(() -> heard.contains("uploaded srv-3"));
        Thread.sleep(300);
        LocalServer.await(() -> true);
        assertEquals(1, heard.stream().filter("record complete"::equals).count());

        voice.release();
        heard.clear();
        // A regular file given as the store path cannot hold recordings, so beginRecord reports
        // -102 after record start.
        File blocked = new File(store, "blocked");
        Files.write(blocked.toPath(), new byte[]{1});
        voice.initWithConfig(activity, config(blocked.getPath()).build());
        voice.beginRecord();
        LocalServer.await(() -> heard.size() == 2);
        assertEquals(List.of("record start", "record error -102"), heard);
    }

    @Test
    public void aFailedUploadStepGivesMinus103AndDeletesTheRecording() throws Exception {
        init();
        // Each entry names one upload step and how it fails. A three-character value is an HTTP
        // status answered with an empty body, and any other value is a JSON body sent with status
        // 200.
        String[][] failures = {{"/gsdk/voice/upload_params", "500"}, {"/gsdk/voice/upload_params", "{\"code\":1}"},
                {"/upload", "500"}, {"/gsdk/voice/upload", "{\"code\":3,\"message\":\"full\"}"}};
        for (String[] failure : failures) {
            // All three steps are first answered successfully, and then only the named step is
            // made to fail.
            answerUpload("srv-2");
            boolean status = failure[1].length() == 3;
            server.answer(failure[0], status ? 500 : 200, status ? new byte[0] : failure[1].getBytes());
            File recording = voiceFile("local", 1, false);
            final List<String> upload = new ArrayList<>();
            ((VoiceMessageService) voice).uploadVoice("local", into(upload));
            // Each failure must report -103 exactly once and delete the local recording.
            LocalServer.await(() -> !upload.isEmpty() && !recording.exists());
            assertEquals(failure[0], List.of("error -103"), upload);
        }

        // The second upload starts while the first one's answer is still on its way.
        server.answer("/gsdk/voice/upload_params", 500, new byte[0]);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        int requests = server.requests.size();
        ((VoiceMessageService) voice).uploadVoice("one", into(first));
        // Waits for the first upload's request, so the second upload starts while that answer is
        // still pending. Each listener must still get exactly one -103.
        answered(requests);
        ((VoiceMessageService) voice).uploadVoice("two", into(second));
        LocalServer.await(() -> !first.isEmpty() && !second.isEmpty());
        assertEquals(List.of("error -103"), first);
        assertEquals(List.of("error -103"), second);
    }

    @Test
    public void playsCachedFilesAtOnceAndDownloadsOthersFromTheBackupUrl() throws Exception {
        init();
        voiceFile("a", 1, false);
        voiceFile("b", 2, true);
        // Ids play in order. "a" comes from a record file and "b" from a download file, and 5
        // seconds covers their 1 and 2 second durations.
        voice.play(List.of("a", "b"));
        idle(5);
        assertEquals(List.of("start a", "complete a", "start b", "complete b"), heard);

        heard.clear();
        // url is empty, so the file is fetched from backup_url and saved as dl_c.m4a. The
        // downloaded event precedes start.
        server.answer("/gsdk/voice/download_url", 200, ("{\"code\":0,\"message\":\"success\",\"data\":{\"url\":\"\",\"backup_url\":\""
                + server.url("/files/c.m4a") + "\"}}").getBytes());
        server.answer("/files/c.m4a", 200, new byte[]{9, 9});
        // The duration is registered at the download path before the file exists, so the player
        // can play it once it is downloaded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.getDownloadFile(store, "c").getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 10));
        voice.play("c");
        LocalServer.await(() -> heard.contains("start c"));
        assertEquals(List.of("downloaded c dl_c.m4a", "start c"), heard);
        assertTrue(server.requests.contains("/gsdk/voice/download_url?voice_id=c"));

        // Two loads in quick succession: each caller gets its own file.
        CloudVoiceRepository repository = new CloudVoiceRepository(null, activity, store, AppExecutors.getInstance());
        List<String> files = new ArrayList<>();
        for (String id : new String[]{"y", "z"}) {
            repository.loadVoiceFile(id).observeForever(result -> {
                if (result.status == Resource.Status.SUCCESS) {
                    files.add(id + " " + result.data.getName());
                }
            });
        }
        LocalServer.await(() -> files.size() == 2);
        // Compared as sets because the two loads may finish in either order.
        assertEquals(Set.of("y dl_y.m4a", "z dl_z.m4a"), Set.copyOf(files));
    }

    @Test
    public void downloadAndPlayerFailuresAndSupersededPlays() throws Exception {
        init();
        server.answer("/gsdk/voice/download_url", 200, ("{\"code\":0,\"message\":\"success\",\"data\":{\"url\":\""
                + server.url("/files/missing.m4a") + "\"}}").getBytes());
        voice.play("gone");
        LocalServer.await(() -> heard.contains("play error -202"));

        heard.clear();
        server.answer("/gsdk/voice/download_url", 200, "{\"code\":5,\"message\":\"no such voice\"}".getBytes());
        voice.play("unknown");
        // stop() comes before the failing lookup answers, so that failure adds nothing. Only the
        // later play's start and completion are expected.
        voice.stop();
        voiceFile("later", 1, false);
        voice.play("later");
        idle(3);
        Thread.sleep(300);
        LocalServer.await(() -> true);
        assertEquals(List.of("start later", "complete later"), heard);

        heard.clear();
        File broken = voiceFile("broken", 3, false);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 10);
        // The shadow player raises an error 500 ms into the three-second file, which is heard as
        // -201 after start.
        info.scheduleErrorAtOffset(500, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken.getPath()), info);
        voice.play("broken");
        idle(2);
        assertEquals(List.of("start broken", "play error -201"), heard);
    }
}
