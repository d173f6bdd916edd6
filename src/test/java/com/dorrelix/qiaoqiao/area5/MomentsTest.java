package com.dorrelix.qiaoqiao.area5;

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
import com.dorrelix.qiaoqiao.ui.moments.nearby.NearbyMomentsFragment;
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

    static File png(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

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

    @Test
    public void postWithTextTwoImagesAndATopicAppearsInTheNearbyFeed() throws Exception {
        ApiServer server = AppUser.server();
        com.dorrelix.qiaoqiao.base.utils.ContextUtil.INSTANCE.init(() -> RuntimeEnvironment.getApplication()); // TEMP
        com.dorrelix.qiaoqiao.track.QQTracker.INSTANCE.init(() -> new com.dorrelix.qiaoqiao.track.QQTracker.Config(server.baseUrl(), com.dorrelix.qiaoqiao.di.DepProvider.INSTANCE.getOkHttpClient())); // TEMP
        Store.User me = AppUser.login(server, "13800000011", "甲");
        MomentRoutes.Topic topic = MomentRoutes.state(server.store()).addTopic("周末去哪", "说说周末");
        Application app = RuntimeEnvironment.getApplication();
        AppUser.at(31.23, 121.47);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");

        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(app, PublishTimelineActivity.class).putExtra("source", "feed")).setup();
        PublishTimelineActivity publish = c.get();
        RecyclerView recommended = publish.findViewById(R.id.recommend_topic_list_root);
        assertTrue(AppUser.until(() -> recommended.getAdapter().getItemCount() == 1));
        recommended.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recommended.layout(0, 0, 1080, 200);
        recommended.getChildAt(0).performClick();

        ((EditText) publish.findViewById(R.id.timeline_content_edit)).setText("今天天气很好");
        List<LocalMedia> media = new ArrayList<>();
        media.add(picked(png("a.png", 0xFF336699)));
        media.add(picked(png("b.png", 0xFF993366)));
        publish.findViewById(R.id.pt_addPhoto_action).performClick();
        AppUser.until(() -> true);
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        publish.findViewById(R.id.ptsend_btn).performClick();
        assertTrue(AppUser.until(publish::isFinishing));

        List<MomentRoutes.Post> posts = MomentRoutes.state(server.store()).posts;
        assertEquals(1, posts.size());
        MomentRoutes.Post post = posts.get(0);
        assertEquals(MomentRoutes.TYPE_IMAGES, post.type);
        assertEquals("今天天气很好", post.detail.get("text"));
        assertEquals(2, ((List<?>) post.detail.get("images")).size());
        assertEquals(java.util.Collections.singletonList(topic.id), post.topicIds);
        c.pause().stop().destroy();

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("source", "1")).setup();
        assertTrue(AppUser.until(() -> feedText(home.get()).contains("今天天气很好")));
        assertTrue(feedText(home.get()).contains("周末去哪"));
        assertTrue(server.lastRequest("square/posts/nearby").query.get("latitude").startsWith("31.23"));
        home.pause().stop().destroy();
    }

    static String feedText(HomeActivity home) {
        NearbyMomentsFragment f = nearby(home);
        return f == null || f.getRecyclerView() == null ? "" : AppUser.textOf(f.getRecyclerView(), 2400);
    }

    static NearbyMomentsFragment nearby(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof NearbyMomentsFragment) return (NearbyMomentsFragment) child;
            }
        }
        return null;
    }
}
