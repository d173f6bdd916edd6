/*
 * Codec score for MediaCodecUtil: codecs whose name starts with "OMX.google" get 1 and all others
 * get 0. Higher scores rank first when MediaCodecUtil sorts by score.
 */
package unnamed;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

public final class SoftwareCodecScorer implements MediaCodecUtil.ScoreProvider {

    public static final SoftwareCodecScorer instance = new SoftwareCodecScorer();

    @Override
    public final int getScore(Object obj) {
        return ((MediaCodecInfo) obj).name.startsWith("OMX.google") ? 1 : 0;
    }
}
