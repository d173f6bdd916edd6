/*
 * Shows a paged list loaded through ApplyViewModel, with header refresh and footer load-more. A
 * header refresh resets page to 1 and posts the (page, pageSize) pair to pageRequest. Results come
 * back through switchedResults, where the observer uses page to choose between header and footer
 * handling. On the first page it clears the adapter and installs ApplyListCounterListener for
 * load-more. A greeting item is inserted when the first page fails or comes back empty, or when a
 * load arrives with null data.
 */
package com.dorrelix.qiaoqiao.home

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorrelix.qiaoqiao.BaseActivity
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.vo.PagedResource
import kotlinx.android.synthetic.main.qfmine_activity_apply_list.*
import unnamed.ApiProvider
import unnamed.ApiService
import unnamed.ApplyItemClickListener
import unnamed.ApplyItemDelegate
import unnamed.ApplyListCounterListener
import unnamed.ApplyRepositoryImpl
import unnamed.ApplyViewModel
import unnamed.ClearAndNotify
import unnamed.DelegatedListAdapter
import unnamed.GreetingDelegate
import unnamed.ListItem
import unnamed.RefreshListener

class ApplyListActivity : BaseActivity() {

    /**
     * One-based; the observer treats page == 1 as a fresh load.
     */
    var page = 1
    var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qfmine_activity_apply_list)

        val apiService: ApiService = ApiProvider.getQqApiService()
        val applyRepository = ApplyRepositoryImpl(apiService)
        val applyViewModel = ApplyViewModel(applyRepository)

        apply_back_iv.setOnClickListener {
            finish()
        }

        apply_list_refreshLayout.setOnHeaderRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                page = 1
                applyViewModel.pageRequest.value =  page to pageSize
            }
        })

        // The header listener is set before this call, so a refresh started here can reach it.
        apply_list_refreshLayout.startHeaderRefresh()

        // Init RecyclerView
        apply_list_rv.layoutManager = LinearLayoutManager(this)
        apply_list_rv.adapter = DelegatedListAdapter(ApplyItemDelegate().apply {
            touchListener = ApplyItemClickListener(this@ApplyListActivity)
        }, GreetingDelegate())

        // Observes the LiveData currently held in switchedResults.value.
        applyViewModel.switchedResults.value.observe(this, Observer<Any> {
            val result = it as PagedResource<ListItem>
            val listAdapter = apply_list_rv.adapter as DelegatedListAdapter<ListItem>
            // A null isLoading counts as finished, so the refresh indicator is stopped.
            if (result.isLoading != true) {
                if (page == 1) {
                    apply_list_refreshLayout.stopHeaderRefresh()
                    val items = listAdapter.items
                    if (items is MutableList<*>) {
                        // Clearing is posted as an update task and happens only when the adapter's
                        // items are mutable.
                        listAdapter.post(DelegatedListAdapter.UpdateTask(ClearAndNotify(listAdapter, items)))
                    }
                } else {
                    apply_list_refreshLayout.stopFooterRefresh()
                }
            }
            if (result.isLoaded == true) {
                result.data ?. let {
                    if (page == 1) {
                        // Installed on every first-page load, which replaces any earlier listener,
                        // including the null set when a later page fails.
                        apply_list_refreshLayout.setOnFooterRefreshListener(ApplyListCounterListener(this, applyViewModel, listAdapter))
                    }
                    listAdapter.insertAll(it)
                } ?: listAdapter.insert(GreetingDelegate.GreetingItem(), -1)
            } else {
                if (result.isError == true || result.isEmpty == true) {
                    if (page == 1) {
                        listAdapter.insert(GreetingDelegate.GreetingItem(), -1)
                    } else {
                        // A failed or empty later page removes the footer listener, so no further
                        // pages are requested until a header refresh reinstalls it.
                        apply_list_refreshLayout.setOnFooterRefreshListener(null)
                    }
                }
            }
        })
    }

    companion object {
        const val UNUSED_ZERO = 0
    }
}
