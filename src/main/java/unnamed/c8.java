package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Passes the delegates unchanged to x7 and adds no behaviour of its own.
 */
public class c8<T extends List<?>> extends x7<T> {
    public c8(@NonNull a8<T>... adapterDelegates) {
        super(adapterDelegates);
    }
}
