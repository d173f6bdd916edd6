/*
 * Runnable that starts targetClass through NavigationUtils, with IntentExtrasSetter copying the
 * bundle into the intent, and can then finish the launching context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public final class StartActivityRunnable implements Runnable {

    public final Context context;

    public final Class targetClass;

    public final Bundle bundle;

    public final boolean finishOnStart;

    public StartActivityRunnable(Context context, Class targetClass, Bundle bundle, boolean finishOnStart) {
        this.context = context;
        this.targetClass = targetClass;
        this.bundle = bundle;
        this.finishOnStart = finishOnStart;
    }

    @Override
    public final void run() {
        NavigationUtils.startActivityWithIntent(context, targetClass, new IntentExtrasSetter(bundle));
        // Finishing happens only when finishOnStart is set and the context is an Activity; any
        // other context only starts the new activity.
        if (finishOnStart && (context instanceof Activity)) {
            ((Activity) context).finish();
        }
    }
}
