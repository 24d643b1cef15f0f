/*
 * Share channel for Snapchat that owns a SnapchatShareHandler and checks availability before every
 * share. When the app is missing it reports 10011, shows a not-installed popup and returns false;
 * otherwise the handler's result is returned.
 */
package optional.share;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.R;

import net.norrilor.ShareContent;
import net.norrilor.BaseShareChannel;
import net.norrilor.ShareHelper;

public class SnapchatShareChannel extends BaseShareChannel {

    public SnapchatShareChannel(Context context) {
        super(context);
        this.handler = new SnapchatShareHandler(context);
    }

    @Override
    public boolean doShare(ShareContent shareContent) {
        if (!isHandlerAvailable()) {
            reportError(10011, shareContent);
            ShareHelper.showPopup(shareContent, mContext, R.drawable.share_sdk_close_popup_textpage,
                    R.string.share_sdk_toast_snapchat_not_install);
            return false;
        }
        return handler.share(shareContent);
    }

    @Override
    public boolean isHandlerAvailable() {
        // A null handler counts as unavailable, so doShare reports 10011 instead of dereferencing
        // it.
        return handler == null ? false : handler.isAvailable();
    }
}
