package unnamed

import com.dorrelix.qiaoqiao.date.DatesFragment
import com.dorrelix.qiaoqiao.date.DatesPagerFragment
import com.dorrelix.qiaoqiao.date.R
import androidx.viewpager2.widget.ViewPager2

/** 绑定到 DatesFragment 的 getSubjectByTopic 引用：按话题查找专题标题，找不到时返回话题本身。 */
class SubjectByTopicRef(fragment: DatesFragment) : kotlin.jvm.internal.FunctionReferenceImpl(
    1,
    fragment,
    DatesFragment::class.java,
    "getSubjectByTopic",
    "getSubjectByTopic(Ljava/lang/String;)Ljava/lang/String;",
    0
), kotlin.jvm.functions.Function1<String, String> {

    override fun invoke(p1: String): String {
        val topic = p1
        // Falls back to the topic itself when the fragment is not inside a DatesPagerFragment, the
        // adapter is another type, or no subject matches. The first matching subject wins.
        return (receiver as DatesFragment).let { frag ->
            val pagerFragment = frag.parentFragment as? DatesPagerFragment
            pagerFragment?.let { pf ->
                val vp = pf.findViewCached(R.id.datesPager) as ViewPager2
                val adapter = vp.adapter as? DatesPagerFragment.DateSubjectAdapter

                adapter?.subjects?.find { it.topic == topic }?.title ?: topic
            } ?: topic
        }
    }
}
