package gsdk.main;

/**
 * Lets the game take over a share the SDK would make.
 */
public interface ShareInterceptor {
    /**
     * True: the game shares web pages itself, and the SDK does not.
     */
    boolean interceptH5Share();

    boolean interceptSmsShare();
}
