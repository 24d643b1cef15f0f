/*
 * Shares images and videos to Snapchat through the Snap Creative Kit; text, text with image, web
 * pages and files are refused, each with its own code. share runs dispatchShare and reports the
 * stored errorCode on failure. Media first becomes a local file, either directly from a path or
 * through ImageLoader or VideoLoader, and then sendPhoto or sendVideo wraps it as Snap content and
 * sends it. Downloads finish in callbacks, so true means only that a share started; later failures
 * are reported from those callbacks.
 */
package optional.share;

import android.content.Context;
import android.text.TextUtils;

import com.snapchat.kit.sdk.SnapCreative;
import com.snapchat.kit.sdk.creative.api.SnapCreativeKitApi;
import com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.snapchat.kit.sdk.creative.media.SnapMediaFactory;
import com.snapchat.kit.sdk.creative.media.SnapPhotoFile;
import com.snapchat.kit.sdk.creative.media.SnapVideoFile;
import com.snapchat.kit.sdk.creative.models.SnapPhotoContent;
import com.snapchat.kit.sdk.creative.models.SnapVideoContent;
import com.snapchat.kit.sdk.util.SnapUtils;

import net.norrilor.ShareContent;
import net.norrilor.ContentType;
import net.norrilor.ShareResult;
import net.norrilor.ImageDownloadCallback;
import net.norrilor.VideoDownloadCallback;
import net.norrilor.ImageLoader;
import net.norrilor.VideoLoader;
import net.norrilor.ShareManager;
import net.norrilor.ShareHandler;
import net.norrilor.Logger;
import net.norrilor.ShareHelper;

import java.io.File;

public class SnapchatShareHandler implements ShareHandler {

    /**
     * Holds the last failure code and keeps it across calls. It starts at 10014, which means
     * unsupported, and each failing step overwrites it.
     */
    private int errorCode = 10014;

    private Context context;

    public SnapchatShareHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean share(ShareContent shareContent) {
        // Only failures reach the listener from this class; on success the method returns true
        // without building a ShareResult.
        boolean success = dispatchShare(shareContent);
        if (!success) {
            reportError(errorCode, shareContent);
        }
        return success;
    }

    private boolean dispatchShare(ShareContent shareContent) {
        // Checks run in order (context, installed, content), and the first one that fails sets the
        // code. The install check needs the context.
        if (context == null) {
            errorCode = 10012;
            return false;
        }

        if (!isAvailable()) {
            errorCode = 10011;
            return false;
        }

        if (shareContent == null) {
            errorCode = 10013;
            return false;
        }

        ContentType type = shareContent.getContentType();

        switch (type) {
            case TEXT:
                errorCode = 10040;
                return false;
            case IMAGE:
                return shareImage(shareContent);
            case TEXT_IMAGE:
                errorCode = 10030;
                return false;
            case H5:
                // Web pages set 10020 and break to the final return false, which has the same
                // effect as returning directly.
                errorCode = 10020;
                break;
            case VIDEO:
                return shareVideo(shareContent);
            case FILE:
                errorCode = 10070;
                return false;
            default:
                // Tries the image first, then the video. If both fail, the trailing
                // setUnsupportedError leaves 10014, overwriting the 10051 or 10061 set by the
                // attempts.
                return shareImage(shareContent) ||
                        shareVideo(shareContent) || setUnsupportedError();
        }
        return false;
    }

    private boolean setUnsupportedError() {
        errorCode = 10014;
        return false;
    }


    /**
     * Needs an image URL or an image file; with neither, it sets 10051. A URL takes precedence
     * over the file. For a file, ImageLoader resolves a local path, and an empty path returns
     * false without changing errorCode.
     */
    private boolean shareImage(ShareContent shareContent) {

        if (TextUtils.isEmpty(shareContent.getImageUrl()) && shareContent.getImageFile() == null) {
            errorCode = 10051;
            return false;
        }

        ImageLoader imageLoader = new ImageLoader();

        if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
            // Local paths are sent at once, while remote ones are downloaded and sent from the
            // callback; a failed download reports 10051. True means only that the share started.
            if (imageLoader.isLocalFile(shareContent.getImageUrl())) {
                sendPhoto(context, new File(shareContent.getImageUrl()));
            } else {
                imageLoader.load(shareContent, new ImageDownloadCallback() {
                    @Override
                    public void onSuccess(String localPath) {
                        sendPhoto(context, new File(localPath));
                    }

                    @Override
                    public void onFailure() {
                        reportError(10051, shareContent);
                    }
                }, false);
            }
            return true;
        }

        if (shareContent.getImageFile() != null) {
            String localPath = imageLoader.resolveLocalPath(shareContent.getImageFile());
            if (!TextUtils.isEmpty(localPath)) {
                sendPhoto(context, new File(localPath));
                return true;
            }
        }
        return false;
    }

    private boolean shareVideo(ShareContent shareContent) {

        // Only a video URL is accepted, and an empty one sets 10061.
        if (TextUtils.isEmpty(shareContent.getVideoUrl())) {
            errorCode = 10061;
            return false;
        }
        VideoLoader videoLoader = new VideoLoader();
        // The video is always loaded first and sent from the callback, so true means only that
        // loading began. A failed download reports 10061.
        videoLoader.load(shareContent, new VideoDownloadCallback() {
            @Override
            public void onSuccess(String localPath) {
                sendVideo(context, new File(localPath),shareContent);
            }

            @Override
            public void onFailure() {
                reportError(10061, shareContent);
            }
        });
        return true;
    }


    /**
     * Converts the file to a SnapPhotoFile and sends it. If a size exception occurs, it is printed
     * and the method returns without sending and without notifying the listener.
     */
    public void sendPhoto(Context context, File photoFile) {
        final SnapCreativeKitApi snapCreativeKitApi = SnapCreative.getApi(context);
        final SnapMediaFactory snapMediaFactory = SnapCreative.getMediaFactory(context);

        SnapPhotoFile snapPhotoFile = null;

        try {
            snapPhotoFile = snapMediaFactory.getSnapPhotoFromFile(photoFile);
        } catch (SnapMediaSizeException e) {
            e.printStackTrace();
        }

        if (snapPhotoFile == null) {
            // the photo file couldn't be read
            return;
        }

        SnapPhotoContent snapPhotoContent = new SnapPhotoContent(snapPhotoFile);
        snapCreativeKitApi.send(snapPhotoContent);
    }

    /**
     * Any exception while converting the video reports 10062, and a null video file reports 10063;
     * otherwise the video is sent.
     */
    public void sendVideo(Context context, File videoFile, ShareContent shareContent) {
        final SnapCreativeKitApi snapCreativeKitApi = SnapCreative.getApi(context);
        final SnapMediaFactory snapMediaFactory = SnapCreative.getMediaFactory(context);

        SnapVideoFile snapVideoFile = null;

        try {
            snapVideoFile = snapMediaFactory.getSnapVideoFromFile(videoFile);
        } catch (Exception e) {
            reportError(10062, shareContent);
            return;
        }

        if (snapVideoFile == null) {
            reportError(10063, shareContent);
            return;
        }

        SnapVideoContent snapVideoContent = new SnapVideoContent(snapVideoFile);
        snapCreativeKitApi.send(snapVideoContent);
    }

    @Override
    public boolean isAvailable() {
        // Checks com.snapchat.android, the same package the provider declares, through the Snap
        // SDK with the context's package manager rather than through ShareUtils.
        return SnapUtils.isSnapchatInstalled(context.getPackageManager(), "com.snapchat.android");
    }

    /**
     * Sends a failure ShareResult to the content's own listener and resets ShareManager. When the
     * content or its listener is null, nothing is logged, sent or reset.
     */
    protected void reportError(int editedErrorCode, ShareContent shareContent) {
        if (shareContent != null && shareContent.getShareListener() != null) {
            Logger.d("share sdk", "share error code : " + editedErrorCode);
            ShareHelper.logError("error code : " + editedErrorCode);
            ShareResult result = new ShareResult(editedErrorCode, shareContent.getShareType());
            shareContent.getShareListener().onShareResult(result);
            ShareManager.getInstance().reset();
        }
    }
}
