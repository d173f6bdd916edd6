/*
 * Dismiss handler for the message-notice dialog that records the notice as shown, both in the
 * fragment's field and in shared preferences.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

public final class MessageNoticeDismissListener implements DialogInterface.OnDismissListener {

    public final MessageFragment fragment;

    public final void onDismiss(DialogInterface dialogInterface) {
        // The field covers the current fragment instance, while the "has_show_open_notice"
        // preference keeps the flag after the process ends.
        fragment.hasShowOpenNotice = true;
        SharedPreferencesWrapper.getInstance(fragment.getHostContext()).putBoolean("has_show_open_notice", true);
    }

    public MessageNoticeDismissListener(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }
}
