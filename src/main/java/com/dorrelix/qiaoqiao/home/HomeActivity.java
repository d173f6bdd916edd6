package com.dorrelix.qiaoqiao.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dorrelix.qiaoqiao.AppDelegateBridge;
import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.home.fragment.DynamicTabFragment;
import com.dorrelix.qiaoqiao.home.fragment.MessageTabFragment;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;
import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;
import com.dorrelix.qiaoqiao.tasks.worker.CheckUpdateTask;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;

import unnamed.ApiClient;
import unnamed.EventBus;
import unnamed.ExecutorProvider;
import unnamed.PrivacyRespCallback;
import unnamed.ReceiveMessageListener;
import unnamed.ToastObserver2;
import unnamed.UnreadCountCallback2;
import unnamed.UnreadCountRefresher;
import unnamed.VersionUpdateObserver;

/**
 * The tab host reached by gotoTabBar: 0 match list, 1 moments (child 0 nearby, 1 friends),
 * 2 messages (child 0 sessions, 1 friends), 3 me. It keeps the message tab's unread bubble, checks
 * for an app update and re-reads the policy versions on start.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /** Set by HomeRedirectRunnable once home is started; cleared when home is destroyed. */
    public static boolean isLaunched = false;

    /** Unread total summed by UnreadCountRefresher and shown by UnreadCountUpdateTask. */
    public static int sessionCounter = 0;

    private static final String[] TAB_TAGS = {
            "QQMainFragment", "DynamicTabFragment", "MessageTabFragment", "QQMineFragment"
    };

    private static final String[] TAB_CLASSES = {
            QQMainFragment.class.getName(),
            DynamicTabFragment.class.getName(),
            MessageTabFragment.class.getName(),
            QQMineFragment.class.getName()
    };

    private static final int[] TAB_LAYOUT_IDS = {
            R.id.home_tab_main_layout,
            R.id.home_tab_discover_layout,
            R.id.home_tab_message_layout,
            R.id.home_tab_profile_layout
    };

    public final MutableLiveData<QQToast> toastLiveData = new MutableLiveData<>();

    public int currentTabIndex = -1;

    @Nullable
    public QQMainFragment mainFragment;

    // The match list's first-run guide (complete_info) and its animations, set up by QQMainFragment.
    public ImageView tabIconFirst;
    public ImageView tabIconSecond;
    public ImageView tabIconThird;
    public ImageView tabIconFourth;
    public ImageView tabIconFifth;
    public ImageView tabIconSixth;
    public ImageView tabIconSeventh;
    public AnimatorSet guideAnimator;
    public AnimatorSet tabIconSeventhAnimator;
    public AnimatorSet tabIconSecondThirdAnimator;
    public ObjectAnimator tabIconThirdBounce;

    private final ReceiveMessageListener receiveMessageListener = new ReceiveMessageListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int id : TAB_LAYOUT_IDS) {
            findViewById(id).setOnClickListener(this);
        }

        toastLiveData.observe(this, new ToastObserver2(this));
        EventBus.register("action_unread_count", this, new UnreadCountCallback2(this));
        RNReactNativeMomoImModule.addReceiveMsgListener(receiveMessageListener);

        // A tab asked for by a route (Timeline, ChatScreen, moments) comes first, then the
        // "source" extra of gotoTabBar, then the match list.
        int tabIndex = AppDelegateBridge.homeActivityTabIndex;
        int childTabIndex = AppDelegateBridge.homeActivityChildTabIndex;
        AppDelegateBridge.homeActivityTabIndex = -1;
        AppDelegateBridge.homeActivityChildTabIndex = -1;
        if (tabIndex < 0) {
            tabIndex = sourceTabIndex(getIntent().getStringExtra("source"));
        }
        selectTab(tabIndex);
        if (childTabIndex >= 0) {
            getWindow().getDecorView().post(new ChildTabSelector(this, tabIndex, childTabIndex));
        }

        startBackgroundInit();
        startUpdateCheck();
        ApiClient.getInstance().getPublic("meta/policy", new PrivacyRespCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RNReactNativeMomoImModule.removeReceiveMsgListener(receiveMessageListener);
        isLaunched = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < TAB_LAYOUT_IDS.length; i++) {
            if (TAB_LAYOUT_IDS[i] == id) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Shows the tab's fragment, made on first selection and kept (hidden) afterwards, and marks
     * its tab as selected. Indexes outside 0..3 are ignored.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= TAB_TAGS.length) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    fragment = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), TAB_CLASSES[i]);
                    transaction.add(R.id.home_fragment_container, fragment, TAB_TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        currentTabIndex = index;
        for (int i = 0; i < TAB_LAYOUT_IDS.length; i++) {
            findViewById(TAB_LAYOUT_IDS[i]).setSelected(i == index);
        }
    }

    /** The tab's fragment, or null while that tab has not been opened. */
    @Nullable
    public Fragment findFragmentAt(int index) {
        return getSupportFragmentManager().findFragmentByTag(TAB_TAGS[index]);
    }

    /** Recounts the unread messages off the main thread and updates the message tab's bubble. */
    public void startBackgroundInit() {
        ExecutorProvider.INSTANCE.getBackgroundExecutor().execute(new UnreadCountRefresher(this));
    }

    private void startUpdateCheck() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CheckUpdateTask.class).build();
        WorkManager workManager = WorkManager.getInstance(this);
        workManager.enqueue(request);
        workManager.getWorkInfoByIdLiveData(request.getId()).observe(this, new VersionUpdateObserver(this));
    }

    private static int sourceTabIndex(String source) {
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        try {
            int index = Integer.parseInt(source);
            return index >= 0 && index < TAB_TAGS.length ? index : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Opens a child tab of the moments or messages tab; posted at launch, as the child tabs exist
     * only once the tab's view does, and run at once by routes while the home screen is shown.
     */
    public static final class ChildTabSelector implements Runnable {
        final HomeActivity activity;
        final int tabIndex;
        final int childTabIndex;

        public ChildTabSelector(HomeActivity activity, int tabIndex, int childTabIndex) {
            this.activity = activity;
            this.tabIndex = tabIndex;
            this.childTabIndex = childTabIndex;
        }

        @Override
        public void run() {
            Fragment fragment = activity.findFragmentAt(tabIndex);
            if (fragment == null || fragment.getView() == null) {
                return;
            }
            if (fragment instanceof DynamicTabFragment) {
                ((DynamicTabFragment) fragment).showFragment(childTabIndex);
            } else if (fragment instanceof MessageTabFragment) {
                ((MessageTabFragment) fragment).switchTab(childTabIndex);
            }
        }
    }
}
