package unnamed;

import android.os.Process;

/**
 * Scheduled 350 ms after the launcher finishes on back, so the exit transition can play first;
 * then the app's process ends.
 */
public final class ExitTask implements Runnable {
    public static final ExitTask INSTANCE = new ExitTask();

    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
