/*
 * Instagram share channel whose handler counts as available only when the package named by
 * InstagramShareProvider.PACKAGE_NAME is installed. doShare checks that availability before any
 * sharing happens, so a missing app ends in a reported error and a popup rather than an attempt to
 * share.
 */
package optional.share;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.R;

import net.norrilor.BaseShareChannel;
import net.norrilor.BaseShareHandler;
import net.norrilor.ShareContent;
import net.norrilor.ShareHelper;
import net.norrilor.ShareUtils;

/**
 * Shares to Instagram with the system's send intents, as KakaoTalk and LINE do.
 */
public class InstagramShareChannel extends BaseShareChannel {
    public InstagramShareChannel(Context context) {
        super(context);
        this.handler = new BaseShareHandler(context) {
            @Override
            public boolean share(ShareContent shareContent) {
                return doShare(shareContent);
            }

            @Override
            public boolean isAvailable() {
                return ShareUtils.isAppInstalled(getPackageName());
            }

            @Override
            protected String getPackageName() {
                return InstagramShareProvider.PACKAGE_NAME;
            }
        };
    }

    @Override
    public boolean doShare(ShareContent shareContent) {
        // When the app is missing, error 10011 is reported with the share content, a not-installed
        // popup is shown, and false tells the caller nothing was shared.
        if (!isHandlerAvailable()) {
            reportError(10011, shareContent);
            ShareHelper.showPopup(shareContent, mContext, R.drawable.share_sdk_close_popup_textpage,
                    R.string.share_sdk_toast_instagram_not_install);
            return false;
        }
        return handler.share(shareContent);
    }

    @Override
    public boolean isHandlerAvailable() {
        return handler.isAvailable();
    }
}
