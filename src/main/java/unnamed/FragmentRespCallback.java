/*
 * Holds a reference to the main fragment for the people adapter's listener interface and declares
 * no methods of its own.
 */
package unnamed;

import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

public class FragmentRespCallback implements PeopleAdapter.PeopleListener {

    public final QQMainFragment fragment;

    public FragmentRespCallback(QQMainFragment fragment) {
        this.fragment = fragment;
    }
}
