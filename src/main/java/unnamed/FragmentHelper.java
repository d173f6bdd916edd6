package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Fragment transactions. */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    /** Adds the fragment into the container view under the tag; allowed after state save. */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerViewId, String tag) {
        fragmentManager.beginTransaction().add(containerViewId, fragment, tag).commitAllowingStateLoss();
    }
}
