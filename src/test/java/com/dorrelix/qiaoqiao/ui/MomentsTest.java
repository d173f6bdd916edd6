/*
 * Robolectric tests that drive the moments screens against an in-process local server, where
 * ApiServer exposes a Store whose MomentRoutes state holds posts, topics and places that the tests
 * seed and then inspect. Each scenario first picks a server, a location and a logged-in user
 * through AppUser, then works the real activities and fragments, and finally checks both the
 * server's recorded state and the text on screen. Posts are usually made through
 * PublishTimelineActivity and then read back from HomeActivity's nearby feed, the details page, or
 * the topic, personal, friends and nearby-people lists. Because launched activities are only
 * recorded, not opened, the tests take each started intent and build the next activity themselves.
 * The static helpers at the bottom find the nearby fragment, its list, a feed row or a
 * more-actions dialog inside the live fragment tree.
 */
package com.dorrelix.qiaoqiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.ui.momentdetails.MomentDetailsActivity2;
import com.dorrelix.qiaoqiao.ui.moments.nearby.NearbyMomentsFragment;
import com.dorrelix.qiaoqiao.ui.moments.personal.PersonalMomentsActivity;
import com.dorrelix.qiaoqiao.ui.moments.topic.TopicMomentsActivity;
import com.dorrelix.qiaoqiao.ui.moments.widget.MomentView;
import com.dorrelix.qiaoqiao.ui.moments.widget.MoreActionDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.ApiServer;
import localserver.MomentRoutes;
import localserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * Writes a 40x30 image filled with a single colour as a PNG into the app's cache directory and
     * returns the file. Calling it again with the same name overwrites the earlier file.
     */
    static File png(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Builds the LocalMedia entry a gallery pick would return for the file. Width and height match
     * the 40x30 images that png writes, the size is read from the file, and the plain path and the
     * Android Q path both point at the same absolute file.
     */
    static LocalMedia picked(File f) {
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        m.setAndroidQToPath(f.getAbsolutePath());
        m.setMimeType("image/png");
        m.setWidth(40);
        m.setHeight(30);
        m.setSize(f.length());
        return m;
    }

    /**
     * Location and permissions are set before the publish page is built, so a page that reads them
     * while starting up sees them already in place.
     */
    @Test
    public void postWithTextTwoImagesAndATopicAppearsInTheNearbyFeed() throws Exception {
        ApiServer server = AppUser.server();
        Store.User me = AppUser.login(server, "13800000011", "甲");
        MomentRoutes.Topic topic = MomentRoutes.state(server.store()).addTopic("周末去哪", "说说周末");
        Application app = RuntimeEnvironment.getApplication();
        AppUser.at(31.23, 121.47);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");

        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(app, PublishTimelineActivity.class).putExtra("source", "feed")).setup();
        PublishTimelineActivity publish = c.get();
        RecyclerView recommended = publish.findViewById(R.id.recommend_topic_list_root);
        // The seeded topic should be the only recommendation. Items exist as views only once the
        // list has been measured and laid out, which is why the next two lines force an exact
        // 1080x200 layout before child 0 is clicked.
        assertTrue(AppUser.until(() -> recommended.getAdapter().getItemCount() == 1));
        recommended.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recommended.layout(0, 0, 1080, 200);
        recommended.getChildAt(0).performClick();

        ((EditText) publish.findViewById(R.id.timeline_content_edit)).setText("今天天气很好");
        List<LocalMedia> media = new ArrayList<>();
        media.add(picked(png("a.png", 0xFF336699)));
        media.add(picked(png("b.png", 0xFF993366)));
        // Tapping add-photo starts the picker for a result. The picker never runs, so its intent
        // is captured and answered with PictureSelector's result intent carrying the two picked
        // images.
        publish.findViewById(R.id.pt_addPhoto_action).performClick();
        // The condition is already true, so this call only runs AppUser.until once, letting the
        // click's queued work happen before the started intent is read.
        AppUser.until(() -> true);
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        publish.findViewById(R.id.ptsend_btn).performClick();
        // The page finishing is the sign that the send went through. After that, the server's
        // recorded post is checked for its type, its text, its two images and the single chosen
        // topic.
        assertTrue(AppUser.until(publish::isFinishing));

        List<MomentRoutes.Post> posts = MomentRoutes.state(server.store()).posts;
        assertEquals(1, posts.size());
        MomentRoutes.Post post = posts.get(0);
        assertEquals(MomentRoutes.TYPE_IMAGES, post.type);
        assertEquals("今天天气很好", post.detail.get("text"));
        assertEquals(2, ((List<?>) post.detail.get("images")).size());
        assertEquals(java.util.Collections.singletonList(topic.id), post.topicIds);
        c.pause().stop().destroy();

        // A new HomeActivity built with source "1" opens the nearby feed. It must show both the
        // post text and the topic title.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("source", "1")).setup();
        assertTrue(AppUser.until(() -> feedText(home.get()).contains("今天天气很好")));
        assertTrue(feedText(home.get()).contains("周末去哪"));
        // Only the prefix is compared, so extra digits in the latitude the client formats still
        // match 31.23.
        assertTrue(server.lastRequest("square/posts/nearby").query.get("latitude").startsWith("31.23"));
        home.pause().stop().destroy();
    }

    /**
     * A video whose cover cannot be extracted must still join the media list, with no cover path,
     * and the loading dialog must still close.
     */
    @Test
    public void videoWithoutACoverFrameIsStillAddedAndTheLoadingCloses() throws Exception {
        AppUser.login(AppUser.server(), "13800000013", "丙");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(app, PublishTimelineActivity.class)).setup();
        PublishTimelineActivity publish = c.get();
        // a clip that no frame can be decoded from
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // The clip is only eight bytes long.
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        LocalMedia video = picked(clip);
        video.setMimeType("video/mp4");
        video.setDuration(3000);
        publish.findViewById(R.id.pt_addPhoto_action).performClick();
        AppUser.until(() -> true);
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(java.util.Collections.singletonList(video))));

        // One video was picked, yet the list should reach two entries. So one entry already sits
        // at index 0 and the video is expected at index 1.
        assertTrue(AppUser.until(() -> publish.mediaList.size() == 2));
        // The stored path may differ from the picked one, but it must lead to a file of the same
        // length as the clip.
        assertEquals(clip.length(), new File(publish.mediaList.get(1).path).length());
        assertEquals("", publish.mediaList.get(1).vCoverPath);
        // The loading dialog field being cleared to null shows the dialog was taken down even
        // though no cover frame was made.
        assertTrue(AppUser.until(() -> publish.loadingDialog2 == null));
        c.pause().stop().destroy();
    }

    /** Publishes a post with the text and count picked images through the publish page. */
    static void publishImages(String text, int count) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(app, PublishTimelineActivity.class)).setup();
        PublishTimelineActivity publish = c.get();
        ((EditText) publish.findViewById(R.id.timeline_content_edit)).setText(text);
        List<LocalMedia> media = new ArrayList<>();
        // Each image gets its own opaque colour. The multiplier is ORed under a full alpha byte,
        // so i=0 gives 0xFF402010, i=1 gives 0xFF804020 and i=2 gives 0xFFC06030. Files are named
        // p0.png, p1.png and so on, and a later call overwrites them.
        for (int i = 0; i < count; i++) media.add(picked(png("p" + i + ".png", 0xFF000000 | (0x402010 * (i + 1)))));
        publish.findViewById(R.id.pt_addPhoto_action).performClick();
        AppUser.until(() -> true);
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        publish.findViewById(R.id.ptsend_btn).performClick();
        assertTrue(AppUser.until(publish::isFinishing));
        c.pause().stop().destroy();
    }

    /** Publishes a text post through the publish page, as the logged-in user. */
    static void publishText(String text) {
        // Unlike publishImages, this grants no storage permission and attaches no media. The post
        // goes out as whichever user AppUser.login set last.
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(app, PublishTimelineActivity.class)).setup();
        ((EditText) c.get().findViewById(R.id.timeline_content_edit)).setText(text);
        c.get().findViewById(R.id.ptsend_btn).performClick();
        assertTrue(AppUser.until(c.get()::isFinishing));
        c.pause().stop().destroy();
    }

    /** The moments tab of home, once its nearby feed shows the words. */
    static ActivityController<HomeActivity> feedShowing(String words) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("source", "1")).setup();
        assertTrue(AppUser.until(() -> feedText(home.get()).contains(words)));
        return home;
    }

    /** The feed item showing the words. */
    static MomentView momentShowing(HomeActivity home, String words) {
        RecyclerView list = nearby(home).getRecyclerView();
        // The returned text is dropped. The call is made on the same 2400 size that feedText uses,
        // before the list's children are walked.
        AppUser.textOf(list, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            MomentView view = item instanceof MomentView ? (MomentView) item : item.findViewById(R.id.moment_view) instanceof MomentView ? (MomentView) item.findViewById(R.id.moment_view) : null;
            if (view == null) view = findMomentView(item);
            // Words are matched anywhere in the row, not only inside the MomentView. If no row
            // matches, the method returns null, and a caller that goes on to click the result will
            // throw.
            if (view != null && AppUser.findText(item, 1200, words) != null) return view;
        }
        return null;
    }

    /**
     * Depth-first search that returns the first MomentView found in child order, or null when the
     * subtree holds none.
     */
    static MomentView findMomentView(View v) {
        if (v instanceof MomentView) return (MomentView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                MomentView m = findMomentView(((android.view.ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }

    @Test
    public void likingCommentingAndDeletingTheCommentInTheDetailsUpdateServerAndScreen() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        Store.User me = AppUser.login(server, "13800000012", "乙");
        publishText("第一条动态");
        ActivityController<HomeActivity> home = feedShowing("第一条动态");
        momentShowing(home.get(), "第一条动态").performClick();
        // Tapping the row only records the start of the details page. The test checks its target
        // class and then builds MomentDetailsActivity2 from that same intent.
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MomentDetailsActivity2.class.getName(), open.getComponent().getClassName());
        ActivityController<MomentDetailsActivity2> c = Robolectric.buildActivity(MomentDetailsActivity2.class, open).setup();
        MomentDetailsActivity2 details = c.get();
        // The user has published exactly one post, so index 0 is the post the details page is
        // showing.
        MomentRoutes.Post post = MomentRoutes.state(server.store()).posts.get(0);

        // The direct button inside the moment_details view is the like control. Success is judged
        // by the user's id appearing in the server post's likedBy set, and then by the like count
        // on screen showing 1.
        details.findViewById(R.id.moment_details).findViewById(R.id.direct).performClick();
        assertTrue(AppUser.until(() -> post.likedBy.contains(me.id)));
        assertTrue(AppUser.until(() -> ((android.widget.TextView) details.findViewById(R.id.favor_numbs)).getText().toString().contains("1")));

        ((EditText) details.findViewById(R.id.input_comment)).setText("说得好");
        details.findViewById(R.id.send_btn).performClick();
        assertTrue(AppUser.until(() -> post.comments.size() == 1));
        assertEquals("说得好", post.comments.get(0).content);
        RecyclerView comments = details.findViewById(R.id.moment_comments);
        assertTrue(AppUser.until(() -> AppUser.textOf(comments, 1600).contains("说得好")));

        // the author's long press on the comment offers delete
        View row = AppUser.findText(comments, 1600, "说得好");
        while (row.getParent() != comments) row = (View) row.getParent();
        row.performLongClick();
        // dialogIn only returns a dialog once its view exists, so requireView on the next line
        // cannot fail on a dialog that has not yet been built.
        assertTrue(AppUser.until(() -> dialogIn(details) != null));
        View actions = dialogIn(details).requireView();
        AppUser.findText(actions, 800, "删除").performClick();
        assertTrue(AppUser.until(() -> post.comments.isEmpty()));
        assertTrue(AppUser.until(() -> {
            // Each check moves the main looper's clock ahead 500 ms, so timed work such as item
            // removal can finish before the list text is read again.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return !AppUser.textOf(comments, 1600).contains("说得好");
        }));
        c.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void deletingFromTheMoreActionsRemovesThePostFromServerAndFeed() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000013", "丙");
        publishText("要删掉的动态");
        ActivityController<HomeActivity> home = feedShowing("要删掉的动态");
        // The mini button on the row opens the more-actions dialog. That dialog lives in the
        // nearby fragment's child fragment manager, so dialog() is used here rather than
        // dialogIn().
        momentShowing(home.get(), "要删掉的动态").findViewById(R.id.mini).performClick();
        // dialog() does not wait for the view, so the condition checks for it before requireView
        // is called.
        assertTrue(AppUser.until(() -> dialog(home.get()) != null && dialog(home.get()).getView() != null));
        View actions = dialog(home.get()).requireView();
        assertTrue(AppUser.textOf(actions, 800).contains("删除"));
        AppUser.findText(actions, 800, "删除").performClick();
        // The post must first leave the server's list. The next loop then advances the clock until
        // the row's text has also left the feed.
        assertTrue(AppUser.until(() -> MomentRoutes.state(server.store()).posts.isEmpty()));
        // the list's removal animation runs on the clock
        assertTrue(AppUser.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return !feedText(home.get()).contains("要删掉的动态");
        }));
        home.pause().stop().destroy();
    }

    @Test
    public void anotherUsersPostInTheFeedIsLikedThenUnlikedAndOffersReportNotDelete() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000016", "己");
        publishText("己的动态");
        // User 己 made the post and 庚 is now logged in, so the feed shows another user's post. That
        // is why report is expected and delete is not.
        Store.User geng = AppUser.login(server, "13800000017", "庚");
        ActivityController<HomeActivity> home = feedShowing("己的动态");
        MomentRoutes.Post post = MomentRoutes.state(server.store()).posts.get(0);
        momentShowing(home.get(), "己的动态").findViewById(R.id.direct).performClick();
        assertTrue(AppUser.until(() -> post.likedBy.contains(geng.id)));
        // The row is looked up again before each click rather than kept, so a row that was rebound
        // after the like is still the one clicked. The result of this wait is not asserted; it
        // only gives the selected state time to appear before the unlike.
        AppUser.until(() -> momentShowing(home.get(), "己的动态").findViewById(R.id.direct).isSelected());
        momentShowing(home.get(), "己的动态").findViewById(R.id.direct).performClick();
        assertTrue(AppUser.until(() -> post.likedBy.isEmpty()));
        momentShowing(home.get(), "己的动态").findViewById(R.id.mini).performClick();
        assertTrue(AppUser.until(() -> dialog(home.get()) != null && dialog(home.get()).getView() != null));
        String actions = AppUser.textOf(dialog(home.get()).requireView(), 800);
        // The dialog text is the failure message, so a wrong set of actions shows up in the test
        // report.
        assertTrue(actions, actions.contains("举报") && !actions.contains("删除"));
        home.pause().stop().destroy();
    }

    @Test
    public void aPlacePickedNearbyGoesWithThePost() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        // The far place is 0.67 degrees away, while the square sits at the user's own coordinates.
        // The nearest-first list should therefore put the square at index 0.
        MomentRoutes.Poi far = MomentRoutes.state(server.store()).addPoi("远处的公园", "郊区", 31.90, 121.90);
        MomentRoutes.Poi square = MomentRoutes.state(server.store()).addPoi("人民广场", "黄浦区", 31.23, 121.47);
        AppUser.login(server, "13800000019", "壬");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(app, PublishTimelineActivity.class)).setup();
        PublishTimelineActivity publish = c.get();
        publish.findViewById(R.id.location_title_text).performClick();
        // the location lookup retries on the clock (first try after 2 s)
        assertTrue(AppUser.until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return shadowOf(publish).peekNextStartedActivityForResult() != null;
        }));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // The place picker is built from the captured intent. Its list should hold both seeded
        // places.
        assertEquals(com.dorrelix.qiaoqiao.home.POINearbyActivity.class.getName(), pick.intent.getComponent().getClassName());
        ActivityController<com.dorrelix.qiaoqiao.home.POINearbyActivity> places =
                Robolectric.buildActivity(com.dorrelix.qiaoqiao.home.POINearbyActivity.class, pick.intent).setup();
        RecyclerView list = places.get().findViewById(R.id.display);
        assertTrue(AppUser.until(() -> list.getAdapter().getItemCount() == 2));
        // The text is discarded; the call comes before reading child 0, so the list has a child to
        // click.
        AppUser.textOf(list, 1200);
        list.getChildAt(0).performClick(); // the nearest place comes first
        assertTrue(places.get().isFinishing());
        // The picker's result code and intent are handed back by hand, as Robolectric does not
        // return them to the publish page on its own.
        shadowOf(publish).receiveResult(pick.intent, shadowOf(places.get()).getResultCode(), shadowOf(places.get()).getResultIntent());
        assertEquals("人民广场", ((android.widget.TextView) publish.findViewById(R.id.location_title_text)).getText().toString());

        ((EditText) publish.findViewById(R.id.timeline_content_edit)).setText("在广场");
        publish.findViewById(R.id.ptsend_btn).performClick();
        assertTrue(AppUser.until(publish::isFinishing));
        // The post must carry the picked square's id, not the far place's id.
        assertEquals(square.id, MomentRoutes.state(server.store()).posts.get(0).poiId);
        places.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void friendsTabShowsOnlyFriendsPosts() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        // Two other users each post before the viewer logs in. Only the first one is then marked
        // as a friend, through the flag on the viewer's conversation with them.
        Store.User friend = AppUser.login(server, "13800000041", "老友");
        publishText("老友的动态");
        AppUser.login(server, "13800000042", "路人");
        publishText("路人的动态");
        Store.User me = AppUser.login(server, "13800000043", "我");
        localserver.ChatRoutes.conversation(server.store(), me.id, friend.id).friend = true;

        // Waiting for the later post means the nearby feed has loaded, and with it the tab
        // fragment that hosts it.
        ActivityController<HomeActivity> home = feedShowing("路人的动态");
        com.dorrelix.qiaoqiao.home.fragment.DynamicTabFragment tab = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dorrelix.qiaoqiao.home.fragment.DynamicTabFragment) tab = (com.dorrelix.qiaoqiao.home.fragment.DynamicTabFragment) f;
        }
        // showFragment(1) switches the tab to its second page. FriendsMomentsFragment is then
        // found among the tab's child fragments.
        tab.showFragment(1);
        com.dorrelix.qiaoqiao.ui.moments.friends.FriendsMomentsFragment friends = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof com.dorrelix.qiaoqiao.ui.moments.friends.FriendsMomentsFragment) friends = (com.dorrelix.qiaoqiao.ui.moments.friends.FriendsMomentsFragment) f;
        }
        View list = friends.requireView();
        assertTrue(AppUser.until(() -> AppUser.textOf(list, 2400).contains("老友的动态")));
        // This check runs only after the friend's post has appeared, so the stranger's post being
        // absent is not just a list that has not loaded yet.
        assertTrue(!AppUser.textOf(list, 2400).contains("路人的动态"));
        home.pause().stop().destroy();
    }

    @Test
    public void blankPostIsRefusedWithoutARequest() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000018", "辛");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(app, PublishTimelineActivity.class)).setup();
        ((EditText) c.get().findViewById(R.id.timeline_content_edit)).setText("   ");
        c.get().findViewById(R.id.ptsend_btn).performClick();
        AppUser.until(() -> true);
        assertTrue(server.requests("square/post").isEmpty());
        assertTrue(!c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void publishTimeWithMicrosecondsIsReadToTheMillisecond() {
        // the server writes six fraction digits (microseconds): .999999 is 999 ms, not 16 minutes
        long whole = unnamed.DateUtils.INSTANCE.parseIsoTime("2024-05-01T10:00:00.000000+08:00");
        assertEquals(whole + 999, unnamed.DateUtils.INSTANCE.parseIsoTime("2024-05-01T10:00:00.999999+08:00"));

        // the nearby people card reads its last active time the same way: 10.5 minutes ago
        java.text.SimpleDateFormat seconds = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.CHINA);
        seconds.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        // 630,000 ms is 10.5 minutes. The time is formatted to whole seconds in GMT+8 and given a
        // six-digit fraction. Even with the added 999 ms the gap is still over 10 and under 11
        // minutes, so the card must read 10 minutes ago.
        String active = seconds.format(new java.util.Date(System.currentTimeMillis() - 630_000)) + ".999999+08:00";
        assertEquals("10分钟前", new com.dorrelix.qiaoqiao.vo.NearbyPeople(null, 3, null, false, active, null, null).locAndPublishTime());
    }

    @Test
    public void reopeningTheNearbyFeedCachesEachMomentOnce() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000016", "己");
        publishText("缓存的动态");
        Application app = RuntimeEnvironment.getApplication();
        // each launch builds its repo anew: the cached page first, then the server's first page
        for (int launch = 0; launch < 3; launch++) {
            List<com.dorrelix.qiaoqiao.base.vo.PagedResource<com.dorrelix.qiaoqiao.vo.Moment>> seen = new ArrayList<>();
            // observeForever keeps every value the LiveData emits in order, so seen.get(0) is the
            // first value of this launch, which on a reopen should be the cached page.
            com.dorrelix.qiaoqiao.di.DepProvider.INSTANCE.getMomentsRepo(app).loadNearbyMoments(1, 20, null, null).observeForever(seen::add);
            // The wait ends on a value that has data and did not come from the LOCAL source, so
            // the server page has arrived and been cached before the next launch.
            assertTrue(AppUser.until(() -> !seen.isEmpty() && seen.get(seen.size() - 1).getData() != null
                    && seen.get(seen.size() - 1).getSourceType() != com.dorrelix.qiaoqiao.base.vo.StatusResource.SourceType.LOCAL));
            // The first launch has nothing cached yet. On later launches, HashSet.add returning
            // false means an id appears twice in the cached page, and the message names that id.
            if (launch > 0) {
                List<com.dorrelix.qiaoqiao.vo.Moment> cached = seen.get(0).getData();
                java.util.Set<String> ids = new java.util.HashSet<>();
                for (com.dorrelix.qiaoqiao.vo.Moment m : cached) assertTrue(m.getId() + " cached twice", ids.add(m.getId()));
            }
        }
    }

    /**
     * Searches the activity's own fragments and skips a MoreActionDialog whose view is not yet
     * created, so a non-null result is ready for requireView.
     */
    static MoreActionDialog dialogIn(androidx.fragment.app.FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreActionDialog && f.getView() != null) return (MoreActionDialog) f;
        }
        return null;
    }

    /**
     * Searches the nearby fragment's child fragments and returns the first MoreActionDialog even
     * if its view does not exist yet, which is why callers check getView.
     */
    static MoreActionDialog dialog(HomeActivity home) {
        for (Fragment f : nearby(home).getChildFragmentManager().getFragments()) {
            if (f instanceof MoreActionDialog) return (MoreActionDialog) f;
        }
        return null;
    }

    @Test
    public void topicAndPersonalListsShowOnlyTheirPosts() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        MomentRoutes.Topic topic = MomentRoutes.state(server.store()).addTopic("读书", "读了什么");
        Store.User other = AppUser.login(server, "13800000015", "戊");
        publishText("别人的动态");
        Store.User me = AppUser.login(server, "13800000014", "丁");
        Application app = RuntimeEnvironment.getApplication();
        // Opening the publish page with a topic's id and title as extras attaches the post to that
        // topic without picking it from the recommendations.
        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(app, PublishTimelineActivity.class).putExtra("id", topic.id).putExtra("title", topic.title)).setup();
        ((EditText) c.get().findViewById(R.id.timeline_content_edit)).setText("话题里的动态");
        c.get().findViewById(R.id.ptsend_btn).performClick();
        assertTrue(AppUser.until(c.get()::isFinishing));
        c.pause().stop().destroy();

        // the topic tapped on the post in the feed opens the topic's list
        ActivityController<HomeActivity> home = feedShowing("话题里的动态");
        // Finds the TextView in the row that shows the topic title. Its text is expected to be a
        // Spanned that carries a clickable link.
        android.widget.TextView topics = AppUser.findText(momentShowing(home.get(), "话题里的动态"), 1200, "读书");
        android.text.Spanned spanned = (android.text.Spanned) topics.getText();
        // a tap on the topic's link
        spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0].onClick(topics);
        AppUser.until(() -> true);
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(TopicMomentsActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<TopicMomentsActivity> topicList = Robolectric.buildActivity(TopicMomentsActivity.class, open).setup();
        View topicRoot = topicList.get().getWindow().getDecorView();
        assertTrue(AppUser.until(() -> AppUser.textOf(topicRoot, 2400).contains("话题里的动态")));
        assertTrue(!AppUser.textOf(topicRoot, 2400).contains("别人的动态"));
        // The topic list's request must ask for this topic's id, on top of showing only this
        // topic's post.
        assertEquals(topic.id, server.lastRequest("square/posts/topics").params.get("topic_id"));
        topicList.pause().stop().destroy();
        home.pause().stop().destroy();

        // the personal list (as the profile screen opens it) shows the user's own posts only
        PersonalMomentsActivity.Companion.start(app, other.id);
        Intent personal = shadowOf(app).getNextStartedActivity();
        ActivityController<PersonalMomentsActivity> mine = Robolectric.buildActivity(PersonalMomentsActivity.class, personal).setup();
        View mineRoot = mine.get().getWindow().getDecorView();
        assertTrue(AppUser.until(() -> AppUser.textOf(mineRoot, 2400).contains("别人的动态")));
        assertTrue(!AppUser.textOf(mineRoot, 2400).contains("话题里的动态"));
        mine.pause().stop().destroy();
    }

    @Test
    public void nearbyPeoplePageListsTheOtherUsersAndReportsTheTappedCard() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        Store.User red = AppUser.login(server, "13800000021", "小红");
        AppUser.login(server, "13800000022", "小明");
        // The user logged in last is the viewer. The list must show the two other users and never
        // the viewer's own card.
        AppUser.login(server, "13800000023", "看附近的人");
        ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        com.dorrelix.qiaoqiao.ui.nearbypeople.NearbyPeopleFragment people = new com.dorrelix.qiaoqiao.ui.nearbypeople.NearbyPeopleFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, people).commitNow();
        RecyclerView list = people.requireView().findViewById(R.id.nearby_people_list);
        assertTrue(AppUser.until(() -> AppUser.textOf(list, 2400).contains("小红") && AppUser.textOf(list, 2400).contains("小明")));
        assertTrue(!AppUser.textOf(list, 2400).contains("看附近的人"));

        android.widget.TextView name = AppUser.findText(list, 2400, "小红");
        View card = name;
        while (!(card instanceof com.dorrelix.qiaoqiao.ui.nearbypeople.NearbyView)) card = (View) card.getParent();
        card.performClick();
        assertTrue(AppUser.until(() -> server.lastRequest("square/people/report") != null));
        // The param is passed through String.valueOf so the comparison works whatever type the
        // server recorded it as.
        assertEquals(red.id, String.valueOf(server.lastRequest("square/people/report").params.get("user_id")));
        host.pause().stop().destroy();
    }

    @Test
    public void aNewMomentEventReachesEveryListThatObservesIt() {
        ActivityController<androidx.appcompat.app.AppCompatActivity> nearby =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        ActivityController<androidx.appcompat.app.AppCompatActivity> friends =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        List<Object> got = new ArrayList<>();
        // Each observer is tied to its own activity as owner. A single setEvent must reach both of
        // them, so the event lands twice in the list.
        com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus.observe("event_new_moment", nearby.get(), got::add);
        com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus.observe("event_new_moment", friends.get(), got::add);
        com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus.setEvent("event_new_moment", "m1");
        assertEquals(java.util.Arrays.asList("m1", "m1"), got);
        nearby.pause().stop().destroy();
        friends.pause().stop().destroy();
    }

    @Test
    public void aLinkOnPlainTextComesBackClickable() {
        android.text.style.ClickableSpan link = new android.text.style.ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        // The span is asked for over characters 0 to 3, which covers all of the three-character
        // text.
        CharSequence text = com.dorrelix.qiaoqiao.base.utils.Spans.INSTANCE.click("#读书", link, 0, 3);
        assertEquals(link, ((android.text.Spanned) text).getSpans(0, 3, android.text.style.ClickableSpan.class)[0]);
    }

    @Test
    public void theNextPageOfNearbyPeopleIsAppendedInTheServersOrder() {
        ApiServer server = AppUser.server();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            // The phone numbers run from 13800000110 to 13800000135, which keeps them distinct
            // from the viewer's number, 13800000140.
            Store.User u = AppUser.login(server, "138000001" + (10 + i), "邻居" + i);
            // Neighbour i was last active i minutes ago, so the expected order from most recent to
            // least is 邻居0 through 邻居25, the same order as names.
            u.lastHeartbeat = System.currentTimeMillis() - i * 60_000L; // the server lists the most recently active first
            names.add("邻居" + i);
        }
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000140", "翻页的人");
        ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        com.dorrelix.qiaoqiao.ui.nearbypeople.NearbyPeopleFragment people = new com.dorrelix.qiaoqiao.ui.nearbypeople.NearbyPeopleFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, people).commitNow();
        RecyclerView list = people.requireView().findViewById(R.id.nearby_people_list);
        // The first page is expected to hold at least 20 cards. onLoadMoreStart then fetches the
        // rest, and the full list must equal names exactly: all 26, in order, with nothing
        // repeated or moved.
        assertTrue(AppUser.until(() -> shownNames(list).size() >= 20));
        people.onLoadMoreStart();
        assertTrue(AppUser.until(() -> shownNames(list).size() == 26));
        assertEquals(names, shownNames(list));
        host.pause().stop().destroy();
    }

    @Test
    public void theNearbyEmptyStateGoesOnceARefreshListsSomeone() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000150", "一个人");
        ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        com.dorrelix.qiaoqiao.ui.nearbypeople.NearbyPeopleFragment people = new com.dorrelix.qiaoqiao.ui.nearbypeople.NearbyPeopleFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, people).commitNow();
        View state = people.requireView().findViewById(R.id.nearby_state_view);
        assertTrue(AppUser.until(() -> state.getVisibility() == View.VISIBLE && AppUser.textOf(state, 2400).contains("没有内容")));

        // someone arrives, and a refresh lists them: the empty state goes away
        AppUser.login(server, "13800000151", "新来的");
        AppUser.login(server, "13800000150", "一个人");
        // Posting the location-permission event with true is what triggers the fragment to refresh
        // its list.
        com.dorrelix.qiaoqiao.base.arccomponent.QQEventBus.setEvent("grant_location_permission",
                new com.dorrelix.qiaoqiao.event.perms.LocationPermsChangedEvent(true));
        RecyclerView list = people.requireView().findViewById(R.id.nearby_people_list);
        assertTrue(AppUser.until(() -> shownNames(list).contains("新来的")));
        // After the new card appears, the clock moves ahead one second before the state view's
        // visibility is read, so any hide posted to run later has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, state.getVisibility());
        host.pause().stop().destroy();
    }

    /** The nicknames on the nearby people cards, in the list's order. */
    static List<String> shownNames(RecyclerView list) {
        // Names are read from the adapter's items rather than from views, so items that are not
        // laid out still count. A list with no adapter yet gives an empty list, and items that are
        // not NearbyPeople are skipped.
        List<String> shown = new ArrayList<>();
        if (list.getAdapter() == null) return shown;
        for (Object item : ((com.dorrelix.qiaoqiao.base.adapter.QQBaseAdapter) list.getAdapter()).getItems()) {
            if (item instanceof com.dorrelix.qiaoqiao.vo.NearbyPeople) {
                shown.add(((com.dorrelix.qiaoqiao.vo.NearbyPeople) item).getPeopleDetails().getNickName());
            }
        }
        return shown;
    }

    static String feedText(HomeActivity home) {
        NearbyMomentsFragment f = nearby(home);
        // Returns an empty string while the nearby fragment or its list is not there yet, so
        // conditions passed to AppUser.until stay false instead of throwing.
        return f == null || f.getRecyclerView() == null ? "" : AppUser.textOf(f.getRecyclerView(), 2400);
    }

    /**
     * Looks one level down, at the child fragments of each top-level fragment of the home
     * activity. It returns the first NearbyMomentsFragment found, or null before one is attached.
     */
    static NearbyMomentsFragment nearby(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof NearbyMomentsFragment) return (NearbyMomentsFragment) child;
            }
        }
        return null;
    }
}
