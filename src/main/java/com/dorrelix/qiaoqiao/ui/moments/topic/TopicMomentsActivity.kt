/*
 * Hosts the topic moments screen: it sets a white status bar, shows the topic title in the toolbar
 * and, once the moments list view can be found, links the toolbar to that list through
 * LiftOnScrollMediator. The mediator setup runs as a task on a FaithfulThread.UI that is created
 * lazily and closed in onDestroy. Callers build the launch bundle with newNavigationData, and its
 * "title" entry feeds the toolbar.
 */
package com.dorrelix.qiaoqiao.ui.moments.topic

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.BaseActivity
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.threads.FaithfulThread
import com.dorrelix.qiaoqiao.base.vo.NavigationData
import com.dorrelix.qiaoqiao.base.widget.LiftOnScrollMediator
import com.dorrelix.qiaoqiao.base.widget.QQToolbar
import com.dorrelix.qiaoqiao.vo.Topic
import kotlin.LazyThreadSafetyMode

class TopicMomentsActivity : BaseActivity() {
    /**
     * LazyThreadSafetyMode.NONE skips synchronisation, since the instance is only touched from
     * onCreate and onDestroy.
     */
    private val faithfulThread by lazy(LazyThreadSafetyMode.NONE) {
        FaithfulThread.UI()
    }

    val activityName: String
        get() = "TopicMoments"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.WHITE

        setContentView(R.layout.activity_topic_moments)
        val liftView = findViewById<QQToolbar>(R.id.topic_moments_toolbar)
        // The "title" extra is the one newNavigationData puts in the bundle; it is shown with a
        // leading '#'.
        liftView?.title = "#${intent.getStringExtra("title")}"
        val listTask = object : FaithfulThread.PollingTask("LiftOnScrollMediatorTask") {
            override fun run() {
                LiftOnScrollMediator(liftView, findViewById<RecyclerView>(R.id.moments_recyclerview)).setup()
            }
        }
        // Wait until the list is available before wiring the toolbar lift behaviour
        faithfulThread.runIf(listTask) {
            findViewById<RecyclerView>(R.id.moments_recyclerview) != null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        faithfulThread.close()
    }

    companion object {
        /**
         * The bundle keys use the same strings as TopicMomentsFragment.KEY_TOPIC_ID and
         * KEY_TOPIC_TITLE.
         */
        fun newNavigationData(topic: Topic): NavigationData {
            val bundle = Bundle()
            bundle.putString("id", topic.id)
            bundle.putString("title", topic.title)
            return NavigationData(TopicMomentsActivity::class.java, bundle)
        }
    }
}
