// Stands in for the app's backend API server (not available): nearby people - the cards of the
// other users near the caller (square/people/nearby) and the views / clicks the list reports on
// them (square/people/report).
package localserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NearbyPeopleRoutes implements RouteGroup {

    /** Card types as NearbyPeople reads them. */
    public static final int CARD_LIFE_IMAGES = 1;
    public static final int CARD_PROFILE = 3;

    public static final class State {
        /** the PeopleReport bodies, with the reporting user id under "reporter", oldest first */
        public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    }

    public static State state(Store store) {
        return store.area("nearby_people", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        r.any("square/people/nearby", ApiServer.Auth.USER, NearbyPeopleRoutes::nearby);
        r.post("square/people/report", ApiServer.Auth.USER, NearbyPeopleRoutes::report);
    }

    /**
     * The other signed-up users as NearbyPeople cards, nearest first when both the caller and the
     * user have a position (longitude/latitude of the request, the user's last reported
     * coordinates), then the most recently active; paged by page/per_page as "items". A user with
     * life images gets a life-images card, the others a profile card.
     */
    private static Object nearby(ApiRequest req) {
        Store.User me = req.requireUser();
        Store store = req.store();
        double lat = req.dbl("latitude", Double.NaN);
        double lon = req.dbl("longitude", Double.NaN);
        List<Store.User> users = new ArrayList<>();
        for (Store.User u : store.users()) {
            if (u.id.equals(me.id)) continue;
            Object nickname = store.profile(u).get("nickname");
            if (nickname == null || String.valueOf(nickname).isEmpty()) continue;
            users.add(u);
        }
        users.sort(Comparator.comparingDouble((Store.User u) -> distance2(u, lat, lon))
                .thenComparing(u -> -lastActive(u)));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Store.User u : users) cards.add(card(store, u));
        Map<String, Object> page = Paging.page(cards, req, "items", 20);
        if (page.get("list_id") == null || "".equals(page.get("list_id"))) page.put("list_id", store.newId(16));
        return page;
    }

    /** A PeopleReport (view or click of a card). */
    private static Object report(ApiRequest req) {
        Store.User me = req.requireUser();
        Map<String, Object> body = new LinkedHashMap<>(req.params);
        if (body.get("user_id") == null) throw Reply.fail(400, "缺少 user_id");
        body.put("reporter", me.id);
        state(req.store()).reports.add(body);
        return new LinkedHashMap<String, Object>();
    }

    private static Map<String, Object> card(Store store, Store.User u) {
        Map<String, Object> profile = store.profile(u);
        Map<String, Object> details = MomentRoutes.author(store, u.id);
        List<Map<String, Object>> images = images(profile.get("photos"));
        details.put("photos", images);

        Map<String, Object> m = new LinkedHashMap<>();
        m.put("people_detail", details);
        m.put("last_active_at", MomentRoutes.isoTime(lastActive(u)));
        Object city = profile.get("city");
        m.put("location", city == null ? "" : String.valueOf(city));
        m.put("is_heart", false);
        m.put("description", profile.get("signature"));
        Map<String, Object> cardDetail = new LinkedHashMap<>();
        cardDetail.put("images", images);
        cardDetail.put("count", images.size());
        cardDetail.put("text", profile.get("signature"));
        cardDetail.put("similar_len", 0);
        m.put("card_detail", cardDetail);
        m.put("card_type", images.isEmpty() ? CARD_PROFILE : CARD_LIFE_IMAGES);
        return m;
    }

    /** The profile's photos (urls or {url, ...}) as QQImage {url, width, height, size}. */
    private static List<Map<String, Object>> images(Object photos) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!(photos instanceof List)) return out;
        for (Object p : (List<?>) photos) {
            Map<String, Object> img = new LinkedHashMap<>();
            if (p instanceof Map) {
                Map<?, ?> src = (Map<?, ?>) p;
                Object url = src.get("url") != null ? src.get("url") : src.get("photo_url");
                if (url == null) continue;
                img.put("url", String.valueOf(url));
                img.put("width", src.get("width") instanceof Number ? ((Number) src.get("width")).intValue() : 0);
                img.put("height", src.get("height") instanceof Number ? ((Number) src.get("height")).intValue() : 0);
                img.put("size", src.get("size") instanceof Number ? ((Number) src.get("size")).intValue() : 0);
            } else if (p != null) {
                img.put("url", String.valueOf(p));
                img.put("width", 0);
                img.put("height", 0);
                img.put("size", 0);
            } else {
                continue;
            }
            out.add(img);
        }
        return out;
    }

    private static long lastActive(Store.User u) {
        return u.lastHeartbeat > 0 ? u.lastHeartbeat : u.createdAt;
    }

    /** Squared coordinate distance; users or callers without a position sort last. */
    private static double distance2(Store.User u, double lat, double lon) {
        Map<String, Object> loc = u.location;
        if (loc == null || Double.isNaN(lat) || Double.isNaN(lon)) return Double.MAX_VALUE;
        double la = num(loc.get("latitude"));
        double lo = num(loc.get("longitude"));
        return (la - lat) * (la - lat) + (lo - lon) * (lo - lon);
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
