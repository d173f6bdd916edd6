/*
 * Stateless dialog listener whose single shared INSTANCE dismisses the dialog on any button,
 * ignoring the button index.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener4 implements DialogInterface.OnClickListener {
    public static final DismissClickListener4 INSTANCE = new DismissClickListener4();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
