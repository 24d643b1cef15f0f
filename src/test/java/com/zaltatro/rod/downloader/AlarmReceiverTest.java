/*
 * Checks that AlarmReceiver starts DownloadService while the main expansion file is missing from
 * the app's obb folder on external storage, and starts nothing once that file exists.
 */
package com.zaltatro.rod.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void startsTheDownloadServiceOnlyWhileTheExpansionFileIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(DownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // The path is Android/obb/<package>/main.<versionCode>.<package>.obb. For example, version
        // 3 of package p gives Android/obb/p/main.3.p.obb.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName()
                + "/main." + version + "." + app.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        new AlarmReceiver().onReceive(app, new Intent());
        // The first start was already taken by getNextStartedService, so null means the second
        // broadcast started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
