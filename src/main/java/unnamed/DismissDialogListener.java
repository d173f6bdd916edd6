/*
 * Stateless dialog button handler that dismisses the dialog for any button; its one shared
 * instance can be reused.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
     public static final DismissDialogListener DISMISS_LISTENER = new DismissDialogListener();

     @Override
     public final void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
     }
}
