/*
 * Stand-in for the payment library over Google Play billing (not rebuilt): the default HTTP client.
 */
package sdk.toutiao;

public class DefaultPipoHttpClient implements PipoHttpClient {
}
