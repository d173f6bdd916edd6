package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Prepares a chosen video for publishing on a worker thread: the video is written to the
 * activity's compressedVideoPath (no codec is bundled, so its bytes are kept as they are) and its
 * first frame is saved next to it as the cover (vCoverPath). The video then joins the chosen media
 * on the UI thread and the loading dialog closes; any failure sends message 1205 ("视频压缩失败").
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
            File source = new File(mediaInfo.path);
            File target = new File(activity.compressedVideoPath);
            FileUtils.copyFile(source, target);

            Bitmap cover = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(target.getAbsolutePath());
                cover = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            if (cover == null) {
                cover = mediaInfo.bitmap;
            }
            if (cover == null) {
                cover = Bitmap.createBitmap(Math.max(1, mediaInfo.width), Math.max(1, mediaInfo.height), Bitmap.Config.RGB_565);
            }
            File coverFile = new File(target.getParentFile(), target.getName().replace(".mp4", "") + "_cover.jpg");
            try (OutputStream out = new FileOutputStream(coverFile)) {
                cover.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            mediaInfo.path = target.getAbsolutePath();
            mediaInfo.size = target.length();
            mediaInfo.vCoverPath = coverFile.getAbsolutePath();
            mediaInfo.bitmap = cover;
            activity.runOnUiThread(this::addToMediaList);
        } catch (Exception e) {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(1205);
            activity.runOnUiThread(activity::dismissLoading);
        }
    }

    /**
     * Same placement as a chosen image: index 0 stays the add tile.
     */
    private void addToMediaList() {
        activity.mediaList.add(mediaInfo);
        if (!TextUtils.isEmpty(activity.mediaList.get(0).path)) {
            activity.mediaList.add(0, new SelectedMediaInfo());
        }
        activity.setPublishEnabled(activity.mediaList.size() > 1);
        activity.mediaAdapter.notifyDataSetChanged();
        activity.dismissLoading();
    }
}
