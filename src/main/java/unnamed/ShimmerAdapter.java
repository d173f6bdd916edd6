/*
 * Placeholder list adapter that shows itemCount copies of the layoutRes layout. When shimmer is
 * enabled, each row is wrapped by SkeletonViewHolder and animated with the configured duration,
 * angle and color. All fields must be set before the RecyclerView creates holders.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int itemCount;
    public int layoutRes;
    public boolean shimmerEnabled;
    public int animationDuration;
    public int shimmerAngle;
    public int shimmerColor;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding ignores position, so every row looks the same.
        if (shimmerEnabled) {
            // This cast holds only for holders made while shimmerEnabled was true, so toggling the
            // flag after holders exist mixes holder types.
            ShimmerLayout shimmerLayout = (ShimmerLayout) holder.itemView;
            shimmerLayout.setShimmerAnimationDuration(animationDuration);
            shimmerLayout.setShimmerAngle(shimmerAngle);
            shimmerLayout.setShimmerColor(shimmerColor);
            shimmerLayout.startShimmerAnimation();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder;

        if (shimmerEnabled) {
            holder = new SkeletonViewHolder(inflater, parent, layoutRes);
        } else {
            View view = inflater.inflate(layoutRes, parent, false);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            holder = new RecyclerView.ViewHolder(view) {
            };
        }
        return holder;
    }
}
