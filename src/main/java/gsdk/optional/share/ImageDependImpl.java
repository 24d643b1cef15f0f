package gsdk.optional.share;

/**
 * The game's image services for the share SDK; the share SDK here asks nothing of them.
 */
public class ImageDependImpl {
}
