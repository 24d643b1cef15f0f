/*
 * Holds the seven dependencies the share SDK uses, filled through a Builder that writes into one
 * instance and returns it from build. Only the app, network, key and UI parts have getters here;
 * ShareSdk reads the app id and the network part to fetch share info and the UI part to show the
 * panel.
 */
package gsdk.main;

import gsdk.optional.share.AppConfigDepend;
import gsdk.optional.share.EventConfigDepend;
import gsdk.optional.share.ImageConfigDepend;
import gsdk.optional.share.KeyConfigDepend;
import gsdk.optional.share.NetworkConfigDepend;
import gsdk.optional.share.PermissionConfigDepend;
import gsdk.optional.share.UiConfigDepend;

/**
 * What the share SDK runs on: the game's ids and keys, its network and its UI.
 */
public class ShareSdkConfig {
    private AppConfigDepend appConfig;
    /**
     * ShareSdk.share calls its depend's fetchShareInfo unless the request disables the fetch.
     */
    private NetworkConfigDepend networkConfig;
    private KeyConfigDepend keyConfig;
    private ImageConfigDepend imageConfig;
    private EventConfigDepend eventConfig;
    private PermissionConfigDepend permissionConfig;
    /**
     * ShareSdk.showPanel displays the panel through this part's depend.
     */
    private UiConfigDepend uiConfig;

    public AppConfigDepend getAppConfig() {
        return appConfig;
    }

    public NetworkConfigDepend getNetworkConfig() {
        return networkConfig;
    }

    public KeyConfigDepend getKeyConfig() {
        return keyConfig;
    }

    public UiConfigDepend getUiConfig() {
        return uiConfig;
    }

    public static class Builder {
        /**
         * Every setter writes into this instance and build returns it, so unset parts stay null
         * and a reused builder changes configs already built.
         */
        private final ShareSdkConfig config = new ShareSdkConfig();

        public Builder setAppConfig(AppConfigDepend appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder setNetworkConfig(NetworkConfigDepend networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public Builder setKeyConfig(KeyConfigDepend keyConfig) {
            config.keyConfig = keyConfig;
            return this;
        }

        public Builder setImageConfig(ImageConfigDepend imageConfig) {
            config.imageConfig = imageConfig;
            return this;
        }

        public Builder setEventConfig(EventConfigDepend eventConfig) {
            config.eventConfig = eventConfig;
            return this;
        }

        public Builder setPermissionConfig(PermissionConfigDepend permissionConfig) {
            config.permissionConfig = permissionConfig;
            return this;
        }

        public Builder setUiConfig(UiConfigDepend uiConfig) {
            config.uiConfig = uiConfig;
            return this;
        }

        public ShareSdkConfig build() {
            return config;
        }
    }
}
