/*
 * Collects the fields of one upgrade check in a JSON object, one setter per key, and renders them
 * through toString for UpgradeReporter.onCheckFinish. Setting a key again overwrites its earlier
 * value.
 */
package game.optional.upgrade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What one upgrade check did, for the report.
 */
public class UpgradeRecord {
    private final JSONObject fields = new JSONObject();

    /**
     * Wraps the checked JSONException in an unchecked one carrying the key, so the setters declare
     * no exception; a null value, such as a null url, removes the key rather than storing null.
     */
    private void put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public void setAppName(String appName) {
        put("app_name", appName);
    }

    public void setVersion(String version) {
        put("version", version);
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public void setResult(int result) {
        put("result", result);
    }

    public void setHasUpgrade(int hasUpgrade) {
        put("has_upgrade", hasUpgrade);
    }

    public void setDuration(int duration) {
        put("duration", duration);
    }

    public void setErrorCode(int errorCode) {
        put("error_code", errorCode);
    }

    public void setErrorMessage(String errorMessage) {
        put("error_message", errorMessage);
    }

    public void setRetryCount(int retryCount) {
        put("retry_count", retryCount);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
