/*
 * Hands out one random UUID token per installation, kept in private shared preferences.
 */
package game.optional.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UpgradeUtil {
    private static final String PREFS = "gsdk_upgrade";
    private static final String KEY_TOKEN = "token";

    /**
     * A token for this installation, made at the first check and kept.
     */
    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        // A new token is made only on the first call or after the app's data is cleared;
        // synchronized keeps two first calls in this process from storing different tokens.
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
