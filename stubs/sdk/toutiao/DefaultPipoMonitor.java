/*
 * Stand-in for the payment library over Google Play billing (not rebuilt): the default monitor.
 */
package sdk.toutiao;

public enum DefaultPipoMonitor implements PipoMonitor {
    INSTANCE
}
