// Stands in for the app's backend API server (not available): the moments square - posts
// (square/post, square/post/delete, square/posts/nearby|friends|topics|user, square/posts),
// likes (square/thumb_up), comments (square/comments, square/comment, square/comment/delete),
// topics (square/topics), places (square/poi/nearby), the publish page's report/bubble/edit and
// the viewed-posts report square/posts/view. In memory: a post made is listed, a like counts, a
// comment shows, deletes remove.
package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MomentRoutes implements RouteGroup {

    /** Post types as the app reads them (Moment.TYPE_*). */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGES = 4;
    public static final int TYPE_VIDEO = 5;

    /** One post of the square. */
    public static final class Post {
        public final String id;
        public final String authorId;
        public final int type;
        /** the detail object the publish page sent (text, images / video fields) */
        public final Map<String, Object> detail;
        public final List<String> topicIds;
        public final String poiId;
        public final double latitude;
        public final double longitude;
        public final String source;
        public final long createdAt;
        public final Set<String> likedBy = Collections.synchronizedSet(new LinkedHashSet<>());
        public final List<Comment> comments = new CopyOnWriteArrayList<>();

        Post(String id, String authorId, int type, Map<String, Object> detail, List<String> topicIds, String poiId,
             double latitude, double longitude, String source, long createdAt) {
            this.id = id;
            this.authorId = authorId;
            this.type = type;
            this.detail = detail;
            this.topicIds = topicIds;
            this.poiId = poiId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.source = source;
            this.createdAt = createdAt;
        }

        @Override
        public String toString() {
            return id + " type " + type + " by " + authorId + " " + detail + " topics " + topicIds;
        }
    }

    public static final class Comment {
        public final String id;
        public final String postId;
        public final String authorId;
        public final String content;
        /** the comment answered, or null for a comment on the post */
        public final String repliedCommentId;
        public final long createdAt;

        Comment(String id, String postId, String authorId, String content, String repliedCommentId, long createdAt) {
            this.id = id;
            this.postId = postId;
            this.authorId = authorId;
            this.content = content;
            this.repliedCommentId = repliedCommentId;
            this.createdAt = createdAt;
        }
    }

    public static final class Topic {
        public final String id;
        public final String title;
        public final String content;
        public final String picture;
        public final long createdAt;

        Topic(String id, String title, String content, String picture, long createdAt) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.picture = picture;
            this.createdAt = createdAt;
        }
    }

    /** A place the place picker can offer. */
    public static final class Poi {
        public final String id;
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        Poi(String id, String name, String address, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static final class State {
        /** newest first */
        public final List<Post> posts = new CopyOnWriteArrayList<>();
        public final List<Topic> topics = new CopyOnWriteArrayList<>();
        public final List<Poi> pois = new CopyOnWriteArrayList<>();
        /** (user, source) of each report/bubble/edit, oldest first */
        public final List<String[]> bubbleEdits = new CopyOnWriteArrayList<>();
        /** post ids reported as viewed (square/posts/view), oldest first */
        public final List<String> viewedPosts = new CopyOnWriteArrayList<>();
        private long nextId = 1;

        synchronized String nextId() {
            return String.valueOf(nextId++);
        }

        /** Adds a topic the square offers (the operators' part; tests and the launcher call it). */
        public Topic addTopic(String title, String content) {
            Topic t = new Topic("t" + nextId(), title, content, null, System.currentTimeMillis());
            topics.add(t);
            return t;
        }

        /** Adds a place the place picker can find. */
        public Poi addPoi(String name, String address, double latitude, double longitude) {
            Poi p = new Poi("p" + nextId(), name, address, latitude, longitude);
            pois.add(p);
            return p;
        }

        public Post post(String id) {
            for (Post p : posts) if (p.id.equals(id)) return p;
            return null;
        }

        public Topic topic(String id) {
            for (Topic t : topics) if (t.id.equals(id)) return t;
            return null;
        }

        Poi poi(String id) {
            for (Poi p : pois) if (p.id.equals(id)) return p;
            return null;
        }
    }

    public static State state(Store store) {
        return store.area("moments", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        r.post("square/post", ApiServer.Auth.USER, MomentRoutes::publish);
        r.post("square/post/delete", ApiServer.Auth.USER, MomentRoutes::delete);
        r.any("square/posts/nearby", ApiServer.Auth.USER, MomentRoutes::nearby);
        r.any("square/posts/friends", ApiServer.Auth.USER, MomentRoutes::friends);
        r.any("square/posts/topics", ApiServer.Auth.USER, MomentRoutes::ofTopic);
        r.any("square/posts/user", ApiServer.Auth.USER, MomentRoutes::ofUser);
        r.any("square/posts", ApiServer.Auth.USER, MomentRoutes::one);
        r.post("square/posts/view", ApiServer.Auth.OPTIONAL, MomentRoutes::viewed);
        r.post("square/thumb_up", ApiServer.Auth.USER, MomentRoutes::thumbUp);
        r.any("square/comments", ApiServer.Auth.USER, MomentRoutes::comments);
        r.post("square/comment", ApiServer.Auth.USER, MomentRoutes::comment);
        r.post("square/comment/delete", ApiServer.Auth.USER, MomentRoutes::deleteComment);
        r.any("square/topics", ApiServer.Auth.OPTIONAL, MomentRoutes::topics);
        r.any("square/poi/nearby", ApiServer.Auth.USER, MomentRoutes::pois);
        r.post("report/bubble/edit", ApiServer.Auth.OPTIONAL, MomentRoutes::bubbleEdit);
    }

    // ---------------------------------------------------------------- posts

    /**
     * PublishTimelineActivity: {type, detail, topics [ids], geo {latitude, longitude}, source,
     * poi_id?, source_topic_id?}. Text needs text; images need 1..9 images; a video needs its url.
     * Unknown topic ids are left out; at most 3 topics. Answers {"post": ServerPost}.
     */
    private static Object publish(ApiRequest req) {
        Store.User user = req.requireUser();
        State s = state(req.store());
        int type = (int) req.num("type", 0);
        Map<String, Object> detail = req.map("detail");
        if (detail == null) detail = new LinkedHashMap<>();
        String text = str(detail.get("text"));
        switch (type) {
            case TYPE_TEXT:
                if (text.trim().isEmpty()) throw Reply.fail(400, "内容不能为空");
                break;
            case TYPE_IMAGES: {
                Object images = detail.get("images");
                int n = images instanceof List ? ((List<?>) images).size() : 0;
                if (n < 1) throw Reply.fail(400, "请选择图片");
                if (n > 9) throw Reply.fail(400, "最多只能选择9张图片");
                break;
            }
            case TYPE_VIDEO:
                if (str(detail.get("url")).isEmpty()) throw Reply.fail(400, "视频地址不能为空");
                break;
            default:
                throw Reply.fail(400, "不支持的动态类型: " + type);
        }
        List<String> topicIds = new ArrayList<>();
        List<Object> requested = req.list("topics");
        if (requested != null) {
            for (Object id : requested) {
                String tid = str(id);
                if (s.topic(tid) != null && !topicIds.contains(tid)) topicIds.add(tid);
            }
        }
        String sourceTopic = req.str("source_topic_id");
        if (sourceTopic != null && s.topic(sourceTopic) != null && !topicIds.contains(sourceTopic)) {
            topicIds.add(0, sourceTopic);
        }
        if (topicIds.size() > 3) throw Reply.fail(400, "最多只能添加3个话题");
        Map<String, Object> geo = req.map("geo");
        double lat = geo == null ? 0 : num(geo.get("latitude"));
        double lon = geo == null ? 0 : num(geo.get("longitude"));
        String poiId = req.str("poi_id");
        if (poiId != null && s.poi(poiId) == null) poiId = null;
        Post post = new Post(s.nextId(), user.id, type, detail, topicIds, poiId, lat, lon,
                req.str("source"), System.currentTimeMillis());
        s.posts.add(0, post);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("post", postJson(req.store(), post, user.id));
        return data;
    }

    /** The author removes a post; answers MomentDeleteResult {post_id}. */
    private static Object delete(ApiRequest req) {
        Store.User user = req.requireUser();
        State s = state(req.store());
        Post p = s.post(req.need("post_id"));
        if (p == null) throw Reply.fail(404, "动态不存在");
        if (!p.authorId.equals(user.id)) throw Reply.fail(403, "只能删除自己的动态");
        s.posts.remove(p);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("post_id", p.id);
        return data;
    }

    /**
     * Nearby feed (NearbyMomentsViewModel): every post, nearest first when the caller sends a
     * position (then newest first), paged by page/per_page as "items". A first page without a
     * list_id gets a new one.
     */
    private static Object nearby(ApiRequest req) {
        Store.User user = req.requireUser();
        State s = state(req.store());
        List<Post> all = new ArrayList<>(s.posts);
        String lat = req.str("latitude");
        String lon = req.str("longitude");
        if (lat != null && lon != null) {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            all.sort(Comparator.comparingDouble((Post p) -> distance2(la, lo, p))
                    .thenComparing(p -> -p.createdAt));
        }
        Map<String, Object> page = Paging.page(jsonList(req.store(), all, user.id), req, "items", 10);
        if (page.get("list_id") == null || "".equals(page.get("list_id"))) page.put("list_id", req.store().newId(16));
        return page;
    }

    /**
     * Friends feed (FriendMomentsViewModel): posts of the users whose conversation with the caller
     * is a friendship or unlocked, newest first, by cursor_id/limit.
     */
    private static Object friends(ApiRequest req) {
        Store.User user = req.requireUser();
        Set<String> friends = new LinkedHashSet<>();
        for (ChatRoutes.Conversation c : ChatRoutes.state(req.store()).conversations.values()) {
            if (c.has(user.id) && (c.friend || c.unlocked)) friends.add(c.other(user.id));
        }
        List<Post> all = new ArrayList<>();
        for (Post p : state(req.store()).posts) if (friends.contains(p.authorId)) all.add(p);
        return Paging.cursor(jsonList(req.store(), all, user.id), req, m -> str(m.get("id")), "items", 20);
    }

    /** Posts of one topic (topic_id), newest first, by page/per_page. */
    private static Object ofTopic(ApiRequest req) {
        Store.User user = req.requireUser();
        String topicId = req.need("topic_id");
        List<Post> all = new ArrayList<>();
        for (Post p : state(req.store()).posts) if (p.topicIds.contains(topicId)) all.add(p);
        return Paging.page(jsonList(req.store(), all, user.id), req, "items", 20);
    }

    /** Posts of one user (user_id), newest first, by cursor_id/limit. */
    private static Object ofUser(ApiRequest req) {
        Store.User user = req.requireUser();
        String authorId = req.need("user_id");
        List<Post> all = new ArrayList<>();
        for (Post p : state(req.store()).posts) if (p.authorId.equals(authorId)) all.add(p);
        return Paging.cursor(jsonList(req.store(), all, user.id), req, m -> str(m.get("id")), "items", 20);
    }

    /** One post (post_id) as ServerPostWrapper {"post"}. */
    private static Object one(ApiRequest req) {
        Store.User user = req.requireUser();
        Post p = state(req.store()).post(req.need("post_id"));
        if (p == null) throw Reply.fail(404, "动态不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("post", postJson(req.store(), p, user.id));
        return data;
    }

    /** MomentReportImpl: {events: [ActionReport], source}; the viewed post ids are kept. */
    private static Object viewed(ApiRequest req) {
        List<Object> events = req.list("events");
        if (events != null) {
            for (Object e : events) {
                if (e instanceof Map) {
                    Object id = ((Map<?, ?>) e).get("post_id");
                    if (id == null) id = ((Map<?, ?>) e).get("postId");
                    if (id != null) state(req.store()).viewedPosts.add(str(id));
                }
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    /** {post_id, thumb_up 1|0}: the caller likes or stops liking; answers {thumb_up_count}. */
    private static Object thumbUp(ApiRequest req) {
        Store.User user = req.requireUser();
        Post p = state(req.store()).post(req.need("post_id"));
        if (p == null) throw Reply.fail(404, "动态不存在");
        if (req.num("thumb_up", 1) == 1) p.likedBy.add(user.id);
        else p.likedBy.remove(user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("thumb_up_count", p.likedBy.size());
        data.put("thumb_up", p.likedBy.contains(user.id) ? 1 : 0);
        return data;
    }

    // ---------------------------------------------------------------- comments

    /** Comments of a post (post_id), newest first, by cursor_id/limit, as "items" of Comment. */
    private static Object comments(ApiRequest req) {
        req.requireUser();
        Post p = state(req.store()).post(req.need("post_id"));
        if (p == null) throw Reply.fail(404, "动态不存在");
        List<Comment> list = new ArrayList<>(p.comments);
        Collections.reverse(list);
        List<Map<String, Object>> json = new ArrayList<>();
        for (Comment c : list) json.add(commentJson(req.store(), p, c));
        return Paging.cursor(json, req, m -> str(m.get("id")), "items", 20);
    }

    /** {post_id, content, source, replied_comment_id?}: answers CommentWrapper {"comment"}. */
    private static Object comment(ApiRequest req) {
        Store.User user = req.requireUser();
        State s = state(req.store());
        Post p = s.post(req.need("post_id"));
        if (p == null) throw Reply.fail(404, "动态不存在");
        String content = req.need("content").trim();
        if (content.isEmpty()) throw Reply.fail(400, "评论内容不能为空");
        if (content.length() > 100) throw Reply.fail(400, "不能超过100字");
        String replied = req.str("replied_comment_id");
        if (replied != null && findComment(p, replied) == null) throw Reply.fail(404, "回复的评论不存在");
        Comment c = new Comment("c" + s.nextId(), p.id, user.id, content, replied, System.currentTimeMillis());
        p.comments.add(c);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("comment", commentJson(req.store(), p, c));
        return data;
    }

    /** {comment_id}: the comment's author or the post's author removes it; answers its id. */
    private static Object deleteComment(ApiRequest req) {
        Store.User user = req.requireUser();
        String id = req.need("comment_id");
        for (Post p : state(req.store()).posts) {
            Comment c = findComment(p, id);
            if (c == null) continue;
            if (!c.authorId.equals(user.id) && !p.authorId.equals(user.id)) {
                throw Reply.fail(403, "只能删除自己的评论");
            }
            p.comments.remove(c);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("comment_id", id);
            return data;
        }
        throw Reply.fail(404, "评论不存在");
    }

    private static Comment findComment(Post p, String id) {
        for (Comment c : p.comments) if (c.id.equals(id)) return c;
        return null;
    }

    // ---------------------------------------------------------------- topics, places, reports

    /**
     * Topics (type hot_topic | recommend_topic | nearby_banner), the ones with most posts first.
     * Both readers are answered: the publish pages' {"topics": [TopicBean]} and TopicsRepoImpl's
     * paged "items".
     */
    private static Object topics(ApiRequest req) {
        State s = state(req.store());
        List<Topic> list = new ArrayList<>(s.topics);
        list.sort(Comparator.comparingInt((Topic t) -> -postCount(s, t.id)));
        List<Map<String, Object>> json = new ArrayList<>();
        for (Topic t : list) json.add(topicJson(t));
        Map<String, Object> data = Paging.page(json, req, "items", 50);
        data.put("topics", data.get("items"));
        data.put("type", req.str("type"));
        return data;
    }

    /** Places near latitude/longitude whose name or address holds the keyword, nearest first. */
    private static Object pois(ApiRequest req) {
        req.requireUser();
        String keyword = req.str("keyword", "").trim();
        double la = req.dbl("latitude", 0);
        double lo = req.dbl("longitude", 0);
        List<Poi> list = new ArrayList<>();
        for (Poi p : state(req.store()).pois) {
            if (keyword.isEmpty() || p.name.contains(keyword) || (p.address != null && p.address.contains(keyword))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingDouble(p -> sq(p.latitude - la) + sq(p.longitude - lo)));
        List<Map<String, Object>> json = new ArrayList<>();
        for (Poi p : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("name", p.name);
            m.put("address", p.address);
            json.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pois", json);
        return data;
    }

    /** The publish page opened from a bubble: {source}. */
    private static Object bubbleEdit(ApiRequest req) {
        String userId = req.user() == null ? null : req.user().id;
        state(req.store()).bubbleEdits.add(new String[]{userId, req.str("source")});
        return new LinkedHashMap<String, Object>();
    }

    // ---------------------------------------------------------------- JSON

    private static List<Map<String, Object>> jsonList(Store store, List<Post> posts, String viewerId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : posts) out.add(postJson(store, p, viewerId));
        return out;
    }

    /** A post as the app's ServerPost reads it. */
    static Map<String, Object> postJson(Store store, Post p, String viewerId) {
        State s = state(store);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("cursor_id", p.id);
        m.put("author", author(store, p.authorId));
        m.put("created_at", isoTime(p.createdAt));
        m.put("type", p.type);
        m.put("detail", p.detail);
        m.put("comment_count", p.comments.size());
        m.put("thumb_up_count", p.likedBy.size());
        m.put("thumb_up", p.likedBy.contains(viewerId) ? 1 : 0);
        Map<String, Object> location = new LinkedHashMap<>();
        Poi poi = p.poiId == null ? null : s.poi(p.poiId);
        location.put("text", poi == null ? "" : poi.name);
        m.put("location", location);
        List<Map<String, Object>> topics = new ArrayList<>();
        for (String id : p.topicIds) {
            Topic t = s.topic(id);
            if (t != null) topics.add(topicJson(t));
        }
        m.put("topics", topics);
        return m;
    }

    private static Map<String, Object> commentJson(Store store, Post p, Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("created_at", isoTime(c.createdAt));
        m.put("content", c.content);
        Map<String, Object> a = author(store, c.authorId);
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("nickname", a.get("nickname"));
        author.put("avatar_url", a.get("avatar_url"));
        author.put("user_id", c.authorId);
        m.put("author", author);
        if (c.repliedCommentId != null) {
            Comment replied = findComment(p, c.repliedCommentId);
            if (replied != null) {
                Map<String, Object> to = new LinkedHashMap<>();
                to.put("nickname", author(store, replied.authorId).get("nickname"));
                to.put("user_id", replied.authorId);
                m.put("reply_to", to);
            }
        }
        return m;
    }

    /** A user as the moments' QQUser reads it, from the user's profile. */
    static Map<String, Object> author(Store store, String userId) {
        Store.User u = store.user(userId);
        Map<String, Object> profile = u == null ? Collections.emptyMap() : store.profile(u);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("user_id", userId);
        a.put("gender", profile.get("gender") instanceof Number ? ((Number) profile.get("gender")).intValue() : 0);
        a.put("nickname", profile.get("nickname"));
        Object avatar = profile.get("avatar_url") != null ? profile.get("avatar_url") : profile.get("avatar");
        a.put("avatar_url", avatar);
        a.put("age", profile.get("age") instanceof Number ? ((Number) profile.get("age")).intValue() : 0);
        for (String key : new String[]{"height", "education", "occupation", "signature", "constellation",
                "hometown", "city", "social_objective"}) {
            if (profile.get(key) != null) a.put(key, String.valueOf(profile.get(key)));
        }
        a.put("isLocked", false);
        return a;
    }

    private static Map<String, Object> topicJson(Topic t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("title", t.title);
        m.put("content", t.content);
        m.put("picture", t.picture);
        m.put("created_at", isoTime(t.createdAt));
        m.put("status", 0);
        return m;
    }

    private static int postCount(State s, String topicId) {
        int n = 0;
        for (Post p : s.posts) if (p.topicIds.contains(topicId)) n++;
        return n;
    }

    /** The app's ISO pattern (yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX), to the second. */
    static String isoTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000000'XXX", Locale.US).format(new Date(millis));
    }

    private static double distance2(double lat, double lon, Post p) {
        return sq(p.latitude - lat) + sq(p.longitude - lon);
    }

    private static double sq(double v) {
        return v * v;
    }

    private static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    private static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
