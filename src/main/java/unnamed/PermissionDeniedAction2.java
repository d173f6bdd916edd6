/*
 * Permission-denied action that settles a React Native promise with a string status; it always
 * resolves and never rejects.
 */
package unnamed;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.dorrelix.qiaoqiao.rnUtils.Permissions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public final class PermissionDeniedAction2 implements Action{
  public final Permissions permissions;
  public final Activity activity;
  public final Promise promise;
  
  @Override
  public final void onAction(Object data){
    // The callback data is the list of denied permission names. If any was denied permanently, the
    // result is "restricted", otherwise "denied", so the JS side can tell whether asking again can
    // work.
    if(AndPermission.hasAlwaysDeniedPermission(activity, (List<String>) data)){
      promise.resolve("restricted");
    }else{
      promise.resolve("denied");
    }
  }
  
  public PermissionDeniedAction2(Permissions permissions, Activity context, Promise promise){
    super();
    this.permissions = permissions;
    this.activity = context;
    this.promise = promise;
  }
}
