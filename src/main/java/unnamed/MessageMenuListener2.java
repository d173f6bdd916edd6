package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * "拍照片" in the capture dialog: opens the camera for a photo; the result returns to the
 * activity with request code 1001 (as the video choice does).
 */
public final class MessageMenuListener2 implements DialogInterface.OnClickListener {
    public final MessageActivity activity;

    public MessageMenuListener2(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()).forResult(1001);
    }
}
