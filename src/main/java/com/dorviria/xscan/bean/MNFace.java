/*
 * Models one detected face and converts it into two forms: a protobuf message
 * (generateInternalFacePB, serialized by generateFacePB) and an org.json object (generateJson).
 * Both converters read the public fields directly and substitute defaults for missing data. The
 * protobuf path also falls back to faceRect when rect is null, and it turns missing values into
 * empty strings and zeros. mFaceErrorCode is a bit set built from the FACE_ERROR_CODE_* constants.
 * The image class reuses generateInternalFacePB when it encodes its face list.
 */
package com.dorviria.xscan.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.dorviria.xscan.utils.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸数据实体类
 */
public class MNFace implements Serializable {

    private static final long serialVersionUID = 2L;

    /** 人脸特征id */
    public int featureId = -1;
    /** 人脸特征数据 */
    public byte[] features;
    /** 脸的矩形框 */
    public RectF faceRect;
    /** 脸的矩形框 */
    public RectF rect;
    /** 脸的稳定位置 */
    public RectF stableRect ;
    public boolean meanFace;
    public float[] feas;
    /** 人物模型标签 */
    public List<String> personId;
    /** 人脸欧拉角：pitch、yaw、roll */
    public float[] eulerAngles;
    /** 人脸跟踪id */
    public int trackId = -1;
    /**
     * Written to the protobuf as an empty string when null or empty; the JSON form writes it as it
     * is.
     */
    public String uniqueTrackId;
    public int features_good_quality;
    public float[] landMarks_96;
    public float[] origin_landmark_96;
    public int track_face_id;
    /** 脸的错误码，取值为FACE_ERROR_CODE_*标志位 */
    public int mFaceErrorCode;

    /** 脸部轮廓不完全摄像头内 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_OUT = 0x100;
    /** 人脸角度过大 */
    public static final int FACE_ERROR_CODE_POSE_BIG_DEGREE = 0x400;
    /** 人脸模型丢失 */
    public static final int FACE_ERROR_CODE_POSE_MODEL_FAILD = 0x200;
    /** 脸部质量不行 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_DEFAULT = 0x4;
    /** 空图像 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_EMPTY_IMG = 0x8;
    /** 脸部有亮斑 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_BRIGHTSPOT = 0x10;
    /** 清晰度不足 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_CLARITY = 0x20;
    /** 亮度异常 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS = 0x40;
    /** 对比度异常 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_CONTRAST = 0x80;

    /** 无欧拉角 */
    public static final int FACE_ERROR_CODE_NO_EULAR = 0x1;
    /** 无96点关键点 */
    public static final int FACE_ERROR_CODE_NO_96 = 0x02;
    /**
     * Each FACE_ERROR_CODE_* value is a distinct single bit, so several can be ORed into
     * mFaceErrorCode and tested with a mask, e.g. 0x400 | 0x20 = 0x420 marks both a large pose
     * angle and low clarity.
     */
    public static final int FACE_ERROR_CODE_OCCLUSION = 0x800;
    public static final int FACE_ERROR_CODE_OCCLUSION_UNKNOWN = 0x1000;

    public static final int FACE_ERROR_CODE_LIVENESS_DEFAULT = 0x2000;
    public static final int FACE_ERROR_CODE_LIVENESS_NO_LIVENESS = 0x4000;

    public static final int FACE_ERROR_CODE_BLUR_UNINTED = 0x8000;
    public static final int FACE_ERROR_CODE_BLUR_BLUR = 0x10000;
    /** 脸反光大片到黑 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS_TO_DARK = 0x40000;
    /** 脸反光大片到白 */
    public static final int FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS_TO_LIGHT = 0x20000;

    public static final int FACE_ERROR_CODE_LOA_QUALITY = 0x100000;

    /** 模型初始化失败 */
    public static final int FACE_ERROR_CODE_MODEL_ERROR = 0x80000;

    /**
     * 将人脸数据转化为protobuf字节数据
     */
    public static byte[] generateFacePB(MNFace mnFace) {
        // Returns null only when the input is null; otherwise the built message is serialized with
        // its ADAPTER.
        mmimage.MNFace face = generateInternalFacePB(mnFace);
        if (face == null) return null;
        return mmimage.MNFace.ADAPTER.encode(face);
    }


    /**
     * Builds the protobuf face so that every field it sets has a value: missing features become
     * DEFAULT_FEATURE, a missing box becomes zeros, an empty uniqueTrackId becomes an empty
     * string, and fewer than three Euler angles become zero pitch, yaw and roll.
     */
    public static mmimage.MNFace generateInternalFacePB(MNFace mnFace) {

        if (mnFace == null) return null;

        mmimage.MNFace.Builder builder = new mmimage.MNFace.Builder();

        builder.featureId(mnFace.featureId);

        if (mnFace.features != null) {
            builder.feature(ByteString.of(mnFace.features));
        } else {
            builder.feature(mmimage.MNFace.DEFAULT_FEATURE);
        }

        // rect takes priority over faceRect, and the box is stored as origin plus size, e.g. left
        // 10, top 20, right 110, bottom 170 gives x 10, y 20, width 100, height 150.
        if (mnFace.rect != null) {
            builder.rect_x(mnFace.rect.left);
            builder.rect_y(mnFace.rect.top);
            builder.rect_width(mnFace.rect.right - mnFace.rect.left);
            builder.rect_height(mnFace.rect.bottom - mnFace.rect.top);
        } else if (mnFace.faceRect!= null) {
            builder.rect_x(mnFace.faceRect.left);
            builder.rect_y(mnFace.faceRect.top);
            builder.rect_width(mnFace.faceRect.right - mnFace.faceRect.left);
            builder.rect_height(mnFace.faceRect.bottom - mnFace.faceRect.top);
        } else {
            builder.rect_x(0.0F);
            builder.rect_y(0.0F);
            builder.rect_width(0.0F);
            builder.rect_height(0.0F);
        }
        builder.trackId(mnFace.trackId);
        builder.uniqueTrackId(TextUtils.isEmpty(mnFace.uniqueTrackId) ? "" : mnFace.uniqueTrackId);
        // Angles are read by position as pitch, yaw, roll, so an array shorter than three is
        // treated as absent rather than read in part.
        if (mnFace.eulerAngles == null || mnFace.eulerAngles.length < 3) {
            builder.pitch(0.0F);
            builder.yaw(0.0F);
            builder.roll(0.0F);
        } else {
            builder.pitch(mnFace.eulerAngles[0]);
            builder.yaw(mnFace.eulerAngles[1]);
            builder.roll(mnFace.eulerAngles[2]);
        }

        return builder.build();
    }

    public static JSONObject generateJson(MNFace mnFace) throws JSONException, UnsupportedEncodingException {
        if (mnFace == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        json.put("featureId", mnFace.featureId);
        // Unlike the protobuf path there is no DEFAULT_FEATURE fallback here; features goes to
        // Utils.byte2Base64 as it is.
        json.put("feature", Utils.byte2Base64(mnFace.features));
        // Only rect is consulted, so a face that has just faceRect gets no rect key in the JSON
        // while its protobuf form still carries the box.
        if (mnFace.rect != null) {
            JSONObject jsonRect = new JSONObject();
            jsonRect.put("x", mnFace.rect.left);
            jsonRect.put("y", mnFace.rect.top);
            jsonRect.put("w", mnFace.rect.right - mnFace.rect.left);
            jsonRect.put("h", mnFace.rect.bottom - mnFace.rect.top);
            json.put("rect", jsonRect);
        }
        json.put("trackId", mnFace.trackId);
        // org.json removes the key when the value is null, whereas the protobuf path writes an
        // empty string.
        json.put("uniqueTrackId", mnFace.uniqueTrackId);
        JSONObject angle = new JSONObject();
        // eulerAngles is always written; with fewer than three angles it is an empty object.
        if (mnFace.eulerAngles != null && mnFace.eulerAngles.length >= 3) {
            angle.put("pitch", mnFace.eulerAngles[0]);
            angle.put("yaw", mnFace.eulerAngles[1]);
            angle.put("roll", mnFace.eulerAngles[2]);
        }
        json.put("eulerAngles", angle);
        return json;
    }
}
