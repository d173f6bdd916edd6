package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A placeholder list for a RecyclerView until its first load: loadingAdapter shows itemCount rows
 * of the loading layout (shimmering when animated); the caller swaps contentAdapter in afterwards.
 */
public class ListHelper {
    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter<?> contentAdapter;
    public final ShimmerAdapter loadingAdapter;
    /** The list is frozen while the placeholder shows (setting an adapter unfreezes it). */
    public final boolean freezeLayout;

    public ListHelper(Builder builder, Object unused) {
        recyclerView = builder.recyclerView;
        contentAdapter = builder.adapter;
        freezeLayout = builder.freezeLayout;
        loadingAdapter = new ShimmerAdapter();
        loadingAdapter.itemCount = builder.itemCount;
        loadingAdapter.layoutRes = builder.loadingLayoutId;
        loadingAdapter.shimmerEnabled = builder.animated;
        loadingAdapter.shimmerColor = builder.color;
        loadingAdapter.animationDuration = builder.duration;
        loadingAdapter.shimmerAngle = builder.angle;
    }

    public static class Builder {
        public final RecyclerView recyclerView;
        public RecyclerView.Adapter<?> adapter;
        public int loadingLayoutId;
        public int color;
        public int itemCount = 10;
        public boolean animated = true;
        public boolean freezeLayout = true;
        public int duration = 1000;
        public int angle = 20;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
    }
}
