/*
 * Shares content to Facebook Messenger. Web links are sent as a generic template through a
 * MessageDialog whose callback is registered on a CallbackManager; the constructor also publishes
 * that manager in CallbackManagerHolder. Other content types use the base class share methods. The
 * dialog outcome arrives later in the callback, which turns it into a ShareResult for the
 * ShareManager listener, resets ShareManager and clears the held manager. Failures detected
 * synchronously set mErrorCode, and share reports that code.
 */
package optional.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;

import net.norrilor.ShareListener;
import net.norrilor.ShareContent;
import net.norrilor.ContentType;
import net.norrilor.ShareResult;
import net.norrilor.ShareType;
import net.norrilor.ShareManager;
import net.norrilor.ShareSession;
import net.norrilor.BaseShareHandler;
import net.norrilor.ShareUtils;

public class MessengerShareHandler extends BaseShareHandler {

    /**
     * One manager per handler. The same object is registered on each MessageDialog and placed in
     * CallbackManagerHolder, so forwarded activity results reach the callback below.
     */
    private CallbackManager callbackManager;

    /**
     * Maps the three Facebook outcomes onto handleResult: success passes the result, cancel passes
     * two nulls, and error passes only the exception.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            onSuccessResult(result);
        }

        public void onSuccessResult(Sharer.Result result) {
            handleResult(result, null);
        }

        @Override
        public void onCancel() {
            handleResult(null, null);
        }

        @Override
        public void onError(FacebookException e) {
            handleResult(null, e);
        }

    };

    /**
     * Turns the dialog outcome into a ShareResult: a result gives 10000, an exception gives 10002,
     * and neither gives 10001, which is cancel. With no listener on ShareManager it returns early,
     * leaving ShareManager and the held CallbackManager untouched.
     */
    private void handleResult(Sharer.Result result, FacebookException e) {
        ShareListener listener = ShareManager.getInstance().getListener();
        if (listener == null) {
            return;
        }

        int errorCode = 10000;

        if (result != null) {
            errorCode = 10000;
        } else if (e != null) {
            errorCode = 10002;
        } else {
            errorCode = 10001;
        }
        ShareResult shareResult = new ShareResult(errorCode, ShareType.MESSENGER);
        // On success the message is the post id. On error the result is null, so the concatenation
        // yields "null" followed by the exception's toString().
        String msg = result != null ? result.getPostId() : null;
        shareResult.errorMsg = e != null ? msg + e.toString() : msg;
        listener.onShareResult(shareResult);
        // Resetting ShareManager and clearing the holder end the share, so later activity results
        // are no longer forwarded to this callback.
        ShareManager.getInstance().reset();
        CallbackManagerHolder.getInstance().clearCallbackManager();
    }
    public MessengerShareHandler(Context context) {
        super(context);
        callbackManager = CallbackManager.Factory.create();
        // Replaces whatever manager an earlier handler left in the holder, so
        // MessengerActivityResultHandler forwards to this instance's callback.
        CallbackManagerHolder.getInstance().setCallbackManager(callbackManager);
    }

    @Override
    public boolean share(ShareContent shareContent) {
        // Successful branches already report 10000 inside doShare. Only a failure is reported
        // here, using whatever code the last failing step stored in mErrorCode.
        boolean success = doShare(shareContent);
        if (!success) {
            reportError(mErrorCode, shareContent);
        }
        return success;
    }

    @Override
    protected boolean doShare(ShareContent shareContent) {
        // The order of the guards decides the code: not installed gives 10011, then a missing
        // context gives 10012, then null content gives 10013.
        if (!isAvailable()) {
            mErrorCode = 10011;
            return false;
        }

        if (mContext == null) {
            mErrorCode = 10012;
            return false;
        }

        if (shareContent == null) {
            mErrorCode = 10013;
            return false;
        }

        ContentType type = shareContent.getContentType();

        switch (type) {
            case TEXT:
                if (shareText(mContext, shareContent)) {
                    reportError(10000, shareContent);
                    return true;
                }
                break;
            case IMAGE:
                if (shareImage(mContext, shareContent)) {
                    reportError(10000, shareContent);
                    return true;
                }
                break;
            case TEXT_IMAGE:
                if (shareTextImage(mContext, shareContent)) {
                    reportError(10000, shareContent);
                    return true;
                }
                break;
            // The Messenger template is tried first. Its success is not reported here, because the
            // final code comes through the dialog callback. If it fails, the base web-page share
            // is tried.
            case H5:
                if (shareLink(shareContent)) {
                    return true;
                }
                if (shareWebPage(mContext, shareContent)) {
                    reportError(10000, shareContent);
                    return true;
                }
                break;
            case VIDEO:
                if (shareVideo(mContext, shareContent)) {
                    reportError(10000, shareContent);
                    return true;
                }
                break;
            case FILE:
                // File content is not supported: the method sets 10070 and falls through to return
                // false.
                mErrorCode = 10070;
                break;
            default:
                // try each share form in turn
                if (shareLink(shareContent)) {
                    return true;
                }
                // The chain stops at the first form that succeeds. If all of them fail,
                // setUnsupportedError runs last, so the final code is 10014 whatever the earlier
                // attempts set.
                if (shareWebPage(mContext, shareContent) ||
                        shareText(mContext, shareContent) ||
                        shareTextImage(mContext, shareContent) ||
                        shareImage(mContext, shareContent) ||
                        shareVideo(mContext, shareContent) ||
                        setUnsupportedError()) {
                    reportError(10000, shareContent);
                    return true;
                }
                break;

        }
        return false;
    }

    /**
     * Builds a one-element generic template. The element carries the title, the text as subtitle,
     * an optional image and a URL button with the same title that opens the target URL; the page
     * id comes from ShareSession. With no target URL it returns false with 10022. With no current
     * activity, or when the dialog cannot show the content, it returns false without changing
     * mErrorCode.
     */
    private boolean shareLink(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            mErrorCode = 10022;
            return false;
        }

        Activity activity = ShareSession.getInstance().getCurrentActivity();
        if (activity == null) {
            return false;
        }

        ShareMessengerURLActionButton button = new ShareMessengerURLActionButton.Builder()
                .setTitle(shareContent.getTitle())
                .setUrl(Uri.parse(shareContent.getTargetUrl()))
                .build();

        ShareMessengerGenericTemplateElement element = new ShareMessengerGenericTemplateElement.Builder()
                .setTitle(shareContent.getTitle())
                .setSubtitle(shareContent.getText())
                .setImageUrl(shareContent.getImageUrl() == null ? null : Uri.parse(shareContent.getImageUrl()))
                .setButton(button)
                .build();

        ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                .setGenericTemplateElement(element)
                .setPageId(ShareSession.getInstance().getPageId())
                .build();

        MessageDialog messageDialog = new MessageDialog(activity);
        // Registering before show routes the dialog's outcome, through the CallbackManager, to the
        // callback field above.
        messageDialog.registerCallback(callbackManager, callback);
        if (messageDialog.canShow(content)) {
            messageDialog.show(content);
            return true;
        }

        return false;
    }

    @Override
    public boolean isAvailable() {
        // Install check on com.facebook.orca, the same package the provider declares.
        return ShareUtils.isAppInstalled(getPackageName());
    }

    /**
     * Always sets 10014 and returns false, so it can close an || chain as the unsupported
     * fallback.
     */
    private boolean setUnsupportedError() {
        mErrorCode = 10014;
        return false;
    }

    @Override
    protected String getPackageName() {
        return "com.facebook.orca";
    }
}
