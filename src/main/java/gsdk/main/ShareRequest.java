/*
 * Describes one share, built through its Builder, which sets fields on a single instance and
 * returns it from build; the class itself has only getters. The activity is fixed by the Builder's
 * constructor and every other field defaults to null or false. ShareSdk.share reads the disable
 * flag to skip the share info fetch, and dispatch asks the interceptor about web page content.
 */
package gsdk.main;

import android.app.Activity;

import net.norrilor.ShareContent;

import java.util.Map;

/**
 * One share to make: the content, the activity it runs from, and how its share info is fetched.
 */
public class ShareRequest {
    private Activity activity;
    private ShareContent shareContent;
    private Map<String, String> requestData;
    private Map<String, String> extra;
    private String panelId;
    private String resourceId;
    /**
     * False by default, so ShareSdk fetches share info unless this is set or the SDK has no
     * config.
     */
    private boolean disableGetShareInfo;
    private boolean forceUpdate;
    /**
     * May stay null; ShareSdk then shares web page content itself.
     */
    private ShareInterceptor interceptor;

    public Activity getActivity() {
        return activity;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public Map<String, String> getRequestData() {
        return requestData;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isDisableGetShareInfo() {
        return disableGetShareInfo;
    }

    /**
     * True: the share info is fetched again rather than taken from an earlier answer.
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public ShareInterceptor getInterceptor() {
        return interceptor;
    }

    public static class Builder {
        /**
         * build hands out this same instance, so later setter calls change a request already
         * built.
         */
        private final ShareRequest request = new ShareRequest();

        /**
         * The activity can only be set here, so each request is tied to one activity from the
         * start.
         */
        public Builder(Activity activity) {
            request.activity = activity;
        }

        public Builder setShareContent(ShareContent shareContent) {
            request.shareContent = shareContent;
            return this;
        }

        /**
         * Sent with the share info request.
         */
        public Builder setRequestData(Map<String, String> requestData) {
            request.requestData = requestData;
            return this;
        }

        public Builder setPanelId(String panelId) {
            request.panelId = panelId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            request.resourceId = resourceId;
            return this;
        }

        public Builder setDisableGetShareInfo(boolean disable) {
            request.disableGetShareInfo = disable;
            return this;
        }

        /**
         * Also sent with the share info request.
         */
        public Builder setExtra(Map<String, String> extra) {
            request.extra = extra;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            request.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setInterceptor(ShareInterceptor interceptor) {
            request.interceptor = interceptor;
            return this;
        }

        public ShareRequest build() {
            return request;
        }
    }
}
