/*
 * Plays hint-text animations on a profile screen as its app bar collapses and expands. Two flags
 * on the activity pair up the transitions. initiateDone arms the collapse animation and is set
 * again only when the bar is fully open. acceptDone arms the reopen animation and is set whenever
 * the bar is scrolled up. As a result, each animation plays once per collapse-and-expand cycle,
 * however many offset callbacks arrive in between.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.dorrelix.qiaoqiao.home.UserProfileActivity;

import java.util.Objects;

public final
class ProfileOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final UserProfileActivity userProfileActivity;

    public ProfileOffsetListener(final UserProfileActivity userProfileActivity) {
        this.userProfileActivity = userProfileActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Objects.requireNonNull(userProfileActivity);
        // A negative offset means the bar is scrolled up by that many pixels, and any such value
        // counts as collapsing.
        if (verticalOffset < 0) {
            // Collapsing: wobble and grow the hint, then shrink and fade it out
            if (userProfileActivity.initiateDone) {
                final View hintText = userProfileActivity.hintText;
                final ObjectAnimator wobbleRotation = ObjectAnimator.ofFloat(hintText, "rotation", new float[] { 0.0f, 5.0f, 0.0f });
                final ObjectAnimator growX = ObjectAnimator.ofFloat(hintText, "scaleX", new float[] { 1.0f, 1.2f });
                final ObjectAnimator growY = ObjectAnimator.ofFloat(hintText, "scaleY", new float[] { 1.0f, 1.2f });
                final ObjectAnimator tiltRotation = ObjectAnimator.ofFloat(hintText, "rotation", new float[] { 0.0f, -5.0f });
                final ObjectAnimator shrinkX = ObjectAnimator.ofFloat(hintText, "scaleX", new float[] { 1.2f, 0.0f });
                final ObjectAnimator shrinkY = ObjectAnimator.ofFloat(hintText, "scaleY", new float[] { 1.2f, 0.0f });
                final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(hintText, "alpha", new float[] { 1.0f, 0.0f });
                final AnimatorSet set = new AnimatorSet();
                // The duration set on the AnimatorSet applies to every child animator. The
                // sequence is therefore three 200 ms steps: wobble, then grow, then shrink, fade
                // and tilt together, about 600 ms in all.
                set.setDuration(200L);
                final AnimatorSet.Builder after = set.play(growX).with(growY).after(wobbleRotation);
                after.before(fadeOut);
                after.before(shrinkX);
                after.before(shrinkY);
                after.before(tiltRotation);
                // The pivot is the bottom-left corner, so scaling and rotation anchor there;
                // getMeasuredHeight() is 0 if the view has not been measured yet.
                hintText.setPivotX(0.0f);
                hintText.setPivotY((float)hintText.getMeasuredHeight());
                set.start();
                // Clearing the flag stops later collapsing offsets from restarting the animation
                // until the bar is fully expanded again.
                userProfileActivity.initiateDone = false;
            }
            userProfileActivity.acceptDone = true;
            return;
        }
        // Positive offsets are ignored; only exactly zero, the fully expanded state, runs the
        // reopen logic.
        if (verticalOffset != 0) {
            return;
        }
        // The reopen animation plays only if a collapse was seen since it last ran.
        if (userProfileActivity.acceptDone) {
            userProfileActivity.playTextAnimation(userProfileActivity.hintText, false);
            userProfileActivity.acceptDone = false;
        }
        userProfileActivity.initiateDone = true;
    }
}
