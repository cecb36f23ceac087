/*
 * Collects the string names of tracked events as constants, grouped loosely into page timing,
 * video play, social actions, live, ads, the home page and series. Fields in an interface are
 * implicitly public static final, and these are compile-time constants, so code that uses them
 * gets the string copied in when it is built and must be rebuilt if a value changes. The string
 * value, not the constant name, is what any code reading these fields sees, and several names
 * differ from their values.
 */
package com.bytedance.awemeopen.domain.event.constant;

//埋点事件
public interface EventNameConstant {

    /**
     * page_show, page_duration and page_cost form a set that the square_ constants below repeat
     * with a square_ prefix.
     */
    String EVENT_COMMON_PAGE_SHOW = "page_show";
    String EVENT_COMMON_PAGE_DURATION = "page_duration";
    String EVENT_COMMON_PAGE_COST = "page_cost";

    String EVENT_SQUARE_PAGE_SHOW = "square_page_show";
    String EVENT_SQUARE_PAGE_DURATION = "square_page_duration";
    String EVENT_SQUARE_PAGE_COST = "square_page_cost";

    /**
     * video_play and video_over pair with the video_play_finish, teen_ and post_ variants further
     * down.
     */
    String EVENT_VIDEO_PLAY = "video_play";
    String EVENT_VIDEO_OVER = "video_over";

    /**
     * The name uses FAVORITE while the value is spelled favourite_compilation; keep the value as
     * it is when renaming.
     */
    String EVENT_FAVORITE_COMPILATION = "favourite_compilation";
    String EVENT_CANCEL_FAVORITE_COMPILATION = "cancel_favourite_compilation";
    String EVENT_ENTER_PERSONAL_FAVORITE = "enter_personal_favorite";
    String EVENT_GO_DETAIL = "go_detail";
    String EVENT_CLOSE_COMMENT = "close_comment";
    String EVENT_CLOSE_TEXT = "close_text";
    String EVENT_FOLLOW = "follow";
    String EVENT_FOLLOW_CANCEL = "follow_cancel";
    String EVENT_SHARE_VIDEO = "share_video";
    String EVENT_CLICK_SHARE = "click_share";
    String EVENT_FAVOURITE_VIDEO = "favourite_video";
    String EVENT_CANCEL_FAVOURITE_VIDEO = "cancel_favourite_video";
    String EVENT_POST_COMMENT = "post_comment";
    String EVENT_DELETE_COMMENT = "delete_comment";
    String EVENT_CLICK_COMMENT_BUTTON = "click_comment_button";
    String EVENT_SHOW_PRODUCT = "show_product";
    String EVENT_CLICK_PRODUCT = "click_product";
    String EVENT_PRODUCT_ENTRANCE_SHOW = "product_entrance_show";
    String EVENT_PRODUCT_ENTRANCE_CLICK = "product_entrance_click";
    String EVENT_LIKE = "like";
    String EVENT_LIKE_CANCEL = "like_cancel";
    /**
     * These mirror like and like_cancel with a teen_ prefix; the same prefix appears for video
     * play and play time.
     */
    String EVENT_TEEN_LIKE = "teen_like";
    String EVENT_TEEN_LIKE_CANCEL = "teen_like_cancel";
    String EVENT_DISLIKE = "dislike";
    String EVENT_REPORT = "report";
    /**
     * The value ends in _click, which the constant name leaves out.
     */
    String EVENT_COMPILATION_SELECT_VIDEO = "compilation_select_video_click";
    String EVENT_COMPILATION_BAR_CLICK = "compilation_bar_click";




    /**
     * 播放完成事件
     */
    String EVENT_VIDEO_PLAY_FINISH = "video_play_finish";
    String EVENT_TEEN_VIDEO_PLAY = "teen_video_play";
    String EVENT_TEEN_VIDEO_PLAY_FINISH = "teen_video_play_finish";
    String EVENT_POST_VIDEO_PLAY = "post_video_play";
    String EVENT_MULTI_PHOTO_SLIDE = "multi_photo_slide";
    String EVENT_EMOJI_TO_KEYBOARD = "emoji_to_keyboard";
    String EVENT_SHOW_EMOJI_BOARD = "show_emoji_board";
    String EVENT_TAP_COMMENT = "tap_comment";
    String EVENT_CLICK_REPORT = "click_report";

    String EVENT_SHOW_FOLLOW = "show_follow";
    String EVENT_ENTER_PERSONAL_DETAIL = "enter_personal_detail";
    String EVENT_CLICK_PIC_COMMENT = "click_pic_comment";
    String EVENT_SHOW_MORE_REPLY = "show_more_reply";
    String EVENT_ENTER_OTHERS_WORKS_FEED = "enter_others_works_feed";
    String EVENT_ENTER_OTHERS_STORY_PAGE = "enter_others_story_page";
    String EVENT_CLICK_TRANS_LAYER = "click_trans_layer";
    String EVENT_CLICK_TRANS_LAYER_ACTION = "click_trans_layer_action";
    String EVENT_VIDEO_PROJECTION_RESULT = "video_projection_result";
    String EVENT_EXIT_VIDEO_PROJECTION = "exit_video_projection";

    String EVENT_CHANGE_SPEED_MODE = "change_speed_mode";
    String EVENT_CHANGE_SPEED_GUIDE_SHOW = "change_speed_guide_show";
    String EVENT_CHANGE_SPEED_GUIDE_USE = "change_speed_guide_use";

    String EVENT_SHOW_STORE_ENTRANCE = "show_store_entrance";
    /**
     * The name keeps the ClICK casing as written; its value is the plain click_store_entrance.
     */
    String EVENT_ClICK_STORE_ENTRANCE = "click_store_entrance";

    /**
     * The GUIDE_ prefix in these two names does not appear in their values, only in
     * guide_component_show and guide_component_click.
     */
    String EVENT_GUIDE_FUNCTION_COMPONENT_SHOW = "function_component_show";
    String EVENT_GUIDE_FUNCTION_COMPONENT_CLICK = "function_component_click";
    String EVENT_GUIDE_COMPONENT_SHOW = "guide_component_show";
    String EVENT_GUIDE_COMPONENT_CLICK = "guide_component_click";


    String EVENT_ENTER_TEXT = "enter_text";
    String EVENT_TEXT_TYPING = "text_typing";

    /**
     * play_time has teen_ and post_ counterparts, and speed_mode_play_time and card_play_time
     * below share the _play_time suffix.
     */
    String EVENT_PLAY_TIME = "play_time";
    String EVENT_TEEN_PLAY_TIME = "teen_play_time";
    String EVENT_POST_PLAY_TIME = "post_play_time";

    //直播相关
    String EVENT_LIVE_SHOW = "tobsdk_livesdk_live_show";
    String EVENT_ANCHOR_ENTRANCE_SHOW = "anchor_entrance_show";
    String EVENT_ANCHOR_ENTRANCE_CLICK = "anchor_entrance_click";
    String EVENT_LIFE_ANCHOR_ENTRANCE_SHOW = "life_anchor_entrance_show";
    String EVENT_LIFE_ANCHOR_ENTRANCE_CLICK = "life_anchor_entrance_click";
    /**
     * The livesdk_ prefix appears on this value and on the authorization pop values below, but not
     * on the anchor values.
     */
    String EVENT_LIVE_WINDOW_DURATION = "livesdk_live_window_duration";
    String EVENT_PLAY_HISTORY_ANCHOR_SHOW = "play_history_anchor_show";
    String EVENT_PLAY_HISTORY_ANCHOR_CLICK = "play_history_anchor_click";
    String EVENT_PLAY_HISTORY_MASK_SHOW = "play_history_mask_show";
    String EVENT_PLAY_HISTORY_MASK_CLICK = "play_history_mask_click";

    String EVENT_AUTO_PLAY_SHOW = "auto_play_show";
    String EVENT_AUTO_PLAY_CLICK = "auto_play_click";
    String EVENT_AUTO_PLAY_SWITCH = "auto_play_switch";

    /**
     * The result constant keeps INTEGRATE_POP in its name, but its value is
     * livesdk_aweme_authorization_result.
     */
    String EVENT_AWEME_AUTH_INTEGRATE_POP_SHOW ="livesdk_aweme_authorization_integrate_pop_show";
    String EVENT_AWEME_AUTH_INTEGRATE_POP_CLICK ="livesdk_aweme_authorization_integrate_pop_click";
    String EVENT_AWEME_AUTH_INTEGRATE_POP_RESULT ="livesdk_aweme_authorization_result";

    //斗音追投落地页相关（广告）
    String EVENT_POST_AD_SHOW = "post_ad_show";
    /**
     * The post_ad_ values form one set; the series block later adds post_ad_cpm, which is a
     * different string from post_ad_video_cpm here.
     */
    String EVENT_POST_AD_CLICK = "post_ad_click";
    String EVENT_POST_AD_FINISH = "post_ad_finish";
    String EVENT_POST_AD_PLAY = "post_ad_play";
    String EVENT_POST_AD_VIDEO_CPM = "post_ad_video_cpm";

    String EVENT_REC_LIVE_PLAY = "livesdk_rec_live_play";

    //自动连播相关
    String EVENT_AUTO_SLIDE_STATUS = "autoslide_status";

    //AO首页
    String EVENT_PLAN_B_FOLLOW_PAGE_SHOW = "plan_b_follow_page_show";
    String EVENT_PLAN_B_FOLLOW_PAGE_CLICK = "plan_b_follow_page_click";

    String EVENT_AWEME_AUTH_PUSH_SHOW = "aweme_auth_push_show";
    String EVENT_AWEME_AUTH_PUSH_CLICK = "aweme_auth_push_click";
    String EVENT_AWEME_AUTH_RESULT_BACK = "aweme_auth_result_back";

    String EVENT_SWITCH_DISPLAY_RESULT = "switch_display_result";

    String EVENT_EXIT_TOAST_SHOW = "exit_toast_show";

    String EVENT_CLICK_AVATAR = "click_avatar";
    String EVENT_COMMONDITY_CHANGE_SHOW = "commondity_change_show";
    String EVENT_COMMONDITY_CHANGE_ACTION = "commondity_change_action";

    String EVENT_SPEED_MODE_SWITCH = "speed_mode_switch";
    String EVENT_SPEED_MODE_PLAY_TIME = "speed_mode_play_time";

    /**
     * 详情页停留时长事件
     */
    String EVENT_STAY_PAGE = "stay_page";

    /**
     * 详情页停留跳转链接事件
     */
    String EVENT_STAY_PAGE_LINK = "stay_page_link";

    String EVENT_SDK_INITIALIZED = "sdk_initialized";

    /**
     * The value is sdk_initialize_fail, without the d that the success value sdk_initialized has.
     */
    String EVENT_SDK_INITIALIZED_FAIL = "sdk_initialize_fail";

    /**
     * The constant name says IM while the value is chat_bar_show.
     */
    String EVENT_IM_SHOW = "chat_bar_show";

    /**
     * RECOMMED in the name maps to rcmd in the value, which also starts with video_play_.
     */
    String EVENT_FEED_RECOMMED_TAG_SHOW = "video_play_rcmd_tag_show";
    String EVENT_FEED_RECOMMED_TAG_CLICK = "video_play_rcmd_tag_click";

    String EVENT_VIDEO_CARD_SHOW = "video_card_show";

    /**
     * The name keeps the PlAY casing; the value is the lower-case video_card_play.
     */
    String EVENT_VIDEO_CARD_PlAY = "video_card_play";

    String EVENT_VIDEO_CARD_CLICK = "video_card_click";

    String HOMEPAGE_FOLLOW_SLIDE_UP = "homepage_follow_slide_up";
    String HOMEPAGE_FOLLOW_SLIDE_DOWN = "homepage_follow_slide_down";

    /**
     * The value is card_play_time, not a video_card_ name like its neighbours.
     */
    String EVENT_VIDEO_CARD_DURATION = "card_play_time";

    String EVENT_BOTTOM_BAR_SHOW = "bottom_bar_show";
    String EVENT_BOTTOM_BAR_CLICK = "bottom_bar_click";
    String EVENT_VIDEO_OUTER_PLAY_CLICK = "video_outer_play_click";
    /**
     * The ao_ prefix marks this and several later values, such as the feed request, preload,
     * duplicate removal and domain request results.
     */
    String EVENT_FIRST_FEED_LIST_CONSUME = "ao_first_feed_list_consume";
    String EVENT_FEED_REQUEST_RESULT = "ao_feed_request_result";
    String EVENT_PRELOAD_DATA_INTERFACE_RESULT = "ao_preload_data_interface_result";
    String EVENT_PRELOAD_DATA_CONSUME = "ao_preload_data_consume";

    /**
     * The value repeats an event_ prefix that no other value here uses.
     */
    String EVENT_DRY_GET_FINAL_EVENT = "event_dry_get_final_event";

    String EVENT_VIDEO_COPYWRITING_UNFOLD = "video_copywriting_unfold";

    String EVENT_CONTENT_SHOW = "content_show";

    String EVENT_START_FETCH_FEED_INTERFACE = "start_fetch_feed_interface";

    String EVENT_AOSDK_CALLBACK = "aosdk_callback";

    /**
     * AOSDK in these names has no match in the values, which start with favorite_notice_ and
     * first_favorite_popup_ and are spelled favorite rather than favourite.
     */
    String EVENT_AOSDK_FAVOURITE_SHOW = "favorite_notice_show";
    String EVENT_AOSDK_FAVOURITE_CLICK = "favorite_notice_click";

    String EVENT_AOSDK_COLLECT_SUCCESS_DIALOG_SHOW = "first_favorite_popup_show";
    String EVENT_AOSDK_COLLECT_SUCCESS_DIALOG_CLICK = "first_favorite_popup_click";

    String EVENT_HOMEPAGE_TAB_CLICK = "homepage_tab_click";
    /**
     * These values add hot_, unlike homepage_follow_slide_up and homepage_follow_slide_down above.
     */
    String EVENT_HOMEPAGE_SLIDE_UP = "homepage_hot_slide_up";
    String EVENT_HOMEPAGE_SLIDE_DOWN= "homepage_hot_slide_down";

    String EVENT_CLIENT_VIDEO_DUPLICATE_REMOVAL = "ao_client_video_duplicate_removal";

    String EVENT_COMMON_DOMAIN_REQUEST_RESULT = "ao_common_domain_request_result";

    String EVENT_RECOMMEND_FEED_FIRST_BRUSH_RESULT = "ao_recommend_feed_first_brush_result";

    /**
     * 短剧打点
     */
    String EVENT_SERIES_HOMEPAGE_SHOW="playlet_show";
    /**
     * The series constants map to playlet_ values here, though the lock, ad and unlock constants
     * below carry no playlet_ prefix in their values.
     */
    String EVENT_SERIES_HOMEPAGE_CLICK="playlet_click";
    String EVENT_SERIES_PLAYLET_LIST_PANEL_SHOW="playlet_list_panel_show";

    String EVENT_SERIES_PLAYLET_LIST_PANEL_SLIDE="playlet_list_panel_slide";

    String EVENT_SERIES_PLAYLET_VIDEO_SHOW="playlet_video_show";

    String EVENT_SERIES_PLAYLET_VIDEO_CLICK="playlet_video_click";

    String EVENT_SERIES_PLAYLET_VIDEO_BUTTON_CLICK="playlet_video_button_click";

    String EVENT_SERIES_UNLOCK_IN_ORDER_TOAST_SHOW="unlock_in_order_toast_show";

    String EVENT_SERIES_LOCKED_COVER_SHOW="locked_cover_show";

    String EVENT_SERIES_ENTER_AD_PAGE = "enter_ad_page";

    /**
     * POSD stands as written in the name; the value is post_ad_cpm, separate from
     * post_ad_video_cpm.
     */
    String EVENT_SERIES_POSD_AD_CPM = "post_ad_cpm";

    String EVENT_SERIES_UNLOCKED_RESULT = "unlocked_result";

    String EVENT_PLAYLET_CLICK_TRANS_LAYER = "playlet_click_trans_layer";

    String EVENT_PLAYLET_REPORT = "playlet_report";


    String EVENT_FEED_MANUAL_LOADING_RESULT = "ao_feed_manual_loading_result";

    String EVENT_SDK_SESSION_LAUNCH = "sdk_session_launch";
    String EVENT_SKYLIGHT_OPEN = "skylight_open";
    String EVENT_SKYLIGHT_CLOSE = "skylight_close";


}
