/*
 * Delegate base that claims every item at every position, since isForViewType is final and returns
 * true.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class AcceptAllBase<T> extends ViewTypeDelegate<T>
{
    @Override
    public final boolean isForViewType(@NonNull final Object o, final int n) {
        return true;
    }
}
