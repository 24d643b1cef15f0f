/*
 * These tests drive the upgrade service under Robolectric against a local server, and each test
 * sets that server's answer for each path. Each test scripts the answer to the upgrade check,
 * calls tryForceUpgrade and reads the outcome from a callback that appends one text line to heard.
 * check() ties these steps together and returns the first line added after the call. Dialog
 * assertions read views from the latest shown dialog, and reporting is checked through log lines
 * under the tag "UpgradeReporter". setUp resets the dialog and the callback before each test, and
 * release calls onRelease after it.
 */
package com.bytedance.ttgame.module.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.module.upgrade.impl.R;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import game.optional.upgrade.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {
    /**
     * Static, so one server serves every test, and an answer set in one test stays until it is
     * replaced.
     */
    private static final LocalServer server = LocalServer.gsdk();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IUpgradeService upgrade = ServiceManager.get().getService(IUpgradeService.class);
    private final List<String> heard = new ArrayList<>();
    /**
     * Its length of 300000 zero bytes is what the finished progress text shows as 0.3M, and it is
     * compared with the length of the saved file.
     */
    private final byte[] apk = new byte[300000];

    @Before
    public void setUp() {
        server.answer("/pkg.apk", 200, apk);
        // Clears a custom dialog left by another test, so the built-in UpgradeDialog is shown.
        upgrade.setCustomDialog(null);
        upgrade.setUpgradeCallBack(new IUpgradeCallBack() {
            public void onUpgradeSuccess(UpgradeCheckResult result) {
                heard.add("upgrade " + result.getText() + " forced=" + result.isForceUpdate());
            }

            // Failures that carry no message, such as "failed 2002", arrive through this overload.
            public void onUpgradeFailed(int code) {
                heard.add("failed " + code);
            }

            // Failures with a message land here, for example "failed 2003 bad app". A server error
            // with an empty body gives "failed 2003 " with a trailing space.
            public void onUpgradeFailed(int code, String message) {
                heard.add("failed " + code + " " + message);
            }
        });
    }

    @After
    public void release() {
        ((BaseUpgradeService) upgrade).onRelease();
    }

    private void answer(String json) {
        server.answer("/gsdk/forceupdate/valid", 200, json.getBytes());
    }

    /**
     * Builds a successful check answer with text "v2 is out" and version "2". forceUpdate is 0 for
     * an optional offer and 1 for a forced one.
     */
    private static String offer(String url, int forceUpdate) {
        return "{\"code\":0,\"data\":{\"text\":\"v2 is out\",\"version\":\"2\",\"url\":\"" + url + "\",\"forceUpdate\":" + forceUpdate + "}}";
    }

    /**
     * The size is recorded before the call, so the returned line is the first one this check
     * added, even when earlier lines exist.
     */
    private String check() throws Exception {
        int before = heard.size();
        upgrade.tryForceUpgrade(activity);
        LocalServer.await(() -> heard.size() > before);
        return heard.get(before);
    }

    private View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void anOptionalUpgradeIsOfferedDownloadedAndInstalled() throws Exception {
        answer(offer(server.url("/pkg.apk"), 0));
        assertEquals("upgrade v2 is out forced=false", check());
        String asked = server.requests.get(server.requests.size() - 1);
        assertTrue(asked, asked.startsWith("/gsdk/forceupdate/valid?channel_id=GooglePlay&version_name="
                + SdkCoreData.getInstance().getConfig().appId + "&app_name="));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertEquals("v2 is out", ((TextView) dialogView(R.id.tv_tip)).getText().toString());
        assertEquals("取消", ((TextView) dialogView(R.id.btn_cancel)).getText().toString());

        // Confirming starts the download. The upgrading layout shows at once, and the finish
        // layout shows only after the download completes.
        dialogView(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, dialogView(R.id.ll_upgrading).getVisibility());
        LocalServer.await(() -> dialogView(R.id.ll_finish_upgrade).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.gsdk_upgrade_download_success), ((TextView) dialogView(R.id.tv_status)).getText().toString());
        assertEquals("100.0%（0.3M/0.3M）", ((TextView) dialogView(R.id.tv_upgrade_progress)).getText().toString());

        // The install intent points at a file-provider URI. The package is saved as
        // upgrade-<version>.apk under the cache directory, which gives upgrade-2.apk here.
        dialogView(R.id.btn_finish_upgrade).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertEquals(apk.length, new java.io.File(activity.getCacheDir(), "upgrade/upgrade-2.apk").length());
        ShadowDialog.getLatestDialog().dismiss();
        // Idling the main looper lets the reporter's log lines be written before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String reports = ShadowLog.getLogsForTag("UpgradeReporter").toString();
        assertTrue(reports, reports.contains("\"has_upgrade\":1") && reports.contains("upgrade_choice {\"cancel\":false}"));
        assertFalse(reports, reports.contains("upgrade_choice {\"cancel\":true}"));

        // The back key or a touch outside cancels an optional offer like its cancel button.
        check();
        // cancel() rather than dismiss() triggers the dialog's cancel path, which is reported as
        // cancel true.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("UpgradeReporter").toString().contains("upgrade_choice {\"cancel\":true}"));
    }

    @Test
    public void answersWithoutAnUpgradeAndFailuresAreReported() throws Exception {
        // A non-zero server code maps to 2003 and passes on the server's message. It is also
        // reported with error_code 7.
        answer("{\"code\":7,\"message\":\"bad app\"}");
        assertEquals("failed 2003 bad app", check());
        // An empty text and an empty url are each treated as no upgrade and give 2002.
        answer("{\"code\":0,\"data\":{\"text\":\"\",\"url\":\"x\"}}");
        assertEquals("failed 2002", check());
        answer(offer("", 0));
        assertEquals("failed 2002", check());
        // The empty-url offer is still the current answer, yet with this channelOp it is reported
        // as an upgrade. channelOp is restored afterwards so later checks run under the default
        // channel.
        SdkCoreData.getInstance().getConfig().channelOp = "bsdkintl";
        assertEquals("upgrade v2 is out forced=false", check());
        SdkCoreData.getInstance().getConfig().channelOp = "GooglePlay";
        server.answer("/gsdk/forceupdate/valid", 500, new byte[0]);
        assertEquals("failed 2003 ", check());
        // Status 0 gives a transport failure, whose exception class name becomes the message.
        server.answer("/gsdk/forceupdate/valid", 0, new byte[0]);
        assertTrue(check().startsWith("failed 2003 com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException"));
        String reports = ShadowLog.getLogsForTag("UpgradeReporter").toString();
        assertTrue(reports, reports.contains("\"error_code\":7") && reports.contains("\"error_code\":500"));

        int asked = server.requests.size();
        // With no active network, no check request reaches the server, so the request count is
        // unchanged. The sleep gives any request time to arrive before counting.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        upgrade.tryForceUpgrade(activity);
        Thread.sleep(300);
        LocalServer.await(() -> true);
        assertEquals(asked, server.requests.size());
    }

    @Test
    public void aCustomDialogGetsTheOfferAndTheDownloadStatuses() throws Exception {
        final List<Integer> statuses = new ArrayList<>();
        upgrade.setCustomDialog(new ICustomDialogUI() {
            public void customDialog(UpgradeCheckResult result) {
                heard.add("custom " + result.getText());
            }

            public void downloadUpdate(long currentSize, long totalSize, int status) {
                statuses.add(status);
            }
        });
        // The package URL is missing, so with a custom dialog the test expects status 1 followed
        // by 4.
        answer(offer(server.url("/missing.apk"), 1));
        assertEquals("upgrade v2 is out forced=true", check());
        // Index 1, because the callback line at index 0 arrives before the custom dialog's line.
        assertEquals("custom v2 is out", heard.get(1));
        upgrade.startForceUpgrade(activity);
        LocalServer.await(() -> statuses.contains(4));
        assertEquals(List.of(1, 4), statuses);

        statuses.clear();
        answer(offer(server.url("/pkg.apk"), 1));
        check();
        upgrade.startForceUpgrade(activity);
        LocalServer.await(() -> statuses.contains(3));
        assertEquals(Integer.valueOf(1), statuses.get(0));
        // Between the first status, 1, and the final status, 3, every status is 2.
        assertTrue(statuses.subList(1, statuses.size() - 1).stream().allMatch(s -> s == 2));
    }

    @Test
    public void cancellingAForcedUpgradeEndsTheGame() throws Exception {
        answer(offer(server.url("/pkg.apk"), 1));
        check();
        // A forced offer labels the cancel button with the exit string, and clicking it finishes
        // the activity.
        assertEquals(activity.getString(R.string.gsdk_upgrade_exit), ((TextView) dialogView(R.id.btn_cancel)).getText().toString());
        dialogView(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
