package com.dorviria.piplineext;

import android.app.Activity;
import android.content.Context;

import com.talvetra.medialog.MediaCfg;
import com.talvetra.medialog.MediaCfgParams;
import com.dorviria.pipline.MomoEventHandler.IMomoPostEvent;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.piplineext.codec.AgoraPushFilter;
import com.dorviria.piplineext.codec.MoMoRtcPushFilter;
import com.dorviria.piplineext.codec.TxPushFilter;
import com.dorviria.piplineext.codec.WeilaPushFilter;
import com.dorviria.piplineext.input.AidInput;
import com.dorviria.piplinemomoext.MomoPipelineFactory;
import com.dorviria.pub.MomoPipelineModuleRegister;
import com.dorviria.pub.implement.MomoPipelineModuleRegisterImpl;

/**
 * Static creators for push filters, module registers, aid inputs and the extended pipeline. Every
 * call builds a new object; nothing is cached here.
 */
public class MomoPipelineExtFactory extends MomoPipelineFactory {


    /**
     * 为渲染服务添加 微辣推流实现
     *
     * @param sdpAnswer
     * @return
     */
    public static MomoCodec createWeilaPushjFilter(Context context, MomoPipelineExt momoPipelineExt, MomoSurfaceRender render, IMomoPostEvent momoPostEvent, MRRecordParameters recordParameters, String sdpAnswer) {
        // The Weila filter is built from the MomoPipelineExt and not from the render, unlike the
        // other push filters.
        return new WeilaPushFilter(context, momoPipelineExt, momoPostEvent, recordParameters, sdpAnswer);
    }

    /**
     * 为渲染服务添加 微辣推流实现
     *
     * @return
     */
    public static MomoCodec createWeilaPushjFilter(Context context, MomoPipelineExt momoPipelineExt, MomoSurfaceRender render, IMomoPostEvent momoPostEvent, MRRecordParameters recordParameters) {
        // Same as the overload above, but with no sdpAnswer.
        return new WeilaPushFilter(context, momoPipelineExt, momoPostEvent, recordParameters);
    }


    /**
     * 为渲染服务添加 微辣连麦实现
     *
     * @param context
     * @param pipeline
     * @param render
     * @param momoPostEvent
     * @param recordParameters
     * @return
     */
    public static MomoCodec createMoMoRtcPushFilter(Context context, MomoPipeline pipeline, MomoSurfaceRender render, IMomoPostEvent momoPostEvent, MRRecordParameters recordParameters) {
        // MoMoRtcPushFilter is built from the render; the pipeline argument is not passed on.
        return new MoMoRtcPushFilter(context, render, momoPostEvent, recordParameters);
    }

    /**
     * 为渲染服务添加 微辣连麦实现
     *
     * @param context
     * @param pipeline
     * @param render
     * @param momoPostEvent
     * @param recordParameters
     * @param sdpAnswer        服务端返回的sdp
     * @return
     */
    public static MomoCodec createMoMoRtcPushFilter(Context context, MomoPipeline pipeline, MomoSurfaceRender render, IMomoPostEvent momoPostEvent, MRRecordParameters recordParameters, String sdpAnswer) {
        // sdpAnswer is the SDP returned by the server, handed directly to the filter.
        return new MoMoRtcPushFilter(context, render, momoPostEvent, recordParameters, sdpAnswer);
    }

    /**
     * 为渲染服务添加 声网连麦实现
     *
     * @param context
     * @param pipeline
     * @param render
     * @param momoPostEvent
     * @param recordParameters
     * @return
     */
    public static MomoCodec createAgoraPushFilter(Context context, MomoPipeline pipeline, MomoSurfaceRender render, IMomoPostEvent momoPostEvent, MRRecordParameters recordParameters) {
        // Same shape as the MoMoRtc creator, but builds AgoraPushFilter.
        return new AgoraPushFilter(context, render, momoPostEvent, recordParameters);
    }

    /**
     * 为渲染服务添加 声网连麦实现
     *
     * @param context
     * @param pipeline
     * @param render
     * @param momoPostEvent
     * @param recordParameters
     * @param sdpAnswer        服务端返回的sdp
     * @return
     */
    public static MomoCodec createAgoraPushFilter(Context context, MomoPipeline pipeline, MomoSurfaceRender render, IMomoPostEvent momoPostEvent, MRRecordParameters recordParameters, String sdpAnswer) {
        // Agora variant that also takes the server's sdpAnswer.
        return new AgoraPushFilter(context, render, momoPostEvent, recordParameters, sdpAnswer);
    }

    /**
     * 为渲染服务添加 腾讯连麦实现
     *
     * @param context
     * @param pipeline
     * @param render
     * @param momoPostEvent
     * @param recordParameters
     * @return
     */
    public static MomoCodec createTxPushFilter(Context context, MomoPipeline pipeline, MomoSurfaceRender render, IMomoPostEvent momoPostEvent, MRRecordParameters recordParameters) {
        // Same shape again, but builds TxPushFilter.
        return new TxPushFilter(context, render, momoPostEvent, recordParameters);
    }

    /**
     * 为渲染服务添加 腾讯连麦实现
     *
     * @param context
     * @param pipeline
     * @param render
     * @param momoPostEvent
     * @param recordParameters
     * @param sdpAnswer        服务端返回的sdp
     * @return
     */
    public static MomoCodec createTxPushFilter(Context context, MomoPipeline pipeline, MomoSurfaceRender render, IMomoPostEvent momoPostEvent, MRRecordParameters recordParameters, String sdpAnswer) {
        // Tencent variant that also takes the server's sdpAnswer.
        return new TxPushFilter(context, render, momoPostEvent, recordParameters, sdpAnswer);
    }

    /**
     * 创建activity上用的
     *
     * @param activity
     * @param mediaCfgParams
     * @return
     */
    public static MomoPipelineModuleRegister createMomoModuleRegister(Activity activity, MediaCfgParams mediaCfgParams) {
        // MediaCfg is initialized before the register is constructed. Both overloads keep this
        // order.
        MediaCfg.getInstance().initConfig(mediaCfgParams);
        return new MomoPipelineModuleRegisterImpl(activity);
    }

    /**
     * 创建SDK 调用
     *
     * @param activity
     * @param mediaCfgParams
     * @return
     */
    public static MomoPipelineModuleRegister createMomoModuleRegister(Context activity, MediaCfgParams mediaCfgParams) {
        // Accepts any Context for SDK callers; otherwise identical to the Activity overload.
        MediaCfg.getInstance().initConfig(mediaCfgParams);
        return new MomoPipelineModuleRegisterImpl(activity);
    }


    /**
     * 创建arkit输入 不支持预览
     *
     * @return
     */
    public static AidInput createAidInput(Context context, String msgId, IMomoPostEvent listener, int debug) {
        // Per the doc, this input has no preview; the later overloads add openPreView.
        return new AidInput(context, msgId, listener, debug);
    }

    /**
     * 创建arkit输入 支持预览
     *
     * @return
     */
    public static AidInput createAidInput(Context context, String msgId, IMomoPostEvent listener, int debug, boolean openPreView) {
        return new AidInput(context, msgId, listener, debug, openPreView);
    }

    /**
     * 创建arkit输入
     *
     * @param context
     * @param msgId
     * @param listener
     * @param debug
     * @return
     */
    public static AidInput createAidInput(Context context, String msgId, IMomoPostEvent listener, int debug, boolean openPreView, MediaCfgParams mediaCfgParams) {
        // Only this overload passes mediaCfgParams, and it goes to AidInput; MediaCfg.initConfig
        // is not called here.
        return new AidInput(context, msgId, listener, debug, openPreView, mediaCfgParams);
    }

    /**
     * 创建推流器
     */
    public static MomoPipelineExt createMomoPipeline(MRRecordParameters recordParameters) {
        // Entry point for the extended pipeline, which carries its own audio indicator.
        return new MomoPipelineExtImpl(recordParameters);
    }

}
