/*
 * Robolectric tests of HZCommonSDK's pay dispatch, broadcasts, config updates and version label on
 * a config with several channels. The server and the SDK's static state outlive each test:
 * shipConfig rewrites pay.zip every time but runs onApplicationCreate and initializeApp only while
 * HZCommonSDK.isCfgRead is false, so later tests see the SDK as the first one set it up.
 * RecordingChannel.CALLS is a shared list of name:method strings showing which channels received
 * each call.
 */
package cn.zalrovex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrovex.util.SharedPrefer;

import com.bytedance.ttgame.rocketapi.Rocket;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LocalServer;

/**
 * The channel SDK on a config the test ships as files/pay.zip: several channels, one of them not
 * initialised, an update URL on this machine, and a version text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HZCommonSDKConfigTest {
    /**
     * Static, so the update URL baked into the config stays valid across tests. It is created
     * lazily by the first shipConfig and stopped once in stopServer.
     */
    private static LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * extraDispatch is appended inside dispatch.xml to add paypoints. Only rec_on carries
     * cfg="init"; both has two rockets tied at priority 2 plus rec_on at 1; off is dispatched only
     * to rec_off; and update.xml sets version 7, a 3600-second update period, the server's /update
     * URL and a v7 label.
     */
    private static byte[] config(String extraDispatch) throws Exception {
        return LocalServer.zip(
                "pay/root.xml", "<root><channels id=\"test\" path=\"pay/channels.xml\"/>"
                        + "<products path=\"pay/products.xml\"/><pay_dispatch path=\"pay/dispatch.xml\"/></root>",
                "pay/channels.xml", "<channels>"
                        + "<channel name=\"rocket\" class=\"cn.zalrovex.sdk.RocketChannelPolicy\"/>"
                        + "<channel name=\"rocket2\" class=\"cn.zalrovex.sdk.RocketChannelPolicy\"/>"
                        + "<channel name=\"rec_on\" class=\"cn.zalrovex.sdk.RecordingChannel\" cfg=\"init\"/>"
                        + "<channel name=\"rec_off\" class=\"cn.zalrovex.sdk.RecordingChannel\"/>"
                        + "<login_game name=\"rocket\"/></channels>",
                "pay/products.xml", "<products><paypoint id=\"1\" name=\"Both\" ProductId=\"both\" price=\"3\"/></products>",
                "pay/dispatch.xml", "<dispatch><paypoint productID=\"both\"><channel name=\"rocket\" priority=\"2\"/>"
                        + "<channel name=\"rocket2\" priority=\"2\"/><channel name=\"rec_on\" priority=\"1\"/></paypoint>"
                        + "<paypoint productID=\"off\"><channel name=\"rec_off\" priority=\"5\"/></paypoint>"
                        + extraDispatch + "</dispatch>",
                "pay/codes.xml", "<codes><paypoint productID=\"both\" payID=\"P-BOTH\"/></codes>",
                "pay/update.xml", "<update><version code=\"7\"/><update_period seconds=\"3600\"/>"
                        + "<update_url url=\"" + server.url("/update") + "\"/><ver_show value=\"true\"/>"
                        + "<ver_string value=\"v7\"/><ver_color value=\"-16777216\"/></update>");
    }

    @Before
    public void shipConfig() throws Exception {
        // The server must exist before config() runs, because config() writes server.url into
        // update.xml.
        if (server == null) {
            server = new LocalServer();
        }
        Files.write(new File(app.getFilesDir(), "pay.zip").toPath(), config(""));
        if (!HZCommonSDK.isCfgRead) {
            HZCommonSDK.onApplicationCreate(app);
            HZCommonSDK.initializeApp(activity);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void equalPrioritiesLetThePlayerPickAndNoInitialisedChannelFails() {
        // The two rockets tie at priority 2, so a chooser dialog with two items is shown, and
        // rec_on, at priority 1, is not offered. Clicking the second item closes the dialog, and
        // the rocket policy reports Rocket.CODE_UNPAID.
        HZCommonSDK.payFor(activity, HZCommonSDKTest.payRequest("both", events), new HashMap<String, Object>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds a single container whose children are the choice items.
        ViewGroup items = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, items.getChildCount());
        assertEquals("支付", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("failed both " + Rocket.CODE_UNPAID, events.get(0));

        HZCommonSDK.payFor(activity, HZCommonSDKTest.payRequest("both", events), new HashMap<String, Object>());
        // Cancelling the chooser is expected to call onCanceled with the order key once the main
        // looper runs the posted work.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("canceled order-both", events.get(1));

        // off reaches only rec_off, which was not initialised, so the payment fails with
        // G.PAY_NOT_SUPPORTED.
        HZCommonSDK.payFor(activity, HZCommonSDKTest.payRequest("off", events), new HashMap<String, Object>());
        assertEquals("failed off " + G.PAY_NOT_SUPPORTED, events.get(2));
        assertFalse(RecordingChannel.CALLS.contains("rec_on:payFor"));
    }

    @Test
    public void broadcastsReachEveryChannelAndLifecycleOnlyInitialisedOnes() {
        // CALLS is shared across tests, so it is cleared before counting calls.
        RecordingChannel.CALLS.clear();
        HashMap<String, Object> role = new HashMap<>();
        HZCommonSDK.openUserCenter();
        HZCommonSDK.PaySuccess();
        HZCommonSDK.userCreated(role);
        HZCommonSDK.LevelUp(role);
        HZCommonSDK.AppUpdate();
        HZCommonSDK.LoginSuccessed(role);
        assertEquals("info rec_off", HZCommonSDK.getSDKinfo());
        assertFalse(HZCommonSDK.isMusicEnabled(activity));
        HZCommonSDK.onCreate(activity);
        HZCommonSDK.onStart(activity);
        HZCommonSDK.onReStart(activity);
        HZCommonSDK.onResume(activity);
        HZCommonSDK.onPause(activity);
        HZCommonSDK.onStop(activity);
        HZCommonSDK.onNewIntent(activity, new Intent());
        HZCommonSDK.onActivityResult(1, Activity.RESULT_OK, null);
        HZCommonSDK.onDestroy(activity);
        // Game events are broadcast to every channel, initialised or not.
        for (String method : new String[]{"openUserCenter", "PaySuccess", "userCreated", "LevelUp", "AppUpdate", "LoginSuccessed"}) {
            assertTrue(method, RecordingChannel.CALLS.contains("rec_on:" + method));
            assertTrue(method, RecordingChannel.CALLS.contains("rec_off:" + method));
        }
        // Lifecycle calls reach only the initialised rec_on, exactly once each, and never rec_off.
        for (String method : new String[]{"onCreate", "onStart", "onReStart", "onResume", "onPause", "onStop", "onNewIntent", "onActivityResult", "onDestroy"}) {
            assertEquals(method, 1, Collections.frequency(RecordingChannel.CALLS, "rec_on:" + method));
            assertFalse(method, RecordingChannel.CALLS.contains("rec_off:" + method));
        }
    }

    @Test
    public void payConfigUpdateDownloadsANewDispatchAtMostOncePerPeriod() throws Exception {
        // The first update check points to a zip the server does not have. After the failed
        // download, new is still unsupported, so the old dispatch stays in force.
        HZCommonSDK.setUserID(app, "u-7");
        server.answer("/update", 200, ("{\"update\":true,\"pay\":{\"url\":\"" + server.url("/missing.zip") + "\"}}").getBytes());
        HZCommonSDK.checkUpdatePayCfg(app);
        LocalServer.await(() -> server.requests.stream().anyMatch(r -> r.equals("/missing.zip")));
        // The sleep and idle let any download and main-thread work that were triggered finish
        // before the payment attempt.
        Thread.sleep(200);
        shadowOf(activity.getMainLooper()).idle();
        HZCommonSDK.payFor(activity, HZCommonSDKTest.payRequest("new", events), new HashMap<String, Object>());
        assertEquals("failed new " + G.PAY_NOT_SUPPORTED, events.get(0));
        String check = server.requests.get(0);
        // The check request carries the channel id, user id and config version, joined with double
        // ampersands.
        assertTrue(check, check.startsWith("/update?channel=test&&userid=u-7&&version=7&&sp=4"));

        // Blanking lastCheckUpdateTime lets the next check run even though the first one started a
        // 3600-second period.
        HashMap<String, String> never = new HashMap<>();
        never.put("lastCheckUpdateTime", "");
        SharedPrefer.saveShared(app, "pay_save", never);
        // The new zip adds a paypoint for new dispatched to rocket.
        server.answer("/pay.zip", 200, config("<paypoint productID=\"new\"><channel name=\"rocket\" priority=\"1\"/></paypoint>"));
        server.answer("/update", 200, ("{\"update\":true,\"pay\":{\"url\":\"" + server.url("/pay.zip") + "\"}}").getBytes());
        HZCommonSDK.checkUpdatePayCfg(app);
        // Pays repeatedly until new fails with Rocket.CODE_UNPAID rather than G.PAY_NOT_SUPPORTED,
        // which shows the downloaded dispatch has been loaded.
        LocalServer.await(() -> {
            HZCommonSDK.payFor(activity, HZCommonSDKTest.payRequest("new", events), new HashMap<String, Object>());
            return events.get(events.size() - 1).equals("failed new " + Rocket.CODE_UNPAID);
        });

        int asked = server.requests.size();
        // This check falls inside the period just recorded, so no request may reach the server.
        HZCommonSDK.checkUpdatePayCfg(app);
        Thread.sleep(300);
        assertEquals(asked, server.requests.size());
    }

    @Test
    public void userDataPayCodesAndCarrier() {
        // codes.xml maps both to P-BOTH, and products.xml gives both a price of 3.
        assertEquals("P-BOTH", ApplicationUtil.getPayPoint(app, "pay/codes.xml").get("both"));
        assertEquals(3, HZCommonSDK.getPayPoint("both").getPrice());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // An IMSI starting 46001 is expected to map to G.imsiUnicom, and one starting 310260 to
        // G.imsiOther.
        shadowOf(phone).setSubscriberId("460011234567890");
        assertEquals(G.imsiUnicom, ApplicationUtil.getPhoneType(app));
        shadowOf(phone).setSubscriberId("310260000000000");
        assertEquals(G.imsiOther, ApplicationUtil.getPhoneType(app));
    }

    @Test
    public void versionTextShowsInTheConfiguredColour() {
        // onDestroy followed by initializeApp sets the activity up again, adding the version label
        // as the last child of the content view.
        HZCommonSDK.onDestroy(activity);
        HZCommonSDK.initializeApp(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView version = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("v7", version.getText().toString());
        assertEquals(-16777216, version.getCurrentTextColor());
    }
}
