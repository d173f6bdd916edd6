/*
 * Shows the user's own published items in a pull-to-refresh list. onCreate builds the view model
 * over the user relation repository, wires the back button, the new-publish button, the refresh
 * header and the list, subscribes to new-publication events, then starts a refresh. onPostCreate
 * subscribes to the view model's result LiveData so outcomes reach a status binder and toasts,
 * with errors also passed to a purchase action. Items live in publishList, the same list instance
 * handed to the adapter.
 */
package com.dorrelix.qiaoqiao.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.widget.refresh.RefreshLayout;
import com.dorrelix.qiaoqiao.home.bean.PublishData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProvider;
import unnamed.DefaultResultMapper;
import unnamed.EventBus;
import unnamed.FinishClickListener2;
import unnamed.MyPublishClickListener;
import unnamed.ObserverAdapter;
import unnamed.PublishActivityHolder;
import unnamed.PublishAdapter;
import unnamed.PublishEventListener;
import unnamed.PublishViewModel;
import unnamed.RefreshHeaderListener;
import unnamed.ScrollTargetListener;
import unnamed.ShowPurchaseAction;
import unnamed.StatusBarUtils;
import unnamed.StatusViewBinder;
import unnamed.UserRelationRepository;
import unnamed.UserRepoHolder;
import unnamed.ViewScrollListener;

/**
 * 我的发布界面
 */
public class MyPublishActivity extends BaseActivity {
    public static final int INITIAL_PAGE = 0;
    public PublishViewModel viewModel;
    public ConstraintLayout placeholderLayout;
    public RefreshLayout refreshLayout;
    public PublishAdapter adapter;
    /**
     * Same instance the adapter receives, so filling this list and notifying the adapter is what
     * changes the rows shown.
     */
    public List<PublishData> publishList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        viewModel = new PublishViewModel(new UserRepoHolder(new UserRelationRepository(ApiProvider.getQqApiService())));
        // Subscribed with this activity as lifecycle owner; the listener gets a reference to this
        // screen to act on new-publication events.
        EventBus.observe("action_new_published_event", this, new PublishEventListener(this));
        ConstraintLayout headerLayout = findViewById(R.id.header);

        // Top padding equal to the status bar height keeps the header's contents from sitting
        // under the status bar.
        headerLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.iv_back).setOnClickListener(new FinishClickListener2(this));

        View newPublishView = findViewById(R.id.new_publish);
        newPublishView.setOnClickListener(new MyPublishClickListener(this));

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnHeaderRefreshListener(new RefreshHeaderListener(this));
        placeholderLayout = findViewById(R.id.empty_placeholder);

        RecyclerView recyclerView = findViewById(R.id.list);

        // The new-publish button is handed to the scroll listener so that scrolling the list can
        // act on that button.
        recyclerView.addOnScrollListener(new ViewScrollListener(new ScrollTargetListener(newPublishView)));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<PublishData> list = new ArrayList<PublishData>();
        this.publishList = list;
        adapter = new PublishAdapter(this, list);
        adapter.listener = new PublishActivityHolder(this);
        recyclerView.setAdapter(adapter);
        // Refresh starts only after the adapter and its list are attached, so loaded items have a
        // list to go into.
        refreshLayout.startRefresh();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // This works in onPostCreate because viewModel is assigned in onCreate; LiveData gives an
        // active observer its latest value, so a result posted earlier is still delivered.
        LiveData liveData = viewModel.resultData;
        ObserverAdapter observer = new ObserverAdapter(new StatusViewBinder(getToastController()), DefaultResultMapper.INSTANCE);
        // Error results are additionally passed to ShowPurchaseAction.
        observer.setErrorCallback(ShowPurchaseAction.INSTANCE);
        liveData.observe(this, observer);

    }
}
