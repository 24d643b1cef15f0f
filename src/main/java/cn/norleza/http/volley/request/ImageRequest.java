/*
 * Decodes a downloaded body into a Bitmap and, when it exceeds the given bounds, scales it down
 * keeping the aspect ratio.
 */
package cn.norleza.http.volley.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norleza.http.volley.Request;
import cn.norleza.http.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the body into a bitmap, scaled down to fit maxWidth x maxHeight; 0 leaves that side
 * as it is. ImageLoader sets its listener.
 */
public class ImageRequest extends Request<Bitmap> {
    private final int mMaxWidth;
    private final int mMaxHeight;

    public ImageRequest(String url, int maxWidth, int maxHeight) {
        // No listener is set yet; until one is set, RequestQueue drops the result at delivery.
        super(url, null);
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    @Override
    protected Bitmap parse(InputStream body, long length) throws IOException, VolleyError {
        Bitmap bitmap = BitmapFactory.decodeStream(body);
        // decodeStream returns null for data it cannot decode, and that case is reported as a
        // VolleyError.
        if (bitmap == null) {
            throw new VolleyError("not an image: " + getUrl());
        }
        float scale = 1f;
        if (mMaxWidth > 0 && bitmap.getWidth() > mMaxWidth) {
            scale = (float) mMaxWidth / bitmap.getWidth();
        }
        // Height is checked against the width-scaled size. A 2000x1000 image with max 500x200
        // first gets 0.25 (500x250); then 250 > 200 gives 0.2, so the result is 400x200.
        if (mMaxHeight > 0 && bitmap.getHeight() * scale > mMaxHeight) {
            scale = (float) mMaxHeight / bitmap.getHeight();
        }
        if (scale == 1f) {
            return bitmap;
        }
        // Each side is rounded and clamped to at least 1 pixel, so a very thin image never scales
        // to zero; filtering is on.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
