/*
 * Uses the provider's onCreate, which Android runs as the process starts, to set up the SDK: the
 * language manager first, then each InitHook found by ServiceLoader gets the application context
 * and the loaded settings. The data methods return null or 0, so queries through this provider
 * yield nothing.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import net.norrilor.LanguageManager;

import java.util.ServiceLoader;

/**
 * Android starts this provider before the application; it applies the saved language, loads the
 * SDK's settings and runs the modules' init hooks. It serves no data.
 */
public class SdkInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        LanguageManager.init((Application) getContext().getApplicationContext());
        // Hooks come from META-INF/services entries visible to InitHook's class loader; the
        // settings are read on the first hook, so with no hooks the config file is not touched
        // here.
        for (InitHook hook : ServiceLoader.load(InitHook.class, InitHook.class.getClassLoader())) {
            hook.onInit(getContext().getApplicationContext(), SdkCoreData.getInstance().getConfig());
        }
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
