/*
 * Lifecycle events of one activity, each passed that activity, as forwarded by
 * ActivityLifecycleRegistry's fragment.
 */
package app.optional.voice;

import android.app.Activity;

public interface LifecycleCallback {
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
