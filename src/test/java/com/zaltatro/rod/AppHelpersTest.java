/*
 * Robolectric tests of GameHelper's native-library install, MD5, file, bitmap and package helpers,
 * of RtcDataSource's token request, and of the percent text that ProgressBar draws. One
 * LocalServer is started for the whole class and its base URL is put in the "rtc.host" system
 * property before any test runs. The token test queues one answer at a time on that server and
 * waits for each callback before sending the next request.
 */
package com.zaltatro.rod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import cn.zalrovex.UrlEncrypt;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    private static LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer();
        System.setProperty("rtc.host", server.url(""));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Writes a zip to the path GameHelper reports for the asset package. Its "version" entry holds
     * the number and a newline, and its "libNative.so" entry holds the library text.
     */
    private void writePackage(int version, String library) throws Exception {
        Files.write(GameHelper.getAssetFile(app).toPath(),
                LocalServer.zip("version", version + "\n", "libNative.so", library));
    }

    @Test
    public void makeLibraryInstallsANewerPackageElseTheApkCopyOrThrows() throws Exception {
        int appVersion = GameHelper.getVersionCode(app);
        // One above the installed version code, so the package counts as newer and makeLibrary
        // installs its libNative.so.
        writePackage(appVersion + 1, "native v2");
        assertEquals(appVersion + 1, GameHelper.readLibraryVersion(app));
        assertTrue(GameHelper.makeLibrary(app));
        File lib = GameHelper.getLibraryFile(app);
        assertEquals("native v2", new String(Files.readAllBytes(lib.toPath()), "UTF-8"));
        assertTrue(lib.canExecute());
        // Checks that the hash of the bytes and the hash of the installed file agree.
        assertEquals(GameHelper.md5("native v2".getBytes("UTF-8")), GameHelper.md5(lib));

        // A package version equal to the app's is not newer, so makeLibrary turns to the APK's own
        // copy. This test APK has none, so makeLibrary throws a RuntimeException.
        writePackage(appVersion, "native v1");
        try {
            GameHelper.makeLibrary(app);
            fail("the APK here has no lib/armeabi copy");
        } catch (RuntimeException expected) {
        }
        // decompressFile gives false, rather than throwing, when the named entry is absent from
        // the zip. Here "644" is the mode string.
        assertFalse(GameHelper.decompressFile(GameHelper.getAssetFile(app), lib, "missing", "644"));
    }

    @Test
    public void fileAndPackageHelpers() throws Exception {
        byte[] bytes = "hello".getBytes("UTF-8");
        // The first input from 0 up whose digest starts with a zero digit keeps all 32 digits too.
        int n = 0;
        while ((MessageDigest.getInstance("MD5").digest(String.valueOf(n).getBytes("UTF-8"))[0] & 0xF0) != 0) {
            n++;
        }
        byte[] zero = String.valueOf(n).getBytes("UTF-8");
        for (byte[] data : new byte[][]{bytes, zero}) {
            // %032X pads to 32 upper-case hex digits, and a BigInteger with signum 1 reads the
            // digest as positive, so GameHelper.md5 must give upper case as well.
            assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))),
                    GameHelper.md5(data));
        }
        File zeroFile = new File(app.getFilesDir(), "zero");
        Files.write(zeroFile.toPath(), zero);
        assertEquals(GameHelper.md5(zero), GameHelper.md5(zeroFile));
        assertEquals("hello", GameHelper.getString(bytes, "UTF-8"));
        // An unknown charset name gives an empty string instead of an exception.
        assertEquals("", GameHelper.getString(bytes, "no-such-charset"));

        File dir = new File(app.getFilesDir(), "made");
        GameHelper.createDir(dir, "700");
        File a = new File(dir, "a");
        File b = new File(dir, "b");
        Files.write(a.toPath(), bytes);
        // b already exists with one byte. renameFile must replace it, return true, and leave b
        // holding "hello".
        Files.write(b.toPath(), new byte[1]);
        assertTrue(GameHelper.renameFile(a, b));
        assertArrayEquals(bytes, Files.readAllBytes(b.toPath()));
        // a no longer exists after the rename, so deleteFile must cope with a missing file among
        // those it is given.
        GameHelper.deleteFile(a, b);
        assertFalse(b.exists());

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(GameHelper.saveBitmap(bitmap, new File(dir, "shot.jpg").getPath()));
        assertTrue(new File(dir, "shot.jpg").length() > 0);
        // The parent directory does not exist, so saving fails and the result is false.
        assertFalse(GameHelper.saveBitmap(bitmap, new File(dir, "no/such/dir.jpg").getPath()));

        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals(info.versionName, GameHelper.getVersionName(app));
        Bundle meta = new Bundle();
        meta.putString("channel", "rocket");
        // Puts the metadata into the application info held by Robolectric's package manager, which
        // is where getMetaString reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("rocket", GameHelper.getMetaString(app, "channel"));

        GameHelper.setRunningGame(true);
        assertTrue(GameHelper.isRunningGame());
        // Round trip through a space, a slash and non-ASCII text. A null input encodes to an empty
        // string.
        assertEquals("a b/测试", UrlEncrypt.URLDecoderString(UrlEncrypt.getURLEncoderString("a b/测试")));
        assertEquals("", UrlEncrypt.getURLEncoderString(null));
    }

    @Test
    public void rtcTokenOnSuccessAndFailureOnEveryBadAnswer() throws Exception {
        final List<String> heard = new ArrayList<>();
        ICallback callback = new ICallback() {
            public void onSuccess(String token) {
                heard.add("token " + token);
            }

            public void onFailed(String message) {
                heard.add("failed");
            }
        };
        RtcDataSource source = new RtcDataSource();
        // The answers in order: status 200 with code 0 and a token, status 500, a body that is not
        // JSON, a nonzero code, and status 0, on which the server hangs up without answering. Each
        // bad answer must give exactly one onFailed.
        Object[][] answers = {{200, "{\"code\":0,\"data\":{\"realtime_token\":\"tk-9\"}}"}, {500, "{}"},
                {200, "not json"}, {200, "{\"code\":5}"}, {0, ""}};
        for (Object[] answer : answers) {
            server.answer("/gs/media/realtime_token", (Integer) answer[0], ((String) answer[1]).getBytes("UTF-8"));
            int before = heard.size();
            source.getToken("room-1", "open-7", callback);
            // The callback may be posted to the main looper, and await idles that looper until one
            // more entry appears.
            LocalServer.await(() -> heard.size() > before);
        }
        assertEquals(List.of("token tk-9", "failed", "failed", "failed", "failed"), heard);
        // The first request body is form-encoded with sdk_open_id ahead of room_id.
        assertEquals("sdk_open_id=open-7&room_id=room-1", new String(server.bodies.get(0), "UTF-8"));
    }

    @Test
    public void progressBarDrawsItsPercentInTheCentre() {
        // This is the ProgressBar of this package, not the android.widget one.
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgress(42);
        bar.layout(0, 0, 200, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        // Takes the last text drawn on the canvas, which is expected to be the percent label.
        ShadowCanvas.TextHistoryEvent text = shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1);
        assertEquals("42%", text.text);
        Rect bounds = new Rect();
        text.paint.getTextBounds("42%", 0, 3, bounds);
        // The text's x plus its bounds' horizontal centre must equal 100, half of the width of
        // 200. Likewise, y plus the vertical centre must equal 50, half of the height of 100.
        assertEquals(100, text.x + bounds.centerX(), 0.01);
        assertEquals(50, text.y + bounds.centerY(), 0.01);
    }
}
