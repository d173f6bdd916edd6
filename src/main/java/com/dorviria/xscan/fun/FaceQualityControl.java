/*
 * Runs a face-quality detector over a camera frame and turns its per-face results into error bits
 * on each tracked face. faceQualityDetect creates the detector on first use. It then calls
 * setParams to pack angles, track ids and landmarks from the face list into shared parameter and
 * result objects, runs the detector, and maps each result back to the face at the same index. A
 * per-track counter in mAliveDetecCounter persists across calls to catch repeated liveness
 * failures. release() frees the detector and logs the fake-face total once per instance.
 */
package com.dorviria.xscan.fun;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.cvcenter.CVCenter;
import com.dorviria.xscan.app.MAppContext;
import com.dorviria.xscan.bean.MNFace;
import com.dorviria.xscan.utils.FileUtil;
import com.dorviria.xscan.utils.LogProxy;
import com.dorviria.test.Logger;
import com.dorviria.xscan.utils.Utils;
import com.momocv.MMFrame;
import com.momocv.facequality.FaceQuality;
import com.momocv.facequality.FaceQualityInfo;
import com.momocv.facequality.FaceQualityParams;
import com.momocv.facequality.SingleFaceQualityInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class FaceQualityControl
{
    /**
     * Divisor for the fake-face count logged by release(); with integer division, 25 failures are
     * logged as "2".
     */
    private static final int COUNT_COLLECT_LIMIT = 10;

    private FaceQuality mFaceQuality;
    private FaceQualityParams mQualityParams;
    private FaceQualityInfo mQualityInfo;
    /**
     * Per trackId, the number of consecutive frames whose liveness result was 0; a frame with any
     * other liveness value stores 0 again.
     */
    private HashMap<Integer, Integer> mAliveDetecCounter = new HashMap<>();
    /**
     * Total liveness failures across all calls on this instance; it is never reset here.
     */
    private int mFakeFaceCount = 0;
    private boolean hasLoggedFake = false;
    /**
     * Static, so it is shared by all instances; when it is null or empty, readModel falls back to
     * the DEFAULT_FQ_MODEL asset.
     */
    public static String faceQualityModelPath;
    private static final String DEFAULT_FQ_MODEL = "quality_control.fq-model";
    
    /**
     * Return codes of faceQualityDetect; 0 means the frame was processed, and per-face problems
     * are reported through mFaceErrorCode bits instead.
     */
    public static final int ERROR_NO_FACE_OR_NO_PARAMS = -1;
    public static final int ERROR_UNQUALIFIED = -2;
    public static final int ERROR_NO_RESULT = -3;
    public static final int ERROR_MODEL_NOT_READY = -4;
    
    //模型是否load过
    private boolean isModelLoaded = false;
    /**
     * 模型load后返回值
     */
    private boolean isModelLoadSuccessed = false;

    public FaceQualityControl()
    {
        mQualityParams = new FaceQualityParams();
    }

    /**
     * 检测人脸质量
     *
     * @param imInput 输入的图像
     * @param faces 经过跟踪后的人脸信息
     */
    public int faceQualityDetect(MMFrame imInput, Config cfg,
            List<MNFace> faces)
    {
        if (mFaceQuality == null)
        {
            // The detector is created lazily and reused until release() nulls it; if creation
            // yields null, the call returns ERROR_MODEL_NOT_READY and the next call tries again.
            mFaceQuality = (FaceQuality) CVCenter.getInstance().syncNewDetector(11);
        }
        FaceQuality faceQuality = mFaceQuality;
        if (faceQuality == null)
        {
        	return ERROR_MODEL_NOT_READY;
        }

        // Only the first face's landmarks are checked here; setParams marks any other face lacking
        // landmarks with FACE_ERROR_CODE_NO_96.
        if (faces == null || faces.size() == 0
                || faces.get(0).origin_landmark_96 == null)
        {
        	return ERROR_NO_FACE_OR_NO_PARAMS;
        }
        
        if (faceQuality != null)
        {

            // setParams must run before ProcessFrame: it fills mQualityParams and replaces
            // mQualityInfo with the fresh object the detector writes into.
            setParams(faces, cfg);
            boolean is_success = faceQuality.ProcessFrame(imInput, mQualityParams, mQualityInfo);

            if (!is_success)
            {
            	return ERROR_UNQUALIFIED;
            } 
            
            if (mQualityInfo.facesqualityinfo_ == null || mQualityInfo.facesqualityinfo_.length == 0)
            {
            	return ERROR_NO_RESULT;
            }
            
            
            // Result i is paired with faces.get(i), relying on the results coming back in the same
            // order in which setParams packed the faces.
            for (int i = 0; i < mQualityInfo.facesqualityinfo_.length; i++)
            {
            	MNFace face = faces.get(i);
            	
                SingleFaceQualityInfo single_faceqality_info = mQualityInfo.facesqualityinfo_[i];
                int qualityFlag = single_faceqality_info.face_qality_flag;
                float totalScore = single_faceqality_info.quality_score;
                int posetype = single_faceqality_info.faceposetype_;
                int occlusionFlag = single_faceqality_info.occflag_;
                int alive_result = single_faceqality_info.liveness_;//活体检测结果
                int motionBlurResult = single_faceqality_info.motion_blur_;
                Logger.d("blur_score==>" + single_faceqality_info.motion_blur_score_);
                Logger.d("occflag_==>" + occlusionFlag);
                Logger.d("liveness_==>" + alive_result);
                Logger.d("face_qality_flag==>" + qualityFlag);
                // Stored consecutive-failure count for this track; a track seen for the first time
                // starts at 0.
                Integer aliveCount = mAliveDetecCounter.get(face.trackId);
                int aliveDetected = aliveCount == null ? 0 : aliveCount;
                
                // The raw flag is kept on the face; 1 counts as good, and the values 2 to 5 each
                // map to an error bit below.
                face.features_good_quality = qualityFlag;
                // Bits are only ever ORed into mFaceErrorCode and never cleared here, so bits
                // already set by the caller or by setParams remain.
                if (qualityFlag != 1)
                {
                	Logger.e("实际脸部质量错误码是：：："+qualityFlag);
                    if (qualityFlag == 2)
                    {
                    	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTSPOT;
                    }
                    else if (qualityFlag == 3)
                    {
                    	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_FACE_QUALITY_CLARITY;
                    }
                    else if (qualityFlag == 4)
                    {
                    	// For flag 4, brightness above 200 is too bright and below 90 is too dark;
                    	// a Brightness of 150 adds neither bit.
                    	if (single_faceqality_info.Brightness > 200)
                        {
                    		face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS_TO_LIGHT;//人脸太亮
                        }
                        else if (single_faceqality_info.Brightness < 90)
                        {
                        	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_FACE_QUALITY_BRIGHTNESS_TO_DARK;//人脸太暗
                        }
                    }
                    else if (qualityFlag == 5)
                    {
                    	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_FACE_QUALITY_CONTRAST;
                    }
                }
                
                // Pose -1 and pose 2 map to separate bits; any other pose value adds nothing.
                if (posetype == -1)
                {
                	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_POSE_MODEL_FAILD;
                }

                if (posetype == 2)
                {
                	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_POSE_BIG_DEGREE;
                }

                if (occlusionFlag == 1)
                {
                	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_OCCLUSION;//面部有遮挡
                }

                if (motionBlurResult == 1)
                {
                	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_BLUR_BLUR;//运动模糊
                }

                // A liveness value of 0 counts as a failure: it bumps the total and this track's
                // stored counter. Any other value stores 0 for the track.
                if (alive_result == 0)
                {
                	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_LIVENESS_NO_LIVENESS;//活体失败
                    mFakeFaceCount++;
                    aliveDetected++;
                    mAliveDetecCounter.put(face.trackId, aliveDetected);
                }
                else
                {
                    mAliveDetecCounter.put(face.trackId, 0);
                }
                
                
                // The strict threshold is 0.9 and the lenient one 0.5, both inclusive; a score of
                // 0.7 is flagged only in strict mode.
                if (cfg.isStrict) // 使用严格检测开关来控制人脸质量分数阈值
                   {
                       if (totalScore <= 0.9f)
                       {
                       	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_LOA_QUALITY;//人脸质量分数过低
                       }
                   }
                   else
                   {
                       if (totalScore <= 0.5)
                       {
                       	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_LOA_QUALITY; // 人脸质量分数过低
                       }
                   }

                // aliveDetected is the count read before this frame, plus one if this frame
                // failed; a stored 2 followed by a failing frame gives 3 and sets the liveness
                // bit.
                if (aliveDetected >= 3)
                {
                	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_LIVENESS_NO_LIVENESS;//活体失败
                }
                else
                {
                	// Logged only for a face that carries no error bits at all.
                	if (face.mFaceErrorCode == 0)
                	{
                		Logger.e("gooooooooooooooooooooooooooooooood 得分：：："+totalScore);
                	}
                }
            }
        }
        
        // Returns 0 even when faces carry error bits, so callers must inspect each face's
        // mFaceErrorCode.
        return 0;

    }

    /**
     * Builds parallel arrays in list order, so index i of the angles, ids and landmarks all
     * describe faces.get(i).
     */
    private void setParams(List<MNFace> faces, Config cfg)
    {
        // 设置人脸质量打分的参数
        float[][] multi_euler_angles = new float[faces.size()][3];
        int[] multi_tracking_id = new int[faces.size()];
        float[][] multi_landmarks = new float[faces.size()][];

        for (int i = 0; i < faces.size(); i++)
        {
        	MNFace face = faces.get(i);
            float[] angle = face.eulerAngles;
            if (angle != null && angle.length >= 3)
            {
                multi_euler_angles[i] = angle;
            }
            else
            {
            	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_NO_EULAR;//人脸角度异常
            }
            multi_tracking_id[i] = face.trackId;
            multi_landmarks[i] = face.origin_landmark_96;
            if (multi_landmarks[i] == null || multi_landmarks[i].length == 0)
            {
            	face.mFaceErrorCode = face.mFaceErrorCode | MNFace.FACE_ERROR_CODE_NO_96;//未检测到人脸关键点
            }
        }

        // Strict mode turns on occlusion checking and strict quality, and raises the motion-blur
        // threshold from 0.6 to 0.9; motion-blur detection is on in both modes.
        mQualityParams.face_occlusion_switch_ = cfg.isStrict;
        mQualityParams.liveness_detect_switch_ = cfg.liveDetect;
        mQualityParams.motion_blur_detect_switch_ = true;
        mQualityParams.motion_blur_result_threshold_ = cfg.isStrict ? 0.9f : 0.6f;

        mQualityParams.evaluate_single_frame_ = true;
        mQualityParams.multi_euler_angles_ = multi_euler_angles;
        mQualityParams.multi_tracking_id_ = multi_tracking_id;
        mQualityParams.multi_origin_landmarks_96_ = multi_landmarks;
        mQualityParams.strict_quality_switch_ = cfg.isStrict;
        mQualityParams.fliped_show_ = cfg.flipedShow;
        mQualityParams.restore_degree_ = cfg.restoreDegree;
        mQualityParams.rotate_degree_ = cfg.rotateDegree;
        // A fresh result object on each call means no values from the previous frame are read
        // back.
        mQualityInfo = new FaceQualityInfo();
    }

    /**
     * Synchronized and guarded by isModelLoaded, so the model is read and loaded at most once per
     * instance even when loading fails; isModelLoadSuccessed keeps the outcome.
     */
    private synchronized void loadQualityModel(FaceQuality faceQuality)
    {
        if (!isModelLoaded)
        {
            byte[] modelBuffer = readModel(faceQualityModelPath, DEFAULT_FQ_MODEL);
            isModelLoadSuccessed = faceQuality.LoadModel(modelBuffer);
            isModelLoaded = true;
        }
    }

    /**
     * 读取模型
     */
    private byte[] readModel(String modelPath, String defaultModelPath)
    {
        // With no path, the default asset name is read; otherwise the file at the path is read. An
        // IOException yields null. A missing context throws NullPointerException out of the
        // method, because only IOException is caught.
        Context context = null;
        InputStream inputStream = null;
        byte[] buff = null;

        try
        {
            context = MAppContext.getContext();
            if (context == null)
            {
                throw new NullPointerException("call MAppContext.init(Context) when app start");
            }
            if (TextUtils.isEmpty(modelPath))
            {
                inputStream = context.getResources().getAssets().open(defaultModelPath);
                // The buffer is sized from available() and filled by a single read call.
                buff = new byte[inputStream.available()];
                inputStream.read(buff);
            }
            else
            {
                buff = FileUtil.readBytes(FileUtil.newFile(modelPath));
            }
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            Utils.closeStream(inputStream);
        }
        return buff;
    }

    /**
     * Nulling the detector lets the next faceQualityDetect create a new one. Counters are not
     * reset, and the fake-count log is sent at most once per instance.
     */
    public void release()
    {
        FaceQuality faceQuality = mFaceQuality;
        if (faceQuality != null)
        {
            faceQuality.Release();
            mFaceQuality = null;
        }

        if (!hasLoggedFake)
        {
            LogProxy.log("faceFaceCount", String.valueOf(mFakeFaceCount / COUNT_COLLECT_LIMIT));
            hasLoggedFake = true;
        }

    }

    /**
     * Settings read by faceQualityDetect and setParams on every call; obtain returns a new
     * instance with every field false or 0.
     */
    public static class Config {
    	public boolean flipedShow;
    	public boolean isStrict;
    	public boolean liveDetect;
    	public int restoreDegree;
    	public int rotateDegree;
    	
    	public static Config obtain()
    	{
    		return new Config();
    	}
    }
}
