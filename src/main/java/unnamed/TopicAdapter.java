/*
 * RecyclerView adapter that shows each topic title as a single TextView row and marks the row
 * selected from the bean's flag. Rows are inflated from list_item_topic, and each holder sets a
 * click listener built with itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public interface TopicSelectListener {}

	public Context context;
	public List<TopicBean> topics;
	public TopicSelectListener selectListener;

	public class TopicViewHolder extends RecyclerView.ViewHolder {
		public TopicViewHolder(@NonNull View itemView) {
			super(itemView);
			itemView.setOnClickListener(new ItemClickListener(this));
		}
	}

	public TopicAdapter(Context context, List<TopicBean> list) {
		this.context = context;
		topics = list;
	}

	@Override
	public int getItemCount() {
		// topics must be non-null; the list is held by reference, so changes made to it appear
		// after a notify call.
		return topics.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TopicViewHolder) {
			TopicBean topicBean = topics.get(position);
			String title = topicBean.getTitle();
			// Titles are shown with a leading '#' that is added only when missing: "travel"
			// becomes "#travel" and "#food" stays as it is. A null title throws here.
			if(!title.startsWith("#")){
				title = StringHelper.concatStrings("#", title);
			}
			((TextView) holder.itemView).setText(title);
			// Setting selected lets state-list resources in the row reflect the topic's flag.
			holder.itemView.setSelected(topicBean.isSelected);
		}
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		// A null context passed to the constructor is replaced by the parent's context on first
		// use.
		if (context == null) {
			context = viewGroup.getContext();
		}
		return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_topic, viewGroup, false));
	}
}
