/*
 * Click listener that removes one image and its caption from layout and shows a second image,
 * ignoring the clicked view. Repeated clicks leave the same state.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProfileViewToggleListener implements View.OnClickListener {

    public final ImageView hiddenImage;
    public final TextView captionText;
    public final ImageView shownImage;

    public ProfileViewToggleListener(ImageView hiddenImage, TextView captionText, ImageView shownImage) {
        this.hiddenImage = hiddenImage;
        this.captionText = captionText;
        this.shownImage = shownImage;
    }

    @Override
    public final void onClick(View ignored) {
        hiddenImage.setVisibility(View.GONE);
        captionText.setVisibility(View.GONE);
        shownImage.setVisibility(View.VISIBLE);
    }
}
