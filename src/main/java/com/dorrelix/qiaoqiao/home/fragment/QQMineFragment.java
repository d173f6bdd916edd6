/*
 * Shows the signed-in user's own profile page. onCreate subscribes a MineUserObserver to the
 * "action_change_user_info" event. onViewInflated offsets the root below the status bar, attaches
 * a listener object to each clickable area, caches every child view in a field and requests the
 * current user's profile, handing the response to a MineProfileCallback built with this fragment.
 * bindUser then fills the cached views from a QQUser, so it can only run after onViewInflated has
 * assigned them.
 */
package com.dorrelix.qiaoqiao.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorrelix.qiaoqiao.BaseFragment;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.base.user.QQUser;
import com.dorrelix.qiaoqiao.base.user.UserDaily;
import com.dorrelix.qiaoqiao.base.user.UserPhotos;
import com.dorrelix.qiaoqiao.base.user.UserVerification;
import com.dorrelix.qiaoqiao.base.vo.QQToast;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiClient;
import unnamed.CertifyClickListener;
import unnamed.EventBus;
import unnamed.MineProfileCallback;
import unnamed.MineUserObserver;
import unnamed.MyPublishClickListener2;
import unnamed.PublishClickListener;
import unnamed.QQMineClickListener;
import unnamed.QQMineFragmentClickListener;
import unnamed.RoundedCornersTransformation;
import unnamed.SettingsClickListener;
import unnamed.StatusBarUtils;
import unnamed.StringHelper;
import unnamed.StringListAdapter2;
import unnamed.UserSession;
import unnamed.WalletClickListener;
import unnamed.ScrollOutlineProvider;

public class QQMineFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onViewInflated(@NotNull View view) {
        super.onViewInflated(view);
        // Adds the status bar height to whatever top padding the layout already has, so a layout
        // padding of 16px and a 72px status bar give 88px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(activity), view.getPaddingRight(), view.getPaddingBottom());
        view.findViewById(R.id.mine_settings_icon).setOnClickListener(new SettingsClickListener(this));
        editIcon = view.findViewById(R.id.mine_edit_icon);
        editIcon.setOnClickListener(new QQMineClickListener(this));
        view.findViewById(R.id.mine_edit_tip).setOnClickListener(new MyPublishClickListener2(this));
        view.findViewById(R.id.mine_publish_layout).setOnClickListener(new PublishClickListener(this));
        view.findViewById(R.id.mine_wallet_layout).setOnClickListener(new WalletClickListener(this));
        view.findViewById(R.id.mine_daily_layout).setOnClickListener(new QQMineFragmentClickListener(this));
        verifyTip = view.findViewById(R.id.mine_verify_tip);
        verifyTip.setOnClickListener(new CertifyClickListener(this));
        identityIcon = view.findViewById(R.id.mine_identity_icon);
        identityText = view.findViewById(R.id.mine_identity_text);
        jobIcon = view.findViewById(R.id.mine_job_icon);
        jobText = view.findViewById(R.id.mine_job_text);
        eduIcon = view.findViewById(R.id.mine_edu_icon);
        eduText= view.findViewById(R.id.mine_edu_text);
        interestTitle = view.findViewById(R.id.mine_interest_title);
        interestRecycler = view.findViewById(R.id.mine_interest_recycler);
        // Interests are laid out three per row.
        interestRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        // With nested scrolling off, the grid moves with the enclosing ScrollView instead of
        // scrolling on its own.
        interestRecycler.setNestedScrollingEnabled(false);
        // bindUser clears and refills this same list object and then notifies the adapter it was
        // passed to, so the list is updated in place rather than replaced.
        interestList = new ArrayList<>();
        interestAdapter = new StringListAdapter2(activity, interestList);
        interestRecycler.setAdapter(interestAdapter);
        avatarView = view.findViewById(R.id.mine_avatar);
        nameAgeText = view.findViewById(R.id.mine_name);
        identityBadge = view.findViewById(R.id.mine_badge);
        vipIcon = view.findViewById(R.id.mine_vip_icon);
        cityGenderText = view.findViewById(R.id.mine_city_gender_hoc);
        heightText = view.findViewById(R.id.mine_height);
        educationText = view.findViewById(R.id.mine_education);
        schoolText = view.findViewById(R.id.mine_school);
        schoolTag = view.findViewById(R.id.mine_school_tag);
        occupationText = view.findViewById(R.id.mine_occupation);
        companyText = view.findViewById(R.id.mine_company);
        companyTag = view.findViewById(R.id.mine_company_tag);
        cityText = view.findViewById(R.id.mine_city);
        hometownText = view.findViewById(R.id.mine_hometown);
        dailyHeader = view.findViewById(R.id.mine_daily_header);
        dailyBar0 = view.findViewById(R.id.mine_daily_bar_0);
        dailyText0 = view.findViewById(R.id.mine_daily_text_0);
        dailyBar1 = view.findViewById(R.id.mine_daily_bar_1);
        dailyText1 = view.findViewById(R.id.mine_daily_text_1);
        dailyBar2 = view.findViewById(R.id.mine_daily_bar_2);
        dailyText2 = view.findViewById(R.id.mine_daily_text_2);
        photo0 = view.findViewById(R.id.mine_photo_0);
        photo1 = view.findViewById(R.id.mine_photo_1);
        photo2 = view.findViewById(R.id.mine_photo_2);
        photo3 = view.findViewById(R.id.mine_photo_3);
        photo4 = view.findViewById(R.id.mine_photo_4);
        // The VIP area is always hidden on this page, whatever the user's VIP flag says.
        view.findViewById(R.id.mine_vip_layout).setVisibility(View.GONE);
        scrollContainer = view.findViewById(R.id.mine_scroll_container);
        scrollContainer.setOutlineProvider(new ScrollOutlineProvider(this));
        // Children of the scroll container are clipped to the outline supplied by the provider set
        // just above.
        scrollContainer.setClipToOutline(true);
        incompleteLayout = view.findViewById(R.id.mine_incomplete_layout);
        incompleteHint = view.findViewById(R.id.mine_incomplete_hint);
        String userId = UserSession.getUserId();
        // With no user id, only a toast is shown and no request is made, so the views keep their
        // layout defaults.
        if (TextUtils.isEmpty(userId)) {
            showToast(QQToast.simpleShort("用户不存在"));
            return;
        }
        // The request path carries the current user id as the target_id query value.
        String url = StringHelper.concatStrings("/profile/get_profile?target_id=", userId);
        // Fails fast with a NullPointerException if there is no client instance.
        Objects.requireNonNull(ApiClient.getInstance());
        ApiClient.getInstance().get2(url, new MineProfileCallback(this));
    }

    /**
     * A null user is ignored. The view fields are used without null checks. verifyTip,
     * identityBadge, vipIcon, companyTag and schoolTag are only ever set to VISIBLE here and never
     * set back to GONE, so binding a second user keeps whatever the first one revealed.
     */
    public final void bindUser(QQUser qqUser) {
        if (qqUser == null) return;
        // Either branch is followed by the full binding below, so the detail views are filled even
        // when they sit hidden in the scroll container.
        if (qqUser.getProfileCompleted()) {
            scrollContainer.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.VISIBLE);
            incompleteLayout.setVisibility(View.GONE);
        } else {
            incompleteHint.setText(String.format("hi，%s", qqUser.getNickName()));
            scrollContainer.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
            incompleteLayout.setVisibility(View.VISIBLE);
        }
        // If the avatar fails to load, the default_avatar drawable is shown instead.
        Glide.with(activity).load(qqUser.getAvatar()).error(R.drawable.default_avatar).into(avatarView);
        // A nickname "abc" with age 25 gives "abc 25".
        nameAgeText.setText(qqUser.getNickName() + " " + qqUser.getAge());
        UserVerification verification = qqUser.getVerification();
        if (verification != null) {
            // The tip appears when any one of the three checks is not verified.
            if (!verification.getIdVerified() || !verification.getWorkVerified() || !verification.getEducationVerified()) {
                verifyTip.setVisibility(View.VISIBLE);
            }
            if (verification.getIdVerified()) {
                identityBadge.setVisibility(View.VISIBLE);
                identityIcon.setImageResource(R.drawable.icon_luzhu_renzheng);
                identityText.setText("身份已认证");
            } else {
                identityIcon.setImageResource(R.drawable.icon_luzhu_jinqichuang);
                identityText.setText("身份未认证");
            }
            if (verification.getWorkVerified()) {
                // The company tag needs both a verified job and a non-empty company name.
                if (!TextUtils.isEmpty(qqUser.getCompany())) companyTag.setVisibility(View.VISIBLE);
                jobIcon.setImageResource(R.drawable.icon_luzhu_renzheng);
                jobText.setText("工作已认证");
            } else {
                jobIcon.setImageResource(R.drawable.icon_luzhu_jinqichuang);
                jobText.setText("工作未认证");
            }
            if (verification.getEducationVerified()) {
                // The school tag likewise needs both verified education and a non-empty school
                // name.
                if (!TextUtils.isEmpty(qqUser.getSchool())) schoolTag.setVisibility(View.VISIBLE);
                eduIcon.setImageResource(R.drawable.icon_xueli_raw);
                eduText.setText("学历已认证");
            } else {
                eduIcon.setImageResource(R.drawable.btn_guanzhu_tubiao_jia);
                eduText.setText("学历未认证");
            }
        }
        if (qqUser.isVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        }
        // Only gender 1 gives "女" and every other value gives "男", so city "X", gender 1 and
        // constellation "Y" read "X · 女 · Y".
        cityGenderText.setText(qqUser.getCity() + " · " + (qqUser.getGender() == 1 ? "女" : "男") + " · " + qqUser.getConstellation());
        interestList.clear();
        // The interest list is used directly, so a null list would throw a NullPointerException
        // here.
        interestList.addAll(qqUser.getInterest());
        interestAdapter.notifyDataSetChanged();
        if (qqUser.getInterest().size() > 0) {
            interestTitle.setVisibility(View.VISIBLE);
            interestRecycler.setVisibility(View.VISIBLE);
        } else {
            interestTitle.setVisibility(View.GONE);
            interestRecycler.setVisibility(View.GONE);
        }

        // Height is shown only above 100, so 165 is displayed while 0 or 100 are hidden. The text
        // uses getHeight, not the int value that was tested.
        if (qqUser.getHeightInt() > 100) {
            heightText.setText(StringHelper.createBuilderFrom("身高： ").append(qqUser.getHeight()).toString());
            heightText.setVisibility(View.VISIBLE);
        } else {
            heightText.setVisibility(View.GONE);
        }
        // Each line appears only when its value is non-empty and is hidden otherwise.
        setLabeledText(educationText, "学历： ", qqUser.getEducation());
        setLabeledText(schoolText, "学校： ", qqUser.getSchool());
        setLabeledText(occupationText, "行业： ", qqUser.getOccupation());
        setLabeledText(companyText, "公司： ", qqUser.getCompany());
        setLabeledText(cityText, "现居： ", qqUser.getCity());
        setLabeledText(hometownText, "家乡： ", qqUser.getHometown());

        List<UserDaily> daily = qqUser.getDaily();
        // A null daily list leaves the daily views as they were; the photos below are still
        // bound. An empty list hides the whole daily section.
        if (null != daily) {
            // Rows fill in a cascade. A size of 1 shows row 0 and hides rows 1 and 2. A size of 2
            // shows rows 0 and 1. A size of 3 or more shows the first three entries and ignores
            // the rest.
            if (daily.size() > 0) {
                dailyHeader.setVisibility(View.VISIBLE);
                dailyBar0.setVisibility(View.VISIBLE);
                dailyText0.setVisibility(View.VISIBLE);
                dailyText0.setText(daily.get(0).content);
                if (daily.size() > 1) {
                    dailyBar1.setVisibility(View.VISIBLE);
                    dailyText1.setVisibility(View.VISIBLE);
                    dailyText1.setText(daily.get(1).content);
                    if (daily.size() > 2) {
                        dailyBar2.setVisibility(View.VISIBLE);
                        dailyText2.setVisibility(View.VISIBLE);
                        dailyText2.setText(daily.get(2).content);
                    } else {
                        dailyBar2.setVisibility(View.GONE);
                        dailyText2.setVisibility(View.GONE);
                    }
                } else {
                    dailyBar1.setVisibility(View.GONE);
                    dailyText1.setVisibility(View.GONE);
                    dailyBar2.setVisibility(View.GONE);
                    dailyText2.setVisibility(View.GONE);
                }
            } else {
                dailyHeader.setVisibility(View.GONE);
                dailyBar0.setVisibility(View.GONE);
                dailyText0.setVisibility(View.GONE);
                dailyBar1.setVisibility(View.GONE);
                dailyText1.setVisibility(View.GONE);
                dailyBar2.setVisibility(View.GONE);
                dailyText2.setVisibility(View.GONE);
            }
        }
        List<UserPhotos> photos = qqUser.getPhotos();
        // A null list returns before the photo views are touched, so they keep their earlier
        // state.
        if (null == photos) return;
        int photoSize = photos.size();
        // All five slots are hidden first, so a shorter list than last time leaves no stale photos
        // showing.
        photo0.setVisibility(View.GONE);
        photo1.setVisibility(View.GONE);
        photo2.setVisibility(View.GONE);
        photo3.setVisibility(View.GONE);
        photo4.setVisibility(View.GONE);
        // Created but not applied to the photo requests below
        new RoundedCornersTransformation(CommonTools.dp2Px(20.0F), false, false, true, true);
        // Each check is independent, so the descending order has no effect. Three photos make
        // photo0 to photo2 visible, while photo3 and photo4 stay hidden. Any photos past the fifth
        // are ignored.
        if (photoSize > 4) {
            photo4.setVisibility(View.VISIBLE);
            Glide.with(activity).load(photos.get(4).getUrl()).into(photo4);
        }
        if (photoSize > 3) {
            photo3.setVisibility(View.VISIBLE);
            Glide.with(activity).load(photos.get(3).getUrl()).into(photo3);
        }
        if (photoSize > 2) {
            photo2.setVisibility(View.VISIBLE);
            Glide.with(activity).load(photos.get(2).getUrl()).into(photo2);
        }
        if (photoSize > 1) {
            photo1.setVisibility(View.VISIBLE);
            Glide.with(activity).load(photos.get(1).getUrl()).into(photo1);
        }
        if (photoSize > 0) {
            photo0.setVisibility(View.VISIBLE);
            Glide.with(activity).load(photos.get(0).getUrl()).into(photo0);
        }
    }

    /**
     * Joins the label and the value, so "学校： " and "X" give "学校： X". For a null or empty value the
     * view is only hidden and its old text is kept.
     */
    public final void setLabeledText(TextView textView, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(String.format("%s%s", label, value));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is created with this fragment and registered together with it under the
        // user-info-change event name.
        EventBus.observe("action_change_user_info", this, new MineUserObserver(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated from fragment_qq_mine through the base class helper.
        return createRootView(inflater, container, savedInstanceState, R.layout.fragment_qq_mine);
    }

    /**
     * Holds the simple class name, "QQMineFragment".
     */
    public static final String TAG = QQMineFragment.class.getSimpleName();
    /**
     * Each view field below stays null until onViewInflated looks it up in the inflated layout.
     */
    public TextView verifyTip;
    public ImageView editIcon;
    public ScrollView scrollContainer;
    public ConstraintLayout incompleteLayout;
    public TextView incompleteHint;
    public ImageView avatarView;
    public TextView nameAgeText;
    public ImageView identityBadge;
    public ImageView vipIcon;
    public TextView cityGenderText;
    public TextView heightText;
    public TextView educationText;
    public TextView schoolText;
    public ImageView identityIcon;
    public TextView identityText;
    public ImageView jobIcon;
    public TextView jobText;
    public ImageView eduIcon;
    public TextView eduText;
    public TextView interestTitle;
    public RecyclerView interestRecycler;
    public List<String> interestList;
    public StringListAdapter2 interestAdapter;
    public TextView schoolTag;
    public TextView occupationText;
    public TextView companyText;
    public TextView companyTag;
    public TextView cityText;
    public TextView hometownText;
    public TextView dailyHeader;
    public View dailyBar0;
    public TextView dailyText0;
    public View dailyBar1;
    public TextView dailyText1;
    public View dailyBar2;
    public TextView dailyText2;
    public ImageView photo0;
    public ImageView photo1;
    public ImageView photo2;
    public ImageView photo3;
    public ImageView photo4;
}
