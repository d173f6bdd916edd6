/*
 * Extension properties that find the apply list screen's views by id each time they are read.
 */
@file:JvmName("QfmineActivityApplyListKt")

package kotlinx.android.synthetic.main.qfmine_activity_apply_list

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.widget.refresh.RefreshLayout

/** The views of qfmine_activity_apply_list that ApplyListActivity reads by name. */
val Activity.apply_back_iv: ImageView
    get() = findViewById(R.id.apply_back_iv)

/**
 * The layout must declare the app's own RefreshLayout for this id, or the read fails with
 * ClassCastException.
 */
val Activity.apply_list_refreshLayout: RefreshLayout
    get() = findViewById(R.id.apply_list_refreshLayout)

val Activity.apply_list_rv: RecyclerView
    get() = findViewById(R.id.apply_list_rv)
