/*
 * On a click, asks the activity's view model for a "post_date" publish, unless a publish is
 * already loading.
 */
package unnamed

import android.view.View
import com.dorrelix.qiaoqiao.base.vo.StatusResource
import com.dorrelix.qiaoqiao.home.MyPublishActivity

internal class MyPublishClickListener(private val activity: MyPublishActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = activity.viewModel
        // Ignoring clicks while the status reports loading prevents a second publish from
        // starting.
        if (!StatusResource.isLoading(viewModel.publishStatus.value?.status)) {
            viewModel.publishType.value = "post_date"
        }
    }

}
