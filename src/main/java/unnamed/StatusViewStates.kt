package unnamed

import com.dorrelix.qiaoqiao.base.vo.AbsStatusResource
import com.dorrelix.qiaoqiao.base.widget.QQStateView

/**
 * The state view configuration a status host shows for a resource: loading, error (its message,
 * or a tap-to-retry text), empty, and hidden otherwise (loaded, init, null).
 */
fun AbsStatusResource<*>.buildStateViewState(): QQStateView.ViewState =
    when {
        isLoading -> QQStateView.ViewState(QQStateView.StateType.LOADING)
        isError -> QQStateView.ViewState(QQStateView.StateType.ERROR, statusMsg ?: "网络不好，请点击重试")
        isEmpty -> QQStateView.ViewState(QQStateView.StateType.EMPTY, "没有内容")
        else -> QQStateView.ViewState(QQStateView.StateType.HIDE)
    }
