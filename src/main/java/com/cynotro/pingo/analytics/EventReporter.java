/*
 * Turns user actions in the app into named analytics events. Each public static method copies its
 * arguments into a HashMap of strings under fixed key names and makes one call to
 * JLogAgent.onEvent with an event name, or sends the bare name when there is nothing to attach.
 * Numbers and booleans become decimal text before they go into the map. Reports about topics and
 * chats share getResourceType, which turns a TopicInfo's numeric type into a text label. No method
 * keeps state between calls, so they can be called in any order.
 */
package com.cynotro.pingo.analytics;

import android.text.TextUtils;

import com.cynotro.common.stat.JLogAgent;
import com.cynotro.pingo.model.TopicInfo;

import java.util.HashMap;

public class EventReporter {
    private static final String logTag = EventReporter.class.getSimpleName();

    // 来源
    public static final String recentType = "recent";
    /**
     * Public label constants that callers can pass where a method takes a from or type string; the
     * methods put such strings into the map unchanged, so the text of these constants is what gets
     * recorded.
     */
    public static final String hotType = "hot";
    public static final String acceptType = "accept";
    public static final String cancelType = "cancel";
    public static final String searchType = "search";
    public static final String createType = "create";
    public static final String profileType = "profile";
    public static final String homepageSelectionType = "homepage_selection";
    public static final String profileFavoUserType = "profile_favo_user";
    public static final String profileFansUserType = "profile_fans_user";
    public static final String messageNewFansType = "message_new_fans";
    public static final String chatSessionType = "chat_session";
    public static final String homepageFavoType = "homepage_favo";
    public static final String hotUserWeekType = "hot_user_week";
    public static final String hotUserTopType = "hot_user_top";
    public static final String hotUserFindType = "hot_user_find";
    public static final String applyType = "apply";
    public static final int noLimitCode = -10000;
    public static final String weixinType = "weixin";
    public static final String pengyouquanType = "pengyouquan";
    public static final String weiboType = "weibo";
    public static final int typeSingle = 1;

    public static final String applyFromChatType = "apply_from_chat";

    public static final String openFailType = "open_fail";

    /**
     * These name and error-code fields are not final, so any code can reassign them at runtime;
     * the three Name strings hold the same text as weixinType, weiboType and a mobile label.
     */
    public static String weixinName = "weixin";
    public static String weiboName = "weibo";
    public static String mobileName = "mobile";
    public static int errorCodeA = -10000;
    public static int errorCodeB = -10001;
    public static int errorCodeC = -10002;
    public static int errorCodeUnknown = -1;

    public static final int typeNone = 0;
    public static final int unknownCode = -1;
    /**
     * onEventUserRegister sends a constant's name(), so renaming a constant here changes the
     * recorded type value, e.g. WEIXIN is sent as "WEIXIN".
     */
    public enum RegisterPlatform {
        WEIXIN,
        WEIBO,
        MOBILE
    }

    public static final String contentType = "content";
    public static final String userIconType = "userIcon";
    public static final String moreBtnType = "moreBtn";
    public static final String closeType = "close_type";
    public static final String showAgainFlag = "is_show_again";
    public static final String favorExceptionFlag = "is_favor_exception";
    public static final String sameExceptionFlag = "is_same_exception";
    public static final String bookType = "book";
    public static final String musicType = "music";
    public static final String movieType = "movie";
    public static final String albumType = "album";
    /**
     * onEventPushReach sends this constant directly, so its value is the event name for push reach
     * reports.
     */
    public static final String pushReachRateEvent = "event_push_reach_rate";
    public static final String noticeType = "notice";
    public static final String commentType = "comment";
    public static final String newFansType = "new_fans";
    public static final String praiseType = "praise";
    /**
     * Event names from here on are public, and several are passed straight to JLogAgent.onEvent by
     * the methods near the end of the class, so changing one of these values changes the name
     * under which that event is recorded.
     */
    public static final String topicEditingSelectSubject2Event = "event_topic_editing_select_subject_2";
    public static final String topicHeadClickEvent = "event_topic_head_click";
    public static final String topicSubjectClickEvent = "event_topic_subject_click";
    public static final String topicCommentSendEvent = "event_topic_comment_send";
    public static final String topicCommentDeleteEvent = "event_topic_comment_delete";
    public static final String topicCommentComplainEvent = "event_topic_comment_complain";
    public static final String topicSaveEvent = "event_topic_save";
    public static final String subjectListBrowseEvent = "event_subject_list_browse";
    public static final String subjectListBannerClickEvent = "event_subject_list_banner_click";
    public static final String subjectListSearchClickEvent = "event_subject_list_search_click";
    public static final String subjectListSearchRequestEvent = "event_subject_list_search_request";
    public static final String squareBrowseEvent = "event_square_browse";
    public static final String squareHotTopicBrowseEvent = "event_square_hot_topic_browse";
    public static final String squareHotTopicClickEvent = "event_square_hot_topic_click";
    public static final String squareNewTopicBrowseEvent = "event_square_new_topic_browse";
    public static final String squareNewTopicClickEvent = "event_square_new_topic_click";
    public static final String squareNearbyTopicBrowseEvent = "event_square_nearby_topic_browse";
    public static final String squareNearbyTopicClickEvent = "event_square_nearby_topic_click";
    public static final String squareHotUserBrowseEvent = "event_square_hot_user_browse";
    public static final String squareHotUserBannerClickEvent = "event_square_hot_user_banner_click";
    public static final String squareHotUserTopicClickEvent = "event_square_hot_user_topic_click";
    public static final String findUserTopicClickEvent = "event_find_user_topic_click";
    public static final String subjectListSearchRecommendClickEvent = "event_subject_list_search_recommend_click";
    public static final String userRegisterEvent = "event_user_register";

    /**
     * reportMqttMessage sends the literal "event_mqtt_message" rather than this constant, so
     * editing the constant alone does not change what that method sends.
     */
    public static final String mqttMessageEvent = "event_mqtt_message";
    public static final String messageFromServiceType = "message_receive_from_service";
    public static final String messageFromMqttType = "message_receive_from_mqtt";
    public static final String cameraType = "camera";

    // 用户信息统计===============================
    private static final String userLoginEvent = "event_user_login";
    private static final String userLogoutEvent = "event_user_logout";
    private static final String userModifyEvent = "event_user_modify";
    private static final String userFavoEvent = "event_user_favo";
    private static final String userFavoCancelEvent = "event_user_favo_cancel";
    private static final String userFavoCntEvent = "event_user_favo_cnt";
    private static final String userBanEvent = "event_user_ban";
    private static final String userFriendCntEvent = "event_user_friend_cnt";
    private static final String userSendFriendMsgEvent = "event_user_send_friend_msg";
    private static final String userReceiveFriendMsgEvent = "event_user_receive_friend_msg";
    private static final String userBanComplainEvent = "event_user_ban_complain";

    // 主题统计===============================
    private static final String subjectTopicClickEvent = "event_subject_topic_click";

    // 树洞统计===============================
    private static final String topicSendEvent = "event_topic_send";
    private static final String topicReceiveEvent = "event_topic_receive";
    private static final String topicReadEvent = "event_topic_read";
    private static final String topicReplyEvent = "event_topic_reply";
    private static final String topicComplainEvent = "event_topic_complain";
    private static final String topicPraiseEvent = "event_topic_praise";
    private static final String topicDeleteEvent = "event_topic_delete";
    private static final String topicShareEvent = "event_topic_share";
    private static final String topicRead2Event = "event_topic_read_2";

    // 私聊统计===============================
    private static final String chatReceiveEvent = "event_chat_receive";
    private static final String chatReadEvent = "event_chat_read";
    private static final String chatReplyEvent = "event_chat_reply";
    private static final String chatInviteEvent = "event_chat_invite";

    // MQTT服务器连接
    private static final String mqttFailEvent = "event_mqtt_fail";
    private static final String mqttSendFailEvent = "event_mqtt_send_fail";
    private static final String mqttSendSuccessEvent = "event_mqtt_send_success";
    private static final String mqttDisconnectEvent = "event_mqtt_disconnect";
    private static final String cameraEvent = "event_camera";
    private static final String sendImageFilterEvent = "event_send_image_filter";
    private static final String sendImageStickerEvent = "event_send_image_sticker";
    private static final String sendImageSourceEvent = "event_send_image_source";
    private static final String sendImageFilter2Event = "event_send_image_filter_2";
    private static final String topicEditingSelectSubjectEvent = "event_topic_editing_select_subject";
    private static final String topicEditingSelectPaperEvent = "event_topic_editing_select_paper";
    private static final String profileClickEvent = "event_profile_click";
    private static final String profileModifyUploadImageEvent = "event_profile_modify_upload_image";
    private static final String albumBrowserIndexEvent = "event_album_browser_index";
    private static final String headImageBrowserEvent = "event_head_image_browser";
    private static final String profileModifyHeadImageEvent = "event_profile_modify_head_image";
    private static final String tagSelectNumEvent = "event_tag_select_num";
    private static final String tagSelectEvent = "event_tag_select";
    private static final String profileClick2Event = "event_profile_click_2";
    private static final String profileModifyFavoBookEvent = "event_profile_modify_favo_book";
    private static final String profileModifyFavoMovieEvent = "event_profile_modify_favo_movie";
    private static final String profileModifyFavoMusicEvent = "event_profile_modify_favo_music";
    private static final String profileFavoClickEvent = "event_profile_favo_click";
    private static final String historyBottleItemClickEvent = "event_history_bottle_item_click";
    private static final String showOperationPopwindowEvent = "event_show_operation_popwindow";
    private static final String closeOperationPopwindowEvent = "event_close_operation_popwindow";
    private static final String subjectShareEvent = "event_subject_share";
    private static final String subjectClickEvent = "event_subject_click";
    private static final String subjectFavoEvent = "event_subject_favo";
    private static final String subjectUnfavoEvent = "event_subject_unfavo";
    private static final String subjectTabEvent = "event_subject_tab";
    private static final String settingCleanCacheEvent = "event_setting_clean_cache";
    private static final String mapSearchEvent = "event_map_search";
    private static final String mapResultClickProfileEvent = "event_map_result_click_profile";
    private static final String mapResultClickChatEvent = "event_map_result_click_chat";
    private static final String pushMessageReceiveEvent = "event_push_message_receive";
    private static final String pushMessageClickEvent = "event_push_message_click";

    // 用户好友数量
    public static void onEventStatUserFriendCnt(int friendCnt) {
        // The count is sent as decimal text under friendNum, e.g. 12 becomes "12"; negative values
        // pass through unchanged.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("friendNum", String.valueOf(friendCnt));
        JLogAgent.onEvent("event_user_friend_cnt", args);
    }

    // 聊天消息统计
    public static void onEventUserSendFriendMsg(String type) {
        // type goes into the map as given, null included; onEventUserReceiveFriendMsg builds the
        // same single-key map, so the two events differ only by name.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("type", type);
        JLogAgent.onEvent("event_user_send_friend_msg", args);
    }

    public static void onEventUserReceiveFriendMsg(String type) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("type", type);
        JLogAgent.onEvent("event_user_receive_friend_msg", args);
    }

    // 用户登录
    public static void reportUserLogin(String type, int rtn) {
        // rtn is appended to an empty string to form its text, so a result code of -1 is sent as
        // "-1"; type is stored without checks.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("type", type);
        args.put("rtn", rtn + "");
        JLogAgent.onEvent("event_user_login", args);
    }

    // 用户退出登录
    public static void reportUserLogout() {
        // Sends the bare event name with no parameter map.
        JLogAgent.onEvent("event_user_logout");
    }

    // 用户资料修改
    public static void reportUserModify(int changeHead, int changeName, int changeSex, int changeBirthday) {
        // Each argument is sent as the decimal text of the int given, one key per profile field;
        // no range is enforced, so any int the caller passes is recorded as is.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("changeHead", changeHead + "");
        args.put("changeName", changeName + "");
        args.put("changeSex", changeSex + "");
        args.put("changeBirthday", changeBirthday + "");
        JLogAgent.onEvent("event_user_modify", args);
    }

    /**
     * 收藏
     */
    public static void onEventUserFavo(String from) {
        HashMap<String, String> args = new HashMap<String, String>();
        // from is sent under the key from; onEventUserFavoCancel builds the same map, so the favo
        // and cancel events are told apart only by name.
        args.put("from", from);
        JLogAgent.onEvent("event_user_favo", args);
    }

    /**
     * 取消收藏
     */
    public static void onEventUserFavoCancel(String from) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("from", from);
        JLogAgent.onEvent("event_user_favo_cancel", args);
    }

    /**
     * 上报收藏量
     */
    public static void onEventUserFavoCnt(int cnt) {
        // String.valueOf gives the same text as the rtn + "" form used elsewhere, e.g. 7 becomes
        // "7".
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("cnt", String.valueOf(cnt));
        JLogAgent.onEvent("event_user_favo_cnt", args);
    }

    /**
     * 用户被封禁
     */
    public static void reportUserBan() {
        // Bare event with no parameters, like reportUserBanComplain below.
        JLogAgent.onEvent("event_user_ban");
    }

    /**
     * 用户申诉
     */
    public static void reportUserBanComplain() {
        JLogAgent.onEvent("event_user_ban_complain");
    }

    // 主题
    public static void onEventSubjectTopicClick(String subjectId) {
        // The id is put under the key topicID; the subject share, click, favo and unfavo reports
        // further down key their id as subjectID.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("topicID", subjectId);
        JLogAgent.onEvent("event_subject_topic_click", args);
    }

    // 树洞资源类型
    private static String getResourceType(TopicInfo info) {
        // Starts from the empty string, so a null info or a type outside 0 to 3 yields "" rather
        // than null, and the resType value placed in each caller's map is never null.
        String resType = "";
        if (info == null) {
            return resType;
        }
        // Maps the numeric type to a label: 0 is text, 2 is audio, 3 is video. Type 1 splits on
        // whether content is empty, e.g. content "hi" gives image_text and null or "" gives image.
        // A type such as 4 matches no case and returns the initial "".
        switch (info.type) {
            case 0:
                resType = "text";
                break;
            case 1:
                if (TextUtils.isEmpty(info.content)) {
                    resType = "image";
                } else {
                    resType = "image_text";
                }
                break;
            case 2:
                resType = "audio";
                break;
            case 3:
                resType = "video";
                break;
        }
        return resType;
    }

    /**
     * 发射漂流瓶
     */
    public static void reportTopicSend(TopicInfo info, int rtn) {
        // info is read field by field after getResourceType, so it must not be null here even
        // though getResourceType itself accepts null.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("resType", getResourceType(info));
        args.put("rtn", rtn + "");
        // Empty or null optional ids are sent as the word none instead of being left out, so each
        // of these four keys is present in every send report.
        args.put("filterName", TextUtils.isEmpty(info.resIdentifier) ? "none" : info.resIdentifier);
        args.put("stickerID", TextUtils.isEmpty(info.stickerId) ? "none" : info.stickerId);
        args.put("paperID", TextUtils.isEmpty(info.paperId) ? "none" : info.paperId);
        args.put("subjectID", TextUtils.isEmpty(info.subjectId) ? "none" : info.subjectId);
        // textLen is the content's char count, e.g. "hello" gives "5"; null or empty content gives
        // "0".
        args.put("textLen", TextUtils.isEmpty(info.content) ? "0" : String.valueOf(info.content.length()));
        String stickerIds = info.stickerId;
        // Counts comma-separated sticker ids: "12,15,20" splits into 3 parts. String.split drops
        // trailing empty parts, so "12,15," also counts 2, while a leading comma keeps an empty
        // first part, so ",12" counts 2.
        args.put("stickerCnt", String.valueOf(TextUtils.isEmpty(stickerIds) ? 0 : stickerIds.split(",").length));
        String subjectIds = info.subjectId;
        // Subject ids are counted the same way as sticker ids, e.g. "7" gives 1 and an empty or
        // null string gives 0.
        args.put("subjectCnt", String.valueOf(TextUtils.isEmpty(subjectIds) ? 0 : subjectIds.split(",").length));
        // beauty is converted with String.valueOf, so whatever its field type, its text form is
        // sent.
        args.put("beauty", String.valueOf(info.beauty));
        JLogAgent.onEvent("event_topic_send", args);
    }

    public static void onEventTopicReceive(TopicInfo info) {
        // Only the resource label is sent; a null info gives an empty resType rather than an
        // exception.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("resType", getResourceType(info));
        JLogAgent.onEvent("event_topic_receive", args);
    }

    public static void reportTopicRead2(TopicInfo info, String from) {
        HashMap<String, String> args = new HashMap<String, String>();
        // Sends the resource label together with the caller's from value; a null info still yields
        // "" for the label.
        args.put("resType", getResourceType(info));
        args.put("from", from);
        JLogAgent.onEvent("event_topic_read_2", args);
    }

    public static void reportTopicReply(TopicInfo info, int rtn) {
        HashMap<String, String> args = new HashMap<String, String>();
        // rtn goes out as decimal text next to the label, the same pair reportChatReply sends
        // under its own event name.
        args.put("resType", getResourceType(info));
        args.put("rtn", rtn + "");
        JLogAgent.onEvent("event_topic_reply", args);
    }

    public static void onEventTopicComplain(TopicInfo info) {
        HashMap<String, String> args = new HashMap<String, String>();
        // Same one-key shape as onEventTopicReceive, sent under the complain event name.
        args.put("resType", getResourceType(info));
        JLogAgent.onEvent("event_topic_complain", args);
    }

    public static void onEventTopicPraise(TopicInfo info) {
        JLogAgent.onEvent("event_topic_praise");
    }

    public static void reportTopicDelete(String resType, String topicID) {
        // Unlike the TopicInfo-based reports, the resource label here is whatever string the
        // caller passes, not one built by getResourceType.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("resType", resType);
        args.put("topicID", topicID);
        JLogAgent.onEvent("event_topic_delete", args);
    }

    public static void reportTopicShare(String resType, String topicID) {
        // Takes the same two values and keys as reportTopicDelete and differs only in event name.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("resType", resType);
        args.put("topicID", topicID);
        JLogAgent.onEvent("event_topic_share", args);
    }

    public static void onEventChatReceive(TopicInfo info) {
        // Chat messages reuse the TopicInfo type mapping, so a chat image with text is labelled
        // image_text and one without text image.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("resType", getResourceType(info));
        JLogAgent.onEvent("event_chat_receive", args);
    }

    public static void onEventChatRead(TopicInfo info) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("resType", getResourceType(info));
        JLogAgent.onEvent("event_chat_read", args);
    }

    public static void reportChatReply(TopicInfo info, int rtn) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("resType", getResourceType(info));
        args.put("rtn", rtn + "");
        JLogAgent.onEvent("event_chat_reply", args);
    }

    public static void onEventChatInvite(boolean isAddFriend) {
        // The boolean becomes one of two fixed action values: true gives addFriend, false gives
        // close.
        HashMap<String, String> args = new HashMap<String, String>();
        if (isAddFriend) {
            args.put("action", "addFriend");
        } else {
            args.put("action", "close");
        }
        JLogAgent.onEvent("event_chat_invite", args);
    }

    public static void reportMqttFail(String clientID, int netType) {
        // netType is sent as decimal text; the int is not mapped to a name here.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("clientID", clientID);
        args.put("netType", netType + "");
        JLogAgent.onEvent("event_mqtt_fail", args);
    }

    public static void reportMqttSendFail(String topic, int netType) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("clientID", topic);
        args.put("netType", netType + "");
        JLogAgent.onEvent("event_mqtt_send_fail", args);
    }

    public static void reportMqttSendSuccess() {
        // Bare event with no parameters.
        JLogAgent.onEvent("event_mqtt_send_success");
    }

    public static void reportMqttDisconnect(String clientID, int netType) {
        // Uses the same two keys as reportMqttFail under a separate event name, so connect
        // failures and disconnects carry comparable fields.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("clientID", clientID);
        args.put("netType", netType + "");
        JLogAgent.onEvent("event_mqtt_disconnect", args);
    }

    public static void onEventCamera(String cameraEvent) {
        // The parameter shadows the private cameraEvent constant; the event name is given as a
        // literal, and the parameter value goes under the cameraEvent key.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("cameraEvent", cameraEvent);
        JLogAgent.onEvent("event_camera", args);
    }

    public static void reportMqttMessage(String from, int msgType) {
        // from is sent as given and msgType as decimal text.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("from", from);
        args.put("msgType", msgType + "");
        JLogAgent.onEvent("event_mqtt_message", args);
    }

    public static void reportSendImageFilter(String type, String name) {
        // The first argument is stored under name and the second under value.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("name", type);
        args.put("value", name);
        JLogAgent.onEvent("event_send_image_filter", args);
    }

    public static void reportSendImageSticker(String ids, String content, int categoryId) {
        // An empty or null ids or content is replaced by the same fixed placeholder text before
        // sending, so both keys always carry a non-empty value.
        if (TextUtils.isEmpty(ids)) {
            ids = "未采用贴纸";
        }

        if (TextUtils.isEmpty(content)) {
            content = "未采用贴纸";
        }

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("stickerID", ids);
        args.put("stickerUrl", content);
        // categoryId is sent as decimal text under stickerTag.
        args.put("stickerTag", categoryId + "");
        JLogAgent.onEvent("event_send_image_sticker", args);
    }

    public static void onEventSendImageSource(String source) {
        // source is sent as given under the key source.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("source", source);
        JLogAgent.onEvent("event_send_image_source", args);
    }

    public static void reportSendImageFilter2(String value, String url) {
        // The value argument is stored under name and the url argument under value.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("name", value);
        args.put("value", url);
        JLogAgent.onEvent("event_send_image_filter_2", args);
    }

    public static void reportTopicEditingSelectSubject() {
        // The two topic-editing selection reports send bare event names with no parameters.
        JLogAgent.onEvent("event_topic_editing_select_subject");
    }

    public static void reportTopicEditingSelectPaper() {
        JLogAgent.onEvent("event_topic_editing_select_paper");
    }

    public static void onEventProfileClick(String type) {
        // type is stored under the key from; onEventProfileClick_2 builds the identical map for
        // its own event name.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("from", type);
        JLogAgent.onEvent("event_profile_click", args);
    }

    public static void onEventProfileModifyUploadImage(int photoNum) {
        HashMap<String, String> args = new HashMap<String, String>();
        // photoNum is sent as decimal text, e.g. 3 becomes "3".
        args.put("photoNum", photoNum + "");
        JLogAgent.onEvent("event_profile_modify_upload_image", args);
    }

    public static void reportProfileModifyFavoBook() {
        // The favo book, movie and music reports send bare event names with no parameters.
        JLogAgent.onEvent("event_profile_modify_favo_book");
    }

    public static void reportProfileModifyFavoMovie() {
        JLogAgent.onEvent("event_profile_modify_favo_movie");
    }

    public static void reportProfileModifyFavoMusic() {
        JLogAgent.onEvent("event_profile_modify_favo_music");
    }

    public static void onEventProfileFavoItemClick(String type) {
        // type is stored under the key type and sent unchanged.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("type", type);
        JLogAgent.onEvent("event_profile_favo_click", args);
    }

    public static void onEventAlbumBrowserIndex(String index) {
        HashMap<String, String> args = new HashMap<String, String>();
        // The index arrives as a string and is sent as given, so its formatting is up to the
        // caller.
        args.put("index", index);
        JLogAgent.onEvent("event_album_browser_index", args);
    }

    public static void reportHeadImageBrowser() {
        // Bare event, as is the head image modify report below.
        JLogAgent.onEvent("event_head_image_browser");
    }

    public static void reportProfileModifyHeadImage() {
        JLogAgent.onEvent("event_profile_modify_head_image");
    }

    public static void onEventTagSelectNum(int num) {
        // num is sent as decimal text under tagNum.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("tagNum", num + "");
        JLogAgent.onEvent("event_tag_select_num", args);
    }

    public static void onEventTagSelect(String tag) {
        // The tag string is stored under tag without checks.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("tag", tag);
        JLogAgent.onEvent("event_tag_select", args);
    }

    public static void onEventProfileClick_2(String type) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("from", type);
        JLogAgent.onEvent("event_profile_click_2", args);
    }

    public static void reportHistoryBottleItemClick(String clickType, String address, int heat, int time) {
        HashMap<String, String> args = new HashMap<String, String>();
        // click_type, heat and public_time are present in every report, but userID is added only
        // when address is non-empty, so a null or "" address leaves that key out instead of
        // sending an empty value.
        args.put("click_type", clickType);
        if (!TextUtils.isEmpty(address)) {
            args.put("userID", address);
        }
        args.put("heat", String.valueOf(heat));
        // time is sent under public_time as plain decimal text with no unit conversion.
        args.put("public_time", String.valueOf(time));
        JLogAgent.onEvent("event_history_bottle_item_click", args);
    }

    public static void reportShowOperationPopwindow() {
        // Bare event with no parameters.
        JLogAgent.onEvent("event_show_operation_popwindow");
    }

    public static void reportCloseOperationPopwindow(boolean isJump, boolean isShowAgain) {
        HashMap<String, String> args = new HashMap<String, String>();
        // Each boolean becomes "1" or "0", e.g. isJump true and isShowAgain false give isJump=1
        // and isShowAgain=0.
        args.put("isJump", String.valueOf(isJump ? 1 : 0));
        args.put("isShowAgain", String.valueOf(isShowAgain ? 1 : 0));
        JLogAgent.onEvent("event_close_operation_popwindow", args);
    }

    public static void reportMultiProcessAccessDatabase(String getWrongType, String exception) {
        // The event name multi_process_access_database has no event_ prefix and no matching
        // constant; getWrongType goes under reason and both strings are sent as given.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("reason", getWrongType);
        args.put("exception", exception);
        JLogAgent.onEvent("multi_process_access_database", args);
    }

    // 分享统计
    public static void onEventSubjectShare(String subjectId) {
        HashMap<String, String> args = new HashMap<String, String>();
        // The subject id is stored under subjectID, the key shared by the click, favo and unfavo
        // reports below.
        args.put("subjectID", subjectId);
        JLogAgent.onEvent("event_subject_share", args);
    }

    public static void onEventSubjectClick(String subjectId) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("subjectID", subjectId);
        JLogAgent.onEvent("event_subject_click", args);
    }

    public static void onEventSubjectFavo(String subjectId) {
        HashMap<String, String> args = new HashMap<String, String>();
        // Favo and unfavo send the same subjectID key and differ only by event name.
        args.put("subjectID", subjectId);
        JLogAgent.onEvent("event_subject_favo", args);
    }

    public static void onEventSubjectUnfavo(String subjectId) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("subjectID", subjectId);
        JLogAgent.onEvent("event_subject_unfavo", args);
    }

    // 主题 tab
    public static void onEventSubjectTab(String subjectTab) {
        HashMap<String, String> args = new HashMap<String, String>();
        // The tab string is stored under subject_tab and sent unchanged.
        args.put("subject_tab", subjectTab);
        JLogAgent.onEvent("event_subject_tab", args);
    }

    // 到达率
    public static void onEventPushReach(String pushMessageTitle) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("push_message_title", pushMessageTitle);
        // Passes the public pushReachRateEvent constant, so this event's name follows that
        // constant's value.
        JLogAgent.onEvent(pushReachRateEvent, args);
    }

    // 清空缓存
    public static void reportSettingCleanCache() {
        // Bare event with no parameters.
        JLogAgent.onEvent("event_setting_clean_cache");
    }

    // 发现附近用户
    public static void reportMapSearch(int circleType, int sex, int count) {
        HashMap<String, String> args = new HashMap<String, String>();
        // circleType is sent under the key type and count under resultCnt, each as decimal text
        // alongside sex.
        args.put("type", String.valueOf(circleType));
        args.put("sex", String.valueOf(sex));
        args.put("resultCnt", String.valueOf(count));
        JLogAgent.onEvent("event_map_search", args);
    }

    public static void reportMapResultClickProfile() {
        // The two map result click reports send bare event names with no parameters.
        JLogAgent.onEvent("event_map_result_click_profile");
    }

    public static void reportMapResultClickChat() {
        JLogAgent.onEvent("event_map_result_click_chat");
    }

    // 推送消息到达
    public static void reportPushMessageReceive(String msgID, int msgType) {
        HashMap<String, String> args = new HashMap<String, String>();
        // msgID is sent as given and msgType as decimal text; reportPushMessageClick sends the
        // same pair, so received and opened messages carry the same msgID.
        args.put("msgID", msgID);
        args.put("msgType", String.valueOf(msgType));
        JLogAgent.onEvent("event_push_message_receive", args);
    }

    // 推送消息点开
    public static void reportPushMessageClick(String msgID, int msgType) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("msgID", msgID);
        args.put("msgType", String.valueOf(msgType));
        JLogAgent.onEvent("event_push_message_click", args);
    }

    // 消息界面
    public static void onEventMessageClick(String from) {
        HashMap<String, String> args = new HashMap<String, String>();
        // from is stored under the key item.
        args.put("item", from);
        JLogAgent.onEvent("event_message_click", args);
    }

    // 消息界面
    public static void reportMessageReadNotice(String noticeID, String type) {
        HashMap<String, String> args = new HashMap<String, String>();
        // Both strings are sent as given under noticeID and type.
        args.put("noticeID", noticeID);
        args.put("type", type);
        JLogAgent.onEvent("event_message_read_notice", args);
    }

    public static void reportMessageReadChatSession() {
        // The message-read reports for chat sessions, praise, comments and new fans send bare
        // event names.
        JLogAgent.onEvent("event_message_read_chat_session");
    }

    public static void reportMessageReadPraise() {
        JLogAgent.onEvent("event_message_read_praise");
    }

    public static void reportMessageReadComment() {
        JLogAgent.onEvent("event_message_read_comment");
    }

    public static void reportMessageReadNewFans() {
        JLogAgent.onEvent("event_message_read_new_fans");
    }

    public static void onEventTopicEditingSelectSubject2(String from) {
        HashMap<String, String> args = new HashMap<String, String>();
        // Passes the public topicEditingSelectSubject2Event constant and stores from under the key
        // type.
        args.put("type", from);
        JLogAgent.onEvent(topicEditingSelectSubject2Event, args);
    }

    public static void reportTopicSubjectClick() {
        // From here most reports pass the public event constants declared near the top, so
        // changing one of those values changes the event recorded.
        JLogAgent.onEvent(topicSubjectClickEvent);
    }

    public static void reportTopicCommentSend() {
        JLogAgent.onEvent(topicCommentSendEvent);
    }

    public static void reportTopicCommentDelete() {
        JLogAgent.onEvent(topicCommentDeleteEvent);
    }

    public static void reportTopicCommentComplain() {
        JLogAgent.onEvent(topicCommentComplainEvent);
    }

    public static void reportTopicSave() {
        JLogAgent.onEvent(topicSaveEvent);
    }

    public static void onEventSubjectListBannerClick(String bannerId) {
        // bannerId is stored under bannerID and sent unchanged.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("bannerID", bannerId);
        JLogAgent.onEvent(subjectListBannerClickEvent, args);
    }

    public static void reportSubjectListSearchClick() {
        JLogAgent.onEvent(subjectListSearchClickEvent);
    }

    public static void reportSubjectListSearchRequest(String searchKey, int searchSource) {
        HashMap<String, String> args = new HashMap<String, String>();
        // searchSource is sent as decimal text under isRecommend; the method does not limit it to
        // 0 or 1.
        args.put("keyword", searchKey);
        args.put("isRecommend", String.valueOf(searchSource));
        JLogAgent.onEvent(subjectListSearchRequestEvent, args);
    }

    public static void reportSquareHotTopicBrowse() {
        // The square topic browse and click reports send bare event names from the public
        // constants.
        JLogAgent.onEvent(squareHotTopicBrowseEvent);
    }

    public static void reportSquareHotTopicClick() {
        JLogAgent.onEvent(squareHotTopicClickEvent);
    }

    public static void reportSquareNewTopicBrowse() {
        JLogAgent.onEvent(squareNewTopicBrowseEvent);
    }

    public static void reportSquareNewTopicClick() {
        JLogAgent.onEvent(squareNewTopicClickEvent);
    }

    public static void reportSquareNearbyTopicBrowse() {
        JLogAgent.onEvent(squareNearbyTopicBrowseEvent);
    }

    public static void reportSquareNearbyTopicClick() {
        JLogAgent.onEvent(squareNearbyTopicClickEvent);
    }

    public static void reportSquareHotUserBrowse(int range, int sex) {
        // range goes under the key type and sex alongside it, both as decimal text.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("type", String.valueOf(range));
        args.put("sex", String.valueOf(sex));
        JLogAgent.onEvent(squareHotUserBrowseEvent, args);
    }

    public static void onEventSquareHotUserBannerClick(String bannerId) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("bannerID", bannerId);
        JLogAgent.onEvent(squareHotUserBannerClickEvent, args);
    }

    public static void onEventSquareHotUserTopicClick(int from) {
        // The int from is sent as decimal text under the key type.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("type", String.valueOf(from));
        JLogAgent.onEvent(squareHotUserTopicClickEvent, args);
    }

    public static void reportFindUserTopicClick() {
        // Bare event from a public constant, like the recommend click report below.
        JLogAgent.onEvent(findUserTopicClickEvent);
    }

    public static void reportSubjectListSearchRecommendClick() {
        JLogAgent.onEvent(subjectListSearchRecommendClickEvent);
    }

    public static void onEventUserRegister(RegisterPlatform platform) {
        HashMap<String, String> args = new HashMap<String, String>();
        // name() gives the enum constant's declared name, e.g. RegisterPlatform.WEIBO sends
        // "WEIBO"; a null platform throws NullPointerException before anything is sent.
        args.put("type", platform.name());
        JLogAgent.onEvent(userRegisterEvent, args);
    }

    public static void onEventUserSearchRequest(String searchKey) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("keyword", searchKey);
        // The search key is stored under keyword, the same key reportSubjectListSearchRequest
        // uses.
        JLogAgent.onEvent("event_user_search_request", args);
    }

    public static void reportUserSearchRecommendClick() {
        // Passes a new empty map rather than calling the name-only onEvent, so the event goes out
        // through the map-taking overload with no parameters.
        JLogAgent.onEvent("event_user_search_recommend_click", new HashMap<String, String>());
    }

    public static void reportTopicShareBeauty(String beauty, String shareType) {
        HashMap<String, String> args = new HashMap<String, String>();
        // beauty arrives here as a string and is sent as given, unlike reportTopicSend, which
        // converts the TopicInfo field with String.valueOf.
        args.put("beauty", beauty);
        args.put("shareType", shareType);
        JLogAgent.onEvent("event_topic_share_beauty", args);
    }
}
