package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Handles one item view type: isForViewType picks it, onCreateViewHolder builds holders, convert
 * binds. An empty payload list asks for a full rebind.
 */
public abstract class AdapterDelegate<T> {
    //有些delegate并非只需要对应某一类型的数据，它可以解析多种类型的数据，因此需要覆写这个方法来决定是否显示
    public abstract boolean isForViewType(@NonNull T item, int position);

    public abstract @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    //this method __have to__ be implemented by all delegates
    //the last parameter gives you a chance to refresh the viewholder in a selective manner
    public abstract void convert(@NonNull T item,
                                 int position,
                                 @NonNull RecyclerView.ViewHolder holder,
                                 @NonNull List<Object> payloads);
}
