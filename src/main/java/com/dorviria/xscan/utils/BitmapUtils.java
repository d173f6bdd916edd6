package com.dorviria.xscan.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.dorviria.xscan.bean.MNFace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class BitmapUtils {
    private static final int JPEG_QUALITY = 90;

    private BitmapUtils() {
    }

    /**
     * A camera frame (NV21, width x height) as a bitmap the way it is shown: turned clockwise by
     * rotateDegree, then mirrored when flipedShow. The whole frame is kept; faceRect and face
     * describe the face in it.
     */
    public static Bitmap decodeBitmap(int width, int height, boolean flipedShow, int rotateDegree, int restoreDegree,
                                      float[] faceRect, MNFace face, byte[] nv21) {
        Bitmap frame = Bitmap.createBitmap(nv21ToArgb(nv21, width, height), width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        if (flipedShow) {
            matrix.postScale(-1, 1);
        }
        Bitmap shown = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, true);
        if (shown != frame) {
            frame.recycle();
        }
        return shown;
    }

    /** JPEG bytes of the bitmap; null for null. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /** The pixels as bytes A, R, G, B, row by row; null for null. */
    public static byte[] getArgbByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bytes = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            bytes[4 * i] = (byte) (p >>> 24);
            bytes[4 * i + 1] = (byte) (p >> 16);
            bytes[4 * i + 2] = (byte) (p >> 8);
            bytes[4 * i + 3] = (byte) p;
        }
        return bytes;
    }

    /** The clockwise turn (0, 90, 180, 270) the file's EXIF orientation asks for. */
    public static int getExifOrientation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Debug: saves one camera frame as a JPEG named shot_index in the image folder. */
    public static File saveBitmap(byte[] nv21, int width, int height, int index) {
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(nv21, width, height), width, height, Bitmap.Config.ARGB_8888);
        File file = FileUtil.getFile(MDir.mn_images, "shot_" + index);
        FileUtil.writeBytes(bitmap2Bytes(bitmap), file);
        bitmap.recycle();
        return file;
    }

    /** NV21 (Y plane, then V/U pairs for each 2x2 block) to ARGB pixels. */
    private static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int lum = nv21[y * width + x] & 0xff;
                int uvIndex = uvRow + (x & ~1);
                int v = uvIndex < nv21.length ? (nv21[uvIndex] & 0xff) - 128 : 0;
                int u = uvIndex + 1 < nv21.length ? (nv21[uvIndex + 1] & 0xff) - 128 : 0;
                int r = clamp(lum + (int) (1.402f * v));
                int g = clamp(lum - (int) (0.344f * u + 0.714f * v));
                int b = clamp(lum + (int) (1.772f * u));
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
