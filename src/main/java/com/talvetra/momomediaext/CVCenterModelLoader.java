/*
 * Loads computer-vision models on request once CV support is enabled globally. Each load method
 * asks the CVCenter singleton to prepare one numbered detector. Its prepared callback checks that
 * detector's entry in the result map, looks the model files up in ModelResourceManager, and hands
 * their paths to a helper or to the listener given at construction. Every public load method
 * returns at once when checkReturn reports CV unavailable. Face-rig loading keeps a flag so it
 * starts only once until it fails or release() is called, and it registers a handler that reads
 * model files into byte arrays on demand.
 */
package com.talvetra.momomediaext;

import com.core.glcore.config.MediaModuleGlobalConfig;
import com.core.glcore.cv.ObjectDetector;
import com.core.glcore.util.BodyLandHelper;
import com.core.glcore.util.FaceRigHandler;
import com.core.glcore.util.FacerigHelper;
import com.core.glcore.util.SegmentHelper;
import com.galravan.mdlog.MDLog;
import com.talvetra.cvcenter.CVCenter;
import com.talvetra.cvcenter.interfaces.DetectorListener;
import com.talvetra.resdownloader.ModelLoadCallback;
import com.talvetra.resdownloader.manager.ModelResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CVCenterModelLoader {
	/**
	 * Receives finish and error notifications tagged with the detector id; it may be null, so
	 * every notification is guarded.
	 */
	private CVCenterModelLoadeListener modelLoadeListener=null;
	
	public CVCenterModelLoader(CVCenterModelLoadeListener listener) {
		this.modelLoadeListener=listener;
	}

	public void loadBodyLandModel(){
		if(checkReturn())
			return;
		// The callback runs when preparation ends; only key 5 of the result decides whether body
		// landmark use is switched on, and the listener is not called either way.
		CVCenter.getInstance().prepareDetector(new DetectorListener.OnDetectorPreparedListener() {

			@Override
			public void onPrepared(Map<Integer, Boolean> result) {
				if(result.get(5)) {
					File bodyModel=ModelResourceManager.getInstance().getResource("mmcv_android_bodylandmark_model");
					if(bodyModel!=null && bodyModel.exists()) {
						BodyLandHelper.setUseBodyLand(true);
						BodyLandHelper.setModelTypeAndPath(true,bodyModel.getAbsolutePath());
					}
				}
			}
		}, 5);
	}

	public void loadFaceDetectModel(){
		if(checkReturn())
			return;
		CVCenter.getInstance().prepareDetector(new DetectorListener.OnDetectorPreparedListener() {

			@Override
			public void onPrepared(Map<Integer, Boolean> result) {
				// Both the fd and fa files must exist; either one missing, or detector 13 not
				// prepared, reports onCVLoadError(13).
				if (result.get(13)) {
					File faModel=ModelResourceManager.getInstance().getResource("mmcv_android_fa_model");
					File fdModel=ModelResourceManager.getInstance().getResource("mmcv_android_live_fd_model");
					if(fdModel!=null && fdModel.exists()
					 && faModel!=null && faModel.exists()) {
						List<String> modlePath = new ArrayList<>();
						// The listener depends on position: index 0 holds the fd model path and
						// index 1 the fa model path.
						modlePath.add(0,fdModel.getAbsolutePath());
						modlePath.add(1,faModel.getAbsolutePath());
						if(modelLoadeListener!=null) {
							modelLoadeListener.onCVFaceLoadFinish(13,modlePath);
						}
					} else{
						MDLog.e("CVCENTER_","MMCV模型加载失败");
						if(modelLoadeListener!=null) {
							modelLoadeListener.onCVLoadError(13);
						}
					}
				} else {
					if(modelLoadeListener!=null) {
						modelLoadeListener.onCVLoadError(13);
					}
				}
			}
		}, 13);
	}

	public void loadGestureModel(){
		if(checkReturn())
			return;
		CVCenter.getInstance().prepareDetector(new DetectorListener.OnDetectorPreparedListener() {

			@Override
			public void onPrepared(Map<Integer, Boolean> result) {
				// This is the only path that reports onCVLoadFinish(2), after the od model is
				// loaded into the ObjectDetector singleton; failures here stay silent.
				if (result.get(2)) {
					File odModel=ModelResourceManager.getInstance().getResource("mmcv_android_od_model");
					if(odModel!=null && odModel.exists()) {
						ObjectDetector.getInstance().loadModel(odModel.getAbsolutePath());
						if(modelLoadeListener!=null) {
							modelLoadeListener.onCVLoadFinish(2);
						}
					}
				}
			}
		}, 2);
	}

	public void loadHandGestureModel(){
		if(checkReturn())
			return;
		CVCenter.getInstance().prepareDetector(new DetectorListener.OnDetectorPreparedListener() {

			@Override
			public void onPrepared(Map<Integer, Boolean> result) {
				if (result.get(10)) {
					File handModel=ModelResourceManager.getInstance().getResource("mmcv_android_handgesture_model");
					// Loads into the same ObjectDetector singleton as loadGestureModel, with no
					// listener call on success or failure.
					if(handModel!=null && handModel.exists())
						ObjectDetector.getInstance().loadModel(handModel.getAbsolutePath());
				}
			}
		}, 10);
	}

	public void loadSegmentModel(){
		if(checkReturn())
			return;
		CVCenter.getInstance().prepareDetector(new DetectorListener.OnDetectorPreparedListener() {

			@Override
			public void onPrepared(Map<Integer, Boolean> result) {
				if (result.get(3)) {
					File mgModel=ModelResourceManager.getInstance().getResource("mmcv_android_mace_moment_sg_model");
					if(mgModel!=null && mgModel.exists())
						SegmentHelper.setModelPath(mgModel.getAbsolutePath());
				}
			}
		}, 3);
	}

	private boolean faceRigIsLoadingOrIsLoaded;

	public void loadFaceRigModel() {
		if(checkReturn())
			return;
		// The flag is set before the asynchronous prepare so that repeated calls made while
		// waiting return early; the callback clears it on failure so a later call can retry.
		if(faceRigIsLoadingOrIsLoaded)
			return;
		faceRigIsLoadingOrIsLoaded = true;

		CVCenter.getInstance().prepareDetector(new DetectorListener.OnDetectorPreparedListener() {

			@Override
			public void onPrepared(Map<Integer, Boolean> result) {
				if (result.get(9)) {
					File fadModel = ModelResourceManager.getInstance().getResource("mmcv_android_facerigv3_model");
					if(fadModel!=null && fadModel.exists()) {
						loadFacerigV3Modle();
						faceRigIsLoadingOrIsLoaded = true;
					} else {
						faceRigIsLoadingOrIsLoaded = false;
					}
				} else {
					faceRigIsLoadingOrIsLoaded = false;
				}
			}
		}, 9);
	}

	private void loadFacerigV3Modle(){

		// The handler supplies model bytes when the face rig asks for them: each onLoad method
		// fetches its file through getResourceThenLoad and reads it whole with readModelData.
		FacerigHelper.registerFaceRigHandler(new FaceRigHandler() {
			@Override
			public void onFaceRigStatusChanged(boolean success, FaceRigAnim faceRigAnim) {

			}

			@Override
			public byte[] onAssembleFaceRigFeature() {
				return new byte[0];
			}

			@Override
			public void onSaveFadeRigFeature(byte[] bytes) {

			}

			@Override
			public void onStartFaceRigModel() {

			}

			@Override
			public void onStopFaceRigModel() {

			}

			@Override
			public byte[] onLoadFaceRigModel() {
				return readModelData(ModelResourceManager.getInstance().getResourceThenLoad("mmcv_android_facerigv3_model"));

			}

			@Override
			public byte[] onLoadFdModel() {
				return readModelData(ModelResourceManager.getInstance().getResourceThenLoad("mmcv_android_mace_fd_model"));

			}

			@Override
			public byte[] onLoadFaModel() {
				return readModelData(ModelResourceManager.getInstance().getResourceThenLoad("mmcv_android_fa_model"));
			}

			@Override
			public void onFaceDetect(int facenum) {

			}

			// Returns null when the file is missing, reading throws or the file ends early. Errors
			// while closing are ignored.
			private byte[] readModelData(File path){
				byte[] ret = null;
				if(path!=null && path.exists()) {
					FileInputStream fileInputStream=null;;
					try {
						fileInputStream = new FileInputStream(path);
						// available() sets the buffer size, and the loop keeps reading because
						// read may return fewer bytes than asked, e.g. fsize 100, a first read of
						// 60 moves off to 60 and a second of 40 ends it at 100.
						int fsize = fileInputStream.available();
						ret = new byte[fsize];
						int off = 0;
						while (off < fsize) {
							int n = fileInputStream.read(ret, off, fsize - off);
							if (n < 0)
								break;
							off += n;
						}
						if (off < fsize)
							ret = null;
					} catch (Throwable e) {
						ret = null;
						MDLog.printErrStackTrace("CVCENTER_",e);
					}finally {
						if(fileInputStream!=null) {
							try {
								fileInputStream.close();
							}catch(Exception e) {

							}
						}
					}
				}
				return ret;
			}
		});
	}

	/**
	 * If both fd and fa files already exist, onSuccess runs synchronously without touching
	 * CVCenter; otherwise detector 12 is prepared and the files are checked again in the callback,
	 * ignoring the result map. On failure only an error is logged and callbackAdapter is never
	 * told.
	 */
	public void load137FaceDetectModel(final ModelLoadCallback callbackAdapter){
		if(checkReturn())
			return;
		File faModel=ModelResourceManager.getInstance().getResource("mmcv_android_fa_model");
		File fdModel=ModelResourceManager.getInstance().getResource("mmcv_android_mace_fd_model");
		final List<String> modlePath = new ArrayList<>();
		if(fdModel!=null && fdModel.exists() && faModel!=null && faModel.exists()) {
			modlePath.add(0,fdModel.getAbsolutePath());
			modlePath.add(1,faModel.getAbsolutePath());
			if(callbackAdapter!=null) {
				callbackAdapter.onSuccess();
			}
		} else {
			CVCenter.getInstance().prepareDetector(new DetectorListener.OnDetectorPreparedListener() {

				@Override
				public void onPrepared(Map<Integer, Boolean> result) {
					File faModel=ModelResourceManager.getInstance().getResource("mmcv_android_fa_model");
					File fdModel=ModelResourceManager.getInstance().getResource("mmcv_android_mace_fd_model");
					if(fdModel!=null && fdModel.exists() && faModel!=null && faModel.exists()) {
						modlePath.add(0,fdModel.getAbsolutePath());
						modlePath.add(1,faModel.getAbsolutePath());
						if(callbackAdapter!=null) {
							callbackAdapter.onSuccess();
						}
					} else {
						MDLog.e("CVCENTER_","MMCV模型加载失败");
					}

				}
			}, 12);
		}
	}
	/**
	 * The type argument is the detector id that was passed to prepareDetector.
	 */
	public interface CVCenterModelLoadeListener {

		void onCVLoadFinish(int type);

		void onCVFaceLoadFinish(int type, List<String> list);

		void onCVLoadError(int type);
		
	}
	
	/**
	 * Unregisters the face-rig handler and clears the flag so that loadFaceRigModel can run again.
	 */
	public void release() {
		FacerigHelper.unregisterFaceRigHandler();
		faceRigIsLoadingOrIsLoaded = false;
	}
	/**
	 * CV 不可用时返回 true
	 * @return boolean
	 */
	private boolean checkReturn(){
		if(!MediaModuleGlobalConfig.hasCV())
			return true;
		return false;
	}
}
