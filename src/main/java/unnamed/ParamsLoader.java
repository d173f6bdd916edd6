/*
 * Shared Runnable whose run reads the static AppDelegateBridge.params into a local variable. That
 * read can trigger AppDelegateBridge's class initialization.
 */
package unnamed;

import com.facebook.react.bridge.ReadableMap;
import com.dorrelix.qiaoqiao.AppDelegateBridge;

public final class ParamsLoader implements Runnable {
    public static final ParamsLoader INSTANCE = new ParamsLoader();

    @Override // java.lang.Runnable
    public final void run() {
        ReadableMap params = AppDelegateBridge.params;
    }
}
