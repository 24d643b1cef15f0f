package gsdk.optional.share;

import android.app.Application;

import com.facebook.FacebookSdk;

import gsdk.main.ShareSdk;
import gsdk.main.ShareSdkConfig;

import net.norrilor.ShareSession;
import net.norrilor.ShareType;

import optional.share.InstagramShareProvider;
import optional.share.KakaoTalkShareProvider;
import optional.share.LineShareProvider;
import optional.share.MessengerShareProvider;
import optional.share.SnapchatShareProvider;

/**
 * Registers the share methods of optional.share with the share SDK, and starts Facebook's SDK
 * with the "facebook" key and the page id from the "messenger" key for Messenger.
 */
public class ShareModuleInitializer {
    public static void init(Application context, ShareSdkConfig config) {
        String facebookAppId = config.getKeyConfig().getKey("facebook");
        if (facebookAppId != null) {
            FacebookSdk.setApplicationId(facebookAppId);
            FacebookSdk.sdkInitialize(context);
        }
        ShareSession.getInstance().setPageId(config.getKeyConfig().getKey("messenger"));
        ShareSdk.addProvider(ShareType.KAKAO, new KakaoTalkShareProvider(context));
        ShareSdk.addProvider(ShareType.LINE, new LineShareProvider(context));
        ShareSdk.addProvider(ShareType.MESSENGER, new MessengerShareProvider(context));
        ShareSdk.addProvider(ShareType.SNAPCHAT, new SnapchatShareProvider(context));
        ShareSdk.addProvider(ShareType.INSTAGRAM, new InstagramShareProvider(context));
    }
}
