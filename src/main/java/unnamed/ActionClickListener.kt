/*
 * Passes the bound item to the delegate's callback on click, if one is set.
 */
package unnamed

import android.view.View

class ActionClickListener(
    private val clickHandler: LoadMoreDelegate,
    private val target: StatusItem
) : View.OnClickListener {
    override fun onClick(v: View?) {

        clickHandler.callback?.handle(target)
    }
}
