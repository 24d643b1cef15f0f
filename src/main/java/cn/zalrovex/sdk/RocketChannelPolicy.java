/*
 * Routes the channel's login, logout and payment through Rocket's singleton, turning each Rocket
 * callback into a call on the listener carried by the request. Both init methods return true at
 * once, and initPolicy only sets the inherited init flags. Each login, logout and pay method
 * returns before Rocket answers, so results reach the caller only through those listeners. A
 * successful login stores the token in the inherited token field, and a successful logout clears
 * it to an empty string.
 */
package cn.zalrovex.sdk;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.HashMap;

/**
 * The channel of the game SDK: login, logout and payment go to Rocket; everything else keeps the
 * base behaviour.
 */
public class RocketChannelPolicy extends IChannelPolicy {

    @Override
    public boolean initInApplication(Context con, String gameContext, String gameCode) {
        // There is nothing to set up at application start, so returning true just reports success.
        return true;
    }

    @Override
    public boolean initPolicy(Context con, String gameContext, String gameCode) {
        initSuccess = true;
        isInit = true;
        return true;
    }

    @Override
    public boolean loginPolicy(String payCode, Activity con, final PMLoginRequest loginResult) {
        Rocket.getInstance().login(con, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult user) {
                // The token and user info are stored before the listener runs, so the listener can
                // already read them from the request.
                token = user.getToken();
                loginResult.userInfo = new PMUserInfo(user.getUserId(), user.getUserName());
                loginResult.listener.onSuccess(loginResult, user.getUserName());
            }

            @Override
            public void onFailed(int code, String message) {
                loginResult.listener.onFailed(loginResult, code, message);
            }
        });
        // True only means the login was started; the outcome comes through loginResult.listener.
        return true;
    }

    @Override
    public void loginOut(Activity con, final LoginOutListener result) {
        Rocket.getInstance().logout(con, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult user) {
                token = "";
                result.listener.onSuccess(result, user.getToken());
            }

            @Override
            public void onFailed(int code, String message) {
                result.listener.onFailed(result, code, message);
            }
        });
    }

    @Override
    public boolean payFor(Activity con, final PMPayRequest request, HashMap<String, Object> payParam) {
        Rocket.getInstance().pay(con, request.productInfo.productId, request.orderKey,
                new IPayCallback<RocketPayResult>() {
                    @Override
                    public void onSuccess(RocketPayResult result) {
                        request.listener.onSuccess(request, request.orderKey);
                    }

                    @Override
                    public void onFailed(RocketPayResult result) {
                        // A null result becomes G.PAY_ERROR_UNKNOWN, so the listener always gets a
                        // code.
                        request.listener.onFailed(request,
                                result == null ? G.PAY_ERROR_UNKNOWN : result.getCode());
                    }
                });
        // This method always returns true, so a caller such as MyDialog never falls back to its
        // not-supported failure for this channel.
        return true;
    }
}
