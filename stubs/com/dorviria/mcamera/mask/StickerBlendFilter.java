// Stand-in for the maker's camera beauty/sticker filters (com.dorviria.mcamera), not served on any registry: only the members this project calls; nothing is drawn or detected.
package com.dorviria.mcamera.mask;

import project.android.imageprocessing.filter.BasicFilter;

/** Blends stickers into the picture. */
public class StickerBlendFilter extends BasicFilter {
    public interface StickerStateChangeListener {
        void playStateChanged(int state, boolean isStartDetect);
        void stickerStateChanged(int stickerId, int state);
        void stickerGestureTypeChanged(String gestureType, boolean isRender);
        void distortionStateChanged(boolean isStartDetect, float stickType, float id, float stickState, float state);
        void faceDetected(boolean isStartDetect);
    }
}
