/*
 * Item click handler for the message session list that asks the React Native side to open
 * MatchUserModal. It sends a gotoScreen event whose map holds target plus a data map with the
 * user_id of the displayList entry at the clicked position.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dorrelix.qiaoqiao.home.fragment.MessageFragment;

public final class MatchUserClickListener implements ChatSessionAdapter.ItemClickListener {

    public final MessageFragment fragment;

    public MatchUserClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(View view, int position) {
        WritableMap map = Arguments.createMap();
        String screen = "MatchUserModal";
        map.putString("target", screen);
        WritableMap data = Arguments.createMap();
        data.putString("user_id", fragment.displayList.get(position).getUser_id());
        map.putMap("data", data);
        // Must run before sendEvent so fragment.reactContext is set.
        fragment.ensureReactContext();
        String eventName = "gotoScreen";
        CommonUtils.sendEvent(fragment.reactContext, eventName, map);
    }
}
