/*
 * Fragment that shows the React component named by getScreenName inside a container inflated from
 * fragment_react_root. containerCache and the superclass's viewCache can keep the container and
 * the root view between view creations, under the reference type from getViewReferenceType.
 * onCreateView starts the component with a callback that receives the container, then registers
 * the screen name. Pause and resume forward host events to the manager and send "willBlur" or
 * "didFocus". onDestroy unmounts the root, reports the host destroyed and removes the name.
 */
package com.dorrelix.qiaoqiao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import unnamed.ReactRootCallback;
import unnamed.ReferenceHolder;
import unnamed.RnInstanceHelper;
import unnamed.CommonUtils;

@SuppressWarnings("WeakerAccess")
public abstract class BaseRNFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public final ReferenceHolder<ViewGroup> containerCache = new ReferenceHolder<>();
    public abstract String getScreenName();

    @SuppressWarnings("all")
    public ReactRootView reactRootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass call runs ensureReactContext, so reactInstanceManager is set before
        // onResume and onPause use it.
        super.onCreateView(inflater, container, savedInstanceState);
        // A cached container is reused. Otherwise one is inflated with attachToRoot false, because
        // the fragment framework attaches the returned view itself.
        ViewGroup customViewGroup = containerCache.get();
        if (customViewGroup == null) {
            customViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_react_root, container, false);
            containerCache.set(customViewGroup, getViewReferenceType());
        }

        ReactRootView rootView;
        // Only a cached ReactRootView is reused. Any other cached view, or none, leads to a new
        // root that fills its parent.
        View cached = viewCache.get();
        if (cached instanceof ReactRootView) {
            rootView = (ReactRootView) cached;
        } else {
            rootView = new ReactRootView(activity);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            viewCache.set(rootView, getViewReferenceType());
        }

        reactRootView = rootView;

        // Runs on every view creation, including when the root view is reused.
        RnInstanceHelper.startReactApplication(reactRootView, getScreenName(), new ReactRootCallback(customViewGroup));

        AppDelegateBridge.addScreenName(getScreenName());

        return customViewGroup;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        if (reactInstanceManager != null) {
            if (null != this.hostActivity) {
                // Reports destruction for the hosting activity, because the manager tracks
                // activities rather than fragments.
                reactInstanceManager.onHostDestroy(this.hostActivity);
            }
        }

        AppDelegateBridge.removeScreenName(getScreenName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Errors from the host calls or the event send are printed and swallowed, so the fragment
        // lifecycle continues.
        try {
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostPause(this.activity);
            }
            // 下面是真正的发送
            if (reactInstanceManager != null) {
                CommonUtils.sendStringEvent(reactInstanceManager.getCurrentReactContext(), "willBlur", getScreenName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (reactInstanceManager != null) {
                reactInstanceManager.onHostResume(activity);
            }
            // 下面是真正的发送
            if (reactInstanceManager != null) {
                CommonUtils.sendStringEvent(reactInstanceManager.getCurrentReactContext(), "didFocus", getScreenName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public ReferenceHolder.RefType getViewReferenceType() {
        // Subclasses can override this to choose a different reference type for both caches.
        return ReferenceHolder.RefType.NONE;
    }
}
