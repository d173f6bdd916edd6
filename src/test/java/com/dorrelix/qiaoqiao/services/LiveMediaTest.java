package com.dorrelix.qiaoqiao.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;

import com.talvetra.momomediaext.MMLiveEngine;
import com.talvetra.momomediaext.interfaces.IMMLiveEnginePusherListener;
import com.talvetra.momomediaext.utils.MMLiveMediaConfig;
import com.talvetra.momomediaext.utils.MMLiveRoomParams;
import com.talvetra.momomediaext.utils.MMLiveTranscoding;
import com.talvetra.momomediaext.utils.MMLiveUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The live media SDK as the video chat (LiveActivity) drives it through MMLiveEngine (job 37). */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaTest {

    /** Every callback the engine gives its pusher listener, as "name [args]". */
    private static IMMLiveEnginePusherListener recorder(List<String> events) {
        return (IMMLiveEnginePusherListener) Proxy.newProxyInstance(LiveMediaTest.class.getClassLoader(),
                new Class<?>[] {IMMLiveEnginePusherListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(events, args);
                    events.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    return null;
                });
    }

    /** As LiveActivity.prepareSdk builds it. */
    private static MMLiveEngine videoChatEngine(Activity activity, List<String> events) {
        MMLiveUserConfig config = new MMLiveUserConfig();
        config.appid = "qiaoqiao";
        config.businessType = "10";
        config.provider = String.valueOf(147);
        config.roomid = "";
        config.userid = "10001";
        MMLiveEngine engine = new MMLiveEngine(config, MMLiveEngine.MMLiveEngineType.LIVE_ENGINE_TYPE_PUSH, activity);
        engine.setPusherListener(recorder(events));
        engine.initCvConfig("cv-key");
        engine.setCameraFps(20);
        engine.setCameraSize(720, 1280);
        return engine;
    }

    private static MMLiveMediaConfig media() {
        MMLiveMediaConfig m = new MMLiveMediaConfig();
        m.audioBitrate = 64000;
        m.audioChannels = 2;
        m.audioSampleRate = 44100;
        m.encodeWidth = 720;
        m.encodeHeight = 1280;
        m.videoFPS = 15;
        return m;
    }

    private static MMLiveRoomParams room(String channel) {
        MMLiveRoomParams p = new MMLiveRoomParams();
        p.role = MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster;
        p.linkType = MMLiveRoomParams.MMLivePushType.values()[1];
        p.confId = "conf";
        p.userId = "10001";
        p.channel = channel;
        p.channelKey = "token";
        p.isHost = true;
        return p;
    }

    @Test
    public void videoChatEngineStartsThePreviewAndTellsItsListenerOfTheCvModelAndTheRoomJoin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        MMLiveEngine engine = videoChatEngine(activity, events);
        TestApp.idle();
        // no face model engine in this build: the download starts and fails
        assertEquals(Arrays.asList("onCVDownloadStart", "onCVDownloadFailed [-1]"), events);

        engine.setPreviewSize(720, 1280);
        assertEquals(0, engine.startPreview(1, new SurfaceView(activity)));
        engine.getUserConfig().roomid = "m1";
        engine.enterRoom(media(), room("m1"), new MMLiveTranscoding(), false);
        engine.setEnableVideo(true);
        // the stand-in RTC keeps its rooms in the process: this user joins channel m1
        assertTrue(TestApp.until(() -> events.stream().anyMatch(e -> e.startsWith("onLocalJoinChannel [m1, 10001,"))));

        events.clear();
        engine.leaveRoom();
        engine.stopPreview();
        engine.release();
        TestApp.idle();
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void enterRoomWithoutAChannelReportsEngineErrorMinus100ForTheRoomsPushType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        MMLiveEngine engine = videoChatEngine(activity, events);
        TestApp.idle();
        events.clear();

        engine.enterRoom(media(), room(""), new MMLiveTranscoding(), false);
        TestApp.idle();
        assertEquals(Collections.singletonList("onEngineError [MMLiveTypeConfAG, -100, 0]"), events);
    }
}
