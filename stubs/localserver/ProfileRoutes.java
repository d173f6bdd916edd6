// Stands in for the app's backend API server (not available): profile reads. Profiles are saved by
// the JS edit screens (not in the sources); tests and other areas save them with Store.updateProfile.
package localserver;

import java.util.Map;

public final class ProfileRoutes implements RouteGroup {

    @Override
    public void register(ApiServer.Router r) {
        // QQMineFragment ("/profile/get_profile?target_id=me") and UserProfileActivity
        // (target_id, source): DataResp<QQUser>, with the distance in metres between the two
        // users' last reported locations (meta/ht_coords) when both are known.
        r.get("profile/get_profile", ApiServer.Auth.USER, req -> {
            String targetId = req.str("target_id", req.user().id);
            Store.User target = req.store().user(targetId);
            if (target == null) throw Reply.fail(404, "用户不存在");
            Map<String, Object> profile = req.store().profile(target);
            Map<String, Object> here = req.user().location;
            double distance = here == null ? Double.MAX_VALUE : MatchRoutes.distance(MatchRoutes.coords(
                    String.valueOf(here.get("longitude")), String.valueOf(here.get("latitude"))), target);
            if (distance != Double.MAX_VALUE) profile.put("distance", distance);
            return profile;
        });
    }
}
