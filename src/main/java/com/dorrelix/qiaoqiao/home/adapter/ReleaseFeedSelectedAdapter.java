/*
 * Shows the media picked for a new post as a strip of tiles. Position 0 is reserved for an add
 * tile that shows a fixed drawable and has no close icon. Later positions load the
 * SelectedMediaInfo path with Glide, mark videos with a play overlay and show a close icon. Taps
 * on the picture and on the close icon both go to one listener with the adapter position. After
 * changing the public datas list, the caller must notify the adapter.
 */
package com.dorrelix.qiaoqiao.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.io.File;
import java.util.List;

public class ReleaseFeedSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    public List<SelectedMediaInfo> datas;
    /**
     * leftMargin is rewritten on every bind before it is read, so no value carries over from one
     * row to the next.
     */
    private int leftMargin = 0, rightMargin = 0;


    public ReleaseFeedSelectedAdapter(Context context, List<SelectedMediaInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.context == null) {
            this.context = parent.getContext();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_release_photo_selected, parent, false);
        return new PictureViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureViewHolder) {
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            // datas must hold an entry at position 0, even though the add tile below does not read
            // its fields.
            SelectedMediaInfo mediaInfo = this.datas.get(position);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) pictureViewHolder.photoSelectedLayout.getLayoutParams();

            // The add tile gets a 20 dp left margin and hides both the close icon and the play
            // overlay. This matters because a recycled holder may have shown them.
            if (position == 0) {
                leftMargin = CommonTools.dp2Px(20);
                pictureViewHolder.closeIv.setVisibility(View.GONE);
                pictureViewHolder.videoPlayIv.setVisibility(View.GONE);
                Glide.with(this.context).load(R.mipmap.ic_release_dynamic_add).into(pictureViewHolder.pictureIv);
            } else {
                // Media tiles sit closer together, at 7 dp, and always show the close icon.
                leftMargin = CommonTools.dp2Px(7);
                pictureViewHolder.closeIv.setVisibility(View.VISIBLE);
                String path = mediaInfo.path;

                // 通过MultiTransformation添加多个效果
                MultiTransformation multi = new MultiTransformation<Bitmap>(
                        new CenterCrop(), new RoundedCorners(30));
                // Center crop fills the tile first, then the corners are rounded with a radius of
                // 30 in pixels, the unit Glide's RoundedCorners takes.
                RequestOptions options = RequestOptions.bitmapTransform(multi);

                // mediaType must be non-null for every position after 0. Any type beginning with
                // video is loaded from a file Uri and gets the play overlay. Every other type
                // loads the raw path.
                if (mediaInfo.mediaType.startsWith("video")) {
                    Glide.with(context).load(Uri.fromFile(new File(path))).apply(options).into(pictureViewHolder.pictureIv);
                    pictureViewHolder.videoPlayIv.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(pictureViewHolder.pictureIv.getContext()).load(path).apply(options).into(pictureViewHolder.pictureIv);
                    // The overlay is hidden explicitly so a recycled holder that last showed a
                    // video does not keep it.
                    pictureViewHolder.videoPlayIv.setVisibility(View.GONE);

                }
            }
            // The right margin is always 8 dp. For example, position 0 ends up with 20 dp left and
            // 8 dp right, and every other tile with 7 dp left and 8 dp right.
            layoutParams.setMargins(leftMargin, 0, CommonTools.dp2Px(8), 0);
            pictureViewHolder.photoSelectedLayout.setLayoutParams(layoutParams);


        }
    }

    public int getItemCount() {
        List<SelectedMediaInfo> list = this.datas;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    private class PictureViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout photoSelectedLayout;
        ImageView closeIv;
        ImageView pictureIv;
        ImageView videoPlayIv;

        public PictureViewHolder(View view) {
            super(view);

            this.photoSelectedLayout = view.findViewById(R.id.photo_selected_layout);

            this.pictureIv = (ImageView) view.findViewById(R.id.release_picture_iv);
            this.videoPlayIv = (ImageView) view.findViewById(R.id.release_video_play_iv);
            this.closeIv = (ImageView) view.findViewById(R.id.release_picture_close_iv);
            this.pictureIv.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
            // Both views report through the same listener, which must be set before either is
            // tapped. An add-tile tap arrives as onItemClick with position 0.
            closeIv.setOnClickListener(v -> listener.onItemCloseClick(v, getAdapterPosition()));
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemCloseClick(View v, int position);
    }
}
