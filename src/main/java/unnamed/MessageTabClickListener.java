/*
 * Click handler on the message tab that opens PublishTimelineActivity with the extra "source" set
 * to "Timeline".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.fragment.MessageTabFragment;

public final class MessageTabClickListener implements View.OnClickListener {
    public final MessageTabFragment fragment;

    public MessageTabClickListener(MessageTabFragment messageTabFragment) {
        this.fragment = messageTabFragment;
    }

    @Override
    public final void onClick(View view) {
        // Builds the intent with the fragment's context, which is null if the fragment is not
        // attached.
        Intent intent = new Intent(fragment.getContext(), PublishTimelineActivity.class);
        intent.putExtra("source", "Timeline");
        fragment.startActivity(intent);
    }
}
