/*
 * Attaches a view-less fragment under a fixed tag to an activity, and that fragment forwards its
 * start, resume, pause, stop and destroy calls to a LifecycleCallback, passing the host activity.
 * register first runs unregister, so a new registration replaces any earlier one. It then adds the
 * new fragment and runs the pending transactions at once. unregister clears the fragment's
 * callback before removing it, so calls that arrive while the removal is still pending are
 * dropped.
 */
package app.optional.voice;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Follows an activity's life through a headless fragment, which also catches up with the state
 * the activity is already in.
 */
public class ActivityLifecycleRegistry {
    private static final String TAG = "gsdk_voice_lifecycle";

    public static void register(Activity activity, LifecycleCallback callback) {
        unregister(activity);
        LifecycleFragment fragment = new LifecycleFragment();
        fragment.callback = callback;
        // commitAllowingStateLoss lets this run even after the activity has saved its state, where
        // a plain commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        // Running pending transactions right away attaches the fragment before register returns,
        // so its lifecycle calls begin now rather than on a later pass of the main loop.
        activity.getFragmentManager().executePendingTransactions();
    }

    public static void unregister(Activity activity) {
        // A null or already destroyed activity makes this return without work, so a late call
        // after destruction does nothing.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        // The callback is cleared before the removal is committed because the commit runs later,
        // and until then the fragment would still forward its pause, stop and destroy calls.
        if (fragment != null) {
            ((LifecycleFragment) fragment).callback = null;
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static class LifecycleFragment extends Fragment {
        /**
         * Package-private so the registry can set and clear it; while it is null, every lifecycle
         * call is ignored.
         */
        LifecycleCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (callback != null) {
                callback.onStart(getActivity());
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (callback != null) {
                callback.onResume(getActivity());
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (callback != null) {
                callback.onPause(getActivity());
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (callback != null) {
                callback.onStop(getActivity());
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (callback != null) {
                callback.onDestroy(getActivity());
            }
        }
    }
}
