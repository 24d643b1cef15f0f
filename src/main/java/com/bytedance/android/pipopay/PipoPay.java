/*
 * Wraps a payment manager behind a configured facade: the nested Builder gathers a context, a
 * required key and optional callbacks, build checks the key and constructs the instance, and the
 * constructor hands the instance to a new PipoPayManager, which can read those settings back
 * through the getters. newPay, queryProductDetails and querySubscriptionDetails only forward to
 * that manager. release drops the held references, detaches the log listener and releases the
 * manager. After release, the forwarding methods silently do nothing because the manager reference
 * is null.
 */
package com.bytedance.android.pipopay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import sdk.toutiao.DefaultPipoHttpClient;
import sdk.toutiao.DefaultPipoMonitor;
import sdk.toutiao.PipoEventListener;
import sdk.toutiao.PipoLogger;
import sdk.toutiao.PipoHttpClient;
import sdk.toutiao.PipoMonitor;
import sdk.toutiao.PipoObserver;
import sdk.toutiao.PipoRequest;
import sdk.toutiao.PipoLogManager;
import sdk.toutiao.PipoPayManager;

import java.util.List;

public final class PipoPay {
    private Context mContext;
    private String mIapKey;
    private PipoObserver mPipoObserver;
    private PipoLogger mPipoLogger;
    private PipoEventListener mEventListener;
    private PipoPayManager mPayManger;
    private PipoMonitor mPipoMonitor;
    private PipoHttpClient mPipoHttpClient;


    public Context getContext() {
        return mContext;
    }

    public String getIapKey() {
        return mIapKey;
    }

    public PipoObserver getPipoObserver() {
        return mPipoObserver;
    }

    public PipoMonitor getPipoMonitor() {
        return mPipoMonitor;
    }

    public PipoLogger getPipoLogger() {
        return mPipoLogger;
    }

    public PipoEventListener getEventListener() {
        return mEventListener;
    }

    public PipoHttpClient getPipoHttpClient() {
        return mPipoHttpClient;
    }

    private PipoPay(Builder builder) {
        mContext = builder.context;
        mIapKey = builder.iapKey;
        mPipoObserver = builder.mPipoObserver;
        mPipoMonitor = builder.pipoMonitor;
        mEventListener = builder.eventListener;
        mPipoLogger = builder.pipoLogger;
        mPipoHttpClient = builder.pipoHttpClient;
        // The manager is created last, after every field is copied from the builder, so it sees
        // the configured values if it reads this instance's getters while being constructed.
        mPayManger = new PipoPayManager(this);
    }

    /**
     * 手机购买
     *
     * @param activity 发起购买调用的activity
     * @param request  手机购买请求参数的实例对象
     */
    public void newPay(Activity activity, PipoRequest request) {
        // The manager is null only after release, and then the purchase request is dropped without
        // any callback or error.
        if (mPayManger != null) {
            mPayManger.executeNewPay(activity, request);
        }
    }

    /**
     * 用户商品信息
     *
     * @param skuIds 想要查询的skuId集合
     */
    public void queryProductDetails(List<String> skuIds) {
        if (mPayManger != null) {
            mPayManger.queryProductDetails(skuIds);
        }
    }

    /**
     * 验证用户订阅权益信息
     *
     * @param skuIds 想要查询的skuId集合
     */
    public void querySubscriptionDetails(List<String> skuIds) {
        if (mPayManger != null) {
            mPayManger.querySubscriptionDetails(skuIds);
        }
    }

    /**
     * PipoPay的实例化工具建造
     *
     * @param context 上下文对象
     * @return PipoPay的建造类对象 {@link Builder}
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Setters may be called in any order and each returns this for chaining; calling a setter
     * twice keeps the last value.
     */
    public static class Builder {
        private Context context;
        private String iapKey;
        private PipoObserver mPipoObserver;
        private String pendingKey;
        private PipoEventListener eventListener;
        private PipoMonitor pipoMonitor;
        private PipoLogger pipoLogger;
        private PipoHttpClient pipoHttpClient;

        private Builder(Context context) {
            this.context = context;
            // Monitor and HTTP client start with default implementations, so they are non-null
            // unless a setter passes null explicitly; observer, listener and logger stay null
            // unless set.
            pipoMonitor = DefaultPipoMonitor.INSTANCE;
            pipoHttpClient = new DefaultPipoHttpClient();
        }

        /**
         * 内部IAPkey,必传项
         *
         * @return Builder
         */
        public Builder iapKey(String iapKey) {
            this.iapKey = iapKey;
            return this;
        }

        /**
         * 购买结果回调的具体实现
         *
         * @param observer 该接口的具体实现
         * @return Builder
         */
        public Builder pipoObserver(PipoObserver observer) {
            this.mPipoObserver = observer;
            return this;
        }

        /**
         * 购买事件监听
         *
         * @param listener 该接口的具体实现
         * @return Builder
         */
        public Builder eventListener(PipoEventListener listener) {
            this.eventListener = listener;
            return this;
        }

        /**
         * 购买性能监控
         *
         * @param monitor 该接口的具体实现
         * @return Builder
         */
        public Builder pipoMonitor(PipoMonitor monitor) {
            this.pipoMonitor = monitor;
            return this;
        }

        /**
         * 日志回调
         *
         * @param logger 该接口的具体实现
         * @return Builder
         */
        public Builder pipoLog(PipoLogger logger) {
            this.pipoLogger = logger;
            return this;
        }

        /**
         * 网络请求实现类
         *
         * @param pipoHttpClient 该接口的具体实现
         * @return Builder
         */
        public Builder pipoHttpClient(PipoHttpClient pipoHttpClient) {
            this.pipoHttpClient = pipoHttpClient;
            return this;
        }

        public PipoPay build() {
            // TextUtils.isEmpty is true for both null and "", so a builder whose iapKey was never
            // set fails here; no other field is validated.
            if (TextUtils.isEmpty(iapKey)) {
                throw new IllegalArgumentException("iapKey is empty, you must set unempty value.");
            }
            return new PipoPay(this);
        }
    }

    public void release() {
        this.mContext = null;
        this.mPipoObserver = null;
        this.mPipoMonitor = null;
        this.mEventListener = null;
        // The log listener is removed from the PipoLogManager singleton before the logger
        // reference is cleared.
        PipoLogManager.getInstance().removeLogListener();
        this.mPipoLogger = null;
        // Releasing the manager and then nulling it turns later newPay and query calls into
        // no-ops, and it makes a second release call skip the manager.
        if (mPayManger != null) {
            mPayManger.release();
            mPayManger = null;
        }
    }

}
