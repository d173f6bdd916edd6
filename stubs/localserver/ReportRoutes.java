// Stands in for the app's backend API server (not available): analytics sink for the trackers
// (TrackRepository / QQTracker: "report/..." paths, batches {events:[...], extras}), VersionUpgradeDialog
// and the other report/* posts, and the video-match log (ApiClient.logVideoMatch, HttpUtil.httpLogReport).
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReportRoutes implements RouteGroup {

    /** One reported event: the path it was posted to, the signed-in user (or null), its fields. */
    public static final class Event {
        public final String path;
        public final String userId;
        public final Map<String, Object> fields;

        Event(String path, String userId, Map<String, Object> fields) {
            this.path = path;
            this.userId = userId;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return path + " " + userId + " " + fields;
        }
    }

    public static final class State {
        public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

        /** Events posted to a path (e.g. "report/"), oldest first. */
        public List<Event> at(String path) {
            List<Event> out = new ArrayList<>();
            synchronized (events) {
                for (Event e : events) if (e.path.equals(path)) out.add(e);
            }
            return out;
        }
    }

    public static State state(Store store) {
        return store.area("report", State::new);
    }

    @Override
    public void register(ApiServer.Router r) {
        // TrackerUploadCallback succeeds only on data == true, TrackResultCallback on success.
        ApiServer.Handler sink = ReportRoutes::record;
        r.prefix("report/", ApiServer.Auth.OPTIONAL, sink);
        r.post("video_match/log", ApiServer.Auth.OPTIONAL, sink);
        // tracker paths outside report/ (QQMainFragment, DateTrack)
        r.post("match/report", ApiServer.Auth.OPTIONAL, sink);
        r.post("v3/date/view", ApiServer.Auth.OPTIONAL, sink);
    }

    @SuppressWarnings("unchecked")
    private static Object record(ApiRequest req) {
        State s = state(req.store());
        String userId = req.user() == null ? null : req.user().id;
        List<Object> batch = req.list("events");
        if (batch != null) {
            // A batch: each event gets the batch's other members (the tracker's extras).
            Map<String, Object> extras = new LinkedHashMap<>(req.params);
            extras.remove("events");
            for (Object o : batch) {
                Map<String, Object> fields = new LinkedHashMap<>(extras);
                if (o instanceof Map) fields.putAll((Map<String, Object>) o);
                s.events.add(new Event(req.path, userId, fields));
            }
        } else {
            s.events.add(new Event(req.path, userId, new LinkedHashMap<>(req.params)));
        }
        return true;
    }
}
