/*
 * Supplies React Native with the app's native modules and view managers. React Native calls
 * createNativeModules and createViewManagers with its application context and exposes what they
 * return to JS. Each call builds new instances. The module call also records its audio module in a
 * public field, so native code outside the bridge can reach the same object that JS talks to.
 */
package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dorrelix.qiaoqiao.AppDelegateBridge;
import com.dorrelix.qiaoqiao.animation.QQPairAnimationManager;
import com.dorrelix.qiaoqiao.rnUtils.AudioRecorderManager;
import com.dorrelix.qiaoqiao.rnUtils.Geetest;
import com.dorrelix.qiaoqiao.rnUtils.BeckoningViewModule;
import com.dorrelix.qiaoqiao.rnUtils.PairContainerView;
import com.dorrelix.qiaoqiao.rnUtils.Permissions;
import com.dorrelix.qiaoqiao.rnUtils.AudioPlayerManager;
import com.dorrelix.qiaoqiao.rnUtils.QDCamera;
import com.dorrelix.qiaoqiao.rnUtils.QDDeviceInfo;
import com.dorrelix.qiaoqiao.rnUtils.QDPairPayManager;
import com.dorrelix.qiaoqiao.rnUtils.QDRNGlobalConfiguration;
import com.dorrelix.qiaoqiao.rnUtils.QDRNTools;
import com.dorrelix.qiaoqiao.rnUtils.QDSecurity;
import com.dorrelix.qiaoqiao.rnUtils.QDSessionRNDataManager;
import com.dorrelix.qiaoqiao.rnUtils.QDShareModule;
import com.dorrelix.qiaoqiao.rnUtils.QDToast;
import com.dorrelix.qiaoqiao.rnUtils.QDVideoPlayer;
import com.dorrelix.qiaoqiao.rnUtils.RNFaceCertification;
import com.dorrelix.qiaoqiao.rnUtils.RNView;
import com.dorrelix.qiaoqiao.rnUtils.Resource;
import com.dorrelix.qiaoqiao.rnUtils.Upload;
import com.dorrelix.qiaoqiao.rnUtils.VideoViewManager;
import com.dorrelix.qiaoqiao.rnUtils.module.ProfileViewManager;
import com.dorrelix.qiaoqiao.rnUtils.module.QQPhotoBrowserManager;
import com.dorrelix.qiaoqiao.utils.im.RNMessageStorageModule;
import com.dorrelix.qiaoqiao.utils.im.RNReactNativeMomoImModule;
import com.dorrelix.qiaoqiao.utils.push.RNMomoPushModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own native modules and view managers, one per JS name. The RNSound module
 * (AudioPlayerManager) of the latest createNativeModules call is kept in audioPlayerManager, which
 * AppFeatureImpl plays chat audio through.
 */
public class CustomReactPackage implements ReactPackage {

    /**
     * Public and reassigned on every createNativeModules call, so it always holds the instance
     * from the latest module list. It stays null until the first call.
     */
    public AudioPlayerManager audioPlayerManager;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Built before the list so that one instance is both kept in the field and registered.
        // Constructing it inside the list would leave the field pointing at an object JS never
        // uses.
        audioPlayerManager = new AudioPlayerManager(reactContext);
        // Copied into an ArrayList so the returned list can grow, since Arrays.asList on its own
        // gives a fixed-size view that throws on add or remove. The explicit NativeModule type
        // argument makes that interface the element type instead of one inferred from the mixed
        // constructors.
        return new ArrayList<>(Arrays.<NativeModule>asList(
                new AppDelegateBridge(reactContext),
                new QDCamera(reactContext),
                new QDDeviceInfo(reactContext),
                new QDPairPayManager(reactContext),
                new QDSecurity(reactContext),
                new QDVideoPlayer(reactContext),
                new Resource(reactContext),
                new Upload(reactContext),
                audioPlayerManager,
                new QDRNTools(reactContext),
                new AudioRecorderManager(reactContext),
                new Permissions(reactContext),
                new QDShareModule(reactContext),
                new QDToast(reactContext),
                new RNView(reactContext),
                new QQPairAnimationManager(reactContext),
                new QQPhotoBrowserManager(reactContext),
                new Geetest(reactContext),
                new QDRNGlobalConfiguration(reactContext),
                new QDSessionRNDataManager(reactContext),
                new RNFaceCertification(reactContext),
                new RNMessageStorageModule(reactContext),
                new RNReactNativeMomoImModule(reactContext),
                new RNMomoPushModule(reactContext)
        ));
    }

    /**
     * ReactPackage declares this method with a raw ViewManager list, so the raw-type warning is
     * suppressed here.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Only ProfileViewManager is given the context; the other three are created without one.
        // The list is wrapped the same way as the module list.
        return new ArrayList<>(Arrays.<ViewManager>asList(
                new PairContainerView(),
                new BeckoningViewModule(),
                new VideoViewManager(),
                new ProfileViewManager(reactContext)
        ));
    }
}
