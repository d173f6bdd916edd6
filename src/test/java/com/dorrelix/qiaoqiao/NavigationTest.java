/*
 * Robolectric tests that drive the AppDelegateBridge native module from a live React context and
 * check which activity each navigation call starts, with which extras and flags, and how the home
 * tabs switch. setUp resets the static home state, starts the local backend and work manager,
 * builds the React context and takes the bridge from it. Most tests launch MainActivity, call a
 * bridge method, drain the main looper, then bring up the started intent with follow. Every
 * controller opened is kept in a list that tearDown destroys in reverse order.
 */
package com.dorrelix.qiaoqiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dorrelix.qiaoqiao.home.FieldEditActivity;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.MyBalanceActivity;
import com.dorrelix.qiaoqiao.home.fragment.DynamicTabFragment;
import com.dorrelix.qiaoqiao.home.fragment.MessageTabFragment;
import com.dorrelix.qiaoqiao.home.fragment.QQMainFragment;
import com.dorrelix.qiaoqiao.home.fragment.QQMineFragment;
import com.dorrelix.qiaoqiao.home.login.LoginActivity;
import com.dorrelix.qiaoqiao.home.user.EditProfileActivity;
import com.dorrelix.qiaoqiao.host.HostSetup;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalBackend;

/** Home shell and tab switching, opening React screens by name. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private Application app;
    private AppDelegateBridge bridge;
    /**
     * Controllers in the order their activities were opened, so tearDown can walk it backwards and
     * destroy later screens before the ones beneath them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalBackend.start(app);
        HostSetup.startWorkManager(app);
        // A new process starts without home and with no tab asked for.
        HomeActivity.isLaunched = false;
        // Minus one means no tab or child tab is asked for; the moments test checks the value is
        // back at minus one once home has used it.
        AppDelegateBridge.homeActivityTabIndex = -1;
        AppDelegateBridge.homeActivityChildTabIndex = -1;
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        // Context creation is only started when it has not begun already, so it is not asked for
        // twice.
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
        // Runs the queued main-looper work before the current context is read; the bridge lookup
        // below needs that context to be set.
        idle();
        ReactContext reactContext = manager.getCurrentReactContext();
        bridge = (AppDelegateBridge) reactContext.getNativeModule("AppDelegateBridge");
    }

    @After
    public void tearDown() {
        // Reverse order closes the newest screen first, matching how a back stack unwinds.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            // Skips controllers a test already destroyed itself, as
            // routeStackFollowsTheOpenScreens does with the balance screen.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs any callbacks that destruction posted to the main looper.
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted navigation work takes effect before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible, as the system would
        // on launch.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    private MainActivity launch() {
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** The next activity the app started, brought up as the system would. */
    private <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // start is seen once and a later null means nothing new was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /**
     * Takes alternating keys and values; map() with no arguments gives an empty map, and an odd
     * count would fail at keyValues[i + 1].
     */
    private static JavaOnlyMap map(String... keyValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.putString(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void gotoTabBarOpensHomeOnTheMatchTabAndTabsSwitch() {
        MainActivity main = launch();
        // The source is a tab index as a string; "0" opens the first tab and the launcher test
        // uses "2" for the message tab.
        bridge.gotoTabBar(map("source", "0"));
        idle();

        HomeActivity home = follow(HomeActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(0, home.currentTabIndex);
        assertTrue(home.findFragmentAt(0) instanceof QQMainFragment);

        // Clicking discover, message, profile, then main expects indices (i + 1) % 4, that is 1,
        // 2, 3, 0; for the main tab i is 3 and (3 + 1) % 4 gives 0.
        int[] tabs = {R.id.home_tab_discover_layout, R.id.home_tab_message_layout, R.id.home_tab_profile_layout,
                R.id.home_tab_main_layout};
        Class<?>[] fragments = {DynamicTabFragment.class, MessageTabFragment.class, QQMineFragment.class,
                QQMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            idle();
            int index = (i + 1) % 4;
            assertEquals(index, home.currentTabIndex);
            Fragment shown = home.findFragmentAt(index);
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isVisible());
            assertTrue(home.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void pushToScreenOpensTheRouteWithItsParamsAndPopScreenReturns() {
        MainActivity main = launch();
        bridge.pushToScreen("MyBalanceScreen", map("from", "wallet"));
        idle();

        MyBalanceActivity balance = follow(MyBalanceActivity.class);
        assertEquals("MyBalanceScreen", bridge.getCurrentRouteName());
        WritableMap param = bridge.getParam("MyBalanceScreen");
        assertEquals("wallet", param.getString("from"));

        // popScreen finishes the top screen without an idle pass, and the screen beneath stays
        // open.
        bridge.popScreen();
        assertTrue(balance.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void gotoTabBarOpensHomeOnlyOnce() {
        launch();
        bridge.gotoTabBar(map("source", "0"));
        idle();
        follow(HomeActivity.class);

        bridge.gotoTabBar(map("source", "0"));
        idle();
        // follow already took the first intent, so null here shows the second call started no
        // activity once home was up.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void routeStackFollowsTheOpenScreens() {
        launch();
        bridge.pushToScreen("MyBalanceScreen", map());
        idle();
        MyBalanceActivity balance = follow(MyBalanceActivity.class);
        List<Object> stack = bridge.getCurrentRouteStack().toArrayList();
        assertEquals("MyBalanceScreen", stack.get(stack.size() - 1));
        assertTrue(stack.contains("Init"));

        // Destroys the balance screen directly instead of through popScreen; its route must leave
        // the stack once the activity is gone.
        opened.get(opened.size() - 1).pause().stop().destroy();
        assertFalse(bridge.getCurrentRouteStack().toArrayList().contains("MyBalanceScreen"));
        assertTrue(balance.isDestroyed());
    }

    @Test
    public void replaceOpensOnlyItsRoutesAndFinishesTheCaller() {
        launch();
        bridge.pushToScreen("MyBalanceScreen", map());
        idle();
        MyBalanceActivity balance = follow(MyBalanceActivity.class);

        // MyQQBScreen starts nothing and leaves the caller open, yet its params are still stored
        // and come back from getParam under the empty name.
        bridge.replace("MyQQBScreen", map("k", "ignored"));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(balance.isFinishing());
        assertEquals("ignored", bridge.getParam("").getString("k"));

        // FieldEditScreen does start its activity, and the balance screen that called replace is
        // finished.
        bridge.replace("FieldEditScreen", map("field", "name"));
        idle();
        follow(FieldEditActivity.class);
        assertTrue(balance.isFinishing());
        assertEquals("name", bridge.getParam("FieldEditScreen").getString("field"));
    }

    @Test
    public void homeRoutesPickTheirTab() {
        launch();
        // ChatScreen from outside home opens home on tab 2, the message tab.
        bridge.pushToScreen("ChatScreen", map());
        idle();
        HomeActivity home = follow(HomeActivity.class);
        assertEquals(2, home.currentTabIndex);
        assertTrue(home.findFragmentAt(2) instanceof MessageTabFragment);

        // On home the tab is switched in place.
        home.selectTab(0);
        // With home in front no activity is started: Timeline keeps tab 2 and sets its child tab
        // to 1, ChatScreen sets it back to 0, and MomentFriendsScreen moves to tab 1, page 1.
        bridge.pushToScreen("Timeline", map());
        idle();
        assertEquals(2, home.currentTabIndex);
        assertEquals(1, ((MessageTabFragment) home.findFragmentAt(2)).getCurrentTabIndex());
        bridge.pushToScreen("ChatScreen", map());
        idle();
        assertEquals(0, ((MessageTabFragment) home.findFragmentAt(2)).getCurrentTabIndex());
        bridge.pushToScreen("MomentFriendsScreen", map());
        idle();
        assertEquals(1, home.currentTabIndex);
        assertEquals(1, ((DynamicTabFragment) home.findFragmentAt(1)).currentPageIndex);
        // Null confirms none of the three in-place routes started another activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void momentRoutesOpenHomeOnTheMomentsChildTab() {
        launch();
        bridge.pushToScreen("MomentFriendsScreen", map());
        idle();
        idle();
        HomeActivity home = follow(HomeActivity.class);

        assertEquals(1, home.currentTabIndex);
        DynamicTabFragment moments = (DynamicTabFragment) home.findFragmentAt(1);
        assertEquals(1, moments.currentPageIndex);
        assertEquals("Timeline", bridge.getCurrentTabName());
        // Once home has applied the requested tab, the static request is reset to minus one.
        assertEquals(-1, AppDelegateBridge.homeActivityTabIndex);
    }

    @Test
    public void popScreenOnHomeGoesToTheLauncherInsteadOfFinishing() {
        launch();
        bridge.gotoTabBar(map("source", "2"));
        idle();
        HomeActivity home = follow(HomeActivity.class);
        assertEquals(2, home.currentTabIndex);

        bridge.popScreen();
        // Popping on home starts a launcher intent with the home category while home itself is not
        // finished.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }

    @Test
    public void profileEditOpensOnTheNumberedPage() {
        launch();
        bridge.pushToScreen("ProfileEditScreen", map("pageIndex", "2"));
        // No idle is needed, since the intent is recorded as soon as the bridge starts the
        // activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        // The string "2" arrives as an int extra; the default of -1 would show up if it were
        // missing.
        assertEquals(2, next.getIntExtra("pageIndex", -1));

        // A value that is not a number leaves the extra out rather than passing a page index.
        bridge.pushToScreen("ProfileEditScreen", map("pageIndex", "two"));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("pageIndex"));
    }

    @Test
    public void liveChatEntryKeepsTheLastSource() {
        launch();
        bridge.pushToScreen("LiveChatEntryScreen", map("source", "chat"));
        assertEquals("chat", shadowOf(app).getNextStartedActivity().getStringExtra("source"));
        // The second call gives no source, yet the intent still carries "chat", so the last source
        // given is kept.
        bridge.pushToScreen("LiveChatEntryScreen", map());
        assertEquals("chat", shadowOf(app).getNextStartedActivity().getStringExtra("source"));
    }

    @Test
    public void liveChatEntryOpensWhenNoScreenIsInFront() {
        // No activity is launched here, so nothing is in front when the bridge starts the screen.
        bridge.pushToScreen("LiveChatEntryScreen", map("source", "chat"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("chat", next.getStringExtra("source"));
        // The mask isolates the new-task bit from any other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void gotoLoginLeavesLoginAsTheOnlyScreen() {
        launch();
        bridge.gotoLogin();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Both clear-task and new-task must be set, which clears the task so login is left as its
        // only screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
