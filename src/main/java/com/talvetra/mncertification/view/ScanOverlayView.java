/*
 * Builds the face-scan overlay: it inflates a layout holding a mask, a scan animation, a dotted
 * status circle, an interactive progress arc and a plain progress view, and gives each one the
 * same CircleConfig computed from the display size. In active mode, stepStart shows an animated
 * action hint on the ring, and nextInteractiveStep shrinks it, grows a check mark at the same ring
 * slot and then asks ScanStatusProgressView to extend its arc. In normal mode, nextSilenceStep and
 * finalStep feed a progress value to NewNormalProgressView. setTotalStep should come before the
 * first step, because ring slots divide the circle by mTotalStep, and reset puts counters and
 * child views back to their starting state.
 */
package com.talvetra.mncertification.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvetra.mncertification.MNLogger;
import com.talvetra.mncertification.R;
import com.dorviria.xscan.alivedetec.AliveDetector;
import com.dorviria.xscan.utils.MUIUtils;
import com.dorviria.xscan.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class ScanOverlayView extends FrameLayout implements ScanStatusProgressView.ScanProgressListener {
    private static final String TAG = ScanOverlayView.class.getCanonicalName();
    public static final int MODE_NORMAL=0;
    public static final int MODE_ACTIVE=1;

    private ImageView mAnimationView;
    private ScanMaskView mScanMaskView;

    private ScanAnimView mScanAnimView;

    private ScanStatusProgressView mScanStatusProgressView;
    private ScanStatusCircleView mScanStatusCircleView;
    private NewNormalProgressView mNewNormalProgressView;

    private int mMode;
    private int mTotalStep;
    private int mSilenceStep;
    private int mInteractiveStep;

    private HashMap<Integer,Drawable> mDrawableHashMap=new HashMap<>();
    private Map<Integer,ImageView> mRightsViews =new HashMap<>();

    /**
     * Runs as a field initializer, so after the FrameLayout constructor has set the context and
     * before the constructor body hands the config to the children.
     */
    private CircleConfig mCircleConfig=initSizeConfig();

    public ScanOverlayView(Context context) {
        this(context, null);
    }

    public ScanOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.scan_overlay, this, true);
        mScanMaskView = findViewById(R.id.maskView);
        mScanMaskView.setSizeConfig(mCircleConfig);

        mScanAnimView = findViewById(R.id.scan_anim_view);
        // Places the scan animation's top half a screen width above the circle center, for example
        // 733 - 540 = 193 px on a 1080x1920 display.
        mScanAnimView.setY(mCircleConfig.circleY- ((float) mCircleConfig.screenW / 2));

        mScanStatusCircleView = findViewById(R.id.circleView);
        mScanStatusCircleView.setSizeConfig(mCircleConfig);

        mScanStatusProgressView = findViewById(R.id.progressView);
        mScanStatusProgressView.setSizeConfig(mCircleConfig);

        mNewNormalProgressView = findViewById(R.id.normalCircleView);
        mNewNormalProgressView.setSizeConfig(mCircleConfig);

        mScanStatusProgressView.setScanProgressListener(this);

        // load the animation drawables off the main thread
        ThreadUtils.execute(2, new Runnable() {
            @Override
            public void run() {
                prepareDrawable();
            }
        });
    }

    /**
     * Example on 1080x1920 with animSize 120: circleX 540, circleY (int)(0.382*1920) = 733,
     * circleR 540 - 120 = 420, interactiveProcessR 420 + 60 = 480, so hint images sit centered
     * just outside the largest circle.
     */
    private CircleConfig initSizeConfig(){
        CircleConfig config=new CircleConfig();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        config.screenW=displayMetrics.widthPixels;
        config.screenH=displayMetrics.heightPixels;

        config.animSize=getResources().getDimensionPixelSize(R.dimen.guid_anim_size); //图片长宽

        config.circleX=config.screenW/2; //圆点坐标
        config.circleY= (int) (0.382 * config.screenH);
        config.circleR=config.screenW/2-config.animSize; //最大圆半径

        config.processW = MUIUtils.getPixels(getContext(),10); //进度条宽度
        config.processR=config.circleR+config.processW/2; //进度条半径
        config.interactiveProcessR=config.circleR+ config.animSize/2; //动作提示小圆半径

        return config;
    }

    /**
     * Holds the view's monitor, the same one getAnimByType takes, while caching one drawable per
     * action type keyed by its resource id; the same instance is reused every time that action
     * comes up again.
     */
    private synchronized void prepareDrawable(){
        Log.e(TAG, "prepareDrawable:0000 " );
        mDrawableHashMap.put(R.drawable.anim_blink,getDrawable(R.drawable.anim_blink));
        mDrawableHashMap.put(R.drawable.anim_left,getDrawable(R.drawable.anim_left));
        mDrawableHashMap.put(R.drawable.anim_right,getDrawable(R.drawable.anim_right));
        mDrawableHashMap.put(R.drawable.anim_up,getDrawable(R.drawable.anim_up));
        mDrawableHashMap.put(R.drawable.anim_down,getDrawable(R.drawable.anim_down));
        mDrawableHashMap.put(R.drawable.anim_open_mouth,getDrawable(R.drawable.anim_open_mouth));
        Log.e(TAG, "prepareDrawable:11111 " );
    }



    /**
     * Only MODE_NORMAL is tested, so any other value shows the active-mode circle.
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mode == MODE_NORMAL){
            mScanStatusCircleView.setVisibility(GONE);
            mNewNormalProgressView.setVisibility(VISIBLE);
        }else { //MODE_ACTIVE
            mScanStatusCircleView.setVisibility(VISIBLE);
            mNewNormalProgressView.setVisibility(GONE);
        }

    }



    /**
     * Puts the hint image at ring slot step, sized animSize; stop() before start() makes a cached
     * AnimationDrawable replay from its first frame even if it was left running by an earlier step
     * of the same type.
     */
    private void addAnimationImageViewByStep(int step,int type){
        mAnimationView=addImageView(step,mCircleConfig.animSize);
        mAnimationView.setBackgroundDrawable(mDrawableHashMap.get(getAnimByType(type)));
        AnimationDrawable animation= (AnimationDrawable) mAnimationView.getBackground();
        if (animation!=null){
            animation.stop();
            animation.start();
        }
    }

    public void startActiveScan(){
        mScanStatusCircleView.setStartScan(true);
    }

    public void startNormalScan(){

    }

    public void startScanAnim(){
        mScanAnimView.startScan();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScanAnimView.stopScan();
    }

    public void setFaceState(boolean isFace){

    }

    /**
     * Check marks are only hidden, not removed, so placeRightView can reuse them by slot after a
     * restart.
     */
    public void reset(){
        if (mAnimationView != null) {
            removeView(mAnimationView);
            mAnimationView = null;
        }

        mScanStatusCircleView.setStartScan(false);
        mScanStatusProgressView.reset();

        for (Integer key : mRightsViews.keySet()) {
            ImageView value = mRightsViews.get(key);
            if (value != null) {
                value.setVisibility(GONE);
            }
        }
        // Zeroing mInteractiveStep also makes check-mark animations still in flight keep their
        // mark hidden and skip advancing the progress arc.
        mInteractiveStep=0;
        mSilenceStep=0;
        mNewNormalProgressView.reset();

    }

    /**
     * Increments before placing, so placeRightView's position mInteractiveStep - 1 is the slot of
     * the step just completed, the same slot its hint was shown in.
     */
    public void nextInteractiveStep(){
        mInteractiveStep++;
        placeRightView();
    }

    public void nextSilenceStep(){
        Log.e("step_track_", "nextSilenceStep。。。" );
        // View.post runs the update on the UI thread, so this can be called from any thread; three
        // calls give progress 3.
        post(new Runnable() {
            @Override
            public void run() {
                mSilenceStep++;
                mNewNormalProgressView.setProgress(mSilenceStep);
            }
        });

    }

    public void finalStep(){
        post(new Runnable() {
            @Override
            public void run() {
                // Jumps straight to 100 however many silent steps were counted.
                mSilenceStep=100;
                mNewNormalProgressView.setProgress(mSilenceStep);
            }
        });

    }



    private void placeRightView(){
        if (mAnimationView == null) {
            MNLogger.e(TAG, "placeRightView imageView == null");
        }

        // Shrinks the hint from scale 1 to 0; only once that ends does the check mark appear, so
        // the two never overlap at the same slot.
        AnimUtil.scaleAnim(mAnimationView, 1f, 0, new AnimUtil.AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "onAnimationEnd: ");

                // After the first completed step mInteractiveStep is 1, so the check goes to slot
                // 0, at the top of the ring.
                final int position= mInteractiveStep -1;
                ImageView imageView = mRightsViews.get(position);
                if (imageView==null){
                    imageView=addImageView(position, 40);
                    mRightsViews.put(position, imageView);
                }

                imageView.setVisibility(VISIBLE);
                imageView.setBackgroundResource(R.mipmap.right);
                // Ends INVISIBLE so the mark stays hidden at scale 0 until the grow animation
                // actually starts.
                imageView.setVisibility(INVISIBLE);
                final ImageView image=imageView;
                AnimUtil.scaleAnim(imageView, 0, 1f, new AnimUtil.AnimListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mInteractiveStep !=0){
                            image.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mInteractiveStep !=0){
                            // With 4 total steps and position 0, the arc animates from 0 to 90
                            // degrees.
                            mScanStatusProgressView.nextStep(position);
                        }
                    }
                });

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });

    }


    /**
     * Must be set before the first stepStart, since addImageView divides the full circle by
     * mTotalStep to place each slot.
     */
    public void setTotalStep(int totalStep) {
        mTotalStep = totalStep;
        mScanStatusProgressView.setTotalStep(totalStep);
    }

    @Override
    public void onScanProgressAnimEnd() {
        Log.d(TAG, "onScanProgressAnimEnd: ");

    }

    /**
     * A hint already on screen is shrunk and removed, and the new one is added 400 ms later at
     * slot mInteractiveStep, read when that delayed runnable runs.
     */
    public void stepStart(int type){
        if (mAnimationView != null) {
            AnimUtil.scaleAnim(mAnimationView, 1f, 0, new AnimUtil.AnimListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(mAnimationView);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addAnimationImageViewByStep(mInteractiveStep,type);
                        }
                    }, 400);
                }
            });
        }else {
            addAnimationImageViewByStep(mInteractiveStep,type);
        }

    }

    /**
     * Maps AliveDetector step constants to hint animations; any other type throws
     * IllegalArgumentException, which escapes from stepStart.
     */
    private synchronized int getAnimByType(int type){
        switch (type){
            case AliveDetector.STEP_OPEN_MOUTH:
                return R.drawable.anim_open_mouth;
            case AliveDetector.STEP_CLOSE_EYES:
                return R.drawable.anim_blink;
            case AliveDetector.STEP_LEFT_FACE:
                return R.drawable.anim_left;
            case AliveDetector.STEP_RIGHT_FACE:
                return R.drawable.anim_right;
            case AliveDetector.STEP_UP_FACE:
                return R.drawable.anim_up;
            case AliveDetector.STEP_DOWN_FACE:
                return R.drawable.anim_down;
            default:
                throw new IllegalArgumentException("type == 0 ?????");
        }

    }



    private Drawable getDrawable(int id){
        return getContext().getResources().getDrawable(id);
    }

    /**
     * Slot angle is 2*PI*position/mTotalStep measured clockwise from the top; with 4 steps and
     * radius 480 on a 1080-wide view, slot 1 lands at x 540 + 480 = 1020, y circleY, and the image
     * is shifted by half its size so it centers there.
     */
    private ImageView addImageView(int position,int imgSize){
        ImageView iv = new ImageView(getContext());

        final int centerY = mCircleConfig.circleY;
        final int radius = mCircleConfig.interactiveProcessR;

        addView(iv,new LayoutParams(imgSize,imgSize));

        final int x= (int) (getWidth()/2+radius*Math.sin(2*position/(double) mTotalStep *Math.PI));
        final int y= (int) (centerY-radius*Math.cos(2*position/(double) mTotalStep *Math.PI));
        iv.setX(x-imgSize/2);
        iv.setY(y-imgSize/2);
        return iv;
    }

    /**
     * One instance is shared by the overlay and all its child views; every field is in pixels.
     */
    public static class CircleConfig {
        /**屏幕宽度*/
        public int  screenW;
        /**屏幕高度*/
        public int screenH;

        /**最大圆圆心x*/
        public int circleX;
        /**最大圆圆心y*/
        public int circleY;
        /**最大圆半径**/
        public int circleR;

        /**进度条半径**/
        public int processR;
        /**动作提示半径**/
        public int interactiveProcessR;


        /**进度条宽度**/
        public int processW;

        /**指示图大小**/
        public int animSize;

    }
}
