package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

/**
 * Reloads people for the fragment's current page. Passes false first and reuses the request id and
 * tag captured at construction.
 */
public final class RefreshCallback implements ActionListener {
    public final QQMainFragment.PeopleRespCallback callback;
    public final String requestId;
    public final String requestTag;

    @Override
    public final void onAction() {
        QQMainFragment.PeopleRespCallback rESPHolder = callback;
        String str = requestId;
        String str2 = requestTag;
        QQMainFragment qQMainFragment = rESPHolder.fragment;
        qQMainFragment.loadPeople(false, qQMainFragment.page, str, str2);
    }

    public RefreshCallback(QQMainFragment.PeopleRespCallback rESPHolder, String str, String str2) {
        this.callback = rESPHolder;
        this.requestId = str;
        this.requestTag = str2;
    }
}
