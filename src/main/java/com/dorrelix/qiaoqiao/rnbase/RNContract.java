/*
 * Groups string constants shared with the React Native side: parameter keys, screen names to push,
 * native module names, message types and event names. Each nested class is implicitly public and
 * static because it is declared inside an interface, and its fields are compile-time string
 * constants, so callers write RNContract.PushScreen.X without creating any object.
 */
package com.dorrelix.qiaoqiao.rnbase;

public interface RNContract {

    class Params {
        public static final String SOURCE = "source";

        public static final String USER_ID = "user_id";
        public static final String ID = "id";
        public static final String MESSAGE = "message";

        public static final String SOURCE_TOPIC_ID = "source_topic_id";

    }

    /**
     * Several values differ from their constant names: BECKONING_SUCCESS holds LikePairScreen,
     * PUBLISH_MOMENT_SCREEN holds MomentReleaseScreen and MOMENT_FRIEND holds MomentFriendsScreen.
     * Match the other side by value.
     */
    class PushScreen {
        //歪瞧首页->推荐女生->更多->邀请好友->登录->填写必填项->引导发自我介绍
        public static final String REQUIRED_PROFILE_SCREEN = "RequiredProfile";

        //歪瞧首页->推荐女生->更多->搭讪聊记录->前往等待回信
        public static final String BECKONING_SUCCESS = "LikePairScreen";

        //歪瞧首页->热门话题
        public static final String HOT_STICKERS_SCREEN = "HotStickerScreen";

        //歪瞧首页->诱人心事->诱人心事详情
        public static final String TEMPTING_HEART_SCREEN = "TemptingHeartScreen";

        //歪瞧首页->推荐女生->更多->举报
        public static final String USER_REPORT_SCREEN = "UserReport";

        public static final String PHOTO_VIEWER = "PhotoViewer";

        //歪瞧首页->热门话题
        public static final String TOPIC_AGGREGATION_SCREEN = "TopicAggregationScreen";

        public static final String MOMENT_FRIEND = "MomentFriendsScreen";//动态好友

        public static final String MOMENT_NEARBY = "MomentNearByScreen";//附近动态

        public static final String MOMENT_DETAIL_SCREEN = "MomentDetailScreen";//动态详情

        /*
        首页匹配卡牌
         */
        public static final String MATCH_USER_MODAL = "MatchUserModal";

        /*
        发布图文
         */
        public static final String PUBLISH_MOMENT_SCREEN = "MomentReleaseScreen";
    }

    class Module {
        //点击大图封面
        public static final String PHOTO_BROWSER_MANAGER = "QQPhotoBrowserManager";

        //点击头像进入
        public static final String VIEW_MY_MOMENT = "MineMomentView";
    }

    class Message {
        public static final String TYPE_TEXT = "text";
        public static final String TYPE_IMAGE = "image";
    }

    /**
     * EVENT_LIKE_PAIR_SEND is the only snake_case value here; the others are camelCase, so string
     * matching must use the exact text.
     */
    class Event {
        public static final String EVENT_SCREEN_DID_FOCUS = "didFocus";
        public static final String EVENT_SCREEN_WILL_BLUR = "willBlur";
        public static final String EVENT_GO_TO_SCREEN = "gotoScreen";
        public static final String EVENT_LIKE_PAIR_SEND = "like_pair_screen_send";
        public static final String EVENT_SEND_IM_MESSAGE = "sendMessage";
    }

}
