/*
 * Click listener that dismisses the folder popup window it was built with, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.luck.picture.lib.widget.FolderPopWindow;

public final class FolderDismissListener implements View.OnClickListener {
    public final FolderPopWindow popWindow;

    public FolderDismissListener(FolderPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public final void onClick(View view) {
        popWindow.dismiss();
    }
}
