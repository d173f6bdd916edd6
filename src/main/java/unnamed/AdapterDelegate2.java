package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An AdapterDelegate over a list that handles single items of type I (a subtype of the list's T).
 * Subclasses pick their items with isForViewType (or isForItem), build holders with
 * onCreateViewHolder (or createViewHolder) and bind with onBindViewHolder (or bindItem).
 */
public abstract class AdapterDelegate2<I extends T, T, VH extends RecyclerView.ViewHolder> extends AdapterDelegate<List<T>> {

    @Override
    public final boolean isForViewType(@NonNull List<T> items, int position) {
        return isForViewType(items.get(position), items, position);
    }

    public boolean isForViewType(T item, List<T> items, int position) {
        return isForItem(item, items, position);
    }

    /** Claims no item unless overridden. */
    public boolean isForItem(T item, List<T> items, int position) {
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return createViewHolder(parent);
    }

    public VH createViewHolder(ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void convert(@NonNull List<T> items, int position, @NonNull RecyclerView.ViewHolder holder,
                              @NonNull List<Object> payloads) {
        onBindViewHolder((I) items.get(position), (VH) holder, payloads);
    }

    public void onBindViewHolder(I item, VH holder, List<Object> payloads) {
        bindItem(item, holder, payloads);
    }

    public void bindItem(I item, VH holder, List<Object> payloads) {
        bind(item, holder, payloads);
    }

    /** The binding hook of ApplyItemDelegate (and bindViewHolder's of GreetingDelegate). */
    public void bind(I item, VH holder, List<Object> payloads) {
        bindViewHolder(item, holder, payloads);
    }

    public void bindViewHolder(I item, VH holder, List<Object> payloads) {
    }
}
