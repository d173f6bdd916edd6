/*
 * Feeds a RecyclerView with circular avatar images that Glide loads from a list of URL strings.
 * The constructor seeds five empty entries. setAvatars replaces the list and remembers the user's
 * own avatar URL, and startMatch later writes that URL into one slot offset from a given position,
 * wrapping by the list size. Each change redraws the whole list, and binding skips the image load
 * once the host activity is finishing or destroyed.
 */
package com.dorrelix.qiaoqiao.matchPage;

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
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.cview.MatchLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 单张图片
 */

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private Activity mainActivity;
    private Context context;
    private RequestOptions mOptions;
    private String userAvatar;
    private List<String> avatars = new ArrayList<>();

    public DataAdapter(Context context) {
        this.context = context;
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // kept for the lifecycle check made before each Glide load.
        mainActivity = (Activity) context;
        // Circle crop with RGB_565 decoding, which uses two bytes per pixel instead of four.
        mOptions = RequestOptions.circleCropTransform()
                .format(DecodeFormat.PREFER_RGB_565);
        // Five placeholder entries, so the list has items before setAvatars supplies real URLs.
        avatars.add("");
        avatars.add("");
        avatars.add("");
        avatars.add("");
        avatars.add("");
    }

    public void startMatch(int pos){
        // The shift is 5000 divided by MatchLayout.CLICK_PLAY_TIME_INTERVAL in integer division.
        // The sum is reduced modulo the item count only when it reaches past the end: pos 3 with a
        // shift of 5 on 5 items gives 8, which wraps to 3.
        int position = pos + 5000 / MatchLayout.CLICK_PLAY_TIME_INTERVAL;
        if (position >= getItemCount()) {
            position = position % getItemCount();
        }
        avatars.set(position, userAvatar);
        notifyDataSetChanged();
    }

    public void setAvatars(List<String> avatars, String url) {
        userAvatar = url;
        this.avatars.clear();
        this.avatars.addAll(avatars);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isValidContextForGlide(mainActivity)) {
            Glide.with(mainActivity).load(avatars.get(position)).apply(mOptions).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            // Holders are marked non-recyclable, so RecyclerView does not reuse them for other
            // positions.
            setIsRecyclable(false);
        }
    }

    /**
     * Null fails; an Activity passes only while it is neither destroyed nor finishing; any other
     * non-null context passes.
     */
    private boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return false;
            }
            return !activity.isFinishing();
        }
        return true;
    }
}
