/*
 * Asks the ActivityManager to kill a package's background processes; this needs the
 * KILL_BACKGROUND_PROCESSES permission and leaves foreground processes running.
 */
package com.jxphone.mosecurity.process;

import android.app.ActivityManager;

public final class ProcessKiller {

    private ProcessKiller() {
    }

    /**
     * Kills the background processes of the package.
     */
    public static void killProcess(ActivityManager manager, String packageName) {
        manager.killBackgroundProcesses(packageName);
    }
}
