/*
 * A bottom dialog that lists action rows. show hands it the actions and the callback through
 * fields rather than arguments, then shows it synchronously. Each row click goes through
 * ActionAdapterDelegate to the handler in onViewCreated, which dismisses the dialog and, for any
 * type except CANCEL, passes the action and the dialog to the callback. Bottom gravity and full
 * width are applied to the window in onActivityCreated, once the dialog exists.
 */
package com.dorrelix.qiaoqiao.ui.moments.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorrelix.qiaoqiao.R
import com.dorrelix.qiaoqiao.base.QQComponentDialog
import com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapterDelegate
import com.dorrelix.qiaoqiao.base.adapter.QQBaseViewHolder
import com.dorrelix.qiaoqiao.base.adapter.QQSimpleAdapter
import com.dorrelix.qiaoqiao.base.utils.FragmentUtil
import com.dorrelix.qiaoqiao.utils.LogTool

class MoreActionDialog : QQComponentDialog() {

    private var actions: List<Action> = emptyList()
    /**
     * Set only by show and held only in memory, unlike fragment arguments.
     */
    private var actionCallback: ((action: Action, dialog: DialogFragment) -> Unit?)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.QQBase_Dialog_Bottom)
        isCancelable = true
        // A recreated instance has nothing to show and nowhere to report, so it closes itself.
        if (savedInstanceState != null && actions.isEmpty() && actionCallback == null) {
            dismissAllowingStateLoss()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with requireHostContext() rather than the supplied inflater. attachToRoot is
        // false, so the fragment attaches the view itself.
        return LayoutInflater.from(requireHostContext()).inflate(R.layout.dialog_moments_more_action, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.also {

            it.window?.also { window ->
                window.attributes?.apply {
                    gravity = Gravity.BOTTOM
                }
            }

            it.window?.also { window ->
                window.attributes?.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                }
            }

            // Width MATCH_PARENT and height WRAP_CONTENT make the sheet span the screen and grow
            // only as tall as its rows.
            it.window?.also { window ->
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }

            it.setCanceledOnTouchOutside(true)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogTool.d(TAG, "onViewCreated: $view")

        val actionsRecycler = view.findViewById<RecyclerView>(R.id.actions)
        actionsRecycler.layoutManager = LinearLayoutManager(requireHostContext())

        val adapterDelegate = ActionAdapterDelegate { action ->
            when (action.type) {
                Type.CANCEL -> {
                    dismissAllowingStateLoss()
                }
                else -> {
                    // Dismissal is requested before the callback, which also receives this dialog.
                    dismissAllowingStateLoss()
                    actionCallback?.invoke(action, this)
                }
            }
        }
        val simpleAdapter = QQSimpleAdapter(adapterDelegate)
        actionsRecycler.adapter = simpleAdapter

        simpleAdapter.addItems(actions)
    }

    companion object {
        private const val TAG = "MoreActionDialog"

        @JvmStatic
        fun show(fm: FragmentManager, actions: List<Action>, actionCall: ((action: Action, dialog: DialogFragment) -> Unit)?) {

            FragmentUtil.detachAllFragments(fm, arrayOf(TAG))

            val dialog = MoreActionDialog()
            // The fields are set before showNow, because showNow runs the transaction at once and
            // onViewCreated reads actions during it.
            dialog.actions = actions
            dialog.actionCallback = actionCall
            dialog.showNow(fm, TAG)
        }
    }

    /**
     * Binds each Action's text to a single-text row and forwards clicks on that text view to
     * actionCall. A null actionCall leaves the rows inert.
     */
    class ActionAdapterDelegate(private val actionCall: ((action: Action) -> Unit)?) : QQBaseAdapterDelegate<Action, Action, QQBaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup): QQBaseViewHolder = QQBaseViewHolder.withLayout(R.layout.qqbase_item_text_1, parent)

        override fun onBindViewHolder(item: Action, holder: QQBaseViewHolder, payloads: List<Any>) {
            (holder.getView(R.id.qqbase_simple_text_1) as TextView).text = item.actionText
            (holder.getView(R.id.qqbase_simple_text_1) as TextView).setOnClickListener {
                actionCall?.invoke(item)
            }
        }
    }

    data class Action(val actionText: String, val type: Type)

    /**
     * Only CANCEL is handled inside the dialog; CHAT, REPORT and DELETE reach the caller's
     * callback.
     */
    enum class Type {
        CHAT,
        REPORT,
        DELETE,
        CANCEL
    }
}
