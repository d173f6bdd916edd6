package unnamed;

import com.dorrelix.qiaoqiao.MainActivity;

/**
 * Back-exit state of the launcher activity: finishRequested is set by a back press, and only then
 * does MainActivity.finish schedule ExitTask.
 */
public final class ExitState {
    public final MainActivity activity;
    public boolean finishRequested;

    public ExitState(MainActivity activity) {
        this.activity = activity;
    }
}
