package net.norrilor;

/**
 * Shares content to one app.
 */
public interface ShareHandler {
    /**
     * False when the content was refused; the content's listener hears the code.
     */
    boolean share(ShareContent shareContent);

    boolean isAvailable();
}
