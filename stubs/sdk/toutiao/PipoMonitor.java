/*
 * Stand-in for the payment library over Google Play billing (not rebuilt): a part the game may supply; this stand-in calls none of it.
 */
package sdk.toutiao;

public interface PipoMonitor {
}
