// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members
// this project calls. No recognition model: a face's feature is a coarse picture of its middle.
package com.momocv.facefeatures;

import com.momocv.FrameLuma;
import com.momocv.MMFrame;

/**
 * The feature of a face is GRID x GRID bytes: the mean brightness of each cell of the middle 60% of the box
 * of the face's landmarks (frame coordinates), row by row. Two pictures of the same face give close features;
 * FaceFeatures.similarity compares two features.
 */
public class FaceFeatures {
    public static final int GRID = 8;
    private static final float MIDDLE = 0.6f;
    private boolean released;

    public synchronized boolean ExtractFeaturesV3(MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info) {
        if (released || frame == null || params == null || info == null || params.multi_landmarks_96_ == null) {
            return false;
        }
        float[][] landmarks = params.multi_landmarks_96_;
        byte[][] out = new byte[landmarks.length][];
        for (int i = 0; i < landmarks.length; i++) {
            if (landmarks[i] != null && landmarks[i].length >= 2) {
                out[i] = feature(frame, FrameLuma.boundsOf(landmarks[i]));
            }
        }
        info.featuers_big_features_ = out;
        return true;
    }

    public synchronized void Release() {
        released = true;
    }

    private static byte[] feature(MMFrame frame, float[] box) {
        float w = box[2] - box[0], h = box[3] - box[1];
        float left = box[0] + w * (1 - MIDDLE) / 2, top = box[1] + h * (1 - MIDDLE) / 2;
        float cellW = w * MIDDLE / GRID, cellH = h * MIDDLE / GRID;
        byte[] f = new byte[GRID * GRID];
        for (int r = 0; r < GRID; r++) {
            for (int c = 0; c < GRID; c++) {
                float[] cell = {left + c * cellW, top + r * cellH, left + (c + 1) * cellW, top + (r + 1) * cellH};
                f[r * GRID + c] = (byte) Math.round(FrameLuma.mean(frame, cell));
            }
        }
        return f;
    }

    /**
     * How alike two features are, 0..1: the correlation of their cells (below 0 counts as 0). Two flat features
     * (every cell the same) are alike by how close their brightness is; a flat and a patterned one are not alike.
     */
    public static float similarity(byte[] a, byte[] b) {
        if (a == null || b == null || a.length != b.length || a.length == 0) return 0f;
        double ma = 0, mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i] & 0xff;
            mb += b[i] & 0xff;
        }
        ma /= a.length;
        mb /= b.length;
        double cov = 0, va = 0, vb = 0;
        for (int i = 0; i < a.length; i++) {
            double da = (a[i] & 0xff) - ma, db = (b[i] & 0xff) - mb;
            cov += da * db;
            va += da * da;
            vb += db * db;
        }
        if (va == 0 && vb == 0) return (float) (1 - Math.abs(ma - mb) / 255);
        if (va == 0 || vb == 0) return 0f;
        return (float) Math.max(0, cov / Math.sqrt(va * vb));
    }
}
