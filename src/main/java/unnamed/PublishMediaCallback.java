package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.adapter.ReleaseFeedSelectedAdapter;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;
import com.dorrelix.qiaoqiao.utils.PhotoViewerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on the chosen media of the publish page. Position 0 is the add tile and does what the
 * photo button does; a media tile opens the chosen images in the photo viewer; its close button
 * removes it.
 */
public final class PublishMediaCallback implements ReleaseFeedSelectedAdapter.OnItemClickListener {
    public final PublishTimelineActivity activity;

    public PublishMediaCallback(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position == 0) {
            activity.onClick(activity.findViewById(R.id.pt_addPhoto_action));
            return;
        }
        List<Object> paths = new ArrayList<>();
        for (SelectedMediaInfo info : activity.mediaList) {
            if (!TextUtils.isEmpty(info.path)) {
                paths.add(info.path);
            }
        }
        if (!paths.isEmpty() && position > 0) {
            // The paths skip the add tile, so the tile at position 1 is photo 0.
            PhotoViewerUtil.browsePhotos(activity, paths, position - 1);
        }
    }

    @Override
    public void onItemCloseClick(View v, int position) {
        if (position <= 0 || position >= activity.mediaList.size()) {
            return;
        }
        activity.mediaList.remove(position);
        // Only the add tile left: publishing then needs text again.
        if (activity.mediaList.size() <= 1) {
            activity.setPublishEnabled(!TextUtils.isEmpty(activity.contentEditText.getText().toString().trim()));
        }
        activity.mediaAdapter.notifyDataSetChanged();
    }
}
