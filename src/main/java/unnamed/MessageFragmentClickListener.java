/*
 * Forwards any click to MessageFragment.toggleFilterPanel and ignores the clicked view, so one
 * instance can serve several views.
 */
package unnamed;

import android.view.View;

import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

public final class MessageFragmentClickListener implements View.OnClickListener
{
    public final MessageFragment fragment;
    
    public MessageFragmentClickListener(final MessageFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        this.fragment.toggleFilterPanel();
    }
}
