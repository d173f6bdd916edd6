/*
 * A discover page with four entry tiles, each opening its own activity after a click event is
 * logged through ApiClient. The view is built once, held in viewCache through a weak reference,
 * and returned again on later onCreateView calls. Building it also requests the
 * "meta/dynamic/conf" config through FindFrameCallback, and it sets up a falling-drops view and a
 * looping banner float animation. updateAnimation keeps both running only while the fragment is
 * visible to the user, and it is called on view creation and on every visibility-hint change.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrelix.qiaoqiao.BaseFragment;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.cview.FallView;
import com.dorrelix.qiaoqiao.home.FlashChatActivity;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.LotteryMatchActivity;
import com.dorrelix.qiaoqiao.home.TagSquareActivity;
import com.dorrelix.qiaoqiao.home.VideoChatEntryActivity;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.ApiClient;
import unnamed.AttachAnimationListener;
import unnamed.FindFrameCallback;
import unnamed.ReferenceHolder;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView from getActivity() and used as the Context for every entry Intent.
     */
    public HomeActivity homeActivity;
    @Nullable
    public ObjectAnimator floatAnimator;
    /**
     * Null until the view is first built, so updateAnimation does nothing before then.
     */
    @Nullable
    public FallView fallView;
    public LinearLayout videoChatEntry, tagSquareEntry, lotteryEntry;
    public RelativeLayout flashChatEntry;
    public List<String> tags = new ArrayList<>();

    /**
     * When visible, it restarts the drops and starts the float animator only if it is not already
     * running, so a running loop is not restarted. When hidden, it marks the drops ended and
     * cancels the animator.
     */
    public final void updateAnimation() {
        if (fallView == null) return;
        if (getUserVisibleHint()) {
            fallView.initDrops();
            if (floatAnimator != null && !floatAnimator.isRunning()) floatAnimator.start();
        } else {
            fallView.ended = true;
            if (floatAnimator != null) floatAnimator.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        Map<String, Object> details = new HashMap<>();
        Map<String, Object> recordDetail = new HashMap<>();
        final int id = v.getId();
        if (id == R.id.flash_chat_layout) {
            recordDetail.put("categoryid", "flash_chat");
            intent = new Intent(homeActivity, FlashChatActivity.class);
        } else if (id == R.id.video_chat_layout) {
            recordDetail.put("categoryid", "masked_video");
            intent = new Intent(homeActivity, VideoChatEntryActivity.class);
            intent.putExtra("source", "find");
        } else if (id == R.id.tag_square_layout) {
            recordDetail.put("categoryid", "tag_square");
            intent = new Intent(homeActivity, TagSquareActivity.class);
        } else if (id == R.id.lottery_layout) {
            recordDetail.put("categoryid", "lottery");
            intent = new Intent(homeActivity, LotteryMatchActivity.class);
        }

        // The tile's category is nested under one event key, so a lottery_layout tap sends
        // {"paris_find_frame_list.clike": {"categoryid": "lottery"}}.
        details.put("paris_find_frame_list.clike", recordDetail);
        // requireNonNull throws NullPointerException if getInstance() returns null, before the
        // static instance field is used.
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.instance.logVideoMatch(details);

        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a cache hit, inflation, the config request and listener setup are all skipped, so
        // each of them runs once per built view.
        View view = viewCache.get();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_discover, container, false);
            homeActivity = (HomeActivity) getActivity();
            HashMap<String, Object> tagsParams = new HashMap<>();
            HashMap<String, String> params = new HashMap<>();
            Objects.requireNonNull(ApiClient.getInstance());
            // Both maps start empty and are passed to FindFrameCallback together with this
            // fragment.
            ApiClient.instance.get2("meta/dynamic/conf", new FindFrameCallback(this, params, tagsParams));

            flashChatEntry = view.findViewById(R.id.flash_chat_layout);
            flashChatEntry.setOnClickListener(this);
            videoChatEntry = view.findViewById(R.id.video_chat_layout);
            videoChatEntry.setOnClickListener(this);
            lotteryEntry = view.findViewById(R.id.lottery_layout);
            lotteryEntry.setOnClickListener(this);

            tagSquareEntry = view.findViewById(R.id.tag_square_layout);
            tagSquareEntry.setOnClickListener(this);

            TextView flashChatMsg = view.findViewById(R.id.flash_chat_msg);
            fallView = view.findViewById(R.id.star_matrix);

            // On the first build floatAnimator is still null here, so this call affects only the
            // drops. The banner animator is created further down.
            updateAnimation();

            final TextView bannerToast = view.findViewById(R.id.banner_toast);
            // A rebuilt view (after the weakly held cache is cleared) would otherwise leave the
            // previous view's animator running.
            if (this.floatAnimator != null) this.floatAnimator.cancel();
            // floatOffsetPx is 10dp in pixels. translationY sweeps floatOffsetPx, -floatOffsetPx,
            // floatOffsetPx: 20dp of travel each way, in a 2000 ms linear loop that repeats forever.
            final int floatOffsetPx = CommonTools.dp2Px(10F);
            floatAnimator = ObjectAnimator.ofFloat(bannerToast, "translationY", floatOffsetPx, -floatOffsetPx, floatOffsetPx);
            floatAnimator.setInterpolator(new LinearInterpolator());
            floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
            floatAnimator.setDuration(2000L);
            // The listener receives this fragment and the new animator, and is tied to the
            // banner's attach and detach.
            bannerToast.addOnAttachStateChangeListener(new AttachAnimationListener(this, floatAnimator));

            // A weak reference lets the view be collected, and the next onCreateView then builds
            // it again from scratch.
            viewCache.set(view, ReferenceHolder.RefType.WEAK);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-evaluates the animations so they follow the new visibility.
        updateAnimation();
    }
}
