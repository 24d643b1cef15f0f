package net.norrilor;

/**
 * The share in progress: who hears its result. reset ends it.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();
    private ShareListener listener;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public ShareListener getListener() {
        return listener;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void reset() {
        listener = null;
    }
}
