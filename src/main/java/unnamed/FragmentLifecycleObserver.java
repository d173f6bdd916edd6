/*
 * Turns a row's resume event into an exposure record. The owner's view is mapped back to its
 * RecyclerView holder, and the holder's adapter position indexes the fragment's static
 * cachedPeoples list. A person with a profile is then passed to nearbyTracker.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.base.vo.PeopleData;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

/**
 * Observes each match row's ViewLifecycleOwner: a row that comes on screen (resumed) is reported
 * once per showing as a match exposure through the fragment's nearby tracker.
 */
public final class FragmentLifecycleObserver implements LifecycleEventObserver {
    public final QQMainFragment fragment;

    public FragmentLifecycleObserver(QQMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_RESUME || !(source instanceof ViewLifecycleOwner)) {
            return;
        }
        View itemView = ((ViewLifecycleOwner) source).getView();
        RecyclerView.ViewHolder holder = fragment.recyclerView.findContainingViewHolder(itemView);
        // A view that is not a list row, or a row whose position is not yet known, yields
        // NO_POSITION and is dropped by the next check.
        int position = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
        // The size check covers a cached list shorter than the adapter: position 12 with 10 cached
        // people reports nothing.
        if (position == RecyclerView.NO_POSITION || QQMainFragment.cachedPeoples == null
                || position >= QQMainFragment.cachedPeoples.size()) {
            return;
        }
        PeopleData people = QQMainFragment.cachedPeoples.get(position);
        if (people != null && people.getProfile() != null) {
            fragment.nearbyTracker.trackData(new QQMainFragment.ExposureTrack(people));
        }
    }
}
