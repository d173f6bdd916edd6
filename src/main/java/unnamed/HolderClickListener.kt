package unnamed

import android.view.View

/** The click and long-click listener that a list row's views share. */
interface HolderClickListener : View.OnClickListener, View.OnLongClickListener
