/*
 * Opens the chat session for a tapped row in the message fragment's displayList, after recording
 * the tapped position in the fragment.
 */
package unnamed;

import com.dorrelix.qiaoqiao.base.vo.SessionBean;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

public final class SessionClickListener implements OnItemClickListener {

    public final MessageFragment fragment;

    public SessionClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(android.view.View view, int pos) {
        // A position at or past the end of displayList is ignored, so a stale index opens nothing
        // and leaves currentPosition unchanged.
        if(pos < this.fragment.displayList.size()) {
            this.fragment.currentPosition = pos;
            SessionBean bean = this.fragment.displayList.get(pos);
            AppFeatureImpl.INSTANCE.openSession(fragment.requireHostContext(), bean);
        }

    }
}
