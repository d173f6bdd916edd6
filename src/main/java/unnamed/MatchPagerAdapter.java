/*
 * RecyclerView adapter that shows one circle-cropped image per URL, loaded with Glide. The urls
 * list sets both the item count and the URL for each position. It starts with five empty entries,
 * so five items show before real URLs are placed there.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.geetest.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MatchPagerAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public RequestOptions requestOptions;
    /**
     * Public and mutable; the adapter must be notified after callers change it, or the item count
     * and bindings go stale.
     */
    public List<String> urls = new ArrayList<>();
    public String coverUrl;

    public MatchPagerAdapter(Context context) {
        activity = (Activity) context;
        // Circle crop with RGB_565 decoding, which uses two bytes per pixel instead of four for
        // the thumbnails.
        requestOptions = RequestOptions.circleCropTransform()
                .format(DecodeFormat.PREFER_RGB_565);
        // Five empty placeholder URLs, so getItemCount returns 5 from the start.
        urls.add("");
        urls.add("");
        urls.add("");
        urls.add("");
        urls.add("");
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // Skips loading once the activity is destroyed or finishing, because Glide.with on a
        // destroyed activity throws.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            Glide.with(activity)
                    .load(urls.get(position))
                    .apply(requestOptions)
                    .into(imageViewHolder.imageView);
        }

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            // Marks each holder as not recyclable, so RecyclerView does not reuse it for another
            // position.
            setIsRecyclable(false);
        }
    }
}
