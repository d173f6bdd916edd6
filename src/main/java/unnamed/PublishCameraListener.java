/*
 * Dialog button listener that opens the camera for a still image through PictureSelector from the
 * publish activity. It does not check which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;

public final class PublishCameraListener implements DialogInterface.OnClickListener {
    public final PublishTimelineActivity activity;

    public PublishCameraListener(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Request code 1001 is what the activity must match to read back the captured photo.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .forResult(1001);
    }
}
