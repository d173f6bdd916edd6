/*
 * Shared, stateless dialog button listener that closes the dialog whichever button was pressed.
 * The one static instance can serve any dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class PublishTimelineDismissListener implements DialogInterface.OnClickListener {
    public static final PublishTimelineDismissListener instance = new PublishTimelineDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
