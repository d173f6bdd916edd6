/*
 * Static factory that builds the pipeline, its push codec and its video and audio inputs, each
 * call returning a new object except for the Android audio input. That input lives in one shared
 * field: createAndroidAudioInput makes it once and reapplies parameters, getAndroidAudioInput
 * reads it, and releaseAndroidAudioInput stops recording and clears it, all under the class lock
 * of synchronized methods. The SABINE audio methods always return null.
 */
package com.dorviria.piplinemomoext;

import android.content.Context;

import com.dorviria.pipline.MomoEventHandler;
import com.dorviria.pipline.MomoInterface.MomoCodec;
import com.dorviria.pipline.MomoInterface.MomoPipeline;
import com.dorviria.pipline.MomoInterface.audio.IAudioCodecInput;
import com.dorviria.pipline.MomoInterface.input.ICameraInputExt;
import com.dorviria.pipline.MomoInterface.input.IImageInput;
import com.dorviria.pipline.MomoInterface.input.IScreenInput;
import com.dorviria.pipline.MomoPipelineImpl;
import com.dorviria.pipline.config.MRRecordParameters;
import com.dorviria.pipline.input.CameraInputFilter;
import com.dorviria.pipline.input.ImageResourceInput;
import com.dorviria.pipline.input.ScreenRecordInput;
import com.dorviria.piplinemomoext.MomoInterface.IIjkInput;
import com.dorviria.piplinemomoext.codec.MomoPushFilter;
import com.dorviria.piplinemomoext.input.IjkPlayerInput;
import com.dorviria.piplinemomoext.input.audio.AndroidAudioInput;
import com.dorviria.piplinemomoext.input.audio.ExtAudioWrapper;
import com.dorviria.piplinemomoext.input.audio.ISurroundMusicExt;

import project.android.imageprocessing.filter.BasicFilter;

public class MomoPipelineFactory {
	public static MomoCodec createMomoPushFilter(Context context, MomoPipeline pipeline, MomoEventHandler.IMomoPostEvent postEvent) {
		return new MomoPushFilter(context, postEvent);
	}

	/**
	 * Null until the first createAndroidAudioInput call and again after releaseAndroidAudioInput.
	 */
	private static AndroidAudioInput androidAudioInput = null;

	//单例
	public static synchronized IAudioCodecInput createAndroidAudioInput(MRRecordParameters parameters, MomoEventHandler.IMomoPostEvent postEvent)
	{
		if(androidAudioInput == null)
		{
			androidAudioInput  = new AndroidAudioInput(parameters, postEvent);
		}
		// Parameters are applied on every call, so a second call with new parameters reconfigures
		// the existing input instead of building another; the postEvent of later calls is not
		// used.
		androidAudioInput.setParameters(parameters);
		return androidAudioInput;
	}
	
	// SABINE音源不可用
	public static synchronized IAudioCodecInput createSabineAudioInput(Context context, MomoPipeline pipeline) {
		return null;
	}
	
	/**
	 * Returns null if no input has been created yet or it was released.
	 */
	public static synchronized IAudioCodecInput getAndroidAudioInput()
	{
		return androidAudioInput;
	}
	
	public static synchronized IAudioCodecInput getSabineAudioInput() {
		return null;
	}
	
	public static synchronized void releaseAndroidAudioInput()
	{
		if(androidAudioInput != null)
		{
			// Recording is stopped before the reference is dropped, so the next create call starts
			// from a new input.
			androidAudioInput.stopAudioRecord();
			androidAudioInput = null;
		}
	}

	public static MomoPipeline createMomoPipeline(MRRecordParameters parameters) {
		return new MomoPipelineImpl(parameters);
	}
	
	public static ICameraInputExt createCameraInput(MRRecordParameters parameters, MomoEventHandler.IMomoPostEvent postEvent, BasicFilter beautyFilter) {
		return new CameraInputFilter(parameters, postEvent, beautyFilter);
	}
	
	public static IScreenInput createScreenInput() {
		return new ScreenRecordInput();
	}
	
	public static IIjkInput createIjkInput(Context context, String uri) {
		return new IjkPlayerInput(context, uri);
	}
	
	public static IImageInput createImageInput(Context context) {
		return new ImageResourceInput(context);
	}
	
	public static ISurroundMusicExt createExtAudioWrapper(final Context context, final int channels, final int bits, final boolean shouldCache) {
		// ExtAudioWrapper takes channels and bits before the context, unlike this method's
		// parameter order.
		return new ExtAudioWrapper(channels, bits, context, shouldCache);
	}
	
}
