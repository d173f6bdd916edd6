// Stand-in for the maker's GL/camera core (com.core.glcore), not served on any registry: only the members this project calls; there is no camera, GL context or CV engine here.
package com.core.glcore.video;

import android.view.SurfaceView;

/** Told when a remote user's video view is added or removed. */
public interface VideoChannelListener {
    void onVideoChannelAdded(long uid, SurfaceView view, int width, int height);

    void onVideoChannelRemove(long uid, int reason);
}
