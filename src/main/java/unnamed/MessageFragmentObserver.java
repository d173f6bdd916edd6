/*
 * Whatever value arrives, removes the fragment's item at currentPosition from displayList and
 * tells the adapter that row was removed; currentPosition must be a valid index.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

public final class MessageFragmentObserver implements Observer {
    public final MessageFragment fragment;

    public MessageFragmentObserver(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.displayList.remove(fragment.currentPosition);
        fragment.adapter.notifyItemRemoved(fragment.currentPosition);
    }
}
