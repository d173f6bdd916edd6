/*
 * Observer that logs which thread delivered each QQUser and then binds that user into the Mine
 * fragment.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;

import java.util.Objects;

public final class MineUserObserver implements Observer{
  public final QQMineFragment fragment;
  
  @Override
  public final void onChanged(Object obj){
    QQUser user = (QQUser) obj;
    // Throws NullPointerException before logging if the fragment reference is null; a null user
    // still passes the cast and reaches bindUser.
    Objects.requireNonNull(fragment);
    AppLogger.log(QQMineFragment.TAG, StringHelper.createBuilderFrom("currentThreadName:").append(Thread.currentThread().getName()).toString());
    fragment.bindUser(user);
  }
  
  public MineUserObserver(QQMineFragment fragment){
    super();
    this.fragment = fragment;
  }
}
