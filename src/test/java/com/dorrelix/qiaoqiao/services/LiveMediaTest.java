/*
 * Drives MMLiveEngine the way the video chat sets it up, then checks what it reports and what its
 * push codecs do. Each test builds an engine through videoChatEngine, whose listener is a proxy
 * that appends every callback to a list as text, so the tests can compare that list with expected
 * strings. The engine's inner parts are reached by reflection through part(), following field
 * chains such as mRtc then linkMicPusherPipeline. Audio tests capture outgoing frames with
 * recordFrames and feed the push filter 16-bit samples built by pcm(). Work that runs on other
 * threads is awaited with AppUser.until, and main-looper work with TestApp.idle.
 */
package com.dorrelix.qiaoqiao.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;

import com.dorrelix.qiaoqiao.ui.AppUser;
import com.dorviria.pipline.MomoInterface.input.ISourceInput;
import com.dorviria.piplineext.MomoPipelineExt;
import com.dorviria.piplineext.codec.TxPushFilter;
import com.dorviria.piplineext.codec.WeilaPushFilter;
import com.dorviria.pub.implement.MomoPipelineModuleRegisterImpl;
import com.dorviria.pub.implement.pusher.BasePusherPipline;
import com.dorviria.pub.implement.pusher.WeilaPusherPipeline;
import com.dorviria.pub.momoInterface.input.ICameraInputPipline;
import com.talvetra.baseutil.SavedFrames;
import com.talvetra.momomediaext.MMLiveEngine;
import com.talvetra.momomediaext.interfaces.IMMLiveEnginePusherListener;
import com.talvetra.momomediaext.utils.MMLiveMediaConfig;
import com.talvetra.momomediaext.utils.MMLiveRoomParams;
import com.talvetra.momomediaext.utils.MMLiveTranscoding;
import com.talvetra.momomediaext.utils.MMLiveUserConfig;
import com.tencent.iliveroom.TXILiveRoomDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The live media SDK as the video chat (LiveActivity) drives it through MMLiveEngine. */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaTest {

    /** Every callback the engine gives its pusher listener, as "name [args]". */
    private static IMMLiveEnginePusherListener recorder(List<String> events) {
        // The proxy implements only the listener interface, so every listener method lands in the
        // handler below.
        return (IMMLiveEnginePusherListener) Proxy.newProxyInstance(LiveMediaTest.class.getClassLoader(),
                new Class<?>[] {IMMLiveEnginePusherListener.class}, (proxy, method, args) -> {
                    // toString, equals and hashCode are passed to the events list, so the proxy
                    // prints and compares as that list. Without this they would be recorded as
                    // events and return null.
                    if (method.getDeclaringClass() == Object.class) return method.invoke(events, args);
                    // A no-argument callback is stored as its bare name. Otherwise Arrays.toString
                    // adds the arguments, giving entries like "onCVDownloadFailed [-1]" or
                    // "onEngineError [MMLiveTypeConfAG, -100, 0]".
                    events.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    return null;
                });
    }

    /** As LiveActivity.prepareSdk builds it. */
    private static MMLiveEngine videoChatEngine(Activity activity, List<String> events) {
        // Apart from roomid, which the first test sets on getUserConfig before entering, these
        // user config values are what every engine in this class starts with.
        MMLiveUserConfig config = new MMLiveUserConfig();
        config.appid = "qiaoqiao";
        config.businessType = "10";
        config.provider = String.valueOf(147);
        config.roomid = "";
        config.userid = "10001";
        MMLiveEngine engine = new MMLiveEngine(config, MMLiveEngine.MMLiveEngineType.LIVE_ENGINE_TYPE_PUSH, activity);
        // The recorder is set before initCvConfig, so the download callbacks that follow it reach
        // the list; the first test expects onCVDownloadStart and onCVDownloadFailed there.
        engine.setPusherListener(recorder(events));
        engine.initCvConfig("cv-key");
        engine.setCameraFps(20);
        engine.setCameraSize(720, 1280);
        return engine;
    }

    /**
     * Default media for every room; only the sample-rate test changes a value, audioSampleRate.
     */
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

    /** A part the engine (or a part of it) keeps in a field of its own. */
    @SuppressWarnings("unchecked")
    private static <T> T part(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by that exact class, so the loop climbs the
        // superclass chain. The first class declaring the name wins, so a subclass field hides a
        // same-named one higher up.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The unchecked cast is not checked here: a wrong T only fails where the caller
                // uses the value.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        // Reached only when no class up to Object declares the name.
        throw new NoSuchFieldException(name);
    }

    /**
     * Builds the default room, then replaces its push type and role.
     */
    private static MMLiveRoomParams room(String channel, MMLiveRoomParams.MMLivePushType type, MMLiveRoomParams.MMLiveClientRole role) {
        MMLiveRoomParams p = room(channel);
        p.linkType = type;
        p.role = role;
        return p;
    }

    /** Frames the pipeline hands on to the register's audio record listener, as byte arrays. */
    private static List<byte[]> recordFrames(MomoPipelineModuleRegisterImpl register) {
        // Synchronized because the listener may be called off the test thread while the test reads
        // the list.
        List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
        register.setAudioRecordListener(f -> {
            // The bytes are copied and cut to getframeSize, so each entry holds only that frame's
            // data as it was when the callback ran. Returning f passes the frame on unchanged.
            frames.add(Arrays.copyOf(f.getFrameBytesData(), f.getframeSize()));
            return f;
        });
        return frames;
    }

    private static MMLiveRoomParams room(String channel) {
        MMLiveRoomParams p = new MMLiveRoomParams();
        p.role = MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster;
        // Takes the enum's second constant. The empty-channel test sees this default reported as
        // MMLiveTypeConfAG.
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
        // Runs the main looper so the callbacks queued while the engine was set up arrive before
        // the list is checked.
        TestApp.idle();
        // no face model engine in this build: the download starts and fails
        assertEquals(Arrays.asList("onCVDownloadStart", "onCVDownloadFailed [-1]"), events);

        engine.setPreviewSize(720, 1280);
        // The test expects startPreview to return 0.
        assertEquals(0, engine.startPreview(1, new SurfaceView(activity)));
        engine.getUserConfig().roomid = "m1";
        engine.enterRoom(media(), room("m1"), new MMLiveTranscoding(), false);
        engine.setEnableVideo(true);
        // the stand-in RTC keeps its rooms in the process: this user joins channel m1
        assertTrue(AppUser.until(() -> events.stream().anyMatch(e -> e.startsWith("onLocalJoinChannel [m1, 10001,"))));

        // Cleared so the assertion below sees only what leaving, stopping and releasing report,
        // which must be nothing.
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

        // The only change from a normal entry is the empty channel. The expected event carries
        // code -100 and the default room's push type.
        engine.enterRoom(media(), room(""), new MMLiveTranscoding(), false);
        TestApp.idle();
        assertEquals(Collections.singletonList("onEngineError [MMLiveTypeConfAG, -100, 0]"), events);
    }

    @Test
    public void tencentRoomResetsItsCodecAndReportsTheRefusedRoomAsATxEngineError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        MMLiveEngine engine = videoChatEngine(activity, events);
        TestApp.idle();
        events.clear();

        // The room is a broadcaster room of type MMLiveTypeConfTX. Its refusal shows up as an
        // engine error with code -1, and the assertion prints the whole list if it fails.
        engine.enterRoom(media(), room("t1", MMLiveRoomParams.MMLivePushType.MMLiveTypeConfTX,
                MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster), new MMLiveTranscoding(), false);
        // the pipeline starts the codec, and with it the room, on its command thread
        assertTrue(events.toString(), AppUser.until(() -> events.contains("onEngineError [MMLiveTypeConfTX, -1, 0]")));
    }

    @Test
    public void tencentRoomStatusKeepsTheRemoteTotalsTheSdkReports() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMLiveEngine engine = videoChatEngine(activity, Collections.synchronizedList(new ArrayList<>()));
        engine.enterRoom(media(), room("t2", MMLiveRoomParams.MMLivePushType.MMLiveTypeConfTX,
                MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster), new MMLiveTranscoding(), false);
        // Fails with ClassCastException if the room builds some codec other than TxPushFilter.
        TxPushFilter filter = (TxPushFilter) ((BasePusherPipline) part(part(engine, "mRtc"), "linkMicPusherPipeline")).getCodec();

        // the SDK reports cumulative totals: remote user 20002 has sent 60 + 40 bytes, then 90 + 60
        TXILiveRoomDefine.TXILiveRoomStatus status = new TXILiveRoomDefine.TXILiveRoomStatus();
        status.userId = 20002;
        status.videoTotalBytes = 60;
        status.audioTotalBytes = 40;
        // The same status object is changed between the two reports; each call gets a new list
        // holding it.
        filter.onStatus("t2", new ArrayList<>(Collections.singletonList(status)));
        status.videoTotalBytes = 90;
        status.audioTotalBytes = 60;
        filter.onStatus("t2", new ArrayList<>(Collections.singletonList(status)));
        // The filter keeps the latest cumulative totals, 90 + 60 = 150, not the sum of both
        // reports, 100 + 150 = 250.
        assertEquals(150, filter.getReceiveSize());
        assertEquals(90, filter.getVReceiveSize());
        assertEquals(60, filter.getAReceiveSize());
        engine.release();
    }

    @Test
    public void weilaRecordPcmCallbackIsToldTheRoomsSampleRate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMLiveEngine engine = videoChatEngine(activity, Collections.synchronizedList(new ArrayList<>()));
        engine.startPreview(1, new SurfaceView(activity));
        MMLiveMediaConfig media = media();
        // 48000 differs from the default 44100, so the recorded rate shows the room's media config
        // being passed on rather than a default.
        media.audioSampleRate = 48000;
        engine.enterRoom(media, room("w4", MMLiveRoomParams.MMLivePushType.MMLiveTypeConfWL,
                MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster), new MMLiveTranscoding(), false);
        WeilaPusherPipeline pusher = (WeilaPusherPipeline) part(part(engine, "mRtc"), "linkMicPusherPipeline");
        WeilaPushFilter filter = (WeilaPushFilter) pusher.getCodec();
        List<Integer> rates = Collections.synchronizedList(new ArrayList<>());
        // Only the sampleRate argument is kept; userId, data and isStereo are ignored.
        pusher.setRecordPcmDataCallback((userId, data, sampleRate, isStereo) -> rates.add(sampleRate));
        assertTrue(AppUser.until(filter::isStarting));

        // Two samples, 1000 and 2000, read from offset 0 for 4 bytes.
        filter.onRecordPCMData(pcm(1000, 2000), 0, 4, 0, false);
        assertEquals(Collections.singletonList(48000), rates);
        engine.release();
    }

    @Test
    public void weilaHostPausedTwiceAndResumedStaysInTheRoomAfterThirtySeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMLiveEngine engine = videoChatEngine(activity, Collections.synchronizedList(new ArrayList<>()));
        engine.startPreview(1, new SurfaceView(activity));
        engine.enterRoom(media(), room("w5", MMLiveRoomParams.MMLivePushType.MMLiveTypeConfWL,
                MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster), new MMLiveTranscoding(), false);
        WeilaPusherPipeline pusher = part(part(engine, "mRtc"), "linkMicPusherPipeline");
        // The filter starts on the pipeline's command thread, so the test polls for up to 10 s.
        assertTrue(AppUser.until(((WeilaPushFilter) pusher.getCodec())::isStarting));

        // Two pauses are followed by a single resume; the check below shows the room is not quit
        // after that.
        pusher.pauseRecording();
        pusher.pauseRecording();
        pusher.resumeRecording();
        // Moves the main looper's clock past 30 s so that any delayed task due within that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestApp.idle();
        // a pause check that runs out quits the room with error code 201
        assertFalse(Long.valueOf(201).equals(part(part(pusher.getCodec(), "mediaLogsValOfPush"), "errcode")));
        engine.release();
    }

    @Test
    public void weilaRoomPushesTheCameraPreviewAndLeavesBeforeThePreviewStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMLiveEngine engine = videoChatEngine(activity, Collections.synchronizedList(new ArrayList<>()));
        MomoPipelineModuleRegisterImpl register = part(engine, "mRegister");
        MomoPipelineExt pipeline = register.getPipeline();

        engine.startPreview(1, new SurfaceView(activity));
        ICameraInputPipline camera = part(part(engine, "mSource"), "cameraInputPipline");
        ISourceInput cameraSource = camera.getSourceInput();
        // Once the preview starts, the pipeline has a render for the camera's source input.
        assertNotNull(pipeline.getRenderByInput(cameraSource));

        engine.enterRoom(media(), room("w1", MMLiveRoomParams.MMLivePushType.MMLiveTypeConfWL,
                MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster), new MMLiveTranscoding(), false);
        BasePusherPipline pusher = part(part(engine, "mRtc"), "linkMicPusherPipeline");
        assertTrue(pusher instanceof WeilaPusherPipeline);
        assertTrue(pusher.isRecording());
        // the pusher records the camera, and the pipeline's sound comes from its push filter
        assertSame(cameraSource, part(pusher, "mSourceInput"));
        // After entering, the pipeline's audio input is the push codec itself.
        assertSame(pusher.getCodec(), part(pipeline, "mAudioInput"));
        assertTrue(((List<?>) part(pipeline, "mCodecFilterList")).contains(pusher.getCodec()));

        engine.leaveRoom();
        assertFalse(pusher.isRecording());
        // Leaving stops recording and removes the codec from the pipeline's codec filter list,
        // while the camera source stays set.
        assertTrue(((List<?>) part(pipeline, "mCodecFilterList")).isEmpty());
        // the preview goes on until it is stopped
        assertSame(cameraSource, camera.getSourceInput());

        engine.stopPreview();
        // Only stopPreview clears the camera's source input and the engine's mSource field.
        assertNull(camera.getSourceInput());
        assertNull(part(part(engine, "mSource"), "cameraInputPipline"));
        engine.release();
    }

    @Test
    public void weilaPushFilterSendsTheMicFrameAsStereoSilenceWhileTheSingerIsMutedAndMixesRemotePlayback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMLiveEngine engine = videoChatEngine(activity, Collections.synchronizedList(new ArrayList<>()));
        MomoPipelineModuleRegisterImpl register = part(engine, "mRegister");
        List<byte[]> sent = recordFrames(register);
        engine.startPreview(1, new SurfaceView(activity));
        engine.enterRoom(media(), room("w2", MMLiveRoomParams.MMLivePushType.MMLiveTypeConfWL,
                MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleBroadcaster), new MMLiveTranscoding(), false);
        WeilaPushFilter filter = (WeilaPushFilter) ((BasePusherPipline) part(part(engine, "mRtc"), "linkMicPusherPipeline")).getCodec();
        // the pipeline starts its codecs on its command thread
        assertTrue(AppUser.until(filter::isStarting));

        // the conference SDK hands the filter one mono mic frame: two samples, 0x0201 and 0x0403
        byte[] mic = {1, 2, 3, 4};
        // Offset 0 and length 4 take the whole four-byte buffer, which holds two mono samples.
        filter.onRecordPCMData(mic, 0, 4, 0, false);
        assertEquals(1, sent.size());
        // Each mono sample is written twice, once per stereo channel, so 4 bytes in become 8 bytes
        // out.
        assertArrayEquals(new byte[] {1, 2, 1, 2, 3, 4, 3, 4}, sent.get(0));

        filter.muteSingerAudioStream(true);
        filter.onRecordPCMData(mic, 0, 4, 0, false);
        // While muted, a frame is still sent: eight zero bytes, the stereo size of the four-byte
        // input.
        assertArrayEquals(new byte[8], sent.get(1));
        filter.muteSingerAudioStream(false);

        // remote playback waits for the next mic frame and is added to it, clipped to 16 bits
        filter.onPlaybackPCMData(pcm(2000, 30000), 0, 4, 0, false);
        // A playback frame alone sends nothing for a broadcaster; the count stays at 2.
        assertEquals(2, sent.size());
        filter.onRecordPCMData(pcm(1000, 10000), 0, 4, 0, false);
        // Each sum is written twice, once per channel: 1000 + 2000 = 3000, and 10000 + 30000 =
        // 40000, which is above 32767 and is clipped to it.
        assertArrayEquals(pcm(3000, 3000, 32767, 32767), sent.get(2));
        engine.release();
    }

    @Test
    public void weilaAudienceSendsRemotePlaybackAtOnceAndNoMicFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMLiveEngine engine = videoChatEngine(activity, Collections.synchronizedList(new ArrayList<>()));
        MomoPipelineModuleRegisterImpl register = part(engine, "mRegister");
        List<byte[]> sent = recordFrames(register);
        engine.startPreview(1, new SurfaceView(activity));
        engine.enterRoom(media(), room("w3", MMLiveRoomParams.MMLivePushType.MMLiveTypeConfWL,
                MMLiveRoomParams.MMLiveClientRole.MMLiveRTCClientRoleAudience), new MMLiveTranscoding(), false);
        WeilaPushFilter filter = (WeilaPushFilter) ((BasePusherPipline) part(part(engine, "mRtc"), "linkMicPusherPipeline")).getCodec();
        // the pipeline starts its codecs on its command thread
        assertTrue(AppUser.until(filter::isStarting));

        filter.onRecordPCMData(pcm(1000), 0, 2, 0, false);
        // An audience room sends no mic frame.
        assertEquals(0, sent.size());
        // the room's stereo config turns the mono playback frame into stereo
        filter.onPlaybackPCMData(pcm(2000), 0, 2, 0, false);
        assertEquals(1, sent.size());
        // The one mono sample, 2000, comes out once per channel.
        assertArrayEquals(pcm(2000, 2000), sent.get(0));
        engine.release();
    }

    /** 16-bit little-endian samples. */
    private static byte[] pcm(int... samples) {
        // Two bytes per sample, low byte first. For example, 1000 = 0x03E8 becomes {0xE8, 0x03},
        // and 32767 becomes {0xFF, 0x7F}.
        byte[] b = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            b[2 * i] = (byte) samples[i];
            // The shift takes bits 8 to 15. The byte cast drops any higher bits, so values outside
            // 16 bits wrap.
            b[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return b;
    }
}
