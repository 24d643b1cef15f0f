/*
 * Robolectric tests, run against a LocalServer, for HttpTransferClient download and upload,
 * TaskExecutor's serial queue, WavHeader's byte layout and the AudioUtils directory and permission
 * helpers. One recording TransferCallback turns each outcome into a string in heard and each
 * progress value into an entry in progress, so the tests compare exact sequences. Assertions come
 * right after each call returns, so the tests expect the client to report before returning.
 */
package app.optional.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;

/**
 * Each test gets a fresh instance, and so its own LocalServer and activity, whose files directory
 * holds the test files.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferHelpersTest {
    private final LocalServer server = new LocalServer();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    private final List<Double> progress = new ArrayList<>();
    /**
     * onSuccess keeps only the file name of the local path, so the expected strings do not depend
     * on where Robolectric puts the files directory.
     */
    private final TransferCallback callback = new TransferCallback() {
        public void onProgress(double value) {
            progress.add(value);
        }

        public void onFailure(String reason) {
            heard.add("failure " + reason);
        }

        public void onSuccess(String url, String path) {
            heard.add("success " + url + " " + new File(path).getName());
        }

        public void onError(Throwable error) {
            heard.add("error " + error.getClass().getSimpleName());
        }
    };

    /**
     * Declares Exception because Java allows field initialisers that throw checked exceptions,
     * such as new LocalServer(), only when every constructor declares them.
     */
    public TransferHelpersTest() throws Exception {
    }

    @After
    public void stop() {
        // Stops the server after each test so the next instance can start its own.
        server.stop();
    }

    /**
     * Writes size bytes in which byte i holds i modulo 256, since the cast wraps; for example,
     * index 300 holds 44.
     */
    private File file(String name, int size) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void downloadWritesTheFileReportingProgressOrTheError() throws Exception {
        // The test reads back the 5000 bytes it just wrote so it has the exact content the server
        // will serve.
        byte[] voice = Files.readAllBytes(file("src", 5000).toPath());
        server.answer("/v.m4a", 200, voice);
        File local = new File(activity.getFilesDir(), "v.m4a");
        new HttpTransferClient().download(server.url("/v.m4a"), local, callback);
        assertEquals(List.of("success " + server.url("/v.m4a") + " v.m4a"), heard);
        // The last progress value must be exactly 1.0, and the loop below requires every value to
        // rise strictly above the one before.
        assertEquals(1.0, progress.get(progress.size() - 1), 0);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        // The downloaded file must match the served bytes byte for byte.
        assertTrue(java.util.Arrays.equals(voice, Files.readAllBytes(local.toPath())));

        // With status 0 registered for the path, the download is expected to end in onError with
        // an IOException, as the second recorded outcome.
        server.answer("/v.m4a", 0, new byte[0]);
        new HttpTransferClient().download(server.url("/v.m4a"), local, callback);
        assertEquals("error IOException", heard.get(1));
        File missing = new File(activity.getFilesDir(), "missing.m4a");
        // An unregistered path gets a 404, which must come back through onFailure with the code in
        // the text and leave no partial file behind.
        new HttpTransferClient().download(server.url("/missing.m4a"), missing, callback);
        assertEquals("failure download failed, code:404", heard.get(2));
        assertFalse(missing.exists());
    }

    @Test
    public void uploadSendsTheFileWithItsMd5AndReadsTheStatus() throws Exception {
        // 10000 bytes is enough to produce several progress steps in the upload below.
        File voice = file("up.m4a", 10000);
        server.answer("/up", 200, "{\"status_code\":0,\"data\":\"https://cdn/v1\"}".getBytes());
        new HttpTransferClient().upload(server.url("/up"), voice.getPath(), callback);
        assertEquals(List.of("success https://cdn/v1 up.m4a"), heard);
        // Progress is reported before each 4096-byte chunk as bytes sent divided by file size:
        // 0/10000, 4096/10000 = 0.4096 and 8192/10000 = 0.8192. The final 1808-byte chunk adds no
        // 1.0.
        assertEquals(List.of(0.0, 0.4096, 0.8192), progress);
        // ISO_8859_1 maps each byte to one char, so the multipart body can be searched as text
        // without decoding errors.
        String form = new String(server.bodies.get(0), StandardCharsets.ISO_8859_1);
        // %032x zero-pads the BigInteger to 32 lowercase hex digits, keeping leading zero bytes of
        // the digest.
        String md5 = String.format("%032x", new java.math.BigInteger(1,
                MessageDigest.getInstance("MD5").digest(Files.readAllBytes(voice.toPath()))));
        // Each multipart field carries its own Content-Length: 32 for the md5 hex and 4 for the
        // file_type value mpeg.
        assertTrue(form.contains("name=\"md5\"\r\nContent-Length: 32\r\n\r\n" + md5));
        assertTrue(form.contains("name=\"file_type\"\r\nContent-Length: 4\r\n\r\nmpeg"));

        // A nonzero status_code is passed to onFailure with the raw response body as the reason.
        server.answer("/up", 200, "{\"status_code\":7}".getBytes());
        new HttpTransferClient().upload(server.url("/up"), voice.getPath(), callback);
        new HttpTransferClient().upload(server.url("/up"), file("empty", 0).getPath(), callback);
        new HttpTransferClient().upload(server.url("/up"), "/no/such/file", callback);
        // An empty file and a missing path are both rejected with IllegalArgumentException before
        // any request is made. That is why the server below counts only two requests: the first
        // upload and the status 7 upload.
        assertEquals(List.of("failure {\"status_code\":7}", "error IllegalArgumentException", "error IllegalArgumentException"),
                heard.subList(1, 4));
        assertEquals(2, server.requests.size());

        // Status 0 is expected to surface as an IOException, and a 200 answer whose body is not
        // JSON as a JSONException.
        server.answer("/up", 0, new byte[0]);
        new HttpTransferClient().upload(server.url("/up"), voice.getPath(), callback);
        server.answer("/up", 200, "busy".getBytes());
        new HttpTransferClient().upload(server.url("/up"), voice.getPath(), callback);
        assertEquals(List.of("error IOException", "error JSONException"), heard.subList(4, 6));
    }

    @Test
    public void uploadTasksRunOneAtATimeInOrder() throws Exception {
        // Three sleeping tasks, an UploadTask and a final countdown task are queued in that order.
        // The latch counts the three sleepers plus the final task, so it opens only after
        // everything queued has run if execution is serial.
        server.answer("/up", 200, "{\"status_code\":0,\"data\":\"r\"}".getBytes());
        File voice = file("task.m4a", 100);
        final List<String> order = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(4);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            TaskExecutor.getInstance().executeSerially(() -> {
                synchronized (order) {
                    order.add("begin " + n);
                }
                // The 50 ms sleep gives overlapping tasks time to interleave their begin and end
                // entries, which the order assertion would catch.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                synchronized (order) {
                    order.add("end " + n);
                }
                done.countDown();
            });
        }
        TaskExecutor.getInstance().executeSerially(new UploadTask().setFilePath(voice.getPath()).setUrl(server.url("/up"))
                .setListener(callback).setCallback(new HttpTransferClient()));
        // Queued after the upload, this countdown runs only once the upload has reported, so heard
        // is complete when the latch opens.
        TaskExecutor.getInstance().executeSerially(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("begin 0", "end 0", "begin 1", "end 1", "begin 2", "end 2"), order);
        assertEquals(List.of("success r task.m4a"), heard);
    }

    @Test
    public void wavHeaderAndAudioHelpers() {
        // The values describe one second of 16 kHz mono 16-bit audio: byteRate is 16000 × 1 × 2 =
        // 32000, blockAlign is 1 × 2 = 2, and chunkSize is 36 header bytes plus the 32000 data
        // bytes.
        WavHeader header = new WavHeader();
        header.chunkSize = 36 + 32000;
        header.subchunk1Size = 16;
        header.audioFormat = 1;
        header.numChannels = 1;
        header.sampleRate = 16000;
        header.byteRate = 32000;
        header.blockAlign = 2;
        header.bitsPerSample = 16;
        header.dataSize = 32000;
        // The standard 44-byte WAV header is little-endian, with chunkSize at offset 4, channels
        // at 22, sample rate at 24, bits per sample at 34 and data size at 40.
        ByteBuffer bytes = ByteBuffer.wrap(header.toBytes()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44, bytes.capacity());
        assertEquals("RIFF", new String(header.toBytes(), 0, 4, StandardCharsets.US_ASCII));
        assertEquals(header.chunkSize, bytes.getInt(4));
        assertEquals(header.numChannels, bytes.getShort(22));
        assertEquals(header.sampleRate, bytes.getInt(24));
        assertEquals(header.bitsPerSample, bytes.getShort(34));
        assertEquals(header.dataSize, bytes.getInt(40));

        // The directory a/b is nested under a missing parent, so ensureDirectory must create both
        // levels to return true.
        String dir = new File(activity.getFilesDir(), "a/b").getPath();
        assertFalse(AudioUtils.directoryExists(dir));
        assertTrue(AudioUtils.ensureDirectory(dir));
        assertTrue(AudioUtils.directoryExists(dir));
        // hasPermissions requires both WRITE_EXTERNAL_STORAGE and RECORD_AUDIO, so granting only
        // the first still yields false.
        assertFalse(AudioUtils.hasPermissions(activity));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(AudioUtils.hasPermissions(activity));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AudioUtils.hasPermissions(activity));
        AudioUtils.requestPermissions(activity);
        // RECORD_AUDIO is expected to be the first permission in the request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
