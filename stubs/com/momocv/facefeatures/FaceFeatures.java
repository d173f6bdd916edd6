// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members
// this project calls. No recognition model: a face's feature is a coarse picture of its middle.
package com.momocv.facefeatures;

import com.momocv.FrameLuma;
import com.momocv.MMFrame;

/**
 * The feature of a face is GRID x GRID bytes: the mean brightness of each cell of the middle 60% of the face,
 * row by row as the face is shown. The face's axes come from its landmarks (frame coordinates, clockwise
 * from the top: point 0 top, 24 right, 48 bottom, 72 left, as the stand-in VideoProcessor gives them), so a
 * camera frame and a picture of the same face shown upright give close features; similarity compares two.
 */
public class FaceFeatures {
    public static final int GRID = 8;
    private static final float MIDDLE = 0.6f;
    private static final int SAMPLES = 4;
    private boolean released;

    public synchronized boolean ExtractFeaturesV3(MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info) {
        if (released || frame == null || params == null || info == null || params.multi_landmarks_96_ == null) {
            return false;
        }
        float[][] landmarks = params.multi_landmarks_96_;
        byte[][] out = new byte[landmarks.length][];
        for (int i = 0; i < landmarks.length; i++) {
            if (landmarks[i] != null && landmarks[i].length >= 2 * 96) {
                out[i] = feature(frame, landmarks[i]);
            }
        }
        info.featuers_big_features_ = out;
        return true;
    }

    public synchronized void Release() {
        released = true;
    }

    private static byte[] feature(MMFrame frame, float[] landmarks) {
        float topX = landmarks[0], topY = landmarks[1];
        float rightX = landmarks[48], rightY = landmarks[49];
        float bottomX = landmarks[96], bottomY = landmarks[97];
        float leftX = landmarks[144], leftY = landmarks[145];
        float cx = (topX + bottomX + leftX + rightX) / 4, cy = (topY + bottomY + leftY + rightY) / 4;
        float ux = rightX - leftX, uy = rightY - leftY;
        float vx = bottomX - topX, vy = bottomY - topY;
        byte[] f = new byte[GRID * GRID];
        for (int r = 0; r < GRID; r++) {
            for (int c = 0; c < GRID; c++) {
                long sum = 0;
                for (int sy = 0; sy < SAMPLES; sy++) {
                    for (int sx = 0; sx < SAMPLES; sx++) {
                        float u = MIDDLE * ((c + (sx + 0.5f) / SAMPLES) / GRID - 0.5f);
                        float v = MIDDLE * ((r + (sy + 0.5f) / SAMPLES) / GRID - 0.5f);
                        int x = Math.max(0, Math.min(frame.width_ - 1, Math.round(cx + u * ux + v * vx)));
                        int y = Math.max(0, Math.min(frame.height_ - 1, Math.round(cy + u * uy + v * vy)));
                        sum += FrameLuma.at(frame, x, y);
                    }
                }
                f[r * GRID + c] = (byte) Math.round(sum / (float) (SAMPLES * SAMPLES));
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
