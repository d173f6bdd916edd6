/*
 * Click handler on the main tab fragment that opens the TemptingHeartScreen React Native screen
 * through CommonUtils.openScreen, passing a map whose source entry is nearby_people, using the
 * fragment's reactContext.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment;

public final class NearbyPeopleClickListener implements View.OnClickListener {

    public final QQMainTabFragment fragment;

    public NearbyPeopleClickListener(QQMainTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WritableMap map = Arguments.createMap();
        String source = "nearby_people";
        map.putString("source", source);
        CommonUtils.openScreen(fragment.reactContext, "TemptingHeartScreen", map);
    }
}
