/*
 * Stand-in for the game SDK's security module, whose server can't be had: a report is logged and
 * kept, newest last.
 */
package com.bytedance.ttgame.module.secure;

import android.util.Log;

import com.bytedance.ttgame.module.secure.api.ISecureService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SecureService implements ISecureService {
    public final List<String> reported = new CopyOnWriteArrayList<>();

    @Override
    public void reportNow(String scene) {
        Log.i("SecureService", "report " + scene);
        reported.add(scene);
    }
}
