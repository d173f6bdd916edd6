/*
 * Toolbar that draws its title in its own single-line TextView instead of the base class's title.
 * The init block reads title text, gravity, appearance and color from the Toolbar attributes, then
 * replays them through the overridden setters. Those setters store the values and apply them to
 * the custom view whenever it exists. The navigation button finishes the hosting Activity unless
 * it handles up navigation, and inflateMenu forwards action-view clicks to the menu click
 * listener.
 */
package com.dorrelix.qiaoqiao.base.widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.iterator
import androidx.core.widget.TextViewCompat
import com.dorrelix.qiaoqiao.base.R
import unnamed.getActivity

class QQToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr) {

    private var titleText: CharSequence? = null
    private var titleView: TextView? = null
    private var titleTextAppearance: Int = 0
    private var titleColors: ColorStateList? = null
    private var titleGravity = Gravity.CENTER
    /**
     * Stays false until init has read the attributes, so setTitle ignores earlier calls, including
     * any made during the superclass constructor before this class's fields are initialized.
     */
    private var titleReady = false
    private var menuItemClickListener: OnMenuItemClickListener? = null

    init {
        setNavigationOnClickListener(NavigationClickListener(context))

        val a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, defStyleAttr, 0)
        titleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0)
        // Applied to the title view's layout params, placing the view within the toolbar; it
        // defaults to centered.
        titleGravity = a.getInteger(R.styleable.Toolbar_android_gravity, titleGravity)
        titleText = a.getText(R.styleable.Toolbar_title)
        if (a.hasValue(R.styleable.Toolbar_titleTextColor)) {
            titleColors = a.getColorStateList(R.styleable.Toolbar_titleTextColor)
        }
        a.recycle()
        // Set only after all attributes are read, so the setTitle call below builds the view with
        // the stored appearance and color.
        titleReady = true
        if (!titleText.isNullOrEmpty()) {
            title = titleText
        }
        if (titleTextAppearance != 0) {
            setTitleTextAppearance(context, titleTextAppearance)
        }
        titleColors?.let { setTitleTextColor(it) }
    }

    /**
     * Returns the text stored by setTitle, since super.setTitle is never called.
     */
    override fun getTitle(): CharSequence? {
        return titleText
    }

    override fun inflateMenu(resId: Int) {
        super.inflateMenu(resId)
        val menu = menu
        // Only items present after this inflation are wired. The listener field is read at click
        // time, so a listener set later still receives the clicks.
        for (menuItem in menu) {
            val actionView = menuItem.actionView
            if (actionView != null) {
                // 将actionView的点击转发给menuItemClick监听
                actionView.setOnClickListener {
                    menuItemClickListener?.onMenuItemClick(menuItem)
                }
            }
        }
    }

    override fun setOnMenuItemClickListener(listener: OnMenuItemClickListener?) {
        super.setOnMenuItemClickListener(listener)
        // Kept so the action-view clicks wired in inflateMenu reach the same listener.
        menuItemClickListener = listener
    }

    override fun setTitle(title: CharSequence?) {
        if (!titleReady) {
            return
        }
        // A null or empty title removes the view entirely; the next non-empty title creates a
        // fresh one.
        if (title.isNullOrEmpty()) {
            // 不需要title
            removeView(titleView)
            titleView = null
        } else {
            if (titleView == null) {
                val context = context
                // Created at most once while a title is set. RobustTextView logs autofill and
                // structure errors instead of throwing them.
                titleView = RobustTextView(context).apply {
                    this@QQToolbar.titleView = this

                    // apply params
                    setSingleLine()
                    ellipsize = TextUtils.TruncateAt.END
                    // A new view has no layout params, so normally the first branch supplies
                    // wrap-content params.
                    val titleParamsFromChild = layoutParams
                    val tp = if (titleParamsFromChild == null) {
                        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    } else if (!checkLayoutParams(titleParamsFromChild)) {
                        generateLayoutParams(titleParamsFromChild)
                    } else {
                        titleParamsFromChild as LayoutParams
                    }
                    tp.gravity = titleGravity

                    // apply title gravity
                    gravity = Gravity.CENTER

                    addView(this, tp)

                }
            }
            // 同步设置title的文字样式与颜色
            titleView?.apply {
                val appearance = titleTextAppearance
                if (appearance != 0) {
                    TextViewCompat.setTextAppearance(this, appearance)
                }
                val colors = titleColors
                if (colors != null) {
                    setTextColor(colors)
                }
            }
        }
        if (!title.isNullOrEmpty()) {
            titleView?.text = title
        }
        // Stored even when null, so getTitle then returns null.
        titleText = title
    }

    /**
     * Stores the appearance for later title views and applies it now if one exists; the context
     * parameter goes unused.
     */
    override fun setTitleTextAppearance(context: Context?, resId: Int) {
        titleTextAppearance = resId
        titleView?.run { TextViewCompat.setTextAppearance(this, resId) }
    }

    override fun setTitleTextColor(color: ColorStateList) {
        titleColors = color
        titleView?.setTextColor(color)
    }


    /**
     * Resolves the Activity on each click instead of holding it; when none is found the click does
     * nothing.
     */
    internal class NavigationClickListener(val context: Context) : View.OnClickListener {
        // 每次点击时重新获取Activity
        private val activity: Activity?
            get() = context.getActivity()

        override fun onClick(v: View) {
            activity?.let {
                // A true result means up navigation was handled, so the Activity is not finished.
                if (it.onNavigateUp()) {
                    return
                }
                it.finish()
            }
        }
    }
}
