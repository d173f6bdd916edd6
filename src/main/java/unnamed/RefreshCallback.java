package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

/**
 * Reloads people for the fragment's current page. Passes false first and reuses the longitude and
 * latitude captured at construction.
 */
public final class RefreshCallback implements ActionListener {
    public final QQMainFragment.PeopleRespCallback callback;
    public final String longitude;
    public final String latitude;

    @Override
    public final void onAction() {
        QQMainFragment fragment = callback.fragment;
        fragment.loadPeople(false, fragment.page, longitude, latitude);
    }

    public RefreshCallback(QQMainFragment.PeopleRespCallback callback, String longitude, String latitude) {
        this.callback = callback;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
