/*
 * Shows another user's profile. onCreate reads the target id, an optional user object, date info
 * and a source tag from the intent, binds views, and arranges the screen per source ("dateList",
 * "match", "date", "meetList" or anything else). A user passed in the intent is drawn at once by
 * showUser; if a user id is known, a get_profile request goes out with a source parameter mapped
 * from the tag, and its reply goes to UserProfileCallback. playTextAnimation pops the hint label
 * in, setInitiated toggles the initiate card, and setLabeledText fills or hides one info row.
 * showUser and setInitiated write to view fields that only onCreate's lookups fill.
 */
package com.dorrelix.qiaoqiao.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.dorrelix.qiaoqiao.BaseActivity;
import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.base.user.UserDaily;
import com.dorrelix.qiaoqiao.base.user.UserPhotos;
import com.dorrelix.qiaoqiao.base.user.UserVerification;
import com.dorrelix.qiaoqiao.base.vo.DateInfo;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.rnUtils.QDRNTools;
import com.dorrelix.qiaoqiao.utils.CommonTools;
import com.dorrelix.qiaoqiao.vo.MeetNoticeCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.ProfileOffsetListener;
import unnamed.EventBus;
import unnamed.ProfileActionClickListener;
import unnamed.CircleRectTransition;
import unnamed.UiEventBinder;
import unnamed.ProfileViewToggleListener;
import unnamed.MeetRefuseClickListener;
import unnamed.StringListAdapter2;
import unnamed.ProfileSlideRunnable;
import unnamed.ApiClient;
import unnamed.ProfileMoreClickListener;
import unnamed.StringHelper;
import unnamed.AcceptSuccessObserver;
import unnamed.MeetNoticeObserver;
import unnamed.UserProfileCallback;
import unnamed.StatusBarUtils;
import unnamed.ProfileDismissClickListener;
import unnamed.TextAnimationRunnable;
import unnamed.ProfileExpandClickListener;
import unnamed.ProfileHeightRunnable;
import unnamed.MeetInitiateClickListener;

public class UserProfileActivity extends BaseActivity {
    public static final String TAG = UserProfileActivity.class.getSimpleName();

    /**
     * Each view field is assigned by findViewById in onCreate; showUser and setInitiated write to
     * them, so those methods may only run after those lookups.
     */
    public ImageView avatar, identityBadge, vipBadge, actionButton, identityIcon, educationIcon, jobIcon, photo1, photo2, photo3, photo4, photo5;
    public TextView nameText, infoText, interestTitle, identityText, educationStatusText, educationText, schoolText, occupationText, companyText, cityText, hometownText, distanceText, heightText, dailyTitle, dailyText, jobText, userIdText, initiateText, dailyText2, dailyText3, hintText, schoolTag, companyTag;
    public View dailyIcon1, dailyIcon2, dailyIcon3;
    public RecyclerView interestList;
    public ConstraintLayout contentLayout;
    public QQUser user;
    /**
     * Created in onCreate and passed to interestAdapter, so it is non-null from then on; showUser
     * clears and refills it, then calls notifyDataSetChanged on the adapter.
     */
    public List<String> interests;
    public StringListAdapter2 interestAdapter;
    /**
     * After onCreate source is never null, because a missing extra becomes the empty string; it
     * picks both the layout branch and the request's source parameter.
     */
    public String userId, meetId, source;
    /**
     * photoHeight starts at 0 and is set once in onCreate; position comes from the "position"
     * extra and is -1 when that extra is absent.
     */
    public int photoHeight = 0, position;
    public boolean initiateDone = false, acceptDone = false;
    public CardView initiateCard;
    public DateInfo dateInfo;

    @NotNull
    @Override
    public UiEventBinder getToastController() {
        // A new binder is built on every call; this activity serves as the target activity, the
        // Context and the LifecycleOwner at once.
        return new MeetNoticeCardListener(this, this, this);
    }

    public MeetNoticeCard meetNoticeCard = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any of these extras may be missing: the strings then come back null, dateInfo and user
        // null, and position -1.
        userId = getIntent().getStringExtra("userId");
        meetId = getIntent().getStringExtra("meetId");
        dateInfo = getIntent().getParcelableExtra("dateInfo");
        source = getIntent().getStringExtra("source");
        position = getIntent().getIntExtra("position", -1);
        // Switching on a null String throws NullPointerException, so a missing source becomes ""
        // here; both switches below then fall through to their default branch.
        if (source == null) {
            source = "";
        }
        user = getIntent().getParcelableExtra("userData");
        // The intent's userId wins; the user object's id fills it only when that extra is null or
        // empty.
        if (user != null && TextUtils.isEmpty(userId)) {
            userId = user.getUserId();
        }
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_user_profile);
        getWindow().setSharedElementEnterTransition(new CircleRectTransition().setDuration(400));
        getWindow().setSharedElementExitTransition(new CircleRectTransition().setDuration(400));
        // listen for initiate and accept results
        EventBus.observe("ACTION_FEMALE_INITIATE_SUCCESS", this, new MeetNoticeObserver(this));
        EventBus.observe("ACTION_FEMALE_ACCEPT_SUCCESS", this, new AcceptSuccessObserver(this));
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        // keep the app bar below the status bar
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        lp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        appBarLayout.setLayoutParams(lp);
        appBarLayout.addOnOffsetChangedListener(new ProfileOffsetListener(this));
        // init views
        avatar = findViewById(R.id.profile_avatar_iv);
        contentLayout = findViewById(com.huawei.android.hms.base.R.id.content_layout);
        // Bottom padding is 26 dp plus the status bar height; the "meetList" branch below raises
        // it to 99 dp plus that height.
        contentLayout.setPadding(0, 0, 0, CommonTools.dp2Px(26) + StatusBarUtils.getStatusBarHeight(this));
        ConstraintLayout dateCard = findViewById(R.id.profile_date_info_layout);
        TextView dateCardTitle = findViewById(R.id.profile_date_info_title_tv);
        TextView dateCardLocation = findViewById(R.id.profile_date_info_location_tv);
        TextView dateCardTime = findViewById(R.id.profile_date_info_datetime_tv);
        ImageView dateCardFoldIcon = findViewById(R.id.profile_date_info_fold_iv);
        ImageView dateCardUnfoldIcon = findViewById(R.id.profile_date_info_unfold_iv);
        CardView profileCard = findViewById(R.id.profile_card_layout);
        NestedScrollView scrollView = findViewById(R.id.profile_scroll_view);
        ConstraintLayout profileContainer = findViewById(R.id.scroll_layout);
        hintText = findViewById(R.id.profile_date_notice_tv);
        // These casts require the parents of the three views to be RelativeLayouts, or they throw
        // ClassCastException. The margins the switch sets through these same params objects apply
        // at the first layout pass, which has not happened yet.
        RelativeLayout.LayoutParams profileCardLp = (RelativeLayout.LayoutParams) profileCard.getLayoutParams();
        RelativeLayout.LayoutParams hintTextLp = (RelativeLayout.LayoutParams) hintText.getLayoutParams();
        RelativeLayout.LayoutParams dateCardLp = (RelativeLayout.LayoutParams) dateCard.getLayoutParams();
        // app bar height
        photoHeight = (int) CommonTools.getScreenWidth(this) - StatusBarUtils.getStatusBarHeight(this) - CommonTools.dp2Px(10) - CommonTools.dp2Px(20);
        // lp is the app bar's own params object, stored back on it above. The view is not laid out
        // yet, so this height applies at the first layout. The same object goes to the fold
        // listener and to the posted runnables.
        lp.height = photoHeight;
        // The fold icon's listener gets the date card views, both params objects and the app bar;
        // the unfold icon's listener gets only the two icons and the time text.
        dateCardFoldIcon.setOnClickListener(new ProfileExpandClickListener(this, dateCardFoldIcon, dateCardTime, dateCardUnfoldIcon, dateCard, lp, dateCardLp, appBarLayout));
        dateCardUnfoldIcon.setOnClickListener(new ProfileViewToggleListener(dateCardUnfoldIcon, dateCardTime, dateCardFoldIcon));
        ImageView likeButton = findViewById(R.id.profile_like_iv);
        likeButton.setOnClickListener(new ProfileActionClickListener(this));
        ImageView unlikeButton = findViewById(R.id.profile_unlike_iv);
        unlikeButton.setOnClickListener(new MeetRefuseClickListener(this));
        initiateCard = findViewById(R.id.profile_date_card_view);
        initiateCard.setOnClickListener(new MeetInitiateClickListener(this));
        initiateText = findViewById(R.id.profile_date_tv);
        // This must follow both initiate lookups and the listener set above. setOnClickListener
        // makes a view clickable again, so calling setInitiated(true) before it would leave the
        // card clickable.
        if (user != null && user.isInitiatedDate()) {
            setInitiated(true);
        }
        // Four sources get their own layout. Any other value, "" from a missing extra included,
        // hides the initiate card, the like and unlike buttons, the date card and the hint.
        // "dateList" and "date" differ only in whether like and unlike show.
        switch (source) {
            case "dateList":
                // Posted to the date card's message queue, so the runnable runs after onCreate
                // returns, not right now.
                dateCard.post(new ProfileSlideRunnable(this, lp, dateCard, dateCardLp));
                initiateCard.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                unlikeButton.setVisibility(View.GONE);
                dateCard.setVisibility(View.VISIBLE);
                // A null dateInfo leaves the title and location texts as the layout defines them.
                if (dateInfo != null) {
                    dateCardTitle.setText(dateInfo.getTitle());
                    dateCardLocation.setText(dateInfo.getLocation());
                }
                hintText.setText("Ta想参加这个约会");
                playTextAnimation(hintText, true);
                profileCardLp.setMargins(0, 0, 0, 0);
                // The negative 40 dp top margin moves the hint up by that much from where its
                // layout rules place it, and the profile card loses its top margin.
                hintTextLp.setMargins(CommonTools.dp2Px(18), -CommonTools.dp2Px(40), 0, 0);
                break;
            case "match":
                // Unlike the two date branches, this runnable receives only the app bar params and
                // no date card views.
                dateCard.post(new ProfileHeightRunnable(this, lp));
                initiateCard.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                unlikeButton.setVisibility(View.VISIBLE);
                dateCard.setVisibility(View.GONE);
                hintText.setText("Ta想和你认识一下!");
                playTextAnimation(hintText, true);
                // Here the profile card sits 50 dp lower, and the hint gets a positive 10 dp top
                // margin instead of the −40 dp used by the date branches.
                profileCardLp.setMargins(0, CommonTools.dp2Px(50), 0, 0);
                hintTextLp.setMargins(CommonTools.dp2Px(18), CommonTools.dp2Px(10), 0, 0);
                break;
            case "date":
                dateCard.post(new ProfileSlideRunnable(this, lp, dateCard, dateCardLp));
                initiateCard.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                unlikeButton.setVisibility(View.VISIBLE);
                dateCard.setVisibility(View.VISIBLE);
                if (dateInfo != null) {
                    dateCardTitle.setText(dateInfo.getTitle());
                    dateCardLocation.setText(dateInfo.getLocation());
                }
                hintText.setText("Ta想参加这个约会");
                playTextAnimation(hintText, true);
                profileCardLp.setMargins(0, 0, 0, 0);
                hintTextLp.setMargins(CommonTools.dp2Px(18), -CommonTools.dp2Px(40), 0, 0);
                break;
            case "meetList":
                // animation
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(avatar, "translationY", 0, -50);
                anim1.setDuration(200);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(avatar, "translationY", -50, 0);
                anim2.setInterpolator(new AnticipateOvershootInterpolator());
                anim2.setDuration(200);
                AnimatorSet animatorSet = new AnimatorSet();
                // anim1 lifts the avatar 50 px in 200 ms, then anim2 brings it back on an
                // anticipate-overshoot curve in 200 ms. The set starts 400 ms after posting, so
                // the bounce runs from about 400 ms to 800 ms.
                animatorSet.play(anim1).before(anim2);
                avatar.postDelayed(animatorSet::start, 400);
                // animation
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(profileContainer, "alpha", 0, 1);
                fadeIn.setDuration(400);
                // The container slides from the value getScreenY returns up to −150 px in 400 ms.
                // anim4 then settles it at 0 in 200 ms with tension 3, a stronger overshoot than
                // the interpolator's default tension of 2.
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(profileContainer, "translationY", CommonTools.getScreenY(this), -150);
                anim3.setDuration(400);
                ObjectAnimator anim4 = ObjectAnimator.ofFloat(profileContainer, "translationY", -150, 0);
                anim4.setInterpolator(new AnticipateOvershootInterpolator(3f));
                anim4.setDuration(200);
                AnimatorSet slideInSet = new AnimatorSet();
                // fadeIn runs alongside anim3, and anim4 starts when they finish.
                slideInSet.play(anim3).with(fadeIn).before(anim4);
                // Starts 200 ms after posting. Slide and fade run from about 200 ms to 600 ms and
                // the settle until 800 ms, which overlaps the avatar bounce.
                hintText.postDelayed(slideInSet::start, 200);
                // end animation
                contentLayout.setPadding(0, 0, 0, CommonTools.dp2Px(99) + StatusBarUtils.getStatusBarHeight(this));
                initiateCard.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.GONE);
                unlikeButton.setVisibility(View.GONE);
                dateCard.setVisibility(View.GONE);
                // The hint is hidden here, so unlike the three branches above, no text animation
                // is started for it.
                hintText.setVisibility(View.GONE);
                break;
            default:
                initiateCard.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                unlikeButton.setVisibility(View.GONE);
                dateCard.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                break;
        }
        findViewById(R.id.profile_close_iv).setOnClickListener(new ProfileDismissClickListener(this));
        identityIcon = findViewById(R.id.mine_id_certified_iv);
        identityText = findViewById(R.id.mine_id_certified_tv);
        jobIcon = findViewById(R.id.mine_work_certified_iv);
        jobText = findViewById(R.id.mine_work_certified_tv);
        educationIcon = findViewById(R.id.mine_education_certified_iv);
        educationStatusText = findViewById(R.id.mine_education_certified_tv);
        interestTitle = findViewById(R.id.mine_interest_title_tv);
        interestList = findViewById(R.id.mine_interest_rv);
        // Interests are laid out three per row.
        interestList.setLayoutManager(new GridLayoutManager(this, 3));
        interests = new ArrayList<>();
        // The cast holds because interests was just created as an ArrayList.
        interestAdapter = new StringListAdapter2(this, (ArrayList<String>) interests);
        interestList.setAdapter(interestAdapter);
        nameText = findViewById(R.id.mine_username_tv);
        identityBadge = findViewById(R.id.mine_certify_id_iv);
        vipBadge = findViewById(R.id.mine_vip_iv);
        actionButton = findViewById(R.id.mine_report_iv);
        infoText = findViewById(R.id.mine_address_tv);
        userIdText = findViewById(R.id.mine_id_tv);
        heightText = findViewById(R.id.mine_info_height_tv);
        educationText = findViewById(R.id.mine_info_education_tv);
        schoolText = findViewById(R.id.mine_info_school_tv);
        schoolTag = findViewById(R.id.mine_info_education_certify_tv);
        occupationText = findViewById(R.id.mine_info_industry_tv);
        companyText = findViewById(R.id.mine_info_company_tv);
        companyTag = findViewById(R.id.mine_info_work_certify_tv);
        cityText = findViewById(R.id.mine_info_residence_tv);
        hometownText = findViewById(R.id.mine_info_hometown_tv);
        // The action button is made visible whatever the source, and its listener receives this
        // activity.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new ProfileMoreClickListener(this));
        dailyTitle = findViewById(R.id.mine_daily_title_tv);
        dailyIcon1 = findViewById(R.id.mine_daily1_icon);
        dailyText = findViewById(R.id.mine_daily1_tv);
        dailyIcon2 = findViewById(R.id.mine_daily2_icon);
        dailyText2 = findViewById(R.id.mine_daily2_tv);
        dailyIcon3 = findViewById(R.id.mine_daily3_icon);
        dailyText3 = findViewById(R.id.mine_daily3_tv);
        photo1 = findViewById(R.id.mine_info_photo1_iv);
        photo2 = findViewById(R.id.mine_info_photo2_iv);
        photo3 = findViewById(R.id.mine_info_photo3_iv);
        photo4 = findViewById(R.id.mine_info_photo4_iv);
        photo5 = findViewById(R.id.mine_info_photo5_iv);
        // Each photo slot gets 20 dp of horizontal padding and no vertical padding; the slots keep
        // the layout's visibility until showUser makes them visible.
        photo1.setPadding(CommonTools.dp2Px(20), 0, CommonTools.dp2Px(20), 0);
        photo2.setPadding(CommonTools.dp2Px(20), 0, CommonTools.dp2Px(20), 0);
        photo3.setPadding(CommonTools.dp2Px(20), 0, CommonTools.dp2Px(20), 0);
        photo4.setPadding(CommonTools.dp2Px(20), 0, CommonTools.dp2Px(20), 0);
        photo5.setPadding(CommonTools.dp2Px(20), 0, CommonTools.dp2Px(20), 0);
        ViewGroup locationLayout = findViewById(R.id.mine_location_layout);
        locationLayout.setVisibility(View.VISIBLE);
        distanceText = findViewById(R.id.mine_location_tv);
        // show the passed-in user before the profile is loaded
        if (user != null) {
            showUser(user);
        }
        // With an empty userId no request is sent, and only a user passed in the intent, if any,
        // is shown.
        if (!TextUtils.isEmpty(userId)) {
            if (TextUtils.isEmpty(userId)) {
                showToast(QQToast.simpleShort("用户不存在"));
                finish();
            } else {
                // Maps the screen's source tag to the request's source: "match" →
                // "applying_match", "meetList" → "match", "date" → "applying_date", "dateList" →
                // "date", and anything else → "". E.g. source "meetList" with userId "42" gives
                // profile/get_profile?target_id=42&source=match.
                String sourceParam;
                switch (source) {
                    case "match":
                        sourceParam = "applying_match";
                        break;
                    case "meetList":
                        sourceParam = "match";
                        break;
                    case "date":
                        sourceParam = "applying_date";
                        break;
                    case "dateList":
                        sourceParam = "date";
                        break;
                    default:
                        sourceParam = "";
                        break;
                }
                String profileUrl = StringHelper.concat("profile/get_profile?target_id=", userId, "&source=", sourceParam);
                // Throws NullPointerException here, before any request is made, if getInstance
                // returns null.
                Objects.requireNonNull(ApiClient.getInstance());
                // The reply is handled by a UserProfileCallback bound to this activity; onCreate
                // returns without waiting for it.
                ApiClient.getInstance().get2(profileUrl, new UserProfileCallback(this));
            }
        }
    }

    /**
     * Holds only the set built by the latest playTextAnimation call; each call replaces it.
     */
    public AnimatorSet animatorSet;

    /**
     * Pop-in for a label. Rotation, fade and a 0.5→1.2 scale run together, then scale back to 1
     * with a small wobble. When delayed is true, TextAnimationRunnable runs 200ms later with the
     * activity and the view. Otherwise the set starts now.
     */
    public final void playTextAnimation(final TextView tv, final boolean delayed) {
        // animation
        ObjectAnimator anim5 = ObjectAnimator.ofFloat(tv, "rotation", -5, -5, -5, 0);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(tv, "scaleX", .5f, 1.2f);
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(tv, "scaleY", .5f, 1.2f);
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(tv, "alpha", 0, 1);
        ObjectAnimator anim9 = ObjectAnimator.ofFloat(tv, "rotation", 0, 2, 0);
        ObjectAnimator anim10 = ObjectAnimator.ofFloat(tv, "scaleX", 1.2f, 1);
        ObjectAnimator anim11 = ObjectAnimator.ofFloat(tv, "scaleY", 1.2f, 1);

        animatorSet = new AnimatorSet();
        // setDuration on the set overrides each child's duration, so every animator runs 300 ms
        // and the whole pop-in lasts 600 ms.
        animatorSet.setDuration(300);
        // anim5 anchors the builder: with() starts anim8, anim6 and anim7 alongside it, and each
        // before() target starts when anim5 ends. The four evenly spaced keyframes of anim5 hold
        // −5° until 200 ms and then turn to 0 by 300 ms. Scale goes from 0.5 to 1.2 over 0–300 ms,
        // then from 1.2 to 1 over 300–600 ms.
        animatorSet.play(anim5).with(anim8).with(anim6).with(anim7).before(anim10).before(anim11).before(anim9);
        // In the delayed path the set is not started and the pivot is not set by this method; a
        // TextAnimationRunnable holding this activity and the view is posted instead.
        if (delayed) {
            tv.postDelayed(new TextAnimationRunnable(this, tv), 200);
        } else {
            // The pivot sits at the left edge and bottom, so scaling and rotation grow from the
            // lower-left corner. getMeasuredHeight returns 0 before the view is measured, which
            // would put the pivot at the top.
            tv.setPivotX(0);
            tv.setPivotY(tv.getMeasuredHeight());
            animatorSet.start();
        }
    }

    /**
     * A null user shows the toast and closes the screen. A null daily list hides the daily rows,
     * and a null photo list returns before distance.
     */
    public final void showUser(QQUser user) {
        if (user == null) {
            showToast(QQToast.simpleShort("用户不存在"));
            finish();
            return;
        }
        // If the avatar fails to load, the round launcher icon is shown instead.
        Glide.with(this)
                .load(user.getAvatar())
                .error(R.mipmap.ic_launcher_round)
                .into(avatar);
        // The nickname, one space, then the age.
        nameText.setText(user.getNickName() + " " + String.valueOf(user.getAge()));
        // user verification
        UserVerification verification = user.getVerification();
        // With a null verification none of the three badge rows is touched, so their icons and
        // texts keep the layout defaults or whatever an earlier call set.
        if (verification != null) {
            if (verification.getIdVerified()) {
                identityBadge.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.mipmap.ic_profile_id_verified);
                identityText.setText("身份已认证");
            } else {
                identityIcon.setImageResource(R.mipmap.ic_profile_id_unverified);
                identityText.setText("身份未认证");
            }
            if (verification.getEducationVerified()) {
                // The school tag needs both verified education and a non-empty school; the company
                // tag below likewise needs verified work and a non-empty company.
                if (!TextUtils.isEmpty(user.getSchool())) {
                    schoolTag.setVisibility(View.VISIBLE);
                }
                educationIcon.setImageResource(R.mipmap.ic_profile_education_verified);
                educationStatusText.setText("学历已认证");
            } else {
                educationIcon.setImageResource(R.mipmap.ic_profile_education_unverified);
                educationStatusText.setText("学历未认证");
            }
            if (verification.getWorkVerified()) {
                if (!TextUtils.isEmpty(user.getCompany())) {
                    companyTag.setVisibility(View.VISIBLE);
                }
                jobIcon.setImageResource(R.mipmap.ic_profile_id_verified);
                jobText.setText("工作已认证");
            } else {
                jobIcon.setImageResource(R.mipmap.ic_profile_id_unverified);
                jobText.setText("工作未认证");
            }
        }
        // vip
        if (user.isVip()) {
            vipBadge.setVisibility(View.VISIBLE);
        }
        // Gender 1 reads 女, and every other value, 0 included, reads 男. A null city or
        // constellation is concatenated as the text "null".
        infoText.setText(user.getCity() + " · " + (user.getGender() == 1 ? "女" : "男") + " · " + user.getConstellation());
        // user id
        if (QDRNTools.isShowID()) {
            userIdText.setText(this.user.getUserId());
            userIdText.setVisibility(View.VISIBLE);
        }
        // interests
        interests.clear();
        List<String> userInterests = user.getInterest();
        if (userInterests != null) {
            interests.addAll(userInterests);
        }
        interestAdapter.notifyDataSetChanged();
        if (userInterests != null && userInterests.size() > 0) {
            interestTitle.setVisibility(View.VISIBLE);
            interestList.setVisibility(View.VISIBLE);
        } else {
            interestTitle.setVisibility(View.GONE);
            interestList.setVisibility(View.GONE);
        }
        // height
        if (user.getHeightInt() > 100) {
            heightText.setText(StringHelper.createBuilderFrom("身高： ").append(user.getHeight()).toString());
            heightText.setVisibility(View.VISIBLE);
        } else {
            heightText.setVisibility(View.GONE);
        }
        // edu
        setLabeledText(educationText, "学历： ", user.getEducation());
        // school
        setLabeledText(schoolText, "学校： ", user.getSchool());
        // occupation
        setLabeledText(occupationText, "行业： ", user.getOccupation());
        // company
        setLabeledText(companyText, "公司： ", user.getCompany());
        // city
        setLabeledText(cityText, "现居： ", user.getCity());
        // hometown
        setLabeledText(hometownText, "家乡： ", user.getHometown());
        // daily
        List<UserDaily> dailies = user.getDaily();
        // A null daily list is treated as an empty one.
        if (dailies == null) {
            dailies = new ArrayList<>();
        }
        // One row is shown per entry, up to three. E.g. two entries show rows 1 and 2 and hide row
        // 3; a fourth entry is never displayed.
        if (dailies.size() > 0) {
            dailyTitle.setVisibility(View.VISIBLE);
            dailyIcon1.setVisibility(View.VISIBLE);
            dailyText.setVisibility(View.VISIBLE);
            dailyText.setText(dailies.get(0).content);
            if (dailies.size() > 1) {
                dailyIcon2.setVisibility(View.VISIBLE);
                dailyText2.setVisibility(View.VISIBLE);
                dailyText2.setText(dailies.get(1).content);
                if (dailies.size() > 2) {
                    dailyIcon3.setVisibility(View.VISIBLE);
                    dailyText3.setVisibility(View.VISIBLE);
                    dailyText3.setText(dailies.get(2).content);
                } else {
                    dailyIcon3.setVisibility(View.GONE);
                    dailyText3.setVisibility(View.GONE);
                }
            } else {
                dailyIcon2.setVisibility(View.GONE);
                dailyText2.setVisibility(View.GONE);
                dailyIcon3.setVisibility(View.GONE);
                dailyText3.setVisibility(View.GONE);
            }
        } else {
            dailyTitle.setVisibility(View.GONE);
            dailyIcon1.setVisibility(View.GONE);
            dailyText.setVisibility(View.GONE);
            dailyIcon2.setVisibility(View.GONE);
            dailyText2.setVisibility(View.GONE);
            dailyIcon3.setVisibility(View.GONE);
            dailyText3.setVisibility(View.GONE);
        }
        List<UserPhotos> photos = user.getPhotos();
        if (photos == null) {
            return;
        }
        // Fills the slots from the fifth down to the first; each slot up to the photo count is
        // made visible and loaded, e.g. 3 photos fill slots 1–3. Photos past the fifth are not
        // shown.
        int photoCount = photos.size();
        if (photoCount > 4) {
            photo5.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(photos.get(4).getUrl())
                    .into(photo5);
        }
        if (photoCount > 3) {
            photo4.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(photos.get(3).getUrl())
                    .into(photo4);
        }
        if (photoCount > 2) {
            photo3.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(photos.get(2).getUrl())
                    .into(photo3);
        }
        if (photoCount > 1) {
            photo2.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(photos.get(1).getUrl())
                    .into(photo2);
        }
        if (photoCount > 0) {
            photo1.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(photos.get(0).getUrl())
                    .into(photo1);
        }
        double distance = user.getDistance();
        // Values of 1000 or more are divided by 1000 and get "km", smaller ones are kept and get
        // "m", both with two decimals: 1530 → 1.53km, 850 → 850.00m. The default locale chooses
        // the decimal separator, so some locales print 1,53km.
        String distanceLabel = distance >= 1000 ? String.format(Locale.getDefault(), "%.2f", distance * 1.0 / 1000) + "km" : String.format(Locale.getDefault(), "%.2f", distance * 1.0) + "m";
        distanceText.setText("距离：" + distanceLabel);
    }

    public final void setInitiated(boolean initiated) {
        // In the sent state the card shows the success icon and text and stops taking clicks, so
        // its initiate listener cannot fire again; false restores the prompt and clickability.
        // Both states keep 7 dp between the icon and the text.
        if (initiated) {
            initiateText.setText("发送成功");
            initiateText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_user_profile_date_success, 0, 0, 0);
            initiateText.setCompoundDrawablePadding(CommonTools.dp2Px(7));
            initiateCard.setClickable(false);
        } else {
            initiateText.setText("想认识");
            initiateText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_meet_item_date, 0, 0, 0);
            initiateText.setCompoundDrawablePadding(CommonTools.dp2Px(7));
            initiateCard.setClickable(true);
        }
    }

    public final void setLabeledText(TextView tv, String label, String text) {
        // Null or empty text hides the row. Otherwise the label, which already ends in a colon and
        // a space, is joined directly to the text.
        if (!TextUtils.isEmpty(text)) {
            tv.setText(String.format("%s%s", label, text));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
