package com.cynotro.stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.cynotro.stub.server.Util.nz;
import static com.cynotro.stub.server.Util.obj;
import static com.cynotro.stub.server.Util.put;

/**
 * Stand-in for the app's server data: the in-memory store behind StubServer (users and sessions,
 * follows, bans, complaints, topics, comments, praises, subjects, messages and their read state,
 * and what operators publish: notices, stickers, operations, banners, boot flash, version).
 * Every id is a decimal number from one counter, which also gives the sort values.
 * Callers hold the store's lock (StubServer synchronizes on it).
 */
public class Store {

    long seq = 100000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String[]> sessions = new HashMap<>();        // sessionID -> {userID, sessionToken}
    final Map<String, String> smsCodes = new HashMap<>();          // mobileNum -> code
    final Map<String, Long> smsTimes = new HashMap<>();
    final Map<String, String[]> oauthCodes = new HashMap<>();      // code -> {openType, openID}
    final Map<String, String[]> oauthTokens = new HashMap<>();     // access token -> {openType, openID}
    final List<Relation> follows = new ArrayList<>();
    final List<Relation> bans = new ArrayList<>();
    final List<JSONObject> complaints = new ArrayList<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Praise> praises = new ArrayList<>();
    final Map<String, Subject> subjects = new LinkedHashMap<>();
    final Map<String, List<Message>> messages = new HashMap<>();   // userID -> inbox
    final Map<String, Set<String>> tagCatalogue = new HashMap<>(); // sex -> tags
    final Map<String, String[]> uploadTokens = new HashMap<>();    // token -> {bucket, key, deadline(s), sizeLimit}
    final Map<String, Upload> uploads = new HashMap<>();           // key -> file

    /** Operator data: tests (or a seed) fill these through the public methods below. */
    final List<JSONObject> notices = new ArrayList<>();
    final List<JSONObject> stickerCategories = new ArrayList<>();
    final List<JSONObject> operations = new ArrayList<>();
    final List<JSONObject> subjectBanners = new ArrayList<>();
    final List<JSONObject> hotUserBanners = new ArrayList<>();
    final List<JSONObject> apps = new ArrayList<>();
    final List<String> feedbacks = new ArrayList<>();              // feedback texts, oldest first
    final Map<String, List<JSONObject>> doubanSubjects = new HashMap<>(); // book/movie/music -> subjects
    JSONObject bootFlash;
    JSONObject version;
    int enableBeautySticker = 1;    // the beauty sticker v2 scores the uploaded image's pixels (Api.beautyStickerV2)

    PushBroker push;

    static class User {
        String id, phone, nickname = "", headUrl = "", sex = "0", birthday = "", signature = "", location = "";
        long createTime, activeTime, onlineTime;
        int isFamous;
        List<String> tags = new ArrayList<>(), photos = new ArrayList<>();
        JSONArray favoBooks = new JSONArray(), favoMovies = new JSONArray(), favoMusics = new JSONArray();
        JSONObject locInfo;
        JSONObject pushConfig = new JSONObject(), mapConfig = new JSONObject();
    }

    static class Relation {
        String id, from, to;
        long time, seq;
    }

    static class Topic {
        String id, userId, content = "", resUrl = "", location = "", replyTopicId = "", replyUserId = "",
                stickerId = "", paperId = "";
        int type, flag, beauty, imgWidth, imgHeight;
        long seq, pubTime, duration;
        boolean deleted;
        JSONObject locInfo;
        List<String> subjectIds = new ArrayList<>();
        Set<String> readers = new LinkedHashSet<>();
        int commentCnt, praiseCnt;

        boolean isChat() {
            return replyUserId.length() > 0 && !"0".equals(replyUserId);
        }
    }

    static class Comment {
        String id, topicId, userId, toUserId = "", content;
        long seq, pubTime;
        boolean deleted;
    }

    static class Praise {
        String id, topicId, userId, location = "";
        long seq, time;
    }

    static class Subject {
        String id, title, desc = "", imageUrl = "", imageUrl2 = "", posterUrl = "";
        String activityTitle = "", activityUrl = "";
        int isOfficial, isActivity, activityUrlType, readCnt;
        long seq;
        List<String> topicIds = new ArrayList<>();
    }

    static class Message {
        int seq, type;
        String id;
        long time;
        boolean read;
        JSONObject body;
    }

    static class Upload {
        byte[] bytes;
        String contentType;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    // ------------------------------------------------------------------ operator data (public)

    /** A notice is listed by /notice/listNotice and pushed to everyone as msgType 200. */
    public synchronized JSONObject addNotice(String content, String imageUrl, String jumpUrl, int type) {
        JSONObject n = obj("noticeID", nextId(), "content", content, "imageUrl", nz(imageUrl), "jumpUrl", nz(jumpUrl),
                "pubTime", System.currentTimeMillis(), "type", type);
        notices.add(0, n);
        if (push != null) {
            push.publish(PushBroker.BROADCAST_TOPIC, pushJson(n.optString("noticeID"), 200, content, "noticeInfo", n).toString());
        }
        return n;
    }

    /** stickers: objects of the sticker shape (stickerID is given one when missing). */
    public synchronized JSONObject addStickerCategory(String title, String iconUrl, List<JSONObject> stickers) {
        JSONArray list = new JSONArray();
        for (JSONObject s : stickers) {
            if (!s.has("stickerID")) {
                put(s, "stickerID", nextId());
            }
            list.put(s);
        }
        JSONObject c = obj("categoryID", nextId(), "title", title, "iconUrl", nz(iconUrl), "stickerList", list);
        stickerCategories.add(c);
        return c;
    }

    public synchronized JSONObject addOperation(String operaUrl, String title, String description, String imageUrl,
            long beginTime, long durationTime, int type, long notifyInterval) {
        JSONObject o = obj("operaID", nextId(), "operaUrl", operaUrl, "title", nz(title), "description", nz(description),
                "imageUrl", nz(imageUrl), "beginTime", beginTime, "durationTime", durationTime, "type", type,
                "notifyInterval", notifyInterval);
        operations.add(o);
        return o;
    }

    public synchronized JSONObject addSubjectBanner(String imageUrl, int type, String jumpUrl) {
        JSONObject b = obj("subjectBannerID", nextId(), "imageUrl", imageUrl, "type", type, "jumpUrl", jumpUrl);
        subjectBanners.add(b);
        return b;
    }

    public synchronized JSONObject addHotUserBanner(String imageUrl, int type, String jumpUrl) {
        JSONObject b = obj("hotUserBannerID", nextId(), "imageUrl", imageUrl, "type", type, "jumpUrl", jumpUrl);
        hotUserBanners.add(b);
        return b;
    }

    /** An official subject (subjects posted into by tag name are made by the server itself). */
    public synchronized String addSubject(String title, String desc, String imageUrl, boolean official, String activityTitle, String activityUrl) {
        Subject s = subjectByTitle(title, true);
        s.desc = nz(desc);
        s.imageUrl = s.imageUrl2 = s.posterUrl = nz(imageUrl);
        s.isOfficial = official ? 1 : 0;
        s.isActivity = activityUrl != null ? 1 : 0;
        s.activityTitle = nz(activityTitle);
        s.activityUrl = nz(activityUrl);
        return s.id;
    }

    public synchronized void addTags(String sex, String... tags) {
        for (String t : tags) {
            tagCatalogue.computeIfAbsent(sex, k -> new LinkedHashSet<>()).add(t);
        }
    }

    public synchronized void setBootFlash(String imageUrl, long startTime, long endTime) {
        bootFlash = obj("imageUrl", imageUrl, "startTime", startTime, "endTime", endTime);
    }

    /** The newest release; /client/updateVersion offers it to clients with a lower versionCode. */
    public synchronized void setVersion(String name, int code, long size, String url, String msg, boolean forbidden) {
        version = obj("updateVersion", name, "updateVersionCode", code, "updateSize", size, "updateUrl", url,
                "updateMsg", nz(msg), "isForbidden", forbidden);
    }

    public synchronized void addApp(String name, String url) {
        apps.add(obj("name", name, "url", url));
    }

    /** Ends every session of the user, as the server does when it drops them. */
    public synchronized void dropSessions(String userId) {
        sessions.values().removeIf(s -> s[0].equals(userId));
    }

    /** A subject that the Douban search (kind book, movie or music) finds by words of its title or author. */
    public synchronized void addDoubanSubject(String kind, String title, String author) {
        String id = nextId();
        doubanSubjects.computeIfAbsent(kind, k -> new ArrayList<>()).add(obj("id", id, "title", title, "alt_title", "",
                "alt", "https://" + kind + ".douban.com/subject/" + id + "/", "author", author));
    }

    /** The feedback texts users sent, oldest first. */
    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    {
        addDoubanSubject("book", "活着", "余华");
        addDoubanSubject("book", "围城", "钱锺书");
        addDoubanSubject("movie", "霸王别姬", "陈凯歌");
        addDoubanSubject("movie", "大话西游", "刘镇伟");
        addDoubanSubject("music", "七里香", "周杰伦");
        addDoubanSubject("music", "后来", "刘若英");
    }

    // ------------------------------------------------------------------ domain helpers

    User user(String id) {
        return id == null ? null : users.get(id);
    }

    User newUser() {
        User u = new User();
        u.id = nextId();
        u.createTime = u.activeTime = System.currentTimeMillis();
        u.pushConfig = obj("isRcvFriendMsg", 1, "isRcvStrangerMsg", 1, "isRcvTopic", 1, "dndTime", "",
                "isRcvChat", 1, "isRcvFans", 1, "isRcvNotice", 1, "isRcvPraise", 1);
        u.mapConfig = obj("hideSelf", 0);
        users.put(u.id, u);
        return u;
    }

    String[] openSession(User u) {
        String[] s = {u.id, Util.randomHex(16)};
        String sid = Util.randomHex(8);
        sessions.put(sid, s);
        u.activeTime = System.currentTimeMillis();
        return new String[] {sid, s[1]};
    }

    /** The user of a session, or null when the id, user or token does not match. */
    User sessionUser(String userId, String sessionId, String token) {
        String[] s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null || !s[0].equals(userId) || !s[1].equals(token)) {
            return null;
        }
        return users.get(userId);
    }

    Relation relation(List<Relation> list, String from, String to) {
        for (Relation r : list) {
            if (r.from.equals(from) && r.to.equals(to)) {
                return r;
            }
        }
        return null;
    }

    /** Sets (on) or clears (off) a follow or ban; the new relation, or null when nothing was added. */
    Relation setRelation(List<Relation> list, String from, String to, boolean on) {
        Relation r = relation(list, from, to);
        if (on && r == null) {
            r = new Relation();
            r.id = nextId();
            r.seq = seq;
            r.from = from;
            r.to = to;
            r.time = System.currentTimeMillis();
            list.add(r);
            return r;
        }
        if (!on && r != null) {
            list.remove(r);
        }
        return null;
    }

    List<Relation> relations(List<Relation> list, String from, String to) {
        List<Relation> out = new ArrayList<>();
        for (Relation r : list) {
            if ((from == null || r.from.equals(from)) && (to == null || r.to.equals(to))) {
                out.add(r);
            }
        }
        return out;
    }

    boolean banned(String owner, String other) {
        return relation(bans, owner, other) != null;
    }

    Subject subjectByTitle(String title, boolean create) {
        for (Subject s : subjects.values()) {
            if (s.title.equals(title)) {
                return s;
            }
        }
        if (!create) {
            return null;
        }
        Subject s = new Subject();
        s.id = nextId();
        s.seq = seq;
        s.title = title;
        subjects.put(s.id, s);
        return s;
    }

    int praisesReceived(String uid, long since) {
        int n = 0;
        for (Praise p : praises) {
            Topic t = topics.get(p.topicId);
            if (t != null && t.userId.equals(uid) && p.time >= since) {
                n++;
            }
        }
        return n;
    }

    /** Puts a message in the user's inbox (for /message/getUserMessage) and pushes it. */
    void deliver(String toUid, int type, String desc, String bodyKey, JSONObject body) {
        User to = users.get(toUid);
        if (to == null) {
            return;
        }
        List<Message> inbox = messages.computeIfAbsent(toUid, k -> new ArrayList<>());
        Message m = new Message();
        m.seq = inbox.size() + 1;
        m.type = type;
        m.id = nextId();
        m.time = System.currentTimeMillis();
        m.body = body;
        inbox.add(m);
        if (push != null) {
            push.publish(PushBroker.userTopic(toUid), pushJson(m.id, type, desc, bodyKey, body).toString());
        }
    }

    /** The push payload that json/MessageDetailParser reads. */
    JSONObject pushJson(String msgId, int type, String desc, String bodyKey, JSONObject body) {
        return obj("msgID", msgId, "msgType", type, "msgDesc", desc, "msgTitle", "", "msgDisplay", 1, "msgIcon", "", bodyKey, body);
    }

    // ------------------------------------------------------------------ JSON shapes the parsers read

    JSONObject userJson(User u) {
        return obj("userID", u.id, "nickname", u.nickname, "headUrl", u.headUrl, "sex", u.sex, "birthday", u.birthday,
                "heat", praisesReceived(u.id, 0), "praiseCnt", praisesReceived(u.id, 0), "signature", u.signature,
                "onlineTime", u.onlineTime, "isFamous", u.isFamous, "activeTime", u.activeTime,
                "favor", relations(follows, null, u.id).size());
    }

    JSONObject profileJson(User u) {
        return obj("userInfo", userJson(u), "tags", new JSONArray(u.tags), "photos", new JSONArray(u.photos),
                "location", u.location, "favoUserCnt", relations(follows, u.id, null).size(),
                "fansUserCnt", relations(follows, null, u.id).size(),
                "favoBooks", u.favoBooks, "favoMovies", u.favoMovies, "favoMusics", u.favoMusics);
    }

    /** The user fields plus favoFlag (the viewer follows this user) and favoTime. */
    JSONObject fanJson(User u, User viewer, long favoTime) {
        return put(userJson(u), "favoFlag", viewer != null && relation(follows, viewer.id, u.id) != null ? 1 : 0,
                "favoTime", favoTime);
    }

    JSONObject topicJson(Topic t, User viewer, boolean withUser) {
        JSONObject j = obj("topicID", t.id, "type", t.type, "content", t.content, "resUrl", t.resUrl,
                "location", t.location, "pubTime", t.pubTime, "recvTime", t.pubTime, "replyTopicID", t.replyTopicId,
                "replyUserID", t.replyUserId, "stickerID", t.stickerId, "heat", t.praiseCnt + t.commentCnt,
                "isDiscard", t.deleted ? 1 : 0, "praiseCnt", t.praiseCnt, "duration", t.duration,
                "imgWidth", t.imgWidth, "imgHeight", t.imgHeight, "paperID", t.paperId, "commentCnt", t.commentCnt,
                "beauty", t.beauty, "unRead", viewer != null && t.readers.contains(viewer.id) ? 0 : 1,
                "hasRead", viewer != null && t.readers.contains(viewer.id) ? 1 : 0,
                "simpleSubjectInfoList", subjectsBrief(t.subjectIds));
        if (!t.subjectIds.isEmpty()) {
            put(j, "subjectID", t.subjectIds.get(0), "subjectTitle", subjects.get(t.subjectIds.get(0)).title);
        }
        if (withUser) {
            put(j, "userInfo", userJson(users.get(t.userId)));
        }
        return j;
    }

    JSONArray subjectsBrief(List<String> ids) {
        JSONArray a = new JSONArray();
        for (String id : ids) {
            a.put(subjectJson(subjects.get(id), null, 1));
        }
        return a;
    }

    JSONObject commentJson(Comment c) {
        User to = users.get(c.toUserId);
        return obj("commentID", c.id, "content", c.content, "topicID", c.topicId, "toUserID", c.toUserId,
                "pubTime", c.pubTime, "userInfo", userJson(users.get(c.userId)),
                "toUserNickname", to != null ? to.nickname : "");
    }

    JSONObject praiseJson(Praise p) {
        return obj("praiseID", p.id, "topicID", p.topicId, "userInfo", userJson(users.get(p.userId)),
                "praiseTime", p.time, "location", p.location);
    }

    /** dataType 0: the full subject, 1: {subjectID, title, isOfficial}. */
    JSONObject subjectJson(Subject s, User viewer, int dataType) {
        JSONObject j = obj("subjectID", s.id, "title", s.title, "isOfficial", s.isOfficial);
        if (dataType == 1) {
            return j;
        }
        Set<String> members = new LinkedHashSet<>();
        int today = 0;
        long dayStart = System.currentTimeMillis() - 24L * 3600 * 1000;
        for (String tid : s.topicIds) {
            Topic t = topics.get(tid);
            members.add(t.userId);
            if (t.pubTime >= dayStart) {
                today++;
            }
        }
        return put(j, "desc", s.desc, "imageUrl", s.imageUrl, "imageUrl2", s.imageUrl2, "posterUrl", s.posterUrl,
                "topicCnt", s.topicIds.size(), "userCnt", members.size(),
                "isFavo", viewer != null && members.contains(viewer.id) ? 1 : 0, "incTopicCnt", today,
                "isActivity", s.isActivity, "readCnt", s.readCnt, "activityTitle", s.activityTitle,
                "activityUrl", s.activityUrl, "activityUrlType", s.activityUrlType);
    }
}
