/*
 * A test channel that reports itself initialised only when its config string is exactly "init" and
 * reports music as enabled only after that. Payment, user-centre, role and activity-lifecycle
 * callbacks each append one entry to the shared CALLS list. Tests then compare CALLS with an
 * expected list to see which channels got which calls, and in what order. payFor records the call
 * but always answers false.
 */
package cn.zalrovex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A channel of the tests' own config: initialised when its cfg is "init"; records each call as
 * "name:method".
 */
public class RecordingChannel extends IChannelPolicy {
    /**
     * Static and thread-safe, so every instance appends to one list and the entries from all
     * channels interleave in call order. No method of this class ever clears it.
     */
    static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private void record(String method) {
        // getName() comes from IChannelPolicy, so a channel named "a" records "a:payFor".
        CALLS.add(getName() + ":" + method);
    }

    @Override
    public boolean initPolicy(Context con, String gameContext, String gameCode) {
        // Calling equals on the literal means a null gameContext gives false rather than throwing.
        // The inherited initSuccess is also what isMusicEnabled reads.
        initSuccess = "init".equals(gameContext);
        return initSuccess;
    }

    @Override
    public String getSDKinfo() {
        return "info " + getName();
    }

    @Override
    public boolean isMusicEnabled(Activity con) {
        return initSuccess;
    }

    @Override
    public boolean payFor(Activity con, PMPayRequest request, HashMap<String, Object> payParam) {
        // The call is recorded before the fixed false result, so a failed payment still shows up
        // in CALLS.
        record("payFor");
        return false;
    }

    @Override public void openUserCenter() { record("openUserCenter"); }
    @Override public void PaySuccess() { record("PaySuccess"); }
    @Override public void AppUpdate() { record("AppUpdate"); }
    @Override public void userCreated(HashMap<String, Object> roleMap) { record("userCreated"); }
    @Override public void LevelUp(HashMap<String, Object> roleMap) { record("LevelUp"); }
    @Override public void LoginSuccessed(HashMap<String, Object> roleMap) { record("LoginSuccessed"); }
    @Override public void onCreate(Activity activity) { record("onCreate"); }
    @Override public void onStart(Activity activity) { record("onStart"); }
    @Override public void onReStart(Activity activity) { record("onReStart"); }
    @Override public void onResume(Activity activity) { record("onResume"); }
    @Override public void onPause(Activity activity) { record("onPause"); }
    @Override public void onStop(Activity activity) { record("onStop"); }
    @Override public void onDestroy(Activity activity) { record("onDestroy"); }
    @Override public void onNewIntent(Activity activity, Intent intent) { record("onNewIntent"); }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { record("onActivityResult"); }
}
