// Stand-in for the maker's on-device face engine (com.momocv), not served on any registry: only the members
// this project calls. No face model: the bright part of the picture is the face (see FrameLuma).
package com.momocv.videoprocessor;

import com.momocv.FrameLuma;
import com.momocv.MMFrame;
import com.momocv.SingleFaceInfo;

/**
 * Finds at most one face per frame. A face keeps its tracking id while it stays in view; a face that comes
 * back after a frame without one gets a new id (ids start at 1). The pose is reported as frontal (0, 0, 0).
 * The 96 landmarks lie evenly on the ellipse inside the face box as shown (the frame turned by
 * rotate_degree_, mirrored when fliped_show_), clockwise from its top: point 0 is the top of the face, 24
 * its right, 48 its bottom, 72 its left, in both landmark sets.
 */
public class VideoProcessor {
    private int lastTrackingId;
    private boolean faceInLastFrame;
    private boolean released;

    public synchronized boolean ProcessFrame(MMFrame frame, VideoParams params, VideoInfo info) {
        if (released || frame == null || info == null) return false;
        float[] box = FrameLuma.faceBox(frame);
        if (box == null) {
            faceInLastFrame = false;
            info.facesinfo_ = new SingleFaceInfo[0];
            return true;
        }
        if (!faceInLastFrame) lastTrackingId++;
        faceInLastFrame = true;
        int rotate = params == null ? 0 : params.rotate_degree_;
        boolean flip = params != null && params.fliped_show_;
        SingleFaceInfo face = new SingleFaceInfo();
        face.tracking_id_ = lastTrackingId;
        face.features_quality_ = 1;
        face.euler_angles_ = new float[]{0f, 0f, 0f};
        float[] a = turn(box[0], box[1], frame.width_, frame.height_, rotate, flip);
        float[] b = turn(box[2], box[3], frame.width_, frame.height_, rotate, flip);
        face.face_rect_ = new float[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])};
        face.landmarks_96_ = ellipse(face.face_rect_);
        face.orig_landmarks_96_ = new float[face.landmarks_96_.length];
        for (int i = 0; i < face.landmarks_96_.length; i += 2) {
            float[] p = unturn(face.landmarks_96_[i], face.landmarks_96_[i + 1], frame.width_, frame.height_, rotate, flip);
            face.orig_landmarks_96_[i] = p[0];
            face.orig_landmarks_96_[i + 1] = p[1];
        }
        info.facesinfo_ = new SingleFaceInfo[]{face};
        return true;
    }

    public synchronized void Release() {
        released = true;
    }

    private static float[] ellipse(float[] box) {
        float cx = (box[0] + box[2]) / 2f, cy = (box[1] + box[3]) / 2f;
        float rx = (box[2] - box[0]) / 2f, ry = (box[3] - box[1]) / 2f;
        float[] points = new float[96 * 2];
        for (int i = 0; i < 96; i++) {
            double angle = -Math.PI / 2 + 2 * Math.PI * i / 96;
            points[2 * i] = (float) (cx + rx * Math.cos(angle));
            points[2 * i + 1] = (float) (cy + ry * Math.sin(angle));
        }
        return points;
    }

    /** A point of a w x h frame in the frame turned clockwise by degrees (0/90/180/270), then mirrored. */
    static float[] turn(float x, float y, int w, int h, int degrees, boolean flip) {
        float nx, ny;
        int outW;
        switch (((degrees % 360) + 360) % 360) {
            case 90: nx = h - y; ny = x; outW = h; break;
            case 180: nx = w - x; ny = h - y; outW = w; break;
            case 270: nx = y; ny = w - x; outW = h; break;
            default: nx = x; ny = y; outW = w; break;
        }
        return new float[]{flip ? outW - nx : nx, ny};
    }

    /** The inverse of turn: a shown point back in the w x h frame. */
    static float[] unturn(float nx, float ny, int w, int h, int degrees, boolean flip) {
        switch (((degrees % 360) + 360) % 360) {
            case 90: return new float[]{ny, h - (flip ? h - nx : nx)};
            case 180: return new float[]{w - (flip ? w - nx : nx), h - ny};
            case 270: return new float[]{w - ny, flip ? h - nx : nx};
            default: return new float[]{flip ? w - nx : nx, ny};
        }
    }
}
