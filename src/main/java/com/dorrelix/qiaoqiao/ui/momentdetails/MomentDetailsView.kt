/*
 * Shows a moment's full text on the details screen by putting the content text view into expanded
 * state at construction. The text is set only when there is content, and the view is found by id
 * and cached.
 */
package com.dorrelix.qiaoqiao.ui.momentdetails

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.isVisible

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.widget.ExpandableTextView
import com.dorrelix.qiaoqiao.ui.moments.widget.MomentView
import com.dorrelix.qiaoqiao.vo.Moment

// Extended MomentView for moment details only, it get rid of the ellipsize (...)
open class MomentDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): MomentView(context, attrs, defStyleAttr) {

    /**
     * Initializers run in declaration order, so the later "= null" initializer clears the view
     * cached here, and the next getContentView call looks it up again.
     */
    init {
        getContentView()?.expanded = true
    }

    private var contentView: ExpandableTextView? = null
    private fun getContentView(): ExpandableTextView?  {
        if (contentView == null) {
            contentView = findViewById(R.id.moment_content)
        }
        return contentView
    }

    override fun updateMomentContentView(moment: Moment) {
        getContentView()?.let { contentView ->
            contentView.isVisible = !moment.content.isNullOrEmpty()
            // Null or empty content hides the view and leaves its previous text in place.
            if (contentView.isVisible) {
                contentView.originalText = moment.content
            }
        }
    }

}
