package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * "拍视频" in the capture choice of the publish page: opens the camera for a video, whose result
 * comes back as a media choice (request 1001).
 */
public final class PublishVideoListener implements DialogInterface.OnClickListener {
    public final PublishTimelineActivity activity;

    public PublishVideoListener(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .forResult(1001);
    }
}
