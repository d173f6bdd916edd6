/*
 * Wraps a VideoProcessor detector to find faces and attach feature vectors, either for one image
 * file or for a stream of camera frames. processBitmap creates a detector for each call, decodes
 * the file into ARGB bytes, and runs detection, feature extraction and the small-face filter. It
 * reports through the listener and then releases that detector. processFrame requests one shared
 * detector on first use and drops frames until it exists; after that it hands at most one frame at
 * a time to a worker thread, which runs detection, quality control and feature extraction. Util
 * builds the frames and parameter objects and turns detector output into MNFace lists, and release
 * frees the shared detector and both controls.
 */
package com.dorviria.xscan.fun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.talvetra.cvcenter.CVCenter;
import com.talvetra.cvcenter.interfaces.DetectorListener;
import com.dorviria.xscan.app.MAppContext;
import com.dorviria.xscan.bean.CodeMNImage;
import com.dorviria.xscan.bean.MNFace;
import com.dorviria.xscan.bean.MNImage;
import com.dorviria.xscan.config.DetectConfig;
import com.dorviria.xscan.utils.BitmapUtils;
import com.dorviria.xscan.utils.FileUtil;
import com.dorviria.test.Logger;
import com.dorviria.xscan.utils.ThreadUtils;
import com.dorviria.xscan.utils.Utils;
import com.momocv.MMFrame;
import com.momocv.SingleFaceInfo;
import com.momocv.videoprocessor.VideoInfo;
import com.momocv.videoprocessor.VideoParams;
import com.momocv.videoprocessor.VideoProcessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Facedetector 基于 MomoCV VideoProcessor 进行了二次封装，用于获取脸框和人脸特征。
 * 支持 Bitmap 文件和 YUV NV21 帧作为输入，检测器异步创建。
 */
public class FaceDetector {

    private static final String TAG = "lclclc_" + FaceDetector.class.getCanonicalName();
    /**
     * Fractions of the frame's shorter side and of its area, used by checkRelativeFaceArea; at 0
     * neither limit rejects a rect of non-negative size.
     */
    public static final float FACE_RECT_MIN_RELATIVE_LIMIT = 0f;
    public static final float FACE_RECT_MIN_AREA_LIMIT = 0f;
    /**
     * Shortest image side, in pixels, below which processBitmap rejects the image with error code
     * 55 before detection; e.g. a 100x400 image is rejected because min(100, 400) = 100 < 128.
     */
    public static final int   FACE_RECT_MIN_ABS_LIMIT  = 128;

    /**
     * NO_ERROR is what getErrorCode returns when none of the flags it checks is set.
     */
    public static final int NO_ERROR = 0;
    public static final int ERROR_PROGRESS_NO_FACE = -1;

    /**
     * DEBUG is copied into the debug flag of the VideoParams built in processBitmap; shot, when
     * set, makes the next processed camera frame be saved through BitmapUtils.saveBitmap and then
     * clears itself.
     */
    public static boolean DEBUG         = false;
    public static boolean shot          = false;

    /**
     * Set before a frame is handed to the worker and cleared after its callback, so processFrame
     * skips new frames while one is in flight.
     */
    private boolean isProcessing;

    /**
     * Called on a worker thread; if you want to update UI, post to a handler.
     */
    public interface OnFacedetected {


        /**
         * @param detect is detected a face
         */
        void onDetected(boolean detect, List<MNFace> result);
    }

    /**
     * bitmap Detect
     * */
    public interface OnBitmapDetectFinishListener{

        /**
         * Also called for an image rejected as too small, with errorCode 55 and faces left unset.
         */
        void onFinish(CodeMNImage codeMNImage);

        /**
         * error
         */
        void onError(String errorMsg);
    }


    /**
     * Both controls are shared by the image path and the frame path; the feature control locks on
     * itself around each extraction.
     */
    private FaceQualityControl mFaceQualityControl;
    private FaceFeatureControl mFaceFeatureControl;

    public FaceDetector() {
        mFaceQualityControl = new FaceQualityControl();
        mFaceFeatureControl = new FaceFeatureControl();
    }


    /**
     * Guards the lazy detector request in processFrame: cleared before asyncNewDetector so later
     * frames do not request more detectors, and set back to true only on creation failure so a
     * later frame retries.
     */
    private boolean needCreateVideoProcessor = true;
    private VideoProcessor mVideoProcessor;

    /**
     * Runs one-shot detection on the image at bitmapPath with a detector created just for this
     * call; all work and the listener call happen inside the detector-creation callback, and the
     * Exif orientation is passed as the rotate degree.
     */
    public void processBitmap(String bitmapPath ,OnBitmapDetectFinishListener detectFinish) {
        CodeMNImage codeMNImage = new CodeMNImage();
        CVCenter.getInstance().asyncNewDetector(1, new DetectorListener.OnDetectorCreatedListener() {
            @Override public void onCreated(int detectorCode, Object detector) {
                VideoProcessor videoProcessor = (VideoProcessor) detector;
                Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
                int degree = BitmapUtils.getExifOrientation(bitmapPath);
                VideoInfo videoInfo = new VideoInfo();
                byte[] data = BitmapUtils.getArgbByte(bitmap);
                // Treats a null byte array as a failed decode: the bitmap and detector are
                // released and the listener gets onError.
                if(data == null){
                    if(bitmap != null) bitmap.recycle();
                    if(videoProcessor != null) videoProcessor.Release();
                    detectFinish.onError("decode bitmap failed");
                    return;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Four bytes per pixel, so the row stride is width * 4; e.g. a 1000-px-wide image
                // gives a stride of 4000.
                MMFrame frame = Util.getMMFrame(data, 4, width, height, width * 4);
                // Restore degree 0 with the Exif degree as rotation; single-frame mode and NPD off
                // replace the streaming defaults set by getVideoProcessParams.
                VideoParams videoProcessParams = Util.getVideoProcessParams(0, degree, false, DEBUG);
                videoProcessParams.detect_single_frame_ = true; // IMAGE!!!!!
                videoProcessParams.use_npd_ = false;
                videoProcessParams.debug_on_ = DEBUG;
                if(Math.min( width,height)  < FACE_RECT_MIN_ABS_LIMIT ) {
                    codeMNImage.errorCode = 55;
                    bitmap.recycle();
                    detectFinish.onFinish(codeMNImage);
                    if(videoProcessor != null) videoProcessor.Release();
                    return;
                }
                if (videoProcessor != null) {
                    videoProcessor.ProcessFrame(frame, videoProcessParams, videoInfo);
                }
                //参数设置.
                FaceQualityControl.Config config = new FaceQualityControl.Config();
                config.isStrict = true;
                config.flipedShow = false;
                config.liveDetect = true;
                ArrayList<MNFace> faces = new ArrayList<>();
                // Leaves faces empty when the detector reported nothing.
                Util.dealFaceInfo(videoInfo, faces);

                // Must run before deleteSmallFaceAndSort, because feature i is written to list
                // entry i and the filter removes and reorders entries.
                mFaceFeatureControl.processFrame(frame, Util.getFeatureControllParams(), faces);
                Util.deleteSmallFaceAndSort(width, height, faces);
                codeMNImage.faces =  faces;
                codeMNImage.bitmapInfo = new MNImage.BitmapInfo( new File(bitmapPath),width,height);
                codeMNImage.imgId = "000";
                bitmap.recycle();
                detectFinish.onFinish(codeMNImage);
                // The detector is released only after the listener returns, since it belongs to
                // this one call.
                if(videoProcessor != null) videoProcessor.Release();
            }

            // Detector creation failed, so no image was decoded and nothing needs releasing.
            @Override public void onFailed(String msg) {
                Log.e(TAG, "onFailed: "+msg );
                detectFinish.onError(msg);
            }
        });
    }




    /**
     * Returns null on every path; results arrive only through the callback. Without a detector it
     * reports (false, empty list) at once. With one, the frame is processed only if shouldProcess
     * is true and no earlier frame is still in flight; otherwise it is dropped and the callback is
     * not called.
     */
    public VideoInfo processFrame(final byte[] data, final DetectConfig config, boolean shouldProcess, OnFacedetected detected) {
        if (mVideoProcessor == null) {
            if(needCreateVideoProcessor){
                needCreateVideoProcessor = false;
                CVCenter.getInstance().asyncNewDetector(1, new DetectorListener.OnDetectorCreatedListener() {
                    @Override public void onCreated(int detectorCode, Object detector) {
                       // From here on, later frames take the detection branch.
                       mVideoProcessor = (VideoProcessor) detector;
                       needCreateVideoProcessor = false;
                    }

                    @Override public void onFailed(String msg) {
                        needCreateVideoProcessor = true;
                        Log.e(TAG, "onFailed: "+msg );
                    }
                });
            }
            if (detected != null) detected.onDetected(false, new ArrayList<MNFace>());
            Log.e(TAG, "onFailed: videoProcessor is null" );
            return null;
        }
        if(shouldProcess && isProcessing == false){
            isProcessing = true;
            ThreadUtils.execute(2, new Runnable() {
                @Override public void run() {
                    VideoInfo videoInfo = new VideoInfo();
                    // The worker reads the caller's data array after processFrame has returned, so
                    // its contents must stay unchanged until the callback runs; the stride equals
                    // the width.
                    MMFrame frame = Util.getMMFrame(data, 17, config.width, config.height, config.width);
                    // Locks on this FaceDetector, the same lock release holds, so the
                    // VideoProcessor cannot be freed during ProcessFrame; if release already ran,
                    // the worker stops here.
                    synchronized (FaceDetector.this) {
                        if(mVideoProcessor == null) return;
                        mVideoProcessor.ProcessFrame(frame, Util.getVideoProcessParams(config.restoreDegree, config.rotateDegree, config.flipedShow, config.debug), videoInfo);
                    }
                    ArrayList<MNFace> faces = new ArrayList<>();
                    Util.dealFaceInfo(videoInfo, faces);
                    if(shot){//shot Debug Code.
                        shot = false;
                        BitmapUtils.saveBitmap(data,config.width,config.height,index++);
                    }
                    int result = mFaceQualityControl.faceQualityDetect(frame, Util.getQualityControlParams(config), faces);
                    // Only ERROR_MODEL_NOT_READY reports false; any other quality result, pass or
                    // fail, still leads to feature extraction and a true report.
                    if (result != FaceQualityControl.ERROR_MODEL_NOT_READY) {
                        mFaceFeatureControl.processFrame(frame, Util.getFeatureControllParams(), faces);
                        if (detected != null)
                            detected.onDetected(true, faces);
                    } else {
                        if (detected != null)
                            detected.onDetected(false, faces);
                    }
                    isProcessing = false;
                }
            });
            return null;
        }else{
            return null;
        }
    }

    /**
     * After release, needCreateVideoProcessor stays false after a successful creation, so
     * processFrame keeps reporting no face and does not request a new detector.
     */
    public synchronized void release() {
        if(mVideoProcessor != null) {
            mVideoProcessor.Release();
            mVideoProcessor = null;
        }
        if(mFaceQualityControl != null) mFaceQualityControl.release();
        if(mFaceFeatureControl != null ) mFaceFeatureControl.release();
    }

    /**
     * Counter appended to each debug frame saved through the shot flag.
     */
    int index = 0;
    public static class Util {
        /**
         * 得到模型文件的byte[]，path 为空时从 assets 读取 assetPath
         */
        private static byte[] readModel(String path, String assetPath) {
            InputStream instream = null;
            byte[] model = null;
            try {
                Context context = MAppContext.getContext();
                if(context != null) {
                    if (TextUtils.isEmpty(path)) {
                        instream = context.getResources().getAssets().open(assetPath);
                        model = new byte[instream.available()];
                        instream.read(model);
                    } else {
                        model = FileUtil.readBytes(FileUtil.newFile(path));
                    }
                } else {
                    throw new NullPointerException("call MAppContext.init(Context) when app start");
                }
            } catch (IOException e) {
                return null;
            } finally {
                Utils.closeStream(instream);
            }
            return model;
        }

        /**
         * matWidth becomes step_ (bytes per row), format becomes format_, and data_len_ is the
         * whole buffer length.
         */
        static com.momocv.MMFrame getMMFrame(byte[] bytes, int format, int width, int height, int matWidth) {
            // The frame holds the array itself, so later writes to bytes are seen by the frame.
            com.momocv.MMFrame frame = new com.momocv.MMFrame();
            frame.data_ptr_ = bytes;
            frame.data_len_ = bytes.length;
            frame.width_ = width;
            frame.height_ = height;
            frame.step_ = matWidth;
            frame.format_ = format;
            return frame;
        }

        /**
         * Streaming defaults: at most two faces, NPD on and tracking across frames; callers
         * override fields afterwards. The feature version is the same value
         * getFeatureControllParams gives FaceFeatureControl.
         */
        static com.momocv.videoprocessor.VideoParams getVideoProcessParams(int restore_degree_, int rotate_degree_, boolean fliped_show_, boolean debug_on_) {
            com.momocv.videoprocessor.VideoParams videoParams = new com.momocv.videoprocessor.VideoParams();
            videoParams.max_faces_ = 2;
            videoParams.rotate_degree_ = rotate_degree_;
            videoParams.restore_degree_ = restore_degree_;
            videoParams.fliped_show_ = fliped_show_;
            videoParams.detect_single_frame_ = false;
            videoParams.save_features_ = false;
            videoParams.use_npd_ = true; // 启用NPD.
            videoParams.asynchronous_save_features_ = true;
            videoParams.feature_strict_ = false;
            videoParams.do_facedect_corp_center_ = false;
            videoParams.save_features_version_ = 1597462955;
            videoParams.debug_on_ = debug_on_;
            videoParams.eye_classify_switch_ = true;
            videoParams.pose_estimation_type_ = 3;

            return videoParams;
        }


        /**
         * Copies the five quality fields from the caller's DetectConfig into a fresh
         * quality-control config.
         */
        static FaceQualityControl.Config getQualityControlParams(DetectConfig detectConfig){
            FaceQualityControl.Config config = FaceQualityControl.Config.obtain();
            config.liveDetect =  detectConfig.liveDetect;
            config.flipedShow = detectConfig.flipedShow;
            config.isStrict = detectConfig.isStrict;
            config.restoreDegree = detectConfig.restoreDegree;
            config.rotateDegree = detectConfig.rotateDegree;
            return  config;
        }

        /**
         * The Euler limits match FaceFeatureControl's built-in default.
         */
        static FaceFeatureControl.Config getFeatureControllParams (){
            FaceFeatureControl.Config config = FaceFeatureControl.Config.obtain();
            config.featureVersion = 1597462955;
            config.isStrict = true;
            config.mConstraintEular = new float[]{40, 45, 360};
            return config;
        }

        /**
         * 处理faceInfo 构造 facelist
         */
        static int dealFaceInfo(com.momocv.videoprocessor.VideoInfo videoInfo, List<MNFace> mFaceList)  {
            // Returns -1 and adds nothing when there is no face info. Otherwise it appends one
            // MNFace for each entry with a non-null rect, read as left, top, right, bottom, and
            // returns 0 even if every entry was skipped. It never clears the list first.
            if(videoInfo == null || videoInfo.facesinfo_ == null || videoInfo.facesinfo_.length < 1) {
                Logger.e(TAG, "video info == null");
                return  -1;
            }
            for (SingleFaceInfo faceInfo : videoInfo.facesinfo_) {
                if (faceInfo == null) {
                    Logger.e(TAG, "faceInfo = null");
                    continue;
                }
                if (faceInfo.face_rect_ == null) {
                    Logger.e(TAG, " face_rect_ = null");
                    continue;
                }
                RectF faceRect = new RectF(faceInfo.face_rect_[0], faceInfo.face_rect_[1], faceInfo.face_rect_[2], faceInfo.face_rect_[3]);
                MNFace mnFace = new MNFace();
                mnFace.trackId = faceInfo.tracking_id_;
                mnFace.features_good_quality = faceInfo.features_quality_;
                mnFace.faceRect = faceRect;
                mnFace.eulerAngles = faceInfo.euler_angles_;
                mnFace.origin_landmark_96 = faceInfo.orig_landmarks_96_;
                mnFace.landMarks_96 = faceInfo.landmarks_96_;
                mFaceList.add(mnFace);
            }
            return  0;
        }

        /** MomoCV 错误码 转换成当前设定的错误码 同时 忽略 其他 错误..只提示自己关心的.
         */
        static int getErrorCode(MNFace mnFace) {
            int momoCVCode = mnFace.mFaceErrorCode;
            // Flags are checked in a fixed order and the first match wins; e.g. a face flagged for
            // both occlusion and blur gets 53. Blur and clarity both map to 55.
            if (hasCode(momoCVCode, MNFace.FACE_ERROR_CODE_OCCLUSION))
                return 53;
            if (hasCode(momoCVCode, MNFace.FACE_ERROR_CODE_POSE_BIG_DEGREE))
                return 54;
            if (hasCode(momoCVCode, MNFace.FACE_ERROR_CODE_BLUR_BLUR))
                return 55;
            if (hasCode(momoCVCode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_CLARITY))
                return 55;
            if (hasCode(momoCVCode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS_TO_DARK))
                return 56;
            if (hasCode(momoCVCode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS_TO_LIGHT))
                return 57;
            if (hasCode(momoCVCode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_CONTRAST))
                return 58;
            if (hasCode(momoCVCode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTSPOT))
                return 59;
            return NO_ERROR;
        }

        /**
         * 检查绝对面积是否符合要求、face rect 最短边是否不小于 224
         */
        private static boolean checkAbsoluteFaceArea(List<MNFace> faceList,int frameWidth,int frameHeight) {
            // Checks only the first face, so the list must be non-empty; the 224-px minimum side
            // is fixed here rather than taken from the class constants.
            MNFace mnFace = faceList.get(0);
            if(mnFace.faceRect == null || (frameWidth*frameHeight) ==0 )
                return false;
            float faceRectMinLimit = 224;
            if(Math.min( mnFace.faceRect.width() , mnFace.faceRect.height())  <  faceRectMinLimit ) {
                return false;
            }
            return true;
        }

        /**
         * 检查相对面积是否符合要求
         */
        private static boolean checkRelativeFaceArea(List<MNFace> faceList,int frameWidth,int frameHeight) {
            // Also checks only the first face and needs a non-empty list.
            MNFace mnFace = faceList.get(0);
            if(mnFace.faceRect == null  || ( frameWidth*frameHeight)  ==0 )
                return false;
            float faceRectMinLimit = FACE_RECT_MIN_RELATIVE_LIMIT * Math.min(frameWidth, frameHeight);
            if(Math.min( mnFace.faceRect.width() , mnFace.faceRect.height())  <  faceRectMinLimit ) {
                return false;
            }
            float faceRectAreaLimit = FACE_RECT_MIN_AREA_LIMIT * frameWidth * frameHeight;
            float faceRectArea = mnFace.faceRect.width() * mnFace.faceRect.height();
            if(faceRectArea < faceRectAreaLimit)
                return false;
            return true;
        }

        /**
         * Drops faces with a null rect, a shorter rect side under a tenth of the image's shorter
         * side, or an area under a hundredth of the image area, then sorts the rest by area,
         * largest first. For 1000x800 the limits are 80 and 8000: a 100x90 face stays, while 90x85
         * (area 7650) is dropped.
         */
        public static void deleteSmallFaceAndSort(int width,int height,List<MNFace> mnFaceList){
            List<MNFace> smallFaceList = new ArrayList<>();
            for (MNFace mnFace : mnFaceList) {
                if(mnFace.faceRect == null) {
                    smallFaceList.add(mnFace);
                    continue;
                }
                float minEdge = mnFace.faceRect.width();
                if(Math.min( minEdge ,  mnFace.faceRect.height()) < Math.min(width ,height) / 10 ) {
                    smallFaceList.add(mnFace);
                }else if(minEdge * mnFace.faceRect.height() < width * height / 100){
                    smallFaceList.add(mnFace);
                }
            }

            // Removal happens in a second pass because removing during the for-each above would
            // throw ConcurrentModificationException.
            for (MNFace mnFace : smallFaceList) {
                mnFaceList.remove(mnFace);
            }

            // Runs after the removal, so every rect the comparator reads is non-null.
            Collections.sort(mnFaceList, new Comparator<MNFace>() {
                @Override
                public int compare(MNFace mnFace, MNFace t1) {
                    float area1 = mnFace.faceRect.width() * mnFace.faceRect.height() ;
                    float area2 = t1.faceRect.height() * t1.faceRect.width();
                    if(area1 > area2) return -1;
                    else if(area1 < area2) return 1;
                    else return 0;
                }
            });
        }

        private static boolean hasCode(int momoCVCode, int checkCode) {
            // The detector code is a bitmask, so any shared bit counts as a match.
            return (momoCVCode & checkCode) != 0;
        }

    }

}
