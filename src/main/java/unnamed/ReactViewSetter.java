/*
 * Kotlin function object that sets the ReactRootView it receives as the BaseRNActivity's content
 * view and returns null; any other argument type throws on the cast.
 */
package unnamed;

import com.facebook.react.ReactRootView;
import com.dorrelix.qiaoqiao.BaseRNActivity;

import kotlin.jvm.functions.Function1;

public final class ReactViewSetter implements Function1
{
    public final BaseRNActivity activity;
    
    public ReactViewSetter(final BaseRNActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final Object invoke(final Object o) {
        this.activity.setContentView((ReactRootView)o);
        return null;
    }
}
