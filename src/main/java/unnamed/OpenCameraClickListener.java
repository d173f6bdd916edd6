/*
 * Dialog button handler that opens the picture selector's camera in video mode from the message
 * activity. The result comes back under request code 1001, which the activity must match when it
 * handles results.
 */
package unnamed;

import android.content.DialogInterface;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;

import java.util.Objects;

public final class OpenCameraClickListener implements DialogInterface.OnClickListener {
    public final MessageActivity activity;

    public OpenCameraClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Objects.requireNonNull(activity);
        PictureSelector.create(activity).openCamera(PictureMimeType.ofVideo()).forResult(1001);
    }
}
