/*
 * LINE share handler built on BaseShareHandler. share delegates to the base doShare, availability
 * is an install check on the LINE package, and combined text-and-image content is refused.
 */
package optional.share;

import android.content.Context;

import net.norrilor.ShareContent;
import net.norrilor.BaseShareHandler;
import net.norrilor.ShareUtils;

public class LineShareHandler extends BaseShareHandler {

    public LineShareHandler(Context context) {
        super(context);
    }

    @Override
    public boolean share(ShareContent shareContent) {
        return doShare(shareContent);
    }

    /**
     * Text plus image is rejected outright: the method sets 10030 and returns false without
     * attempting a share.
     */
    @Override
    protected boolean shareTextImage(Context context, ShareContent shareContent) {
        mErrorCode = 10030;
        return false;
    }

    @Override
    public boolean isAvailable() {
        return ShareUtils.isAppInstalled(getPackageName());
    }

    @Override
    protected String getPackageName() {
        return "jp.naver.line.android";
    }
}
