/*
 * Wraps a media pipeline for live pushing. The constructor builds a module register from the user
 * config and an MMLiveSource on top of it, and the preview and beauty setters forward to that
 * source while it exists. enterRoom builds a fresh MMLiveRTC on the same register, wires each of
 * its callback groups through post, and keeps it in mRtc until leaveRoom or the next enterRoom.
 * post moves events onto the main thread and reads the listener only when they run. release tears
 * down the room, the model loader, the source and the register in turn and nulls them; the
 * preview, beauty and room calls then do nothing.
 */
package com.talvetra.momomediaext;

import android.content.Context;
import android.view.SurfaceView;

import com.core.glcore.config.MediaModuleGlobalConfig;
import com.core.glcore.video.VideoChannelListener;
import com.dorviria.pipline.input.CameraNV21PreviewInput;
import com.dorviria.piplineext.MomoPipelineExtFactory;
import com.dorviria.pub.MomoPipelineModuleRegister;
import com.galravan.mdlog.MDLog;
import com.talvetra.mediacore.audio.AudioVolumeWeight;
import com.talvetra.mediacore.coninf.MRtcAudioHandler;
import com.talvetra.mediacore.coninf.MRtcChannelHandler;
import com.talvetra.mediacore.coninf.MRtcEventHandler;
import com.talvetra.mediacore.coninf.MRtcPusherHandler;
import com.talvetra.mediacore.coninf.MRtcReceiveSeiHandler;
import com.talvetra.mediacore.coninf.MRtcTokenWillExpireHander;
import com.talvetra.medialog.MediaCfgParams;
import com.talvetra.momomediaext.adapter.MMLiveUserConfigCallback;
import com.talvetra.momomediaext.filter.MainThreadExecutor;
import com.talvetra.momomediaext.interfaces.IMMLiveEnginePusherListener;
import com.talvetra.momomediaext.utils.MMLiveMediaConfig;
import com.talvetra.momomediaext.utils.MMLiveRoomParams;
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLivePushType;
import com.talvetra.momomediaext.utils.MMLiveTranscoding;
import com.talvetra.momomediaext.utils.MMLiveUserConfig;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One live engine over one module register: an MMLiveSource for the camera preview and beauty
 * filters, and, while in a room, an MMLiveRTC pushing that source to the room's conference SDK.
 * Events of the room and of the CV model loading reach the pusher listener on the main thread,
 * with the room's push type.
 */
public class MMLiveEngine {
    private static final String TAG = "MMLiveEngine";

    /**
     * The only engine type; it is stored and returned by getEngineType but changes nothing else
     * the engine does.
     */
    public enum MMLiveEngineType {
        LIVE_ENGINE_TYPE_PUSH
    }

    /**
     * Never null, because the constructor puts a default MMLiveUserConfig in place of a null one,
     * and enterRoom hands this same object to every MMLiveRTC it creates.
     */
    private final MMLiveUserConfig mUserConfig;
    private final MMLiveEngineType mEngineType;
    /**
     * Created once in the constructor and cleared only by release; enterRoom returns early once it
     * is null, so a released engine cannot enter a room again.
     */
    private MomoPipelineModuleRegister mRegister;
    private MMLiveSource mSource;
    private MMLiveRTC mRtc;
    /**
     * Set by each enterRoom from roomParams.linkType, with NONE used when linkType is null.
     */
    private MMLivePushType mPushType = MMLivePushType.MMLiveTypeConfNONE;
    /**
     * volatile because it is written on the caller's thread but read inside post's runnable on the
     * main thread and inside the camera raw data callback.
     */
    private volatile IMMLiveEnginePusherListener mListener;
    /**
     * At most one loader is held: initCvConfig releases an earlier one before creating the next,
     * and release drops it.
     */
    private CVCenterModelLoader mModelLoader;

    /**
     * Stores the media configuration of this app; see MMLiveContext.setConfig. The callback is told
     * the configuration service's answer.
     */
    public static void setConfig(String appId, String secret, String versionName, String userId, String versionCode, MMLiveUserConfigCallback callback) {
        MMLiveContext.setConfig(appId, secret, versionName, userId, versionCode, callback);
    }

    /** userConfig stays the engine's: changes made through getUserConfig apply to the next room. */
    public MMLiveEngine(MMLiveUserConfig userConfig, MMLiveEngineType type, Context context) {
        // A null config becomes a default one, so the fields read below and in enterRoom need no
        // null checks.
        mUserConfig = userConfig != null ? userConfig : new MMLiveUserConfig();
        mEngineType = type;
        MediaCfgParams cfgParams = new MediaCfgParams();
        cfgParams.setAppid(mUserConfig.appid);
        cfgParams.setUserid(mUserConfig.userid);
        cfgParams.setRoomid(mUserConfig.roomid);
        // provider and businessType are strings in the user config; parseInt turns each into the
        // int MediaCfgParams expects.
        cfgParams.setProvider(parseInt(mUserConfig.provider));
        cfgParams.setBusinessType(parseInt(mUserConfig.businessType));
        // The register is built before the source because MMLiveSource is constructed on it; each
        // later MMLiveRTC shares this register as well.
        mRegister = MomoPipelineExtFactory.createMomoModuleRegister(context, cfgParams);
        mSource = new MMLiveSource(mRegister, context);
    }

    /**
     * Never throws: null gives 0, and text Integer.parseInt rejects also gives 0. For example, "3"
     * gives 3, while "" or "12a" give 0, so a malformed config does not stop the constructor.
     */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public MMLiveUserConfig getUserConfig() {
        return mUserConfig;
    }

    public MMLiveEngineType getEngineType() {
        return mEngineType;
    }

    public void setPusherListener(IMMLiveEnginePusherListener listener) {
        // May be set or replaced at any time; events already queued by post use whichever listener
        // is set when they run.
        mListener = listener;
    }

    // ---------------------------------------------------------------- preview

    public void setCameraFps(int fps) {
        // Each preview and beauty setter does nothing once release has cleared mSource.
        if (mSource != null) {
            mSource.setCameraFps(fps);
        }
    }

    public void setCameraSize(int width, int height) {
        if (mSource != null) {
            mSource.setCameraSize(width, height);
        }
    }

    public void setPreviewSize(int width, int height) {
        if (mSource != null) {
            mSource.setPreviewSize(width, height);
        }
    }

    /** cameraId 0 is the back camera, any other value the front one; target is the preview view. */
    public int startPreview(int cameraId, Object renderTarget) {
        if (mSource == null) {
            // -1 marks a released engine; otherwise the source's own result is returned unchanged.
            return -1;
        }
        return mSource.startPreview(cameraId, renderTarget);
    }

    public void stopPreview() {
        if (mSource != null) {
            mSource.stopPreview();
        }
    }

    /** Camera frames (NV21) reach the listener's onCameraRawData while enabled; needs a preview. */
    public void enableCameraRawData(boolean enable) {
        if (mSource == null) {
            return;
        }
        if (!enable) {
            // Disabling passes null, which removes the frame callback from the source instead of
            // keeping one that drops frames.
            mSource.setCameraRawDataListener(null);
            return;
        }
        mSource.setCameraRawDataListener(new CameraNV21PreviewInput.CameraRawDataListener() {
            @Override
            public void onCameraRawData(byte[] data, int width, int height) {
                // Read once into a local so a listener cleared on another thread between the check
                // and the call cannot cause a NullPointerException. Frames are not posted, so the
                // listener runs on whatever thread the source calls this from.
                IMMLiveEnginePusherListener listener = mListener;
                if (listener != null) {
                    listener.onCameraRawData(data, width, height);
                }
            }
        });
    }

    // ---------------------------------------------------------------- beauty

    /**
     * Loads the face models the beauty filters need. onCVDownloadStart, then onCVDownloadFinish
     * once the models are in place, or onCVDownloadFailed: with the model type, or -1 when this
     * build has no CV engine.
     */
    public void initCvConfig(String cvAppKey) {
        // The app key goes to the source before the CV check, so it is stored even when there is
        // no CV engine.
        if (mSource != null) {
            mSource.initCvConfig(cvAppKey);
        }
        // Start is posted before the CV check, so in the no-CV case listeners also hear start
        // before the -1 failure.
        post(new Event() {
            @Override
            public void on(IMMLiveEnginePusherListener l) {
                l.onCVDownloadStart();
            }
        });
        if (!MediaModuleGlobalConfig.hasCV()) {
            MDLog.e(TAG, "initCvConfig: no CV engine");
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    l.onCVDownloadFailed(-1);
                }
            });
            return;
        }
        if (mModelLoader != null) {
            // An earlier loader is released before the new one is created, so a second call does
            // not hold two loaders.
            mModelLoader.release();
            mModelLoader = null;
        }
        mModelLoader = new CVCenterModelLoader(new CVCenterModelLoader.CVCenterModelLoadeListener() {
            @Override
            public void onCVLoadFinish(int type) {
            }

            @Override
            public void onCVFaceLoadFinish(int type, List<String> list) {
                // The model paths reach the source before the finish event is posted. If release
                // ran while models loaded, mSource is null and nothing is set, and the event finds
                // no listener.
                if (mSource != null) {
                    mSource.setFaceDetectModelPath(list);
                }
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onCVDownloadFinish();
                    }
                });
            }

            @Override
            public void onCVLoadError(final int type) {
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onCVDownloadFailed(type);
                    }
                });
            }
        });
        mModelLoader.loadFaceDetectModel();
    }

    public void enableBlur(boolean enable) {
        if (mSource != null) {
            mSource.enableBlur(enable);
        }
    }

    /** Blurs with radius (1..25) on a width x height picture. */
    public void setBlurSize(int radius, int width, int height) {
        if (mSource != null) {
            // MMLiveSource hands its arguments on in this order to the adjust filter's
            // setBlurSize(size, w, h).
            mSource.setBlurSize(radius, width, height);
        }
    }

    public void setSmoothSkinLevel(float value) {
        if (mSource != null) {
            mSource.setSmoothSkinLevel(value);
        }
    }

    public void setWhitenSkinLevel(float value) {
        if (mSource != null) {
            mSource.setWhitenSkinLevel(value);
        }
    }

    public void setFaceScaleLevel(float value) {
        if (mSource != null) {
            mSource.setFaceScaleLevel(value);
        }
    }

    public void setEyeScaleLevel(float value) {
        if (mSource != null) {
            mSource.setEyeScaleLevel(value);
        }
    }

    // ---------------------------------------------------------------- room

    /**
     * Enters the room through the conference SDK roomParams.linkType names, pushing the preview
     * with mediaConfig. streamReplace turns on the pusher's stream replace mode. A room entered
     * before is left first.
     */
    public void enterRoom(MMLiveMediaConfig mediaConfig, MMLiveRoomParams roomParams, MMLiveTranscoding transcoding, boolean streamReplace) {
        // With no register (after release) or no room params, nothing happens and the current
        // room, if any, is kept.
        if (mRegister == null || roomParams == null) {
            return;
        }
        // Leaving first means only one MMLiveRTC is held at a time; mPushType is replaced only
        // after the old room is left.
        leaveRoom();
        mPushType = roomParams.linkType != null ? roomParams.linkType : MMLivePushType.MMLiveTypeConfNONE;
        MMLiveRTC rtc = new MMLiveRTC(mRegister, mUserConfig, mPushType);
        // RtcEvents captures this room's push type, so its events keep reporting it even after a
        // later enterRoom changes mPushType.
        rtc.setRtcListener(new RtcEvents(mPushType), new VideoChannelListener() {
            @Override
            public void onVideoChannelAdded(final long uid, final SurfaceView view, final int width, final int height) {
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onVideoChannelAdded(uid, view, width, height);
                    }
                });
            }

            @Override
            public void onVideoChannelRemove(final long uid, final int reason) {
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onVideoChannelRemove(uid, reason);
                    }
                });
            }
        });
        rtc.addMRtcChannelHandler(new MRtcChannelHandler() {
            @Override
            public void onRequestChannelKey() {
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onRequestChannelKey();
                    }
                });
            }

            // Stream messages and their errors are dropped; from this handler only the channel key
            // request reaches the listener.
            @Override
            public void onStreamMessage(int uid, int streamId, byte[] data) {
            }

            @Override
            public void onStreamMessageError(int uid, int streamId, int code, int missed, int cached) {
            }
        });
        rtc.addMRtcTokenWillExpireHander(new MRtcTokenWillExpireHander() {
            @Override
            public void onTokenPrivilegeWillExpire(final String token) {
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onTokenPrivilegeWillExpire(token);
                    }
                });
            }
        });
        rtc.addMRtcPusherHandler(new MRtcPusherHandler() {
            @Override
            public void onPushChangeStreamUrl(final String url) {
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onPushChangeStreamUrl(url);
                    }
                });
            }

            @Override
            public void onPushLevelChange(final int level, final int extra) {
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onPushLevelChange(level, extra);
                    }
                });
            }
        });
        rtc.addReceiveSeiHandler(new MRtcReceiveSeiHandler() {
            @Override
            public void OnReceiveH264Sei(byte[] sei, long uid, String tag) {
                // A null payload is dropped; others are decoded as UTF-8 before posting. For
                // example, the bytes of {"mid":"7"} arrive as that same string.
                if (sei == null) {
                    return;
                }
                final String text = new String(sei, StandardCharsets.UTF_8);
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onReceiveSEI(text);
                    }
                });
            }
        });
        rtc.addMRtcAudioHandler(new MRtcAudioHandler() {
            @Override
            public void onAudioVolumeIndication(final AudioVolumeWeight[] speakers, final int totalVolume) {
                post(new Event() {
                    @Override
                    public void on(IMMLiveEnginePusherListener l) {
                        l.onAudioVolumeIndication(speakers, totalVolume);
                    }
                });
            }
        });
        // mRtc is set before rtc.enterRoom runs, so a leaveRoom or setEnableVideo that arrives
        // while entry is under way already reaches this room.
        mRtc = rtc;
        rtc.enterRoom(mediaConfig, roomParams, transcoding);
        rtc.enableStreamReplace(streamReplace);
    }

    public void setEnableVideo(boolean enable) {
        // Does nothing outside a room, and the value is not stored for the next enterRoom.
        if (mRtc != null) {
            mRtc.setEnableVideo(enable);
        }
    }

    /** Stops pushing to the room; the preview goes on. */
    public void leaveRoom() {
        // mRtc is cleared before rtc.leaveRoom runs, so a repeated or reentrant call finds null
        // and does not leave the same room twice.
        MMLiveRTC rtc = mRtc;
        mRtc = null;
        if (rtc != null) {
            rtc.leaveRoom();
        }
    }

    /** Leaves the room, ends the preview and releases the pipeline; the engine is not usable after. */
    public void release() {
        // The room and the source both work on the register, so they are torn down before
        // stopRegister runs last.
        leaveRoom();
        if (mModelLoader != null) {
            mModelLoader.release();
            mModelLoader = null;
        }
        if (mSource != null) {
            mSource.release();
            mSource = null;
        }
        if (mRegister != null) {
            mRegister.stopRegister();
            mRegister = null;
        }
        // With the listener cleared, events still queued by post find null and do nothing when
        // they run.
        mListener = null;
    }

    // ---------------------------------------------------------------- events

    private interface Event {
        void on(IMMLiveEnginePusherListener l);
    }

    /** Runs the event on the main thread with the listener set at that time, if any. */
    private void post(final Event event) {
        // Called on the main thread, MainThreadExecutor runs the event inline before post returns;
        // called from other threads, it queues the event on the main looper.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                IMMLiveEnginePusherListener listener = mListener;
                if (listener != null) {
                    event.on(listener);
                }
            }
        });
    }

    /** The room's events, told to the listener with the room's push type. */
    private class RtcEvents implements MRtcEventHandler {
        /**
         * The push type of the room this handler was made for, fixed when enterRoom created it.
         */
        private final MMLivePushType type;

        RtcEvents(MMLivePushType type) {
            this.type = type;
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final long uid, int elapsed) {
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    l.onLocalJoinChannel(channel, uid, type);
                }
            });
        }

        @Override
        public void onJoinChannelfail(final String channel, final long uid, int elapsed) {
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    l.onJoinChannelFailed(channel, uid);
                }
            });
        }

        @Override
        public void onConnectionLost() {
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    l.onConnectionLost();
                }
            });
        }

        @Override
        public void onUserOffline(final long uid, final int reason) {
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    l.onMemberLeaveChannel(uid, reason, type);
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final long uid, final int width, final int height, int elapsed) {
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    l.onReceivedFirstVideoFrame(uid, width, height);
                }
            });
        }

        @Override
        public void onError(final int errorCode) {
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    // The third argument is always 0 here; only the push type and the error code
                    // come from the room.
                    l.onEngineError(type, errorCode, 0);
                }
            });
        }

        @Override
        public void onWarning(int warnCode) {
            // Warnings are only logged and never reach the listener.
            MDLog.w(TAG, "onWarning: " + warnCode);
        }

        @Override
        public void onAudioMixingFinished() {
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    l.onMemberAudioMuted(uid, muted);
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            post(new Event() {
                @Override
                public void on(IMMLiveEnginePusherListener l) {
                    l.onMemberVideoMuted(uid, muted);
                }
            });
        }
    }
}
