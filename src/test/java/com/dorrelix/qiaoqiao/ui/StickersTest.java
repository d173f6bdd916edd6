/*
 * Drives the sticker and emoji panels of the chat, moment-details and publish screens under
 * Robolectric against the local ApiServer, and checks both what reaches the screen and what the
 * server or the peer records. Each test logs users in through AppUser and builds the activity
 * under test. Most tests then open a panel with a click and poll with AppUser.until until its
 * fragment and RecyclerView adapter are filled, because loading runs asynchronously. The album and
 * recent helpers find a panel's child fragments by type (album also by scene id) and return null
 * while they are not attached. Each test ends by pausing, stopping and destroying every activity
 * it built.
 */
package com.dorrelix.qiaoqiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelix.qiaoqiao.R;
import com.dorrelix.qiaoqiao.home.PublishTimelineActivity;
import com.dorrelix.qiaoqiao.home.message.MessageActivity;
import com.dorrelix.qiaoqiao.ui.stickers.RecentStickerFragment;
import com.dorrelix.qiaoqiao.ui.stickers.StickerAlbumFragment;
import com.dorrelix.qiaoqiao.ui.stickers.StickerRecsFragment;
import com.dorrelix.qiaoqiao.ui.stickers.StickerTabLayout;
import com.facebook.react.bridge.JavaOnlyMap;
import com.galravan.photon.im.PhotonIMClient;
import com.galravan.photon.im.PhotonIMMessage;
import com.galravan.photon.im.messagebody.PhotonIMTextBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.ApiServer;
import localserver.StickerRoutes;
import localserver.Store;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /**
     * Walks the panel's child fragments and returns the first StickerAlbumFragment whose
     * getSceneId equals sceneId. It returns null while that album is not attached, which is why
     * callers poll it rather than assert on it once.
     */
    private static StickerAlbumFragment album(Fragment panel, String sceneId) {
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof StickerAlbumFragment && sceneId.equals(((StickerAlbumFragment) f).getSceneId())) {
                return (StickerAlbumFragment) f;
            }
        }
        return null;
    }

    @Test
    public void chatStickerPanelListsScenesAndSendingOneReportsUsageAndMessagesThePeer() throws Exception {
        ApiServer server = AppUser.server();
        Store.User peer = AppUser.login(server, "13800000002", "乙");
        Store.User me = AppUser.login(server, "13800000001", "甲");
        com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule im =
                (com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule) AppUser.react().getNativeModule("RNReactNativeMomoIm");
        // The chat module's IM client logs in as me with my IM token. The separate PhotonIMClient
        // below logs in as the peer, so the test can see what the app actually sends.
        im.login(me.id, me.imToken());
        // A copy-on-write list lets the receive listener add messages on whatever thread it runs
        // on, while the test polls isEmpty and reads get(0).
        List<PhotonIMMessage> received = new CopyOnWriteArrayList<>();
        PhotonIMClient peerIm = new PhotonIMClient();
        peerIm.login(peer.id, peer.imToken());
        peerIm.setPhotonIMReceiveListener(received::add);

        // The chat with the peer is opened through the user_id and user_name extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("user_id", peer.id).putExtra("user_name", "乙");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        MessageActivity activity = c.get();
        // Clicking the meme icon adds the sticker panel under the tag AllStickersFragment, which
        // is looked up right after.
        activity.findViewById(R.id.message_meme_iv).performClick();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("AllStickersFragment");
        StickerTabLayout tabs = panel.requireView().findViewById(R.id.stick_albums_tab);
        // The tab titles come from the server's catalogue, so the count is polled. Tab 1 is the
        // recent tab selected later, and tabs 2 and 4 carry scene titles.
        assertTrue(AppUser.until(() -> tabs.getTabCount() == 5));
        assertEquals("开心", String.valueOf(tabs.getTabAt(2).getText()));
        assertEquals("晚安", String.valueOf(tabs.getTabAt(4).getText()));

        // Selecting tab 2 attaches the album for scene 101, which fetches its images. The poll
        // waits until the album is attached, has a view and its grid has an adapter.
        tabs.getTabAt(2).select();
        assertTrue(AppUser.until(() -> album(panel, "101") != null && album(panel, "101").getView() != null
                && ((RecyclerView) album(panel, "101").requireView().findViewById(R.id.stickers_recyclerview)).getAdapter() != null));
        RecyclerView grid = album(panel, "101").requireView().findViewById(R.id.stickers_recyclerview);
        assertEquals(1 + 4, grid.getAdapter().getItemCount()); // the hot-stickers tile, then the scene's four
        // The album's fetch carried scene_id 101, the scene behind tab 2.
        assertEquals("101", server.lastRequest("sticker/images").query.get("scene_id"));

        // Under Robolectric the grid has no size until it is measured and laid out. An exact 1080
        // by 1200 pass makes it bind children, so getChildAt(1), the first sticker after the hot
        // tile, exists to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1200);
        grid.getChildAt(1).performClick();
        // Sending is asynchronous, so the test waits for both the usage report to reach the server
        // and a message to reach the peer's client.
        assertTrue(AppUser.until(() -> server.lastRequest("report/sticker/usage") != null && !received.isEmpty()));
        assertEquals("s1011", server.lastRequest("report/sticker/usage").params.get("image_id"));
        // A single send leaves a use count of 1 for s1011 in the server's sticker state.
        assertEquals(Integer.valueOf(1), StickerRoutes.state(server.store()).uses.get("s1011"));
        assertEquals(me.id, received.get(0).from);
        // The message is a text body whose content must contain the sticker's file path and the
        // string weshine.
        String body = ((PhotonIMTextBody) received.get(0).body).content;
        assertTrue(body, body.contains("sticker/file/s1011") && body.contains("weshine"));

        // the recent tab shows what was sent
        tabs.getTabAt(1).select();
        // The recent tab loads only once selected, so the poll also requires at least one item in
        // its grid.
        assertTrue(AppUser.until(() -> recent(panel) != null && recent(panel).getView() != null
                && ((RecyclerView) recent(panel).requireView().findViewById(R.id.stickers_recyclerview)).getAdapter() != null
                && ((RecyclerView) recent(panel).requireView().findViewById(R.id.stickers_recyclerview)).getAdapter().getItemCount() > 0));
        RecentStickerFragment recent = recent(panel);
        StickerAlbumFragment.StickerAdapter recentAdapter = (StickerAlbumFragment.StickerAdapter)
                ((RecyclerView) recent.requireView().findViewById(R.id.stickers_recyclerview)).getAdapter();
        // The sticker just sent is first in the recent list.
        assertEquals("s1011", recentAdapter.getItems().get(0).getId());
        c.pause().stop().destroy();
    }

    @Test
    public void aHotStickerChosenInJsGoesIntoTheRecentTab() {
        ApiServer server = AppUser.server();
        Store.User peer = AppUser.login(server, "13800000004", "丁");
        AppUser.login(server, "13800000003", "丙");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("user_id", peer.id).putExtra("user_name", "丁");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        MessageActivity activity = c.get();
        activity.findViewById(R.id.message_meme_iv).performClick();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("AllStickersFragment");
        // Waiting for album 101 makes sure the panel and its tabs are built before the sticker is
        // inserted.
        assertTrue(AppUser.until(() -> album(panel, "101") != null && album(panel, "101").getView() != null));

        // Builds the map passed to insertHotEmotion on the QDRNUtils module: an id plus an origin
        // map with gif and still URLs on the local server and a 240 by 240 size.
        JavaOnlyMap origin = new JavaOnlyMap();
        origin.putString("gif", server.baseUrl() + "sticker/file/s1031.gif");
        origin.putString("gif_still", server.baseUrl() + "sticker/file/s1031.png");
        origin.putInt("w", 240);
        origin.putInt("h", 240);
        JavaOnlyMap sticker = new JavaOnlyMap();
        sticker.putString("id", "s1031");
        sticker.putMap("origin", origin);
        ((com.dorrelix.qiaoqiao.rnUtils.QDRNTools) AppUser.react().getNativeModule("QDRNUtils")).insertHotEmotion(sticker);

        Fragment recentTab = recent(panel);
        ((StickerTabLayout) panel.requireView().findViewById(R.id.stick_albums_tab)).getTabAt(1).select();
        // The recent list fills only after the tab is selected and loads, so the poll checks the
        // fragment, its view, the adapter and a non-zero count in that order, returning false at
        // the first one missing.
        assertTrue(AppUser.until(() -> {
            RecentStickerFragment r = recent(panel);
            if (r == null || r.getView() == null) return false;
            RecyclerView list = r.requireView().findViewById(R.id.stickers_recyclerview);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        StickerAlbumFragment.StickerAdapter adapter = (StickerAlbumFragment.StickerAdapter)
                ((RecyclerView) recent(panel).requireView().findViewById(R.id.stickers_recyclerview)).getAdapter();
        // The sticker inserted from JS heads the recent list.
        assertEquals("s1031", adapter.getItems().get(0).getId());
        c.pause().stop().destroy();
    }

    @Test
    public void anEmojiPickedInMomentDetailsGoesIntoTheComment() {
        ApiServer server = AppUser.server();
        AppUser.at(31.23, 121.47);
        AppUser.login(server, "13800000005", "戊");
        // The MomentsTest helpers publish a text post, show the home feed once it contains that
        // post, and return the post's view. Clicking the post starts the details screen, whose
        // Intent is taken from the home activity's shadow and rebuilt with Robolectric.
        MomentsTest.publishText("发个表情");
        ActivityController<com.dorrelix.qiaoqiao.home.HomeActivity> home = MomentsTest.feedShowing("发个表情");
        MomentsTest.momentShowing(home.get(), "发个表情").performClick();
        Intent open = org.robolectric.Shadows.shadowOf(home.get()).getNextStartedActivity();
        ActivityController<com.dorrelix.qiaoqiao.ui.momentdetails.MomentDetailsActivity2> c =
                Robolectric.buildActivity(com.dorrelix.qiaoqiao.ui.momentdetails.MomentDetailsActivity2.class, open).setup();
        com.dorrelix.qiaoqiao.ui.momentdetails.MomentDetailsActivity2 details = c.get();
        details.findViewById(R.id.emoji_btn).performClick();
        // Finds the emoji panel by type among the details screen's fragments; if several match,
        // the last one wins. If none is found, panel stays null and the poll below throws on
        // requireView.
        Fragment emoji = null;
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dorrelix.qiaoqiao.ui.momentdetails.MomentDetailsEmojiFragment) emoji = f;
        }
        // Copied into a final local so the lambdas below can capture it.
        Fragment panel = emoji;
        assertTrue(AppUser.until(() -> {
            RecyclerView grid = panel.requireView().findViewById(R.id.stickers_recyclerview);
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        }));
        RecyclerView grid = panel.requireView().findViewById(R.id.stickers_recyclerview);
        AppUser.textOf(grid, 800);
        grid.getChildAt(0).performClick();
        android.widget.EditText input = details.findViewById(R.id.input_comment);
        // The first cell inserts one emoji, written as a surrogate pair of two UTF-16 chars, and
        // it becomes the comment box's whole text.
        assertEquals("\uD83D\uDE00", input.getText().toString());

        details.findViewById(R.id.send_btn).performClick();
        // Send posts the comment. The first post in the server's moment state then holds exactly
        // that text as its first comment.
        assertTrue(AppUser.until(() -> !localserver.MomentRoutes.state(server.store()).posts.get(0).comments.isEmpty()));
        assertEquals("\uD83D\uDE00", localserver.MomentRoutes.state(server.store()).posts.get(0).comments.get(0).content);
        c.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void anEmojiPickedInThePublishPagesPanelGoesIntoTheText() {
        AppUser.login(AppUser.server(), "13800000006", "己");
        ActivityController<PublishTimelineActivity> c = Robolectric.buildActivity(PublishTimelineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishTimelineActivity.class)).setup();
        PublishTimelineActivity publish = c.get();
        EditText text = publish.findViewById(R.id.timeline_content_edit);
        // Preset text shows that the picked emoji is added after the existing words rather than
        // replacing them.
        text.setText("晴天");
        publish.findViewById(R.id.pt_addKeyboard_action).performClick();
        // The panel is added under EMOJI_FRAGMENT_TAG. The null checks let the poll keep going
        // while the fragment or its view does not exist yet.
        assertTrue(AppUser.until(() -> {
            Fragment panel = publish.getSupportFragmentManager().findFragmentByTag("EMOJI_FRAGMENT_TAG");
            RecyclerView grid = panel == null || panel.getView() == null ? null : panel.getView().findViewById(R.id.stickers_recyclerview);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        }));
        View bottom = publish.findViewById(R.id.pt_selectedInfo_panel);
        View panel = publish.getSupportFragmentManager().findFragmentByTag("EMOJI_FRAGMENT_TAG").requireView();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The panel's view hangs directly under the bottom info panel, which must be visible.
        assertEquals(bottom, panel.getParent());
        RecyclerView grid = panel.findViewById(R.id.stickers_recyclerview);
        assertTrue(AppUser.textOf(grid, 800).contains("\uD83D\uDE00"));
        grid.getChildAt(0).performClick();
        // The result is the preset text followed by the emoji.
        assertEquals("晴天\uD83D\uDE00", text.getText().toString());
        c.pause().stop().destroy();
    }

    /**
     * Returns the first RecentStickerFragment among the panel's children, or null while none is
     * attached.
     */
    private static RecentStickerFragment recent(Fragment panel) {
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof RecentStickerFragment) return (RecentStickerFragment) f;
        }
        return null;
    }

    @Test
    public void typingAKeywordInTheChatShowsTheServersMatchingStickers() {
        ApiServer server = AppUser.server();
        StickerRoutes.state(server.store()); // the catalogue, whose keywords meta/conf offers
        Store.User peer = AppUser.login(server, "13800000002", "乙");
        AppUser.login(server, "13800000001", "甲");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("user_id", peer.id).putExtra("user_name", "乙");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        MessageActivity activity = c.get();
        // words that are none of the server's keywords ask for nothing
        activity.inputEditText.setText("随便说说");
        // Typing makes the app fetch meta/conf, whose keywords decide which words trigger a
        // sticker search.
        assertTrue(AppUser.until(() -> server.lastRequest("meta/conf") != null));
        long settle = System.currentTimeMillis() + 300; // lets the keywords' answer reach the screen
        AppUser.until(() -> System.currentTimeMillis() > settle);
        // No search was sent for text that matches none of the keywords.
        assertTrue(server.requests("sticker/search").isEmpty());
        // This word is one of the server's keywords, so it triggers sticker/search, and the
        // results show in the fragment tagged StickerRecsFragment.
        activity.inputEditText.setText("早上好");
        assertTrue(AppUser.until(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("StickerRecsFragment");
            if (!(f instanceof StickerRecsFragment) || f.getView() == null) return false;
            RecyclerView list = f.requireView().findViewById(R.id.rec_stickers);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        StickerRecsFragment recs = (StickerRecsFragment) activity.getSupportFragmentManager().findFragmentByTag("StickerRecsFragment");
        StickerRecsFragment.StickerAdapter adapter = (StickerRecsFragment.StickerAdapter)
                ((RecyclerView) recs.requireView().findViewById(R.id.rec_stickers)).getAdapter();
        // The server's catalogue has two matches for this keyword, and the search sent it as the
        // keyword parameter.
        assertEquals(2, adapter.getStickers().size());
        assertEquals("早上好", server.lastRequest("sticker/search").params.get("keyword"));
        c.pause().stop().destroy();
    }
}
