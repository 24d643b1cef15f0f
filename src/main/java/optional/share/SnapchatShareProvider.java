/*
 * Describes the Snapchat share option to the share framework: the package name used for install
 * checks, the icon, the localized action label and a factory for SnapchatShareChannel. No activity
 * result handler is needed, so that method returns null.
 */
package optional.share;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.R;

import net.norrilor.ShareChannel;
import net.norrilor.ShareProvider;
import net.norrilor.ActivityResultHandler;
import net.norrilor.ShareUtils;

/**
 * Info about the Snapchat share method
 */
public class SnapchatShareProvider implements ShareProvider {

    public static final String PACKAGE_NAME = "com.snapchat.android";

    /**
     * Used only to resolve the action label string; createChannel uses the context passed to it
     * instead.
     */
    private Context mContext;

    public SnapchatShareProvider(Context context) {
        this.mContext = context;
    }
    @Override
    public ShareChannel createChannel(Context context) {
        return new SnapchatShareChannel(context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_share_icon_snapchat;
    }

    @Override
    public String getActionName() {
        return mContext.getString(R.string.share_sdk_action_snapchat_share);
    }

    @Override
    public boolean isNotInstalled() {
        // True when the Snapchat package is absent according to ShareUtils, which is a different
        // check from the Snap SDK call the handler uses.
        return !ShareUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public ActivityResultHandler getActivityResultHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
