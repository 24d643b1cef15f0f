/*
 * Stand-in for the payment library over Google Play billing (not rebuilt): hands log lines to the logger the game set.
 */
package sdk.toutiao;

public class PipoLogManager {
    private static final PipoLogManager INSTANCE = new PipoLogManager();
    private volatile PipoLogger logListener;

    public static PipoLogManager getInstance() {
        return INSTANCE;
    }

    public void setLogListener(PipoLogger logger) {
        logListener = logger;
    }

    public void removeLogListener() {
        logListener = null;
    }

    public void log(String message) {
        PipoLogger logger = logListener;
        if (logger != null) {
            logger.log(message);
        }
    }
}
