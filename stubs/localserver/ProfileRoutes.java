// Stands in for the app's backend API server (not available): profile reads. Profiles are saved by
// the JS edit screens (not in the sources); tests and other areas save them with Store.updateProfile.
package localserver;

public final class ProfileRoutes implements RouteGroup {

    @Override
    public void register(ApiServer.Router r) {
        // QQMineFragment ("/profile/get_profile?target_id=me") and UserProfileActivity
        // (target_id, source): DataResp<QQUser>.
        r.get("profile/get_profile", ApiServer.Auth.USER, req -> {
            String targetId = req.str("target_id", req.user().id);
            Store.User target = req.store().user(targetId);
            if (target == null) throw Reply.fail(404, "用户不存在");
            return req.store().profile(target);
        });
    }
}
