/*
 * Holds a mutable list of PopupConfig entries with an initial capacity of two.
 */
package unnamed;

import com.dorrelix.qiaoqiao.third.swipev.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuItems {
    public List<PopupConfig> items = new ArrayList<>(2);

    public SwipeMenuItems(SwipeMenuLayout swipeMenuLayout) {
    }
}
