/*
 * Stand-in for the game SDK's sign-in and billing facade, which is not rebuilt here. Sign-in
 * answers with a guest account, billing always answers unpaid, and components come from the
 * module lookup.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.UUID;

public final class Rocket {
    public static final int CODE_NOT_LOGGED_IN = -1;
    public static final int CODE_UNPAID = -2;
    private static final Rocket INSTANCE = new Rocket();
    private IPayCallback<RocketPayResult> mExtraPayCallback;
    private UserInfoResult mUser;

    public static Rocket getInstance() {
        return INSTANCE;
    }

    public <T> T getComponent(Class<T> componentClass) {
        return ServiceManager.get().getService(componentClass);
    }

    /**
     * Kept for orders paid earlier; with billing unpaid there are none to hand on.
     */
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        mExtraPayCallback = callback;
    }

    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        if (mUser == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            mUser = new UserInfoResult("guest_" + id.substring(0, 12), "Guest " + id.substring(0, 4),
                    UUID.randomUUID().toString());
        }
        callback.onSuccess(mUser);
    }

    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        UserInfoResult user = mUser;
        if (user == null) {
            callback.onFailed(CODE_NOT_LOGGED_IN, "not logged in");
            return;
        }
        mUser = null;
        callback.onSuccess(user);
    }

    public void pay(Activity activity, String productId, String orderKey,
                    IPayCallback<RocketPayResult> callback) {
        callback.onFailed(new RocketPayResult(productId, CODE_UNPAID, "unpaid"));
    }
}
