/*
 * Stand-in for Firebase's instance id. The served firebase-iid needs a Firebase project's settings
 * (google_app_id, API key) and Firebase's servers to make a token, and an app without them, as
 * under Robolectric here, has no default FirebaseApp to start it with. This one makes its id and
 * token on the device, once per process, and answers through play-services-tasks' Task.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final InstanceIdResult result = new InstanceIdResult(UUID.randomUUID().toString(),
            UUID.randomUUID().toString().replace("-", ""));

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(result);
    }
}
