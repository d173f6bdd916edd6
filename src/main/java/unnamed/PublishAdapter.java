/*
 * RecyclerView adapter that shows published dates (PublishData) as cards. onCreateViewHolder
 * inflates dating_publish_item into a PublishViewHolder, which finds its views once and wires the
 * status view to a DateTerminateClickListener; onBindViewHolder then fills title, location, time,
 * valid date and status, and picks a background and icon from the item's topic. The items list is
 * stored as passed in, so later changes to it appear only after the usual adapter notify calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.PublishData;

import java.util.List;

public class PublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Comes from the constructor, or from the parent's context on the first onCreateViewHolder
     * when null.
     */
    public Context context;
    /**
     * May be null; getItemCount then reports zero, so nothing is bound.
     */
    public List<PublishData> items;
    public PublishAdapterListener listener;

    public PublishAdapter(Context context, List<PublishData> items) {
        this.context = context;
        this.items = items;
    }

    public interface PublishAdapterListener {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only PublishViewHolder instances are filled; any other holder is left as it is.
        if (holder instanceof PublishViewHolder) {
            PublishData ps = items.get(position);
            PublishViewHolder h = (PublishViewHolder) holder;
            h.titleView.setText(ps.getTitle());
            h.locationView.setText(ps.getLocation());
            h.timeView.setText(ps.getTime());
            h.validDateView.setText(StringHelper.createBuilderFrom("约会有效期至：").append(ps.getValid_date()).toString());
            // Status 0 shows the terminate label in white on terminate_btn and status 1 the
            // expired label in black on invalid_btn; any other status leaves the text, colour and
            // background as the view last held them.
            if (ps.getStatus() == 0) {
                h.statusView.setText("终止");
                h.statusView.setTextColor(Color.parseColor("#FFFFFF"));
                h.statusView.setBackgroundResource(R.drawable.terminate_btn);
            } else if (ps.getStatus() == 1) {
                h.statusView.setText("已失效");
                h.statusView.setTextColor(Color.parseColor("#000000"));
                h.statusView.setBackgroundResource(R.drawable.invalid_btn);
            }
            // Topic picks a background and icon pair, and several topics share a background, e.g.
            // running, takagism, sports and park all use bg_dating_publish_sport; unknown topics
            // take the default, the same pair as other.
            String topic = ps.getTopic();
            int iconRes;
            int bgRes;
            switch (topic) {
                case "board":
                    {
                        bgRes = R.drawable.bg_dating_publish;
                        iconRes = R.drawable.dp_classic;
                        break;
                    }
                case "running":
                    {
                        bgRes = R.drawable.bg_dating_publish_sport;
                        iconRes = R.drawable.dp_running;
                        break;
                    }
                case "movie":
                    {
                        bgRes = R.drawable.bg_dating_publish_movie;
                        iconRes = R.drawable.dp_movie;
                        break;
                    }
                case "script":
                    {
                        bgRes = R.drawable.bg_dating_publish_movie;
                        iconRes = R.drawable.dp_drama;
                        break;
                    }
                case "low_tea":
                    {
                        bgRes = R.drawable.bg_dating_publish;
                        iconRes = R.drawable.dp_afternoon;
                        break;
                    }
                case "takagism":
                    {
                        bgRes = R.drawable.bg_dating_publish_sport;
                        iconRes = R.drawable.dp_takagism;
                        break;
                    }
                case "coffee":
                    {
                        bgRes = R.drawable.bg_dating_publish_drink;
                        iconRes = R.drawable.dp_cakecoffee;
                        break;
                    }
                case "dining":
                    {
                        bgRes = R.drawable.bg_dating_publish;
                        iconRes = R.drawable.dp_dinner;
                        break;
                    }
                case "drink":
                    {
                        bgRes = R.drawable.bg_dating_publish_drink;
                        // Only drink looks at type: two_persons gets dp_wine, any other type
                        // dp_drink.
                        iconRes = "two_persons".equals(ps.getType()) ? R.drawable.dp_wine : R.drawable.dp_drink;
                        break;
                    }
                case "other":
                    {
                        bgRes = R.drawable.bg_dating_publish_movie;
                        iconRes = R.drawable.dp_other;
                        break;
                    }
                case "werewolf":
                    {
                        bgRes = R.drawable.bg_dating_publish_drink;
                        iconRes = R.drawable.dp_greenwolf;
                        break;
                    }
                case "exhibition":
                    {
                        bgRes = R.drawable.bg_dating_publish_drink;
                        iconRes = R.drawable.dp_exhibition;
                        break;
                    }
                case "sports":
                    {
                        bgRes = R.drawable.bg_dating_publish_sport;
                        iconRes = R.drawable.dp_sport;
                        break;
                    }
                case "park":
                    {
                        bgRes = R.drawable.bg_dating_publish_sport;
                        iconRes = R.drawable.dp_outingg;
                        break;
                    }
                default:
                    {
                        bgRes = R.drawable.bg_dating_publish_movie;
                        iconRes = R.drawable.dp_other;
                        break;
                    }
            }
            // Both resources are set on every bind, so a recycled card never keeps an earlier
            // item's topic look.
            h.root.setBackgroundResource(bgRes);
            h.icon.setImageResource(iconRes);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so the layout params are built for it.
        View v = LayoutInflater.from(context).inflate(R.layout.dating_publish_item, viewGroup, false);
        return new PublishViewHolder(v);
    }

    /**
     * Inner class, so each holder exposes its owning adapter through the adapter field to code
     * that receives the holder.
     */
    public class PublishViewHolder extends RecyclerView.ViewHolder {

        public final PublishAdapter adapter = PublishAdapter.this;
        public ConstraintLayout root;
        public ImageView icon;
        public TextView titleView;
        public TextView locationView;
        public TextView timeView;
        public TextView validDateView;
        public TextView statusView;

        public PublishViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.dating_publish_item_root);
            icon = itemView.findViewById(R.id.dating_publish_item_icon);
            titleView = itemView.findViewById(R.id.dating_publish_title);
            locationView = itemView.findViewById(R.id.dating_publish_location);
            timeView = itemView.findViewById(R.id.dating_publish_time);
            validDateView = itemView.findViewById(R.id.dating_publish_valid_date);
            statusView = itemView.findViewById(R.id.dating_publish_terminate);
            // The listener is attached once per holder at creation rather than on each bind, and
            // receives the holder itself.
            statusView.setOnClickListener(new DateTerminateClickListener(this));
        }
    }
}
