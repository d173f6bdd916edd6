/*
 * Fills a SelectedMediaInfo for the activity's compressed video and adds it to the activity's
 * media list. It copies the path, dimensions and file size, grabs one frame as the cover, and
 * samples a frame every 6 seconds into activity.imageBitmaps. It then writes the cover as a JPEG
 * under the external files temp directory and updates the list, the loading state and the publish
 * button. Retriever failures are printed and leave a null cover or fewer frames without stopping
 * the run. Any other throwable is rethrown unchecked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class MediaCoverGenerator implements Runnable {

    public final PublishTimelineActivity activity;

    public final SelectedMediaInfo mediaInfo;

    public MediaCoverGenerator(PublishTimelineActivity publishTimelineActivity, SelectedMediaInfo selectedMediaInfo) {
        this.activity = publishTimelineActivity;
        this.mediaInfo = selectedMediaInfo;
    }

    @Override
    public final void run() {
        try {
            // compressedVideoPath, videoWidth and videoHeight must be set on the activity before
            // run. File.length gives 0 if the file does not exist.
            mediaInfo.path = activity.compressedVideoPath;
            mediaInfo.width = activity.videoWidth;
            mediaInfo.height = activity.videoHeight;
            mediaInfo.size = new File(mediaInfo.path).length();
            String path = mediaInfo.path;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap frameAtTime;
            try {
                retriever.setDataSource(path);
                // The no-argument getFrameAtTime lets the retriever pick the frame that becomes
                // the cover source.
                frameAtTime = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                frameAtTime = null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                frameAtTime = null;
            } finally {
                try {
                    // release is in finally so the native retriever is freed even when reading
                    // fails. A failure in release is only printed.
                    retriever.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            ArrayList bitmaps = new ArrayList<>();
            // imageBitmaps is set to the empty list before sampling and receives the frames only
            // at the addAll below.
            activity.imageBitmaps = bitmaps;
            String framesPath = mediaInfo.path;
            ArrayList frames = new ArrayList<>();
            MediaMetadataRetriever framesRetriever = new MediaMetadataRetriever();
            try {
                framesRetriever.setDataSource(framesPath);
                String duration = framesRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration metadata is in milliseconds. Missing or empty metadata gives 0, so the
                // loop adds nothing. A non-numeric value throws NumberFormatException, which the
                // RuntimeException catch below handles.
                int durationMs = TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
                // one frame every 6 seconds; getFrameAtTime expects microseconds
                for (int i = 0; i < durationMs; i += 6000) {
                    // For a 20000 ms video, i takes 0, 6000, 12000 and 18000, giving four frames.
                    frames.add(framesRetriever.getFrameAtTime(i * 1000L));
                }
            } catch (RuntimeException e) {
                // A failure partway through sampling keeps the frames already taken.
                e.printStackTrace();
            } finally {
                try {
                    framesRetriever.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // Entries are whatever getFrameAtTime returned, so the list can hold nulls.
            bitmaps.addAll(frames);
            File externalFilesDir = activity.getExternalFilesDir(null);
            String coverPath;
            // Without external storage or a cover frame the cover path is empty.
            if (externalFilesDir == null || frameAtTime == null) {
                coverPath = "";
            } else {
                File absoluteFile = externalFilesDir.getAbsoluteFile();
                File tempDir = new File(absoluteFile, "temp");
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                // The cover file is named after the current time in milliseconds, with a .jpg
                // extension.
                String fileName = System.currentTimeMillis() + ".jpg";
                File coverFile = new File(tempDir, fileName);
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(coverFile);
                    // The cover is written as JPEG at quality 60.
                    frameAtTime.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                    stream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                coverPath = coverFile.getAbsolutePath();
            }
            mediaInfo.vCoverPath = coverPath;
            activity.mediaList.add(mediaInfo);
            // get(0) always finds an entry because mediaInfo was just added. When the first entry
            // has a non-empty path, a new SelectedMediaInfo is inserted ahead of it, e.g. [video]
            // becomes [new entry, video].
            if (!TextUtils.isEmpty(activity.mediaList.get(0).path)) {
                activity.mediaList.add(0, new SelectedMediaInfo());
            }
            activity.dismissLoading();
            // A list of at most one entry, only the placeholder or nothing, leaves publishing off.
            if (activity.mediaList.size() <= 1) {
                activity.setPublishEnabled(false);
            } else {
                activity.setPublishEnabled(true);
                // The adapter is refreshed only in the enabled branch.
                activity.mediaAdapter.notifyDataSetChanged();
            }
        } catch (Throwable thrown) {
            // Any throwable escaping the steps above leaves run with its original type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
