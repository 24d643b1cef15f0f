/*
 * Exposes the share section of the SDK config through the share module's config interface,
 * returning its app and keys maps as they are, null included.
 */
package gsdk.optional.share;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;

import java.util.Map;

/**
 * The share settings of gsdk_config.json as the share module takes them.
 */
public class ShareConfigAdapter implements ITTShareConfig {
    private final SdkConfig.ShareConfig shareConfig;

    /**
     * The config must be non-null, since both getters read its fields directly.
     */
    public ShareConfigAdapter(SdkConfig.ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    @Override
    public Map<String, String> getAppConfig() {
        return shareConfig.app;
    }

    @Override
    public Map<String, String> getKeyConfig() {
        return shareConfig.keys;
    }
}
