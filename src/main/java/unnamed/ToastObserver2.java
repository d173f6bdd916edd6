/*
 * LiveData observer for HomeActivity that shows each non-null QQToast value and ignores null ones;
 * any other value type throws on the cast.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.QQComponentActivity;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.HomeActivity;

import java.util.Objects;

public final class ToastObserver2 implements Observer
{
    public final HomeActivity activity;
    
    public ToastObserver2(final HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onChanged(final Object o) {
        final QQToast qqToast = (QQToast)o;
        Objects.requireNonNull(activity);
        if (qqToast != null) {
            activity.showToast(qqToast);
        }
    }
}
