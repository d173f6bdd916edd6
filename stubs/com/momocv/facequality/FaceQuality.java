// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members
// this project calls. No quality or liveness model: only the face's brightness is judged.
package com.momocv.facequality;

import com.momocv.FrameLuma;
import com.momocv.MMFrame;

/**
 * One result per face given in the params, in their order. Brightness is the mean brightness inside the
 * box of the face's landmarks; outside 90..200 the flag is 4 (the score drops to 0.5), else 1 with score 1.
 * The stand-in has no pose, occlusion, blur or liveness model: every face is frontal (pose 0), not covered,
 * sharp and live.
 */
public class FaceQuality {
    private boolean released;

    public boolean LoadModel(byte[] model) {
        return model != null && model.length > 0;
    }

    public synchronized boolean ProcessFrame(MMFrame frame, FaceQualityParams params, FaceQualityInfo info) {
        if (released || frame == null || params == null || info == null || params.multi_origin_landmarks_96_ == null) {
            return false;
        }
        float[][] landmarks = params.multi_origin_landmarks_96_;
        SingleFaceQualityInfo[] out = new SingleFaceQualityInfo[landmarks.length];
        for (int i = 0; i < landmarks.length; i++) {
            SingleFaceQualityInfo q = new SingleFaceQualityInfo();
            q.liveness_ = 1;
            if (landmarks[i] == null || landmarks[i].length < 2) {
                q.face_qality_flag = 4;
                q.quality_score = 0f;
            } else {
                q.Brightness = FrameLuma.mean(frame, FrameLuma.boundsOf(landmarks[i]));
                boolean ok = q.Brightness >= 90 && q.Brightness <= 200;
                q.face_qality_flag = ok ? 1 : 4;
                q.quality_score = ok ? 1f : 0.5f;
            }
            out[i] = q;
        }
        info.facesqualityinfo_ = out;
        return true;
    }

    public synchronized void Release() {
        released = true;
    }
}
