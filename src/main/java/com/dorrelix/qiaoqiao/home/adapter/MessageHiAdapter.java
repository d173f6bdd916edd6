/*
 * Binds SessionBean rows to item_message_hi views. Each row gets a Glide-loaded avatar, a name and
 * at most one status indicator. The constructor substitutes eight blank sessions when it is given
 * no data, so the list is never empty after construction. Taps on a row's layout go to the
 * listener registered through setItemClickListener, which receives the tapped view and its adapter
 * position. That listener must be set before any row can be tapped.
 */
package com.dorrelix.qiaoqiao.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.wxapi.SessionBean;

import java.util.ArrayList;
import java.util.List;

public class MessageHiAdapter extends RecyclerView.Adapter<MessageHiAdapter.ViewHolder> {
    private Context context;
    private List<SessionBean> datas;

    public MessageHiAdapter(Context context, List<SessionBean> datas) {
        this.context = context;
        if (datas == null || datas.size() == 0) {
            datas = new ArrayList<>();
            for (int i = 0; i < 8; i++) datas.add(new SessionBean());
        }
        this.datas = datas;
        if (datas == null) return;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_message_hi, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        SessionBean sessionBean = (SessionBean) this.datas.get(position);
        // Glide shows the launcher icon as a placeholder while the avatar URL loads into avatarIv.
        Glide.with(this.context).load(sessionBean.avatar).apply(new RequestOptions().placeholder((int) R.mipmap.ic_launcher_round)).into(holder.avatarIv);
        holder.nameTv.setText(sessionBean.name);
        // Status 3 shows the hi icon and status 4 shows the progress bar. Any other status hides
        // both views.
        int i = sessionBean.status;
        // Both views are hidden first because holders are recycled. Without this reset, a row
        // could keep the hi icon or the progress bar from the row it showed earlier.
        holder.hiIv.setVisibility(View.GONE);
        holder.progressPb.setVisibility(View.GONE);
        if (i == 3) {
            holder.hiIv.setVisibility(View.VISIBLE);
        } else if (i == 4) {
            holder.progressPb.setVisibility(View.VISIBLE);
        }
    }

    public int getItemCount() {
        List<SessionBean> list = this.datas;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarIv;
        ImageView hiIv;
        TextView nameTv;
        ImageView redPointIv;
        ProgressBar progressPb;

        public ViewHolder(View view) {
            super(view);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_msg_hi);
            this.avatarIv = (ImageView) view.findViewById(R.id.hi_item_avatar_iv);
            this.redPointIv = (ImageView) view.findViewById(R.id.hi_item_red_point_iv);
            this.hiIv = (ImageView) view.findViewById(R.id.hi_item_hi_iv);
            this.progressPb = (ProgressBar) view.findViewById(R.id.hi_item_pro_pb);
            this.nameTv = (TextView) view.findViewById(R.id.hi_item_name_tv);
            // The click goes through the adapter's listener field at tap time, so a listener set
            // after holders exist still receives taps. getAdapterPosition can return
            // RecyclerView.NO_POSITION if the row is tapped while adapter changes are pending.
            layout.setOnClickListener(v -> MessageHiAdapter.this.listener.onItemClick(v, getAdapterPosition()));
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
