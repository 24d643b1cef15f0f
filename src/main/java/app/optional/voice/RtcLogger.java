package app.optional.voice;

import timber.log.Timber;

/**
 * The voice room's log; a message with arguments is a format string.
 */
public class RtcLogger {
    public static void debug(String tag, String message, Object... args) {
        Timber.tag(tag).d(message, args);
    }

    public static void info(String tag, String message, Object... args) {
        Timber.tag(tag).i(message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        Timber.tag(tag).w(message, args);
    }

    public static void error(String tag, String message, Object... args) {
        Timber.tag(tag).e(message, args);
    }
}
