/*
 * Forwards activity results to the CallbackManager held in CallbackManagerHolder, which routes
 * them to the Messenger dialog callback. When no manager is held, for example after a finished
 * share has cleared it, the result is dropped.
 */
package optional.share;

import android.content.Intent;

import com.facebook.CallbackManager;

import net.norrilor.ActivityResultHandler;

/**
 * Activity result handler for messenger share method
 */
public class MessengerActivityResultHandler implements ActivityResultHandler {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManager callbackManager = CallbackManagerHolder.getInstance().getCallbackManager();
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
