/*
 * Defines a step that maps TrackData to a replacement that may be null. The nested identity
 * transformer returns its input unchanged and exists as one shared instance.
 */
package unnamed

import com.dorrelix.qiaoqiao.track.vo.TrackData

interface TrackDataTransformer {

    fun transform(input: TrackData): TrackData?

    class IdentityTrackDataTransformer private constructor() : TrackDataTransformer {
        override fun transform(input: TrackData): TrackData? = input

        companion object {
            /**
             * Its constructor is private, so this is the only instance.
             */
            val IDENTITY = IdentityTrackDataTransformer()
        }
    }
}
