package unnamed;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Compresses a chosen video for publishing, on a worker thread: no codec is bundled, so the video
 * is written as it is to the activity's compressedVideoPath and keeps its size (videoWidth,
 * videoHeight). MediaCoverGenerator then takes the cover and adds the video to the chosen media on
 * the UI thread; any failure sends message 1205 ("视频压缩失败").
 */
public final class VideoCompressTask implements Runnable {
    public final PublishTimelineActivity activity;
    public final SelectedMediaInfo mediaInfo;

    public VideoCompressTask(PublishTimelineActivity activity, SelectedMediaInfo mediaInfo) {
        this.activity = activity;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void run() {
        try {
            FileUtils.copyFile(new File(mediaInfo.path), new File(activity.compressedVideoPath));
            activity.videoWidth = mediaInfo.width;
            activity.videoHeight = mediaInfo.height;
            activity.runOnUiThread(new MediaCoverGenerator(activity, mediaInfo));
        } catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(1205);
            activity.runOnUiThread(activity::dismissLoading);
        }
    }
}
