/*
 * Serialises the route params to a JSON string with fastjson and starts the target activity
 * through NavigationUtils. The intent callback then adds that string as the "params" extra.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReadableMap;

import kotlin.jvm.functions.Function1;

/**
 * Starts targetClass with the route's params as one JSON string extra, "params".
 */
public final class StartActivityWithJsonRunnable implements Runnable {

    public final Context context;

    public final Class targetClass;

    public final ReadableMap params;

    public StartActivityWithJsonRunnable(Context context, Class targetClass, ReadableMap params) {
        this.context = context;
        this.targetClass = targetClass;
        this.params = params;
    }

    @Override
    public final void run() {
        // The params are converted once, before navigating. A null map gives a null extra rather
        // than an empty object, while {name: "x"} becomes {"name":"x"}.
        final String json = params == null ? null : JSON.toJSONString(params.toHashMap());
        // The callback casts its argument to Intent, and json is final so the anonymous class can
        // capture it.
        NavigationUtils.startActivityWithIntent(context, targetClass, new Function1() {
            @Override
            public Object invoke(Object intent) {
                ((android.content.Intent) intent).putExtra("params", json);
                return null;
            }
        });
    }
}
