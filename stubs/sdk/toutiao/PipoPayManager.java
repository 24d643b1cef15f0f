/*
 * Stand-in for the payment library over Google Play billing (not rebuilt): billing is not available, so every purchase and query is answered unpaid (BILLING_UNAVAILABLE) through the observer; after release nothing is answered.
 */
package sdk.toutiao;

import android.app.Activity;

import com.bytedance.android.pipopay.PipoPay;

import java.util.List;

public class PipoPayManager {
    public static final int BILLING_UNAVAILABLE = 3;
    private PipoPay pipoPay;

    public PipoPayManager(PipoPay pipoPay) {
        this.pipoPay = pipoPay;
        PipoLogManager.getInstance().setLogListener(pipoPay.getPipoLogger());
    }

    public void executeNewPay(Activity activity, PipoRequest request) {
        PipoLogManager.getInstance().log("pay " + request.getProductId() + ": billing unavailable");
        PipoObserver observer = pipoPay == null ? null : pipoPay.getPipoObserver();
        if (observer != null) {
            observer.onPipoPayResult(request, BILLING_UNAVAILABLE, "billing unavailable");
        }
    }

    public void queryProductDetails(List<String> skuIds) {
        answerQuery(skuIds);
    }

    public void querySubscriptionDetails(List<String> skuIds) {
        answerQuery(skuIds);
    }

    private void answerQuery(List<String> skuIds) {
        PipoObserver observer = pipoPay == null ? null : pipoPay.getPipoObserver();
        if (observer != null) {
            observer.onQueryResult(skuIds, BILLING_UNAVAILABLE);
        }
    }

    public void release() {
        pipoPay = null;
    }
}
