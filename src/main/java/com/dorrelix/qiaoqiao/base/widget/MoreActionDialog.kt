/*
 * Shows a bottom-anchored, full-width list of actions in a DialogFragment and reports which one
 * was picked. The caller fills actions and actionListener, then shows the dialog. onCreate sets
 * the style, onCreateView inflates the layout, onViewCreated builds a RecyclerView whose single
 * ActionItemDelegate binds each Action to a text row, and onActivityCreated sizes the window. A
 * tap on a row dismisses the dialog and, except for CANCEL, passes the action and the dialog to
 * actionListener.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrelix.qiaoqiao.base.QQComponentDialog
import com.dorrelix.qiaoqiao.base.R
import unnamed.ClickableAdapterDelegate
import unnamed.DelegatedListAdapter
import unnamed.ItemViewHolder
import unnamed.MoreActionClickListener

/**
 * Bottom dialog that lists more actions.
 */
class MoreActionDialog : QQComponentDialog() {

    enum class ActionType {
        CHAT,
        REPORT,
        DELETE,
        CANCEL,
        DUPLICATE,
        RECALL
    }

    data class Action(val actionText: String, val type: ActionType)

    /**
     * Read only once, in onViewCreated, so it must be filled before the view is created; assigning
     * a new list later does not change the rows already shown.
     */
    var actions = listOf<Action>()

    /**
     * eventListener for Dialog Click events.
     */
    var actionListener: ((Action, DialogFragment) -> Unit)? = null

    /**
     * Runs after the dialog exists, so its window can be moved to the bottom and stretched to full
     * width with a height that wraps the list; a tap outside then closes it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.let { dialog ->
            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            dialog.setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called here in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.QQBase_Dialog_Bottom)
        setCancelable(true) // android back or down button.
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with a LayoutInflater from requireHostContext() instead of the supplied
        // inflater; attachToRoot is false because the fragment manager attaches the returned view.
        val view = LayoutInflater.from(requireHostContext())
            .inflate(R.layout.qqbase_dialog_more_action, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("MoreActionDialog", "onViewCreated: $view")
        //find actions rv

        val actionRV = view.findViewById<RecyclerView>(R.id.actions).apply {
            layoutManager = LinearLayoutManager(requireHostContext())
            adapter = DelegatedListAdapter(*arrayOf(ActionItemDelegate {
                // CANCEL only dismisses; every other type requests the dismiss first and then
                // calls actionListener with the action and this dialog.
                when (it.type) {
                    ActionType.CANCEL -> {
                        this@MoreActionDialog.dismissAllowingStateLoss()
                        return@ActionItemDelegate
                    }
                    else -> {}
                }
                this@MoreActionDialog.dismissAllowingStateLoss()
                actionListener?.invoke(it, this@MoreActionDialog)
            })).also {
                it.insertAll(actions)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseResources() {

    }


    class ActionItemDelegate(val onItemClick: ((Action) -> Unit)?) :
        ClickableAdapterDelegate<Action, Action, ItemViewHolder>() {
        override fun createViewHolder(parent: ViewGroup): ItemViewHolder {
            return ItemViewHolder.create(R.layout.qqbase_item_text_1, parent)
        }

        /**
         * The item is cast to Action, so a null item throws; the click listener receives this
         * delegate and the bound action.
         */
        override fun bindItem(item: Action?, holder: ItemViewHolder, payloads: MutableList<Any>) {
            val action = (item as Action)
            (holder.getView(R.id.qqbase_simple_text_1) as TextView).text = action.actionText
            (holder.getView(R.id.qqbase_simple_text_1) as TextView).setOnClickListener(MoreActionClickListener(this, action))
        }
    }

}
