/*
 * Keeps a LayoutInflater obtained from the given context; resourceHolder is not set here and
 * starts as null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

public class InflaterHolder {
    public LoadingDrawable resourceHolder;

    public LayoutInflater inflater;
    public InflaterHolder(Context context) {
        inflater = LayoutInflater.from(context);
    }
}
