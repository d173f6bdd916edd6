/*
 * Toggles the clicked view's selection under the key movie in a DateFemaleDialog, passing the view
 * itself through.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.dialog.DateFemaleDialog;

public final class MovieClickListener implements View.OnClickListener
{
    public final DateFemaleDialog dialog;
    
    public MovieClickListener(final DateFemaleDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        this.dialog.toggleSelection(view, "movie");
    }
}
