package unnamed;

import androidx.annotation.NonNull;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.List;

/**
 * Passes the delegates unchanged to ListDelegationAdapter and adds no behaviour of its own.
 */
public class c8<T extends List<?>> extends ListDelegationAdapter<T> {
    public c8(@NonNull AdapterDelegate<T>... adapterDelegates) {
        super(adapterDelegates);
    }
}
