/*
 * View holder that wraps a caller-chosen skeleton layout inside the shimmer container layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.R;

public class SkeletonViewHolder extends RecyclerView.ViewHolder {

    public SkeletonViewHolder(LayoutInflater inflater, ViewGroup parent, int skeletonRes) {
        super(inflater.inflate(R.layout.layout_shimmer, parent, false));
        ViewGroup container = (ViewGroup) itemView;
        // Inflating against the container without attaching lets the container build layout params
        // from the skeleton's XML.
        View v = inflater.inflate(skeletonRes, container, false);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params != null) {
            // Copying those params to the item view makes RecyclerView size the row like the
            // skeleton; when they are null, the shimmer wrapper keeps its own size.
            itemView.setLayoutParams(params);
        }
        container.addView(v);
    }
}
