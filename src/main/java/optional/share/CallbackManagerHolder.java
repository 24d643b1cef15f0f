/*
 * Process-wide slot for the Facebook CallbackManager. MessengerShareHandler stores one when it is
 * built, MessengerActivityResultHandler reads it to forward activity results, and
 * MessengerShareHandler.handleResult clears it once a share outcome has been delivered.
 */
package optional.share;

import com.facebook.CallbackManager;

public class CallbackManagerHolder {

    private CallbackManager callbackManager;

    private CallbackManagerHolder() {

    }

    public static CallbackManagerHolder getInstance() {
        return InstanceHolder.instance;
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        // Overwrites any manager already held, so the most recently built MessengerShareHandler
        // wins.
        this.callbackManager = callbackManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void clearCallbackManager() {
        callbackManager = null;
    }

    /**
     * Holder-class singleton: the single instance is created when InstanceHolder is first
     * initialized, which happens on the first getInstance call.
     */
    static class InstanceHolder {

        private static CallbackManagerHolder instance = new CallbackManagerHolder();

        private InstanceHolder() {}
    }

}
