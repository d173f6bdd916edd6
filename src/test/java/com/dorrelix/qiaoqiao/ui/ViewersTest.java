/*
 * Checks that tapping images and videos, from the feed or through React Native modules, starts the
 * right viewer or player activity at the right position or URL. Each test triggers the action and
 * reads the next started Intent from the source activity's Robolectric shadow. It asserts the
 * Intent's target class, then builds that activity from the Intent to check its toolbar title,
 * pager page or the player's current media URI. Feed paths and JS modules lead to
 * PhotoViewerActivity and PlayerActivity classes in different packages, and each test names the
 * one it expects.
 */
package com.dorrelix.qiaoqiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dorrelix.qiaoqiao.MainActivity;
import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.HomeActivity;
import com.dorrelix.qiaoqiao.home.intfs.RespCallback;
import com.dorrelix.qiaoqiao.rnUtils.QDVideoPlayer;
import com.dorrelix.qiaoqiao.rnUtils.module.QQPhotoBrowserManager;
import com.facebook.react.bridge.Arguments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import localserver.ApiServer;
import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Test
    public void tappingTheSecondImageOfAPostOpensTheViewerAtIt() throws Exception {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000031", "看图");
        // Publishes a post with two images, then opens the feed that shows it.
        MomentsTest.publishImages("两张图", 2);
        ActivityController<HomeActivity> home = MomentsTest.feedShowing("两张图");
        View images = MomentsTest.momentShowing(home.get(), "两张图").findViewById(R.id.images);
        AppUser.textOf(images, 800);
        java.util.List<View> slots = new java.util.ArrayList<>();
        // Collects the ImageViews under the images container depth-first, so slots.get(1) is the
        // second one in layout order.
        imageViews(images, slots);
        View second = slots.get(1);
        second.performClick();
        AppUser.until(() -> true);
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(com.dorrelix.qiaoqiao.ui.photoviewer.PhotoViewerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<com.dorrelix.qiaoqiao.ui.photoviewer.PhotoViewerActivity> viewer =
                Robolectric.buildActivity(com.dorrelix.qiaoqiao.ui.photoviewer.PhotoViewerActivity.class, open).setup();
        // The pager index is zero-based and the title is one-based, so index 1 of 2 shows as 2/2.
        assertEquals("2/2", String.valueOf(((Toolbar) viewer.get().findViewById(R.id.toolbar)).getTitle()));
        assertEquals(1, ((ViewPager) viewer.get().findViewById(R.id.viewPager)).getCurrentItem());
        viewer.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /**
     * Pre-order walk: a view is added before its children, and each ViewGroup's children are
     * visited in index order.
     */
    private static void imageViews(View v, java.util.List<View> out) {
        if (v instanceof android.widget.ImageView) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) imageViews(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void jsPhotoBrowserOpensThePreviewAtTheGivenIndex() {
        AppUser.server();
        AppUser.react();
        // MainActivity is the current activity the photo browser module starts from, so the
        // started Intent is read from its shadow.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        QQPhotoBrowserManager browser = (QQPhotoBrowserManager) AppUser.react().getNativeModule("QQPhotoBrowserManager");
        // Three URLs opened at index 2 start on the last one, so the title reads 3/3.
        browser.showWithUrlList(Arguments.fromList(java.util.Arrays.asList(
                "http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png", "http://127.0.0.1:1/c.png")), 2);
        AppUser.until(() -> true);
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(com.dorrelix.qiaoqiao.imgviewer.PhotoViewerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<com.dorrelix.qiaoqiao.imgviewer.PhotoViewerActivity> viewer =
                Robolectric.buildActivity(com.dorrelix.qiaoqiao.imgviewer.PhotoViewerActivity.class, open).setup();
        assertEquals("3/3", String.valueOf(((Toolbar) viewer.get().findViewById(R.id.toolbar)).getTitle()));
        viewer.pause().stop().destroy();
        host.pause().stop().destroy();
    }

    @Test
    public void playingAFeedVideoOpensThePlayerWithThePostsUrl() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000032", "拍视频");
        // Builds a video post by hand: type 5 and a detail map with the file URL, cover, 720 by
        // 1280 size and a duration of 12. It is posted through ApiClient.post2.
        String url = server.baseUrl() + "file/download/v1.mp4";
        Map<String, Object> detail = new HashMap<>();
        detail.put("text", "一段视频");
        detail.put("url", url);
        detail.put("cover_image_url", server.baseUrl() + "file/download/v1.png");
        detail.put("width", 720);
        detail.put("height", 1280);
        detail.put("duration", 12);
        Map<String, Object> post = new HashMap<>();
        post.put("type", 5);
        post.put("detail", detail);
        // A one-element array lets the anonymous callback set the flag. A failure leaves it false,
        // so the until below fails the assertion.
        boolean[] posted = {false};
        ApiClient.getInstance().post2("square/post", post, new RespCallback() {
            @Override
            public void onSucceed(String respJson) {
                posted[0] = true;
            }

            @Override
            public void onFailure(int errorCode, Exception e) {
            }
        });
        assertTrue(AppUser.until(() -> posted[0]));

        ActivityController<HomeActivity> home = MomentsTest.feedShowing("一段视频");
        MomentsTest.momentShowing(home.get(), "一段视频").findViewById(R.id.play_button).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(com.dorrelix.qiaoqiao.utils.PlayerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<com.dorrelix.qiaoqiao.utils.PlayerActivity> player =
                Robolectric.buildActivity(com.dorrelix.qiaoqiao.utils.PlayerActivity.class, open).setup();
        // The player's current media item points at the post's video URL.
        assertEquals(url, String.valueOf(player.get().player.getCurrentMediaItem().playbackProperties.uri));
        player.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void jsPlayWithUrlOpensTheVideoPlayerAndAnEmptyUrlOpensNothing() {
        AppUser.server();
        AppUser.react();
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        QDVideoPlayer videos = (QDVideoPlayer) AppUser.react().getNativeModule("VideoView");
        // An empty URL starts no activity at all.
        videos.playWithUrl("");
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        // A real URL starts player.PlayerActivity, whose current media item is that URL.
        videos.playWithUrl("http://127.0.0.1:1/v.mp4");
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(com.dorrelix.qiaoqiao.player.PlayerActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<com.dorrelix.qiaoqiao.player.PlayerActivity> player =
                Robolectric.buildActivity(com.dorrelix.qiaoqiao.player.PlayerActivity.class, open).setup();
        assertEquals("http://127.0.0.1:1/v.mp4", String.valueOf(player.get().player.getCurrentMediaItem().playbackProperties.uri));
        player.pause().stop().destroy();
        host.pause().stop().destroy();
    }
}
