/*
 * Kotlin Function1 that sets up the Intent passed to it by copying the held Bundle into its
 * extras, then returns null. StartActivityRunnable hands it to
 * NavigationUtils.startActivityWithIntent.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.dorrelix.qiaoqiao.AppDelegateBridge;

import kotlin.jvm.functions.Function1;

public final class IntentExtrasSetter implements Function1 {
    public final Bundle bundle;

    public IntentExtrasSetter(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final Object invoke(Object obj) {
        Intent intent = (Intent) obj;
        ReadableMap params = AppDelegateBridge.params;
        // With a null bundle, the intent's extras are left as they are.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return null;
    }
}
