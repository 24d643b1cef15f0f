package net.norrilor;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity a share runs from, and the page id of the game's Facebook page.
 */
public class ShareSession {
    private static final ShareSession INSTANCE = new ShareSession();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private String pageId;

    public static ShareSession getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return activity.get();
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
