/*
 * Reacts to a new meet notice card by animating the fragment's stored AnimButton and showing the
 * card on the host activity.
 */
package unnamed;

import android.animation.AnimatorSet;

import androidx.lifecycle.Observer;

import com.dorrelix.qiaoqiao.cview.AnimButton;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;
import com.dorrelix.qiaoqiao.vo.MeetNoticeCard;

public final class MeetNoticeObserver2 implements Observer {
    public final QQMainFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        MeetNoticeCard meetNoticeCard = (MeetNoticeCard) obj;
        // animButton is the button the match click handler stores before sending its request, so
        // it must be set before a card arrives.
        AnimButton animButton = fragment.animButton;
        AnimatorSet animatorSet = new AnimatorSet();
        // The color and slide animations start together.
        animatorSet.play(animButton.colorAnimator).with(animButton.slideAnimator);
        animatorSet.start();
        // The card is shown as soon as the animation starts, not after it ends.
        MeetNoticeHelper.show(fragment.hostActivity, meetNoticeCard);
    }

    public MeetNoticeObserver2(QQMainFragment fragment) {
        this.fragment = fragment;
    }
}
