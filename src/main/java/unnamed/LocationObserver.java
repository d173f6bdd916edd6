package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.vo.QQResource;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

import kotlin.Pair;

/**
 * A located position is stored on the fragment as text and the list refreshes from it; a failed
 * location shows the fragment's error state (its reload asks for the location again).
 */
public final class LocationObserver implements Observer<QQResource<Pair<Float, Float>>> {
    public final QQMainFragment fragment;

    public LocationObserver(QQMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(QQResource<Pair<Float, Float>> resource) {
        if (resource == null) {
            return;
        }
        Pair<Float, Float> location = resource.getData();
        if (location != null) {
            fragment.longitude = String.valueOf(location.getFirst());
            fragment.latitude = String.valueOf(location.getSecond());
            fragment.refreshData();
        } else if (resource.isError()) {
            fragment.showStatus(resource);
        }
    }
}
