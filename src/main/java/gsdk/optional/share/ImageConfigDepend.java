/*
 * Wraps the game's image services in a single final field.
 */
package gsdk.optional.share;

public class ImageConfigDepend {
    private final ImageDependImpl depend;

    public ImageConfigDepend(ImageDependImpl depend) {
        this.depend = depend;
    }
}
