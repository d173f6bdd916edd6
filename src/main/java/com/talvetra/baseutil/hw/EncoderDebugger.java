package com.talvetra.baseutil.hw;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Asks the device's codec list what it can encode or decode. */
public class EncoderDebugger {

    /** True when a codec of the device (an encoder when encoder is true, else a decoder) takes mimeType. */
    public static boolean isCodecSupportedTypes(boolean encoder, String mimeType) {
        if (mimeType == null) {
            return false;
        }
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (info.isEncoder() != encoder) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
