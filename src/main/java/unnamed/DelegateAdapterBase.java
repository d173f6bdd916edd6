/*
 * Forwards each RecyclerView adapter callback to an AdapterDelegateRegistry along with the current
 * items and the position. The registered delegates then decide the view type, create the holder
 * and bind it.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter whose rows are made and bound by AdapterDelegates over the items T.
 */
public abstract class DelegateAdapterBase<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final AdapterDelegateRegistry<T> delegatesManager = new AdapterDelegateRegistry<>();
    /**
     * The whole data set as one value, not a single row. setItems only replaces it and calls no
     * notify method, so callers must notify the RecyclerView themselves.
     */
    protected T items;

    @SafeVarargs
    public DelegateAdapterBase(AdapterDelegate<T>... delegates) {
        // Delegates are registered in the order given.
        for (AdapterDelegate<T> delegate : delegates) {
            delegatesManager.register(delegate);
        }
    }

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The full bind passes null payloads. The partial bind below passes RecyclerView's list
        // instead, which may be empty.
        delegatesManager.onBindViewHolder(items, position, holder, null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }
}
