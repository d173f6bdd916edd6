/*
 * A full-window dialog showing two pairs of circular avatar images that slide in from opposite
 * screen edges. The constructor only stores the context and four image URLs. onCreate inflates the
 * layout, stretches the window edge to edge, fades the root in, loads each URL into its ImageView
 * with Glide circle cropping, and starts two 500 ms horizontal slides. A DialogAnimationListener,
 * given this dialog, is attached to the right-hand slide. The context must be an Activity, because
 * the screen width is read from its window manager.
 */
package com.dorrelix.qiaoqiao.animation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrelix.qiaoqiao.R;

import unnamed.DialogAnimationListener;

/**
 * Dialog container of changing qq's avatar animation.
 */
public class ChangeAvatarDialog extends Dialog {
  public static final int ZERO = 0;
  public Context context;
  public RelativeLayout rootLayout;
  public ImageView leftCoverImage;
  public ImageView rightCoverImage;
  public ImageView leftOriginImage;
  public ImageView rightOriginImage;
  public RelativeLayout leftLayout;
  public RelativeLayout rightLayout;

  /**
   * This is a self-reference set in the constructor and handed to the animation listener in
   * onCreate.
   */
  public ChangeAvatarDialog instance;
  public String leftOriginUrl;
  public String leftCoverUrl;
  public String rightOriginUrl;
  public String rightCoverUrl;

  public int screenWidth;

  /**
   * @param context activity context
   */
  public ChangeAvatarDialog(Context context, String mLeftOriginUrl,
                     String mLeftCoverUrl, String mRightOriginUrl,
                     String mRightCoverUrl) {
    super(context, R.style.dialog_common);
    this.context = context;

    this.leftOriginUrl = mLeftOriginUrl;
    this.leftCoverUrl = mLeftCoverUrl;
    this.rightOriginUrl = mRightOriginUrl;
    this.rightCoverUrl = mRightCoverUrl;

    instance = this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_change_avatar);
    // A translucent status bar lets the dialog's content extend beneath it.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    Window window = getWindow();
    // Clearing the decor padding lets the MATCH_PARENT width and height reach the window's actual
    // edges.
    window.getDecorView().setPadding(ZERO, ZERO, ZERO, ZERO);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.gravity = Gravity.BOTTOM;
    window.setAttributes(layoutParams);
    rootLayout = findViewById(R.id.rl_root_layout);
    leftCoverImage = findViewById(R.id.iv_left_cover);
    rightCoverImage = findViewById(R.id.iv_right_cover);
    leftOriginImage = findViewById(R.id.iv_left_origin);
    rightOriginImage = findViewById(R.id.iv_right_origin);
    leftLayout = findViewById(R.id.rl_left_animation);
    rightLayout = findViewById(R.id.rl_right_animation);

    // The root starts fully transparent and fades to opaque over 400 ms after a 100 ms delay,
    // overlapping the slides.
    rootLayout.setAlpha(0f);
    rootLayout.animate().setDuration(400).setStartDelay(100).alpha(1f).start();

    // One circle-crop option set is shared by all four loads, so every avatar is drawn as a
    // circle.
    RequestOptions maskingOption = RequestOptions.circleCropTransform();
    Glide.with(context).load(leftOriginUrl).apply(maskingOption).into(leftOriginImage);
    Glide.with(context).load(leftCoverUrl).apply(maskingOption).into(leftCoverImage);
    Glide.with(context).load(rightOriginUrl).apply(maskingOption).into(rightOriginImage);
    Glide.with(context).load(rightCoverUrl).apply(maskingOption).into(rightCoverImage);

    // This cast throws ClassCastException if the dialog was built with a non-Activity context.
    WindowManager wm = ((Activity) context).getWindowManager();
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    // Integer division halves the width. With 1080 px, the left layout starts 540 px to the left
    // of its laid-out spot and slides to it. setFillAfter keeps it at the end position.
    Animation leftAnimation = new TranslateAnimation(- screenWidth / 2, 0, 0, 0);
    leftAnimation.setDuration(500);
    leftAnimation.setFillAfter(true);
    leftLayout.startAnimation(leftAnimation);

    // This mirrors the left slide from half a screen width to the right, with the same duration,
    // so both finish together.
    Animation rightAnimation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
    rightAnimation.setDuration(500);
    rightAnimation.setFillAfter(true);
    rightLayout.startAnimation(rightAnimation);
    // Only the right-hand animation carries the listener.
    rightAnimation.setAnimationListener(new DialogAnimationListener(instance));
  }
}
