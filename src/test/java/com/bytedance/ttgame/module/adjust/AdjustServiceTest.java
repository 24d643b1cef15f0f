/*
 * Covers the attribution service. Init must configure the tracking library from the shared
 * SdkConfig: debug selects the sandbox environment, and the token and secret id are passed
 * through. The push token is taken from Firebase once the main looper runs. A received attribution
 * is posted to the game-SDK server as a form body after a delay, and only once even if the same
 * attribution arrives again. Activity resume and pause are forwarded to the library. Events turn
 * their JSON parameters into text partner parameters, and push tokens and opened links are handed
 * on unchanged.
 */
package com.bytedance.ttgame.module.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdjustServiceTest {
    /**
     * Static, so the test methods share one server, and its request list builds up across them.
     */
    private static final LocalServer server = LocalServer.gsdk();
    private final Application app = RuntimeEnvironment.getApplication();
    private final IAdjustService adjust = ServiceManager.get().getService(IAdjustService.class);

    @Test
    public void attributionIsConfiguredFromTheSettingsAndItsAdidReportedOnce() throws Exception {
        // Before init the adid is the empty string. After init it is null until an attribution
        // arrives.
        assertEquals("", adjust.getAdid());
        SdkConfig settings = SdkCoreData.getInstance().getConfig();
        // These fields live on the process-wide SdkCoreData config, so the changes stay visible to
        // later code in this process.
        settings.mIsDebug = true;
        settings.adjustToken = "tok-1";
        settings.secretId = 7;
        adjust.init(app, settings);
        AdjustConfig config = Adjust.getConfig();
        assertEquals(AdjustConfig.ENVIRONMENT_SANDBOX, config.environment);
        assertEquals("tok-1", config.appToken);
        // A secretId of 7 shows up as the first element of appSecret.
        assertEquals(7, config.appSecret[0]);
        // Running the main looper lets the posted Firebase token lookup finish, so the push token
        // can be compared next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), Adjust.getPushToken());
        assertNull(adjust.getAdid());

        AdjustAttribution attribution = new AdjustAttribution();
        attribution.adid = "ad-1";
        attribution.network = "Organic";
        Adjust.attributionReceived(attribution);
        // The report is not sent synchronously when the attribution arrives.
        assertTrue(server.requests.isEmpty());
        // Two seconds of main-looper time releases the delayed report, which then goes out off the
        // test thread. That is why the test waits for one request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LocalServer.await(() -> server.requests.size() == 1);
        assertEquals("adid=ad-1&network=Organic", new String(server.bodies.get(0), "UTF-8"));
        // The same attribution arrives a second time. Even after three more looper seconds and a
        // real 300 ms pause, the request count must stay at one.
        Adjust.attributionReceived(attribution);
        assertEquals("ad-1", adjust.getAdid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(300);
        assertEquals(1, server.requests.size());

        // Setting up an activity resumes it and pausing it pauses the library, so the service must
        // be watching the activity lifecycle.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(Adjust.isResumed());
        game.pause();
        assertFalse(Adjust.isResumed());
    }

    @Test
    public void eventsTrackTheirParametersAsTextAndLinksAndTokensArePassedOn() throws Exception {
        adjust.onEventWithAdjust(null, "level_up", new JSONObject().put("level", "3"));
        // A numeric 3 and a string "3" both become the partner parameter "3". The event name is
        // used as the event token.
        adjust.onEventWithAdjust(null, "boss", new JSONObject().put("level", 3));
        assertEquals(2, Adjust.trackedEvents.size());
        assertEquals("level_up", Adjust.trackedEvents.get(0).eventToken);
        assertEquals("3", Adjust.trackedEvents.get(0).partnerParameters.get("level"));
        assertEquals("3", Adjust.trackedEvents.get(1).partnerParameters.get("level"));
        adjust.setPushToken("push-2", app);
        assertEquals("push-2", Adjust.getPushToken());
        adjust.appWillOpenUrl(Uri.parse("game://raid"), app);
        assertEquals(Uri.parse("game://raid"), Adjust.openedUrls.get(0));
    }
}
