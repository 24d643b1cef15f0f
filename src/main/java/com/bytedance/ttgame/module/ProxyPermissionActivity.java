/*
 * A short-lived activity that asks for record-audio and write-storage permissions and passes the
 * outcome back through a ResultReceiver taken from its launch intent. On first creation it reads
 * the receiver and starts the request. After recreation it restores the receiver from saved state
 * and does not ask again. When the answer arrives it sends a bundle mapping each permission name
 * to its grant code, then finishes.
 */
package com.bytedance.ttgame.module;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProxyPermissionActivity extends Activity {
    public static final String RESULT_RECEIVER_KEY = "result_receiver";
    /**
     * Results carrying any other code are logged and dropped.
     */
    public static final int PERMISSION_REQUEST_CODE = 10011;

    private ResultReceiver resultReceiver;

    private static final String LOG_TAG = "{gsdk_voice}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start requests permissions, so a recreated instance waits for the pending
        // answer instead of asking a second time.
        if (savedInstanceState == null) {
            resultReceiver = getIntent().getParcelableExtra(RESULT_RECEIVER_KEY);
            requestVoicePermissions();
        } else {
            resultReceiver = savedInstanceState.getParcelable(RESULT_RECEIVER_KEY);
        }
    }

    private void requestVoicePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the receiver across recreation; without it the result would be sent to a null
        // field.
        outState.putParcelable(RESULT_RECEIVER_KEY, resultReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            Bundle permissionsResultBundle = new Bundle();
            for (int i = 0; i < permissions.length; ++i) {
                // Each value is the platform grant code, 0 for granted and -1 for denied, stored
                // under the permission name, e.g. android.permission.RECORD_AUDIO -> 0.
                permissionsResultBundle.putInt(permissions[i], grantResults[i]);
            }
            // The request code is sent as the result code so the receiver can tell this reply
            // apart.
            resultReceiver.send(requestCode, permissionsResultBundle);
        } else {
            Timber.tag(LOG_TAG)
                    .w("get onRequestPermissionsResult with wrong requestCode: %d; skipping..", requestCode);
        }
        // Finishes for any request code, so the activity never stays on screen after a result.
        finish();
    }
}
