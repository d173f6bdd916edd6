/*
 * Fragment whose view is built by passing the fragment_refreshable layout id, with the inflater,
 * container and saved state, to newRootView from QQComponentFragment.
 */
package com.dorrelix.qiaoqiao.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.QQComponentFragment

class RefreshableFragment : QQComponentFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val layout = R.layout.fragment_refreshable
        return newRootView(inflater, container, savedInstanceState, layout)
    }
}
