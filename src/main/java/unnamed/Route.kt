package unnamed

import android.app.Activity

/**
 * A screen of another module, named by its activity class; the class is looked up by name when
 * navigating (as FragmentHolder and VideoRouter do).
 */
class Route(val className: String) {
    @Suppress("UNCHECKED_CAST")
    fun getPath(): Class<out Activity> = Class.forName(className) as Class<out Activity>
}
