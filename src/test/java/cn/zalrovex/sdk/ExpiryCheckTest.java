/*
 * Checks that the channel SDK finishes the activity when the config's end_runtime date has passed.
 * The test writes files/pay.zip with a single rocket channel and an update.xml whose end date lies
 * in the past, then expects the activity to be finishing after initializeApp but not after
 * onApplicationCreate alone.
 */
package cn.zalrovex.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpiryCheckTest {

    @Test
    public void aPassedEndDateFinishesTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Despite the name yesterday, the date is 2 × 86400000 ms, two full days, before now,
        // formatted as yyyy-MM-dd.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        // The zip must exist before onApplicationCreate, which is expected to read it.
        Files.write(new File(app.getFilesDir(), "pay.zip").toPath(), LocalServer.zip(
                "pay/root.xml", "<root><channels id=\"t\" path=\"pay/channels.xml\"/>"
                        + "<products path=\"pay/products.xml\"/><pay_dispatch path=\"pay/dispatch.xml\"/></root>",
                "pay/channels.xml", "<channels><channel name=\"rocket\" class=\"cn.zalrovex.sdk.RocketChannelPolicy\"/></channels>",
                "pay/products.xml", "<products/>",
                "pay/dispatch.xml", "<dispatch/>",
                "pay/update.xml", "<update><is_run value=\"true\"/><end_runtime time=\"" + yesterday + "\"/>"
                        + "<ver_show value=\"true\"/></update>"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HZCommonSDK.onApplicationCreate(app);
        // The application step by itself must not close the game; the check takes effect once the
        // activity is initialised.
        assertFalse(activity.isFinishing());
        HZCommonSDK.initializeApp(activity);
        assertTrue(activity.isFinishing());
    }
}
