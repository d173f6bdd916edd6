/*
 * Binds UI events for UserProfileActivity and, when asked, shows a meet notice card on that
 * activity.
 */
package com.dorrelix.qiaoqiao.home;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.dorrelix.qiaoqiao.vo.MeetNoticeCard;

import org.jetbrains.annotations.NotNull;

import unnamed.ActionValue;
import unnamed.UiEventBinder;
import unnamed.MeetNoticeHelper;

public class MeetNoticeCardListener extends UiEventBinder {
    private final UserProfileActivity activity;

    public MeetNoticeCardListener(UserProfileActivity activity, Context context, LifecycleOwner owner) {
        super(context, owner);
        this.activity = activity;
    }

    @Override
    public void onEvent(@NotNull ActionValue<Object> event) {
        if (!"show_meet_notice_card".equals(event.getAction())) {
            return;
        }
        // The event value is cast to MeetNoticeCard, so a non-null value of any other type throws
        // ClassCastException here; a null value passes the cast.
        MeetNoticeHelper.show(activity, (MeetNoticeCard) event.getValue());
    }
}
