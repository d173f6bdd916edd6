/*
 * Maps a topic to a display title using the subjects held by the ViewPager2 adapter of the parent
 * DatesPagerFragment. If the parent is another type, the adapter is another type or no subject
 * matches, the topic comes back unchanged. requireView throws if the parent's view does not exist.
 */
package unnamed

import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.DatesPagerFragment
import com.dorrelix.qiaoqiao.date.R
import androidx.viewpager2.widget.ViewPager2

/** 绑定到 DatesFragment 的 getSubjectByTopic 引用：按话题查找专题标题，找不到时返回话题本身。 */
class SubjectByTopicRef(private val receiver: DatesFragment) : (String) -> String {

    override fun invoke(topic: String): String {
        return receiver.let { frag ->
            val pagerFragment = frag.parentFragment as? DatesPagerFragment
            pagerFragment?.let { pf ->
                val vp = pf.requireView().findViewById<ViewPager2>(R.id.datesPager)
                val adapter = vp.adapter as? DatesPagerFragment.DateSubjectAdapter

                adapter?.subjects?.find { it.topic == topic }?.title ?: topic
            } ?: topic
        }
    }
}
