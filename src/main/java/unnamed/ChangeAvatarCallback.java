/*
 * Gives RippleGroup an AnimationCallback whose start and end hooks both do nothing, so the ripple
 * animation runs with no side effects.
 */
package unnamed;

import com.dorrelix.qiaoqiao.animation.ChangeAvatarDialog;

public class ChangeAvatarCallback extends RippleGroup.AnimationCallback {

    public ChangeAvatarCallback(ChangeAvatarDialog changeAvatarDialog){

    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }
}
