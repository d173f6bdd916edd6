/*
 * Builds the text reports for an auxiliary live push stream: a start record, one watch record per
 * reporting tick, a stop record, and short network-warning and extension strings. Each report
 * fills a log model from the IMediaLogger passed in plus the MediaStatisticModel and
 * MemAndCpuStatistics singletons, then returns the model's string form. The constructor installs
 * the aid-stream log type names and reads the local DNS address once. watchPush keeps the previous
 * cumulative counters in fields and reports per-tick differences, so addMediaLogger must reset
 * those baselines whenever a new logger is attached.
 */
package com.dorviria.pipline.logger;

import android.media.MediaFormat;
import android.text.TextUtils;

import com.talvetra.baseutil.DebugLog;
import com.talvetra.baseutil.hw.EncoderDebugger;
import com.talvetra.medialog.MediaLogsTools;
import com.talvetra.medialog.MediaStatisticModel;
import com.talvetra.medialog.MemAndCpuStatistics;
import com.dorviria.pipline.MomoEvent;
import com.dorviria.pipline.MomoInterface.logger.IMediaLogger;
import com.dorviria.pipline.MomoInterface.logger.IMomoPipelineWatcherAid;
import com.dorviria.pipline.logger.model.PushLiveAidStartModel;
import com.dorviria.pipline.logger.model.PushLiveAidStopModel;
import com.dorviria.pipline.logger.model.PushLiveAidWatchModel;

/**
 * description :
 * 直播辅流
 */
public class MomoPipelineWatcherAid extends MomoPipelineWatcherBase implements IMomoPipelineWatcherAid {

    /**
     * Counts consecutive watchPush ticks in which no new bytes were written while isMomoFilter
     * holds; any other tick with a media logger resets it to 0. getOption(100) reads it, and
     * volatile makes a write on one thread visible to reads on another.
     */
    private volatile long errCode14cnt = 0;

    protected String LOG_TYPE_PUSH_AID_STOP = "v2.pushLiveAidStop";

    /**
     * Cumulative counter values seen at the previous watchPush tick. Each watch field reports the
     * current value minus its baseline, clamped to 0 when the counter did not grow, so a counter
     * that restarts from a lower value never produces a negative delta.
     */
    private long lastAudioFrameCapture;
    private long lastVideoFrameCapture;
    private long lastAudioEncoderSizes;
    private long lastVideoEncoderSize;
    private long lastVideoEncoderPackets;
    private long lastRtmpSendSize;
    private long lastWriteByte;
    /**
     * Read once in the constructor and written unchanged into every stop report; addMediaLogger
     * does not refresh it.
     */
    private String mLocalDNSip = "";

    /**
     * Previous totals of received bytes (all, video, audio), used for the receive-size deltas in
     * the same clamped way as the send-side baselines.
     */
    private long   pre_TotalRecv  = 0;
    private long   pre_vRecv      = 0;
    private long   pre_aRecv      = 0;


    /**
     * Wall-clock time of the last watch tick. Together with lastVideoPts it gives the push-diff
     * field.
     */
    private long lastRecordTime;
    /**
     * Number of watch reports built so far. Each report carries the value before the increment, so
     * the first report shows 0. addMediaLogger does not reset it, so it keeps counting across
     * loggers.
     */
    private long watchPushCount = 0;

    /**
     * cStr is handed to the base class. The inherited log type names are replaced here before any
     * report is built, and lastRecordTime is set so the first push-diff has a time baseline.
     */
    public MomoPipelineWatcherAid(String cStr) {
        super(cStr);
        LOG_TYPE_PUSH_WATCH = "v2.pushLiveAidWatch";
        LOG_TYPE_PULL_WATCH = "v2.pullWatch";
        LOG_TYPE_PUSH_START = "v2.pushLiveAidStart";
        LOG_TYPE_PUSH_STOP = "v2.pushLiveAidStop";
        LOG_TYPE_PUSH_BITRATE_CHANGE = "v2.pushBitrateChange";

        lastRecordTime =  System.currentTimeMillis();
        mLocalDNSip = MediaLogsTools.getLocalDNS();


    }

    @Override
    public void addMediaLogger(IMediaLogger mediaLogger) {
        // Zeroes every delta baseline, including lastVideoPts and the receive totals, and clears
        // the zero-send counter. As a result, the first watch tick for the new logger reports that
        // logger's full cumulative totals as its deltas.
        super.addMediaLogger(mediaLogger);
        lastAudioFrameCapture = 0;
        lastVideoFrameCapture = 0;
        lastAudioEncoderSizes = 0;
        lastVideoEncoderSize = 0;
        lastVideoEncoderPackets = 0;
        lastRtmpSendSize = 0;
        lastWriteByte = 0;
        lastVideoPts = 0;

        errCode14cnt = 0;

        pre_TotalRecv  = 0;
        pre_vRecv      = 0;
        pre_aRecv      = 0;

        lastRecordTime =  System.currentTimeMillis();
    }

    /**
     * Video pts from the previous watch tick; 0 until the first tick after addMediaLogger.
     */
    private long lastVideoPts;

    @Override
    protected String startPush(Object logger) {
        DebugLog.pf("watchaid","" + logger);
        // Runs before the null check, so feature timing statistics are cleared even when no start
        // report is produced.
        MediaStatisticModel.getInstance().resetFeatureTimeCost();
        if (logger == null) {
            return "";
        }
        if (logger instanceof IMediaLogger) {
            PushLiveAidStartModel pushLiveStartModel = new PushLiveAidStartModel();
            // The URL defaults to the inherited codecString. It is replaced by the logger's push
            // path only when check passes and that path is non-empty.
            String uri = codecString;
            if (check(logger)) {
                String writePath = ((IMediaLogger) logger).getPushPath();
                if (!TextUtils.isEmpty(writePath)) {
                    uri = writePath;
                }
            }
            //是否支持h265
            boolean isHevc = EncoderDebugger.isCodecSupportedTypes(true, MediaFormat.MIMETYPE_VIDEO_HEVC);
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_TIMESTAMP, "" + System.currentTimeMillis());
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_CDNIP, check(logger) ? ((IMediaLogger) logger).getServerIpAddr() : "0.0.0.0");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_CONNDURATION, check(logger) ? ((IMediaLogger) logger).getConnectTime() + "" : " ");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_AFIRSTENCODEDURATION, check(logger) ? ((IMediaLogger) logger).getFirstAuidoPacketTime() + "" : " ");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_VFIRSTENCODEDURATION, check(logger) ? ((IMediaLogger) logger).getFirstVideoPacketTime() + "" : " ");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_FIRSTSENDDURATION, check(logger) ? ((IMediaLogger) logger).getFirstSendPacketTime() + "" : " ");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_NETTYPE, check(clientLogger) ? clientLogger.getWifi() + "" : " ");
            // The codec type field is fixed at "0". The codec field below is "1" whenever the
            // device reports HEVC encoder support, whatever codec this stream actually uses.
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_CODECTYPE, "0");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_URL, uri);
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_VIDEOCALL, check(clientLogger) ? clientLogger.getPushType() + "" : " ");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_VIDEOCALLSERVERIP, check(clientLogger) ? clientLogger.getServerIP() + "" : " ");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_WIDTH, check(logger) ? ((IMediaLogger) logger).getVideoWidth() + "" : " ");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_HEIGHT, check(logger) ? ((IMediaLogger) logger).getVideoHight() + "" : " ");
            pushLiveStartModel.push(PushLiveAidStartModel.LOG_KEY_CODEC, isHevc ? "1" : "0");
            // Positional keys 14 and 15 carry the merge canvas width and height.
            pushLiveStartModel.push(14, check(logger) ? ((IMediaLogger) logger).getMergeCanvasWidth() + "" : " ");
            pushLiveStartModel.push(15, check(logger) ? ((IMediaLogger) logger).getMergeCanvasHight() + "" : " ");
            DebugLog.d("zhengjijian", "startPush [" + logger.toString() + "] " + pushLiveStartModel.toString());
            return pushLiveStartModel.toString();
        }
        return "";
    }

    /**
     * Only option 100 is answered. It returns 1 once two or more consecutive zero-send ticks have
     * been counted, otherwise 0. logger is ignored.
     */
    @Override
    protected long getOption(Object logger, int option) {
        if (option == 100) {
            if (this.errCode14cnt >= 2) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Asks the logger for its filter type through getIntValByOption and compares it with
     * MomoEvent.TOPR_MOMO. A null or non-IMediaLogger argument gives false.
     */
    private boolean isMomoFilter(Object logger) {
        if (logger != null) {
            if (logger instanceof IMediaLogger) {
                long filterType = ((IMediaLogger) logger).getIntValByOption(MomoEvent.LOG_GET_FILTER, 0, null);
                return filterType == MomoEvent.TOPR_MOMO;
            }
        }
        return false;
    }

    @Override
    protected String watchPush(Object logger) {
        // Called once per reporting tick. The deltas below cover the time since the previous call
        // with the same field baselines.
        DebugLog.pf("watchaid","" + logger);
        MediaStatisticModel.getInstance().print();
        PushLiveAidWatchModel pushLiveWatchModel = new PushLiveAidWatchModel();
        // When logger is null or not an IMediaLogger, the model stays empty and its string form is
        // still returned.
        if (logger != null && logger instanceof IMediaLogger) {
            // Every cumulative counter reads 0 when check fails. Because the baselines are then
            // overwritten with 0, the next successful tick reports full totals.
            long acapturecount = check(logger) ? ((IMediaLogger) logger).getAudioFrameCapture() : 0;
            long vcapturecount = check(logger) ? ((IMediaLogger) logger).getVideoFrameCapture() : 0;
            long aencoder = check(logger) ? ((IMediaLogger) logger).getAudioEncoderSize() : 0;
            long vencoder = check(logger) ? ((IMediaLogger) logger).getVideoEncoderSize() : 0;
            long vencoderCount = check(logger) ? ((IMediaLogger) logger).getVideoEncoderPackets() : 0;

            long muxsize = check(logger) ? ((IMediaLogger) logger).getRtmpSendSize() : 0;
            long sendBytes = check(logger) ? ((IMediaLogger) logger).getWriteByte() : 0;

            long videoPts = check(logger) ? ((IMediaLogger) logger).getVideoPts() : 0;
            String haveVideo = check(logger) ? ((IMediaLogger) logger).getStrValByOption(4107, 0, null) : "0";
            String decoderStr = check(logger) ? ((IMediaLogger) logger).getStrValByOption(4132, 0, null) : "0";
            long curent = System.currentTimeMillis();

            // Bytes written since the last tick. Example: lastWriteByte 5000 and sendBytes 8000
            // give 3000. If sendBytes falls to 2000 after a counter restart, the result is 0
            // rather than -3000.
            long sendSize = sendBytes > lastWriteByte ? (sendBytes - lastWriteByte) : 0;

            // Only a zero-send tick that passes the filter check increments the counter. Two such
            // ticks in a row bring it to 2, and getOption(100) then returns 1. A tick that sends
            // any bytes sets it back to 0.
            if(sendSize == 0 && isMomoFilter(logger)) {
                this.errCode14cnt++;
            } else {
                this.errCode14cnt = 0;
            }

            // The four beauty parameters are comma-joined in a fixed order. They are read here,
            // before resetFeatureTimeCost runs at the end of the tick.
            String faceDetail = MediaStatisticModel.getInstance().getFaceSmooth()
                    + "," + MediaStatisticModel.getInstance().getFaceLighting()
                    + "," + MediaStatisticModel.getInstance().getBigEye()
                    + "," + MediaStatisticModel.getInstance().getThinFace();


            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_TIMESTAMP, "" + System.currentTimeMillis());
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_ACAPTURESIZE, "" + (acapturecount > lastAudioFrameCapture ? (acapturecount - lastAudioFrameCapture) : 0));
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VCAPTURECOUNT, "" + (vcapturecount > lastVideoFrameCapture ? (vcapturecount - lastVideoFrameCapture) : 0));
            // The audio raw-size field carries the audio frame cache value rather than a delta.
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_ARAWSIZE, check(logger) ? ((IMediaLogger) logger).getAudioFrameCache() + "" : " ");//辅流这里应该是缓存数量
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_AENCODESIZE, "" + (aencoder > lastAudioEncoderSizes ? (aencoder - lastAudioEncoderSizes) : 0));
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VENCODESIZE, "" + (vencoder > lastVideoEncoderSize ? (vencoder - lastVideoEncoderSize) : 0));
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VENCODECOUNT, "" + (vencoderCount > lastVideoEncoderPackets ? (vencoderCount - lastVideoEncoderPackets) : 0));
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_ACACHESIZE, check(logger) ? ((IMediaLogger) logger).getAudioCacheSize() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VCACHESIZE, check(logger) ? ((IMediaLogger) logger).getVideoCacheSize() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VCACHECOUNT, check(logger) ? ((IMediaLogger) logger).getVideoPacketCache() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_MUXSIZE, "" + (muxsize > lastRtmpSendSize ? (muxsize - lastRtmpSendSize) : 0));
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_SENDSIZE, "" + sendSize);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_ENCODEDURATION, check(logger) ? ((IMediaLogger) logger).getRenderToCodecSurfaceCost() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_PREVIEWDURATION, check(logger) ? ((IMediaLogger) logger).getRenderToDisplayCost() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_CPU, MemAndCpuStatistics.getInstance().getCpu() + "");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_MEM, check(clientLogger) ? clientLogger.getMemory() : " ");

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_AVTIMEDIFF, check(logger) ? ((IMediaLogger) logger).getAVDiff() + "" : " ");
            // Video pts advance minus wall-clock advance since the last tick. Example: videoPts
            // 12000, lastVideoPts 10000 and 2100 ms elapsed give 2000 - 2100 = -100. When videoPts
            // is 0 the field is 0. On the first tick after a reset, lastVideoPts is 0, so the
            // whole pts is used.
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_PUSHDIFF, "" + (videoPts != 0 ? (videoPts - this.lastVideoPts - (curent - this.lastRecordTime)) : 0) + "");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_CACHEDURATION, check(logger) ? ((IMediaLogger) logger).getPacketCacheDuration() + "" : " ");//辅流这里应该是缓存时长

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_CONFERENCETYPE, check(logger) ? ((IMediaLogger) logger).getIsHost() + "" : " ");

            long nFaceDetect      = MediaStatisticModel.getInstance().getFaceDetectCount();
            long nFaceDetectTime  = MediaStatisticModel.getInstance().getFaceDetect();

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_FACEDETECTIONCOUNT , "" + nFaceDetect);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_FACEDETECTIONDURATION , "" + nFaceDetectTime);


            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_CPUVIDEOPROCESSINGCOUNT , check(cameraLogger) ? cameraLogger.getCpuVideoProcessingCount() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_CPUVIDEOPROCESSINGDURATION,  check(cameraLogger) ? cameraLogger.getCpuVideoProcessingDuration() + "" : " ");

            long nFilterCount = MediaStatisticModel.getInstance().getFilterCount();
            long nFilterCostTime = MediaStatisticModel.getInstance().getFilterCost();

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_GPUVIDEOPROCESSINGCOUNT , "" + nFilterCount);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_GPUVIDEOPROCESSINGDURATION, "" + nFilterCostTime);

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_AUDIOBITRATE, check(logger) ? ((IMediaLogger) logger).getAudioBitRate() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VIDEOBITRATE, check(logger) ? ((IMediaLogger) logger).getVideoBitRate() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VIDEOFRAMERATE, check(logger) ? ((IMediaLogger) logger).getVideoFrameRate() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VIDEOFREEZECOUNT, check(logger) ? ((IMediaLogger) logger).getVideoFreezeCount() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VIDEOWIDTH, check(logger) ? ((IMediaLogger) logger).getVideoWidth() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VIDEOHEIGHT, check(logger) ? ((IMediaLogger) logger).getVideoHight() + "" : " ");

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_AVFLAG, check(logger) ? ((IMediaLogger) logger).getAvFlag() + "" : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_ROOMTYPE, check(logger) ? ((IMediaLogger) logger).getRoomType() + "" : " ");

            long ReceiveSize = 0;
            long vReceiveSize = 0;
            long aReceiveSize = 0;

            ReceiveSize =  check(logger) ? ((IMediaLogger) logger).getReceiveSize() : 0;
            vReceiveSize = check(logger) ? ((IMediaLogger) logger).getVReceiveSize() : 0;
            aReceiveSize = check(logger) ? ((IMediaLogger) logger).getAReceiveSize() : 0;

            // Receive deltas are clamped like the send-side deltas. Their baselines are stored
            // right after, independently of the send-side baselines updated at the end.
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_RECEIVESIZE, "" + ((ReceiveSize > pre_TotalRecv) ? (ReceiveSize - pre_TotalRecv) : 0));
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_VRECEIVESIZE, "" + ((vReceiveSize > pre_vRecv) ? (vReceiveSize - pre_vRecv) : 0));
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_ARECEIVESIZE, "" + ((aReceiveSize > pre_aRecv) ? (aReceiveSize - pre_aRecv) : 0));

            pre_TotalRecv  = ReceiveSize;
            pre_vRecv      = vReceiveSize;
            pre_aRecv      = aReceiveSize;

            // The option reads below pass 0 and null as the extra arguments. String results are
            // pushed as returned, even if null.
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_MEMBERSTATICS, check(logger) ? ((IMediaLogger) logger).getStrValByOption(MomoEvent.LOG_GET_AVDOFUSERS, 0, null) : " ");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_DURATIONOFGOP, check(logger) ? ((IMediaLogger) logger).getIntValByOption(MomoEvent.LOG_GET_DUUROFGOP, 0, null) + "" : " ");

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_APP_CPU_MEM, check(logger) ? ((IMediaLogger) logger).getStrValByOption(MomoEvent.LOG_GET_CPUMEMSTA, 0, null) + "" : " ");

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_APP_BATTERY_INFO, check(logger) ? ((IMediaLogger) logger).getStrValByOption(MomoEvent.LOG_GET_BATTERYIN, 0, null) + "" : " ");

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_APP_BUSINESS_TYPE, check(logger) ? ((IMediaLogger) logger).getIntValByOption(MomoEvent.LOG_GET_BUSINESST, 0, null) + "" : " ");

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_APP_FACE_PROCESS_PARM, faceDetail);

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_SAVE_POWER_MODE, "-1");

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_CAMERA_W_H, check(logger) ? ((IMediaLogger) logger).getStrValByOption(MomoEvent.MOMO_KEYS_CAMERA_W_H, 0, null) : " ");

            String details = MediaStatisticModel.getInstance().getBodyDetect()
                    + "," + MediaStatisticModel.getInstance().getExpressDetect()
                    + "," + MediaStatisticModel.getInstance().getGestureDetect()
                    + "," + MediaStatisticModel.getInstance().getImageDetect();
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_OBJECT_EXP_BODY_IMAGE, details);


            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_USEDOKI, "" + MediaStatisticModel.getInstance().getUseDoki());

            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_HAVE_VIDEO, haveVideo);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_SIGNALSTRENGTH, "" + MediaStatisticModel.getInstance().getSignalStrength());

            // The tick index is written before watchPushCount is incremented further down.
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_49, "" + this.watchPushCount);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_50, decoderStr);

            long networkBw   = 0;
            long pushBitrate = 0;

            long videoFrameCount = 0;
            long faceCount       = 0;
            long extraStat57     = 0;
            long extraStat59     = 0;
            boolean haveFaces    = true;
            String faceDetectScore = "100";

            // Raw values for the listed option codes. Each falls back to 0, or to "100" for the
            // score, when check fails.
            networkBw              = check(logger) ? ((IMediaLogger) logger).getIntValByOption(4133, 0, null) : 0;
            pushBitrate            = check(logger) ? ((IMediaLogger) logger).getIntValByOption(4134, 0, null) : 0;

            videoFrameCount        = check(logger) ? ((IMediaLogger) logger).getIntValByOption(4126, 0, null) : 0;
            faceCount              = check(logger) ? ((IMediaLogger) logger).getIntValByOption(4127, 0, null) : 0;
            extraStat57            = check(logger) ? ((IMediaLogger) logger).getIntValByOption(4130, 0, null) : 0;
            extraStat59            = check(logger) ? ((IMediaLogger) logger).getIntValByOption(4131, 0, null) : 0;

            faceDetectScore        = check(logger) ? ((IMediaLogger) logger).getStrValByOption(4128, 0, null) : "100";

            haveFaces              = MediaStatisticModel.getInstance().getHaveFaces();

            // Bandwidth and bitrate are divided by 1000 with integer division only when positive,
            // so 0 and negative values pass through unchanged. Example: 1536000 becomes 1536, and
            // 999 becomes 0.
            if(networkBw > 0) {
                networkBw = networkBw / 1000;
            }

            if(pushBitrate > 0) {
                pushBitrate = pushBitrate / 1000;
            }


            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_52, "" + networkBw);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_53, "" + pushBitrate);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_54, "" + faceDetectScore);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_55, "" + videoFrameCount);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_56, "" + faceCount);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_57, "" + extraStat57);
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_58, haveFaces? "1" : "0");
            pushLiveWatchModel.push(PushLiveAidWatchModel.LOG_KEY_59, "" + extraStat59);

            // Feature timing statistics are cleared only after this report has read them.
            MediaStatisticModel.getInstance().resetFeatureTimeCost();

            // Baselines are updated only after every delta above has been computed. Moving this
            // block earlier would make every delta 0.
            lastAudioFrameCapture = acapturecount;
            lastVideoFrameCapture = vcapturecount;
            lastAudioEncoderSizes = aencoder;
            lastVideoEncoderSize = vencoder;
            lastVideoEncoderPackets = vencoderCount;
            lastRtmpSendSize = muxsize;
            lastWriteByte = sendBytes;
            lastVideoPts  = videoPts;
            lastRecordTime = curent;

            watchPushCount++;

            DebugLog.d("NetUtils","pushWatch " + pushLiveWatchModel.toString());
        }

        long NoVideo = check(logger) ? ((IMediaLogger) logger).getIntValByOption(4135, 0, null) : 0;
        if (NoVideo == 0 && this.errCode14cnt == 3) {
            if (check(logger)) {
                @SuppressWarnings("unused")
                String writePath = ((IMediaLogger) logger).getStrValByOption(4108, 0, null);
            }
        }
        // Returns the model's string whether or not any fields were pushed.
        return pushLiveWatchModel.toString();
    }


    /**
     * Builds the stop report. If logger is null or not an IMediaLogger, the model stays empty and
     * its string form is still logged and returned.
     */
    @Override
    protected String stopPush(Object logger, int code) {
        DebugLog.pf("watchaid","" + logger);
        PushLiveAidStopModel pushLiveStopModel = new PushLiveAidStopModel();
        if (logger != null && logger instanceof IMediaLogger) {
            // Total transmitted bytes (not a delta). The value is 0 when check fails or getTxbytes
            // is not positive; getTxbytes is called twice.
            long sendSize = (check(logger) && ((IMediaLogger) logger).getTxbytes() > 0) ?
                    ((IMediaLogger) logger).getTxbytes() : 0;
            String uri = codecString;
            if (check(logger)) {
                String writePath = ((IMediaLogger) logger).getPushPath();
                if (!TextUtils.isEmpty(writePath)) {
                    uri = writePath;
                }
            }

            // 是否重连
            boolean isReconnect =
                    (1 == ((IMediaLogger) logger).getIntValByOption(4125, 0, null));
            // 重连后推流成功的时间戳
            long pushStartTime = -1;
            // pushStartTime stays -1 when there was no reconnect. It stays 0 when reconnecting and
            // option 4124 returns 0. Otherwise it is the current time minus that value; for
            // example, now 100000 and 3000 give 97000.
            if (isReconnect) {
                long connectTime = check(logger) ? ((IMediaLogger) logger).getIntValByOption(4124, 0, null) : 0;
                pushStartTime = connectTime;
                if (connectTime != 0) {
                    pushStartTime = System.currentTimeMillis() - connectTime;
                }
            }
            pushLiveStopModel.push(PushLiveAidStopModel.LOG_KEY_TIMESTAMP, "" + System.currentTimeMillis());
            // The error code and network type come from clientLogger, and each is a single space
            // when its check fails.
            pushLiveStopModel.push(PushLiveAidStopModel.LOG_KEY_ERRCODE, check(clientLogger) ? clientLogger.getError() + "" : " ");
            pushLiveStopModel.push(PushLiveAidStopModel.LOG_KEY_SENDSIZE, "" + sendSize);
            pushLiveStopModel.push(PushLiveAidStopModel.LOG_KEY_CDNIP, check(logger) ? ((IMediaLogger) logger).getServerIpAddr() : "0.0.0.0");
            pushLiveStopModel.push(PushLiveAidStopModel.LOG_KEY_URL, uri);
            pushLiveStopModel.push(PushLiveAidStopModel.LOG_KEY_LOCALDNS, mLocalDNSip);
            pushLiveStopModel.push(PushLiveAidStopModel.LOG_KEY_PUSHSTART_TIMESTAMP, "" + pushStartTime);
            pushLiveStopModel.push(PushLiveAidStopModel.LOG_KEY_NETTYPE, check(clientLogger) ? clientLogger.getWifi() + "" : " ");
        }
        DebugLog.d("zhengjijian", "stopPush [" + logger + "] " + pushLiveStopModel.toString());
        return pushLiveStopModel.toString();
    }

    @Override
    protected String pushNetworkWarning(Object obj) {
        // Produces output only when mType is 0, check passes, the object's string form equals
        // codecString and it is an IMediaLogger. In every other case it returns an empty string.
        if (this.mType == 0 && check(obj) && codecString.equals(obj.toString())) {
            if (obj instanceof IMediaLogger) {
                IMediaLogger logger = (IMediaLogger) obj;
                // The long getters are narrowed to int, so values outside the int range wrap.
                int packetCacheDuration = (int) logger.getPacketCacheDuration();
                int videoCacheDuration = (int) logger.getVideoCacheDuration();
                int audioCacheSize = (int) logger.getAudioFrameCache();
                int audioPacketCache = (int) logger.getAudioPacketCache();

                // Format is
                // {timestamp,packetCacheDuration,videoCacheDuration,audioFrameCache,audioPacketCache}.
                return "{" + System.currentTimeMillis() + "," + packetCacheDuration + "," + videoCacheDuration + "," + audioCacheSize + "," + audioPacketCache + "}";
            }
        }
        return "";
    }

    @Override
    protected String pushSomethingExt(Object obj, int option) {
        // Returns null, not an empty string, when the guard fails or the logger has no string for
        // the option, so callers must handle null.
        String ret = null;
        if (check(obj) && codecString.equals(obj.toString())) {
            if (obj instanceof IMediaLogger) {
                String avMessage = ((IMediaLogger) obj).getStrValByOption(option, 0, null);
                long current = System.currentTimeMillis();
                if (avMessage != null) {
                    // Format is {timestamp,message}, where message is the logger's string for the
                    // requested option.
                    ret = "{" + current + "," + avMessage + "}";
                }
            }

        }
        DebugLog.d("zhengjijian", "pushSomethingExt " + ret);
        return ret;
    }


    @Override
    public void onError(int what, int extra, Object obj) {

    }

    @Override
    public void onConnectError(int what, int extra, Object obj) {

    }

    @Override
    public void onInfo(int what, int extra, Object obj) {
        // All info events are delegated unchanged to the base class.
        super.onInfo(what, extra, obj);
    }
}
