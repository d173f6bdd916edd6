/*
 * Copies each check change into the preview activity's config.isCheckOriginalImage, so that config
 * follows the toggle's current state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.luck.picture.lib.PicturePreviewActivity;

public final class OriginalImageCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PicturePreviewActivity activity;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isCheckOriginalImage) {
        this.activity.config.isCheckOriginalImage = isCheckOriginalImage;
    }

    public OriginalImageCheckListener(PicturePreviewActivity picturePreviewActivity) {
        this.activity = picturePreviewActivity;
    }
}
