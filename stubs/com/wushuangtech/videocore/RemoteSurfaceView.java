// Stand-in for the 3T (wushuangtech) RTC engine SDK, not served on Maven: only the members this project calls; no engine here, so no room is ever entered and no media flows.
package com.wushuangtech.videocore;

import android.content.Context;
import android.view.SurfaceView;

/** The view the engine draws a remote user's video into; here it stays empty. */
public class RemoteSurfaceView extends SurfaceView {
    public RemoteSurfaceView(Context context) {
        super(context);
    }
}
