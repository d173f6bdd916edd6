// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: what the stand-in
// detectors share. There is no face model: a "face" is the bright part of the picture.
package com.momocv;

/**
 * Reads brightness (0..255) from a frame. The stand-in face rule: the pixels at or above FACE_LUMA form the
 * face when they cover at least MIN_FACE_SHARE of the frame; the face box is their bounding box.
 */
public final class FrameLuma {
    public static final int FACE_LUMA = 128;
    public static final float MIN_FACE_SHARE = 0.01f;

    private FrameLuma() {
    }

    /** Brightness of pixel (x, y) of an NV21 (17) or A,R,G,B (4) frame; 0 for other formats. */
    public static int at(MMFrame frame, int x, int y) {
        byte[] d = frame.data_ptr_;
        if (frame.format_ == 4) {
            int i = y * frame.step_ + x * 4;
            int r = d[i + 1] & 0xff, g = d[i + 2] & 0xff, b = d[i + 3] & 0xff;
            return (299 * r + 587 * g + 114 * b) / 1000;
        }
        if (frame.format_ == 17) {
            return d[y * frame.step_ + x] & 0xff;
        }
        return 0;
    }

    /** The face box in frame coordinates {left, top, right, bottom}, or null when no face is seen. */
    public static float[] faceBox(MMFrame frame) {
        if (frame == null || frame.data_ptr_ == null || frame.width_ <= 0 || frame.height_ <= 0) return null;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        long count = 0;
        for (int y = 0; y < frame.height_; y++) {
            for (int x = 0; x < frame.width_; x++) {
                if (at(frame, x, y) >= FACE_LUMA) {
                    count++;
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }
        if (count < (long) frame.width_ * frame.height_ * MIN_FACE_SHARE) return null;
        return new float[]{minX, minY, maxX + 1, maxY + 1};
    }

    /** Mean brightness inside a box (frame coordinates). */
    public static float mean(MMFrame frame, float[] box) {
        int l = clamp((int) box[0], frame.width_), r = clamp((int) Math.ceil(box[2]), frame.width_);
        int t = clamp((int) box[1], frame.height_), b = clamp((int) Math.ceil(box[3]), frame.height_);
        long sum = 0, n = 0;
        for (int y = t; y < b; y++) {
            for (int x = l; x < r; x++) {
                sum += at(frame, x, y);
                n++;
            }
        }
        return n == 0 ? 0 : (float) sum / n;
    }

    /** The bounding box {left, top, right, bottom} of landmark points (x, y pairs). */
    public static float[] boundsOf(float[] points) {
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < points.length; i += 2) {
            l = Math.min(l, points[i]);
            r = Math.max(r, points[i]);
            t = Math.min(t, points[i + 1]);
            b = Math.max(b, points[i + 1]);
        }
        return new float[]{l, t, r, b};
    }

    static int clamp(int v, int max) {
        return Math.max(0, Math.min(max, v));
    }
}
