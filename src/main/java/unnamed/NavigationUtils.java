package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function1;

public final class NavigationUtils {

    private NavigationUtils() {
    }

    /**
     * Starts target after intentSetter has filled the intent. A context that is not an activity
     * (the application or React context) needs a new task.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void startActivityWithIntent(Context context, Class target, Function1 intentSetter) {
        Intent intent = new Intent(context, target);
        if (intentSetter != null) {
            intentSetter.invoke(intent);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
