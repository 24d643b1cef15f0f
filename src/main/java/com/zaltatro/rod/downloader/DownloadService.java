package com.zaltatro.rod.downloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The game's expansion-file download service, started by AlarmReceiver when files are missing.
 */
public class DownloadService extends DownloaderService {
}
