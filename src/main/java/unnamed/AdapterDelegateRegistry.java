/*
 * Maps view types to adapter delegates for a RecyclerView adapter: register gives each delegate
 * the next free integer key, getItemViewType asks the delegates in key order which one claims a
 * position, and view holder creation and binding look the delegate up again by that key. A
 * delegate set with setFallbackDelegate answers every position and view type that no registered
 * delegate covers.
 */
package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * The delegates of a DelegateAdapterBase by view type (registration order), plus an optional
 * fallback for items no delegate claims (view type FALLBACK_VIEW_TYPE).
 */
public class AdapterDelegateRegistry<T> {

    public static final int FALLBACK_VIEW_TYPE = Integer.MAX_VALUE - 1;

    public final SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();

    @Nullable
    private AdapterDelegate<T> fallbackDelegate;

    public void register(@NonNull AdapterDelegate<T> delegate) {
        // Starting at the current count gives keys 0, 1, 2 for plain registrations; the loop skips
        // keys already taken (the map is public) and the key reserved for the fallback.
        int viewType = delegates.size();
        while (delegates.get(viewType) != null || viewType == FALLBACK_VIEW_TYPE) {
            viewType++;
        }
        delegates.put(viewType, delegate);
    }

    @Nullable
    public AdapterDelegate<T> getFallbackDelegate() {
        return fallbackDelegate;
    }

    public void setFallbackDelegate(@Nullable AdapterDelegate<T> fallbackDelegate) {
        this.fallbackDelegate = fallbackDelegate;
    }

    public int getItemViewType(@NonNull T items, int position) {
        // SparseArray indices run in ascending key order, so the earliest-registered delegate that
        // claims the position wins.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        if (fallbackDelegate != null) {
            return FALLBACK_VIEW_TYPE;
        }
        throw new NullPointerException("No AdapterDelegate added that matches position=" + position + " in data source");
    }

    @NonNull
    public AdapterDelegate<T> getDelegateForViewType(int viewType) {
        // A key with no registered delegate, including FALLBACK_VIEW_TYPE itself, resolves to the
        // fallback.
        AdapterDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            delegate = fallbackDelegate;
        }
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        }
        return delegate;
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getDelegateForViewType(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder,
                                 @Nullable List<Object> payloads) {
        // The holder's own view type is used instead of asking the delegates again; null payloads
        // become an empty list, so convert always gets a list.
        getDelegateForViewType(holder.getItemViewType()).convert(items, position, holder,
                payloads != null ? payloads : Collections.emptyList());
    }
}
