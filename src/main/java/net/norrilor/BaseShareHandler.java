/*
 * Subclasses name the target app's package. doShare dispatches on the content type to one of five
 * senders. Each sender checks its required field, builds a plain ACTION_SEND intent aimed at that
 * package, and starts it. A refusal records its code in mErrorCode, which doShare then reports
 * once through the content's listener. Images are the only asynchronous path: a local file is sent
 * at once, while a remote URL is downloaded first and sent later from the download callback.
 */
package net.norrilor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares to one app with the system's send intents. doShare picks the form by content type and
 * reports 10000 or the refusal's code: 10021 no page URL, 10031 text with image lacking either,
 * 10041 no text, 10051 no image, 10061 no video, 10070 files, 10011 the app is missing.
 */
public abstract class BaseShareHandler implements ShareHandler {
    protected final Context mContext;
    /**
     * Each refusing path sets this before returning false, so doShare reads it only right after a
     * false result. The starting value is reported if a false comes back with no code set.
     */
    protected int mErrorCode = 10014;

    public BaseShareHandler(Context context) {
        mContext = context;
    }

    protected abstract String getPackageName();

    protected boolean doShare(ShareContent shareContent) {
        boolean shared;
        switch (shareContent.getContentType()) {
            case TEXT:
                shared = shareText(mContext, shareContent);
                break;
            case IMAGE:
                shared = shareImage(mContext, shareContent);
                break;
            case TEXT_IMAGE:
                shared = shareTextImage(mContext, shareContent);
                break;
            case H5:
                shared = shareWebPage(mContext, shareContent);
                break;
            case VIDEO:
                shared = shareVideo(mContext, shareContent);
                break;
            default:
                // FILE lands here, as would any constant added to ContentType later.
                mErrorCode = 10070;
                shared = false;
                break;
        }
        // A remote image counts as shared once its download starts, so 10000 goes out then. Later
        // download or send outcomes do not reach the listener.
        reportError(shared ? 10000 : mErrorCode, shareContent);
        return shared;
    }

    protected boolean shareText(Context context, ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getText())) {
            mErrorCode = 10041;
            return false;
        }
        return send(context, textIntent(shareContent.getText()));
    }

    protected boolean shareWebPage(Context context, ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            mErrorCode = 10021;
            return false;
        }
        // Example: title "Hi", empty text and URL u give "Hi\nu"; missing parts leave no blank
        // lines.
        return send(context, textIntent(join(shareContent.getTitle(), shareContent.getText(), shareContent.getTargetUrl())));
    }

    protected boolean shareVideo(Context context, ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getVideoUrl())) {
            mErrorCode = 10061;
            return false;
        }
        return send(context, textIntent(join(shareContent.getTitle(), shareContent.getText(), shareContent.getVideoUrl())));
    }

    protected boolean shareImage(Context context, ShareContent shareContent) {
        return sendImage(context, shareContent, null);
    }

    /**
     * Text is checked first, so missing text reports 10031 without looking at the image.
     */
    protected boolean shareTextImage(Context context, ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getText())) {
            mErrorCode = 10031;
            return false;
        }
        boolean sent = sendImage(context, shareContent, shareContent.getText());
        // A missing image from sendImage is reported as 10031, the text-with-image code, while an
        // app-missing 10011 passes through unchanged.
        if (!sent && mErrorCode == 10051) {
            mErrorCode = 10031;
        }
        return sent;
    }

    /**
     * A remote image is downloaded first; true then means the share has started.
     */
    private boolean sendImage(final Context context, ShareContent shareContent, final String text) {
        ImageLoader loader = new ImageLoader();
        String local = loader.resolveLocalPath(shareContent.getImageFile());
        String url = shareContent.getImageUrl();
        if (local == null && loader.isLocalFile(url)) {
            local = loader.resolveLocalPath(new File(url.replaceFirst("^file://", "")));
        }
        if (local != null) {
            return send(context, imageIntent(context, new File(local), text));
        }
        // Reached when no local file exists. No URL at all, or a local-looking URL that points
        // nowhere, counts as a missing image.
        if (TextUtils.isEmpty(url) || loader.isLocalFile(url)) {
            mErrorCode = 10051;
            return false;
        }
        // With useCache true, a URL downloaded before reuses its cached file without a network
        // call.
        loader.load(shareContent, new ImageDownloadCallback() {
            @Override
            public void onSuccess(String localPath) {
                send(context, imageIntent(context, new File(localPath), text));
            }

            @Override
            public void onFailure() {
                ShareHelper.logError("image download failed: " + url);
            }
        }, true);
        // True here means the download is under way, not that the app has opened.
        return true;
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // A newline goes only between non-empty parts, never first.
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }

    private static Intent textIntent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private static Intent imageIntent(Context context, File image, String text) {
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".fileprovider". getUriForFile throws IllegalArgumentException for a file outside
        // its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", image);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Image-only shares pass null here and get no text extra.
        return text == null ? intent : intent.putExtra(Intent.EXTRA_TEXT, text);
    }

    private boolean send(Context context, Intent intent) {
        try {
            // setPackage aims the intent at the subclass's app, so a missing app throws
            // ActivityNotFoundException instead of opening a chooser. NEW_TASK lets a non-activity
            // context start it.
            context.startActivity(intent.setPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            mErrorCode = 10011;
            return false;
        }
    }

    /**
     * The content's listener hears the code, and the share ends.
     */
    protected void reportError(int errorCode, ShareContent shareContent) {
        ShareHelper.report(errorCode, shareContent);
    }
}
