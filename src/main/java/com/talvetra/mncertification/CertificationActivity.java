/*
 * Runs a face liveness check on the front camera and returns a result code, plus a person id on
 * success, to whoever started it for a result. onCreate reads the mode and step count, builds the
 * overlay and detector, loads the detection models and asks for camera permission. When the
 * surface is sized, start opens the camera, and each preview frame is drawn and, once the models
 * are ready, passed to the detector. The detector's callbacks drive the overlay and end in
 * dealFinish, which uploads the images and then calls registerInServer. The private finish methods
 * write the result, and isFinished makes the first result written the one that stays; mCamera is
 * touched under a lock on the activity in dealFinish, start and surfaceDestroyed.
 */
package com.talvetra.mncertification;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.talvetra.cvcenter.CVCenter;
import com.talvetra.cvcenter.interfaces.DetectorListener;
import com.talvetra.mncertification.gl.TextureUtil;
import com.talvetra.mncertification.network.MNRequest;
import com.talvetra.mncertification.network.bean.RegisterResultBean;
import com.talvetra.mncertification.network.bean.UploadResultBean;
import com.talvetra.mncertification.util.GameNotchScreenUtil;
import com.talvetra.mncertification.util.MMLogger;
import com.talvetra.mncertification.view.CameraSurfaceView;
import com.talvetra.mncertification.view.LoadingTextView;
import com.talvetra.mncertification.view.ScanOverlayView;
import com.talvetra.mncertification.view.dialog.MDialog;
import com.talvetra.resdownloader.log.MLog;
import com.dorviria.xscan.MNScanner;
import com.dorviria.xscan.alivedetec.AliveDetector;
import com.dorviria.xscan.alivedetec.IAliveDetector;
import com.dorviria.xscan.bean.MNImage;
import com.dorviria.xscan.config.DetectConfig;
import com.dorviria.xscan.net.http.callback.OnResultCallback;
import com.dorviria.xscan.utils.FileUtil;
import com.dorviria.xscan.utils.MDir;
import com.dorviria.xscan.utils.MUIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own detector listener, preview-frame callback and surface callback, so camera,
 * detection and UI state all live in this one instance.
 */
public class CertificationActivity extends AppCompatActivity
        implements IAliveDetector.AliveDetectCallback, Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "CertificationActivity..";
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Mode flag: 0 is silent, and any other value is treated as interactive by isNormal.
     */
    private int type = 0;
    private Context mContext;
    private ScanOverlayView mScanOverlayView;
    private AliveDetector mAliveDetector;

    private Camera mCamera;
    /**
     * Created once in start and reused; the camera previews into this texture while frames are
     * drawn into mSurfaceView from onPreviewFrame.
     */
    private SurfaceTexture mSurfaceTexture;

    private CameraSurfaceView mSurfaceView;

    /**
     * Holds the chosen preview width and height set in initCamera, which both render and
     * processFrame rely on, plus the face-area limit from initDetector.
     */
    private DetectConfig mConfig;
    /**
     * Set only after startPreview succeeds and cleared in surfaceDestroyed, so surfaceChanged and
     * the permission result do not open the camera a second time.
     */
    private boolean isPreviewing;
    private TextView mTitle;
    private View mBack;
    private LoadingTextView mTips;
    /**
     * Surface size is kept even without permission so onRequestPermissionsResult can start the
     * camera later; a height of 0 means the surface has not been sized yet.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Created with the activity, so its tasks run on the main thread; it carries the retry and
     * delayed-close tasks, all removed in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by finish(int, String); once true, finish(int) writes no other result.
     */
    private boolean isFinished;
    public static final String KEY_RESULT_CODE = "certification_result_code";
    public static final String KEY_PERSON_ID = "certification_result_person_id";
    //总的循环次数
    public static final int TOTAL_CHANCE = 1000;

    /**
     * Number of interactive steps; defaults to 4 and is clamped to 3..6 in initIntent.
     */
    private int actionCount = 4;
    /**
     * With TIME_NOTICE_BREAK this allows at most one quality tip per 1000 ms in
     * onPreStartDetecting.
     */
    private long mLastNoticeTime;
    private static final int TIME_NOTICE_BREAK = 1000;

    /**
     * 用于检测次数校验
     */
    private int mCurrentTime = 1;

    private String title;
    /**
     * Counts model load attempts; mCurrentNetRequestTime is one counter shared by the upload and
     * register retries, so retries of either use up the same budget.
     */
    private int mCurrentLoadCVTime = 1;
    private int mCurrentNetRequestTime = 1;
    /**
     * Written by DetectReadyListener; until it is true, frames are only drawn and never handed to
     * the detector.
     */
    private boolean isResouceModelPrepared;

    /**
     * @param fragment
     * @param requestCode
     * @param type        0 silent  1 interactive
     * @param config
     */
    public static void start(Fragment fragment, int requestCode, int type, MNFCService.Config config) {
        // Both start overloads put the same "type" and "config" extras that initIntent reads back.
        Intent intent = new Intent(fragment.getContext(), CertificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("config", config);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, int type, MNFCService.Config config) {
        Intent intent = new Intent(activity, CertificationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("config", config);
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean isNormal() {
        return type == 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWindow runs before super.onCreate and setContentView because requestWindowFeature
        // has to be called before any content is added.
        FLog.log(TAG, "onCreate,saveInstanceState:" + savedInstanceState);
        mContext = this;
        initWindow();
        super.onCreate(savedInstanceState);
        // Without a scanner context the activity ends with 2001 before any layout or detector
        // exists, so mAliveDetector stays null and onStop will not post 2009 over it.
        if (MNScanner.getInstance().getContext() == null) {
            finish(2001);
            MLog.e(TAG, " 初始化有问题 直接返回");
            return;
        }
        setContentView(R.layout.activity_certification);
        // Order matters: findViews and initDetector both read type, actionCount and title, which
        // initIntent sets first.
        initIntent();
        findViews();
        initDetector();
        showPrepareTips();
        // The storage check always returns true, so model loading starts here; the camera
        // permission request after it does nothing if permission is already granted.
        if(Util.isSDCardPermissionGranted(this)){
            prepareCV();
        }
        Util.requestPermission(this, PERMISSION_REQUEST_CODE);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            MNFCService.Config serializableExtra = (MNFCService.Config) intent.getSerializableExtra("config");
            actionCount = 4;
            if (serializableExtra != null) {
                // An actionCount of 0 keeps the default 4; any other value is clamped, for example
                // 8 becomes 6 and 2 becomes 3.
                if (serializableExtra.actionCount != 0) {
                    actionCount = serializableExtra.actionCount;
                    if (actionCount > 6) {
                        actionCount = 6;
                    } else if (actionCount < 3) {
                        actionCount = 3;
                    }
                }
                title = serializableExtra.title;
            }
        }
        Util.logDetectType(type);
    }

    private void prepareCV() {
        MNLogger.d(TAG, "prepare cv 当前第", String.valueOf(mCurrentLoadCVTime), "次");
        // Asks for detectors 1 and 11, the same ids showPrepareTips checks; the listener holds
        // only a weak reference to this activity.
        CVCenter.getInstance().prepareDetector(new DetectReadyListener(CertificationActivity.this),
                1,
                11);
    }

    private void initDetector() {
        // Maps the on-screen circle mask into a 720-wide coordinate space and pads it 100 units up
        // and down. Example: width 1080 (ratio 1.5), mask radius 300, circleY 600 gives left 240,
        // so the rectangle is 160, 100, 560, 700.
        int circleY = MUIUtils.getDimensionPixelSize(this, R.dimen.circle_y);
        int circleMaskRatio = MUIUtils.getDimensionPixelSize(this, R.dimen.circle_mask_ratio);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int left = widthPixels / 2 - circleMaskRatio;
        float ratio = widthPixels * 1.0f / 720;
        float offset = 100;

        RectF faceRect = new RectF(left / ratio, (circleY - circleMaskRatio) / ratio - offset,
                (left + circleMaskRatio * 2) / ratio, (circleY + circleMaskRatio) / ratio + offset);
        mConfig = DetectConfig.obtain();
        mConfig.rotateDegree = 90;
        mConfig.restoreDegree = 90;
        //活体检测
        mConfig.liveDetect = true;
        mConfig.flipedShow = true;
        //关闭 debug 模式
        mConfig.debug = false;
        //人脸框限制区域
        mConfig.limitRect = faceRect;
        mConfig.isStrict = true;
        // The detector gets the mode and step count, and registering this activity routes all
        // detection callbacks back here.
        mAliveDetector = new AliveDetector(this, type, actionCount);
        mAliveDetector.registerListener(CertificationActivity.this);
    }

    private void findViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mBack = findViewById(R.id.back);
        mScanOverlayView = (ScanOverlayView) findViewById(R.id.overlay_view);
        mTips = (LoadingTextView) findViewById(R.id.tips);
        mSurfaceView = (CameraSurfaceView) findViewById(R.id.surface);
        // From here on the surface lifecycle drives camera start and stop through surfaceChanged
        // and surfaceDestroyed.
        mSurfaceView.getHolder().addCallback(this);
        mScanOverlayView.setMode(type);
        mScanOverlayView.setTotalStep(actionCount);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExit();
            }
        });
        if(title!=null){
            mTitle.setText(title);
        }
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full screen is only forced on screens without a notch.
        if (!GameNotchScreenUtil.isNotchScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Any exception thrown here, from opening the camera to setting parameters, is caught in start
     * and ends the activity with 2007. The chosen size is written to mConfig before preview
     * starts.
     */
    private void initCamera(int width, int height) {
        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        FLog.log(TAG, "initCamera Camera.open after ");
        Camera.Parameters parameters = mCamera.getParameters();
        // This list is sorted and trimmed in place by getBestPreviewSize.
        List<Camera.Size> supportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        Point bestPreviewSize = getBestPreviewSize(supportedPreviewSizes, width, height);
        mConfig.width = bestPreviewSize.x;
        mConfig.height = bestPreviewSize.y;
        parameters.setPreviewSize(bestPreviewSize.x, bestPreviewSize.y);
        FLog.log(TAG, "initCamera setParameters before ");
        mCamera.setParameters(parameters);
        FLog.log(TAG, "initCamera Camera.open after ");
        // Display orientation is set before the frame callback is registered and before start
        // calls startPreview.
        setRotation();
        FLog.log(TAG, "initCamera aaa ");
        mCamera.setPreviewCallback(CertificationActivity.this);
        FLog.log(TAG, "initCamera bbb ");
    }

    /**
     * Compares the surface's height/width with each size's width/height, since camera sizes are
     * landscape and the surface is portrait. Example: surface 1080x1920 gives 1.778; 1280x720
     * matches with delta 0, while 640x480 (1.333, delta 0.444) is dropped for being over 0.2.
     * Among those kept, the width nearest 1280 wins. An empty list makes get(0) throw, which start
     * turns into 2007.
     */
    private Point getBestPreviewSize(List<Camera.Size> supportedPreviewSizes, int width, int height) {
        float destRatio = height * 1.0f / width;
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return Float.compare(getDeltaAbs(o1, destRatio), getDeltaAbs(o2, destRatio));
            }
        });
        // Sizes off by more than 0.2 are collected in their sorted order, so the first of them is
        // the closest ratio.
        List<Camera.Size> sizes = new ArrayList<>();
        for (Camera.Size size : supportedPreviewSizes) {
            float deltaAbs = getDeltaAbs(size, destRatio);
            if (deltaAbs > 0.2) {
                sizes.add(size);
            }
        }

        for (Camera.Size size : sizes) {
            supportedPreviewSizes.remove(size);
        }

        // When every size is off by more than 0.2, the closest ratio is used as is.
        if (supportedPreviewSizes.size() == 0) {
            supportedPreviewSizes = sizes;
            Camera.Size size = supportedPreviewSizes.get(0);
            return new Point(size.width, size.height);
        }

        // Collections.sort is stable, so sizes equally far from 1280 wide keep their ratio order.
        // Example: widths 1920 and 960 are 640 and 320 away, so 960 is chosen.
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return Float.compare(Math.abs(o1.width - 1280), Math.abs(o2.width - 1280));
            }
        });
        Camera.Size size = supportedPreviewSizes.get(0);
        return new Point(size.width, size.height);
    }

    private float getDeltaAbs(Camera.Size size, float destRatio) {
        return Math.abs(getRatio(size) - destRatio);
    }

    private float getRatio(Camera.Size size) {
        return size.width * 1.0f / size.height;
    }


    /**
     * Turns the display rotation into the camera display orientation. For a front camera the sum
     * is mirrored: sensor orientation 270 at rotation 0 gives 270, then (360 - 270) % 360 = 90.
     */
    private void setRotation() {
        int degrees = 0;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //前置摄像头，镜像效果，需要做特殊处理
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        mCamera.setDisplayOrientation(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FLog.log(TAG, " onResume: ");
        // Detection restarts on every resume; start also calls startDetect when the camera opens.
        if (mAliveDetector != null) {
            mAliveDetector.startDetect();
        } else {
            MLog.e(TAG, " mAliveDetector == null ");
        }
    }

    @Override
    protected void onPause() {
        FLog.log(TAG, " onPause: ");
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Leaving the screen ends the check with 2009 whenever a detector exists; finish(int)
        // ignores this if a result was already written.
        super.onStop();
        if (mAliveDetector != null) {
            finish(2009);
        }
    }

    @Override
    protected void onDestroy() {
        FLog.log(TAG, " onDestroy: ");
        // Pending retries and the delayed close are removed first so none of them runs against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mAliveDetector != null) {
            mAliveDetector.release();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Every frame is drawn, but it reaches the detector only once the models are ready.
        mSurfaceView.render(data, mConfig.width, mConfig.height);
        if (isResouceModelPrepared && mAliveDetector != null) {
            mAliveDetector.processFrame(data, mConfig);
        }
    }

    @Override
    public void onDetectStart() {
        mScanOverlayView.startNormalScan();
    }

    @Override
    public void onFaceDetecting(int code, RectF faceRect, boolean inArea, String message) {
        MMLogger.logQuality(String.valueOf(code));
        MNLogger.d(TAG, inArea ? "在" : "不在区域内， onFaceDetected " + faceRect);
    }

    @Override
    public void onPreStartDetecting(int code) {
        MMLogger.logQuality(String.valueOf(code));
        // In silent mode codes 44 and -1 set the overlay's face state to false and all other codes
        // set it to true; interactive mode leaves the overlay alone.
        if (code == 44 || code == -1) {
            if (isNormal()) {
                mScanOverlayView.setFaceState(false);
            }
        } else {
            if (isNormal()) {
                mScanOverlayView.setFaceState(true);
            }
        }
        // The tip text comes from the code, and the timestamp is updated only when a tip is
        // actually shown.
        if (System.currentTimeMillis() - mLastNoticeTime > TIME_NOTICE_BREAK) {
            showTip(CertifyHelper.getScanMsgByErrorCode(getApplicationContext(), code));
            mLastNoticeTime = System.currentTimeMillis();
        }
    }

    private void showPrepareTips() {
        // The preparing tip shows only while either detector still needs loading.
        if (!CVCenter.getInstance().isDetectorPrepared(1) || !CVCenter.getInstance().isDetectorPrepared(11)) {
            showTip(MUIUtils.getString(this, R.string.tip_detect_preparing));
        }
    }

    private void showTip(final String msg) {
        // Posting to the view lets showTip be called from any thread.
        mTips.post(new Runnable() {
            @Override
            public void run() {
                mTips.setText(msg);
            }
        });
    }

    @Override
    public void onMainFaceCapturing(List<MNImage> mainImages) {

        // Advances the silent overlay only when at least one image has been captured.
        if (isNormal() && mainImages.size() > 0) {
            mScanOverlayView.nextSilenceStep();
        }
    }

    @Override
    public void onMainFaceCaptured(List<MNImage> mainImages) {
        // Only silent mode uploads from here; onSuccess calls dealFinish whatever the mode.
        if (isNormal()) {
            dealFinish(mainImages);
        }
    }

    @Override
    public void onMainFaceDetected() {
        if (isNormal()) {
            Log.e("step_track_", "onMainFaceDetected。。。");
            mScanOverlayView.nextSilenceStep();
        } else {
            mScanOverlayView.startActiveScan();
        }
        MNLogger.d(TAG, "onMainFaceDetected: ");
    }

    @Override
    public void onStepStart(int actionType, String message) {
        Util.logStep(actionType);
        MNLogger.d(TAG, "onStepStart: type: " + actionType + "\n" + message);
        showTip(message);
        mScanOverlayView.stepStart(actionType);
    }

    @Override
    public void onStepResult(int actionType, boolean success, String message) {
        MNLogger.e(TAG, "onMainFaceDetected:   type: " + actionType + "\n" + success + "\n" + message);
        // A failed step is logged as a timeout and leaves the overlay as it is; only a success
        // advances the interactive overlay.
        if (!success) {
            Util.logTimeOut(actionType);
        }
        if (success) {
            mScanOverlayView.nextInteractiveStep();
        }
    }

    @Override
    public void onSuccess(List<MNImage> mainImages) {
        //打印
        MNLogger.d(TAG, "当前尝试次数: " + mCurrentTime);
        MNLogger.d(TAG, "onSuccess: " + mainImages.size());
        dealFinish(mainImages);
    }

    @Override
    public void onFailure(int result, String message) {
        // Each failure raises the attempt count; since it starts at 1, the 1000th failure pushes
        // it to 1001 and ends the check with a mapped code. Before that the detector is stopped,
        // reset and started again after 1000 ms.
        MNLogger.e(TAG, "当前尝试次数: " + mCurrentTime);
        mCurrentTime++;
        MNLogger.e(TAG, "onFailure: " + message);
        Util.logLocalError(result);
        if (mCurrentTime > TOTAL_CHANCE) {
            onCertificationErrorFinish(result);
        } else {
            if (mAliveDetector == null) {
                return;
            }
            mAliveDetector.stopDetect();
            mAliveDetector.reset();
            // The overlay reset goes through the main-thread handler rather than being called in
            // place.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mScanOverlayView.reset();
                }
            });
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MNLogger.e(TAG, "重新开始: " + mCurrentTime);
                    mAliveDetector.startDetect();
                }
            }, 1000);
        }
    }

    private void toast(final String msg) {
        // Empty or null messages are dropped without showing a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Stops the preview under the same lock that start and surfaceDestroyed use, stops detection
     * and uploads the images. On success the server ids go into the images before registration. On
     * error it retries every 1000 ms: the counter goes 1, 2, 3 and the failure seen at 3 ends with
     * the server code. Because register shares the counter, its retries leave fewer upload
     * retries.
     */
    private void dealFinish(final List<MNImage> mnImages) {
        synchronized (CertificationActivity.this) {
            if (mCamera != null) {
                mCamera.stopPreview();
            }
        }
        mAliveDetector.stopDetect();
        loadingTips();
        MNRequest.uploadBaseImgs(mnImages, MNFCService.getInstance().getAppId(), new OnResultCallback<UploadResultBean>() {
            @Override
            public void onSuccess(UploadResultBean result) {
                // Reads result.getData() here and again on the next line, so the success path
                // needs a non-null data object.
                Log.e(TAG, "onSuccess: 0" + result.getClass().getName() + result.getData().toString());
                Util.updateGuid(mnImages, result.getData().getGuids());
                registerInServer(mnImages);
            }

            @Override
            public void onError(final int code, final String message) {
                if (mCurrentNetRequestTime >= 3) {
                    onNetErrorFinish(code);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentNetRequestTime++;
                            dealFinish(mnImages);
                        }
                    }, 1000);
                }
            }
        });
    }


    private void loadingTips() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scan animation runs on the UI thread; mTips.loading is called straight from
                // the calling thread.
                mScanOverlayView.startScanAnim();
            }
        });
        mTips.loading();
    }

    /**
     * Registration and the remaining-image upload start together. Registration retries every 1000
     * ms until the shared counter reaches TOTAL_CHANCE, or stops at once on code 1005, and either
     * way ends with the server code.
     */
    private void registerInServer(final List<MNImage> mnImages) {
        MNRequest.register(MNFCService.getInstance().getAppId(), mnImages, new OnResultCallback<RegisterResultBean>() {
            @Override
            public void onSuccess(RegisterResultBean bean) {
                onSuccessFinish(bean);
            }

            @Override
            public void onError(int code, String message) {
                if (mCurrentNetRequestTime >= TOTAL_CHANCE || code == 1005) {
                    onNetErrorFinish(code);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentNetRequestTime++;
                            registerInServer(mnImages);
                        }
                    }, 1000);
                }
            }
        });

        // 以下是上传其余图片
        List<String> imgIds = new ArrayList<>();
        // Collected after updateGuid, so these ids are the server ids whenever exactly five came
        // back.
        for (MNImage item : mnImages) {
            imgIds.add(item.imgId);
        }
        // The local image folder is deleted whether this upload succeeds or fails; any exception
        // while deleting is printed and ignored.
        MNRequest.uploadRestImgs(MNFCService.getInstance().getAppId(), mnImages, imgIds, new OnResultCallback<UploadResultBean>() {
            @Override
            public void onSuccess(UploadResultBean bean) {
                try {
                    FileUtil.deleteDir(FileUtil.getDir(MDir.mn_images));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                try {
                    FileUtil.deleteDir(FileUtil.getDir(MDir.mn_images));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        FLog.log(TAG, " surfaceCreated: holder " + holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Ignored once previewing, so later size changes do not reopen the camera.
        if (isPreviewing) {
            return;
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (Util.isAllPermissionGranted(this)) {
            start(width, height);
        }
    }

    /**
     * On any exception the camera is released and nulled, and the activity ends with 2007, the
     * same code used for a denied camera permission.
     */
    private void start(int width, int height) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = TextureUtil.createTexture();
        }
        try {
            FLog.log(TAG, " initCamera: before ");
            initCamera(width, height);
            FLog.log(TAG, " initCamera: after ");
            mAliveDetector.startDetect();
            // The lock keeps this from running at the same time as surfaceDestroyed or dealFinish
            // using mCamera.
            synchronized (CertificationActivity.this) {
                if (mCamera != null) {
                    mCamera.setPreviewTexture(mSurfaceTexture);
                    mCamera.startPreview();
                    isPreviewing = true;
                }
            }
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            FLog.log(TAG, " initCamera: Exception catched  " + e);
            MNLogger.e(TAG, "startPreview:failed: " + e);
            onPermissionFinish(2007);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        FLog.log(TAG, " surfaceDestroyed: holder " + holder);
        // The frame callback is cleared before release so no frame arrives for a released camera,
        // and resetting isPreviewing lets a new surface reopen it.
        synchronized (CertificationActivity.this) {
            if (mCamera != null) {
                MNLogger.e(TAG, "camera surfaceDestroyed null ");
                FLog.log(TAG, " stopPreview: ");
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                FLog.log(TAG, " release: before ");
                mCamera.release();
                FLog.log(TAG, " release: after ");
                mCamera = null;
                isPreviewing = false;
            }
        }
    }

    private void onNetErrorFinish(int error) {
        finish(error);
    }

    private void onLocalErrorFinish() {
        finish(1001);
    }

    private void onCertificationErrorFinish(int error) {
        // Maps detector errors to result codes and local log codes. Timeout, too few faces and
        // unknown errors all return 2002 but log 1, 6 and 7.
        if (error == AliveDetector.ERROR_NOT_ALIVE) {
            MMLogger.logLocalError(2);
            finish(2003);
        } else if (error == AliveDetector.ERROR_ID_CHANGED) {
            MMLogger.logLocalError(3);
            finish(2004);
        } else if (error == AliveDetector.ERROR_NO_FACE) {
            MMLogger.logLocalError(4);
            finish(2005);
        } else if (error == AliveDetector.ERROR_TIME_OUT) {
            MMLogger.logLocalError(1);
            finish(2002);
        } else if (error == AliveDetector.ERROR_FAILED_TIME_TOO_MANY) {
            MMLogger.logLocalError(5);
            finish(2006);
        } else if (error == AliveDetector.ERROR_FACE_NOT_ENOUGH) {
            MMLogger.logLocalError(6);
            finish(2002);
        } else {
            MMLogger.logLocalError(7);
            finish(2002);
        }
    }

    private void onCancelErrorFinish() {
        finish(2001);
    }


    private void onPermissionFinish(int code) {
        finish(code);
    }

    private void finish(int code) {
        // Only the first result counts; a later call such as onStop's 2009 is logged nowhere and
        // changes nothing.
        if (!isFinished) {
            MMLogger.logResult(code);
            finish(code, null);
        }
    }

    private void onSuccessFinish(RegisterResultBean bean) {
        // A CODE_SUCCESS reply finishes with 0 and the person id; any other reply finishes with
        // 1001 through finish(int).
        mScanOverlayView.nextSilenceStep();
        if (bean.getCode() == MNRequest.CODE_SUCCESS) {
            if (!isFinished) {
                finish(0, bean.getData().getPersonId());
            }
        } else {
            finish(1001);
        }
    }

    private void finish(int code, String personId) {
        // The flag is set before anything else so later callbacks cannot replace the result. The
        // outcome travels in KEY_RESULT_CODE, and the activity result is RESULT_OK in every case.
        isFinished = true;
        logs(code, personId);
        Intent data = new Intent();
        data.putExtra(KEY_RESULT_CODE, code);
        // The person id extra is added only when it is non-empty.
        if (!TextUtils.isEmpty(personId)) {
            data.putExtra(KEY_PERSON_ID, personId);
        }
        setResult(AppCompatActivity.RESULT_OK, data);
        MMLogger.forcePush();
        // Silent mode with a non-null person id closes after 700 ms; every other case closes at
        // once.
        if (isNormal() && personId != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 700);
        } else {
            finish();
        }
    }

    private void logs(int code, String personId) {
        String mode;
        if (isNormal()) {
            mode = "silent";
        } else {
            mode = "interactive";
        }
        // One summary line with mode, code, model state, person id and all three attempt counters.
        MMLogger.logLogs(getPackageName() + "，扫脸方式：" + mode + "，错误码：" + code + "，当前模型状态：" + isResouceModelPrepared + "，personId=" + personId + ",下载尝试：" + mCurrentLoadCVTime + ",网络尝试：" + mCurrentNetRequestTime + ",流程尝试：" + mCurrentTime);
    }

    @Override
    public void onBackPressed() {
        dialogExit();
    }

    private void dialogExit() {
        // Confirming ends with 2001; cancelling only marks the exit as cancelled. Any dismissal
        // restarts the preview and resumes detection.
        new MDialog(this).setOnSureListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancelErrorFinish();
            }
        }).setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MMLogger.cancelExitMark();
            }
        }).onDissmiss(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCamera != null) {
                    mCamera.startPreview();
                }
                mAliveDetector.resume();
            }
        }).show();
        // Detection is paused and the preview stopped after the dialog is shown, and the dismiss
        // listener above undoes both.
        mAliveDetector.pause();
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private static final class Util {


        /**
         * Ids are applied by index only when exactly five come back, so mnImages needs at least
         * five entries or get throws; any other count leaves the images unchanged.
         */
        private static void updateGuid(List<MNImage> mnImages, List<String> guids) {
            if (guids != null && guids.size() == 5) {
                for (int i = 0; i < guids.size(); i++) {
                    mnImages.get(i).imgId = guids.get(i);
                }
            }


        }

        private static void requestPermission(Activity activity, int code) {
            // Only CAMERA is requested, and only when it is missing.
            if (!isAllPermissionGranted(activity)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        code);
            }
        }

        private static boolean isAllPermissionGranted(Activity activity) {
            return isSDCardPermissionGranted(activity) && isCameraPermissionGranted(activity);
        }

        public static boolean isSDCardPermissionGranted(Activity activity) {
            //存储权限始终视为已授予
            return true;
        }

        private static boolean hasPermission(Context context, String permission) {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        public static boolean isCameraPermissionGranted(Activity activity) {
            return hasPermission(activity, Manifest.permission.CAMERA);
        }


        /**
         * Same mapping as onCertificationErrorFinish, except that unknown codes log nothing.
         */
        private static void logLocalError(int result) {
            if (result == AliveDetector.ERROR_NOT_ALIVE) {
                MMLogger.logLocalError(2);
            } else if (result == AliveDetector.ERROR_ID_CHANGED) {
                MMLogger.logLocalError(3);
            } else if (result == AliveDetector.ERROR_NO_FACE) {
                MMLogger.logLocalError(4);
            } else if (result == AliveDetector.ERROR_TIME_OUT) {
                MMLogger.logLocalError(1);
            } else if (result == AliveDetector.ERROR_FAILED_TIME_TOO_MANY) {
                MMLogger.logLocalError(5);
            } else if (result == AliveDetector.ERROR_FACE_NOT_ENOUGH) {
                MMLogger.logLocalError(6);
            }
        }

        private static void logDetectType(int type) {
            if (type == 0) {
                MMLogger.logDetectType("silent");
            } else {
                MMLogger.logDetectType("interactive");
            }
        }

        private static void logStep(int actionType) {
            MMLogger.logInteractType(matchType(actionType));
        }

        private static void logTimeOut(int actionType) {
            MMLogger.logTimeOut(matchType(actionType));
        }

        private static int matchType(int actionType) {
            // Turns detector step constants into log codes; note left face maps to 4 and right
            // face to 3, and unmatched steps map to 0.
            if (actionType == AliveDetector.STEP_CLOSE_EYES) {
                return 1;
            } else if (actionType == AliveDetector.STEP_OPEN_MOUTH) {
                return 2;
            } else if (actionType == AliveDetector.STEP_LEFT_FACE) {
                return 4;
            } else if (actionType == AliveDetector.STEP_RIGHT_FACE) {
                return 3;
            } else if (actionType == AliveDetector.STEP_UP_FACE) {
                return 5;
            } else if (actionType == AliveDetector.STEP_DOWN_FACE) {
                return 6;
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The storage check always returns true, so models are requested again here as well as
            // in onCreate.
            if(Util.isSDCardPermissionGranted(this)){
                prepareCV();
            }
            if (Util.isAllPermissionGranted(this)) {
                // The camera starts here only if surfaceChanged has already stored a size and no
                // preview is running.
                if (mSurfaceHeight != 0 && !isPreviewing) {
                    start(mSurfaceWidth, mSurfaceHeight);
                }
            }
            // With storage always granted, only a denied camera permission ends the check, with
            // 2007.
            if (!Util.isSDCardPermissionGranted(this)) {
                onPermissionFinish(2008);
            } else if (!Util.isCameraPermissionGranted(this)) {
                onPermissionFinish(2007);
            }
        }
    }

    /**
     * Holds the activity weakly so a slow model load does not keep a finished activity alive.
     */
    private static class DetectReadyListener implements DetectorListener.OnDetectorPreparedListener {
        WeakReference<CertificationActivity> mWeakReference;

        public DetectReadyListener(CertificationActivity activity) {
            mWeakReference = new WeakReference<CertificationActivity>(activity);
        }

        @Override
        public void onPrepared(Map<Integer, Boolean> map) {
            // All entries are ANDed together, so one false marks the load as failed; an empty map
            // counts as prepared.
            boolean isPrepared = true;
            for (Integer item : map.keySet()) {
                isPrepared &= map.get(item);
            }
            final CertificationActivity certificationActivity = get();
            if(certificationActivity==null){
                return;
            }
            certificationActivity.isResouceModelPrepared = isPrepared;
            if (!isPrepared) {
                // A failed load is retried after 1500 ms; a failure seen while the counter is 3
                // ends the check with 1001. The counter is raised inside the delayed task after
                // prepareCV runs.
                if (certificationActivity.mCurrentLoadCVTime == 3) {
                    certificationActivity.onLocalErrorFinish();
                }
                certificationActivity.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        certificationActivity.prepareCV();
                        certificationActivity.mCurrentLoadCVTime++;
                    }
                }, 1500);
            }

        }

        CertificationActivity get() {
            return mWeakReference.get();
        }
    }
}
