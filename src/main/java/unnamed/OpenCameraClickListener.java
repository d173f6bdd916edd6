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
        MessageActivity messageActivity = this.activity;
        Objects.requireNonNull(messageActivity);
        // The result returns to the activity with request code 1001.
        PictureSelector.create(messageActivity).openCamera(PictureMimeType.ofVideo()).forResult(1001);
    }
}
