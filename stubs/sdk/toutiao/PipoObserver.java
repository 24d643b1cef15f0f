/*
 * Stand-in for the payment library over Google Play billing (not rebuilt): hears purchases and queries.
 */
package sdk.toutiao;

import java.util.List;

public interface PipoObserver {
    void onPipoPayResult(PipoRequest request, int resultCode, String message);

    void onQueryResult(List<String> skuIds, int resultCode);
}
