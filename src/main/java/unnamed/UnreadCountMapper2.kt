/*
 * Turns a session resource into LiveData. When loaded, repository.source.unreadSession is mapped
 * through UnreadCountMapper with the bean's unread count (0 if the bean is null). Otherwise it
 * gives constant null LiveData.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.Transformations

import com.dorrelix.qiaoqiao.base.vo.QQResource
import com.dorrelix.qiaoqiao.base.vo.SessionBean

class UnreadCountMapper2<I, O>(val repository: SessionRepo) : Function<I, O> {
  override fun apply(i: I): O {
    return (i as QQResource<*>).run {
      val unreadCount = if (isDataLoaded) {
        @Suppress("UNCHECKED_CAST")
        (data as SessionBean?)?.unread_count ?: 0
      } else 0
      val mapper = UnreadCountMapper<Long>(unreadCount)
      if (isDataLoaded) Transformations.map(repository.source.unreadSession, mapper) else ConstantLiveData.of(null)
    } as O
  }
}
