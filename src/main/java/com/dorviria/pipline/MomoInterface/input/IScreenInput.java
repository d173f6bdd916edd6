/*
 * A screen-capture source that is started with record parameters and a MediaProjection, stopped,
 * and refitted on rotation.
 */
package com.dorviria.pipline.MomoInterface.input;

import android.media.projection.MediaProjection;

import com.dorviria.pipline.config.MRRecordParameters;

/** The device screen as a video source. */
public interface IScreenInput extends ISourceInput {
    void startScreenRecord(MRRecordParameters parameters, MediaProjection projection);

    void stopScreenRecord();

    /**
     * The projection is passed again with each new orientation.
     */
    void updateScreenOrientation(int orientation, MediaProjection projection);
}
