/*
 * Static entry point for sharing: providers are registered per share type, and share points the
 * session and manager at the request, then dispatches at once or after merging the server's share
 * info into the content. dispatch picks the route: an intercepting game for web content, the
 * system chooser for strategy sys or the system type, else the registered provider's channel,
 * reporting a code when there is none. showPanel offers only registered types, and
 * handleActivityResult passes results to the providers' handlers.
 */
package gsdk.main;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import net.norrilor.ActivityResultHandler;
import net.norrilor.ContentType;
import net.norrilor.ShareContent;
import net.norrilor.ShareHelper;
import net.norrilor.ShareManager;
import net.norrilor.ShareProvider;
import net.norrilor.ShareSession;
import net.norrilor.ShareType;
import net.norrilor.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shares content through the channel of its share type, or the system share sheet for strategy
 * "sys", after fetching its share info from the server unless that is disabled.
 */
public class ShareSdk {
    /**
     * A concurrent map, so providers may be added from any thread; adding a type again replaces
     * its provider.
     */
    private static final Map<ShareType, ShareProvider> PROVIDERS = new ConcurrentHashMap<>();
    /**
     * Null until init; share then skips the info fetch, while showPanel reads the UI part from it.
     */
    private static ShareSdkConfig sConfig;

    public static void attach(Application application) {
        ShareUtils.setContext(application);
    }

    public static void init(Application application, ShareSdkConfig config) {
        sConfig = config;
    }

    public static void addProvider(ShareType type, ShareProvider provider) {
        PROVIDERS.put(type, provider);
    }

    public static void share(final ShareRequest request) {
        ShareContent content = request.getShareContent();
        ShareSession.getInstance().setCurrentActivity(request.getActivity());
        ShareManager.getInstance().setListener(content.getShareListener());
        // Without a config there is no way to fetch info, so the content goes out as given.
        if (request.isDisableGetShareInfo() || sConfig == null) {
            dispatch(request);
            return;
        }
        sConfig.getNetworkConfig().getDepend().fetchShareInfo(sConfig.getAppConfig().getAppId(), request, info -> {
            // A null answer leaves the content untouched; otherwise each field takes the server's
            // value when its key is present and keeps its own when not, so {"title":"A"} changes
            // only the title.
            if (info != null) {
                content.setTitle(info.optString("title", content.getTitle()))
                        .setText(info.optString("text", content.getText()))
                        .setTargetUrl(info.optString("target_url", content.getTargetUrl()))
                        .setImageUrl(info.optString("image_url", content.getImageUrl()))
                        .setVideoUrl(info.optString("video_url", content.getVideoUrl()));
            }
            dispatch(request);
        });
    }

    private static void dispatch(ShareRequest request) {
        ShareContent content = request.getShareContent();
        Activity activity = request.getActivity();
        // An intercepting game handles web content itself, so nothing is shared or reported here.
        if (content.getContentType() == ContentType.H5 && request.getInterceptor() != null
                && request.getInterceptor().interceptH5Share()) {
            return;
        }
        if ("sys".equals(content.getStrategy()) || content.getShareType() == ShareType.SYSTEM) {
            // 10000 when the chooser opened, 10002 when no activity could take the intent.
            ShareHelper.report(systemShare(activity, content) ? 10000 : 10002, content);
            return;
        }
        ShareProvider provider = PROVIDERS.get(content.getShareType());
        if (provider == null) {
            // Reports 10014 when no provider is registered for the content's type.
            ShareHelper.report(10014, content);
            return;
        }
        provider.createChannel(activity).doShare(content);
    }

    private static boolean systemShare(Activity activity, ShareContent content) {
        StringBuilder text = new StringBuilder();
        // Joins the non-empty parts with newlines, so text "hi" and url "u" with no video give
        // "hi\nu".
        for (String part : new String[]{content.getText(), content.getTargetUrl(), content.getVideoUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(send, content.getTitle()));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Offers the panel's items whose channel is registered; the one picked shares the request.
     */
    public static void showPanel(final PanelContent panel) {
        List<ShareProvider> offered = new ArrayList<>();
        final List<ShareType> types = new ArrayList<>();
        for (ShareType type : panel.items) {
            // Null types and types with no provider are dropped from both lists together, so types
            // and offered stay aligned index for index.
            ShareProvider provider = type == null ? null : PROVIDERS.get(type);
            if (provider != null) {
                offered.add(provider);
                types.add(type);
            }
        }
        sConfig.getUiConfig().getDepend().showPanel(panel.activity, offered, index -> {
            // The index refers to the filtered lists: with items [A, B, C] and no provider for B,
            // index 1 picks C, which is written into the request's content before sharing.
            panel.request.getShareContent().setShareType(types.get(index));
            share(panel.request);
        });
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Each registered provider's handler receives every result; providers without a handler
        // are skipped.
        for (ShareProvider provider : PROVIDERS.values()) {
            ActivityResultHandler handler = provider.getActivityResultHandler();
            if (handler != null) {
                handler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
