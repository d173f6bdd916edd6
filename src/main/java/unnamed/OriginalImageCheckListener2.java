/*
 * Copies the "original image" checkbox state into the picture selector's config.
 */
package unnamed;

import android.widget.CompoundButton;

import com.luck.picture.lib.PictureSelectorActivity;

public final class OriginalImageCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    public final PictureSelectorActivity activity;

    public OriginalImageCheckListener2(PictureSelectorActivity pictureSelectorActivity) {
        this.activity = pictureSelectorActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isCheckOriginalImage) {
        // Only the config flag changes; nothing is refreshed here, so later readers of config see
        // the new choice.
        this.activity.config.isCheckOriginalImage = isCheckOriginalImage;
    }
}
