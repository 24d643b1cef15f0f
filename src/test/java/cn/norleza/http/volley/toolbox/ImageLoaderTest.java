/*
 * Robolectric tests for the volley ImageLoader against a LocalServer serving a 40x20 PNG. Each
 * loader uses a HashMap-backed ImageCache that the tests read directly, and a buildRequest
 * override that makes a plain ImageRequest. Listener calls are recorded as strings in heard, so
 * the order of immediate and later callbacks is checked exactly.
 */
package cn.norleza.http.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.norleza.http.volley.RequestQueue;
import cn.norleza.http.volley.VolleyError;
import cn.norleza.http.volley.request.ImageRequest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private LocalServer server;
    private final Map<String, Bitmap> cache = new HashMap<>();
    private final List<String> heard = new ArrayList<>();
    private ImageLoader loader;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2:1 image makes scaling visible: a maximum width of 10 with no height limit gives
        // 10x5.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        server.answer("/a.png", 200, png.toByteArray());
        loader = new ImageLoader(new RequestQueue(2), new ImageLoader.ImageCache() {
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        }) {
            @Override
            public ImageRequest buildRequest(String requestUrl, int maxWidth, int maxHeight) {
                return new ImageRequest(requestUrl, maxWidth, maxHeight);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records "now" for an immediate callback and "later" otherwise, plus the bitmap size, or none
     * when no bitmap is present yet.
     */
    private ImageLoader.ImageListener recorder(final String name) {
        return new ImageLoader.ImageListener() {
            public void onError(VolleyError error) {
                heard.add(name + " error");
            }

            public void onSuccess(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap b = response.getBitmap();
                heard.add(name + (isImmediate ? " now " : " later ") + (b == null ? "none" : b.getWidth() + "x" + b.getHeight()));
            }
        };
    }

    @Test
    public void loadsScaledOnceForSeveralCallersThenAnswersFromCache() throws Exception {
        String url = server.url("/a.png");
        // Two requests for the same URL and size each get an immediate callback with no bitmap,
        // then both get the scaled bitmap. The server sees a single request, so the second caller
        // is attached to the first request.
        loader.get(url, recorder("one"), 10, 0);
        loader.get(url, recorder("two"), 10, 0);
        LocalServer.await(() -> heard.size() == 4);
        assertEquals(List.of("one now none", "two now none", "one later 10x5", "two later 10x5"), heard);
        assertEquals(1, server.requests.size());

        // The scaled result is cached under its URL and size, so a third request is answered
        // immediately with the 10x5 bitmap and no new request.
        assertTrue(loader.isCached(url, 10, 0));
        loader.get(url, recorder("three"), 10, 0);
        assertEquals("three now 10x5", heard.get(4));
        assertEquals(1, server.requests.size());
    }

    @Test
    public void reportsErrorsAndCancelledContainersHearNothing() throws Exception {
        // A 404 still gives the immediate empty callback first, then onError.
        loader.get(server.url("/missing.png"), recorder("bad"));
        LocalServer.await(() -> heard.contains("bad error"));

        ImageLoader.ImageContainer gone = loader.get(server.url("/a.png"), recorder("gone"));
        // The container is cancelled before its response arrives, and the sleep gives the response
        // time to come back. After that, only the immediate callback may appear, with no later
        // success or error.
        gone.cancelRequest();
        Thread.sleep(300);
        LocalServer.await(() -> true);
        assertEquals(List.of("bad now none", "bad error", "gone now none"), heard);
    }

    @Test
    public void imageListenerShowsDefaultThenBitmapOrErrorImage() throws Exception {
        // getImageListener shows the default drawable at once, then the loaded bitmap, or the
        // error drawable on failure.
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(view,
                android.R.drawable.ic_menu_gallery, android.R.drawable.ic_delete);
        loader.get(server.url("/a.png"), listener);
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(view.getDrawable()).getCreatedFromResId());
        // With 0, 0 as limits the image is cached unscaled, hence the width of 40 checked below.
        String key = ImageLoader.getCacheKey(server.url("/a.png"), 0, 0);
        // The wait ends only when the view shows the very bitmap instance stored in the cache.
        LocalServer.await(() -> cache.containsKey(key)
                && ((BitmapDrawable) view.getDrawable()).getBitmap() == cache.get(key));
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        loader.get(server.url("/missing.png"), listener);
        LocalServer.await(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_delete);
        // A failed load leaves nothing in the cache under its key.
        assertNull(cache.get(ImageLoader.getCacheKey(server.url("/missing.png"), 0, 0)));
    }
}
