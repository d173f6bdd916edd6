/*
 * Callback receiving two SwipeMenuItems values and an int.
 */
package unnamed;

public interface ItemComparator {
    void onCompared(SwipeMenuItems first, SwipeMenuItems second, int i);
}
