package com.cynotro.stub.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToLongFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cynotro.stub.server.Store.Comment;
import com.cynotro.stub.server.Store.Message;
import com.cynotro.stub.server.Store.Praise;
import com.cynotro.stub.server.Store.Relation;
import com.cynotro.stub.server.Store.Subject;
import com.cynotro.stub.server.Store.Topic;
import com.cynotro.stub.server.Store.User;

import static com.cynotro.stub.server.Util.nz;
import static com.cynotro.stub.server.Util.obj;
import static com.cynotro.stub.server.Util.put;

/**
 * Stand-in for the app's API and message servers: the endpoint table of notes/server-api.md and
 * the work behind each call, over the Store. Handlers run under the store's lock and return the
 * reply's "data"; a refusal throws ApiError (rtn, msg).
 */
class Api {

    interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    interface KeyText {
        String of(Req r);
    }

    /** open: works without a session; keyText: what the POST body's "key" signs (null for GET calls). */
    record Endpoint(boolean open, KeyText keyText, Handler handler) {
    }

    static class ApiError extends RuntimeException {
        final int rtn, sessionStatus;

        ApiError(int rtn, String msg) {
            this(rtn, msg, 0);
        }

        ApiError(int rtn, String msg, int sessionStatus) {
            super(msg);
            this.rtn = rtn;
            this.sessionStatus = sessionStatus;
        }
    }

    static final int RTN_SESSION = 99;
    static final long DAY = 24L * 3600 * 1000;

    final Store store;
    final Map<String, Endpoint> table = new HashMap<>();
    private final boolean OPEN = true, LOGIN = false;

    Api(Store store) {
        this.store = store;
        // user and account
        on("/user/mobileLoginAccountVerify", OPEN, this::loginVerify);
        on("/user/mobileLoginAccount", OPEN, this::mobileLogin);
        on("/user/openLoginAccount", OPEN, this::openLogin);
        on("/user/autoLoginAccount", OPEN, this::autoLogin);
        on("/user/logoutAccount", LOGIN, this::logout);
        on("/user/getUserDetailInfo", LOGIN, r -> obj("userDetailInfo", store.profileJson(target(r, "targetUID"))));
        post("/user/modifyAccount", r -> r.s("nickname") + r.s("headUrl") + r.s("birthday") + r.s("sex")
                + r.first("tags") + r.first("photos") + r.s("signature") + r.firstId("favoBooks")
                + r.firstId("favoMovies") + r.firstId("favoMusics"), this::modifyAccount);
        post("/user/reportLocation", r -> String.format("%d%d", (int) r.loc().optDouble("latitude"),
                (int) r.loc().optDouble("longitude")), this::reportLocation);
        on("/user/listTag", LOGIN, r -> obj("tags", new JSONArray(store.tagCatalogue.getOrDefault(nz(r.str("sex")), Set.of()))));
        on("/user/favoUser", LOGIN, this::favoUser);
        on("/user/listFavoUserSpec", LOGIN, r -> follows(r, true));
        on("/user/listFansUserSpec", LOGIN, r -> follows(r, false));
        on("/user/banUser", LOGIN, this::banUser);
        on("/user/listBanUsers", LOGIN, this::listBans);
        on("/user/complainUser", LOGIN, r -> complain(r, "user", target(r, "complainUserID").id));
        on("/user/notifyOnline", LOGIN, this::notifyOnline);
        on("/user/listRecommendUser", LOGIN, this::recommendUsers);
        on("/user/searchUser", LOGIN, this::searchUsers);
        // topics, praise, comments, square
        on("/topic/listSelectionBottleTopic", LOGIN, r -> topicPage(r, bottles(r.me(), null), t -> t.seq, true));
        on("/topic/listOnlineBottleTopic", LOGIN, this::onlineTopics);
        on("/topic/listUserTopic", LOGIN, this::userTopics);
        post("/topic/getMultiTopicEx", r -> r.text("topicIDList"), r -> topicsById(r, true));
        post("/topic/getMyTopics", r -> r.text("topicIDList"), r -> topicsById(r, false));
        post("/topic/postTopic", r -> r.text("content"), this::postTopic);
        on("/topic/praiseTopic", LOGIN, this::praiseTopic);
        on("/topic/listTopicPraise", LOGIN, r -> page(r, "userPraiseInfoList", praisesOf(topic(r, "topicID").id), p -> p.seq, store::praiseJson));
        on("/topic/deleteUserTopic", LOGIN, this::deleteTopic);
        on("/topic/complainTopic", LOGIN, r -> complain(r, "topic", topic(r, "topicID").id));
        on("/comment/listComment", LOGIN, this::listComments);
        post("/comment/postComment", r -> r.text("content"), this::postComment);
        on("/comment/deleteComment", LOGIN, this::deleteComment);
        on("/comment/complainComment", LOGIN, r -> complain(r, "comment", comment(r).id));
        post("/square/listSquareTopic", r -> "" + r.integer("type", 0) + r.integer("sex", 2), this::squareTopics);
        on("/square/listHotUser", LOGIN, this::hotUsers);
        on("/square/listHotUserBanner", LOGIN, r -> obj("hotUserBannerInfoList", new JSONArray(store.hotUserBanners)));
        // subjects
        on("/subject/listHotSubject", LOGIN, r -> subjectPage(r, store.subjects.values(), s -> s.topicIds.size() * 10000000L + s.seq % 10000000L));
        on("/subject/listRecommendSubject", LOGIN, this::recommendSubjects);
        on("/subject/searchSubject", LOGIN, r -> subjectPage(r, matching(store.subjects.values(), s -> s.title, r.need("keyword")), s -> s.seq));
        on("/subject/listSubjectBanner", LOGIN, r -> obj("subjectBannerInfoList", new JSONArray(store.subjectBanners)));
        on("/subject/getSubject", LOGIN, r -> obj("subjectInfo", store.subjectJson(subject(r), r.me(), 0)));
        on("/subject/reportReadSubject", LOGIN, r -> { subject(r).readCnt++; return obj(); });
        on("/subject/listSubject", LOGIN, r -> subjectPage(r, store.subjects.values(), s -> s.seq));
        on("/subject/listSubjectTopic", LOGIN, this::subjectTopics);
        on("/subject/listSubjectUser", LOGIN, this::subjectUsers);
        // map, messages, notices, operations, stickers, client config, upload
        post("/map/listUserInMap", r -> "" + r.integer("sex", 2) + r.integer("type", 0), this::usersInMap);
        post("/message/getUserMessage", r -> "" + r.integer("msgType", 0) + r.integer("baseSortValue", 0), this::getMessages);
        post("/message/readUserMessage", r -> "" + r.integer("msgType", 0) + r.integer("setReadStartValue", 0)
                + r.integer("setReadEndValue", 0), this::readMessages);
        on("/notice/listNotice", LOGIN, r -> obj("noticeInfoList", new JSONArray(store.notices)));
        on("/opera/listOperation", OPEN, r -> obj("operaInfoList", new JSONArray(store.operations)));
        on("/sticker/listStickerCategory", OPEN, r -> obj("categoryInfoList", new JSONArray(store.stickerCategories)));
        on("/sticker/listSticker", OPEN, r -> obj("stickerInfoList", allStickers()));
        on("/sticker/getBeautySticker", LOGIN, this::beautySticker);
        post("/sticker/getBeautySticker_v2", r -> r.text("imageUrl"), this::beautyStickerV2);
        on("/client/getConfig", OPEN, this::config);
        on("/client/getUserConfig", LOGIN, r -> obj("userConfigInfo", obj("pushConfigInfo", r.me().pushConfig,
                "mapSearchConfigInfo", r.me().mapConfig)));
        post("/client/setUserConfig", r -> r.me().id, this::setUserConfig);
        on("/client/updateVersion", OPEN, this::updateVersion);
        on("/client/getBootFlash", OPEN, r -> store.bootFlash == null ? obj() : obj("bootFlashInfo", store.bootFlash));
        on("/resource/getQiniuSign", LOGIN, this::uploadSign);
    }

    private void on(String path, boolean open, Handler h) {
        table.put(path, new Endpoint(open, null, h));
    }

    private void post(String path, KeyText key, Handler h) {
        table.put(path, new Endpoint(false, key, h));
    }

    // ------------------------------------------------------------------ shared helpers

    /** One page of a list: items ordered by key (order 1: descending), after baseSortValue, requestCnt long. */
    <T> JSONObject page(Req r, String listKey, Collection<T> items, ToLongFunction<T> key, Function<T, Object> json) {
        boolean desc = r.integer("order", 1) != 0;
        String b = r.str("baseSortValue");
        long base = b == null || b.isEmpty() || b.equals("0") ? (desc ? Long.MAX_VALUE : Long.MIN_VALUE) : Long.parseLong(b);
        int cnt = r.integer("requestCnt", 20);
        List<T> sorted = new ArrayList<>();
        for (T t : items) {
            long k = key.applyAsLong(t);
            if (desc ? k < base : k > base) {
                sorted.add(t);
            }
        }
        sorted.sort(desc ? Comparator.comparingLong(key).reversed() : Comparator.comparingLong(key));
        JSONArray list = new JSONArray();
        String sortValue = b == null ? "0" : b;
        for (T t : sorted.subList(0, Math.min(cnt <= 0 ? 20 : cnt, sorted.size()))) {
            list.put(json.apply(t));
            sortValue = String.valueOf(key.applyAsLong(t));
        }
        return obj(listKey, list, "isEnd", list.length() < sorted.size() ? 0 : 1, "sortValue", sortValue);
    }

    JSONObject topicPage(Req r, Collection<Topic> topics, ToLongFunction<Topic> key, boolean withUser) {
        User me = r.me();
        return page(r, "topicInfoList", topics, key, t -> store.topicJson(t, me, withUser));
    }

    JSONObject subjectPage(Req r, Collection<Subject> subjects, ToLongFunction<Subject> key) {
        int dataType = r.integer("dataType", 0);
        User me = r.me();
        return page(r, dataType == 1 ? "simpleSubjectInfoList" : "subjectInfoList", subjects, key,
                s -> store.subjectJson(s, me, dataType));
    }

    /** Bottles (topics that are not chat messages) the viewer may see, of the given authors or all. */
    List<Topic> bottles(User viewer, Set<String> authors) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : store.topics.values()) {
            if (!t.deleted && !t.isChat() && (authors == null || authors.contains(t.userId))
                    && (viewer == null || !store.banned(viewer.id, t.userId))) {
                out.add(t);
            }
        }
        return out;
    }

    static <T> List<T> matching(Collection<T> items, Function<T, String> text, String keyword) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (text.apply(t).toLowerCase().contains(keyword.toLowerCase())) {
                out.add(t);
            }
        }
        return out;
    }

    static boolean sexMatches(User u, int sex) {
        return (sex != 0 && sex != 1) || u.sex.equals(String.valueOf(sex));
    }

    User target(Req r, String param) {
        User u = store.user(r.str(param));
        if (u == null) {
            throw new ApiError(1, "用户不存在");
        }
        return u;
    }

    Topic topic(Req r, String param) {
        Topic t = store.topics.get(r.need(param));
        if (t == null || t.deleted) {
            throw new ApiError(1, "内容已删除");
        }
        return t;
    }

    Comment comment(Req r) {
        Comment c = store.comments.get(r.need("commentID"));
        if (c == null || c.deleted) {
            throw new ApiError(1, "评论已删除");
        }
        return c;
    }

    Subject subject(Req r) {
        Subject s = store.subjects.get(r.need("subjectID"));
        if (s == null) {
            throw new ApiError(1, "话题不存在");
        }
        return s;
    }

    JSONObject complain(Req r, String kind, String id) {
        store.complaints.add(obj("kind", kind, "id", id, "from", r.me().id, "reason", r.str("reason"),
                "time", System.currentTimeMillis()));
        return obj();
    }

    static String locationText(JSONObject loc) {
        return loc == null ? "" : (loc.optString("city") + " " + loc.optString("district")).trim();
    }

    /** Distance on the sphere's surface in metres; symmetric in the two coordinates, so it does not care which field holds which. */
    static double distance(JSONObject a, JSONObject b) {
        double x = Math.toRadians(a.optDouble("latitude") - b.optDouble("latitude"));
        double y = Math.toRadians(a.optDouble("longitude") - b.optDouble("longitude"));
        return 6371000 * Math.sqrt(x * x + y * y);
    }

    // ------------------------------------------------------------------ user and account

    JSONObject loginVerify(Req r) {
        String phone = r.need("mobileNum");
        String code = String.format("%06d", Util.RANDOM.nextInt(1000000));
        store.smsCodes.put(phone, code);
        store.smsTimes.put(phone, System.currentTimeMillis());
        // The code is only printed to the server's standard output, and no text message reaches
        // the phone.
        System.out.println("[pingo stub] SMS code for " + phone + ": " + code);
        return obj();
    }

    JSONObject mobileLogin(Req r) {
        String phone = r.need("mobileNum");
        String code = store.smsCodes.get(phone);
        // each failure answers with the rtn whose message the app shows for it (account_mobile_err_N)
        if (code == null) {
            throw new ApiError(3, "请先获取验证码");
        }
        if (System.currentTimeMillis() - store.smsTimes.get(phone) > 10 * 60 * 1000) {
            store.smsCodes.remove(phone);
            throw new ApiError(3, "验证码已过期");
        }
        if (!code.equals(r.str("verifyCode"))) {
            throw new ApiError(2, "验证码错误");
        }
        store.smsCodes.remove(phone);
        User u = null;
        for (User x : store.users.values()) {
            if (phone.equals(x.phone)) {
                u = x;
            }
        }
        boolean first = u == null;
        if (first) {
            u = store.newUser();
            u.phone = phone;
        }
        return loginReply(u, first);
    }

    JSONObject openLogin(Req r) {
        String type = r.need("openType"), openId = r.need("openID");
        String[] who = store.oauthTokens.get(r.need("accessToken"));
        if (who == null || !who[0].equals(type) || !who[1].equals(openId)) {
            throw new ApiError(1, "授权已失效");
        }
        String identity = type + ":" + openId;
        User u = null;
        for (User x : store.users.values()) {
            if (identity.equals(x.phone)) {
                u = x;
            }
        }
        boolean first = u == null;
        if (first) {
            u = store.newUser();
            u.phone = identity;
        }
        return loginReply(u, first);
    }

    JSONObject autoLogin(Req r) {
        User u = store.sessionUser(r.str("userID"), r.str("sessionID"), r.str("sessionToken"));
        if (u == null) {
            throw new ApiError(RTN_SESSION, "登录已失效", SignRule.SESSION_INVALID);
        }
        u.activeTime = System.currentTimeMillis();
        return obj("userInfo", store.userJson(u), "sessionID", r.str("sessionID"), "sessionToken", r.str("sessionToken"));
    }

    JSONObject loginReply(User u, boolean first) {
        String[] s = store.openSession(u);
        boolean complete = !u.nickname.isEmpty() && !u.birthday.isEmpty();
        return obj("userInfo", store.userJson(u), "sessionID", s[0], "sessionToken", s[1],
                "firstLogin", first ? 1 : 0, "isIntegrated", complete ? 1 : 0);
    }

    JSONObject logout(Req r) {
        store.sessions.remove(r.str(SignRule.SESSION_ID));
        return obj();
    }

    JSONObject modifyAccount(Req r) {
        User u = r.me();
        JSONObject b = r.body;
        if (b.has("nickname")) u.nickname = b.optString("nickname");
        if (b.has("headUrl")) u.headUrl = b.optString("headUrl");
        if (b.has("birthday")) u.birthday = b.optString("birthday");
        if (b.has("sex")) u.sex = b.optString("sex");
        if (b.has("signature")) u.signature = b.optString("signature");
        if (b.has("photos")) u.photos = r.list("photos");
        if (b.has("tags")) {
            u.tags = r.list("tags");
            store.addTags(u.sex, u.tags.toArray(new String[0]));
        }
        if (b.has("favoBooks")) u.favoBooks = b.optJSONArray("favoBooks");
        if (b.has("favoMovies")) u.favoMovies = b.optJSONArray("favoMovies");
        if (b.has("favoMusics")) u.favoMusics = b.optJSONArray("favoMusics");
        return obj();
    }

    JSONObject reportLocation(Req r) {
        User u = r.me();
        u.locInfo = r.loc();
        u.location = locationText(u.locInfo);
        return obj();
    }

    JSONObject favoUser(Req r) {
        User me = r.me(), other = target(r, "favoUserID");
        if (other == me) {
            throw new ApiError(1, "不能关注自己");
        }
        Relation added = store.setRelation(store.follows, me.id, other.id, r.integer("set", 1) == 1);
        if (added != null) {
            store.deliver(other.id, 5, me.nickname + " 关注了你", "userFavoMsgInfo",
                    obj("userInfo", store.userJson(me), "favoID", added.id, "favoTime", added.time));
        }
        return obj();
    }

    JSONObject follows(Req r, boolean favo) {
        User spec = target(r, "specUserID"), me = r.me();
        List<Relation> list = favo ? store.relations(store.follows, spec.id, null) : store.relations(store.follows, null, spec.id);
        return page(r, favo ? "favoUserInfoList" : "fansUserInfoList", list, x -> x.seq,
                x -> store.fanJson(store.user(favo ? x.to : x.from), me, x.time));
    }

    JSONObject banUser(Req r) {
        User me = r.me(), other = target(r, "banUserID");
        store.setRelation(store.bans, me.id, other.id, r.integer("set", 1) == 1);
        return obj();
    }

    JSONObject listBans(Req r) {
        User owner = r.str("userID") == null ? r.me() : target(r, "userID");
        JSONArray list = new JSONArray();
        for (Relation x : store.relations(store.bans, owner.id, null)) {
            list.put(put(store.userJson(store.user(x.to)), "banTime", x.time));
        }
        return obj("banUserInfoList", list);
    }

    JSONObject notifyOnline(Req r) {
        r.me().onlineTime = r.me().activeTime = System.currentTimeMillis();
        return obj();
    }

    JSONObject withFans(User u) {
        return put(store.userJson(u), "fansUserCnt", store.relations(store.follows, null, u.id).size());
    }

    JSONObject recommendUsers(Req r) {
        User me = r.me();
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u != me && !u.nickname.isEmpty() && store.relation(store.follows, me.id, u.id) == null
                    && !store.banned(me.id, u.id)) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingInt((User u) -> store.relations(store.follows, null, u.id).size()).reversed());
        JSONArray out = new JSONArray();
        for (User u : list.subList(0, Math.min(20, list.size()))) {
            out.put(withFans(u));
        }
        return obj("searchUserInfoList", out);
    }

    JSONObject searchUsers(Req r) {
        String kw = r.need("keyword");
        List<User> found = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.id.equals(kw) || (!u.nickname.isEmpty() && u.nickname.toLowerCase().contains(kw.toLowerCase()))) {
                found.add(u);
            }
        }
        return page(r, "searchUserInfoList", found, u -> Long.parseLong(u.id), this::withFans);
    }

    // ------------------------------------------------------------------ topics, praise, comments

    JSONObject onlineTopics(Req r) {
        User me = r.me();
        Set<String> authors = null;
        if (r.integer("listType", 1) == 1) {
            authors = new LinkedHashSet<>();
            for (Relation x : store.relations(store.follows, me.id, null)) {
                authors.add(x.to);
            }
        }
        JSONObject page = topicPage(r, bottles(me, authors), t -> t.seq, true);
        if (r.integer("setRead", 1) == 1) {
            JSONArray list = page.optJSONArray("topicInfoList");
            for (int i = 0; i < list.length(); i++) {
                store.topics.get(list.optJSONObject(i).optString("topicID")).readers.add(me.id);
            }
        }
        return page;
    }

    JSONObject userTopics(Req r) {
        User owner = target(r, "targetUID");
        int actions = r.integer("attachActionUser", 0) == 1 ? r.integer("attachActionUserCnt", 0) : 0;
        return page(r, "topicInfoList", bottles(null, Set.of(owner.id)), t -> t.seq, t -> {
            JSONObject j = store.topicJson(t, r.me(), false);
            if (actions > 0) {
                j = put(j, "actionUserInfoList", actionUsers(t, actions));
            }
            return j;
        });
    }

    /** The latest users who praised (actionType 1) or commented (2) on a topic. */
    JSONArray actionUsers(Topic t, int max) {
        List<Object[]> acts = new ArrayList<>();
        for (Praise p : praisesOf(t.id)) {
            acts.add(new Object[] {p.userId, p.time, 1});
        }
        for (Comment c : store.comments.values()) {
            if (!c.deleted && c.topicId.equals(t.id)) {
                acts.add(new Object[] {c.userId, c.pubTime, 2});
            }
        }
        acts.sort(Comparator.comparingLong((Object[] a) -> (Long) a[1]).reversed());
        JSONArray out = new JSONArray();
        for (Object[] a : acts.subList(0, Math.min(max, acts.size()))) {
            out.put(put(store.userJson(store.user((String) a[0])), "actionTime", a[1], "actionType", a[2]));
        }
        return out;
    }

    JSONObject topicsById(Req r, boolean withUser) {
        JSONArray list = new JSONArray();
        for (String id : r.list("topicIDList")) {
            Topic t = store.topics.get(id);
            if (t != null) {
                list.put(store.topicJson(t, r.me(), withUser));
            }
        }
        return obj("topicInfoList", list);
    }

    /** A new bottle, or with replyUserID a chat message, which goes to that user's inbox and push topic. */
    JSONObject postTopic(Req r) {
        User me = r.me();
        Topic t = new Topic();
        t.type = r.integer("type", 0);
        t.content = nz(r.str("content"));
        t.resUrl = nz(r.str("resUrl"));
        if (t.type == 0 ? t.content.isEmpty() : t.resUrl.isEmpty()) {
            throw new ApiError(1, "内容为空");
        }
        t.replyTopicId = nz(r.str("replyTopicID"));
        t.replyUserId = nz(r.str("replyUserID"));
        User to = null;
        if (t.isChat()) {
            to = target(r, "replyUserID");
            if (store.banned(to.id, me.id)) {
                throw new ApiError(2, "对方拒绝接收你的消息");
            }
        }
        t.id = store.nextId();
        t.seq = store.seq;
        t.userId = me.id;
        t.pubTime = System.currentTimeMillis();
        t.locInfo = r.loc();
        t.location = t.locInfo != null ? locationText(t.locInfo) : nz(r.str("location"));
        if (t.locInfo != null) {
            me.locInfo = t.locInfo;
            me.location = t.location;
        }
        t.flag = r.integer("flag", 0);
        t.stickerId = nz(r.str("stickerID"));
        t.duration = r.lng("duration", 0);
        t.paperId = nz(r.str("paperID"));
        t.beauty = r.integer("beauty", 0);
        t.imgWidth = r.integer("imgWidth", 0);
        t.imgHeight = r.integer("imgHeight", 0);
        if (!t.isChat()) {
            for (String id : nz(r.str("subjectID")).split(",")) {
                if (store.subjects.containsKey(id) && !t.subjectIds.contains(id)) {
                    t.subjectIds.add(id);
                }
            }
            for (String name : r.list("tagNames")) {
                Subject s = store.subjectByTitle(name, true);
                if (!t.subjectIds.contains(s.id)) {
                    t.subjectIds.add(s.id);
                }
            }
            for (String id : t.subjectIds) {
                store.subjects.get(id).topicIds.add(t.id);
            }
        }
        store.topics.put(t.id, t);
        if (to != null) {
            store.deliver(to.id, 1, me.nickname + ": " + (t.type == 0 ? t.content : "[新消息]"), "topicInfo",
                    store.topicJson(t, to, true));
        }
        return obj("topicID", t.id, "recvTime", t.pubTime, "simpleSubjectInfoList", store.subjectsBrief(t.subjectIds));
    }

    List<Praise> praisesOf(String topicId) {
        List<Praise> out = new ArrayList<>();
        for (Praise p : store.praises) {
            if (p.topicId.equals(topicId)) {
                out.add(p);
            }
        }
        return out;
    }

    JSONObject praiseTopic(Req r) {
        User me = r.me();
        Topic t = topic(r, "topicID");
        for (Praise p : praisesOf(t.id)) {
            if (p.userId.equals(me.id)) {
                throw new ApiError(1, "已经赞过了");
            }
        }
        Praise p = new Praise();
        p.id = store.nextId();
        p.seq = store.seq;
        p.topicId = t.id;
        p.userId = me.id;
        p.time = System.currentTimeMillis();
        p.location = me.location;
        store.praises.add(p);
        t.praiseCnt++;
        if (!t.userId.equals(me.id)) {
            store.deliver(t.userId, 3, me.nickname + " 赞了你", "userPraiseInfo", store.praiseJson(p));
        }
        return obj("praiseID", p.id, "praiseCnt", t.praiseCnt);
    }

    JSONObject deleteTopic(Req r) {
        Topic t = topic(r, "topicID");
        if (!t.userId.equals(r.me().id)) {
            throw new ApiError(1, "只能删除自己的内容");
        }
        t.deleted = true;
        for (Subject s : store.subjects.values()) {
            s.topicIds.remove(t.id);
        }
        return obj();
    }

    JSONObject listComments(Req r) {
        Topic t = topic(r, "topicID");
        List<Comment> list = new ArrayList<>();
        for (Comment c : store.comments.values()) {
            if (!c.deleted && c.topicId.equals(t.id)) {
                list.add(c);
            }
        }
        return page(r, "commentInfoList", list, c -> c.seq, store::commentJson);
    }

    /** The topic's author and the replied-to user hear of a comment (msgType 6) and of its deletion (7). */
    void tellAboutComment(Comment c, int type, String desc) {
        Set<String> to = new LinkedHashSet<>(List.of(store.topics.get(c.topicId).userId));
        if (!c.toUserId.isEmpty()) {
            to.add(c.toUserId);
        }
        to.remove(c.userId);
        for (String uid : to) {
            store.deliver(uid, type, desc, "commentInfo", store.commentJson(c));
        }
    }

    JSONObject postComment(Req r) {
        User me = r.me();
        Topic t = topic(r, "topicID");
        String content = r.need("content");
        Comment c = new Comment();
        if (r.str("toUserID") != null) {
            c.toUserId = target(r, "toUserID").id;
        }
        c.id = store.nextId();
        c.seq = store.seq;
        c.topicId = t.id;
        c.userId = me.id;
        c.content = content;
        c.pubTime = System.currentTimeMillis();
        store.comments.put(c.id, c);
        t.commentCnt++;
        tellAboutComment(c, 6, me.nickname + ": " + content);
        return obj("commentID", c.id, "pubTime", c.pubTime);
    }

    JSONObject deleteComment(Req r) {
        Comment c = comment(r);
        Topic t = store.topics.get(c.topicId);
        if (!c.userId.equals(r.me().id) && !t.userId.equals(r.me().id)) {
            throw new ApiError(1, "无权删除");
        }
        c.deleted = true;
        t.commentCnt--;
        tellAboutComment(c, 7, "评论已删除");
        return obj();
    }

    JSONObject squareTopics(Req r) {
        User me = r.me();
        int sex = r.integer("sex", 2), type = r.integer("type", 1);
        JSONObject here = r.loc();
        if (type == 2 && here == null) {
            throw new ApiError(1, "需要位置");
        }
        List<Topic> list = new ArrayList<>();
        for (Topic t : bottles(me, null)) {
            if (sexMatches(store.user(t.userId), sex) && (type != 2 || t.locInfo != null)) {
                list.add(t);
            }
        }
        ToLongFunction<Topic> key = type == 0 ? t -> (t.praiseCnt + t.commentCnt) * 10000000L + t.seq % 10000000L
                : type == 2 ? t -> (long) (2.1e7 - distance(here, t.locInfo)) * 10000000L + t.seq % 10000000L
                : t -> t.seq;
        return topicPage(r, list, key, true);
    }

    JSONObject hotUsers(Req r) {
        User me = r.me();
        int sex = r.integer("sex", 2);
        long since = r.integer("type", 0) == 1 ? System.currentTimeMillis() - 7 * DAY : 0;
        long weekAgo = System.currentTimeMillis() - 7 * DAY;
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (sexMatches(u, sex) && !bottles(me, Set.of(u.id)).isEmpty()) {
                list.add(u);
            }
        }
        return page(r, "hotUserInfoList", list,
                u -> store.praisesReceived(u.id, since) * 10000000L + Long.parseLong(u.id) % 10000000L, u -> {
                    Relation f = store.relation(store.follows, me.id, u.id);
                    List<Topic> ts = bottles(me, Set.of(u.id));
                    ts.sort(Comparator.comparingLong((Topic t) -> t.seq).reversed());
                    JSONArray topics = new JSONArray();
                    for (Topic t : ts.subList(0, Math.min(3, ts.size()))) {
                        topics.put(store.topicJson(t, me, true));
                    }
                    return put(store.fanJson(u, me, f != null ? f.time : 0), "topicInfoList", topics,
                            "praiseCntInWeek", store.praisesReceived(u.id, weekAgo));
                });
    }

    // ------------------------------------------------------------------ subjects

    JSONObject recommendSubjects(Req r) {
        List<Subject> list = new ArrayList<>();
        for (Subject s : store.subjects.values()) {
            if (s.isOfficial == 1 || s.isActivity == 1) {
                list.add(s);
            }
        }
        JSONObject page = subjectPage(r, list, s -> s.seq);
        page.remove("isEnd");
        page.remove("sortValue");
        return page;
    }

    JSONObject subjectTopics(Req r) {
        Subject s = subject(r);
        List<Topic> list = new ArrayList<>();
        for (String id : s.topicIds) {
            list.add(store.topics.get(id));
        }
        return topicPage(r, list, r.integer("listType", 0) == 1
                ? t -> (t.praiseCnt + t.commentCnt) * 10000000L + t.seq % 10000000L : t -> t.seq, true);
    }

    JSONObject subjectUsers(Req r) {
        Subject s = subject(r);
        Map<String, Long> latest = new LinkedHashMap<>();
        for (String id : s.topicIds) {
            Topic t = store.topics.get(id);
            latest.merge(t.userId, t.seq, Math::max);
        }
        return page(r, "userInfoList", latest.entrySet(), Map.Entry::getValue, e -> store.userJson(store.user(e.getKey())));
    }

    // ------------------------------------------------------------------ map

    /** Radius of a map search in metres (setting pingo.stub.nearRadius). */
    static double nearRadius() {
        return Double.parseDouble(System.getProperty("pingo.stub.nearRadius", "50000"));
    }

    /** Picks the "through" places; seeded by the setting pingo.stub.seed when it is set. */
    final Random placeChooser = System.getProperty("pingo.stub.seed") == null ? new Random()
            : new Random(Long.getLong("pingo.stub.seed", 0L));

    /**
     * The other users around a centre, nearest first, within nearRadius(). type 0: around the caller's
     * position; 1: around a place picked among the places where other users are; 2: around the place
     * throughLocationID names again (a new pick when it names none).
     */
    JSONObject usersInMap(Req r) {
        User me = r.me();
        int sex = r.integer("sex", 2), type = r.integer("type", 0);
        JSONObject center = r.loc();
        String throughId = "";
        if (type == 0 && center != null) {
            me.locInfo = center;
            me.location = locationText(center);
        }
        List<User> located = new ArrayList<>();
        List<String> places = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u != me && u.locInfo != null && u.mapConfig.optInt("hideSelf") == 0 && !store.banned(me.id, u.id)) {
                if (sexMatches(u, sex)) {
                    located.add(u);
                }
                if (!u.location.isEmpty() && !places.contains(u.location)) {
                    places.add(u.location);
                }
            }
        }
        if (type != 0) {
            if (places.isEmpty()) {
                throw new ApiError(1, "附近没有人");
            }
            throughId = type == 2 && places.contains(r.str("throughLocationID")) ? r.str("throughLocationID")
                    : places.get(placeChooser.nextInt(places.size()));
            center = null;
            for (User u : store.users.values()) {
                if (center == null && u != me && throughId.equals(u.location)) {
                    center = u.locInfo;
                }
            }
        } else if (center == null) {
            center = me.locInfo;
        }
        if (center == null) {
            throw new ApiError(1, "需要位置");
        }
        JSONObject c = center;
        double radius = nearRadius();
        located.removeIf(u -> distance(c, u.locInfo) > radius);
        located.sort(Comparator.comparingDouble(u -> distance(c, u.locInfo)));
        JSONArray list = new JSONArray();
        for (User u : located.subList(0, Math.min(50, located.size()))) {
            list.put(obj("location", u.location, "tags", new JSONArray(u.tags), "userInfo", store.userJson(u)));
        }
        return obj("throughLocation", locationText(center), "userDetailMapInfoList", list, "throughLocationID", throughId);
    }

    // ------------------------------------------------------------------ messages

    /** The caller's inbox of one msgType after baseSortValue, oldest first, at most maxCnt, within maxPeriod ms (0: any age). */
    JSONObject getMessages(Req r) {
        User me = r.me();
        int type = r.integer("msgType", 1), base = r.integer("baseSortValue", 0), max = r.integer("maxCnt", 200);
        long period = r.lng("maxPeriod", 0), now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        int sortValue = base, first = 0, last = 0;
        for (Message m : store.messages.getOrDefault(me.id, List.of())) {
            if (m.type == type && m.seq > base && list.length() < (max <= 0 ? 200 : max)
                    && (period <= 0 || now - m.time <= period)) {
                list.put(obj("msgType", m.type, "msgBody", m.body, "msgID", m.id, "msgTime", m.time));
                first = first == 0 ? m.seq : first;
                last = sortValue = m.seq;
            }
        }
        return obj("sortValue", sortValue, "setReadStartValue", first, "setReadEndValue", last, "msgInfoList", list);
    }

    JSONObject readMessages(Req r) {
        int type = r.integer("msgType", 1), from = r.integer("setReadStartValue", 0), to = r.integer("setReadEndValue", 0);
        for (Message m : store.messages.getOrDefault(r.me().id, List.of())) {
            if (m.type == type && m.seq >= from && m.seq <= to) {
                m.read = true;
            }
        }
        return obj();
    }

    /** Unread messages of a user and type (for tests). */
    int unread(String userId, int type) {
        int n = 0;
        for (Message m : store.messages.getOrDefault(userId, List.of())) {
            if (m.type == type && !m.read) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ stickers, client config, upload

    JSONArray allStickers() {
        JSONArray out = new JSONArray();
        for (JSONObject c : store.stickerCategories) {
            JSONArray list = c.optJSONArray("stickerList");
            for (int i = 0; i < list.length(); i++) {
                out.put(list.opt(i));
            }
        }
        return out;
    }

    /** The score is the face service's (beautyApi, 0-100); the sticker is the one whose "beauty" range holds it. */
    JSONObject beautySticker(Req r) throws Exception {
        int score = (int) Math.max(0, Math.min(100, Math.round(r.dbl("beautyApi", -1))));
        if (r.str("beautyApi") == null) {
            throw new ApiError(1, "缺少参数");
        }
        return stickerForScore(score);
    }

    /**
     * No face service here: the score is worked out from the uploaded image's pixels, from the spread of
     * their brightness (60 to 99); an image without one (a single colour) has no face.
     */
    JSONObject beautyStickerV2(Req r) throws Exception {
        String url = r.need("imageUrl");
        Store.Upload u;
        synchronized (store) {
            u = store.uploads.get(url.substring(url.lastIndexOf('/') + 1));
        }
        java.awt.image.BufferedImage img = u == null ? null
                : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(u.bytes));
        if (img == null) {
            throw new ApiError(1, "图片无效");
        }
        double sum = 0, sq = 0;
        int n = 0;
        for (int y = 0; y < img.getHeight(); y += 4) {
            for (int x = 0; x < img.getWidth(); x += 4, n++) {
                int c = img.getRGB(x, y);
                double l = 0.299 * (c >> 16 & 0xff) + 0.587 * (c >> 8 & 0xff) + 0.114 * (c & 0xff);
                sum += l;
                sq += l * l;
            }
        }
        double spread = Math.sqrt(Math.max(0, sq / n - (sum / n) * (sum / n)));
        if (spread < 8) {
            throw new ApiError(1, "未检测到人脸");
        }
        return stickerForScore((int) Math.min(99, 60 + spread * 39 / 80));
    }

    JSONObject stickerForScore(int score) throws Exception {
        JSONArray all = allStickers();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            if (s.has("beautyMin") && score >= s.optInt("beautyMin") && score <= s.optInt("beautyMax", 100)) {
                return obj("beauty", score, "beautyStickerInfo", put(new JSONObject(s.toString()),
                        "textPosX", s.optInt("textPosX"), "textPosY", s.optInt("textPosY")));
            }
        }
        throw new ApiError(2, "没有合适的贴纸");
    }

    JSONObject config(Req r) {
        JSONArray topics = new JSONArray().put(PushBroker.BROADCAST_TOPIC);
        if (r.user != null) {
            topics.put(PushBroker.userTopic(r.user.id));
        }
        return obj("mqttConfig_v2", new JSONArray().put(obj("host", store.push.url(), "subscribeList", topics)),
                "enableBeautySticker_v2", store.enableBeautySticker);
    }

    JSONObject setUserConfig(Req r) {
        JSONObject c = r.body.optJSONObject("userConfigInfo");
        if (c == null) {
            throw new ApiError(1, "缺少参数");
        }
        User me = r.me();
        if (c.optJSONObject("pushConfigInfo") != null) {
            me.pushConfig = c.optJSONObject("pushConfigInfo");
        }
        if (c.optJSONObject("mapSearchConfigInfo") != null) {
            me.mapConfig = c.optJSONObject("mapSearchConfigInfo");
        }
        return obj();
    }

    JSONObject updateVersion(Req r) throws Exception {
        JSONObject v = store.version;
        if (v == null || v.optInt("updateVersionCode") <= r.integer(SignRule.VERSION_CODE, 0)) {
            return obj("hasUpdate", 0);
        }
        return put(new JSONObject(v.toString()), "hasUpdate", 1);
    }

    static final String[] BUCKETS = {"pingo-image", "pingo-audio", "pingo-video", "pingo-avatar", "pingo-photo", "pingo-file"};

    /** num upload tokens (num below 1 counts as 1), each for one key in the bucket of the type. */
    JSONObject uploadSign(Req r) {
        int type = r.integer("type", 0), num = Math.max(1, r.integer("num", 1));
        String bucket = BUCKETS[Math.max(0, Math.min(BUCKETS.length - 1, type))];
        long limit = type == 2 ? 50L << 20 : 10L << 20, deadline = System.currentTimeMillis() / 1000 + 3600;
        JSONArray tokens = new JSONArray(), names = new JSONArray();
        for (int i = 0; i < num; i++) {
            String key = bucket + "_" + r.me().id + "_" + store.nextId() + "_" + Util.randomHex(4);
            // Qiniu's real upload tokens are signed strings that carry the upload policy. Here the
            // token is random hex, and the bucket, key, deadline in seconds and size limit are
            // kept under it in store.uploadTokens instead.
            String token = Util.randomHex(16);
            store.uploadTokens.put(token, new String[] {bucket, key, String.valueOf(deadline), String.valueOf(limit)});
            tokens.put(token);
            names.put(key);
        }
        return obj("num", num, "uptoken", num == 1 ? tokens.opt(0) : tokens, "uploadName", num == 1 ? names.opt(0) : names,
                "bucket", bucket, "uploadSizeLimit", String.valueOf(limit), "deadLine", String.valueOf(deadline));
    }
}
