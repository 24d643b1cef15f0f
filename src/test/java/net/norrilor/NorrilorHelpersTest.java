/*
 * Tests LanguageManager's language choice and fallback, ToastUtils' centred custom toast and its
 * sizes, and ProcessUtils' main-process check against the process list held by Robolectric's
 * ActivityManager.
 */
package net.norrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ttgame.sdk.module.core.internal.SdkInitProvider;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NorrilorHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void languageIsSwitchedSavedAppliedAtTheSdkStartAndKeptAcrossConfigurationChanges() {
        // "ja" gives a context whose first locale is Locale.JAPAN, ja_JP, and becomes the current
        // language.
        Context japanese = LanguageManager.createLocalizedContext(app, "ja");
        assertEquals(Locale.JAPAN, japanese.getResources().getConfiguration().getLocales().get(0));
        assertEquals("ja", LanguageManager.getCurrentLanguage());
        LanguageManager.createLocalizedContext(app, "id");
        assertEquals("id", LanguageManager.getCurrentLanguage());
        // The script form is kept whole as "zh-Hant".
        LanguageManager.createLocalizedContext(app, "zh-Hant");
        assertEquals("zh-Hant", LanguageManager.getCurrentLanguage());

        // The default locale is changed before the SDK's init provider runs, so the saved choice
        // must win over the default.
        Locale.setDefault(Locale.US);
        Robolectric.setupContentProvider(SdkInitProvider.class);
        assertEquals("zh-Hant", LanguageManager.getCurrentLanguage());
        Locale.setDefault(Locale.KOREA);
        // A configuration change after a new default locale still leaves the saved language in
        // place.
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        assertEquals("zh-Hant", LanguageManager.getCurrentLanguage());

        // An unknown code falls back to the language of the system's first locale.
        LanguageManager.createLocalizedContext(app, "xx");
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage(),
                LanguageManager.getCurrentLanguage());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void toastsAreCentredAndSizedByTextLength() {
        ToastUtils.showToastById(app, game_sdk.packers.rocket_sdk.R.string.app_name);
        TextView shortText = ShadowToast.getLatestToast().getView().findViewById(game_sdk.packers.rocket_sdk.R.id.tv_custom_toast);
        assertEquals(app.getString(game_sdk.packers.rocket_sdk.R.string.app_name), shortText.getText().toString());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shortText.getLayoutParams();
        assertEquals(32, params.leftMargin);
        // Short text wraps its content. The longer text below gets fixed pixel sizes instead.
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, params.width);

        ToastUtils.showToast(app, "a much longer message");
        Toast toast = ShadowToast.getLatestToast();
        params = (LinearLayout.LayoutParams) toast.getView().findViewById(game_sdk.packers.rocket_sdk.R.id.tv_custom_toast).getLayoutParams();
        assertEquals(272, params.width);
        assertEquals(96, params.height);
        assertEquals(android.view.Gravity.CENTER, toast.getGravity());

        // Neither an empty text nor a null context shows a toast, so the count stays at the two
        // shown above.
        ToastUtils.showToast(app, "");
        ToastUtils.showToast(null, "lost");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void mainProcessIsTheOneNamedAfterThePackage() {
        // Robolectric's default process list names the current process after the package, so the
        // check is true.
        assertTrue(ProcessUtils.isInMainProcess(app));
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", android.os.Process.myPid(), null);
        // Once the only process at this pid is named "<package>:push", the name no longer equals
        // the package and the check gives false.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(push));
        assertFalse(ProcessUtils.isInMainProcess(app));
        // A null context gives false instead of throwing.
        assertFalse(ProcessUtils.isInMainProcess(null));
    }
}
