/*
 * Covers the payment entry point in two ways. One test checks that the builder requires an IAP
 * key, that payments and product or subscription queries made before billing is ready all answer
 * BILLING_UNAVAILABLE through both the log and the observer, and that release silences the
 * instance. The other runs the order and product HTTP APIs from the network service against a
 * LocalServer and checks both the parsed replies and how the requests were encoded.
 */
package com.bytedance.android.pipopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.channel.pay.api.IOrderApi;
import com.bytedance.ttgame.channel.pay.api.IProductsApi;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;

import net.norrilor.CreateOrderResponse;
import net.toutiao.ProductsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.toutiao.PipoObserver;
import sdk.toutiao.PipoPayManager;
import sdk.toutiao.PipoRequest;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Robolectric creates and sets up a fresh activity for each test instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void payingAnswersUnpaidUntilReleasedAndAKeyIsRequired() {
        try {
            // A builder with no iapKey must throw IllegalArgumentException. The fail() call only
            // runs if build() returns normally.
            PipoPay.newBuilder(activity).build();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        final List<String> heard = new ArrayList<>();
        // The log sink and the observer both append to heard, so the expected list shows where log
        // lines and observer callbacks fall relative to each other.
        PipoPay pay = PipoPay.newBuilder(activity).iapKey("iap-1").pipoLog(heard::add).pipoObserver(new PipoObserver() {
            public void onPipoPayResult(PipoRequest request, int resultCode, String message) {
                heard.add("pay " + request.getProductId() + " " + resultCode);
            }

            public void onQueryResult(List<String> skuIds, int resultCode) {
                heard.add("query " + skuIds + " " + resultCode);
            }
        }).build();
        pay.newPay(activity, new PipoRequest("gems_60", "order-1"));
        pay.queryProductDetails(List.of("gems_60"));
        pay.querySubscriptionDetails(List.of("vip"));
        int unpaid = PipoPayManager.BILLING_UNAVAILABLE;
        // Expected order: one log line for the payment, then the payment result, then one result
        // for each query. Every result code is BILLING_UNAVAILABLE.
        assertEquals(List.of("pay gems_60: billing unavailable", "pay gems_60 " + unpaid, "query [gems_60] " + unpaid,
                "query [vip] " + unpaid), heard);
        pay.release();
        // Once released, a new payment adds nothing, so heard stays at four entries. The observer
        // is cleared but the key is kept.
        pay.newPay(activity, new PipoRequest("gems_60", "order-2"));
        assertEquals(4, heard.size());
        assertNull(pay.getPipoObserver());
        assertEquals("iap-1", pay.getIapKey());
    }

    @Test
    public void ordersAndProductsComeFromTheGameSdkServer() throws Exception {
        LocalServer server = new LocalServer();
        // LocalServer answers each registered path with the given status and body. Requests and
        // bodies are kept in arrival order.
        server.answer("/gsdk/v2/payment/create_order", 200, "{\"code\":0,\"data\":{\"order_id\":\"o-9\"}}".getBytes());
        server.answer("/gsdk/payment/query_goods", 200,
                "{\"code\":0,\"data\":[{\"product_id\":\"gems_60\",\"price\":600,\"currency\":\"JPY\"}]}".getBytes());
        IRetrofitService network = ServiceManager.get().getService(IRetrofitService.class);
        SsResponse<CreateOrderResponse> order = network.createNewRetrofit(server.url("/")).create(IOrderApi.class)
                .createOrder(true, Map.of("product_id", "gems_60")).execute();
        assertEquals("o-9", order.body().data.orderId);
        assertEquals("product_id=gems_60", new String(server.bodies.get(0), "UTF-8"));
        SsResponse<ProductsResponse> goods = network.createNewRetrofit(server.url("/")).create(IProductsApi.class)
                .fetchProducts(true, "GooglePlay", "android").execute();
        assertEquals(600, goods.body().data.get(0).price);
        // Index 1 is the second request. fetchProducts puts its arguments into the query string as
        // channel_id and then os.
        assertEquals("/gsdk/payment/query_goods?channel_id=GooglePlay&os=android", server.requests.get(1));
        server.stop();
    }
}
