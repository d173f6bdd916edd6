/*
 * Adapts the platform MediaDrm key-status callback to ExoPlayer's listener. Each framework
 * KeyStatus is copied into an ExoMediaDrm.KeyStatus with the same status code and key id. The
 * converted list, in the same order, is forwarded with the wrapping FrameworkMediaDrm in place of
 * the platform drm.
 */
package unnamed;

import android.media.MediaDrm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;

import java.util.ArrayList;
import java.util.List;

public final class FrameworkKeyStatusListener implements MediaDrm.OnKeyStatusChangeListener {
    public final FrameworkMediaDrm mediaDrm;
    public final ExoMediaDrm.OnKeyStatusChangeListener listener;

    @Override public final void onKeyStatusChange(MediaDrm drm, byte[] sessionId, List keyInfo, boolean hasNewUsableKey) {
        ArrayList<ExoMediaDrm.KeyStatus> statuses = new ArrayList<>();

        for (MediaDrm.KeyStatus status : (List<MediaDrm.KeyStatus>) keyInfo) {
            statuses.add(new ExoMediaDrm.KeyStatus(status.getStatusCode(), status.getKeyId()));
        }

        listener.onKeyStatusChange(mediaDrm, sessionId, statuses, hasNewUsableKey);
    }

    public FrameworkKeyStatusListener(FrameworkMediaDrm mediaDrm, ExoMediaDrm.OnKeyStatusChangeListener listener) {
        this.mediaDrm = mediaDrm;
        this.listener = listener;
    }
}
