/*
 * Carries a request to show the more-actions dialog for a Moment to whoever observes
 * showMoreAction.
 */
package com.dorrelix.qiaoqiao.ui.moments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorrelix.qiaoqiao.base.arccomponent.SingleLiveEvent
import com.dorrelix.qiaoqiao.vo.Moment

class MomentEventViewModel : ViewModel() {
    /**
     * The field holds a SingleLiveEvent but is typed as MutableLiveData.
     */
    val showMoreAction: MutableLiveData<Moment> = SingleLiveEvent<Moment>()

    fun showMoreActionDialog(moment: Moment) {
        // Assigning value uses LiveData.setValue, which must run on the main thread.
        showMoreAction.value = moment
    }
}
