/*
 * Stand-in for the payment library over Google Play billing (not rebuilt): where the library's log lines go.
 */
package sdk.toutiao;

public interface PipoLogger {
    void log(String message);
}
