/*
 * Holds the fixed values that event parameters take, mostly strings plus two ints. Every field is
 * an implicit public static final compile-time constant copied into the classes that use it, and
 * the interface has no methods or state. Several constants share one string, so a receiver cannot
 * tell from the value which constant produced it.
 */
package com.bytedance.awemeopen.domain.event.constant;

/**
 * 事件入参value常量
 */
public interface EventParamValConstant {

    String PARAMS_VALUE_VIEW = "view";
    String PARAMS_VALUE_FEED = "feed";
    /**
     * The value is "homepage_follow", not the constant's own wording.
     */
    String PARAMS_VALUE_FOLLOW_FEED = "homepage_follow";

    //第三方细分
    String PARAMS_VALUE_LOGIN_FROM_AUTO_LOGIN = "auto_login";
    String PARAMS_VALUE_LOGIN_FROM_ANCHOR_CLICK = "anchor_click";
    String PARAMS_VALUE_LOGIN_FROM_REPORT = "report";
    String PARAMS_VALUE_LOGIN_FROM_COLLECT_MIX = "collect_mix";
    String PARAMS_VALUE_LOGIN_FROM_COLLECT = "collect";
    String PARAMS_VALUE_LOGIN_FROM_LIKE = "like";
    String PARAMS_VALUE_LOGIN_FROM_SHARE = "share";
    String PARAMS_VALUE_LOGIN_FROM_FOLLOW = "follow";
    /**
     * "default" is only a literal word here; nothing in this interface substitutes it when no
     * login source is given.
     */
    String PARAMS_VALUE_LOGIN_FROM_DEFAULT = "default";

    //手动点击
    String PARAMS_MANUAL_CLICK = "manual_click";
    //自动点击
    String PARAMS_AUTO = "auto";

    //按住滑动
    String PARAMS_PRESS_SLIDE = "press_slide";

    //tab点击
    String PARAMS_TAB_CLICK = "tab_click";

    //有结果
    String RESULT_SUCCESS = "success";

    //无结果
    String RESULT_FAIL = "fail";

    //reason
    String PARAMS_SDK_VIDEO = "sdk_video";
    String PARAMS_VALUE_AWEME_INNER_FLOW = "lite_aweme_sdk_inner_flow";

    //Enter Method
    String ENTER_METHOD_AUTO = "auto";
    /**
     * ENTER_METHOD_AUTO above equals PARAMS_AUTO ("auto"), and "click" here equals
     * PARAMS_VALUE_ACTION_TYPE_CLICK, so values from different constants compare equal.
     */
    String ENTER_METHOD_CLICK = "click";
    /**
     * "slide" equals PARAMS_VALUE_SLIDE_CARD further down.
     */
    String ENTER_METHOD_SLIDE = "slide";

    String FOLLOW_TYPE_FROM_GROUP = "from_group";
    String FOLLOW_TYPE_FROM_PROFILE = "from_profile";

    /**
     * These two are ints, not strings, so a check must compare numbers; the int 1 is not equal to
     * the string "1".
     */
    int PARAMS_VALUE_NOT_IN_CACHE = 1;
    int PARAMS_VALUE_IN_CACHE_BUT_INVALIDATE = 2;

    /**
     * The channel id is kept as a String of digits, so it is compared as text with equals rather
     * than as a number.
     */
    String PARAMS_VALUE_HOT_OR_OTHERS_HOMEPAGE_CHANNEL_ID = "94349593515";

    String PARAMS_VALUE_COMPILATION_PLAY_CHANNEL_ID = "94349597794";

    String PARAMS_VALUE_OTHERS_HOMEPAGE = "others_homepage";
    String PARAMS_VALUE_HOMEPAGE_HOT = "homepage_hot";
    String PARAMS_VALUE_PROFILE = "profile";
    String PARAMS_VALUE_COLLECTION_FEED = "collection_feed";
    String PARAMS_VALUE_STORY_FEED = "others_story_page";

    String PARAMS_VALUE_FAVOURITE_COMPILATION = "favourite_compilation";
    String PARAMS_VALUE_FAVOURITE_VIDEO = "favourite_video";

    String PARAMS_VALUE_CLICK_CATEGORY = "click_category";
    String PARAMS_VALUE_CLICK_NAME = "click_name";
    String PARAMS_VALUE_CLICK_PGC = "click_pgc";
    String PARAMS_VALUE_CLICK_HEAD = "click_head";
    String PARAMS_VALUE_CLICK_TOAST = "click_toast";
    String PARAMS_VALUE_VIDEO_CHANNEL = "video_channel";
    String PARAMS_VALUE_LISTEN_VIDEO = "listen_video";
    String PARAMS_VALUE_COMPILATION_PLAY = "compilation_play";
    String PARAMS_VALUE_SLIDE_LEFT = "slide_left";
    String PARAMS_VALUE_SLIDE_RIGHT = "slide_right";

    String PLAY_TYPE_LISTEN = "listen";
    String PLAY_TYPE_WATCH = "watch";

    // loadMore,pullRefresh,loadForward,initLoading
    String PARAMS_VALUE_LOAD_MORE = "loadMore";
    /**
     * These loading values are camelCase, matching the spelling in the comment above.
     */
    String PARAMS_VALUE_PULL_REFRESH = "pullRefresh";
    String PARAMS_VALUE_LOAD_FORWARD = "loadForward";
    String PARAMS_VALUE_INIT_LOADING = "initLoading";

    String PARAMS_VALUE_PROFILE_DEFAULT_ENTER_FROM = "outer_schema";
    /**
     * Enter-from and enter-method share the default "outer_schema", so both fields can carry the
     * identical string.
     */
    String PARAMS_VALUE_PROFILE_DEFAULT_ENTER_METHOD = "outer_schema";

    /**
     * 开播入口
     */
    String PARAMS_VALUE_LIVE_ENTER_METHOD_CLICK_PORTRAIT_WITHIN_SHORT_VIDEO="click_portrait_WITHIN_short_video";
    String PARAMS_VALUE_LIVE_ENTER_METHOD_HEAD_PORTRAIT="head_portrait";
    /**
     * This value and the portrait-click one above contain upper-case "WITHIN"; string comparison
     * is case-sensitive, so a lower-case variant would not match.
     */
    String PARAMS_VALUE_LIVE_ENTER_METHOD_DRAW_VIDEO_WITHIN_TT_VIDEO_IMMERSE="draw_video_WITHIN_tt_video_immerse";


    String PARAMS_VALUE_LOGIN_CLICK_POSITION_CANCEL="cancel";
    String PARAMS_VALUE_LOGIN_CLICK_POSITION_AUTH="auth";

    String PARAMS_VALUE_LOGIN_CLICK_AUTO_AUTH="auto_auth";//已勾选不再提示权限
    String PARAMS_VALUE_LOGIN_CLICK_NOT_AUTO_AUTH="not_auto_auth";//未勾选不再提示权限
    /**
     * 直播间LiveDetailLiveLog评论进入方式
     */
    String PARAMS_VALUE_LIVE_DETAIL="live_detail";

    String PARAMS_VALUE_ENTER_METHOD_CLICK_ENLARGE="click_enlarge";
    String PARAMS_VALUE_ENTER_METHOD_CLICK_COMMENT="click_comment";

    String PARAMS_VALUE_ENTER_METHOD_VIDEO_HEAD="video_head";
    String PARAMS_VALUE_ENTER_METHOD_OTHERS_PHOTO="others_photo";
    String PARAMS_VALUE_ENTER_METHOD_LIVE_CELL="live_cell";
    /**
     * 点击类型
     */
    String PARAMS_VALUE_ACTION_TYPE_DRAW="draw";
    /**
     * "click" is also the value of ENTER_METHOD_CLICK.
     */
    String PARAMS_VALUE_ACTION_TYPE_CLICK="click";

    /**
     * 短剧
     */
    String PARAMS_VALUE_PLAYLET = "playlet";
    String PARAMS_VALUE_PLAYLET_TAB="playlet_tab";
    String PARAMS_VALUE_MORE_SHORT_VIDEO="more_shortvideo";
    String PARAMS_VALUE_MORE_CHECK_FAVORITE="more_check_favorite";

    String PARAMS_VALUE_PORTRAIT_CARD="portrait_card";
    String PARAMS_VALUE_LANDSCAPE_CARD="landscape_card";
    /**
     * "slide" is also the value of ENTER_METHOD_SLIDE.
     */
    String PARAMS_VALUE_SLIDE_CARD="slide";

    //短剧广场
    String PARAMS_VALUE_PLAYLET_HOME="playlet_home";
    //触发源场景
    //短剧广场来源
    String PARAMS_VALUE_PLAYLET_HOME_TAB="playlet_home_tab";
    //弹出擦线气泡
    String PARAMS_VALUE_FIRST_FAVORITE_POPUP="first_favorite_popup";
    //短剧信息云控标识
    String PARAMS_VALUE_PLAYLET_LIGHT_FEED="playlet_light_feed";

    String PARAMS_VALUE_LANDSCAPE_VIEW = "landscape_view";
    /**
     * "landscape_view" and "portrait_view" are distinct from the "_card" values above.
     */
    String PARAMS_VALUE_PORTRAIT_VIEW = "portrait_view";
}
