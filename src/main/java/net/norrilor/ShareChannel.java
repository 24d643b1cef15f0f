/*
 * Sends content along one route and says whether its handler can serve.
 */
package net.norrilor;

public interface ShareChannel {
    boolean doShare(ShareContent shareContent);

    boolean isHandlerAvailable();
}
