/*
 * Wraps the network services that fetch share info and hands them back unchanged.
 */
package gsdk.optional.share;

public class NetworkConfigDepend {
    private final NetworkDependImpl depend;

    public NetworkConfigDepend(NetworkDependImpl depend) {
        this.depend = depend;
    }

    public NetworkDependImpl getDepend() {
        return depend;
    }
}
