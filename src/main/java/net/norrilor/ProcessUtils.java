/*
 * Decides whether the code runs in the app's main process by finding the current pid among
 * ActivityManager's running processes and comparing that process's name with the package name.
 */
package net.norrilor;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    /**
     * 判断是否为主进程
     */
    public static boolean isInMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String mainProcessName = context.getPackageName();
        String processName = getProcessName(context);
        return mainProcessName.equals(processName);
    }

    /**
     * 获取当前进程的名字
     */
    public static String getProcessName(Context context) {
        // Returns an empty string when the service or the process list is unavailable or no entry
        // matches the pid, so isInMainProcess then yields false.
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null){
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
            if (runningProcesses == null){
                return processName;
            }
            for (ActivityManager.RunningAppProcessInfo process : runningProcesses){
                if (process.pid == android.os.Process.myPid()){
                    processName = process.processName;
                }
            }
        }
        return processName;
    }
}
