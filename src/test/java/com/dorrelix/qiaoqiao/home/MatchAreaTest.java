/*
 * Drives the home screen's match tab, the user profile, the applications list and the discover tab
 * against a local backend whose Store the tests fill directly. setUp starts the backend and a
 * fresh WorkManager. user creates users with full profiles at a given location, and signIn puts
 * one of them into the app's session. startMatchTab also grants location permissions and simulates
 * the device's position before building HomeActivity. Requests run on real threads, so waitUntil
 * polls a condition while moving the main looper clock forward, and on timeout lists every
 * recorded request. latestToast and texts collect visible strings from toasts and dialogs for the
 * assertions.
 */
package com.dorrelix.qiaoqiao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorrelix.qiaoqiao.R;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertNull;
import localserver.MatchRoutes;
import com.dorrelix.qiaoqiao.MainApplication;
import com.dorrelix.qiaoqiao.home.bean.ApplyBean;
import com.dorrelix.qiaoqiao.home.fragment.DiscoverFragment;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import java.util.Arrays;
import java.util.HashMap;
import unnamed.ApiClient;
import unnamed.DelegatedListAdapter;
import unnamed.GreetingDelegate;

import com.dorrelix.qiaoqiao.base.user.LoginUser;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.ApiServer;
import localserver.LocalBackend;
import localserver.Store;
import unnamed.JsonUtils;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MatchAreaTest {
    private Application app;
    private ApiServer server;
    private Store store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalBackend.start(app);
        store = server.store();
        // Each test gets its own WorkManager, since Robolectric does not run the library's
        // start-up provider.
        startWorkManager(app);
    }

    /**
     * Stands for work-runtime's InitializationProvider, which Robolectric doesn't merge from the
     * library manifest: one WorkManager per test application.
     */
    public static void startWorkManager(Context context) {
        // Clears both the cached default instance and the delegate, so initialize sees no earlier
        // WorkManager; WorkManager refuses to initialize a second time while one exists.
        try {
            java.lang.reflect.Field field = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        androidx.work.WorkManager.initialize(context, new androidx.work.Configuration.Builder().build());
    }

    /** A user on the server with a complete profile, at longitude/latitude. */
    private String user(String phone, String nickname, double lng, double lat) {
        // Logging in with a null device creates the user on the server, and its id comes from the
        // answer's user_id. The location is then set directly on the stored user as a longitude
        // and latitude map.
        String id = (String) store.login(phone, null).get("user_id");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("nickname", nickname);
        p.put("gender", 1);
        p.put("birthday", "1995-05-05");
        p.put("occupation", "工程师");
        p.put("education", "本科");
        p.put("city", "北京");
        p.put("hometown", "上海");
        store.updateProfile(id, p);
        Map<String, Object> loc = new LinkedHashMap<>();
        loc.put("longitude", lng);
        loc.put("latitude", lat);
        store.user(id).location = loc;
        return id;
    }

    /** Logs the app in as the user, as QDRNGlobalConfiger.apiLoginWith does with the login answer. */
    private void signIn(String phone) {
        Map<String, Object> login = store.login(phone, null);
        // Round-trips the map through the server's Gson as JSON, so LoginUser is filled by the
        // same parser the app uses for the real login answer.
        UserSession.saveLoginUser(JsonUtils.fromJson(ApiServer.GSON.toJson(login), LoginUser.class));
    }

    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The timeout is about 10 seconds. Its message lists each request as method, path and the
        // first 200 characters of the reply, showing what the app asked for before it stalled.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; requests: " + server.requests().stream().map(r -> r.method + " " + r.path + " -> " + String.valueOf(r.reply()).substring(0, Math.min(200, String.valueOf(r.reply()).length()))).collect(java.util.stream.Collectors.toList()));
            // the clock moves too: the location retry waits on a background looper
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The match tab with `others` users around, after its first page came in. */
    private HomeActivity openMatchList(int others) throws InterruptedException {
        HomeActivity home = startMatchTab(others);
        waitUntil(() -> !QQMainFragment.cachedPeoples.isEmpty());
        return home;
    }

    private HomeActivity startMatchTab(int others) {
        // Phones are "1390000" plus four digits, so i = 3 gives 13900000003. User i sits i × 0.01
        // degrees east of "me" at 116.0, 39.9, which makes u0 the nearest.
        for (int i = 0; i < others; i++) user("1390000" + String.format("%04d", i), "u" + i, 116.0 + i * 0.01, 39.9);
        user("13800000000", "me", 116.0, 39.9);
        signIn("13800000000");
        // Permissions and the network-provider fix are in place before the activity exists, so the
        // tab can read the device's position as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(116.0);
        here.setLatitude(39.9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
    }

    @Test
    public void theHeartBadgeShowsAndHidesWithTheFlippedNumberEvent() {
        HomeActivity home = startMatchTab(0);
        com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment tab = new com.dorrelix.qiaoqiao.home.fragment.QQMainTabFragment();
        // commitNow creates the tab's views at once, so the badge exists before any event is
        // posted.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // A count of 0 with false must hide the badge, and 3 with true must show it.
        unnamed.EventBus.post("event_flipped_number_changed", new com.dorrelix.qiaoqiao.event.FlippedNumberEvent(0, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tab.badgeView.getVisibility());
        unnamed.EventBus.post("event_flipped_number_changed", new com.dorrelix.qiaoqiao.event.FlippedNumberEvent(3, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.badgeView.getVisibility());
    }

    @Test
    public void matchListLoadsTwoPagesNearestFirstForTheDevicesLocation() throws Exception {
        // With 25 others, the first page holds 20 and the request carries the device's longitude.
        // Scrolling far past the end asks for page 2, which brings the list to 25; the signed-in
        // user is never among them.
        HomeActivity home = openMatchList(25);
        QQMainFragment fragment = (QQMainFragment) home.findFragmentAt(0);
        assertEquals(20, QQMainFragment.cachedPeoples.size());
        assertEquals("116.0", server.lastRequest("match").query.get("longitude"));
        assertEquals("u0", QQMainFragment.cachedPeoples.get(0).getProfile().getNickName());

        fragment.recyclerView.scrollBy(0, 100_000);
        waitUntil(() -> server.requests("match").size() == 2);
        assertEquals("2", server.lastRequest("match").query.get("page"));
        waitUntil(() -> QQMainFragment.cachedPeoples.size() == 25);
        assertEquals(25, fragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aRowBoundAgainToAUserWithoutVerificationDropsTheBadge() throws Exception {
        // The verified user sits at 116.0 and the plain one at 116.01, so the verified one is row
        // 0 and the plain one row 1.
        String verified = user("13900001000", "认证过", 116.0, 39.9);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id_verified", true);
        v.put("work_verified", false);
        v.put("education_verified", false);
        store.updateProfile(verified, java.util.Collections.singletonMap("verification", v));
        String plain = user("13900001001", "没认证", 116.01, 39.9);
        // A null verification map checks that binding copes with a user who has none at all.
        store.updateProfile(plain, java.util.Collections.singletonMap("verification", null));
        HomeActivity home = openMatchList(0);
        RecyclerView list = ((QQMainFragment) home.findFragmentAt(0)).recyclerView;
        // Measuring and laying out gives the list a size, so it creates view holders. Without
        // that, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals("认证过", QQMainFragment.cachedPeoples.get(0).getProfile().getNickName());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.verified_badge).getVisibility());

        // the row is recycled for the next user, who has no verification at all
        list.getAdapter().onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.verified_badge).getVisibility());
    }

    @Test
    public void tappingAPersonOpensTheProfileAndAMeetRequestShowsTheNoticeCard() throws Exception {
        HomeActivity home = openMatchList(3);
        QQMainFragment fragment = (QQMainFragment) home.findFragmentAt(0);
        RecyclerView list = fragment.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // Row 1 is u1, the second user created; the assertions below expect its id to be 10002.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardview).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, opened).setup().get();
        waitUntil(() -> server.lastRequest("profile/get_profile") != null && profile.user.getCity() != null);
        assertEquals("10002", server.lastRequest("profile/get_profile").query.get("target_id"));
        assertEquals("match", server.lastRequest("profile/get_profile").query.get("source"));
        assertEquals("u1 31", profile.nameText.getText().toString());
        assertEquals("北京 · 女 · 金牛座", profile.infoText.getText().toString());
        // 0.01 degrees of longitude at latitude 39.9 is about 0.01 × 111,320 m × cos 39.9°,
        // roughly 853 m, shown with two decimals.
        assertEquals("距离：853.05m", profile.distanceText.getText().toString());

        profile.initiateCard.performClick();
        waitUntil(() -> server.lastRequest("meet/initiate") != null && profile.meetNoticeCard != null);
        MatchRoutes.Meet meet = MatchRoutes.state(store).meets.get(0);
        assertEquals("10002", meet.toId);
        // Moves the clock 1.3 seconds so the notice card, which appears after the meet request, is
        // showing before the latest dialog is read.
        ShadowLooper.idleMainLooper(1300, java.util.concurrent.TimeUnit.MILLISECONDS);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertTrue(texts(card.getWindow().getDecorView()).contains("添加兴趣爱好，让对方更了解你"));
    }

    @Test
    public void applicationsListPagesTheUsersOwnRequestsNewestFirst() throws Exception {
        // The signed-in user sends a request to each of 21 others in turn. Each request is waited
        // for before the next, so the server stores them in sending order and u20's is the newest.
        for (int i = 0; i < 21; i++) user("1390000" + String.format("%04d", i), "u" + i, 116.0, 39.9);
        user("13800000000", "me", 116.0, 39.9);
        signIn("13800000000");
        for (int i = 0; i < 21; i++) {
            Map<String, Object> body = new HashMap<>();
            body.put("remote_id", String.valueOf(10001 + i));
            ApiClient.getInstance().post2("meet/initiate", body, new RespCallback() {
                @Override public void onSucceed(String data) { }
                @Override public void onFailure(int code, Exception e) { }
            });
            // A final copy of the count for the lambda.
            int sent = i + 1;
            waitUntil(() -> server.requests("meet/initiate").size() == sent);
        }

        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.apply_list_rv);
        // Page 1 holds 20 items; scrolling to the end loads page 2 with the 21st.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals("1", server.lastRequest("meet/applies").query.get("page"));
        ApplyBean newest = (ApplyBean) ((DelegatedListAdapter<?>) rv.getAdapter()).getItems().get(0);
        assertEquals("u20", newest.getUser().getNickName());

        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        rv.scrollBy(0, 100_000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        assertEquals("2", server.lastRequest("meet/applies").query.get("page"));
    }

    @Test
    public void discoverShowsOnlyTheEntriesTheServerEnables() throws Exception {
        // The server now enables only the live chat entry. The video entry must show, the flash
        // entry hide, and the app's requiredPermissions must hold exactly that one item.
        MatchRoutes.state(store).findBarItems.clear();
        MatchRoutes.state(store).findBarItems.add("LiveChatEntryScreen");
        user("13800000000", "me", 116.0, 39.9);
        signIn("13800000000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        DiscoverFragment discover = new DiscoverFragment();
        home.getSupportFragmentManager().beginTransaction().add(R.id.home_fragment_container, discover).commitNow();

        waitUntil(() -> server.lastRequest("video_match/log") != null);
        assertEquals(View.VISIBLE, discover.videoChatEntry.getVisibility());
        assertEquals(View.GONE, discover.flashChatEntry.getVisibility());
        assertEquals(Arrays.asList("LiveChatEntryScreen"), Arrays.asList(MainApplication.getInstance().requiredPermissions));
        // The log request reports the categories the discover tab displayed under
        // paris_find_frame_list.show.
        Map<String, Object> shown = server.lastRequest("video_match/log").map("paris_find_frame_list.show");
        assertEquals(Arrays.asList("masked_video", "lottery", "tag_square"), shown.get("categoryid"));

        discover.videoChatEntry.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoChatEntryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("find", opened.getStringExtra("source"));
    }

    @Test
    public void aMatchListWithNobodyAroundSaysSoAndOffersNoMorePages() throws Exception {
        HomeActivity home = startMatchTab(0);
        QQMainFragment fragment = (QQMainFragment) home.findFragmentAt(0);
        // With no one around, the empty first page shows the toast. The refresh footer's listener
        // is removed so no further pages are asked for, and the verification prompt is shown.
        waitUntil(() -> server.lastRequest("match") != null && latestToast().contains("附近暂时没有更多人推荐了～"));
        assertTrue(QQMainFragment.cachedPeoples.isEmpty());
        assertNull(fragment.refreshLayout.getFooterListener());
        assertEquals(View.VISIBLE, fragment.verificationLayout.getVisibility());
    }

    @Test
    public void withoutLocationPermissionTheMatchTabAsksForIt() throws Exception {
        user("13900000001", "u1", 116.0, 39.9);
        user("13800000000", "me", 116.0, 39.9);
        signIn("13800000000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // No location permission is granted. Moving the clock five seconds lets the tab's delayed
        // start run far enough to add its permission-request child fragment.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        QQMainFragment fragment = (QQMainFragment) home.findFragmentAt(0);
        // (the device's location itself is not checked: Robolectric's LocationManager enforces no permission)
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("RequestLocationFragment"));
    }

    @Test
    public void anEmptyApplicationsListShowsTheGreeting() throws Exception {
        user("13800000000", "me", 116.0, 39.9);
        signIn("13800000000");
        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.apply_list_rv);
        // With no requests on the server, the list holds a single greeting item instead of
        // applications.
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(((DelegatedListAdapter<?>) rv.getAdapter()).getItems().get(0) instanceof GreetingDelegate.GreetingItem);
    }

    @Test
    public void tappingMyOwnRequestOpensTheProfileToMeetNotToAnswer() throws Exception {
        // The only request is the signed-in user's own, sent to u1 as 10001. Opening it must offer
        // to meet, not the controls for answering someone else's request.
        user("13900000001", "u1", 116.0, 39.9);
        user("13800000000", "me", 116.0, 39.9);
        signIn("13800000000");
        Map<String, Object> body = new HashMap<>();
        body.put("remote_id", "10001");
        ApiClient.getInstance().post2("meet/initiate", body, new RespCallback() {
            @Override public void onSucceed(String data) { }
            @Override public void onFailure(int code, Exception e) { }
        });
        waitUntil(() -> server.lastRequest("meet/initiate") != null);

        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.apply_list_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1
                && ((DelegatedListAdapter<?>) rv.getAdapter()).getItems().get(0) instanceof ApplyBean);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_node_apply).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, opened).setup().get();
        waitUntil(() -> server.lastRequest("profile/get_profile") != null);
        assertEquals("match", server.lastRequest("profile/get_profile").query.get("source"));
        assertEquals(View.VISIBLE, profile.initiateCard.getVisibility());
        assertEquals(View.GONE, profile.findViewById(2131297104).getVisibility()); // refuse
        assertEquals(View.GONE, profile.hintText.getVisibility()); // "Ta想和你认识一下!"
    }

    /**
     * Returns "" when no toast was shown. Otherwise it returns the text set on the toast, or the
     * texts inside its custom view when no text was set.
     */
    private static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : toast.getView() == null ? "" : texts(toast.getView());
    }

    /**
     * Walks the view tree depth first, appending each TextView's text followed by '|', so a
     * contains check matches text from any single view in a dialog.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
