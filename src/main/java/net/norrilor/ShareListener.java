/*
 * Receives the result, with its code, reported when a share ends.
 */
package net.norrilor;

public interface ShareListener {
    void onShareResult(ShareResult result);
}
