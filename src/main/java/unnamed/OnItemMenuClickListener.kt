package unnamed

/** A tap on a swipe-menu item of a SwipeRecyclerView row; adapterPosition is the row's. */
interface OnItemMenuClickListener {
    fun onItemClick(menuBridge: MenuBridge, adapterPosition: Int)
}
