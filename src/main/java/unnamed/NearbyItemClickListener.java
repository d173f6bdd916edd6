/*
 * Sends the tapped place back from the place picker. The position indexes the activity's poiList,
 * and that entry's name and id go back as extras before the activity finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dorrelix.qiaoqiao.home.POINearbyActivity;
import com.dorrelix.qiaoqiao.home.adapter.POINearbyAdapter;
import com.dorrelix.qiaoqiao.home.bean.POINearbyBean;

/**
 * A place tapped in the place picker goes back to the publish page (poiName, poiId) with result
 * code 11001.
 */
public final class NearbyItemClickListener implements POINearbyAdapter.OnItemClickListener {
    private static final int SELECT_NEARBY_RESULT = 11001;

    public final POINearbyActivity activity;

    public NearbyItemClickListener(POINearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        // An out-of-range tap, e.g. -1, leaves the picker open with no result.
        if (position < 0 || position >= activity.poiList.size()) {
            return;
        }
        POINearbyBean.POIBean poi = activity.poiList.get(position);
        Intent intent = new Intent();
        intent.putExtra("poiName", poi.getName());
        intent.putExtra("poiId", poi.getId());
        // The result is set before finish() so that the caller receives it.
        activity.setResult(SELECT_NEARBY_RESULT, intent);
        activity.finish();
    }
}
