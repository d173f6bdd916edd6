/*
 * Handles a loaded UserRelation for MessageActivity. It stores the relation on the activity, and
 * when the two users have a date between them it shows an unlock entry view with gesture-driven
 * touch handling. ensurePresenter is called afterwards in every case.
 */
package unnamed

import com.dorrelix.qiaoqiao.base.vo.UserRelation
import com.dorrelix.qiaoqiao.home.R
import com.dorrelix.qiaoqiao.home.message.MessageActivity

/** 保存用户关系；双方之间有约会时显示可拖动的入口视图，然后刷新页面。 */
class UserRelationHandler(val activity: MessageActivity) :
    (UserRelation) -> Unit {

    override fun invoke(p1: UserRelation) {
        val relation = p1
        activity.userRelation = relation
        val hasLock = relation.hasDateBetween()
        if (hasLock) {
            val contentView = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
            var lockView = activity.findViewById<android.view.View>(R.id.unlock_relation_container)
            // The container is inflated into the content view only on the first call; later calls
            // reuse it, so its touch listener is attached only once.
            if (lockView == null) {
                android.view.LayoutInflater.from(activity)
                    .inflate(R.layout.im_unlock_relation_container, contentView)
                lockView = activity.findViewById<android.view.View>(R.id.unlock_relation_container)
                lockView?.let { container ->
                    val downRawY = kotlin.jvm.internal.Ref.FloatRef().apply { element = 0F }
                    val downRawX = kotlin.jvm.internal.Ref.FloatRef().apply { element = 0F }
                    val gestureDetector = android.view.GestureDetector(
                        container.context,
                        DragGestureListener(container, downRawY, downRawX)
                    )
                    container.setOnTouchListener(GestureTouchListener(gestureDetector))
                }
            }
            lockView!!.visibility = android.view.View.VISIBLE
            // The click listener is replaced on every call, so it always holds the latest
            // relation.
            lockView.setOnClickListener(UnlockRelationClickListener(activity, relation))
        }
        activity.ensurePresenter()
    }
}
