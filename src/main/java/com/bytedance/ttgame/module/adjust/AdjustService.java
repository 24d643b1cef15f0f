/*
 * Wraps the Adjust SDK for the game SDK. init builds an Adjust config from SdkConfig, using
 * sandbox in debug and production otherwise, registers lifecycle callbacks, fetches the Firebase
 * instance token as the push token, and then marks the service ready. Events, push tokens and
 * opened URLs are forwarded to Adjust. A one-off report of Adjust info is scheduled on the main
 * thread two seconds after an adid exists. That attempt is made at the end of init, on attribution
 * change and on each getAdid, and the two flags block it before init and after a report has been
 * scheduled.
 */
package com.bytedance.ttgame.module.adjust;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import net.optional.adjust.AdjustInfoReporter;
import net.optional.adjust.AdjustLifecycleCallbacks;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class AdjustService implements IAdjustService {

    /**
     * Set only at the end of init; until then getAdid returns an empty string and sendAdjustEvent
     * does nothing.
     */
    private boolean isInit;
    /**
     * Set once a report is scheduled and never cleared, so later attempts do not schedule another.
     */
    private boolean hasAdjustInfoSend = false;

    @Override
    public void init(@NotNull final Context context, @NotNull SdkConfig sdkConfig) {
        String env = sdkConfig.mIsDebug ? AdjustConfig.ENVIRONMENT_SANDBOX
                : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(
                context,
                sdkConfig.adjustToken,
                env);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setSendInBackground(true);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Stores the new adid in the shared config before trying the report; if this fires
                // before isInit is set the try is skipped and the call at the end of init covers
                // it.
                GameSdkConfig.setAdid(attribution.adid);
                sendAdjustEvent();
            }

        });

        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                // Returning false tells Adjust not to open the deferred deeplink itself.
                return false;
            }
        });
        // The secret id and four info values come straight from SdkConfig and are used as the
        // Adjust app secret.
        config.setAppSecret(
                sdkConfig.secretId,
                sdkConfig.info1,
                sdkConfig.info2,
                sdkConfig.info3,
                sdkConfig.info4);
        Adjust.onCreate(config);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        getFirebaseToken(context);

        isInit = true;
        // isInit has to be set before this call, because sendAdjustEvent returns early while it is
        // false.
        sendAdjustEvent();
    }

    @Override
    public void setPushToken(@NotNull String token, @NotNull Context context) {
        Adjust.setPushToken(token, context);
    }

    private void getFirebaseToken(final Context context) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed or empty token result is dropped silently, leaving no push
                        // token set from Firebase.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        if (task.getResult() != null) {
                            Adjust.setPushToken(task.getResult().getToken(), context);
                        }
                    }
                });
    }

    @Override
    public void appWillOpenUrl(@NotNull Uri uri, @NotNull Context context) {
        Adjust.appWillOpenUrl(uri, context);
    }

    @Override
    public void onEventWithAdjust(@Nullable String networkAuthId, @Nullable String eventName,
            @Nullable JSONObject extra) {
        try {
            // eventName is used as the Adjust event token; any exception here, including one from
            // reading extra, is printed and the event is not tracked.
            AdjustEvent event = new AdjustEvent(eventName);
            if (extra != null) {
                Iterator iterator = extra.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    // Numbers and booleans are passed on as their text.
                    String value = String.valueOf(extra.get(key));

                    // For example, {"level":5,"vip":true} becomes the partner parameters level="5"
                    // and vip="true".
                    event.addPartnerParameter(key, value);
                }
            }
            Adjust.trackEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotNull
    @Override
    public String getAdid() {
        // Before init there is no Adjust state, so an empty string is returned instead of querying
        // Adjust.
        if (!isInit) {
            return "";
        }
        // Trying here lets the report still be scheduled when the adid appeared while isInit was
        // false.
        sendAdjustEvent();
        return Adjust.getAdid();
    }

    /**
     * adid可用时延迟上报一次adjust信息
     */
    private void sendAdjustEvent() {
        if (!isInit) {
            return;
        }

        // The adid must be non-empty in the current attribution; otherwise nothing is scheduled
        // and a later call tries again.
        if (Adjust.getAttribution() != null && !TextUtils.isEmpty(Adjust.getAttribution().adid)
                && !hasAdjustInfoSend) {
            // The 2000 ms delay runs on the main looper, so the reporter always executes on the
            // main thread.
            new Handler(Looper.getMainLooper()).postDelayed(AdjustInfoReporter.INSTANCE::sendAdjustInfo, 2000L);

            hasAdjustInfoSend = true;
        }
    }
}
