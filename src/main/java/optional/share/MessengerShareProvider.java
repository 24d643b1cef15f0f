/*
 * Describes the Messenger share option to the share framework: the package name used for install
 * checks, the icon, the localized action label and a factory for MessengerShareChannel. Unlike the
 * other providers, it also supplies an activity result handler so that dialog results reach the
 * Facebook callback.
 */
package optional.share;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.R;

import net.norrilor.ShareChannel;
import net.norrilor.ShareProvider;
import net.norrilor.ActivityResultHandler;
import net.norrilor.ShareUtils;

/**
 * Info about the Messenger share method
 */
public class MessengerShareProvider implements ShareProvider {

    public static final String PACKAGE_NAME = "com.facebook.orca";

    /**
     * Used only to resolve the action label string; createChannel uses the context passed to it
     * instead.
     */
    private Context mContext;

    public MessengerShareProvider(Context context) {
        this.mContext = context;
    }
    @Override
    public ShareChannel createChannel(Context context) {
        return new MessengerShareChannel(context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_share_icon_messenger;
    }

    @Override
    public String getActionName() {
        return mContext.getString(R.string.share_sdk_action_messenger_share);
    }

    @Override
    public ActivityResultHandler getActivityResultHandler() {
        // A new handler on each call; every instance reads the shared CallbackManagerHolder, so
        // any of them forwards to the current manager.
        return new MessengerActivityResultHandler();
    }

    @Override
    public boolean isNotInstalled() {
        // True when the Messenger package is absent.
        return !ShareUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
