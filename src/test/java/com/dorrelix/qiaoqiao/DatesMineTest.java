/*
 * Robolectric tests that drive the my-dates screen, the dates browse page and the Mine page
 * against a local server started for each test. A React instance is brought up so the QDRNUtils
 * native module can be called the way JS would call it. Tests seed the server's store directly
 * (publish, saveProfile, setBalance), then click views or call native methods. They poll with
 * idleUntil because answers arrive on other threads, and finally check both the views and the
 * requests the server recorded. Activities opened through start are tracked so tearDown can take
 * them down.
 */
package com.dorrelix.qiaoqiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorrelix.qiaoqiao.base.user.LoginUser;
import com.dorrelix.qiaoqiao.date.DatesFragment;
import com.dorrelix.qiaoqiao.date.DatesPagerFragment;
import com.dorrelix.qiaoqiao.date.vo.Date;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.MyPublishActivity;
import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;
import com.dorrelix.qiaoqiao.rnUtils.QDRNTools;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.ApiRequest;
import localserver.ApiServer;
import localserver.DateRoutes;
import localserver.LocalBackend;
import localserver.Store;

import unnamed.JsonUtils;
import unnamed.UserSession;

/**
 * The purchase overlay, my published dates, dates browse/join and the Mine page,
 * against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class DatesMineTest {

    /**
     * Started fresh in setUp. Its store is seeded directly, and its recorded requests
     * (lastRequest, requests) are what most assertions read.
     */
    private ApiServer server;
    /**
     * The user whose login UserSession holds, so the app's requests are made as this user.
     */
    private Store.User me;
    /**
     * A second account. It publishes the dates that me browses and joins, and its dates must stay
     * out of me's own list.
     */
    private Store.User other;
    /**
     * The app's shared instance manager. Tests reach the QDRNUtils module through its current
     * context, so a context must exist before any test body runs.
     */
    private ReactInstanceManager react;
    /**
     * Controllers for tearDown to end. start adds each one it opens, and the purchase test adds
     * Home by hand.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        server = LocalBackend.start(app);
        // other logs in first, then me. Only me's login map is turned into a LoginUser and saved,
        // so UserSession ends up holding me.
        server.store().login("13900000002", "device-other");
        other = server.store().userByPhone("13900000002");
        Map<String, Object> login = server.store().login("13900000001", "device-me");
        UserSession.saveUser(JsonUtils.<LoginUser>fromMap(login, LoginUser.class));
        me = server.store().userByPhone("13900000001");

        // React comes up as at the app's start screen
        react = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        // Context creation is asked for only if it has not begun on this instance manager. The
        // idle then runs what that creation posted to the main looper.
        if (!react.hasStartedCreatingInitialContext()) react.createReactContextInBackground();
        idle();
    }

    @After
    public void tearDown() {
        // Each tracked activity is paused, stopped and destroyed. The looper is then idled so work
        // posted by the teardown runs before the next test sets up.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        idle();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. The idle runs work the
        // activity posted while starting.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    /**
     * A plain app screen (BaseActivity) holding one tab fragment on its own, without the rest of
     * Home (HomeActivity's tabs don't include the dates page).
     */
    public static class TabHostActivity extends BaseActivity {
    }

    private TabHostActivity hostTab(Fragment fragment) {
        TabHostActivity host = start(TabHostActivity.class, null);
        // The fragment goes straight into the content view. commitNow attaches and creates it
        // before the idle runs its posted work.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    private static void idle() {
        // Runs every task already due on the main looper. In Robolectric's paused looper mode,
        // posted callbacks run only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers arrive on OkHttp threads). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to ten seconds of wall time, running due main-looper tasks and sleeping 10
        // ms between checks so network threads can answer. The final assert fails the test with a
        // message instead of returning quietly on timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static ReactRootView overlay(android.app.Activity activity) {
        // Only the decor view's direct children are searched, which is where the tests expect the
        // overlay's React root. A null result means no overlay is shown.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ReactRootView) return (ReactRootView) decor.getChildAt(i);
        }
        return null;
    }

    private DateRoutes.DateRecord publish(Store.User creator, String topic, String title) {
        // Seeds a running date straight into the server's store, not through the app, with fixed
        // place, time, remark, type and validity. The record returned is the one the server
        // updates, so tests change its status or read its participants later.
        return DateRoutes.state(server.store()).publish(creator.id, topic, title, "三里屯", "周六 19:00",
                "聊得来", "two_persons", "2026-12-31");
    }

    /** The message of the latest toast the app drew with its own toast layout. */
    private static String appToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // A plain-text toast has no view here and yields null; only the app's own layout carries
        // R.id.toast_message. Tests that expect a plain toast use ShadowToast.getTextOfLatestToast
        // instead.
        return toast == null || toast.getView() == null ? null : text(toast.getView(), R.id.toast_message);
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ my published dates

    @Test
    public void myPublishedDatesAreListedAndOneIsTerminated() throws Exception {
        // Another user's date is seeded first to show that the list holds only the logged-in
        // user's dates: one row, although two dates exist.
        publish(other, "movie", "别人的电影");
        DateRoutes.DateRecord mine = publish(me, "dining", "周末饭局");

        MyPublishActivity activity = start(MyPublishActivity.class, null);
        // publishList filling only shows that the data arrived. The RecyclerView is polled
        // separately because its rows are laid out later.
        idleUntil(() -> activity.publishList.size() == 1);
        RecyclerView list = activity.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("周末饭局", text(row, R.id.dating_publish_title));
        assertEquals("约会有效期至：2026-12-31", text(row, R.id.dating_publish_valid_date));
        assertEquals("终止", text(row, R.id.dating_publish_terminate));
        // With a row present, the empty placeholder must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_placeholder).getVisibility());

        row.findViewById(R.id.dating_publish_terminate).performClick();
        // The button's text changes only after the server answers. The assertions that follow
        // check that the request carried the date's id and that the store marked the date ended.
        idleUntil(() -> "已失效".equals(text(list.getChildAt(0), R.id.dating_publish_terminate)));
        assertEquals(mine.id, server.lastRequest("v3/date/termination").str("date_id"));
        assertEquals(DateRoutes.STATUS_ENDED, mine.status);

        // an ended date sends nothing more; a pull-down (answered after it) reloads the list
        list.getChildAt(0).findViewById(R.id.dating_publish_terminate).performClick();
        activity.refreshLayout.startRefresh();
        idleUntil(() -> server.requests("v3/date/mine").size() == 2);
        // There is still one termination request: the click on the ended row sent nothing, while
        // the refresh made the second v3/date/mine call.
        assertEquals(1, server.requests("v3/date/termination").size());
    }

    @Test
    public void terminatingADateTheServerHasEndedKeepsTheRowAndShowsWhy() throws Exception {
        DateRoutes.DateRecord mine = publish(me, "coffee", "下午咖啡");
        MyPublishActivity activity = start(MyPublishActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() == 1);
        mine.status = DateRoutes.STATUS_ENDED; // ended elsewhere meanwhile

        list.getChildAt(0).findViewById(R.id.dating_publish_terminate).performClick();
        // The server refuses and its message appears as a plain toast. The row keeps its terminate
        // label rather than switching to the ended one.
        idleUntil(() -> "约会已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("终止", text(list.getChildAt(0), R.id.dating_publish_terminate));
    }

    @Test
    public void aDatePublishedInJsReloadsMyDates() throws Exception {
        publish(other, "movie", "别人的电影");
        MyPublishActivity activity = start(MyPublishActivity.class, null);
        // Only another user's date exists, so the list starts empty and the placeholder shows.
        idleUntil(() -> activity.findViewById(R.id.empty_placeholder).getVisibility() == View.VISIBLE);

        // the JS publish screen saved a date and tells native code
        DateRoutes.DateRecord date = publish(me, "sports", "羽毛球");
        JavaOnlyMap published = new JavaOnlyMap();
        published.putString("id", date.id);
        published.putString("title", date.title);
        published.putString("topic", date.topic);
        ((QDRNTools) react.getCurrentReactContext().getNativeModule("QDRNUtils")).publishedNewDate(published);
        // The module call makes the activity reload, and the server now returns the new date as
        // the only row.
        idleUntil(() -> activity.publishList.size() == 1);
        assertEquals("羽毛球", activity.publishList.get(0).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_placeholder).getVisibility());
    }

    // ------------------------------------------------------------------ purchase overlay

    @Test
    public void publishingWithoutBalanceShowsThePurchaseOverlayUntilJsHidesIt() throws Exception {
        com.dorrelix.qiaoqiao.home.MatchAreaTest.startWorkManager(RuntimeEnvironment.getApplication());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(home);
        home.pause().stop(); // Home stays below the publish screen
        MyPublishActivity activity = start(MyPublishActivity.class, null);
        ReactContext context = react.getCurrentReactContext();
        QDRNTools rnUtils = (QDRNTools) context.getNativeModule("QDRNUtils");
        rnUtils.didRegistComponents(); // JS has registered its screens

        // No balance was set for me here, unlike the next test. The post_date check therefore ends
        // in the purchase overlay.
        activity.findViewById(R.id.new_publish).performClick();
        idleUntil(() -> overlay(activity) != null);
        assertEquals("post_date", server.lastRequest("profile/check").str("check_type"));
        // The overlay is a React root running the PurchasingModal component.
        assertEquals("PurchasingModal", overlay(activity).getJSModuleName());
        // the publish screen was not opened
        for (ReactContext.EmittedEvent e : context.getEmittedEvents()) {
            // No gotoScreen event was emitted, so JS was never asked to open the publish screen.
            assertTrue(!"gotoScreen".equals(e.eventName));
        }

        // Closing the modal from JS goes through this native hide method. The overlay must then be
        // gone from the decor view.
        rnUtils.hideRNAlertView();
        idle();
        assertNull(overlay(activity));

        // back on Home the overlay isn't shown again
        activity.finish();
        // Home comes back to the front as it would after the publish screen finishes.
        home.restart().start().resume();
        idle();
        assertNull(overlay(home.get()));
    }

    @Test
    public void publishingWithEnoughBalanceOpensThePublishScreen() throws Exception {
        // The balance equals the post price exactly, which is enough for the post to go ahead.
        DateRoutes.state(server.store()).setBalance(me.id, DateRoutes.POST_DATE_PRICE);
        MyPublishActivity activity = start(MyPublishActivity.class, null);
        ReactContext context = react.getCurrentReactContext();
        ((QDRNTools) context.getNativeModule("QDRNUtils")).didRegistComponents();

        activity.findViewById(R.id.new_publish).performClick();
        // Polls until the newest emitted event is gotoScreen, since other events may come before
        // it.
        idleUntil(() -> !context.getEmittedEvents().isEmpty()
                && "gotoScreen".equals(context.getEmittedEvents().get(context.getEmittedEvents().size() - 1).eventName));
        // The event's params name the screen JS is asked to open.
        ReadableMap target = (ReadableMap) context.getEmittedEvents().get(context.getEmittedEvents().size() - 1).params;
        assertEquals("PublishDatingScreen", target.getString("target"));
        assertNull(overlay(activity));
    }

    // ------------------------------------------------------------------ dates browse/join

    /** The dates page as a tab (no screen of the app adds it yet). */
    private DatesPagerFragment openDatesPage() {
        // Location is granted unless a test asks otherwise.
        return openDatesPage(true);
    }

    private DatesPagerFragment openDatesPage(boolean locationGranted) {
        Application app = RuntimeEnvironment.getApplication();
        if (locationGranted) {
            // Fine and coarse location are granted or denied together, so the page sees one
            // consistent state.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled and given a fix stamped with the current time, so a
        // fresh last-known location is available.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(116.3975);
        here.setLatitude(39.9087);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        DatesPagerFragment dates = new DatesPagerFragment();
        hostTab(dates);
        return dates;
    }

    private DatesFragment page(DatesPagerFragment pager, int position) {
        ViewPager2 viewPager = pager.requireView().findViewById(R.id.datesPager);
        // Reads the subject page at that position through the pager's own adapter.
        return (DatesFragment) ((DatesPagerFragment.DateSubjectAdapter) viewPager.getAdapter()).createFragment(position);
    }

    private static List<String> titles(DatesFragment page) {
        List<String> out = new ArrayList<>();
        // Stays empty until the page has built its adapter, so size polls simply keep waiting.
        if (page.datesAdapter() == null) return out;
        for (Date d : page.datesAdapter().getItems()) out.add(d.getTitle());
        return out;
    }

    /** Lets the location retry (2 s on its own thread) and the answers come in. */
    private static void idleUntilWithClock(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock forward 500 ms each round, so delayed posts such as
            // the retry fire without real waiting. Fifteen seconds of wall time bound the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void datesPageListsTheDatesOfEachSubjectAndJoinsOne() throws Exception {
        publish(other, "dining", "火锅局");
        publish(other, "movie", "看电影");
        DatesPagerFragment pager = openDatesPage();

        // first subject: all running dates, near the device's location
        idleUntilWithClock(() -> pager.getView() != null
                && ((ViewPager2) pager.requireView().findViewById(R.id.datesPager)).getAdapter() != null
                && titles(page(pager, 0)).size() == 2);
        // The first subject asks with no topic, meaning every running date. It sends the simulated
        // longitude 116.3975 as "116.4".
        ApiRequest all = server.lastRequest("v3/date");
        assertNull(all.str("topic"));
        assertEquals("116.4", all.str("longitude"));

        // the movie tab: only movie dates
        ((ViewPager2) pager.requireView().findViewById(R.id.datesPager)).setCurrentItem(2, false);
        // Position 2 is the movie subject, as the topic sent next shows.
        DatesFragment movies = page(pager, 2);
        idleUntilWithClock(() -> titles(movies).equals(Arrays.asList("看电影")));
        assertEquals("movie", server.lastRequest("v3/date").str("topic"));

        // "想去" asks to join; the button turns to applied
        RecyclerView list = movies.requireView().findViewById(R.id.subject_dates);
        idleUntil(() -> list.getChildCount() == 1);
        // The click sends the join. The store then lists me as a participant, and the button is
        // disabled only once the answer has come back.
        list.getChildAt(0).findViewById(R.id.willing_to_go).performClick();
        DateRoutes.DateRecord movie = DateRoutes.state(server.store()).dates.get(0);
        idleUntil(() -> movie.participants.contains(me.id));
        idleUntil(() -> !list.getChildAt(0).findViewById(R.id.willing_to_go).isEnabled());
    }

    @Test
    public void aDatePublishedInJsComesFirstOnTheDatesPage() throws Exception {
        publish(other, "movie", "看电影");
        DatesPagerFragment pager = openDatesPage();
        idleUntilWithClock(() -> pager.getView() != null
                && ((ViewPager2) pager.requireView().findViewById(R.id.datesPager)).getAdapter() != null
                && titles(page(pager, 0)).size() == 1);

        // me publishes only after the page has loaded its first list.
        DateRoutes.DateRecord date = publish(me, "coffee", "一起喝咖啡");
        JavaOnlyMap published = new JavaOnlyMap();
        published.putString("id", date.id);
        published.putString("title", date.title);
        published.putString("topic", date.topic);
        published.putString("type", date.type);
        ((QDRNTools) react.getCurrentReactContext().getNativeModule("QDRNUtils")).publishedNewDate(published);
        idleUntil(() -> titles(page(pager, 0)).size() == 2);
        // The newly published date is placed ahead of the one already listed.
        assertEquals(Arrays.asList("一起喝咖啡", "看电影"), titles(page(pager, 0)));
    }

    @Test
    public void theNextPageKeepsTheListIdAndAppendsItsDates() throws Exception {
        // 25 dates, five more than the first page's 20.
        for (int i = 1; i <= 25; i++) publish(other, "dining", "饭局" + i);
        DatesPagerFragment pager = openDatesPage();
        idleUntilWithClock(() -> pager.getView() != null
                && ((ViewPager2) pager.requireView().findViewById(R.id.datesPager)).getAdapter() != null
                && titles(page(pager, 0)).size() == 20);
        ApiRequest first = server.lastRequest("v3/date");
        // The first request asks for page 1 with init set.
        assertEquals("1", first.str("page"));
        assertEquals("1", first.str("init"));
        // The list id is cut out of the reply's JSON text with a regex on the list_id field. It
        // ties the next page to this same listing.
        String listId = first.reply().text().replaceAll(".*\"list_id\":\"([0-9a-f]+)\".*", "$1");

        page(pager, 0).onLoadMoreStart(); // the list's footer pulled up
        idleUntil(() -> titles(page(pager, 0)).size() == 25);
        ApiRequest second = server.lastRequest("v3/date");
        assertEquals("2", second.str("page"));
        assertEquals(listId, second.str("list_id"));
        // The next page asks for page 2 under the same list id and without init, and adds 25 − 20
        // = 5 dates.
        assertNull(second.str("init"));
        // newest first: the first page holds 25..6, the next one 5..1, appended in that order
        assertEquals(Arrays.asList("饭局5", "饭局4", "饭局3", "饭局2", "饭局1"), titles(page(pager, 0)).subList(20, 25));
    }

    @Test
    public void withoutLocationPermissionTheDatesPageAsksForIt() throws Exception {
        DatesPagerFragment pager = openDatesPage(false);
        idleUntilWithClock(() -> pager.getView() != null
                && ((ViewPager2) pager.requireView().findViewById(R.id.datesPager)).getAdapter() != null
                && page(pager, 0).getView() != null);
        // Without location permission, the first subject page adds a child fragment tagged
        // RequestLocationFragment.
        assertNotNull(page(pager, 0).getChildFragmentManager().findFragmentByTag("RequestLocationFragment"));
    }

    @Test
    public void joiningADateThatHasEndedShowsTheServersMessage() throws Exception {
        DateRoutes.DateRecord date = publish(other, "drink", "小酌");
        DatesPagerFragment pager = openDatesPage();
        idleUntilWithClock(() -> pager.getView() != null
                && ((ViewPager2) pager.requireView().findViewById(R.id.datesPager)).getAdapter() != null
                && titles(page(pager, 0)).size() == 1);
        RecyclerView list = page(pager, 0).requireView().findViewById(R.id.subject_dates);
        idleUntil(() -> list.getChildCount() == 1);
        // The date ends after its row was shown, so the app still offers the join.
        date.status = DateRoutes.STATUS_ENDED;

        list.getChildAt(0).findViewById(R.id.willing_to_go).performClick();
        // This message comes in the app's own toast layout, hence appToastText.
        idleUntil(() -> "约会已结束".equals(appToastText()));
        // The store recorded no participant, and the button stays enabled.
        assertTrue(date.participants.isEmpty());
        assertTrue(list.getChildAt(0).findViewById(R.id.willing_to_go).isEnabled());
    }

    @Test
    public void publishingFromTheDatesPageWithoutBalanceShowsThePurchaseOverlay() throws Exception {
        DatesPagerFragment pager = openDatesPage();
        ((QDRNTools) react.getCurrentReactContext().getNativeModule("QDRNUtils")).didRegistComponents();

        // The dates page's own publish button goes through the same post_date check and overlay as
        // the my-dates screen.
        pager.requireView().findViewById(R.id.publish_date_btn).performClick();
        idleUntil(() -> overlay(pager.requireActivity()) != null);
        assertEquals("post_date", server.lastRequest("profile/check").str("check_type"));
        assertEquals("PurchasingModal", overlay(pager.requireActivity()).getJSModuleName());
    }

    // ------------------------------------------------------------------ the Mine page

    private void saveProfile(Store.User user, boolean complete) {
        // A LinkedHashMap keeps field order. The nested verification map marks only the identity
        // as verified.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("nickname", "小雨");
        p.put("gender", 1);
        p.put("age", 26);
        p.put("city", "北京");
        p.put("constellation", "天秤座");
        p.put("interest", Arrays.asList("徒步", "咖啡"));
        Map<String, Object> verification = new LinkedHashMap<>();
        verification.put("id_verified", true);
        verification.put("work_verified", false);
        verification.put("education_verified", false);
        p.put("verification", verification);
        // Only a complete profile has hometown, occupation and education. Without them the Mine
        // page shows its incomplete layout.
        if (complete) {
            p.put("hometown", "杭州");
            p.put("occupation", "设计");
            p.put("education", "本科");
        }
        server.store().updateProfile(user.id, p);
    }

    private QQMineFragment openMinePage() throws Exception {
        QQMineFragment mine = new QQMineFragment();
        hostTab(mine);
        // Waits until the profile request was made and the name line has text, which happens after
        // the answer arrives.
        idleUntil(() -> server.lastRequest("profile/get_profile") != null && mine.nameAgeText.length() > 0);
        // The request asks for the logged-in user's own profile.
        assertEquals(me.id, server.lastRequest("profile/get_profile").str("target_id"));
        return mine;
    }

    @Test
    public void minePageShowsTheLoggedInUsersProfileAndOpensMyDates() throws Exception {
        saveProfile(me, true);
        QQMineFragment mine = openMinePage();

        assertEquals("小雨 26", mine.nameAgeText.getText().toString());
        // Gender 1 is shown as 女, between city and constellation.
        assertEquals("北京 · 女 · 天秤座", mine.cityGenderText.getText().toString());
        // The verification flags drive these lines: true gives the verified text, false the
        // unverified one.
        assertEquals("身份已认证", mine.identityText.getText().toString());
        assertEquals("工作未认证", mine.jobText.getText().toString());
        assertEquals("家乡： 杭州", mine.hometownText.getText().toString());
        assertEquals(Arrays.asList("徒步", "咖啡"), mine.interestList);
        assertEquals(View.VISIBLE, mine.scrollContainer.getVisibility());
        assertEquals(View.VISIBLE, mine.verifyTip.getVisibility());

        // This entry opens MyPublishActivity as a native activity, read from the started-activity
        // queue, instead of going through JS.
        mine.requireView().findViewById(R.id.mine_edit_tip).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyPublishActivity.class.getName(), next.getComponent().getClassName());

        // the other entries ask JS to open their screens
        ReactContext context = react.getCurrentReactContext();
        // After each click in this order, gotoScreen must be the newest event. The collected
        // targets must match the list below one for one.
        int[] entries = {R.id.mine_edit_icon, R.id.mine_verify_tip, R.id.mine_daily_layout,
                R.id.mine_settings_icon, R.id.mine_wallet_layout, R.id.mine_publish_layout};
        List<String> targets = new ArrayList<>();
        for (int id : entries) {
            mine.requireView().findViewById(id).performClick();
            ReactContext.EmittedEvent last = context.getEmittedEvents().get(context.getEmittedEvents().size() - 1);
            assertEquals("gotoScreen", last.eventName);
            targets.add(((ReadableMap) last.params).getString("target"));
        }
        assertEquals(Arrays.asList("ProfileEditScreen", "CertifyHomeScreen", "ProfileEditStepScreen",
                "SettingScreen", "MyBalanceScreen", "MyTimeline"), targets);
    }

    @Test
    public void anIncompleteProfileShowsTheGreetingUntilJsSyncsTheEditedOne() throws Exception {
        saveProfile(me, false);
        QQMineFragment mine = openMinePage();

        // The greeting is built from the nickname.
        assertEquals("hi，小雨", mine.incompleteHint.getText().toString());
        assertEquals(View.VISIBLE, mine.incompleteLayout.getVisibility());
        assertEquals(View.GONE, mine.scrollContainer.getVisibility());
        assertEquals(View.GONE, mine.editIcon.getVisibility());

        // the JS edit screens saved the rest of the profile and hand the user to native code
        saveProfile(me, true);
        // The profile as the store now holds it, turned into the map form that JS passes to native
        // code.
        ReadableMap user = Arguments.fromBundle(bundle(server.store().profile(me)));
        ((QDRNTools) react.getCurrentReactContext().getNativeModule("QDRNUtils")).syncUserInfo(user);
        idle();
        // After the sync and idle, the page switches to the full layout and UserSession's user
        // carries the new occupation.
        assertEquals(View.GONE, mine.incompleteLayout.getVisibility());
        assertEquals(View.VISIBLE, mine.scrollContainer.getVisibility());
        assertEquals("学历： 本科", mine.educationText.getText().toString());
        assertEquals("设计", UserSession.currentUser().getOccupation());
    }

    @Test
    public void photosShowOnTheMinePageWhenTheProfileHasNoDaily() throws Exception {
        saveProfile(me, true);
        Map<String, Object> photo = new LinkedHashMap<>();
        photo.put("url", server.baseUrl() + "files/p1.jpg");
        photo.put("photo_id", "p1");
        Map<String, Object> fields = new LinkedHashMap<>();
        // The same photo twice: two cells are shown and the third is hidden.
        fields.put("photos", Arrays.asList(photo, photo));
        fields.put("daily", null); // the profile has no daily list at all
        server.store().updateProfile(me.id, fields);
        QQMineFragment mine = openMinePage();

        assertEquals(View.VISIBLE, mine.photo0.getVisibility());
        assertEquals(View.VISIBLE, mine.photo1.getVisibility());
        assertEquals(View.GONE, mine.photo2.getVisibility());
    }

    @Test
    public void aBirthdayBefore1970StillGivesTheAge() {
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // Only the birthday is parsed. A 1965 date lies before the epoch, so its millisecond value
        // is negative.
        com.dorrelix.qiaoqiao.base.user.QQUser user = JsonUtils.fromJson("{\"birthday\":\"1965-01-01\"}",
                com.dorrelix.qiaoqiao.base.user.QQUser.class);
        // on or after New Year's Day the birthday of that year has passed
        assertEquals(year - 1965, user.getAgeNumber());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void roundedPhotoCornersKeepTheirSizeAndKeyPerTransformation() {
        unnamed.RoundedCornersTransformation corners = new unnamed.RoundedCornersTransformation(20f, true, true, true, true);
        android.graphics.Bitmap source = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        source.eraseColor(0xff3366cc);
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool = new com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter();
        // a 200 px source drawn at 100 px: the 20 px radius is 40 source px, on every load
        for (int load = 0; load < 2; load++) {
            // The same object transforms twice, so the result must not depend on an earlier load.
            android.graphics.Bitmap out = corners.transform(pool, source, 100, 100);
            // With a 40 px radius in the 200 px output, (5,5) lies about 49 px from the corner
            // circle's centre at (40,40), outside it and cleared. (20,20) lies about 28 px away,
            // inside the circle and opaque.
            assertEquals(0, android.graphics.Color.alpha(out.getPixel(5, 5)));
            assertEquals(255, android.graphics.Color.alpha(out.getPixel(20, 20)));
        }
        // a tall photo in a square cell is cut square from within its width
        android.graphics.Bitmap cut = corners.transform(pool, android.graphics.Bitmap.createBitmap(100, 200, android.graphics.Bitmap.Config.ARGB_8888), 50, 50);
        // A 100×200 source for a 50×50 cell gives a square of side min(100, 200) = 100, kept at
        // source scale.
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        // another radius or corner set is another cache entry
        unnamed.RoundedCornersTransformation square = new unnamed.RoundedCornersTransformation(20f, false, false, true, true);
        // equals compares radius and corner flags. A different flag set or a radius of 10 differs,
        // while identical values are equal.
        assertTrue(!corners.equals(square) && !corners.equals(new unnamed.RoundedCornersTransformation(10f, true, true, true, true)));
        assertEquals(corners, new unnamed.RoundedCornersTransformation(20f, true, true, true, true));
        // The disk-cache keys differ as well, so one transformation's bitmap is not served for the
        // other.
        assertTrue(!java.util.Arrays.equals(cacheKey(corners), cacheKey(square)));
    }

    private static byte[] cacheKey(com.bumptech.glide.load.Key key) {
        try {
            // Hashes whatever the key writes into the digest. Every Java platform must support
            // SHA-256, so the catch is not expected to run.
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(digest);
            return digest.digest();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /** A server JSON object as a Bundle (JS maps reach native code as such maps). */
    @SuppressWarnings("unchecked")
    private static Bundle bundle(Map<String, Object> json) {
        Bundle b = new Bundle();
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object v = e.getValue();
            // Numbers become doubles, maps recurse into nested bundles and lists are taken as
            // string lists. Null and any other value type are left out.
            if (v instanceof String) b.putString(e.getKey(), (String) v);
            else if (v instanceof Number) b.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof Boolean) b.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Map) b.putBundle(e.getKey(), bundle((Map<String, Object>) v));
            else if (v instanceof List) b.putStringArrayList(e.getKey(), new ArrayList<>((List<String>) v));
        }
        return b;
    }

    @Test
    public void withNoLoggedInUserTheMinePageAsksNothing() throws Exception {
        // logout clears the stored login, so UserSession reports the not-logged-in user with an
        // empty id.
        UserSession.logout(RuntimeEnvironment.getApplication());
        hostTab(new QQMineFragment());
        // The page shows its own toast and never makes a profile request.
        idleUntil(() -> "用户不存在".equals(appToastText()));
        assertNull(server.lastRequest("profile/get_profile"));
    }
}
