/*
 * Handles taps on items of the selected-media list in the timeline publish screen. Position 0 is
 * the add slot: it allows one video or up to eight images, and otherwise requests gallery access
 * for the remaining slots. Any other position previews that item: a video opens the player
 * activity and an image opens the photo previewer.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class MediaItemClickListener implements View.OnClickListener {

    public final SelectedMediaAdapter.MediaViewHolder holder;

    public MediaItemClickListener(SelectedMediaAdapter.MediaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SelectedMediaAdapter.OnMediaItemClickListener listener = this.holder.adapter.onItemClickListener;
        int adapterPosition = this.holder.getAdapterPosition();
        // The cast assumes the adapter's listener is a PublishMediaClickHandler. Any other type
        // throws ClassCastException, and null fails at requireNonNull.
        PublishMediaClickHandler clickHandler = (PublishMediaClickHandler) listener;
        Objects.requireNonNull(clickHandler);
        PublishTimelineActivity activity = clickHandler.activity;
        if (adapterPosition == 0) {
            // Entry 0 is not counted as media, so a size of 3 means two picked items. The type of
            // the first real item, at index 1, decides which limit applies.
            if (activity.mediaList.size() > 1) {
                if (activity.mediaList.get(1).mediaType.startsWith("video")) {
                    activity.showToast(QQToast.simpleShort("最多只能选择1个视频"));
                    return;
                } else if (activity.mediaList.size() - 1 >= 8) {
                    activity.showToast(QQToast.simpleShort("最多只能选择8张图片"));
                    return;
                } else {
                    // Example: size 4 means three images, so 8 - 3 = 5 more may be picked.
                    activity.requestGalleryPermission(1, 8 - (activity.mediaList.size() - 1));
                    return;
                }
            } else {
                // Mode 0 is used when the list holds at most one entry. The count passed is 8
                // minus the whole list size.
                activity.requestGalleryPermission(0, 8 - activity.mediaList.size());
                return;
            }
        } else {
            // The preview list holds only the tapped item's path, so the previewer opens at index
            // 0.
            ArrayList arrayList = new ArrayList();
            SelectedMediaInfo selectedMediaInfo = activity.mediaList.get(adapterPosition);
            arrayList.add(selectedMediaInfo.path);
            if (activity.mediaList.get(adapterPosition).mediaType.startsWith("video")) {
                Intent intent = new Intent(activity, ActivityRouter.Holder.getInstance().getPlayerActivityClass());
                // An empty or null path is rejected with a toast before any Uri is built.
                if (TextUtils.isEmpty(selectedMediaInfo.path)) {
                    activity.showToast(QQToast.simpleShort("播放地址不能为空"));
                    return;
                } else {
                    /**
                     * 跳转播放
                     */
                    intent.putExtra("player_video_url", Uri.fromFile(new File(selectedMediaInfo.path)).toString());
                    activity.startActivity(intent);
                    return;
                }
            } else {
                PhotoPreviewLauncher.launch(activity, arrayList, 0, view);
                return;
            }
        }
    }
}
