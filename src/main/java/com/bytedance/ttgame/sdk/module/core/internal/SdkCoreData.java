/*
 * Loads the SDK settings from the gsdk_config.json resource on the first getInstance call and
 * keeps the parsed SdkConfig for the process. getInstance is synchronized, so concurrent first
 * calls parse the file once; a missing or unreadable file throws IllegalStateException, and since
 * sInstance stays null the next call tries again.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.core.SdkConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Holds the SDK's settings, read once from the gsdk_config.json that ships with the program.
 */
public class SdkCoreData {
    private static final String CONFIG_FILE = "/gsdk_config.json";
    private static SdkCoreData sInstance;
    private final SdkConfig mConfig;

    private SdkCoreData(SdkConfig config) {
        mConfig = config;
    }

    public static synchronized SdkCoreData getInstance() {
        if (sInstance == null) {
            try (InputStream in = SdkCoreData.class.getResourceAsStream(CONFIG_FILE)) {
                if (in == null) {
                    throw new IllegalStateException(CONFIG_FILE + " is missing");
                }
                // Gson yields null for an empty file, in which case getConfig returns null.
                sInstance = new SdkCoreData(new Gson().fromJson(
                        new InputStreamReader(in, StandardCharsets.UTF_8), SdkConfig.class));
            } catch (IOException e) {
                throw new IllegalStateException("could not read " + CONFIG_FILE, e);
            }
        }
        return sInstance;
    }

    public SdkConfig getConfig() {
        return mConfig;
    }
}
