/*
 * Forwards every click on the view it is attached to into the held ProfilePopupManager's
 * dismissWithAnimation(), and does nothing else.
 */
package unnamed;

public final class ClickDelegate implements android.view.View.OnClickListener {

    public final ProfilePopupManager target;

    public ClickDelegate(ProfilePopupManager target) {
        this.target = target;
    }

    public final void onClick(android.view.View view) {
        this.target.dismissWithAnimation();
    }
}
