/*
 * Handles a tap on the match layout. When matchDisabled is false it only requests avatar data
 * through the PairContainerView singleton. Otherwise it runs the match sequence: it turns off
 * clicks on the wave view and speeds up and schedules auto-scrolling. It also puts the cover URL
 * into an upcoming slot, hides the animation layout and shrinks the four avatars. Last, it starts
 * a background load. MatchAnimatorListener is attached to the avatar shrink set, and autoMatch is
 * cleared before the load thread starts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.dorrelix.qiaoqiao.cview.MatchLayout;
import com.dorrelix.qiaoqiao.rnUtils.PairContainerView;

public final class MatchLayoutClickListener implements View.OnClickListener {
    public final MatchLayout matchLayout;

    public MatchLayoutClickListener(MatchLayout matchLayout) {
        this.matchLayout = matchLayout;
    }

    @Override
    public final void onClick(View v) {
        if (!this.matchLayout.matchDisabled) {
            PairContainerView.getInstance().getAvatarData(matchLayout.reactContext);
            return;
        }
        matchLayout.waveView.setClickable(false);

        AutoScroller helper = this.matchLayout.snapHelper;
        helper.enabled = true;

        MatchPagerAdapter adapter = this.matchLayout.adapter;
        int size = adapter.getItemCount();
        // Picks the item five places past the current one and wraps around, so with 20 items and
        // current position 18, position 23 becomes 3.
        int position = this.matchLayout.snapHelper.currentPosition + 5;
        if (position >= size) {
            position = position % size;
        }

        // Swaps that slot's URL for the cover URL, and notifyDataSetChanged then rebinds every
        // item so the swap shows.
        adapter.urls.set(position, adapter.coverUrl);
        adapter.notifyDataSetChanged();

        // The hide animations run only while the animation layout is not fully transparent. Each
        // playTogether call adds one more animator to the same set.
        if (matchLayout.animLayout.getAlpha() != 0) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(new Animator[]{matchLayout.hideScaleXAnim});
            set.playTogether(new Animator[]{matchLayout.hideScaleYAnim});
            set.playTogether(new Animator[]{matchLayout.hideAlphaAnim});
            set.start();
        }

        this.matchLayout.layoutManager.setSpeedRatio(1.8F);

        AutoScroller scroller = this.matchLayout.snapHelper;
        // The 1000 interval is set before schedule() so the scheduled scrolling uses it.
        scroller.intervalMs = 1000;
        scroller.schedule();

        // The same status value is stored on the layout and passed to the wave view so both stay
        // in step.
        matchLayout.status = 10002;
        matchLayout.waveView.setStatus(10002);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(matchLayout.avatarImage1, "scaleX", new float[]{1, 0});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(matchLayout.avatarImage1, "scaleY", new float[]{1, 0});
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(matchLayout.avatarImage2, "scaleX", new float[]{1, 0});
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(matchLayout.avatarImage2, "scaleY", new float[]{1, 0});
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(matchLayout.avatarImage3, "scaleX", new float[]{1, 0});
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(matchLayout.avatarImage3, "scaleY", new float[]{1, 0});
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(matchLayout.avatarImage4, "scaleX", new float[]{1, 0});
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(matchLayout.avatarImage4, "scaleY", new float[]{1, 0});

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(anim1, anim2, anim3, anim4, anim5, anim6, anim7, anim8);
        set2.start();

        set2.addListener(new MatchAnimatorListener(this.matchLayout));

        this.matchLayout.autoMatch = false;
        // autoMatch is cleared before Thread.start, so MatchLoadTask is guaranteed to see false.
        new Thread(new MatchLoadTask(this.matchLayout)).start();
    }
}
