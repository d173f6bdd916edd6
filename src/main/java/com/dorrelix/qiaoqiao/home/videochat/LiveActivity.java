/*
 * Runs a masked one-to-one video match screen. The user starts matching or arrives from an invite;
 * the server is polled until it returns a match id, and then an IM push carrying the peer id and
 * room token moves the user into a live-engine room. Inside the room the local camera is blurred,
 * and a chain of main-looper Handler messages drives three timed phases: masked time with a slowly
 * shrinking blur, a short window in which both sides must ask to unmask, and then a timed unmasked
 * chat. Each exit path calls uiRelease to stop the timers and free the engine, reports the outcome
 * with httpQuitChat and opens the finish screen, whose result either resets the page for a new
 * match or closes it. Boolean flags on the activity hold the shared state, and the Handler, the IM
 * listener, the engine callbacks and the click handlers all read and set them.
 */
package com.dorrelix.qiaoqiao.home.videochat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.talvetra.justice.Justice;
import com.talvetra.justice.PixelFormatType;
import com.talvetra.momomediaext.MMLiveEngine;
import com.talvetra.momomediaext.adapter.MMLiveEnginePusherListener;
import com.talvetra.momomediaext.adapter.MMLiveUserConfigCallback;
import com.talvetra.momomediaext.utils.MMLiveMediaConfig;
import com.talvetra.momomediaext.utils.MMLiveRoomParams;
import com.talvetra.momomediaext.utils.MMLiveTranscoding;
import com.talvetra.momomediaext.utils.MMLiveUserConfig;
import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.MainActivity;
import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.bean.DataResp;
import com.dorrelix.qiaoqiao.home.bean.VideoChatResp;
import com.dorrelix.qiaoqiao.home.bean.VideoMatchParams;
import com.dorrelix.qiaoqiao.home.dialog.VideoMatchInfoDialog;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.module.user.UserMgr;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.dorrelix.qiaoqiao.utils.LogTool;
import com.dorrelix.qiaoqiao.utils.http.HttpUtil;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the React back-button handler, so the purchasing modal's React view can hand an
 * unhandled back press to invokeDefaultOnBackPressed.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener, DefaultHardwareBackBtnHandler {

    private static final String TAG = HttpUtil.class.getSimpleName();
    private MMLiveMediaConfig mLiveMediaConfig;
    private static final String AppId = "YOUR_APP_ID";
    private static final String VIDEO_CHAT_INVITE_SOURCE = "pp_video_match_inv";
    private String mUserId;
    private MMLiveUserConfig mLiveUserConfig;
    private String confAppId;
    private MMLiveEngine mLiveEngine;
    private String secretKey = "";

    private LinearLayout remoteSVLayout;
    private LinearLayout localSVLayout;

    private SurfaceView localPreviewBigSv = null;
    private SurfaceView remoteSV;
    private SurfaceHolder.Callback mSHCallback = null;
    private static final String VIDEO_TAG = "VideoChat";
    /**
     * Room channel, and the match_id sent in every match request after matching. The polling
     * result sets it first, and the IM match notice then overwrites it with the id the room is
     * actually joined under.
     */
    private String mChannelName = "";
    /**
     * Set from the polling response. While it is non-empty, the IM listener drops notices carrying
     * a different match id; while it is empty, any notice is accepted.
     */
    private String currentMatchId = "";

    private RelativeLayout matchStartBtnLayout;
    private TextView matchStartTv = null;
    private TextView matchTimesTv;
    private ImageView matchBackIv;
    private LinearLayout startMatchLayout;
    private RelativeLayout userInfoLayout;
    private boolean enableStreamReplace = false;
    private TextView reportTv;
    private ProgressBar matchingPgb;
    private TextView matchingTv;
    private ImageView chatOverIv;
    private TextView faceNormalTimeTv;
    private ProgressBar unmaskTimePgb;
    private RelativeLayout unmaskTimePgsLayout;
    private TextView matchConsumeTv;
    private TextView purchasingNoticeTv;

    private int BLUR_SCALE_WIDTH = 240;
    private int BLUR_SCALE_HEIGHT = 427;

    private final int BLUR_RADIUS = 25;
    /**
     * Kept as a float so the per-second decrease of about 0.056 can add up across ticks; the
     * engine receives the truncated int value.
     */
    private float blurRadius = BLUR_RADIUS;
    private final int BLUR_SPACE_RADIUS = 10;

    private boolean isInvite = false;
    private boolean isEnterRoom = false;
    private boolean isMatching = false;
    private boolean isCancelCurrentMatch = false;

    private int otherUnmaskResult = 0;
    private boolean isAgreeUnmask = false;
    private boolean isBlurHandle = true;
    private boolean isUnmaskSuccess = false;
    private boolean isReportByOther = false;
    /**
     * Set by uiRelease once the room is being torn down. Timers, engine callbacks and IM handlers
     * check it so that a second teardown or a second finish screen is not started.
     */
    private boolean isLeaveLivePage = false;
    private boolean isOtherEnterRoom = false;
    /**
     * Guards httpQuitChat so only the first exit report of a match is sent; onActivityResult
     * clears it for the next match.
     */
    private boolean isExecuteQuitChat = false;
    private boolean isMaskTimeOver = false;
    /**
     * Set when the ask phase ends while the app is in the background; onResume then opens the
     * finish screen.
     */
    private boolean isGotoVideoChatFinish = false;
    private boolean isVideoChannelAdded = false;

    /**
     * Seconds since the epoch at room entry; httpQuitChat subtracts it from the current time to
     * get the call length.
     */
    private long enterRoomTime;

    /**
     * The following values arrive as intent extras in onCreate. The deduct gap is in seconds, and
     * the poll gap and unmask gaps are in seconds as well.
     */
    private double balance;
    private int matchTimes;
    private int pollGap;
    private int unmaskGap;
    private int askUnmaskGap;
    private int maleDeductGap;
    private int maleEachCost;

    private RelativeLayout unmaskCountdownLayout;
    private TextView unmaskTimeTv;
    private ImageView unmaskCountdownIv;
    private ImageView otherUserAvatarTv;
    private TextView unmaskButtonTv;
    private TextView unmaskInfoTv;
    private TextView chattingCountdownTipsTv;
    private LinearLayout unmaskProgressLayout;
    private ProgressBar unmaskProgressPgb;
    private TextView otherUserNameTv;
    private TextView otherUserInfoTv;
    private TextView unmaskDescTv;
    private ImageView unmaskPgsPowderIv;

    private int targetUserId;

    private ReactInstanceManager mPurchasingReactManager;
    private ReactRootView mReactRootView;
    private RelativeLayout reactRootLayout;

    /**
     * Seconds spent matching, advanced once per 1001 tick. Any value above MATCH_COUNTDOWN, which
     * several places set to 121, stops the match ticker.
     */
    private int matchingProgress = 0;
    private final int MATCH_COUNTDOWN = 120;
    private final int UNMASK_COUNTDOWN = 180;
    private final int UNMASK_ASK_COUNTDOWN = 30;
    private final int CHAT_TIME_COUNTDOWN = 60 * 15;
    /**
     * The masked-phase countdown starts from the unmask_gap extra rather than this constant. The
     * progress bars still divide by UNMASK_COUNTDOWN.
     */
    private int unmaskCountdown = UNMASK_COUNTDOWN;
    private int unmaskBlurPgbCountdown = UNMASK_COUNTDOWN;
    private int unmaskAskCountdown = UNMASK_ASK_COUNTDOWN;
    private int chatTimeCountdown = CHAT_TIME_COUNTDOWN;

    /**
     * Every timer runs on the main looper. Message codes 1001 to 1007 are the per-tick steps, and
     * each runnable below only schedules the next message of its phase.
     */
    private Handler mHandler;
    private Runnable matchRunnable;
    private Runnable unmaskRunnable;
    private Runnable askUnmaskRunnable;
    private Runnable blurProgressRunnable;
    private Runnable chatTimeRunnable;

    /**
     * Saves the current process id so that onCreate can tell a recreation after the process was
     * killed apart from a recreation inside the same process.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAST_PID, android.os.Process.myPid());
    }

    private static final String KEY_LAST_PID = "last_pid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 进程被系统回收重建后，回到主界面
        if (savedInstanceState != null) {
            // Reads -1 when the key is absent. A rebuilt process has a new pid, so a saved pid
            // that differs means the engine, the room and the match state are gone; the page is
            // dropped and MainActivity is started with a cleared task.
            int lastPid = savedInstanceState.getInt(KEY_LAST_PID, -1);
            if (lastPid > 0 && android.os.Process.myPid() != lastPid) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }

        // Keeps the display awake for the whole video page, matching included.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live);

        String source = this.getIntent().getStringExtra("source");
        // Must be read before init, because the end of init starts the invite request with it.
        remoteId = this.getIntent().getStringExtra("remoteId");
        if (VIDEO_CHAT_INVITE_SOURCE.equals(source)) {
            isInvite = true;
        }
        confAppId = this.getIntent().getStringExtra("app_id");
        askUnmaskGap = this.getIntent().getIntExtra("ask_unmask_gap", 30);
        balance = this.getIntent().getDoubleExtra("balance", 0D);
        matchTimes = this.getIntent().getIntExtra("left_times", 0);
        secretKey = this.getIntent().getStringExtra("log_cert");
        maleDeductGap = this.getIntent().getIntExtra("male_deduct_gap", 30);
        maleEachCost = this.getIntent().getIntExtra("male_each_cost", 20);
        pollGap = this.getIntent().getIntExtra("poll_gap", 2);
        unmaskGap = this.getIntent().getIntExtra("unmask_gap", 180);
        // The unmask_gap extra seeds both masked-phase counters (text countdown and blur
        // countdown), and ask_unmask_gap seeds the ask window. With the defaults these are 180 and
        // 30 seconds.
        unmaskCountdown = unmaskGap;
        unmaskBlurPgbCountdown = unmaskCountdown;
        unmaskAskCountdown = askUnmaskGap;

        init();
    }

    /**
     * Binds the views, configures and creates the engine, registers the preview surface callback
     * and the IM listener, and builds the Handler and its runnables. prepareSdk runs before the
     * surface callback is added because that callback calls into mLiveEngine.
     */
    private void init() {
        reactRootLayout = findViewById(R.id.react_root_layout);
        remoteSVLayout = findViewById(R.id.remote_sv_layout);
        localSVLayout = findViewById(R.id.local_sv_layout);
        localPreviewBigSv = findViewById(R.id.local_preview_big_sv);
        matchStartBtnLayout = findViewById(R.id.video_match_start_btn_layout);
        matchStartTv = findViewById(R.id.video_match_start_tv);
        matchTimesTv = findViewById(R.id.video_match_times_tv);
        startMatchLayout = findViewById(R.id.video_match_start_layout);
        userInfoLayout = findViewById(R.id.video_user_info_layout);
        reportTv = findViewById(R.id.video_match_report_tv);
        matchingPgb = findViewById(R.id.video_match_ing_pgb);
        matchingTv = findViewById(R.id.video_match_ing_tv);
        chatOverIv = findViewById(R.id.video_chat_over_iv);
        matchBackIv = findViewById(R.id.video_match_back_iv);
        faceNormalTimeTv = findViewById(R.id.video_normal_time_tv);
        unmaskTimePgb = findViewById(R.id.video_unmask_time_pgb);
        unmaskTimePgsLayout = findViewById(R.id.video_unmask_time_pgs_layout);
        matchConsumeTv = findViewById(R.id.video_match_start_consume_tv);
        purchasingNoticeTv = findViewById(R.id.video_match_purchasing_notice_tv);
        unmaskTimeTv = findViewById(R.id.video_unmask_time_tv);
        unmaskInfoTv = findViewById(R.id.video_unmask_info_tv);
        unmaskCountdownLayout = findViewById(R.id.video_unmask_countdown_layout);
        unmaskCountdownIv = findViewById(R.id.video_unmask_countdown_iv);
        unmaskButtonTv = findViewById(R.id.video_unmask_button_tv);
        unmaskDescTv = findViewById(R.id.video_unmask_desc_tv);
        chattingCountdownTipsTv = findViewById(R.id.video_chatting_countdown_tips_tv);
        otherUserAvatarTv = findViewById(R.id.video_chat_avatar_iv);
        otherUserNameTv = findViewById(R.id.video_chat_username_tv);
        otherUserInfoTv = findViewById(R.id.video_chat_user_info_tv);
        unmaskProgressLayout = findViewById(R.id.video_unmask_progress_layout);
        unmaskProgressPgb = findViewById(R.id.video_unmask_progress_pgb);
        unmaskPgsPowderIv = findViewById(R.id.video_unmask_pgs_powder_iv);
        // One set of six animators is reused by every ask-phase tick. Enter scales from 3x down to
        // 1x while fading in; exit does the reverse.
        animEnterScaleX = ObjectAnimator.ofFloat(unmaskCountdownLayout, "scaleX", 3f, 1f);
        animEnterScaleY = ObjectAnimator.ofFloat(unmaskCountdownLayout, "scaleY", 3f, 1f);
        animEnterAlpha = ObjectAnimator.ofFloat(unmaskCountdownLayout, "alpha", 0f, 1f);
        animExitScaleX = ObjectAnimator.ofFloat(unmaskCountdownLayout, "scaleX", 1f, 3f);
        animExitScaleY = ObjectAnimator.ofFloat(unmaskCountdownLayout, "scaleY", 1f, 3f);
        animExitAlpha = ObjectAnimator.ofFloat(unmaskCountdownLayout, "alpha", 1f, 0f);

        // Frame index n is shown when n + 1 seconds remain, so index 29 is the first frame of a
        // 30-second window. unmaskCountdownAnim indexes this 30-element array directly.
        countdownRes[0] = R.mipmap.ic_video_unmask_countdown1;
        countdownRes[1] = R.mipmap.ic_video_unmask_countdown2;
        countdownRes[2] = R.mipmap.ic_video_unmask_countdown3;
        countdownRes[3] = R.mipmap.ic_video_unmask_countdown4;
        countdownRes[4] = R.mipmap.ic_video_unmask_countdown5;
        countdownRes[5] = R.mipmap.ic_video_unmask_countdown6;
        countdownRes[6] = R.mipmap.ic_video_unmask_countdown7;
        countdownRes[7] = R.mipmap.ic_video_unmask_countdown8;
        countdownRes[8] = R.mipmap.ic_video_unmask_countdown9;
        countdownRes[9] = R.mipmap.ic_video_unmask_countdown10;
        countdownRes[10] = R.mipmap.ic_video_unmask_countdown11;
        countdownRes[11] = R.mipmap.ic_video_unmask_countdown12;
        countdownRes[12] = R.mipmap.ic_video_unmask_countdown13;
        countdownRes[13] = R.mipmap.ic_video_unmask_countdown14;
        countdownRes[14] = R.mipmap.ic_video_unmask_countdown15;
        countdownRes[15] = R.mipmap.ic_video_unmask_countdown16;
        countdownRes[16] = R.mipmap.ic_video_unmask_countdown17;
        countdownRes[17] = R.mipmap.ic_video_unmask_countdown18;
        countdownRes[18] = R.mipmap.ic_video_unmask_countdown19;
        countdownRes[19] = R.mipmap.ic_video_unmask_countdown20;
        countdownRes[20] = R.mipmap.ic_video_unmask_countdown21;
        countdownRes[21] = R.mipmap.ic_video_unmask_countdown22;
        countdownRes[22] = R.mipmap.ic_video_unmask_countdown23;
        countdownRes[23] = R.mipmap.ic_video_unmask_countdown24;
        countdownRes[24] = R.mipmap.ic_video_unmask_countdown25;
        countdownRes[25] = R.mipmap.ic_video_unmask_countdown26;
        countdownRes[26] = R.mipmap.ic_video_unmask_countdown27;
        countdownRes[27] = R.mipmap.ic_video_unmask_countdown28;
        countdownRes[28] = R.mipmap.ic_video_unmask_countdown29;
        countdownRes[29] = R.mipmap.ic_video_unmask_countdown30;

        // The ask-window length in this message comes from the ask_unmask_gap extra, so it matches
        // the 1003 countdown.
        unmaskInfoTv.setText("双方在" + askUnmaskGap + "s内都点击“我要揭面”即可揭面无限畅聊，否则视频聊天即将自动结束。");
        // Gender 0 is charged per match, so only that user sees the per-match cost, built from the
        // male_each_cost extra.
        if (UserMgr.curUser().getGender() == 0) {
            matchConsumeTv.setVisibility(View.VISIBLE);
            matchConsumeTv.setText(maleEachCost + "瞧瞧币/次");
        }

        reportTv.setOnClickListener(this);
        unmaskButtonTv.setOnClickListener(this);
        chatOverIv.setOnClickListener(this);
        matchBackIv.setOnClickListener(this);
        findViewById(R.id.video_match_info_tv).setOnClickListener(this);
        matchStartBtnLayout.setOnClickListener(this);
        mUserId = UserMgr.userId();

        // The config response is only logged; nothing waits on it before the engine is created.
        MMLiveEngine.setConfig(AppId, secretKey, CommonTools.getVersionName(LiveActivity.this), mUserId, String.valueOf(CommonTools.getVersionCode(this)), new MMLiveUserConfigCallback() {
            @Override
            public void onResponse(long l, String s) {
                super.onResponse(l, s);
                Log.e(TAG, "onResponse: code:" + l + " response:" + s);
            }
        });

        // These encode settings take effect only when enterRoom is called in matchSuccessIMNotice;
        // the camera capture size is set separately in prepareSdk.
        mLiveMediaConfig = new MMLiveMediaConfig();
        mLiveMediaConfig.audioBitrate = 64000;
        mLiveMediaConfig.audioChannels = 2;
        mLiveMediaConfig.audioSampleRate = 44100;
        mLiveMediaConfig.encodeWidth = 720;
        mLiveMediaConfig.encodeHeight = 1280;
        mLiveMediaConfig.videoFPS = 15;

        prepareSdk();

        // 本地预览view的创建及销毁
        mSHCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int iFormat, int iWidth, int iHeight) {
                // The holder check keeps size changes from any other surface from resizing the
                // local preview.
                if (surfaceHolder.equals(localPreviewBigSv.getHolder())) {
                    LogTool.e("Life", "surfaceChanged w:" + iWidth + ";h:" + iHeight);
                    mLiveEngine.setPreviewSize(iWidth, iHeight);

                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (surfaceHolder.equals(localPreviewBigSv.getHolder())) {
                    LogTool.e("Life", "surfaceCreated-- :");
                    // Init Resource
                    mLiveEngine.startPreview(1, localPreviewBigSv);
                    // Raw frames feed the spam check in onCameraRawData. Blur starts at the full
                    // BLUR_RADIUS, before any match.
                    mLiveEngine.enableCameraRawData(true);
                    mLiveEngine.enableBlur(true);
                    mLiveEngine.setBlurSize(BLUR_RADIUS, BLUR_SCALE_WIDTH, BLUR_SCALE_HEIGHT);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                LogTool.e("Life", "localPreviewBigSv - surfaceDestroyed :");
                // Release Resource
                if (mLiveEngine != null) {
                    mLiveEngine.enableBlur(false);
                }
            }
        };
        localPreviewBigSv.getHolder().addCallback(mSHCallback);

        // The IM module may call back off the main thread, so the whole handler runs in
        // runOnUiThread before it touches views or flags.
        RNReactNativeMomoImModule.setSendEnterRoomListener(output -> runOnUiThread(() -> {
            VideoMatchParams params = JSON.parseObject(output, VideoMatchParams.class);
            String match_id = params.getMatch_id();
            // A notice for a match other than the one found by polling is stale and is ignored.
            if (!TextUtils.isEmpty(currentMatchId) && !currentMatchId.equals(match_id)) {
                return;
            }
            // Invited users never call httpMatch, so isMatching is raised here; otherwise their
            // video_matched notice would be rejected by the next check.
            if (isInvite) {
                isMatching = true;
            }
            // The type checks are independent ifs. A video_matched notice is acted on only while
            // matching, so one that arrives after a cancel or a timeout does nothing.
            if (params.getType().equals("video_matched") && isMatching) {
                matchSuccessIMNotice(match_id, params.getOther_id(), params.getRtc_token());
            }
            if (params.getType().equals("unmask")) {
                unmaskResultIMNotice(params.getResult());
            }
            if (params.getType().equals("video_match_illegal")) {
                illegalQuitIMNotice(params.getIllegal_ids());
            }
        }));

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Match tick. With MATCH_COUNTDOWN 120, after 60 ticks the bar shows round(60
                    // * 100 / 120) = 50 percent; the 120th tick ends the match with exit method 3.
                    case 1001:
                        matchingProgress++;
                        matchingPgb.setProgress(Math.round(matchingProgress * 100 / (float) MATCH_COUNTDOWN));
                        LogTool.e(TAG, "handleMessage - 1001 matchingProgress:" + matchingProgress);
                        if (matchingProgress < MATCH_COUNTDOWN) {
                            mHandler.post(matchRunnable);
                        } else if (matchingProgress == MATCH_COUNTDOWN){
                            httpQuitMatch(3);
                            Toast.makeText(LiveActivity.this, "抱歉现在没有合适的人在线，请稍后再试~", Toast.LENGTH_SHORT).show();
                            if (isMatching) {
                                isMatching = false;
                                isCancelCurrentMatch = true;
                                matchingPgb.setProgress(0);
                                matchingPgb.setVisibility(View.GONE);
                                matchingTv.setVisibility(View.GONE);
                                chatOverIv.setVisibility(View.INVISIBLE);
                                startMatchLayout.setVisibility(View.VISIBLE);
                                matchTimesTv.setVisibility(View.VISIBLE);
                                matchBackIv.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Masked-phase tick: pre-decrements the countdown and redraws the bar. With
                    // unmask_gap 180, at 90 seconds left the bar shows round(90 * 100 / 180) = 50.
                    case 1002:
                        unmaskTimeTv.setText("距离揭面互选还有：" + (--unmaskCountdown) + "s");
                        LogTool.e(TAG, "handleMessage - 1002 unmaskCountdown:" + unmaskCountdown);
                        int progress = Math.round(unmaskCountdown * 100 / (float) UNMASK_COUNTDOWN);
                        unmaskTimePgb.setProgress(progress);
                        if (unmaskCountdown > 0) {
                            mHandler.post(unmaskRunnable);
                            // Moves the indicator image along the bar. Its x is progress percent
                            // times the bar width minus the image width, so at 100 it sits at the
                            // right end and at 0 at the left.
                            unmaskPgsPowderIv.setX(progress * ((float) (unmaskTimePgb.getWidth() - unmaskPgsPowderIv.getWidth()) / 100));
                        } else if (unmaskCountdown == 0){
                            unmaskTimePgsLayout.setVisibility(View.GONE);
                            unmaskDescTv.setVisibility(View.GONE);
                            faceNormalTimeTv.setVisibility(View.VISIBLE);
                            unmaskInfoTv.setVisibility(View.VISIBLE);
                            unmaskCountdownLayout.setVisibility(View.VISIBLE);
                            unmaskButtonTv.setVisibility(View.VISIBLE);
                            mHandler.post(askUnmaskRunnable);
                            unmaskCountdownAnim(unmaskAskCountdown - 1);
                            isMaskTimeOver = true;
                        }
                        break;
                    // Ask-phase tick. The button text is refreshed each second from isAgreeUnmask,
                    // and each remaining second shows frame unmaskAskCountdown - 1.
                    case 1003:
                        LogTool.e(TAG, "handleMessage - 1003 unmaskAskCountdown:" + unmaskAskCountdown);
                        unmaskAskCountdown--;
                        if (isAgreeUnmask) {
                            unmaskButtonTv.setText("等待对方");
                        } else {
                            unmaskButtonTv.setText("我要揭面");
                        }
                        if (unmaskAskCountdown > 0) {
                            unmaskCountdownAnim(unmaskAskCountdown - 1);
                            mHandler.post(askUnmaskRunnable);
                        } else if (unmaskAskCountdown == 0){
                            if (isAgreeUnmask) {
                                long now = SystemClock.uptimeMillis();
                                // Schedules 1004 on the next even two-second boundary of uptime;
                                // for example, now 12345 gives wait 1655 and a fire time of 14000.
                                // If unmaskSuccess runs before then, isBlurHandle is false and
                                // 1004 does nothing.
                                long wait = 2000 - (now % 2000);
                                mHandler.sendEmptyMessageAtTime(1004, now + wait);
                            } else {
                                // Flag 2 tells the server this side did not ask to unmask before
                                // the window closed.
                                httpUnmask(2);
                                mHandler.sendEmptyMessage(1004);
                            }
                        }
                        break;
                    case 1004:
                        LogTool.e(TAG, "handleMessage - 1004");
                        // Ends the chat only if the two sides never unmasked, which isBlurHandle
                        // tracks, and only if no other exit already ran uiRelease.
                        if (isBlurHandle && !isLeaveLivePage) {
                            uiRelease();
                            httpQuitChat("no_reach", 1);
                            // Starting an activity from the background is avoided here; onResume
                            // sees isGotoVideoChatFinish and opens the finish screen later.
                            if (CommonTools.isAppOnForeground(LiveActivity.this)) {
                                Intent intent = new Intent(LiveActivity.this, VideoChatFinishActivity.class);
                                intent.putExtra("isUnmask", 2);
                                intent.putExtra("targetId", targetUserId);
                                intent.putExtra("matchId", mChannelName);
                                LiveActivity.this.startActivityForResult(intent, 10001);
                            } else {
                                // 切后台时拉活再启
                                isGotoVideoChatFinish = true;
                            }
                        }
                        break;
                    // Blur fade tick: each second removes 0.05555556 from the radius, so 180 ticks
                    // take it from 25 to about 15, and the radius is clamped at 15. The engine
                    // gets the int part, so the visible radius steps down about once every 18
                    // seconds.
                    case 1005:
                        LogTool.e(TAG, "handleMessage - 1005 unmaskBlurPgbCountdown:" + unmaskBlurPgbCountdown);
                        if (unmaskBlurPgbCountdown > 0) {
                            mHandler.post(blurProgressRunnable);
                            blurRadius -= 0.05555556f;
                            if (blurRadius < 15f) {
                                blurRadius = 15f;
                            }
                            mLiveEngine.setBlurSize((int) blurRadius, BLUR_SCALE_WIDTH, BLUR_SCALE_HEIGHT);
                            unmaskBlurPgbCountdown--;
                            unmaskProgressPgb.setProgress(Math.round(unmaskBlurPgbCountdown * 100 / (float) UNMASK_COUNTDOWN));
                        }
                        break;
                    // Minute tick of the unmasked chat: removes a whole minute and shows the
                    // minutes left. Once 60 seconds or fewer remain, chatTimeRunnable switches to
                    // 1007.
                    case 1006:
                        LogTool.e(TAG, "handleMessage - 1006 chatTimeCountdown:" + chatTimeCountdown);
                        if (chatTimeCountdown > 60) {
                            chatTimeCountdown = chatTimeCountdown - 60;
                            chattingCountdownTipsTv.setText("已成功揭面，还可以畅聊" + (chatTimeCountdown / 60) + "分钟");
                            mHandler.post(chatTimeRunnable);
                        }
                        break;
                    // Second tick for the final minute of the unmasked chat; at zero it ends the
                    // chat with status 2.
                    case 1007:
                        LogTool.e(TAG, "handleMessage - 1007 chatTimeCountdown:" + chatTimeCountdown);
                        chatTimeCountdown--;
                        chattingCountdownTipsTv.setText("已成功揭面，还可以畅聊" + chatTimeCountdown + "秒");
                        if (chatTimeCountdown > 0) {
                            mHandler.post(chatTimeRunnable);
                        } else if (chatTimeCountdown == 0) {
                            if (!isLeaveLivePage) {
                                uiRelease();
                                httpQuitChat("end", 2);
                                Intent intent = new Intent(LiveActivity.this, VideoChatFinishActivity.class);
                                intent.putExtra("isUnmask", 1);
                                intent.putExtra("targetId", targetUserId);
                                intent.putExtra("matchId", mChannelName);
                                LiveActivity.this.startActivityForResult(intent, 10001);
                            }
                        }
                        break;
                }
            }
        };

        // Each runnable only schedules the next message of its phase; the message handler does the
        // work and posts the runnable again. The removeCallbacks calls drop only pending posts of
        // that same runnable.
        matchRunnable = () -> {
            if (matchingProgress >= MATCH_COUNTDOWN) {
                mHandler.removeCallbacks(matchRunnable);
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = 1001;
                long now = SystemClock.uptimeMillis();
                // Aligns ticks to whole seconds of uptime: now 12345 gives wait 655, so the
                // message fires at 13000.
                long wait = 1000 - (now % 1000);
                mHandler.sendMessageAtTime(msg, now + wait);
            }
        };
        unmaskRunnable = () -> {
            // Stops on the bar reaching zero. After uiRelease sets the counter to -1, the 1002
            // handler stops reposting instead.
            if (unmaskTimePgb.getProgress() <= 0) {
                mHandler.removeCallbacks(unmaskRunnable);
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = 1002;
                long now = SystemClock.uptimeMillis();
                long wait = 1000 - (now % 1000);
                mHandler.sendMessageAtTime(msg, now + wait);
            }
        };
        askUnmaskRunnable = () -> {
            if (unmaskAskCountdown <= 0) {
                mHandler.removeCallbacks(askUnmaskRunnable);
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = 1003;
                long now = SystemClock.uptimeMillis();
                long wait = 1000 - (now % 1000);
                mHandler.sendMessageAtTime(msg, now + wait);
            }
        };
        blurProgressRunnable = () -> {
            if (unmaskProgressPgb.getProgress() <= 0) {
                mHandler.removeCallbacks(blurProgressRunnable);
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = 1005;
                long now = SystemClock.uptimeMillis();
                long wait = 1000 - (now % 1000);
                mHandler.sendMessageAtTime(msg, now + wait);
            }
        };
        // Starting from 900 seconds, fourteen minute-aligned 1006 ticks bring the count to 60;
        // after that, 1007 ticks count the last 60 seconds one by one.
        chatTimeRunnable = () -> {
            if (chatTimeCountdown <= 0) {
                mHandler.removeCallbacks(chatTimeRunnable);
            } else if (chatTimeCountdown > 60){
                Message msg = mHandler.obtainMessage();
                msg.what = 1006;
                long now = SystemClock.uptimeMillis();
                // Same alignment as the one-second ticks, but to whole minutes: now 125000 gives
                // wait 55000 and a fire time of 180000.
                long wait = 60000 - (now % 60000);
                mHandler.sendMessageAtTime(msg, now + wait);
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = 1007;
                long now = SystemClock.uptimeMillis();
                long wait = 1000 - (now % 1000);
                mHandler.sendMessageAtTime(msg, now + wait);
            }
        };
        Map<String, Object> log = new HashMap<>();
        log.put("video_match.start_match_page", "");
        HttpUtil.getInstance().with(this).httpLogReport(log);

        // An invite with a target skips the start button and asks the server to match with that
        // user directly.
        if (isInvite && !TextUtils.isEmpty(remoteId)) {
            httpMatchSpecify(remoteId);
        }
    }
    private String remoteId = "";

    /**
     * Only errors are handled here. On success the room is entered later, when the IM
     * video_matched notice arrives.
     */
    private void httpMatchSpecify(String remoteId) {
        String path = "video_match/match/specify?remote_id=" + remoteId;
        HttpUtil.getInstance().with(this).httpGet(path, new RespCallback() {
            @Override
            public void onSucceed(String response) {
                DataResp resp = JSON.parseObject(response, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) {
                });
                if (!resp.isSuccess()) {
                    // Code 40000 opens the invite-failed screen with request code 10000; any other
                    // failure is shown as a toast.
                    if (resp.getCode() == 40000) {
                        Intent intent = new Intent(LiveActivity.this, VideoChatInviteFailedActivity.class);
                        startActivityForResult(intent, 10000);
                    } else {
                        Toast.makeText(LiveActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e) {

            }
        });
    }

    private ObjectAnimator animEnterScaleX;
    private ObjectAnimator animEnterScaleY;
    private ObjectAnimator animEnterAlpha;
    private ObjectAnimator animExitScaleX;
    private ObjectAnimator animExitScaleY;
    private ObjectAnimator animExitAlpha;

    /**
     * Filled in init with the 30 ask-phase countdown frames, in order.
     */
    private int[] countdownRes = new int[30];

    /**
     * anim is an index into countdownRes and must be between 0 and 29. Each call swaps the frame,
     * plays the enter animation, and 400 ms later plays the exit.
     */
    private void unmaskCountdownAnim(int anim) {
        unmaskCountdownIv.setImageResource(countdownRes[anim]);

        AnimatorSet enterSet = new AnimatorSet();
        enterSet.setDuration(300);
        enterSet.playTogether(animEnterScaleX);
        enterSet.playTogether(animEnterScaleY);
        enterSet.playTogether(animEnterAlpha);
        enterSet.start();
        // The background thread only waits; the exit set is built and started back on the UI
        // thread, as animators require.
        new Thread(() -> {
            SystemClock.sleep(400);
            runOnUiThread(() -> {
                AnimatorSet exitSet = new AnimatorSet();
                exitSet.setDuration(300);
                exitSet.playTogether(animExitScaleX);
                exitSet.playTogether(animExitScaleY);
                exitSet.playTogether(animExitAlpha);
                exitSet.start();
            });
        }).start();
    }

    /**
     * Called once the peer's video arrives. Starts the masked phase, the text countdown and the
     * blur fade, and schedules the charge for the match.
     */
    private void matchSuccess() {
        // 121 is past MATCH_COUNTDOWN, so neither the match runnable nor a queued 1001 tick keeps
        // the match ticker going.
        matchingProgress = MATCH_COUNTDOWN + 1;
        unmaskCountdown = unmaskGap;
        mHandler.removeCallbacks(matchRunnable);
        // 匹配成功布局
        matchingPgb.setVisibility(View.GONE);
        matchingTv.setVisibility(View.GONE);
        unmaskTimePgsLayout.setVisibility(View.VISIBLE);
        reportTv.setVisibility(View.VISIBLE);
        unmaskProgressLayout.setVisibility(View.VISIBLE);
        unmaskDescTv.setVisibility(View.VISIBLE);
        mHandler.post(unmaskRunnable);
        mHandler.post(blurProgressRunnable);

        // Gender 0 is charged after male_deduct_gap seconds (default 30, so 30000 ms); others
        // after 5000 ms. The charge is skipped if the room was already left.
        int deductGap;
        if (UserMgr.curUser().getGender() == 0) {
            deductGap = maleDeductGap * 1000;
        } else {
            deductGap = 5 * 1000;
        }
        mHandler.postDelayed(() -> {
            if (isEnterRoom) {
                httpDeductMatchCountdown();
            }
        }, deductGap);
    }

    /**
     * Both sides agreed. Swaps to the unmasked layout, logs the event, loads the peer's profile
     * and starts the 15-minute chat timer.
     */
    private void unmaskSuccess() {
        isUnmaskSuccess = true;
        // Restores the ask window to 30; callers then set it to -1 to stop any pending 1003 tick.
        unmaskAskCountdown = UNMASK_ASK_COUNTDOWN;
        userInfoLayout.setVisibility(View.VISIBLE);
        faceNormalTimeTv.setVisibility(View.INVISIBLE);
        unmaskInfoTv.setVisibility(View.GONE);
        unmaskProgressLayout.setVisibility(View.GONE);
        unmaskCountdownLayout.setVisibility(View.GONE);
        unmaskButtonTv.setVisibility(View.GONE);
        chattingCountdownTipsTv.setVisibility(View.VISIBLE);
        Map<String, Object> log = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        param.put("match_id", mChannelName);
        param.put("to_id", targetUserId);
        log.put("video_match.unmask_success", param);
        HttpUtil.getInstance().with(this).httpLogReport(log);
        httpUserInfo(targetUserId);
        mHandler.post(chatTimeRunnable);
    }

    /**
     * Builds a new push engine and its listener. Called from init, and again after a finished
     * match, because uiRelease releases and nulls the previous engine.
     */
    protected void prepareSdk() {
        mLiveUserConfig = new MMLiveUserConfig();
        mLiveUserConfig.appid = AppId;
        mLiveUserConfig.businessType = "10";
        mLiveUserConfig.provider = String.valueOf(147);
        mLiveUserConfig.roomid = "";
        mLiveUserConfig.userid = mUserId;
        // The room id starts empty; matchSuccessIMNotice sets it to the channel just before
        // entering the room.
        mLiveEngine = new MMLiveEngine(mLiveUserConfig, MMLiveEngine.MMLiveEngineType.LIVE_ENGINE_TYPE_PUSH, LiveActivity.this);
        mLiveEngine.setPusherListener(new LivePushListenerAdapter());
        mLiveEngine.initCvConfig("YOUR_CV_APP_KEY");
        mLiveEngine.setCameraFps(20);
        mLiveEngine.setCameraSize(720, 1280);
    }

    /**
     * Engine event handler. Most callbacks only log; the ones that drive the flow are the remote
     * video arriving, joining and member leave, beauty setup after the vision models load, and the
     * pre-match frame check.
     */
    private class LivePushListenerAdapter extends MMLiveEnginePusherListener {
        /**
         * Used only by onCameraRawData to space the spam check by at least five seconds.
         */
        long currentTime;
        long lastTime = 0;

        /**
         * The remote video goes full screen in the remote layout, and the local preview shrinks to
         * a corner above it. Setting isVideoChannelAdded cancels the five-second no-show check
         * from onLocalJoinChannel.
         */
        @Override
        public void onVideoChannelAdded(long uid, SurfaceView videoView, int width, int height) {
            super.onVideoChannelAdded(uid, videoView, width, height);
            isOtherEnterRoom = true;
            isVideoChannelAdded = true;
            LogTool.e(VIDEO_TAG, "onVideoChannelAdded:" + "width:" + width + " height:" + height);
            remoteSV = videoView;
            FrameLayout.LayoutParams leftSelfLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            remoteSVLayout.setLayoutParams(leftSelfLp);
            remoteSVLayout.addView(videoView);

            // Corner size is the screen size divided by 3.67; on a 1080 x 1920 screen that gives
            // 294 x 523 px, pinned right with 127 dp top and 20 dp right margins.
            FrameLayout.LayoutParams rightSelfLp = new FrameLayout.LayoutParams(
                    (int) ((float) CommonTools.getScreenX(LiveActivity.this) / 3.67f),
                    (int) ((float) CommonTools.getScreenY(LiveActivity.this) / 3.67f),
                    Gravity.RIGHT);
            rightSelfLp.setMargins(0, CommonTools.dp2Px(127f), CommonTools.dp2Px(20f), 0);
            localSVLayout.setLayoutParams(rightSelfLp);
            // Both z-order calls make the small local surface draw above the full-screen remote
            // surface.
            localPreviewBigSv.setZOrderOnTop(true);
            localPreviewBigSv.setZOrderMediaOverlay(true);

            matchSuccess();
        }

        @Override
        public void onVideoChannelRemove(long uid, int reason) {
            LogTool.e(VIDEO_TAG, "onVideoChannelRemove:" + "uid: " + uid + ",reason:" + reason);
        }

        @Override
        public void onLocalJoinChannel(String channel, long uid, MMLiveRoomParams.MMLivePushType pushType) {
            super.onLocalJoinChannel(channel, uid, pushType);
            LogTool.e(VIDEO_TAG, "onLocalJoinChannel:" + "channel:" + channel + " uid:" + uid);
            Map<String, Object> log = new HashMap<>();
            log.put("video_match.inv_start_vm", "");
            HttpUtil.getInstance().with(LiveActivity.this).httpLogReport(log);
            // If no remote video has arrived five seconds after joining, the chat is abandoned and
            // the finish screen opens with isUnmask 2. No quit report is sent from this path.
            mHandler.postDelayed(() -> {
                if (!isLeaveLivePage && !isVideoChannelAdded) {
                    uiRelease();
                    Intent intent = new Intent(LiveActivity.this, VideoChatFinishActivity.class);
                    intent.putExtra("isUnmask", 2);
                    intent.putExtra("targetId", targetUserId);
                    intent.putExtra("matchId", mChannelName);
                    LiveActivity.this.startActivityForResult(intent, 10001);
                }
            }, 5000);
        }

        @Override
        public void onLocalLeaveChannel(long uid, int reason, MMLiveRoomParams.MMLivePushType pushType) {
            super.onLocalLeaveChannel(uid, reason, pushType);
            LogTool.e(VIDEO_TAG, "onLocalLeaveChannel:" + "uid:" + uid + " reason:" + reason);
        }

        @Override
        public void onMemberJoinChannel(String channel, long uid, MMLiveRoomParams.MMLivePushType pushType) {
            super.onMemberJoinChannel(channel, uid, pushType);
            LogTool.e(VIDEO_TAG, "onMemberJoinChannel:" + "uid:" + uid + " channel:" + channel);

        }

        /**
         * The peer hung up. The flow ends here unless another exit already ran, the peer never
         * showed video, or this user was flagged as the violator.
         */
        @Override
        public void onMemberLeaveChannel(long uid, int reason, MMLiveRoomParams.MMLivePushType pushType) {
            super.onMemberLeaveChannel(uid, reason, pushType);
            LogTool.e(VIDEO_TAG, "onMemberLeaveChannel:" + "uid:" + uid + " reason:" + reason);
            if (isReportByOther) {
                return;
            }
            if (!isOtherEnterRoom) {
                return;
            }
            if (isLeaveLivePage) {
                return;
            }
            uiRelease();
            Intent intent = new Intent(LiveActivity.this, VideoChatFinishActivity.class);
            // The status tells which phase the chat reached: 2 after unmasking, 1 after the masked
            // time ran out, and 0 during the masked time.
            if (isUnmaskSuccess) {
                httpQuitChat("be_hang", 2);
                intent.putExtra("isUnmask", 1);
            } else {
                intent.putExtra("isUnmask", 2);
                if (isMaskTimeOver) {
                    httpQuitChat("be_hang", 1);
                } else {
                    httpQuitChat("be_hang", 0);
                }
            }
            intent.putExtra("targetId", targetUserId);
            intent.putExtra("matchId", mChannelName);
            LiveActivity.this.startActivityForResult(intent, 10001);
        }

        @Override
        public void onEnginePushStopped(MMLiveRoomParams.MMLivePushType pushType, int error) {
            super.onEnginePushStopped(pushType, error);
            LogTool.e(VIDEO_TAG, "onEnginePushStopped:" + "error:" + error);
        }


        @Override
        public void onEnginePushFailed(MMLiveRoomParams.MMLivePushType pushType, int error, int extra) {
            super.onEnginePushFailed(pushType, error, extra);
            LogTool.e(VIDEO_TAG, "onEnginePushFailed:" + "what:" + error + " extra:" + extra);
            if (enableStreamReplace) {
                mLiveEngine.leaveRoom();
            }
        }


        @Override
        public void onEngineBufferStart(MMLiveRoomParams.MMLivePushType pushType, int error) {
            super.onEngineBufferStart(pushType, error);
            LogTool.e(VIDEO_TAG, "onEngineBufferStart:" + "error:" + error);
        }

        @Override
        public void onEngineBufferStopped(MMLiveRoomParams.MMLivePushType pushType, int error) {
            super.onEngineBufferStopped(pushType, error);
            LogTool.e(VIDEO_TAG, "onEngineBufferStopped:" + "error:" + error);
        }

        @Override
        public void onMemberVideoMuted(long peerId, boolean muted) {
            super.onMemberVideoMuted(peerId, muted);
        }

        @Override
        public void onMemberAudioMuted(long peerId, boolean muted) {
            super.onMemberAudioMuted(peerId, muted);
        }

        @Override
        public void onReceivedFirstVideoFrame(long peerId, int width, int height) {
            super.onReceivedFirstVideoFrame(peerId, width, height);
            LogTool.e(VIDEO_TAG, "onReceivedFirstVideoFrame");
        }

        @Override
        public void onJoinChannelFailed(String channel, long uid) {
            super.onJoinChannelFailed(channel, uid);
            LogTool.e(VIDEO_TAG, "onJoinChannelFailed:" + "channel:" + channel + " uid:" + uid);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            LogTool.e(VIDEO_TAG, "onConnectionLost:" + "error:");
        }

        @Override
        public void onEngineError(MMLiveRoomParams.MMLivePushType pushType, int error, int extra) {
            super.onEngineError(pushType, error, extra);
            LogTool.e(VIDEO_TAG, "onEngineError:" + "what:" + error + " extra:" + extra);
        }

        @Override
        public void onPushLevelChange(int level, int extra) {
            super.onPushLevelChange(level, extra);
            LogTool.e(VIDEO_TAG, "onPushLevelChange:" + "error:");
        }

        @Override
        public void onRequestChannelKey() {
            super.onRequestChannelKey();
            LogTool.e(VIDEO_TAG, "onRequestChannelKey:" + "error:");
        }

        @Override
        public void onReceiveSEI(String msg) {
            super.onReceiveSEI(msg);
            LogTool.e(VIDEO_TAG, "onReceiveSEI:" + "error:");
        }

        @Override
        public void onPushChangeStreamUrl(final String channelName) {
            super.onPushChangeStreamUrl(channelName);
            LogTool.e(VIDEO_TAG, "onPushChangeStreamUrl:" + "error:");
        }

        @Override
        public void onCVDownloadStart() {
            super.onCVDownloadStart();
            LogTool.e("CVDownload", "onCVDownloadStart");
        }

        @Override
        public void onCVDownloadFinish() {
            super.onCVDownloadFinish();
            LogTool.e("CVDownload", "onCVDownloadFinish");
            // The models can finish loading after uiRelease has released the engine.
            if (null == mLiveEngine) {
                return;
            }
            mLiveEngine.setSmoothSkinLevel(0.5f);
            mLiveEngine.setWhitenSkinLevel(0.5f);
            mLiveEngine.setFaceScaleLevel(0.5f);
            mLiveEngine.setEyeScaleLevel(0.3f);
        }

        @Override
        public void onCVDownloadFailed(int errorCode) {
            super.onCVDownloadFailed(errorCode);
            LogTool.e("CVDownload", "onCVDownloadFailed");
        }

        /**
         * Before room entry, checks a camera frame for spam content at most once every five
         * seconds and warns the user with a toast.
         */
        @Override
        public void onCameraRawData(byte[] data, int size, int resolution) {
            super.onCameraRawData(data, size, resolution);
            if (!isEnterRoom) {
                Justice justice = MainApplication.getInstance().spamJustice;
                if (justice != null) {
                    currentTime = System.currentTimeMillis();
                    // lastTime starts at 0, so the first frame is always checked; after that,
                    // frames inside five seconds of the last check are skipped.
                    if (currentTime - lastTime > 1000 * 5) {
                        boolean hitAbandon = justice.isSpamImage(data, resolution, size, PixelFormatType.pixelFormatType_YUVNV21);
                        if (hitAbandon) {
                            runOnUiThread(() -> Toast.makeText(LiveActivity.this, "经检测你现在可能衣冠不整齐，请整理后开始匹配", Toast.LENGTH_LONG).show());
                        }
                        lastTime = currentTime;
                    }
                }
            }

            if (isBlurHandle) {
            }
        }
    }

    /**
     * Handles the hang-up, back, info, report, start-match and unmask buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // While matching, this cancels the match; once in a room, it hangs up. Both can run on
            // one click, just after the room is entered.
            case R.id.video_chat_over_iv:
                if (isMatching) {
                    isMatching = false;
                    // 121 stops the match ticker, and isCancelCurrentMatch stops the two-second
                    // polling in httpMatch; exit method 2 reports a user cancel.
                    matchingProgress = MATCH_COUNTDOWN + 1;
                    isCancelCurrentMatch = true;
                    httpQuitMatch(2);
                    matchingPgb.setProgress(0);
                    matchingPgb.setVisibility(View.GONE);
                    matchingTv.setVisibility(View.GONE);
                    chatOverIv.setVisibility(View.INVISIBLE);
                    startMatchLayout.setVisibility(View.VISIBLE);
                    matchTimesTv.setVisibility(View.VISIBLE);
                    matchBackIv.setVisibility(View.VISIBLE);
                }
                // isEnterRoom is cleared before uiRelease, so uiRelease skips leaveRoom and only
                // stops the preview and releases the engine.
                if (isEnterRoom && !isLeaveLivePage) {
                    isEnterRoom = false;
                    uiRelease();
                    Intent intent = new Intent(LiveActivity.this, VideoChatFinishActivity.class);
                    if (isUnmaskSuccess) {
                        intent.putExtra("isUnmask", 1);
                        httpQuitChat("hang", 2);
                    } else {
                        intent.putExtra("isUnmask", 2);
                        if (isMaskTimeOver) {
                            httpQuitChat("hang", 1);
                        } else {
                            httpQuitChat("hang", 0);
                        }
                    }
                    intent.putExtra("targetId", targetUserId);
                    intent.putExtra("matchId", mChannelName);
                    LiveActivity.this.startActivityForResult(intent, 10001);
                }
                break;
            // Unlike the hang-up button, this ends the match or the chat and then closes the page
            // without opening the finish screen.
            case R.id.video_match_back_iv:
                if (isMatching) {
                    isCancelCurrentMatch = true;
                    httpQuitMatch(2);
                }
                if (isEnterRoom) {
                    uiRelease();
                    if (isUnmaskSuccess) {
                        httpQuitChat("hang", 2);
                    } else if (isMaskTimeOver) {
                        httpQuitChat("hang", 1);
                    } else {
                        httpQuitChat("hang", 0);
                    }
                }
                finish();
                break;
            case R.id.video_match_info_tv:
                new VideoMatchInfoDialog(this).show();
                break;
            // Asks the React side to open its user-report screen for the current peer and match by
            // emitting a gotoScreen event.
            case R.id.video_match_report_tv:
                WritableMap rm = Arguments.createMap();
                WritableMap params = Arguments.createMap();
                params.putString("user_id", String.valueOf(targetUserId));
                params.putString("source", "video_match");
                params.putString("id", mChannelName);
                rm.putString("target", "UserReport");
                rm.putMap("data", params);
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("gotoScreen", rm);
                break;
            case R.id.video_match_start_btn_layout:
                // Gender 0 needs a positive balance; otherwise the purchasing modal opens instead
                // of matching.
                if (UserMgr.curUser().getGender() == 0 && balance <= 0) {
                    showPurchasingView();
                } else {
                    // The button stays disabled until the match request returns, whether it
                    // succeeds or fails, so one click starts at most one request.
                    matchStartBtnLayout.setClickable(false);
                    Map<String, Object> log = new HashMap<>();
                    Map<String, Object> param = new HashMap<>();
                    param.put("remain", matchTimes);
                    log.put("video_match.start_match_button", param);
                    HttpUtil.getInstance().with(this).httpLogReport(log);
                    isCancelCurrentMatch = false;
                    httpMatch();
                }
                break;
            // Agrees to unmask: flag 1 goes to the server, and the button turns to its pressed
            // style and is disabled. The countdown image is hidden, but the ask timer keeps
            // running.
            case R.id.video_unmask_button_tv:
                isAgreeUnmask = true;
                httpUnmask(1);
                unmaskButtonTv.setBackground(getResources().getDrawable(R.drawable.video_unmask_ask_pressed_bg, null));
                unmaskButtonTv.setTextColor(Color.argb(255, 255, 255, 255));
                unmaskButtonTv.setClickable(false);
                unmaskButtonTv.setText("等待对方");
                unmaskCountdownLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Sends this side's answer, where 1 means agree and 2 means no answer before the window
     * closed. A failed response is ignored.
     */
    private void httpUnmask(int unmaskFlag) {
        String path = "video_match/unmask?match_id=" + mChannelName + "&unmask_flag=" + unmaskFlag;
        HttpUtil.getInstance().with(this).httpGet(path, new RespCallback() {
            @Override
            public void onSucceed(String response) {
                DataResp resp = JSON.parseObject(response, DataResp.class);
                if (!resp.isSuccess()) {
                    return;
                }
                // Covers the case where the peer's IM result arrived first; when this request
                // returns before the peer answers, unmaskResultIMNotice completes the unmask
                // instead.
                if (unmaskFlag == 1 && otherUnmaskResult == 1) {
                    unmaskSuccess();
                    // -1 stops the ask timer without reaching its zero branch, and isBlurHandle
                    // false makes any queued 1004 do nothing.
                    unmaskAskCountdown = -1;
                    isBlurHandle = false;
                    if (mLiveEngine != null) {
                        mLiveEngine.enableBlur(false);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e) {

            }
        });
    }

    /**
     * Polls the match endpoint. The first successful response switches the page into matching
     * mode, and each response without data schedules another poll two seconds later.
     */
    private void httpMatch() {
        HttpUtil.getInstance().with(this).httpGet("video_match/match", new RespCallback() {

            @Override
            public void onSucceed(String response) {
                // Re-enables the start button on every response so a failed or finished request
                // never leaves it stuck.
                matchStartBtnLayout.setClickable(true);
                DataResp<VideoChatResp> resp =
                        JSON.parseObject(response, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) {
                        });
                if (resp.isSuccess()) {
                    VideoChatResp data = resp.getData();
                    // No match yet. The poll repeats every 2000 ms until a room is entered or the
                    // match is cancelled.
                    if (data == null) {
                        // 轮询 2s
                        mHandler.postDelayed(() -> {
                            if (!(isEnterRoom || isCancelCurrentMatch)) {
                                httpMatch();
                            }
                        }, 2000);
                    } else {
                        currentMatchId = data.getMatch_id();
                        mChannelName = currentMatchId;
                    }
                    // Runs only on the first successful response, so later polls don't reset the
                    // progress or restart the ticker.
                    if (!isMatching) {
                        matchingProgress = 0;
                        mHandler.post(matchRunnable);
                        // 开始匹配布局
                        matchBackIv.setVisibility(View.GONE);
                        matchTimesTv.setVisibility(View.GONE);
                        startMatchLayout.setVisibility(View.GONE);
                        matchingPgb.setVisibility(View.VISIBLE);
                        matchingTv.setVisibility(View.VISIBLE);
                        chatOverIv.setVisibility(View.VISIBLE);
                        Map<String, Object> log = new HashMap<>();
                        log.put("video_match.join_page", "");
                        HttpUtil.getInstance().with(LiveActivity.this).httpLogReport(log);
                        isMatching = true;
                    }
                } else {
                    // Code 50003 opens the purchasing modal; any server message is also shown as a
                    // toast.
                    if (resp.getCode() == 50003) {
                        showPurchasingView();
                    }
                    if (!TextUtils.isEmpty(resp.getMsg())) {
                        Toast.makeText(LiveActivity.this, resp.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e) {
                matchStartBtnLayout.setClickable(true);
            }
        });
    }

    /**
     * Reports the match as successful to the server and refreshes the local count and balance from
     * its reply. Invited matches add the invite source parameter.
     */
    private void httpDeductMatchCountdown() {
        // For an invite this gives "&source=pp_video_match_inv"; otherwise it is empty.
        String source = isInvite ? "&" + "source=" + VIDEO_CHAT_INVITE_SOURCE : "";
        String path = "video_match/match/success?match_id=" + mChannelName + source;
        HttpUtil.getInstance().with(this).httpGet(path, new RespCallback() {

            @Override
            public void onSucceed(String response) {
                DataResp<VideoChatResp> resp =
                        JSON.parseObject(response, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) {
                        });
                if (resp.isSuccess()) {
                    VideoChatResp data = resp.getData();
                    matchTimes = data.getLeft_times();
                    balance = data.getBalance();
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e) {

            }
        });
    }

    /**
     * Reports leaving the match queue. Exit method 1 is sent on a match, 2 on a user cancel or
     * back press, and 3 on the timeout.
     */
    private void httpQuitMatch(int exitMethod) {
        // Clamps the progress, which is 121 after a cancel, so the reported time is computed from
        // at most 120 ticks.
        if (matchingProgress > 120) {
            matchingProgress = 120;
        }
        // Example: 50 ticks give a join_matching_time of 60.0, and the 120-tick cap gives 144.0.
        String path = "video_match/quit_match?" + "join_matching_time=" +
                (float) matchingProgress * 1.20f + "&exit_method=" + exitMethod;
        HttpUtil.getInstance().with(this).httpGet(path, new RespCallback() {
            @Override
            public void onSucceed(String response) {

            }

            @Override
            public void onFailure(int errorCode, Exception e) {

            }
        });
    }

    /**
     * Fills the peer card after unmasking: a circle-cropped avatar, the nickname, and the age,
     * city and constellation.
     */
    private void httpUserInfo(int targetId) {
        String path = "video_match/user_info?target_id=" + targetId;
        HttpUtil.getInstance().with(this).httpGet(path, new RespCallback() {

            @Override
            public void onSucceed(String response) {
                DataResp<VideoChatResp> resp =
                        JSON.parseObject(response, new TypeReference<DataResp<VideoChatResp>>(DataResp.class) {
                        });
                if (resp.isSuccess()) {
                    VideoChatResp data = resp.getData();
                    RequestOptions options = RequestOptions.circleCropTransform();
                    Glide.with(LiveActivity.this).load(data.getOriginal()).apply(options).into(otherUserAvatarTv);
                    otherUserNameTv.setText(data.getNickname());
                    otherUserInfoTv.setText(data.getAge() + "岁 · " + data.getCity() + " · " + data.getConstellation());
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e) {

            }
        });
    }

    /**
     * Sends the chat end report once per match. exitMethod names how the chat ended, and
     * unmaskResult is the phase status (0, 1 or 2) chosen by the caller.
     */
    private void httpQuitChat(String exitMethod, int unmaskResult) {
        if (isExecuteQuitChat) {
            return;
        }
        isExecuteQuitChat = true;
        // Call length in whole seconds since room entry.
        long roomTime = System.currentTimeMillis() / 1000 - enterRoomTime;
        // unmask_result is 1 after a successful unmask and 2 otherwise; the status parameter
        // carries the caller's phase value.
        String path = "video_match/finish?match_id=" + mChannelName + "&exit_method=" + exitMethod +
                "&unmask_result=" + ((!isUnmaskSuccess) ? 2 : 1) + "&mvideo_time=" + roomTime +
                "&status=" + unmaskResult + "&to_id=" + targetUserId + "&match_id=" + mChannelName;
        HttpUtil.getInstance().with(this).httpGet(path, new RespCallback() {
            @Override
            public void onSucceed(String response) {

            }

            @Override
            public void onFailure(int errorCode, Exception e) {

            }
        });
    }

    /**
     * Handles the IM match notice: records the match and the peer, closes the server-side match
     * queue, and joins the room as broadcaster with the provided token.
     */
    public void matchSuccessIMNotice(String matchId, int otherId, String rtcToken) {
        if (isInvite) {
            matchBackIv.setVisibility(View.GONE);
            matchTimesTv.setVisibility(View.GONE);
            startMatchLayout.setVisibility(View.GONE);
            chatOverIv.setVisibility(View.VISIBLE);
        }
        mChannelName = matchId;
        targetUserId = otherId;
        MMLiveRoomParams ctParam = new MMLiveRoomParams();
        ctParam.role = MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster;

        ctParam.linkType = MMLiveRoomParams.MMLivePushType.values()[1];
        ctParam.confId = confAppId;
        ctParam.userId = mUserId;
        ctParam.channel = mChannelName;
        ctParam.channelKey = rtcToken;
        ctParam.isHost = true;
        // Exit method 1 marks that matching ended because a match was found.
        httpQuitMatch(1);
        // If the engine is null, the NullPointerException is caught and printed, and isEnterRoom
        // and isMatching keep their old values.
        try {
            mLiveEngine.getUserConfig().roomid = mChannelName;
            mLiveEngine.enterRoom(mLiveMediaConfig, ctParam, new MMLiveTranscoding(), false);
            mLiveEngine.setEnableVideo(true);
            enterRoomTime = System.currentTimeMillis() / 1000;
            Map<String, Object> log = new HashMap<>();
            Map<String, Object> param = new HashMap<>();
            param.put("match_id", mChannelName);
            log.put("video_match.masked_page", param);
            HttpUtil.getInstance().with(this).httpLogReport(log);
            isEnterRoom = true;
            isMatching = false;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the peer's answer; if both sides agreed, unmasks at once. The other order is handled
     * in httpUnmask.
     */
    private void unmaskResultIMNotice(int result) {
        otherUnmaskResult = result;
        if (otherUnmaskResult == 1 && isAgreeUnmask) {
            unmaskSuccess();
            unmaskAskCountdown = -1;
            isBlurHandle = false;
            if (mLiveEngine != null) {
                mLiveEngine.enableBlur(false);
            }
        }
    }

    /**
     * Handles a violation notice. Only arrays of one or two ids are checked against this user; any
     * other length counts as the peer's violation.
     */
    private void illegalQuitIMNotice(String[] illegalIds) {
        if (isLeaveLivePage) {
            return;
        }
        boolean isIllegal = false;
        if (illegalIds.length == 1) {
            isIllegal = mUserId.equals(illegalIds[0]);
        } else if (illegalIds.length == 2) {
            isIllegal = mUserId.equals(illegalIds[0]) || mUserId.equals(illegalIds[1]);
        }
        uiRelease();
        Intent intent = new Intent(LiveActivity.this, VideoChatFinishActivity.class);
        if (isIllegal) {
            // Makes onMemberLeaveChannel ignore the peer's leave that follows, so the finish
            // screen is not opened twice.
            isReportByOther = true;
            intent.putExtra("isMyselfIllegal", 1);
        } else {
            intent.putExtra("isMyselfIllegal", 0);
        }

        if (isUnmaskSuccess) {
            intent.putExtra("isUnmask", 1);
            httpQuitChat("violation", 2);
        } else {
            intent.putExtra("isUnmask", 2);
            if (isMaskTimeOver) {
                httpQuitChat("violation", 1);
            } else {
                httpQuitChat("violation", 0);
            }
        }
        intent.putExtra("targetId", targetUserId);
        intent.putExtra("matchId", mChannelName);
        LiveActivity.this.startActivityForResult(intent, 10001);
    }

    /**
     * Shared teardown for every exit. Each counter becomes -1 so the next tick of every timer
     * stops, matching is cancelled, and the engine leaves the room if one was entered and is then
     * released and nulled.
     */
    private void uiRelease() {
        matchingProgress = MATCH_COUNTDOWN + 1;
        isCancelCurrentMatch = true;
        isLeaveLivePage = true;
        unmaskCountdown = -1;
        unmaskAskCountdown = -1;
        unmaskBlurPgbCountdown = -1;
        chatTimeCountdown = -1;
        if (mLiveEngine != null) {
            if (isEnterRoom) {
                mLiveEngine.leaveRoom();
            }
            mLiveEngine.stopPreview();
            mLiveEngine.release();
            mLiveEngine = null;
        }
    }

    /**
     * Refreshes the balance or match-count label and opens a deferred finish screen when needed.
     * Negative values are shown as zero.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPurchasingReactManager != null) {
            mPurchasingReactManager.onHostResume(this, this);
        }
        if (matchTimes < 0) {
            matchTimes = 0;
        }

        if (balance < 0) {
            balance = 0;
        }
        SpannableString spannableString;
        if (UserMgr.curUser().getGender() == 0) {
            spannableString = new SpannableString("账户剩余可用 " + balance + " 瞧瞧币");
            // The highlight covers the number only. The gender 0 prefix is seven characters, so a
            // balance of 12.5 colors characters 7 to 11; for others the prefix is five characters,
            // so 3 matches colors 5 to 6.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFED1D")), 7,
                    7 + String.valueOf(balance).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("今日剩余 " + matchTimes + " 次匹配机会");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFED1D")), 5,
                    5 + String.valueOf(matchTimes).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        matchTimesTv.setText(spannableString);

        // Opened 500 ms after resuming, set when the ask phase ended in the background. The flag
        // is cleared at once so a later resume doesn't open it again.
        if (isGotoVideoChatFinish) {
            mHandler.postDelayed(() -> runOnUiThread(() -> {
                Intent intent = new Intent(LiveActivity.this, VideoChatFinishActivity.class);
                intent.putExtra("isUnmask", 2);
                intent.putExtra("targetId", targetUserId);
                intent.putExtra("matchId", mChannelName);
                LiveActivity.this.startActivityForResult(intent, 10001);
            }), 500);
            isGotoVideoChatFinish = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPurchasingReactManager != null) {
            mPurchasingReactManager.onHostPause(this);
        }
    }

    /**
     * The preview stops when the page is hidden; it restarts only through surfaceCreated.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLiveEngine != null) {
            mLiveEngine.stopPreview();
        }
    }

    /**
     * Cancels matching so that a poll response arriving after this does not poll again, drops all
     * timer messages, unregisters the IM listener, tears down the React view and releases the
     * engine.
     */
    @Override
    public void onDestroy() {
        isCancelCurrentMatch = true;
        super.onDestroy();
        // Clears the IM listener so that later notices don't reach this destroyed page.
        RNReactNativeMomoImModule.setSendEnterRoomListener(null);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            Map<String, Object> log = new HashMap<>();
            Map<String, Object> param = new HashMap<>();
            param.put("categoryid", "masked_video");
            param.put("source", "return");
            log.put("paris_find_frame_list.list", param);
            HttpUtil.getInstance().with(this).httpLogReport(log);
        }
        if (mPurchasingReactManager != null) {
            mPurchasingReactManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mLiveEngine != null) {
            mLiveEngine.release();
        }
        mLiveEngine = null;
    }

    /**
     * Closes the purchasing modal. A null mPurchasingReactManager afterwards is what onBackPressed
     * uses to tell that no modal is open.
     */
    public void closeReactView() {
        reactRootLayout.removeAllViews();
        reactRootLayout.setVisibility(View.GONE);
        if (mPurchasingReactManager != null) {
            mPurchasingReactManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        mPurchasingReactManager = null;
    }

    /**
     * Each call mounts a new React root running PurchasingModal into the overlay layout. The
     * manager comes from the application's React host.
     */
    private void showPurchasingView() {
        reactRootLayout.setVisibility(View.VISIBLE);
        if (mPurchasingReactManager == null) {
            mPurchasingReactManager =
                    ((MainApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        }
        mReactRootView = new ReactRootView(this);
        mReactRootView.startReactApplication(mPurchasingReactManager, "PurchasingModal", null);
        reactRootLayout.addView(mReactRootView);
        if (mPurchasingReactManager != null) {
            mPurchasingReactManager.onHostResume(this, this);
        }
    }

    /**
     * Shows a success notice for two seconds and adds the purchased amount to the local balance.
     * Negative amounts and a negative balance are treated as zero, and only gender 0 sees the
     * balance label.
     */
    public void completePurchasing(int gem) {
        purchasingNoticeTv.setText("成功充值" + gem + "瞧瞧币，可以开始匹配了！");
        purchasingNoticeTv.setVisibility(View.VISIBLE);
        purchasingNoticeTv.postDelayed(() -> runOnUiThread(() -> purchasingNoticeTv.setVisibility(View.GONE)), 2000);
        if (gem < 0) {
            gem = 0;
        }
        if (balance < 0) {
            balance = 0;
        }
        balance += gem;
        if (UserMgr.curUser().getGender() == 0) {
            SpannableString spannableString = new SpannableString("账户剩余可用 " + balance + " 瞧瞧币");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFED1D")), 7,
                    7 + String.valueOf(balance).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchTimesTv.setText(spannableString);
        }
    }

    /**
     * Back first closes the purchasing modal if it is open; otherwise it does the default back. In
     * both cases it then cancels any match and hangs up any active chat.
     */
    @Override
    public void onBackPressed() {
        if (mPurchasingReactManager != null) {
            closeReactView();
        } else {
            super.onBackPressed();
        }
        if (isMatching) {
            httpQuitMatch(2);
        }
        if (isEnterRoom) {
            uiRelease();
            if (isUnmaskSuccess) {
                httpQuitChat("hang", 2);
            } else if (isMaskTimeOver) {
                httpQuitChat("hang", 1);
            } else {
                httpQuitChat("hang", 0);
            }
        }
    }

    /**
     * Makes localView full screen and puts otherView in a smaller top-right corner above it.
     * Nothing changes if any argument is null, for example when no remote video was ever added.
     */
    private void zoomOpera(View localView, SurfaceView localSurfaceView, View otherView,
            SurfaceView otherSurfaceView) {
        if (null == localView || null == localSurfaceView || null == otherView || null == otherSurfaceView) {
            return;
        }
        // 切换远程view与本地view的zorder
        FrameLayout.LayoutParams leftSelfLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        localSurfaceView.setZOrderMediaOverlay(false);
        localView.setLayoutParams(leftSelfLp);
        WindowManager wm = this.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // The corner is the screen size divided by 3.3; on a 1080 x 1920 screen that is 327 x 581
        // px, with fixed pixel margins of 300 at the top and 60 at the right.
        float width = (float) size.x / 3.3f;
        float height = (float) size.y / 3.3f;
        FrameLayout.LayoutParams rightSelfLp = new FrameLayout.LayoutParams(
                (int) width, (int) height,
                Gravity.RIGHT);
        rightSelfLp.setMargins(0, 300, 60, 0);
        otherSurfaceView.setZOrderOnTop(true);
        otherSurfaceView.setZOrderMediaOverlay(true);
        otherView.setLayoutParams(rightSelfLp);
    }

    /**
     * Result 10003 from the finish screen resets the page for another match; result 10004 closes
     * the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == 10003) {
            // A new engine is needed because uiRelease released the last one. The old surface
            // callback will start its preview when the surface is next created.
            prepareSdk();
            // Restores the local preview to full screen; the remote layout's views are removed
            // further down.
            zoomOpera(localSVLayout, localPreviewBigSv, remoteSVLayout, remoteSV);
            isInvite = false;
            isMatching = false;
            isLeaveLivePage = false;
            isEnterRoom = false;
            isMaskTimeOver = false;
            isExecuteQuitChat = false;
            isVideoChannelAdded = false;
            isReportByOther = false;
            isOtherEnterRoom = false;
            isBlurHandle = true;
            if (mLiveEngine != null) {
                mLiveEngine.enableBlur(true);
                mLiveEngine.setBlurSize(BLUR_RADIUS, BLUR_SCALE_WIDTH, BLUR_SCALE_HEIGHT);
            }
            blurRadius = BLUR_RADIUS;
            isUnmaskSuccess = false;
            matchingProgress = 0;
            // The masked text countdown is reset in matchSuccess instead; here only the blur, ask
            // and chat counters are reset.
            unmaskBlurPgbCountdown = unmaskGap;
            unmaskAskCountdown = UNMASK_ASK_COUNTDOWN;
            matchingPgb.setProgress(0);
            unmaskTimePgb.setProgress(100);
            unmaskProgressPgb.setProgress(100);
            matchingPgb.setVisibility(View.GONE);
            targetUserId = 0;
            currentMatchId = "";
            mChannelName = "";
            chatTimeCountdown = CHAT_TIME_COUNTDOWN;
            chattingCountdownTipsTv.setText("已成功揭面，还可以畅聊" + chatTimeCountdown / 60 + "分钟");
            isAgreeUnmask = false;
            otherUnmaskResult = 0;
            unmaskButtonTv.setBackground(getResources().getDrawable(R.drawable.video_info_dialog_sure_bg, null));
            unmaskButtonTv.setTextColor(Color.argb(255, 119, 84, 0));
            unmaskButtonTv.setClickable(true);
            unmaskButtonTv.setText("我要揭面");
            matchingPgb.setVisibility(View.GONE);
            matchingTv.setVisibility(View.GONE);
            unmaskInfoTv.setVisibility(View.GONE);
            unmaskButtonTv.setVisibility(View.GONE);
            unmaskCountdownLayout.setVisibility(View.GONE);
            unmaskProgressLayout.setVisibility(View.GONE);
            faceNormalTimeTv.setVisibility(View.INVISIBLE);
            reportTv.setVisibility(View.GONE);
            unmaskDescTv.setVisibility(View.GONE);
            unmaskTimePgsLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            chattingCountdownTipsTv.setVisibility(View.GONE);
            chatOverIv.setVisibility(View.INVISIBLE);
            startMatchLayout.setVisibility(View.VISIBLE);
            matchTimesTv.setVisibility(View.VISIBLE);
            matchBackIv.setVisibility(View.VISIBLE);
            // Drops the previous peer's video surface and every pending timer tick so that nothing
            // from the last match runs on.
            remoteSVLayout.removeAllViews();
            mHandler.removeCallbacks(matchRunnable);
            mHandler.removeCallbacks(unmaskRunnable);
            mHandler.removeCallbacks(askUnmaskRunnable);
            mHandler.removeCallbacks(blurProgressRunnable);
            mHandler.removeCallbacks(chatTimeRunnable);
        }
        if (resultCode == 10004) {
            finish();
        }
    }

    /**
     * Called by React when JS doesn't handle back; it goes straight to the default back, skipping
     * this class's match and chat cleanup.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns a fixed activity name string.
     */
    public String getActivityName() {
        return "LiveActivity";
    }
}
