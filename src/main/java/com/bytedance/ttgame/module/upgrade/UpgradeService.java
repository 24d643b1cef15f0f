/*
 * Downloads the offered package into a per-version file in the cache and, when called again for
 * that version after a download has finished, hands the file to the system installer instead. The
 * downloader's listener reports each stage to the dialog through show, and onSuccess stores the
 * file in mDownloaded, which the next call compares against.
 */
package com.bytedance.ttgame.module.upgrade;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.ss.android.socialbase.downloader.downloader.Downloader;

import java.io.File;

/**
 * The program's upgrade service: downloads the offered package into the cache, reporting to the
 * dialog, and hands a finished package to the system installer.
 */
public class UpgradeService extends BaseUpgradeService {
    private static final int STATUS_START = 1;
    private static final int STATUS_PROGRESS = 2;
    private static final int STATUS_DONE = 3;
    private static final int STATUS_FAILED = 4;
    private static final int STATUS_NO_SPACE = 5;
    /**
     * Only a successful download sets this, so a new service instance always downloads again.
     */
    private File mDownloaded;

    @Override
    public void startUpgrade(final Activity activity, UpgradeCheckResponse.Data data, final ICustomDialogUI dialogUI) {
        // Version 1.2 gives cache/upgrade/upgrade-1.2.apk.
        final File apk = new File(new File(activity.getCacheDir(), "upgrade"), "upgrade-" + data.version + ".apk");
        if (apk.equals(mDownloaded) && apk.exists()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        apk.getParentFile().mkdirs();
        show(dialogUI, 0, 0, STATUS_START);
        Downloader.getInstance(activity).download(data.url, apk, new Downloader.Listener() {
            @Override
            public void onStart(long total) {
                // Pauses all downloads, not just this one, when the reported size exceeds the free
                // space, then reports status 5 with that size.
                if (total > apk.getParentFile().getUsableSpace()) {
                    Downloader.getInstance(activity).pauseAll();
                    show(dialogUI, 0, total, STATUS_NO_SPACE);
                }
            }

            @Override
            public void onProgress(long current, long total) {
                show(dialogUI, current, total, STATUS_PROGRESS);
            }

            @Override
            public void onSuccess(File file) {
                mDownloaded = file;
                // Passing the length as both values shows the download as complete.
                show(dialogUI, file.length(), file.length(), STATUS_DONE);
            }

            @Override
            public void onFailed(Exception error) {
                show(dialogUI, 0, 0, STATUS_FAILED);
            }
        });
    }

    /**
     * With a null dialog the download still runs, unreported.
     */
    private static void show(ICustomDialogUI dialogUI, long current, long total, int status) {
        if (dialogUI != null) {
            dialogUI.downloadUpdate(current, total, status);
        }
    }
}
