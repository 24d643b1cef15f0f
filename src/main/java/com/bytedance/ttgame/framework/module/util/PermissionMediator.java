package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for a permission and hands the answer to the one who asked; the game's activity passes its
 * permission results on through dispatchPermissionResult.
 */
public class PermissionMediator {
    private static final AtomicInteger NEXT_CODE = new AtomicInteger(0x4700);
    private static final Map<Integer, OnPermissionRequestListener> PENDING = new ConcurrentHashMap<>();

    public interface OnPermissionRequestListener {
        void onPermissionRequest(boolean isSuccess, String permissionName);

        void onPermissionRequest(boolean isSuccess, @NonNull String[] permissions, int[] results);
    }

    /**
     * A permission already held is answered at once.
     */
    public static void checkPermission(Activity activity, String permission, OnPermissionRequestListener listener) {
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionRequest(true, permission);
            return;
        }
        int requestCode = NEXT_CODE.getAndIncrement() & 0xffff;
        PENDING.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Results for requests this class did not make are ignored.
     */
    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionRequestListener listener = PENDING.remove(requestCode);
        if (listener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        listener.onPermissionRequest(granted, permissions, grantResults);
    }
}
