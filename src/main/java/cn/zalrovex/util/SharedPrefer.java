/*
 * Writes and reads string values in a named private SharedPreferences file. Every exception is
 * caught and printed, never rethrown.
 */
package cn.zalrovex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class SharedPrefer {

    // 将信息保存到SharedPreferences
    public static void saveShared(Context ctx, String values, Map<String, String> data) {
        try {
            SharedPreferences pf = ctx.getSharedPreferences(values,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor et = pf.edit();
            Iterator<String> it = data.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = data.get(key);
                et.putString(key, value);
            }
            // commit writes to disk before returning, so this blocks the calling thread; its
            // success flag is ignored.
            et.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从SharedPreference中获取数据
     */
    public static String readSharedPreferences(Context ctx, String values,
                                               String key) {
        try {
            SharedPreferences pf = ctx.getSharedPreferences(values,
                    Context.MODE_PRIVATE);
            // Returns "" both when the key is absent and when reading fails, so callers cannot
            // tell the two cases apart.
            return pf.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
