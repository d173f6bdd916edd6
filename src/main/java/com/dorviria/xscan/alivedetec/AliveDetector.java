/*
 * Runs a face liveness check over camera frames. Each frame goes to FaceDetector; the first face
 * is checked against a shrunken limit rect, good frames are cropped and saved as image files on a
 * worker thread, and checkFaces runs on the main looper as a state machine: find the main face,
 * collect images, then run random action steps through AliveChecker under step and total time
 * limits that subtract paused time. The frame thread, the save pool and the main handler share the
 * fields, and mListLock guards the image list. Call registerListener before frames arrive,
 * startDetect to begin checking, reset to restart and release at the end; dealRegisterFinished
 * sends the chosen images through the upload and register proxies.
 */
package com.dorviria.xscan.alivedetec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talvetra.cvcenter.CVCenter;
import com.talvetra.cvcenter.interfaces.DetectorListener;
import com.dorviria.xscan.bean.MNFace;
import com.dorviria.xscan.bean.MNImage;
import com.dorviria.xscan.config.DetectConfig;
import com.dorviria.xscan.fun.FaceDetector;
import com.dorviria.xscan.net.listener.IProxyRegisterNetRequest;
import com.dorviria.xscan.net.listener.IProxyUploadImage;
import com.dorviria.xscan.utils.BitmapUtils;
import com.dorviria.xscan.utils.FileUtil;
import com.dorviria.xscan.utils.JsonUtils;
import com.dorviria.test.Logger;
import com.dorviria.xscan.utils.MDir;
import com.dorviria.xscan.utils.MUIUtils;
import com.dorviria.xscan.utils.ThreadUtils;
import com.dorviria.xscan.utils.Utils;
import com.momocv.videoprocessor.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import point.demo.com.scan.R;

/**
 * In DETECT_TYPE_NORMAL mode checkFaces stops at onMainFaceCaptured once five images exist and
 * never starts an action. Only DETECT_TYPE_COORDINATE goes on to action steps and can reach
 * onSuccess.
 */
public class AliveDetector implements IAliveDetector {

    //假动作判定次数阈值
    private static final int NUMS_COUNT = 3;

    //采集图片数，抓拍方式, 在连续动作活体检测过程中，默认取两张照片
    private static final int NUMS_IMG_NEEDED_COOR_IN_ACTION = 2;
    //抓拍方式，采集图片数
    private static final int NUMS_IMG_NEEDED_COOR = 3;
    //自动方式，采集图片数
    private static final int NUMS_IMG_NEEDED_NORMAL = 5;
    //默认需要完成的动作数
    private static final int NUMS_STEP_NEEDED = 4;
    //动作检查时间限制
    private static final int STEP_TIME_LIMIT = 5000;
    //整体动作检测时间限制
    private static final int TOTOL_TIME_LIMIT = 25000;
    //检测前时间限制
    private static final int PRE_TIME_LIMIT = 10000;

    /**
     * Each action step is a distinct single bit. STEP_FRONT_FACE (100) is never put in mStepPool,
     * so it only marks the state before the first action.
     */
    public static final int STEP_FRONT_FACE = 100;
    public static final int STEP_LEFT_FACE = 1 << 5;
    public static final int STEP_RIGHT_FACE = 1 << 4;
    public static final int STEP_UP_FACE = 1 << 6;
    public static final int STEP_DOWN_FACE = 1 << 7;
    public static final int STEP_CLOSE_EYES = 1 << 2;
    public static final int STEP_OPEN_MOUTH = 1 << 3;

    /**
     * Negative codes reach the client through onFailure. A lost face passes a literal -1, which
     * equals ERROR_NO_FACE.
     */
    public static final int ERROR_NO_FACE = -1;
    public static final int ERROR_ID_CHANGED = -2;
    public static final int ERROR_TIME_OUT = -3;
    public static final int ERROR_NOT_ALIVE = -4;
    public static final int ERROR_FAILED_TIME_TOO_MANY = -5;
    public static final int ERROR_FACE_NOT_ENOUGH = -6;
    public static final int ERROR_NO_ERROR = 0;


    /**
     * 算法信息检测版本
     */
    public static final int DETECT_TYPE_NORMAL = 0;

    /**
     * 算法坐标检测版本
     */
    public static final int DETECT_TYPE_COORDINATE = 1;


    /**
     * Static, so every instance reads the prompt texts put by the most recently constructed
     * instance.
     */
    private static final Map<Integer, String> STEP_TEXT_MAP = new HashMap<>();

    /**
     * Static, so one lock is shared by all instances and by every pending save task.
     */
    private static final Object mListLock = new Object();

    private int mDetectType = 0;

    /**
     * Written from the engine's prepare callback. Until it is true, processFrame reports
     * onPreStartDetecting(-1) and returns null.
     */
    private boolean isCVReady;
    /**
     * Actions are drawn without replacement from a pool of six. If the pool empties before this
     * many successes, randomStep returns -1 and the run fails.
     */
    private int mActionCount;

    private AliveDetectCallback mAliveDetectCallback;

    /**
     * True while no checkFaces runnable is waiting on mHandler. At most one is queued at a time;
     * frames that arrive meanwhile are not checked.
     */
    private boolean isFrameReady = true;

    //当前动作（需要检测的）的状态
    private int mCurrentStep = STEP_FRONT_FACE;

    //开始检测的总时间
    private long mStartTimeTotal = 0;
    //单个动作检测起始时间
    private long mStepStartTime = 0;
    //步骤池子
    private List<Integer> mStepPool = new ArrayList<>();
    //接口回调时需要的图片
    private List<MNImage> mMNImages = new ArrayList<>();
    //当前追踪的trackId
    private int mCurrentTrackId;

    /**
     * Makes the engine preparation request happen once after each init.
     */
    private boolean needPrepareCV = true;

    //假动作
    private int mFakeStep = 0;
    //当前动作的假动作计数
    private int mFakeCount = 0;
    //假动作是否已经收集
    private boolean isCurrentStepCollected = false;
    //存放当前成功的步骤
    private int mSuccessedStep = 0;
    //存放上次的步骤
    private int mLastStep = 0;

    private boolean isPaused;
    //由于暂停而延迟的时间
    private long mPausedTime;
    //暂停的开始时间
    private long mPauseBeginTime;

    /**
     * Built on the first frame and never cleared by init. So the limit-rect intersection and
     * onDetectStart happen once in this object's life.
     */
    private RectF mMaxRect;

    /**
     * When either proxy is null, dealRegisterFinished stops before the step that needs it.
     */
    private IProxyUploadImage proxyUploadImage;
    private IProxyRegisterNetRequest proxyRegisterNetRequest;
    private IProxyRegisterNetRequest.IRegisterResult registerResult;

    private FaceDetector mFaceDetector;

    /**
     * Uses normal mode. In that mode the action count is never used, because checkFaces returns
     * before any step starts.
     */
    public AliveDetector(Context context) {
        this(context, DETECT_TYPE_NORMAL, NUMS_STEP_NEEDED);
    }

    public AliveDetector(Context context, int detectType, int actionCount) {
        STEP_TEXT_MAP.put(STEP_FRONT_FACE, MUIUtils.getString(context, R.string.tip_detect_front_face));
        STEP_TEXT_MAP.put(STEP_LEFT_FACE, MUIUtils.getString(context, R.string.tip_detect_yaw_left));
        STEP_TEXT_MAP.put(STEP_RIGHT_FACE, MUIUtils.getString(context, R.string.tip_detect_yaw_right));
        STEP_TEXT_MAP.put(STEP_UP_FACE, MUIUtils.getString(context, R.string.tip_detect_pitch_up));
        STEP_TEXT_MAP.put(STEP_DOWN_FACE, MUIUtils.getString(context, R.string.tip_detect_pitch_down));
        STEP_TEXT_MAP.put(STEP_CLOSE_EYES, MUIUtils.getString(context, R.string.tip_detect_blink));
        STEP_TEXT_MAP.put(STEP_OPEN_MOUTH, MUIUtils.getString(context, R.string.tip_detect_open_mouth));
        this.mDetectType = detectType;
        this.mActionCount = actionCount;
        mFaceDetector = new FaceDetector();
        init();
    }

    /**
     * Set by startDetect. Cleared by stopDetect, onFailure and success. While it is false, faces
     * are still detected but checkFaces is not posted.
     */
    private boolean isCalledStart;

    /**
     * Releases any previous AliveChecker and restores all per-run state under the list lock,
     * including a fresh pool of the six actions. Callbacks, proxies, mMaxRect and pause
     * bookkeeping are kept.
     */
    private void init() {
        synchronized (mListLock) {

            if (mAliveChecker != null) {
                mAliveChecker.release();
            }
            mAliveChecker = new AliveChecker();
            mCallBack = null;
            mStepPool.clear();
            mStepPool.add(STEP_LEFT_FACE);
            mStepPool.add(STEP_RIGHT_FACE);
            mStepPool.add(STEP_UP_FACE);
            mStepPool.add(STEP_DOWN_FACE);
            mStepPool.add(STEP_CLOSE_EYES);
            mStepPool.add(STEP_OPEN_MOUTH);
            mCurrentStep = STEP_FRONT_FACE;
            isCurrentStepCollected = false;
            mFakeCount = 0;
            mCurrentTrackId = 0;
            mStartTimeTotal = 0;
            mStepStartTime = 0;
            mPausedTime = 0;
            mMainFaceDetected = false;
            isCalledStart = false;
            mFakeStep = 0;
            mSuccessedStep = 0;
            isFrameReady = true;
            needPrepareCV = true;
            isCVReady = false;
            isThisStepMainFaceNeedCollect = false;
            isMainFaceCallbackFlag = false;
            // Clearing empties the list object that earlier callbacks and pending save tasks hold.
            // The new list keeps later saves apart from that one.
            mMNImages.clear();
            mMNImages = new ArrayList<>();
        }
    }

    /**
     * Set on the first clean, in-bounds face in checkFaces. saveImage adds images only while it is
     * true, and a face lost after it is set fails the run.
     */
    private boolean mMainFaceDetected;
    private AliveChecker mAliveChecker;
    private AliveChecker.CallBack mCallBack;

    @Override
    public void registerListener(AliveDetectCallback callback) {
        // Required: processFrame returns null while no callback is registered.
        mAliveDetectCallback = callback;
    }

    @Override
    public void startDetect() {
        isCalledStart = true;
    }

    @Override
    public VideoInfo processFrame(final byte[] data, final DetectConfig config) {
        // Frames are dropped only when paused before start, or when there is no callback. A pause
        // after startDetect does not stop processing.
        if ((isPaused && !isCalledStart) || mAliveDetectCallback == null) return null;

        //构造遮罩rect
        if (mMaxRect == null) {
            // Left and right come from config.height and top and bottom from config.width, with
            // 16% cut from each side. For width 1280 and height 720 this gives left 115, top 204,
            // right 605, bottom 1076.
            mMaxRect = new RectF((int) (config.height * 0.16f), (int) (config.width * 0.16f),
                    config.height - (int) (config.height * 0.16f),
                    config.width - (int) (config.width * 0.16f));
            // intersect changes config.limitRect in place, so every later frame and
            // checkRightFaceRect use the narrowed rect.
            config.limitRect.intersect(mMaxRect);
            mAliveDetectCallback.onDetectStart();
        }

        if (needPrepareCV){
            needPrepareCV = false;
            CVCenter.getInstance().prepareDetector(new DetectorListener.OnDetectorPreparedListener() {
                @Override
                public void onPrepared(Map<Integer, Boolean> detectInfos) {
                    // Every entry is ANDed in, so one false keeps isCVReady false, while an empty
                    // map counts as ready.
                    boolean ready = true;
                    for (Integer type : detectInfos.keySet()){
                        ready &= detectInfos.get(type);
                    }
                    isCVReady = ready;
                }
            }, 1, 11);
        }
        if (!isCVReady){
            mAliveDetectCallback.onPreStartDetecting(-1);
            return null;
        }

        return mFaceDetector.processFrame(data, config, isCalledStart, new FaceDetector.OnFacedetected() {
            @Override
            public void onDetected(boolean needPrepareCV, List<MNFace> faces) {
                // This needPrepareCV is the callback's own argument, not the field. When it is
                // false the frame only reports -1.
                if (!needPrepareCV){
                    mAliveDetectCallback.onPreStartDetecting(-1);
                    return;
                }

                // With no face, a run whose main face was already found fails with "face lost".
                // Before that, it only reports the pre-start code 44.
                if (faces.size() < 1) {
                    if (mMainFaceDetected) {
                        onFailure(-1, "face lost");
                    } else {
                        mAliveDetectCallback.onPreStartDetecting(44);
                    }
                    return;
                }

                // Only the first detected face is used for saving and checking.
                final MNFace mnFace = faces.get(0);

                // An empty string means the face is inside the limit rect and within the size
                // range. Any text blocks saving for this frame and is passed on to checkFaces.
                final String msg = Util.checkRightFaceRect(config.limitRect, mnFace.faceRect);

                if (TextUtils.isEmpty(msg)) {
                    int curCount;
                    synchronized (mListLock) {
                        curCount = mMNImages.size();
                    }

                    // Normal mode saves until the pre-action limit of five images is reached.
                    if (mDetectType == DETECT_TYPE_NORMAL && curCount < NUMS_IMG_NEEDED_NORMAL) {
                        Util.saveImage(AliveDetector.this, mMNImages, mnFace, data, config, mAliveDetectCallback);
                    }

                    if (mDetectType == DETECT_TYPE_COORDINATE) {
                        int c;
                        synchronized (mListLock) {
                            c = mMNImages.size();
                        }
                        if (c < getPreMainFaceCountLimit()) {
                            Util.saveImage(AliveDetector.this, mMNImages, mnFace, data, config, mAliveDetectCallback);
                        } else {
                            // In coordinate mode the first 3 images are collected before any
                            // action, then at most 2 more during actions. The flag is set per step
                            // and cleared once a save has been started, so each step contributes at
                            // most one image.
                            if (isThisStepMainFaceNeedCollect && c < getPreMainFaceCountLimit() + NUMS_IMG_NEEDED_COOR_IN_ACTION) {
                                // sLastStamp moves only when saveImage gets past its error-code
                                // and 200 ms checks. Comparing it shows whether a save task was
                                // queued.
                                long lastStamp = Util.sLastStamp;
                                Util.saveImage(AliveDetector.this, mMNImages, mnFace, data, config, mAliveDetectCallback);
                                if (Util.sLastStamp != lastStamp) {
                                    isThisStepMainFaceNeedCollect = false;
                                }
                            }
                        }
                    }
                }

                if (isFrameReady && isCalledStart) {
                    isFrameReady = false;
                    // checkFaces runs on the main looper. isFrameReady is restored only after it
                    // returns, so checks never overlap.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkFaces(config, mnFace, msg);
                            isFrameReady = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Holds static helpers. sLastStamp is static, so the 200 ms save spacing is shared by all
     * instances.
     */
    private static class Util {
        static long sLastStamp;
        /**
         * Removes and returns a random element, or -1 when the list is empty. With the fresh pool
         * [LEFT, RIGHT, UP, DOWN, CLOSE_EYES, OPEN_MOUTH], nextInt(6)=2 returns STEP_UP_FACE and
         * leaves five.
         */
        static int randomStep(List<Integer> candiates) {
            int size = candiates.size();
            if (size == 0) {
                return -1;
            }
            Random ran = new Random();
            // The int argument selects remove(int index), so the element is removed by position
            // and returned.
            int next = candiates.remove(ran.nextInt(size));
            return next;
        }

        /**
         * Queues a save only for frames whose face error code is 0, at least 200 ms after the last
         * queued save, and while the list is under the cap. The crop is decoded on pool 3, written
         * to a file, and added under mListLock. The client is told through onMainFaceCapturing.
         */
        static void saveImage(final AliveDetector detector,
                              final List<MNImage> mnImages,
                              final MNFace mnFace,
                              final byte[] data,
                              final DetectConfig config,
                              final AliveDetectCallback aliveDetectCallback) {
            if (mnFace.mFaceErrorCode == 0) {
                // For example, after a save at t=1000 a frame at 1150 is skipped and one at 1200
                // is accepted.
                if (System.currentTimeMillis() - sLastStamp < 200) {
                    return;
                }
                sLastStamp = System.currentTimeMillis();


                synchronized (mListLock) {
                    // This early check avoids decoding when the list is full. The check is
                    // repeated under the lock after decoding, because other tasks may fill the
                    // list meanwhile.
                    if (mnImages.size() >= getTotalMainFace()) {
                        return;
                    }
                }

                ThreadUtils.execute(3, new Runnable() {
                    @Override
                    public void run() {
                        final MNImage mnImage = new MNImage();
                        mnImage.faces = new ArrayList<MNFace>() {{
                            add(mnFace);
                        }};

                        float[] rect = {mnFace.faceRect.left, mnFace.faceRect.top, mnFace.faceRect.right, mnFace.faceRect.bottom};


                        // Decoding runs outside the lock, so several tasks can decode at the same
                        // time.
                        final Bitmap decodeBitmap = BitmapUtils.decodeBitmap(
                                config.width, config.height, config.flipedShow,
                                config.rotateDegree, config.restoreDegree,
                                rect,
                                mnFace, data);
                        synchronized (mListLock) {
                            try {
                                if (mnImages.size() >= getTotalMainFace()) {
                                    return;
                                }
                                File file = FileUtil.getFile(MDir.mn_images, "image_" + System.currentTimeMillis());
                                writeFile(decodeBitmap, file);
                                mnImage.bitmapInfo = new MNImage.BitmapInfo(file, decodeBitmap.getWidth(), decodeBitmap.getHeight());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // MNImage keeps only the file and the size, so the bitmap can be
                            // recycled here.
                            decodeBitmap.recycle();
                            if (mnImage.bitmapInfo == null) {
                                return;
                            }

                            // Images saved before the main face is found, or after a reset, are
                            // written to disk but not added to the list.
                            if (mnImages.size() < getTotalMainFace() && detector.mMainFaceDetected) {
                                mnImages.add(mnImage);
                                if (aliveDetectCallback != null) {
                                    // Runs on the worker thread while mListLock is held, and
                                    // passes the live list.
                                    aliveDetectCallback.onMainFaceCapturing(mnImages);
                                }
                                Log.e("step_track_", "onMainFaceCapturing-" + mnImages.size());
                            }
                            Logger.d("添加进了一个bitmap");
                        }
                    }
                });
            }
        }

        /**
         * Tests the right, left, top and bottom edges, then the size, and returns the first
         * failing message. The face may not be larger than the limit rect or smaller than a
         * quarter of it in either side. For a limit 490 wide, a face 100 wide is rejected because
         * 100 < 122.5.
         */
        private static String checkRightFaceRect(RectF limitRect, RectF rectF) {

            if (rectF.right > limitRect.right) {
                return "超出右边界";
            }

            if (rectF.left < limitRect.left) {
                return "超出左边界";
            }

            if (rectF.top < limitRect.top) {
                return "超出上边界";
            }

            if (rectF.bottom > limitRect.bottom) {
                return "超出下边界";
            }

            if ((rectF.right - rectF.left) > (limitRect.right - limitRect.left) ||
                    (rectF.bottom - rectF.top) > (limitRect.bottom - limitRect.top)) {
                return "距离太近";
            }

            if ((rectF.right - rectF.left) < (limitRect.right - limitRect.left)/4 ||
                    (rectF.bottom - rectF.top) < (limitRect.bottom - limitRect.top)/4) {
                return "距离太远";
            }
             return "";
        }


        /**
         * Deletes the saved image directory, and only logs a failure to do so. It then reads ids
         * from the upload response, returns "" when there are none, writes the ids onto the
         * images, and Base64-encodes the bytes from MNImage.generateCommonPB.
         */
        static String generatePbByteStr(String json, List<MNImage> mnImages) {
            try {
                FileUtil.deleteDir(FileUtil.getDir(MDir.mn_images));
            } catch (Exception e) {
                Logger.e("" + e);
            }

            List<String> ids = JsonUtils.parseGuid(json);
            if (ids == null || ids.isEmpty()) return "";
            updateGuid(ids, mnImages);
            byte[] imgs = MNImage.generateCommonPB(mnImages);
            return Utils.byte2Base64(imgs);
        }

        /**
         * Pairs ids and images by position. It does nothing unless both lists hold at least five
         * entries.
         */
        private static void updateGuid(List<String> ids, List<MNImage> mnImages) {
            if (ids == null || mnImages == null) return;
            if (ids.size() < 5 || mnImages.size() < 5) return;
            int length = ids.size();
            for (int i = 0; i < length; i++) {
                String id = ids.get(i);
                MNImage mnImage = mnImages.get(i);
                if (mnImage != null) {
                    mnImage.imgId = id;
                }
            }

        }

        private static void writeFile(Bitmap bitmap, File file) {
            byte[] bytes = BitmapUtils.bitmap2Bytes(bitmap);
            if (bytes != null && file != null) {
                FileUtil.writeBytes(bytes, file);
            }
        }

        /**
         * Maps the face error bits and the bounds message to one pre-start code. The checks run in
         * a fixed order and the first match wins: a model error beats a message, and a message
         * beats every quality bit. For example, bits for both brightspot and contrast give 41.
         */
        public static int getErrorCode(int errcode, String msg) {
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_MODEL_ERROR)) {
                return 46;
            }
            if (!TextUtils.isEmpty(msg)) {
                return 42;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS_TO_LIGHT)) {
                return 39;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTSPOT)) {
                return 41;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS_TO_DARK)) {
                return 38;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_CONTRAST)) {
                return 40;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_LIVENESS_NO_LIVENESS)) {
                return 43;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_BLUR_BLUR)) {
                return 37;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_FACE_QUALITY_CLARITY)) {
                return 37;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_POSE_BIG_DEGREE)) {
                return 36;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_OCCLUSION)) {
                return 35;
            }
            if (hasCode(errcode, MNFace.FACE_ERROR_CODE_LOA_QUALITY)) {
                return 45;
            }
            return 0;
        }

        /**
         * Keeps the first three images in order, then takes up to two more at random from the
         * rest. The list must hold at least three images, and the chosen ones are removed from it.
         */
        public static List<MNImage> pick5Imgs(List<MNImage> mnImages) {
            List<MNImage> pickedList = new ArrayList<>(NUMS_IMG_NEEDED_NORMAL);
            synchronized (mListLock){
                pickedList.add(mnImages.remove(0));
                pickedList.add(mnImages.remove(0));
                pickedList.add(mnImages.remove(0));
                if (mnImages.size() > 0){
                    pickedList.add(mnImages.remove(new Random().nextInt(mnImages.size())));//第四张随机照片
                }
                if (mnImages.size() > 0){
                    pickedList.add(mnImages.remove(new Random().nextInt(mnImages.size())));//第五张随机照片
                }
                return pickedList;
            }
        }

        /**
         * The image cap is five in both modes.
         */
        private static int getTotalMainFace() {

            return NUMS_IMG_NEEDED_NORMAL;

        }

        /**
         * Treats the codes as bit masks: any shared bit counts as a match.
         */
        private static boolean hasCode(int errcode, int code) {
            return (errcode & code) != 0;
        }
    }


    /**
     * Set when each action step starts and cleared once a coordinate-mode save is queued, so each
     * step adds at most one image.
     */
    private boolean isThisStepMainFaceNeedCollect = false;
    /**
     * Makes coordinate mode call onMainFaceCaptured once per run.
     */
    private boolean isMainFaceCallbackFlag = false;

    /**
     * checkFaces and the failure callbacks run on the main thread through this handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Moves through three phases: wait for a clean main face, wait for the pre-action images, then
     * run action steps until mActionCount succeed. Failures go through onFailure. Coordinate mode
     * finishes with onSuccess.
     */
    private void checkFaces(final DetectConfig config, final MNFace mnFace, String msg) {
        Logger.d("mnFaceErrorCode " + Integer.toBinaryString(mnFace.mFaceErrorCode));
        int curTrackId = mnFace.trackId;
        // A trackId of 0 means no face is tracked yet. Once one is set, any other id fails the
        // run.
        if (mCurrentTrackId != 0 && mCurrentTrackId != curTrackId) {
            onFailure(ERROR_ID_CHANGED, "face changed");
            return;
        }
        boolean needRegisterCallback = false;
        long stamp = System.currentTimeMillis();
        if (!mMainFaceDetected) {
            if (mnFace.mFaceErrorCode == 0 && TextUtils.isEmpty(msg)) {
                mMainFaceDetected = true;
                if (mCurrentTrackId == 0) {
                    mCurrentTrackId = mnFace.trackId;
                }
                mAliveDetectCallback.onMainFaceDetected();
                // Both the pre-action and the total time limits count from this moment.
                mStartTimeTotal = stamp;
            } else {
                mAliveDetectCallback.onPreStartDetecting(Util.getErrorCode(mnFace.mFaceErrorCode, msg));
            }
        } else {
            if (mMNImages.size() < getPreMainFaceCountLimit()) {
                // PRE_TIME_LIMIT is measured from main-face detection, minus paused time.
                if (getDuring(stamp) > PRE_TIME_LIMIT) {
                    onFailure(ERROR_TIME_OUT, "time out");
                }
                mAliveDetectCallback.onPreStartDetecting(Util.getErrorCode(mnFace.mFaceErrorCode, msg));
            } else {
                // Returns on every checked frame, so normal mode repeats onMainFaceCaptured for
                // each frame that gets here.
                if (mDetectType == DETECT_TYPE_NORMAL){
                    if (mAliveDetectCallback != null){
                        Log.e("step_track_","onMainFaceCaptured。。。");
                        mAliveDetectCallback.onMainFaceCaptured(mMNImages);
                    }
                    return;
                }
                else if(mDetectType == DETECT_TYPE_COORDINATE){
                    //坐标算法提前回调截图成功
                    if (!isMainFaceCallbackFlag) {
                        if (mAliveDetectCallback != null) {
                            mAliveDetectCallback.onMainFaceCaptured(mMNImages);
                        }
                        isMainFaceCallbackFlag = true;
                    }
                }

                mAliveDetectCallback.onFaceDetecting(Util.getErrorCode(mnFace.mFaceErrorCode, msg), mnFace.faceRect, TextUtils.isEmpty(msg), msg);
                //检测活体
                if (getDuring(stamp) > TOTOL_TIME_LIMIT) {
                    onFailure(ERROR_TIME_OUT, "time out");
                    return;
                }

                // A value of 0 means no step is running. It is set when a step is drawn and
                // cleared on success or on step timeout.
                if (mStepStartTime == 0) {
                    if (mSuccessedStep != mActionCount) {
                        // The previous step is kept so that its check type can be removed before
                        // the new one is registered.
                        mLastStep = mCurrentStep;
                        mStepStartTime = stamp;
                        mCurrentStep = Util.randomStep(mStepPool);
                        mFakeCount = 0;
                        isCurrentStepCollected = false;
                        //重置面部采集标志位
                        isThisStepMainFaceNeedCollect = true;
                        if (mCurrentStep < 0) {
                            onFailure(ERROR_TIME_OUT, "");
                            return;
                        }
                        mAliveDetectCallback.onStepStart(mCurrentStep, STEP_TEXT_MAP.get(mCurrentStep));
                        needRegisterCallback = true;
                    }
                } else {
                    // On step timeout the run fails only if the successes so far plus the steps
                    // left in the pool fall below mActionCount. With 4 needed and 1 success, a
                    // timeout leaving 3 in the pool continues, and a later one leaving 2 fails.
                    if (getStepDuring(stamp) > STEP_TIME_LIMIT) {
                        mStepStartTime = 0;
                        if (mSuccessedStep + mStepPool.size() < mActionCount) {
                            onFailure(ERROR_FAILED_TIME_TOO_MANY, "failed too many times");
                            return;
                        }
                        // The next frame draws a new step, because mStepStartTime is now 0.
                        mAliveDetectCallback.onStepResult(mCurrentStep, false, "time out");
                        return;
                    }
                }

                // Three no-liveness frames in one step count that step as fake once. After that
                // the step is not counted again.
                if (!isCurrentStepCollected) {
                    if ((mnFace.mFaceErrorCode & MNFace.FACE_ERROR_CODE_LIVENESS_NO_LIVENESS) != 0) {
                        mFakeCount++;
                        if (mFakeCount >= NUMS_COUNT) {
                            mFakeStep++;
                            isCurrentStepCollected = true;
                        }
                    }
                }

                if (needRegisterCallback) {
                    // Registered once per step. The callback counts a success and clears the step
                    // time, so the next frame draws a new step.
                    mCallBack = new AliveChecker.CallBack() {
                        @Override
                        public void onBack(int type) {
                            mSuccessedStep++;
                            mStepStartTime = 0;
                            mAliveDetectCallback.onStepResult(mCurrentStep, true, "");
                        }
                    };
                    // STEP_FRONT_FACE was never registered, so there is nothing to remove for it.
                    if (mLastStep != STEP_FRONT_FACE) {
                        mAliveChecker.removeLivingCheckType(mLastStep);
                    }
                    mAliveChecker.registerLivingCheckType(mCurrentStep, mCallBack);
                }

                // Every frame that reaches this point feeds landmarks and Euler angles to the
                // checker, which calls back through mCallBack when the registered action is seen.
                mAliveChecker.checkVideoFrameData(mnFace.origin_landmark_96, mnFace.eulerAngles, config.width, config.height);

                if (mSuccessedStep == mActionCount) {
                    // Needs 3 + 2 = 5 images, which is also the cap. With enough images, a fake
                    // count above NUMS_COUNT still fails the run.
                    if (mMNImages.size() >= getPreMainFaceCountLimit() + NUMS_IMG_NEEDED_COOR_IN_ACTION) {
                        if (mFakeStep > NUMS_COUNT) {
                            onFailure(ERROR_NOT_ALIVE, "请真人认证");
                        } else {
                            // Clearing the flag stops further checkFaces posts after success.
                            isCalledStart = false;
                            mAliveDetectCallback.onSuccess(Util.pick5Imgs(mMNImages));
                        }
                    } else {
                        onFailure(ERROR_FACE_NOT_ENOUGH, "未收集到5张脸");
                    }
                }
            }
        }
    }

    /**
     * mPausedTime covers the whole run, so pauses before this step started are subtracted too. The
     * clamp keeps the result from going below zero.
     */
    private long getStepDuring(long stamp) {
        long during = stamp - mStepStartTime - mPausedTime;
        return during < 0 ? 0 : during;
    }

    /**
     * For example, a main face at 10,000, a frame at 40,000 and 3,000 paused gives 27,000, which
     * exceeds TOTOL_TIME_LIMIT.
     */
    private long getDuring(long stamp) {
        long during = stamp - mStartTimeTotal - mPausedTime;
        return during < 0 ? 0 : during;
    }

    /**
     * The number of images to collect before actions: five in normal mode, three in coordinate
     * mode.
     */
    private int getPreMainFaceCountLimit() {

        return mDetectType == DETECT_TYPE_NORMAL ? NUMS_IMG_NEEDED_NORMAL : NUMS_IMG_NEEDED_COOR;

    }


    @Override
    public void pause() {
        isPaused = true;
        mPauseBeginTime = System.currentTimeMillis();
    }

    @Override
    public void resume() {
        isPaused = false;
        if (mMainFaceDetected) {
            // Adds to the earlier paused time. A pause before the main face is found is ignored, since
            // the total timer has not started.
            mPausedTime += System.currentTimeMillis() - mPauseBeginTime;
        } else {
            mPausedTime = 0;
        }
    }

    /**
     * Clears isCalledStart at once on the calling thread, which may be the frame thread, so no
     * further checks are posted. The client callback runs later on the main looper.
     */
    private void onFailure(final int errCode, final String errMsg) {
        isCalledStart = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAliveDetectCallback.onFailure(errCode, errMsg);
            }
        });
    }

    @Override
    public void reset() {
        init();
    }

    @Override
    public void release() {
        if (mAliveChecker != null) {
            mAliveChecker.release();
        }
        if (mFaceDetector != null) {
            mFaceDetector.release();
        }
    }

    @Override
    public void dealRegisterFinished(final List<MNImage> mnImages) {
        if (proxyUploadImage == null) {
            return;
        }

        List<File> imgFiles = new ArrayList<>();
        for (MNImage img : mnImages) {
            imgFiles.add(img.bitmapInfo.mFile);
        }

        // With no files nothing is sent and no result callback fires.
        if (imgFiles.isEmpty()){
            return;
        }

        proxyUploadImage.proxyUploadImage(imgFiles, new IProxyUploadImage.IProxyUploadImageNetResult() {
            @Override
            public void proxyUploadImageResult(String json) {
                if (proxyRegisterNetRequest == null) {
                    return;
                }

                String pbByteString = Util.generatePbByteStr(json, mnImages);
                // An empty string is only logged and is still sent to the register proxy.
                if (TextUtils.isEmpty(pbByteString)) {
                    Logger.e("", "byteStr is Empty......!!!!!");
                }
                proxyRegisterNetRequest.proxyRequest(pbByteString, new IProxyRegisterNetRequest.IProxyRegisterNetResult() {
                    @Override
                    public void proxyRequestResult(String json) {
                        if (registerResult != null) {
                            registerResult.registerResult(JsonUtils.parsePersonId(json));
                        }
                    }

                });
            }
        });


    }



    @Override
    public void setProxyUploadImage(IProxyUploadImage iProxyUploadImage) {
        this.proxyUploadImage = iProxyUploadImage;
    }

    @Override
    public void setProxyRegisterNetRequest(IProxyRegisterNetRequest iProxyRegisterNetRequest) {
        this.proxyRegisterNetRequest = iProxyRegisterNetRequest;
    }

    @Override
    public void setRegisterResult(IProxyRegisterNetRequest.IRegisterResult registerResult) {
        this.registerResult = registerResult;
    }

    @Override
    public void stopDetect() {
        isCalledStart = false;
    }
}
