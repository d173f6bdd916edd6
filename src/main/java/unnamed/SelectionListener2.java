/*
 * Item click listener bound to the MessagePopupManager passed in at construction.
 */
package unnamed;

public final class SelectionListener2 implements StringListAdapter.ItemClickListener {
    public final MessagePopupManager target;

    public SelectionListener2(MessagePopupManager messagePopupManager) {
        this.target = messagePopupManager;
    }
}
