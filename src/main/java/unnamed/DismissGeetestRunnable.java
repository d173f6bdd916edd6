/*
 * Stateless Runnable, shared through a single instance, that closes the Geetest dialog when run.
 */
package unnamed;

import com.dorrelix.qiaoqiao.rnUtils.Geetest;

public final class DismissGeetestRunnable implements Runnable {
    public static final DismissGeetestRunnable INSTANCE = new DismissGeetestRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        // The static utility field is read at run time, not at construction, so it must already be
        // set when the runnable executes.
        Geetest.gt3GeetestUtils.dismissGeetestDialog();
    }
}
