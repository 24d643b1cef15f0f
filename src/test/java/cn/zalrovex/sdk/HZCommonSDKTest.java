/*
 * Robolectric tests of the SDK's login, logout, payment, exit, more-games and user-data calls on
 * the configuration and channel built into the app. loginRequest and payRequest create requests
 * whose listeners append outcome strings to events, so each test compares exact outcome text.
 * payRequest is static and package-visible so HZCommonSDKConfigTest can reuse it.
 */
package cn.zalrovex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LocalServer;

/**
 * The channel SDK as the game calls it, with the shipped config and channel.
 */
@RunWith(RobolectricTestRunner.class)
public class HZCommonSDKTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private PMLoginRequest loginRequest() {
        return new PMLoginRequest(null, new ILoginResultListener() {
            public void onSuccess(PMLoginRequest request, String userName) {
                // Records the name from the callback and the name on request.userInfo, so a test
                // can check that the two agree.
                events.add("login " + userName + " " + request.userInfo.getPlatFormUserName());
            }

            public void onFailed(PMLoginRequest request, int failcode, String failString) {
                events.add("login failed " + failcode);
            }

            public void onCanceled(PMLoginRequest loginRequest) {
                events.add("login canceled");
            }
        });
    }

    static PMPayRequest payRequest(String productId, final List<String> events) {
        // The order key is order- plus the product id, which cancellations report back.
        return new PMPayRequest("order-" + productId, new PMProductInfo(productId), new IPayResultListener() {
            public void onSuccess(PMPayRequest request, String orderKey) {
                events.add("paid " + orderKey);
            }

            public void onFailed(PMPayRequest request, int errorCode) {
                events.add("failed " + request.productInfo.productId + " " + errorCode);
            }

            public void onCanceled(PMPayRequest payRequest) {
                events.add("canceled " + payRequest.orderKey);
            }
        });
    }

    @Test
    public void loginReachesTheLoginChannelAndFromBackgroundIsPostedToUiThread() throws Exception {
        PMLoginRequest request = loginRequest();
        // On the main thread, login returns true and reports before returning.
        assertTrue(HZCommonSDK.login("guest", activity, request));
        String name = request.userInfo.getPlatFormUserName();
        assertEquals("login " + name + " " + name, events.get(0));
        assertFalse(IChannelPolicy.getToken().isEmpty());

        // From a background thread, no event exists right after join; the result arrives later,
        // having been posted to the UI thread.
        Thread game = new Thread(() -> HZCommonSDK.login("guest", activity, loginRequest()));
        game.start();
        game.join();
        assertEquals(1, events.size());
        LocalServer.await(() -> events.size() == 2);
        assertEquals("login " + name + " " + name, events.get(1));
    }

    @Test
    public void logoutHandsBackTheTokenOfTheLogin() {
        HZCommonSDK.login("guest", activity, loginRequest());
        String token = IChannelPolicy.getToken();
        LoginOutResultListener result = new LoginOutResultListener() {
            public void onSuccess(LoginOutListener request, String userToken) {
                events.add("out " + userToken);
            }

            public void onFailed(LoginOutListener request, int errorCode, String description) {
                events.add("out failed " + errorCode);
            }

            public void onCanceled(LoginOutListener request) {
            }
        };
        // The first logout returns the token from the login; the second fails with
        // CODE_NOT_LOGGED_IN, and the stored token is left empty. events[0] is the login.
        HZCommonSDK.loginOut(activity, new LoginOutListener(result));
        HZCommonSDK.loginOut(activity, new LoginOutListener(result));
        assertEquals("out " + token, events.get(1));
        assertEquals("out failed " + Rocket.CODE_NOT_LOGGED_IN, events.get(2));
        assertEquals("", IChannelPolicy.getToken());
    }

    @Test
    public void payGoesThroughTheDispatchedChannelAndUnknownProductsFail() {
        // gems_60 is dispatched to a channel that reports CODE_UNPAID, while an unknown product
        // fails with G.PAY_NOT_SUPPORTED.
        HZCommonSDK.payFor(activity, payRequest("gems_60", events), new HashMap<String, Object>());
        HZCommonSDK.payFor(activity, payRequest("no_such_product", events), new HashMap<String, Object>());
        assertEquals("failed gems_60 " + Rocket.CODE_UNPAID, events.get(0));
        assertEquals("failed no_such_product " + G.PAY_NOT_SUPPORTED, events.get(1));
    }

    @Test
    public void exitAndMoreGamesGoToTheirChannel() {
        // The channel built into the app supplies no exit dialog, so onNo3rdExiterProvide is
        // expected instead of onExit.
        HZCommonSDK.exit(activity, new IExitListener() {
            public void onExit() {
                events.add("exit");
            }

            public void onNo3rdExiterProvide() {
                events.add("no exiter");
            }
        });
        assertEquals("no exiter", events.get(0));
        assertTrue(HZCommonSDK.needViewMoreGames(activity));
        HZCommonSDK.viewMoreGames(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userDataIsKept() {
        // setGameUserInfo is kept as given, and setUserID is stored under userID in the pay_save
        // preferences. getPayPoint returns the configured price, or null for an unknown product.
        HZCommonSDK.setGameUserInfo("level 3 knight");
        assertEquals("level 3 knight", IChannelPolicy.getUserInfo());
        HZCommonSDK.setUserID(activity, "u-42");
        assertEquals("u-42", cn.zalrovex.util.SharedPrefer.readSharedPreferences(
                RuntimeEnvironment.getApplication(), "pay_save", "userID"));
        assertEquals(30, HZCommonSDK.getPayPoint("gems_300").getPrice());
        assertEquals(null, HZCommonSDK.getPayPoint("no_such_product"));
    }
}
