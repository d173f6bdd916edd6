/*
 * Builds a topic picker. It reads a selection limit and previously chosen topics from the
 * launching intent, shows topics as wrapping chips in a flexbox RecyclerView, and asks the server
 * for hot topics. The cancel, done, item-click and list-response listeners each receive this
 * activity, so they act on its public fields, such as selectedTopics, maxSelectNum and
 * topicAdapter, rather than on copies. setContentView must run before every findViewById call.
 */
package com.dorrelix.qiaoqiao.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.adapter.TopicHotAdapter;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ApiClient;
import unnamed.DoneClickListener;
import unnamed.StatusBarUtils;
import unnamed.TopicAddCloseListener;
import unnamed.TopicListCallback;
import unnamed.TopicSelectCallbackImpl;

public class TopicAddActivity extends BaseActivity {

    public ArrayList<TopicBean> resultTopics;
    public TopicBean currentTopic;
    public ArrayList<TopicBean> selectedTopics = new ArrayList<>();
    public List<TopicBean> adapterTopics;
    /**
     * The limit is three by default. It is kept when the intent has no maxTopicSelectNum extra,
     * because getIntExtra then returns the value passed in.
     */
    public int maxSelectNum = 3;
    public TopicHotAdapter topicAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_topic_add);
        Intent intent = getIntent();
        if (null != intent) {
            maxSelectNum = intent.getIntExtra("maxTopicSelectNum", maxSelectNum);
            selectedTopics = (ArrayList<TopicBean>) intent.getSerializableExtra("topicSelected");
        }
        //解决沉浸式，布局向上偏移问题
        ConstraintLayout topicLayout = findViewById(R.id.topic_activity_layout);
        topicLayout.setPadding(0,StatusBarUtils.getStatusBarHeight(this),0,0);
        resultTopics = new ArrayList<>();
        //关闭页面
        findViewById(R.id.cancel_button).setOnClickListener(new TopicAddCloseListener(this));
        TextView doneButton = findViewById(R.id.done_button);
        //选择完成
        doneButton.setOnClickListener(new DoneClickListener(this));

        RecyclerView topicRecyclerView = findViewById(R.id.topic_list);
        // 设置布局管理器
        FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(this);
        // WRAP moves a chip that does not fit in the remaining row width onto the next line.
        mFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        topicRecyclerView.setLayoutManager(mFlexboxLayoutManager);

        adapterTopics = new ArrayList<>();
        // 设置Adapter
        topicAdapter = new TopicHotAdapter(this, (ArrayList<TopicBean>) adapterTopics);
        topicAdapter.setOnItemClickListener(new TopicSelectCallbackImpl(this, doneButton));
        topicRecyclerView.setAdapter(topicAdapter);
        //获取话题列表
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.getInstance().get2("/square/topics?type=hot_topic", new TopicListCallback(this));
    }
}
