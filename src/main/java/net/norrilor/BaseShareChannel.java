package net.norrilor;

import android.content.Context;

/**
 * A channel shares through its handler once the app is known to be there.
 */
public abstract class BaseShareChannel implements ShareChannel {
    protected final Context mContext;
    protected ShareHandler handler;

    public BaseShareChannel(Context context) {
        mContext = context;
    }

    /**
     * The content's listener hears the code, and the share ends.
     */
    protected void reportError(int errorCode, ShareContent shareContent) {
        ShareHelper.report(errorCode, shareContent);
    }
}
