package unnamed;

import android.app.Activity;

/**
 * Route to the video player screen, which takes the url as the "player_video_url" extra. The class
 * is looked up by name, as FragmentHolder does for the screens of other modules.
 */
public final class VideoRouter {

    private VideoRouter() {
    }

    public static final class ActivityRouter {
        private static final ActivityRouter INSTANCE = new ActivityRouter();

        private static final String PLAYER_ACTIVITY = "com.dorrelix.qiaoqiao.player.PlayerActivity";

        public static ActivityRouter getInstance() {
            return INSTANCE;
        }

        public static ActivityRouter target() {
            return INSTANCE;
        }

        @SuppressWarnings("unchecked")
        public Class<? extends Activity> getVideoActivityClass() {
            try {
                return (Class<? extends Activity>) Class.forName(PLAYER_ACTIVITY);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        public Class<? extends Activity> route() {
            return getVideoActivityClass();
        }
    }
}
