/*
 * Composes and publishes a timeline post made of text plus either up to eight images or one video,
 * with up to three topics and an optional place. onClick turns toolbar taps into permission
 * requests, the picture picker, the camera and the topic and place screens, and onActivityResult
 * folds their results into mediaList, selectedTopics and the poi fields. The code keeps an entry
 * with an empty path at index 0 of mediaList and treats the list size minus one as the number of
 * picked files. submit either posts text directly or uploads each file through uploadMedia, whose
 * worker-thread results come back through uiHandler on the main thread, which calls postNote with
 * type 4 for images or 5 for video. For a video, the cover is uploaded first while hasVideo is
 * true, then the video itself, and only then is the post sent.
 */
package com.dorrelix.qiaoqiao.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.PromiseImpl;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.cview.FixedEditText;
import com.dorrelix.qiaoqiao.home.bean.SelectedMediaInfo;
import com.dorrelix.qiaoqiao.home.bean.TopicBean;
import com.dorrelix.qiaoqiao.home.adapter.ReleaseFeedSelectedAdapter;
import com.dorrelix.qiaoqiao.home.adapter.TopicRecommendedAdapter;
import com.dorrelix.qiaoqiao.home.adapter.TopicSelectedAdapter;
import com.dorrelix.qiaoqiao.home.dialog.LoadingDialog;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import unnamed.GlideImageEngine;
import unnamed.PublishPermissionAction;
import unnamed.VideoCompressTask;
import unnamed.PublishCameraListener;
import unnamed.PublishTopicsCallback;
import unnamed.LocationViewModel;
import unnamed.PublishTimelineDismissListener;
import unnamed.NoopRespCallback;
import unnamed.MediaUploadTask;
import unnamed.PublishMediaCallback;
import unnamed.ApiClient;
import unnamed.PublishPermissionAction2;
import unnamed.PublishTextWatcher;
import unnamed.StatusBarUtils;
import unnamed.CapturePermissionDeniedAction;
import unnamed.PublishVideoListener;
import unnamed.PublishTimelinePermissionAction;
import unnamed.PublishTimelineListener;
import unnamed.PanelSlideTask;
import unnamed.PermissionGrantedAction;
import unnamed.KeyboardLayoutListener;
import unnamed.NearbyLocationObserver;
import unnamed.PublishPermissionAction3;
import unnamed.PublishLocationObserver;
import unnamed.PublishSuccessCallback;
import unnamed.CommonUtils;
import unnamed.PublishCallbackInvoker;
import unnamed.SelectedTopicListener;
import unnamed.PublishListAction;
import unnamed.KeyIgnoreListener;
import unnamed.LocationPermissionAction;
import unnamed.DiscardConfirmListener;

/**
 * Implements View.OnClickListener itself, so every clickable view registered in onCreate is routed
 * through the single switch in onClick.
 */
public class PublishTimelineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its RelativeLayout params are handed to KeyboardLayoutListener in onCreate, so that listener
     * can reposition this container when the root layout changes height.
     */
    public LinearLayout mediaContainer;
    /**
     * Shown or hidden by toggleStickerPanel; panelVisible must stay in step with it, because the
     * toggle flips the flag after acting on its old value.
     */
    public FrameLayout bottomPanel;
    // 底部面板是否可见
    public boolean panelVisible = false;
    // 输入框
    public FixedEditText contentEditText;
    /**
     * The "id" extra of the launching intent; postNote sends it as source_topic_id only when it is
     * non-empty.
     */
    public String sourceTopicId;
    public String noteTitle;
    /**
     * The "source" extra, sent both by reportBubbleEdit and in every postNote request.
     */
    public String source;
    // 发布按钮
    public TextView publishButton;
    // 地址文字
    public TextView poiText;
    // 地址ID
    public String poiId;
    /**
     * Coordinates sent in postNote's geo map, rounded there to two decimals; they stay 0.0 until
     * some other code assigns them.
     */
    public double latitude;
    public double longitude;
    /**
     * Observed twice: once from onCreate with PublishLocationObserver, and again with
     * NearbyLocationObserver when the place text is tapped after location permission is granted.
     */
    public LocationViewModel locationViewModel = new LocationViewModel();
    // 推荐话题
    public List<TopicBean> recommendTopics;
    public TopicRecommendedAdapter recommendTopicAdapter;
    // 全部话题
    public List<TopicBean> allTopics;
    // 已选话题
    public TopicSelectedAdapter selectedTopicAdapter;
    /**
     * ArrayList rather than List because onClick puts it into an Intent extra for
     * TopicAddActivity, which needs a Serializable value; postNote sends the ids of its entries.
     */
    public ArrayList<TopicBean> selectedTopics;
    // 选择的上传多媒体
    public List<SelectedMediaInfo> mediaList;
    // Adapter
    public ReleaseFeedSelectedAdapter mediaAdapter;
    // 是否包含视频上传
    public boolean hasVideo = false;
    // 压缩的视频文件路径
    public String compressedVideoPath = "";
    // Size of the compressed video (VideoCompressTask), read by MediaCoverGenerator
    public int videoWidth;
    public int videoHeight;
    // 存放上传的bitmap信息
    public List<Bitmap> imageBitmaps;
    // 上传后返回的信息
    public List<Map<String, Object>> imagePayloads;
    /**
     * Set by submit from the trimmed editor text and read later by dispatchMediaInfo, so the text
     * posted with media is the text at submit time, not at upload completion.
     */
    public String topicText;

    /**
     * Request codes passed to startActivityForResult and PictureSelector.forResult and matched
     * against requestCode in onActivityResult.
     */
    private static final int MEDIA_CHOOSE_REQUEST = 1001;
    private static final int QUERY_NEARBY_SCHOOL_REQUEST = 11000;
    /**
     * Unlike the *_REQUEST codes, these two are compared against resultCode, so the place and
     * topic screens must finish with exactly these values instead of RESULT_OK.
     */
    private static final int SELECT_NEARBY_SCHOOL_RESLUT = 11001;
    private static final int TOPIC_ADD_REQUEST = 2000;
    private static final int TOPIC_ADD_RESLUT = 2001;

    /**
     * Created lazily by showLoading and set back to null by dismissLoading; the 1204 handler case
     * checks for null, so progress text is dropped when no dialog is showing.
     */
    public LoadingDialog loadingDialog2;
    /**
     * Created at the end of onCreate on the calling thread's looper, which is the main thread
     * there; background upload and compression code posts messages to it so UI and postNote calls
     * run on that thread.
     */
    public Handler uiHandler;
    public static final int defaultPosition = 0;
    public int lastHiddenHeight;
    public int uploadCount;
    public int maxMediaCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_timeline);
        sourceTopicId = this.getIntent().getStringExtra("id");
        noteTitle = this.getIntent().getStringExtra("title");
        source = this.getIntent().getStringExtra("source");
        RelativeLayout actionLayout = findViewById(R.id.pthead_layout);
        // Copies the header's current params and adds a top margin equal to the status bar height,
        // so the header sits below the status bar instead of under it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(actionLayout.getLayoutParams());
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        layoutParams.setMargins(0, statusHeight, 0, 0);
        actionLayout.setLayoutParams(layoutParams);

        LinearLayout publishRoot = findViewById(R.id.pt_root_layout);
        mediaContainer = findViewById(R.id.media_result_root);
        // 返回按钮
        findViewById(R.id.ptback_action_layout).setOnClickListener(this);
        // 发布按钮
        publishButton = findViewById(R.id.ptsend_btn);
        // 输入框
        contentEditText = (FixedEditText) findViewById(R.id.timeline_content_edit);
        poiText = (TextView) findViewById(R.id.location_title_text);
        findViewById(R.id.pt_addPhoto_action).setOnClickListener(this);
        findViewById(R.id.pt_addVdieo_action).setOnClickListener(this);
        findViewById(R.id.pt_addKeyboard_action).setOnClickListener(this);

        bottomPanel = (FrameLayout) findViewById(R.id.pt_selectedInfo_panel);
        RecyclerView recyclerView = findViewById(R.id.select_list_result);
        TextView topicTitle = findViewById(R.id.topic_add_text);
        RecyclerView selectedTopicList = findViewById(R.id.selected_topic_list_root);
        RecyclerView recommendTopicList = findViewById(R.id.recommend_topic_list_root);
        findViewById(R.id.add_topic_action).setOnClickListener(this);
        poiText.setOnClickListener(this);
        publishButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Wrapping flexbox layout, so the chips of the selected topics flow onto further lines
        // instead of scrolling sideways.
        FlexboxLayoutManager flexBoxLayoutManager = new FlexboxLayoutManager(this);
        flexBoxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        selectedTopicList.setLayoutManager(flexBoxLayoutManager);
        // 已选
        selectedTopics = new ArrayList<>();
        selectedTopicAdapter = new TopicSelectedAdapter(this, selectedTopics);
        // SelectedTopicListener receives the close-click of a selected topic chip.
        selectedTopicAdapter.setOnItemCloseClickListener(new SelectedTopicListener(this));
        selectedTopicList.setAdapter(selectedTopicAdapter);
        // 推荐
        recommendTopics = new ArrayList<>();
        allTopics = new ArrayList<>();
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(this);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendTopicList.setLayoutManager(recommendLayoutManager);
        recommendTopicAdapter = new TopicRecommendedAdapter(this, recommendTopics);
        recommendTopicList.setAdapter(recommendTopicAdapter);
        // 推荐话题回调
        recommendTopicAdapter.setOnItemClickListener(new PublishTimelineListener(this));


        // 待上传的图片
        imageBitmaps = new ArrayList<>();
        imagePayloads = new ArrayList<>();

        // 列表
        mediaList = new ArrayList<>();
        // 多媒体数据绑定
        mediaAdapter = new ReleaseFeedSelectedAdapter(this, mediaList);
        // 图片选择结果回调
        mediaAdapter.setItemClickListener(new PublishMediaCallback(this));
        // 绑定Adapter
        recyclerView.setAdapter(mediaAdapter);
        // 监听布局高度变化
        View rootView = findViewById(R.id.pt_wrap_layout);

        // The publish button starts disabled; it is enabled once an image has been added in
        // onActivityResult, or by PublishTextWatcher as text changes.
        setPublishEnabled(false);

        // 监听文本内容变化
        contentEditText.addTextChangedListener(new PublishTextWatcher(this));
        // 监听 删除键（Backspace）事件
        contentEditText.setOnKeyListener(KeyIgnoreListener.INSTANCE);
        RelativeLayout.LayoutParams mediaContainerParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();

        // Fires on every layout pass of the root view; KeyboardLayoutListener gets the root and
        // the media container's params so it can react to height changes such as the soft keyboard
        // opening.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, rootView, mediaContainerParams));

        // Starts a location lookup as soon as the screen opens; refresh triggers the LiveData that
        // PublishLocationObserver watches.
        locationViewModel.getCurrentLocation().observe(this, new PublishLocationObserver(this));
        locationViewModel.refresh();

        Objects.requireNonNull(ApiClient.getInstance());
        // Loads the recommended topics; PublishTopicsCallback handles the response.
        ApiClient.getInstance().get2("/square/topics?type=recommend_topic", new PublishTopicsCallback(this));
        // Reports that the editor was opened, sending only the source extra.
        reportBubbleEdit();

        // The handler must exist before any upload or compression result arrives; it is created
        // last here, after the network requests have been started.
        uiHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1201 carries the finished image post detail built by dispatchMediaInfo once
                    // every image has an entry in imagePayloads.
                    case 1201:
                        // 图片
                        Object imagePostDetail = msg.obj;
                        if (imagePostDetail instanceof Map) {
                            postNote(4, (Map<String, Object>) imagePostDetail);
                        }
                        break;
                    // 1202 arrives after the video cover upload. For every real entry of mediaList
                    // it stores the cover URL as vCoverUrl and uploads the entry itself, marking
                    // video entries with file_type mp4.
                    case 1202:
                        if (hasVideo) {
                            Object uploadedCover = msg.obj;
                            if (uploadedCover instanceof SelectedMediaInfo) {
                                SelectedMediaInfo from = (SelectedMediaInfo) uploadedCover;
                                for (SelectedMediaInfo item : mediaList) {
                                    // 过滤
                                    if (!TextUtils.isEmpty(item.path)) {
                                        // 视频处理
                                        Map<String, Object> params2 = new HashMap<>();
                                        // Clearing hasVideo here means the video's own upload
                                        // result is dispatched as a 1203 post instead of looping
                                        // back into 1202.
                                        if (item.mediaType.contains("video")) {
                                            params2.put("file_type", "mp4");
                                            hasVideo = false;
                                        }
                                        // from is the cover entry built in submit, whose url was
                                        // filled by the file/get_uri response.
                                        item.vCoverUrl = from.url;
                                        File mediaFile = new File(item.path);
                                        params2.put("content_type", "note");
                                        params2.put("content_length", mediaFile.length());
                                        // content_length is the on-disk size of the file at
                                        // item.path.
                                        uploadMedia(params2, item);
                                    }
                                }
                            }
                        }
                        break;
                    // 1203 carries the video post detail, including cover_image_url, and posts it
                    // as type 5.
                    case 1203:
                        Object videoPostDetail = msg.obj;
                        if (videoPostDetail instanceof Map) {
                            postNote(5, (Map<String, Object>) videoPostDetail);
                        }
                        break;
                    // 1204 replaces the loading dialog's text; a null or empty message keeps the
                    // current text.
                    case 1204:
                        if (loadingDialog2 != null) {
                            String message = (String) msg.obj;
                            if (!TextUtils.isEmpty(message)) {
                                loadingDialog2.messageView.setText(message);
                            }
                        }
                        break;
                    // 1205 reports that video compression failed.
                    case 1205:
                        QQToast toast = QQToast.simpleShort("视频压缩失败，请重试");
                        showToast(toast);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            // 返回
            case R.id.ptback_action_layout:
                String content = contentEditText.getText().toString().trim();
                // Closes without asking only when the text is empty, no file is picked (size at
                // most 1 counts the placeholder alone) and no place is chosen; otherwise a confirm
                // dialog decides, with DiscardConfirmListener on the positive button.
                if (TextUtils.isEmpty(content) && mediaList.size() <= 1 && TextUtils.isEmpty(poiId)) {
                    finish();
                } else {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                    dlg.setMessage("是否放弃编辑？");
                    dlg.setPositiveButton("确定", new DiscardConfirmListener(this));
                    dlg.setNegativeButton("取消", PublishTimelineDismissListener.instance);
                    dlg.show();
                }
                break;
            // Camera button: when a file is already picked, index 1 is the first real entry. A
            // picked video blocks any further media, eight picked files block more, and otherwise
            // mode 1 opens the image camera only.
            case R.id.pt_addVdieo_action:
                if (mediaList.size() > 1) {
                    String mediaType = mediaList.get(1).mediaType;
                    if (mediaType.startsWith("video")) {
                        QQToast toast = QQToast.simpleShort("最多只能选择1个视频");
                        showToast(toast);
                        return;
                    }
                    // size - 1 is the count of picked files; with the placeholder plus 8 images, 9
                    // - 1 = 8 hits the limit.
                    if (mediaList.size() - 1 >= 8) {
                        QQToast toast = QQToast.simpleShort("最多只能选择8张图片");
                        showToast(toast);
                        return;
                    }
                    requestMediaPermission(1);
                } else {
                    // Nothing is picked yet, so mode 0 shows the photo-or-video choice dialog.
                    requestMediaPermission(0);
                }
                break;
            // Gallery button, with the same video and eight-file checks as the camera button.
            case R.id.pt_addPhoto_action:
                if (mediaList.size() > 1) {
                    String mediaType2 = mediaList.get(1).mediaType;
                    if (mediaType2.startsWith("video")) {
                        QQToast toast = QQToast.simpleShort("最多只能选择1个视频");
                        showToast(toast);
                        return;
                    }
                    if (mediaList.size() - 1 >= 8) {
                        QQToast toast = QQToast.simpleShort("最多只能选择8张图片");
                        showToast(toast);
                    } else {
                        // The limit does not count the placeholder. With a placeholder and 3 images,
                        // 8 - 3 = 5 more may be picked.
                        requestGaPermission(1, 8 - (mediaList.size() - 1));
                    }
                } else {
                    // With nothing picked the limit is 8 minus the list size, giving 8 for an
                    // empty list and 7 when only the placeholder entry is present.
                    requestGaPermission(0, 8 - mediaList.size());
                }
                break;
            case R.id.pt_addKeyboard_action:
                toggleStickerPanel();
                break;
            // Tapping the place text asks for fine location first; when it is already granted, the
            // location is refreshed and NearbyLocationObserver reacts to the result.
            case R.id.location_title_text:
                String[] permissionLocation = new String[]{Permission.ACCESS_FINE_LOCATION};
                if (!AndPermission.hasPermissions(this, permissionLocation)) {
                    AndPermission.with(this).runtime().permission(permissionLocation).onDenied(new PublishPermissionAction2(this)).onGranted(new PublishPermissionAction(this)).start();
                } else {
                    locationViewModel.getCurrentLocation().observe(this, new NearbyLocationObserver(this));
                    locationViewModel.refresh();
                }
                break;
            // Publishing is gated on location permission; checkPublishPermission calls submit
            // directly only when the permission is already held.
            case R.id.ptsend_btn:
                checkPublishPermission();
                break;
            case R.id.add_topic_action:
                Intent intent = new Intent(this, TopicAddActivity.class);
                // At most three topics in total: with two already selected, the picker may add 1
                // more. The current selection is passed along so the picker can show it.
                intent.putExtra("maxTopicSelectNum", 3 - selectedTopics.size());
                intent.putExtra("topicSelected", selectedTopics);
                startActivityForResult(intent, TOPIC_ADD_REQUEST);
                break;
            default:
                break;
        }
    }

    // 选择后结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are handled for the media picker; the place and topic screens use
        // their own result codes below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MEDIA_CHOOSE_REQUEST:
                    // 图片、视频选择结果回调
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(intent);
                    // Each picked LocalMedia becomes a SelectedMediaInfo; images are appended to
                    // mediaList here, while videos go to compression.
                    for (LocalMedia media : localMediaList) {
                        SelectedMediaInfo selectedMediaInfo = new SelectedMediaInfo();
                        selectedMediaInfo.mediaType = media.getMimeType();
                        selectedMediaInfo.path = media.getPath();
                        selectedMediaInfo.height = media.getHeight();
                        selectedMediaInfo.width = media.getWidth();
                        selectedMediaInfo.size = media.getSize();

                        // SDK_INT above 28 means Android 10 or later, where getAndroidQToPath
                        // replaces the original path.
                        if (Build.VERSION.SDK_INT > 28) {
                            selectedMediaInfo.path = media.getAndroidQToPath();
                        }
                        // For images compressed by the picker, the compressed file replaces the
                        // path and its size and dimensions are re-read; if getImageInfo throws,
                        // the error is only printed and the values taken from LocalMedia stay.
                        if (media.isCompressed()) {
                            selectedMediaInfo.path = media.getCompressPath();
                            try {
                                Map<String, Object> map = CommonUtils.getImageInfo(selectedMediaInfo.path);
                                selectedMediaInfo.size = (long) map.get("size");
                                selectedMediaInfo.width = (int) map.get("width");
                                selectedMediaInfo.height = (int) map.get("height");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Decodes the full file in RGB_565 (two bytes per pixel) into
                        // selectedMediaInfo.bitmap.
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        opts.inJustDecodeBounds = false;
                        selectedMediaInfo.bitmap = BitmapFactory.decodeFile(selectedMediaInfo.path, opts);

                        if (selectedMediaInfo.mediaType.startsWith("video")) {
                            // Duration in milliseconds rounded to whole seconds: 15499 ms gives 15
                            // and 15500 ms gives 16.
                            selectedMediaInfo.vDuration = Math.round(media.getDuration() / 1000f);
                            // Timestamped name under the app's external files directory, so each
                            // compression writes a new file; its path is kept in
                            // compressedVideoPath.
                            String compressName = "video_" + System.currentTimeMillis() + ".mp4";
                            File compressedFile = new File(getExternalFilesDir(null), compressName);
                            compressedVideoPath = compressedFile.getAbsolutePath();

                            // Compression runs on its own thread with the loading dialog shown;
                            // this loop does not add the video to mediaList.
                            VideoCompressTask videoCompressTask = new VideoCompressTask(this, selectedMediaInfo);
                            new Thread(videoCompressTask).start();
                            showLoading("视频压缩中...");
                        } else {
                            // After appending, the placeholder is inserted at index 0 whenever
                            // index 0 holds a real path, so the first picked image ends up at
                            // index 1.
                            mediaList.add(selectedMediaInfo);
                            if (!TextUtils.isEmpty(mediaList.get(0).path)) {
                                SelectedMediaInfo imageSelector = new SelectedMediaInfo();
                                mediaList.add(0, imageSelector);
                            }
                            // Enables publishing once at least one real file is present and
                            // refreshes the adapter only in that case.
                            if (mediaList.size() <= 1) {
                                setPublishEnabled(false);
                            } else {
                                setPublishEnabled(true);
                                mediaAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        } else if (resultCode == SELECT_NEARBY_SCHOOL_RESLUT) {
            if (requestCode == QUERY_NEARBY_SCHOOL_REQUEST) {
                String poiName = intent.getStringExtra("poiName");
                poiText.setText(poiName);
                poiText.setTextColor(Color.parseColor("#333333"));
                poiText.setSelected(true);
                poiId = intent.getStringExtra("poiId");
            }
        } else if (resultCode == TOPIC_ADD_RESLUT) {
            if (requestCode == TOPIC_ADD_REQUEST) {
                // 获取选中的
                ArrayList<TopicBean> pickedTopics = (ArrayList<TopicBean>) intent.getSerializableExtra("selectedList");
                List<TopicBean> rem = new ArrayList<>();
                // rem collects matching entries of allTopics but is not read afterwards; the
                // recommendation list is rebuilt in the loop below.
                for (TopicBean bean : pickedTopics) {
                    selectedTopics.add(bean);
                    for (TopicBean it : allTopics) {
                        if (bean.getId().equals(it.getId())) {
                            rem.add(it);
                        }
                    }
                }
                // recommendTopics is rebuilt as allTopics minus every topic whose id equals the id
                // of a selected topic, so a selected topic never shows as a recommendation.
                recommendTopics.clear();
                recommendTopics.addAll(allTopics);
                for (TopicBean sel : selectedTopics) {
                    for (TopicBean it : allTopics) {
                        if (sel.getId().equals(it.getId())) {
                            recommendTopics.remove(it);
                        }
                    }
                }
                recommendTopicAdapter.notifyDataSetChanged();
                selectedTopicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When the permission is missing, LocationPermissionAction handles denial and
     * PublishListAction handles grant.
     */
    public void checkPublishPermission() {
        // 判断位置权限
        final String[] locationPermissions = new String[]{Permission.ACCESS_FINE_LOCATION};
        if (!AndPermission.hasPermissions(this, locationPermissions)) {
            AndPermission.with(this).runtime().permission(locationPermissions).onDenied(new LocationPermissionAction(this)).onGranted(new PublishListAction(this)).start();
        } else {
            submit();
        }
    }

    /**
     * Toggles both the look (white text and the "yes" background, or grey text and the "no"
     * background) and clickability.
     */
    public final void setPublishEnabled(boolean enabled) {
        if (enabled) {
            publishButton.setTextColor(Color.parseColor("#FFFFFF"));
            publishButton.setBackground(getResources().getDrawable(R.drawable.ic_bg_btn_select_yes, null));
            publishButton.setClickable(true);
        } else {
            publishButton.setTextColor(Color.parseColor("#AAAAAA"));
            publishButton.setBackground(getResources().getDrawable(R.drawable.ic_bg_btn_select_no, null));
            publishButton.setClickable(false);
        }
    }

    // 推送内容
    public final void submit() {
        // Stored in topicText because dispatchMediaInfo reads it later, after uploads finish.
        topicText = contentEditText.getText().toString().trim();
        // A post needs text or at least one real file; size at most 1 means only the placeholder
        // or nothing.
        if (mediaList.size() <= 1 && TextUtils.isEmpty(topicText)) {
            QQToast toast = QQToast.simpleShort("内容不能为空");
            showToast(toast);
        } else {
            publishButton.setClickable(false);
            // The button is disabled before any request; postNote's callbacks and the upload
            // failure paths set it clickable again.
            if (mediaList.size() <= 1) {
                Map<String, Object> detail = new HashMap<>();
                detail.put("text", topicText);
                postNote(1, detail);
            } else {
                showLoading("文件上传中...");
                // Starts one upload per real entry in parallel; the placeholder has an empty path
                // and is skipped.
                for (SelectedMediaInfo item : mediaList) {
                    if (!TextUtils.isEmpty(item.path)) {
                        Map<String, Object> params2 = new HashMap<>();
                        params2.put("content_type", "note");
                        // For a video only the cover at vCoverPath is uploaded here, as
                        // image/jpeg, and hasVideo is set; the 1202 handler then uploads the video
                        // itself.
                        if (item.mediaType.contains("video")) {
                            hasVideo = true;
                            SelectedMediaInfo coverInfo = new SelectedMediaInfo();
                            coverInfo.path = item.vCoverPath;
                            coverInfo.mediaType = "image/jpeg";
                            File mediaFile = new File(coverInfo.path);
                            params2.put("content_length", mediaFile.length());
                            uploadMedia(params2, coverInfo);
                        } else {
                            File mediaFile = new File(item.path);
                            params2.put("content_length", mediaFile.length());
                            uploadMedia(params2, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses the existing dialog when there is one; an empty text leaves the previous message.
     */
    public final void showLoading(String updateLoadingText) {
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
        }
        loadingDialog2.show();
        if (!TextUtils.isEmpty(updateLoadingText)) {
            loadingDialog2.messageView.setText(updateLoadingText);
        }
    }

    /**
     * Nulls the field so the next showLoading creates a fresh dialog and 1204 updates are ignored
     * meanwhile.
     */
    public final void dismissLoading() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }

    /**
     * 切换底部面板显示状态
     */
    public final void toggleStickerPanel() {
        // Hiding happens immediately; showing first hides the soft keyboard of the focused view,
        // then PanelSlideTask runs on a new thread.
        if (panelVisible) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            View currentFocus = this.getCurrentFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            new Thread(new PanelSlideTask(this)).start();
        }
        // Flipped after acting, so panelVisible describes the state just requested.
        panelVisible = !panelVisible;
    }

    /**
     * Camera capture needs storage and camera permissions; when all are granted, openCapture runs
     * at once, otherwise PermissionGrantedAction receives the same mode.
     */
    public final void requestMediaPermission(int chooseMode) {
        String[] permissions = new String[]{Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA};
        // 检查是否获得了权限
        if (!AndPermission.hasPermissions(this, permissions)) {
            // 如果没有获得权限，申请权限
            AndPermission.with(this).runtime().permission(permissions).onDenied(new CapturePermissionDeniedAction(this)).onGranted(new PermissionGrantedAction(this, chooseMode)).start();
        } else {
            openCapture(chooseMode);
        }
    }

    /**
     * Mode 0 shows a dialog choosing photo or video capture; mode 1 opens the image camera
     * directly; other values do nothing.
     */
    public final void openCapture(int chooseMode) {
        if (chooseMode == 0) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle("");
            dlg.setMessage("请选择");
            dlg.setPositiveButton("拍照片", new PublishCameraListener(this));
            dlg.setNegativeButton("拍视频", new PublishVideoListener(this));
            dlg.show();
        } else if (chooseMode == 1) {
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .forResult(MEDIA_CHOOSE_REQUEST);
        }
    }

    /**
     * Gallery access needs only the storage permissions; PublishPermissionAction3 gets the same
     * mode and limit for the granted case.
     */
    public final void requestGaPermission(int chooseMode, int maxSelectNum) {
        String[] permissions = new String[]{Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
        // 检查是否获得了权限
        if (!AndPermission.hasPermissions(this, permissions)) {
            // 如果没有获得权限，申请权限
            AndPermission.with(this).runtime().permission(permissions).onDenied(new PublishTimelinePermissionAction(this)).onGranted(new PublishPermissionAction3(this, chooseMode, maxSelectNum)).start();
        } else {
            openGallery(chooseMode, maxSelectNum);
        }
    }

    /**
     * chooseMode is passed through as the picker's media type; at most one video of up to 60
     * seconds, images compressed at quality 60 unless under 300 KB, portrait only, and the result
     * returns as MEDIA_CHOOSE_REQUEST.
     */
    public final void openGallery(int chooseMode, int maxSelectNum) {
        PictureSelector.create(this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎
                .maxVideoSelectNum(1)
                .videoMaxSecond(60)
                .isCompress(true)// 是否压缩
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//orientation
                .compressQuality(60)// 图片压缩后输出质量 0~ 100
                .minimumCompressSize(300)// 小于多少kb的图片不压缩
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .forResult(MEDIA_CHOOSE_REQUEST); //结果回调onActivityResult code
    }

    public final void reportBubbleEdit() {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.getInstance().post2("report/bubble/edit", params, new NoopRespCallback(this));
    }

    /**
     * type is 1 for text only, 4 for images and 5 for video in the calls shown; detail holds the
     * type-specific payload built by submit or dispatchMediaInfo.
     */
    public final void postNote(int type, Map<String, Object> detail) {
        Map<String, Object> params = new HashMap<>();
        List<Object> topics = new ArrayList<>();
        // Only topic ids are sent, in selection order.
        for (TopicBean tb : selectedTopics) {
            topics.add(tb.getId());
        }
        params.put("topics", topics);
        Map<String, Object> geo = new HashMap<>();
        // Locale.US keeps a dot as decimal separator whatever the device locale; 31.23456 becomes
        // "31.23".
        geo.put("latitude", String.format(Locale.US, "%.2f", latitude));
        geo.put("longitude", String.format(Locale.US, "%.2f", longitude));
        params.put("type", type);
        params.put("geo", geo);
        params.put("source", source);
        // poi_id and source_topic_id are omitted entirely when empty, not sent as empty strings.
        if (!TextUtils.isEmpty(poiId)) {
            params.put("poi_id", poiId);
        }
        params.put("detail", detail);
        if (!TextUtils.isEmpty(sourceTopicId)) {
            params.put("source_topic_id", sourceTopicId);
        }
        Objects.requireNonNull(ApiClient.getInstance());
        // Both outcomes dismiss the loading dialog, make the button clickable and clear
        // imagePayloads.
        ApiClient.getInstance().post2("square/post", params, new RespCallback() {
            @Override
            public void onSucceed(String respJson) {
                dismissLoading();
                publishButton.setClickable(true);
                imagePayloads.clear();
                // After success mediaList is replaced by a new list holding one empty entry and
                // the editor is cleared, then the screen finishes.
                mediaList.clear();
                mediaList = new ArrayList<>();
                mediaList.add(new SelectedMediaInfo());
                JSONObject rs = JSON.parseObject(respJson);
                contentEditText.setText("");
                QQToast toast = QQToast.simpleShort("发布成功");
                showToast(toast);
                rs.getJSONObject("data");
                // 返回刷新数据
                sendStringEvent(reactContext, "feedRelease", "");
                finish();
            }

            @Override
            public void onFailure(int errorCode, Exception e) {
                // On failure the picked media and text are kept, so the user can publish again.
                publishButton.setClickable(true);
                imagePayloads.clear();
                dismissLoading();
            }
        });
    }

    /**
     * The file/get_uri callback of uploadMedia. The upload's own callbacks (PublishSuccessCallback,
     * PublishCallbackInvoker with MediaUrlUpdater) reach the activity and the item's report
     * through it.
     */
    public abstract class PublishUploadCallback implements RespCallback {
        /**
         * Gives the callbacks built with this object direct access to the activity that started
         * the upload.
         */
        public final PublishTimelineActivity activity = PublishTimelineActivity.this;

        public abstract void handleFailure();

        public abstract void dispatchMediaInfo(SelectedMediaInfo item);
    }

    /**
     * Asks file/get_uri for an upload target described by params, then uploads item's file on a
     * worker thread; results come back through the callbacks made with this callback object.
     */
    public final void uploadMedia(Map<String, Object> params, SelectedMediaInfo item) {
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.getInstance().post2("file/get_uri", params, new PublishUploadCallback() {
            @Override
            public void onSucceed(String respJson) {
                JSONObject rs = JSON.parseObject(respJson);
                // The response must carry success true; data supplies content_id, used for the
                // upload, and url, stored on the item for the post.
                if (rs.getBoolean("success")) {
                    JSONObject data = rs.getJSONObject("data");
                    String contentId = data.getString("content_id");
                    item.url = data.getString("url");
                    // The file type is the text after the last dot of the path: "/sdcard/a.b.jpg"
                    // gives "jpg", and a path without a dot gives the whole path.
                    String[] name = item.path.split("\\.");
                    String fileType = name[name.length - 1];
                    ApiClient inst = ApiClient.getInstance();
                    // The promise wraps PublishSuccessCallback and PublishCallbackInvoker, each
                    // built with this callback and the item.
                    PromiseImpl promise = new PromiseImpl(new PublishSuccessCallback(this, item), new PublishCallbackInvoker(this, item));
                    Objects.requireNonNull(inst);
                    // 在子线程中上传文件
                    new Thread(new MediaUploadTask(inst, item.path, contentId, "note", fileType, promise)).start();
                } else {
                    // A response with success false re-enables the button and shows the server's
                    // msg when present.
                    publishButton.setClickable(true);
                    String message = rs.getString("msg");
                    if (!TextUtils.isEmpty(message)) {
                        QQToast toast = QQToast.simpleShort(message);
                        showToast(toast);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Exception e) {
                handleFailure();
                item.url = "";
                dispatchMediaInfo(item);
            }

            public final void handleFailure() {
                publishButton.setClickable(true);
                dismissLoading();
                QQToast toast = QQToast.simpleShort("获取数据失败");
                showToast(toast);
            }

            // Routes an upload result: while hasVideo is set it is the cover, sent as 1202;
            // otherwise a video builds the full video detail for 1203, and an image adds its entry
            // to imagePayloads.
            public final void dispatchMediaInfo(SelectedMediaInfo item) {
                Map<String, Object> postDetail = new HashMap<>();
                postDetail.put("text", topicText);
                if (hasVideo) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(1202, item));
                } else {
                    if (item.mediaType.contains("video")) {
                        postDetail.put("url", item.url);
                        postDetail.put("size", item.size);
                        postDetail.put("width", item.width);
                        postDetail.put("height", item.height);
                        postDetail.put("duration", item.vDuration);
                        postDetail.put("cover_image_url", item.vCoverUrl);
                        uiHandler.sendMessage(uiHandler.obtainMessage(1203, postDetail));
                    } else {
                        Map<String, Object> imageInfo = new HashMap<>();
                        imageInfo.put("width", item.width);
                        imageInfo.put("height", item.height);
                        imageInfo.put("size", item.size);
                        imageInfo.put("url", item.url);
                        imagePayloads.add(imageInfo);
                        // Posts only when every picked image has an entry: with the placeholder
                        // plus 3 images, the third entry makes 3 == 4 - 1 and sends 1201.
                        if (imagePayloads.size() == (mediaList.size() - 1)) {
                            postDetail.put("images", imagePayloads);
                            uiHandler.sendMessage(uiHandler.obtainMessage(1201, postDetail));
                        }
                    }
                }
            }
        });
    }
}
