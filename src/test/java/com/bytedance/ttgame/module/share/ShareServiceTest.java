/*
 * Covers the share module. The SDK starts from the settings only when sharing is enabled and the
 * process is the main one. Shares can fetch their text from the server, use the system chooser
 * outside the GooglePlay channel, and show a panel that offers only some of the listed items. Each
 * channel accepts some content types and refuses others with its own code, and videos are
 * downloaded first. Messenger shares go through the Facebook protocol and report post, cancel or
 * error. Permission results are forwarded to PermissionMediator. The listener turns each result
 * into "code type", and the tests compare these lists.
 */
package com.bytedance.ttgame.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.secure.SecureService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.SdkInitProvider;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.NativeProtocol;

import net.norrilor.ContentType;
import net.norrilor.ShareListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import testsupport.LocalServer;

/**
 * The share SDK keeps its channels for the process, so the test that starts it from the settings runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareServiceTest {
    /**
     * Static, so the answers registered here and the request list are shared by all the tests that
     * run in name order.
     */
    private static final LocalServer server = LocalServer.gsdk();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IShareService shareService = ServiceManager.get().getService(IShareService.class);
    private final List<String> heard = new ArrayList<>();
    /**
     * Each result is recorded as its error code and share type, for example "10000 KAKAO".
     */
    private final ShareListener listener = result -> heard.add(result.errorCode + " " + result.shareType);

    /**
     * Adds minimal package entries so the share code finds the target apps installed.
     */
    private void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
    }

    private TTShareModel model(TTShareItemType type, ContentType content) {
        TTShareModel model = new TTShareModel().setShareType(type).setContentType(content).setTitle("Raid")
                .setText("Join my raid").setShareListener(listener);
        // Turning off the share-info fetch keeps shares from calling the server unless a test
        // turns it back on.
        model.setIsDisableGetShareInfo(true);
        return model;
    }

    private Intent sent() {
        // Robolectric hands back the most recently started activity first, removing it, and
        // returns null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The activities started, oldest first.
     */
    private List<Intent> allSent() {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = sent()) != null; ) {
            // Each intent is put at the front, which turns the newest-first order of sent() into
            // oldest first.
            intents.add(0, intent);
        }
        return intents;
    }

    private void start() {
        // Running the init provider again restarts the SDK. Each run reads the current settings
        // and process list afresh.
        Robolectric.setupContentProvider(SdkInitProvider.class);
    }

    @Test
    public void aShareStartsFromTheSettingsInTheMainProcessWhenEnabledAndFetchesTheShareInfo() throws Exception {
        install("com.kakao.talk");
        SdkConfig settings = SdkCoreData.getInstance().getConfig();
        settings.shareConfig.enable = false;
        start();
        // With sharing disabled in the settings, the share fails with 10014.
        shareService.share(activity, model(TTShareItemType.KAKAO, ContentType.TEXT));
        settings.shareConfig.enable = true;
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName() + ":push", android.os.Process.myPid(), null);
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(List.of(other));
        start();
        // Sharing is enabled, but the only process is named "<package>:push". That is not the main
        // process, so the share still fails with 10014.
        shareService.share(activity, model(TTShareItemType.KAKAO, ContentType.TEXT));
        assertEquals(List.of("10014 KAKAO", "10014 KAKAO"), heard);

        // The process named exactly after the package counts as the main process, so this start
        // takes effect.
        shadowOf(manager).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null)));
        start();
        server.answer("/gsdk/share/info", 200, "{\"code\":0,\"data\":{\"text\":\"Raid at 8\"}}".getBytes());
        TTShareModel model = model(TTShareItemType.KAKAO, ContentType.TEXT).setPanelId("p1");
        model.setIsDisableGetShareInfo(false);
        // With the fetch turned on and panel id "p1", the share asks /gsdk/share/info first. The
        // text the server returns replaces the model's text in EXTRA_TEXT.
        shareService.share(activity, model);
        // The share-info request runs asynchronously, so the test waits for the third result
        // before reading the intent.
        LocalServer.await(() -> heard.size() == 3);
        Intent kakao = sent();
        assertEquals("com.kakao.talk", kakao.getPackage());
        assertEquals("Raid at 8", kakao.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("10000 KAKAO", heard.get(2));
        assertTrue(server.requests.get(0).startsWith("/gsdk/share/info?app_id=YOUR_APP_ID&panel_id=p1"));
        // The secure service gets one "share" report for each of the three share calls, including
        // the two that were refused.
        assertEquals(List.of("share", "share", "share"),
                ((SecureService) ServiceManager.get().getService(ISecureService.class)).reported);
    }

    @Test
    public void outsideTheGameChannelTheSystemSheetSharesAndThePanelOffersTheRegisteredItems() {
        install("jp.naver.line.android");
        start();
        // A channel other than "GooglePlay" makes the share use the "sys" strategy, and the system
        // chooser is sent with the target URL at the end of the text.
        SdkCoreData.getInstance().getConfig().channel = "other";
        TTShareModel model = model(TTShareItemType.LINE, ContentType.H5).setTargetUrl("https://game/raid");
        shareService.share(activity, model);
        assertEquals("sys", model.getShareStrategy());
        Intent sheet = sent();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertTrue(((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("https://game/raid"));
        // The config is a process-wide singleton, so the channel is set back before the panel part
        // runs.
        SdkCoreData.getInstance().getConfig().channel = "GooglePlay";

        shareService.showPanel(activity, new TTPanelContent(activity,
                List.of(TTShareItemType.WX, TTShareItemType.KAKAO, TTShareItemType.LINE), model(null, ContentType.TEXT)));
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup rows = (ViewGroup) shadowOf(panel).getView();
        // Of the three items, the panel shows two rows, and the second row is the LINE share
        // action.
        assertEquals(2, rows.getChildCount());
        assertEquals(activity.getString(R.string.share_sdk_action_line_share), ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("jp.naver.line.android", sent().getPackage());
        // One result comes from the system-sheet share and one from the panel click.
        assertEquals(List.of("10000 LINE", "10000 LINE"), heard);
    }

    @Test
    public void channelsShareWhatTheyTakeAndRefuseTheRestWithTheirCodes() throws Exception {
        install("com.kakao.talk", "jp.naver.line.android", "com.snapchat.android", "com.facebook.orca");
        start();
        File picture = new File(activity.getFilesDir(), "shot.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The server serves 2048 bytes at "/clip.mp4" for the video share further down.
        server.answer("/clip.mp4", 200, new byte[2048]);

        TTShareModel[] models = {
                model(TTShareItemType.INSTAGRAM, ContentType.TEXT),
                model(TTShareItemType.KAKAO, ContentType.TEXT_IMAGE).setImageUrl(picture.getPath()),
                model(TTShareItemType.LINE, ContentType.IMAGE).setImageUrl(picture.getPath()),
                model(TTShareItemType.LINE, ContentType.H5),
                model(TTShareItemType.LINE, ContentType.FILE),
                model(TTShareItemType.SNAPCHAT, ContentType.TEXT),
                model(TTShareItemType.SNAPCHAT, ContentType.IMAGE).setImageUrl(picture.getPath()),
                model(TTShareItemType.MESSENGER, ContentType.H5).setTargetUrl("https://game/raid").setImageUrl("https://game/i.png"),
                model(TTShareItemType.MESSENGER, ContentType.H5).setTargetUrl("https://game/raid"),
                model(TTShareItemType.LINE, ContentType.TEXT).setShareListener(null)};
        for (TTShareModel model : models) {
            shareService.share(activity, model);
        }
        // Ten shares give eight results. The Snapchat image share starts its app without adding an
        // entry, and the last model has no listener. Among the refusals, Instagram is missing
        // (10011), KAKAO rejects text with an image (10030), a LINE H5 share has no URL (10021),
        // LINE rejects a file (10070), and Snapchat rejects plain text (10040).
        assertEquals(List.of("10011 INSTAGRAM", "10030 KAKAO", "10000 LINE", "10021 LINE", "10070 LINE",
                "10040 SNAPCHAT", "10000 MESSENGER", "10000 MESSENGER"), heard);
        // The missing Instagram app is reported in an alert dialog with the not-installed message.
        assertEquals(activity.getString(R.string.share_sdk_toast_instagram_not_install),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        List<Intent> intents = allSent();
        assertEquals(5, intents.size());
        assertEquals("jp.naver.line.android", intents.get(0).getPackage());
        // The LINE image goes out as a content URI under the app's "<package>.fileprovider"
        // authority, not as a file path.
        assertEquals(activity.getPackageName() + ".fileprovider",
                ((Uri) intents.get(0).getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertEquals("com.snapchat.android", intents.get(1).getPackage());
        assertEquals("com.facebook.orca", intents.get(2).getPackage());
        // Both Messenger H5 shares put the target URL on the third line of the text, whether or
        // not there is an image.
        assertEquals("https://game/raid", intents.get(2).getStringExtra(Intent.EXTRA_TEXT).split("\n")[2]);
        assertEquals("https://game/raid", intents.get(3).getStringExtra(Intent.EXTRA_TEXT).split("\n")[2]);
        assertEquals("Join my raid", intents.get(4).getStringExtra(Intent.EXTRA_TEXT));

        shareService.share(activity, model(TTShareItemType.SNAPCHAT, ContentType.VIDEO).setVideoUrl(server.url("/clip.mp4")));
        LocalServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("video/*", sent().getType());
        shareService.share(activity, model(TTShareItemType.SNAPCHAT, ContentType.VIDEO).setVideoUrl(server.url("/gone.mp4")));
        // A video URL the server does not serve ends in 10061.
        LocalServer.await(() -> heard.contains("10061 SNAPCHAT"));
    }

    /**
     * Messenger with its platform: a provider that answers the protocol versions and the platform activity.
     */
    public static class MessengerPlatform extends ContentProvider {
        /**
         * Together with the registration in the Messenger test, this provider lets the Facebook
         * SDK find the Messenger platform and its supported protocol version.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, returns the same single row holding
            // PROTOCOL_VERSION_20171115.
            MatrixCursor versions = new MatrixCursor(new String[]{"version"});
            versions.addRow(new Object[]{NativeProtocol.PROTOCOL_VERSION_20171115});
            return versions;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void messengerSharesThroughItsDialogAndItsAnswersAndPermissionResultsReachTheirListeners() {
        install("com.facebook.orca");
        // The provider is attached to the installed Messenger package under its platform
        // authority. With the platform activity and its intent filter also registered, the SDK can
        // resolve both.
        PackageInfo orca = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.facebook.orca");
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.facebook.orca.provider.PlatformProvider";
        provider.packageName = "com.facebook.orca";
        provider.name = MessengerPlatform.class.getName();
        provider.applicationInfo = orca.applicationInfo;
        orca.providers = new ProviderInfo[]{provider};
        Robolectric.buildContentProvider(MessengerPlatform.class).create(provider);
        ComponentName platform = new ComponentName("com.facebook.orca", "Platform");
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(platform);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(platform, filter);
        ShadowBuild.setBrand("generic");
        start();
        // Facebook's SDK keeps the application of the first start in this process.
        FacebookSdk.getApplicationContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;

        // Message shares are started for a result with this request code, which the test checks
        // and then uses to feed the answer back.
        int code = CallbackManagerImpl.RequestCodeOffset.Message.toRequestCode();
        Bundle posted = new Bundle();
        posted.putString("completionGesture", "post");
        Bundle cancelled = new Bundle();
        cancelled.putString("completionGesture", "cancel");
        // Post, cancel and error should give 10000, 10001 and 10002 in that order.
        Object[] answers = {posted, cancelled, new FacebookException("no network")};
        for (Object answer : answers) {
            shareService.share(activity, model(TTShareItemType.MESSENGER, ContentType.H5)
                    .setTargetUrl("https://game/raid").setImageUrl("https://game/i.png"));
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("com.facebook.orca", request.intent.getPackage());
            assertEquals("com.facebook.platform.PLATFORM_ACTIVITY", request.intent.getAction());
            assertEquals(code, request.requestCode);
            // The result is built from the started intent, carrying either the result bundle or
            // the exception.
            Intent result = answer instanceof Bundle ? NativeProtocol.createProtocolResultIntent(request.intent, (Bundle) answer, null)
                    : NativeProtocol.createProtocolResultIntent(request.intent, null, (FacebookException) answer);
            // The result is passed to the share service by hand, the way a host activity would
            // forward onActivityResult.
            shareService.handleShareResultOnActivityResult(code, Activity.RESULT_OK, result);
        }
        assertEquals(List.of("10000 MESSENGER", "10001 MESSENGER", "10002 MESSENGER"), heard);

        final List<Boolean> granted = new ArrayList<>();
        PermissionMediator.checkPermission(activity, Manifest.permission.CAMERA, new PermissionMediator.OnPermissionRequestListener() {
            public void onPermissionRequest(boolean isSuccess, String permissionName) {
            }

            public void onPermissionRequest(boolean isSuccess, String[] permissions, int[] results) {
                granted.add(isSuccess);
            }
        });
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The share service forwards permission results to PermissionMediator, so the listener
        // from checkPermission receives true.
        shareService.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), granted);
    }
}
