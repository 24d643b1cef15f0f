package com.zaltatro.rod.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * AlarmReceiver for the GooglePlay Expansion Download Service implementation. Called on a schedule to check
 * on the status of the downloader.
 */
public class AlarmReceiver extends BroadcastReceiver 
{
	@Override
    public void onReceive(Context context, Intent intent) 
	{
        try 
        {
            // Starts DownloadService only when the downloader reports pending work for this app.
            // Otherwise the alarm does nothing.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, DownloadService.class);
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            // A failed package lookup is only logged, and this broadcast ends quietly.
            e.printStackTrace();
        }
    }	
}
