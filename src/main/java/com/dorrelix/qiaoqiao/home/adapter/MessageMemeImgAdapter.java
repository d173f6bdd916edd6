/*
 * Displays a list of image URL strings as rounded-corner pictures, one item_message_meme_img view
 * per string, loaded with Glide. The public datas list is read directly at bind time and counted
 * by getItemCount, so whoever changes it must also notify the adapter. A null list yields no
 * items.
 */
package com.dorrelix.qiaoqiao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.List;

public class MessageMemeImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    public List<String> datas;

    public MessageMemeImgAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
        if (this.datas == null) return;

    }

    /**
     * The first and last positions report view type 1 and all others report the default type. For
     * example, with 5 URLs, positions 0 and 4 get 1. onCreateViewHolder inflates the same layout
     * whatever the type.
     */
    public int getItemViewType(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the adapter is built with a null Context, the parent's context is taken at the
        // first holder creation and reused for later Glide loads.
        if (this.context == null) {
            this.context = parent.getContext();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_message_meme_img, parent, false);
        return new MemeImgViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check holds for every holder, since onCreateViewHolder only ever creates
        // MemeImgViewHolder.
        if (holder instanceof MemeImgViewHolder) {
            MemeImgViewHolder memeImgViewHolder = (MemeImgViewHolder) holder;

            String imgUrl = this.datas.get(position);
            // 设置图片圆角角度
            RoundedCorners roundedCorners = new RoundedCorners(CommonTools.dp2Px(8));
            // 通过RequestOptions扩展功能
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);

            // The options apply only the rounded-corner transform, with no crop, and the radius
            // value comes from CommonTools.dp2Px(8).
            Glide.with(this.context).load(imgUrl).apply(options).into(memeImgViewHolder.memeImgIv);
        }
    }

    public int getItemCount() {
        List<String> list = this.datas;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    private class MemeImgViewHolder extends RecyclerView.ViewHolder {
        ImageView memeImgIv;

        public MemeImgViewHolder(View view) {
            super(view);
            this.memeImgIv = (ImageView) view.findViewById(R.id.message_meme_img_iv);
            memeImgIv.setOnClickListener(v -> {

            });
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
