/*
 * Receives a captured LocalMedia, appends it to a list shared with the caller, and hands that list
 * to the camera activity's handlerResult.
 */
package unnamed;

import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnCallbackListener;

import java.util.List;
import java.util.Objects;

public final class CameraResultCallback implements OnCallbackListener {
    public final PictureSelectorCameraEmptyActivity activity;
    public final List resultList;

    @Override // com.luck.picture.lib.listener.OnCallbackListener
    public final void onCall(Object obj) {
        PictureBaseActivity activity = this.activity;
        List resultList = this.resultList;
        // A delivered object that is not a LocalMedia throws ClassCastException here.
        LocalMedia media = (LocalMedia) obj;
        // A null activity fails here, before the list is changed.
        Objects.requireNonNull(activity);
        // Mutates the list passed to the constructor, not a copy of it.
        resultList.add(media);
        activity.handlerResult(resultList);
    }

    public CameraResultCallback(PictureSelectorCameraEmptyActivity pictureSelectorCameraEmptyActivity, List list) {
        this.activity = pictureSelectorCameraEmptyActivity;
        this.resultList = list;
    }
}
