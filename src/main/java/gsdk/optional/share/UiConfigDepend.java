/*
 * Wraps the share panel's UI services and hands them back unchanged.
 */
package gsdk.optional.share;

public class UiConfigDepend {
    private final UiDependImpl depend;

    public UiConfigDepend(UiDependImpl depend) {
        this.depend = depend;
    }

    public UiDependImpl getDepend() {
        return depend;
    }
}
